// Stand-in for the ads service's marker annotation.
package com.google.android.gms.internal;

public @interface bil {
}

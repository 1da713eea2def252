// Stand-in for the ads service's video controller type.
package com.google.android.gms.internal;

public class aub {
}

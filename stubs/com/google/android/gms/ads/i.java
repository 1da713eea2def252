// Stand-in for an ads service type that the first commit's mediation class holds.
package com.google.android.gms.ads;

public class i {
}

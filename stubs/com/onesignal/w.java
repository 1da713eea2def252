// Stand-in for the push service's received notification: d is its payload.
package com.onesignal;

public class w {

    public final x d = new x();
}

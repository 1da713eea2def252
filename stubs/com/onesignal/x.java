// Stand-in for the push service's payload: a id, d title, e message, f extra data, h icon,
// i image, k url.
package com.onesignal;

import org.json.JSONObject;

public class x {

    public String a;
    public String d;
    public String e;
    public JSONObject f;
    public String h;
    public String i;
    public String k;
}

/*
 * Holds state for a mediated ad: a view, an i object, an extras Bundle and boolean flags, with
 * final getters and setters for most of them. e(), a(View), b(View) and c(View) do nothing here,
 * and d() and h() are not final, so subclasses can override all of them.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.bil;

@bil
public class f {
    private View e;
    private boolean g;
    protected Bundle c;
    private com.google.android.gms.ads.i f;
    protected boolean a;
    protected View d;
    protected boolean b;

    public f() {
        // c starts as an empty Bundle, so c() returns a Bundle unless a subclass sets the
        // protected field to null.
        this.c = new Bundle();
    }

    public final View f() {
        return this.e;
    }

    public final com.google.android.gms.ads.i g() {
        return this.f;
    }

    public final Bundle c() {
        return this.c;
    }

    public final boolean a() {
        return this.a;
    }

    public final boolean b() {
        return this.b;
    }

    public boolean h() {
        return this.g;
    }

    public void e() {
    }

    public void a(View view) {
    }

    public void b(View view) {
    }

    public void c(View view) {
    }

    public View d() {
        return this.d;
    }

    public final void a(com.google.android.gms.ads.i value) {
        this.f = value;
    }

    public final void a(boolean value) {
        this.a = value;
    }

    public final void b(boolean value) {
        this.b = value;
    }
}

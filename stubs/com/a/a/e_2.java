// Stand-in for the image loader: hands each call on to Picasso.
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class e_2 {

    private final Picasso picasso;
    private RequestCreator request;

    private e_2(Picasso picasso) {
        this.picasso = picasso;
    }

    public static e_2 b(Context context) {
        return new e_2(Picasso.with(context));
    }

    /** Loads from an address. */
    public e_2 a(String path) {
        request = picasso.load(path);
        return this;
    }

    /** Placeholder image. */
    public e_2 a(int placeholderId) {
        request.placeholder(placeholderId);
        return this;
    }

    /** Error image. */
    public e_2 b(int errorId) {
        request.error(errorId);
        return this;
    }

    public e_2 a(int width, int height) {
        request.resize(width, height);
        return this;
    }

    /** Loads into the view. */
    public void a(ImageView target) {
        request.into(target);
    }
}

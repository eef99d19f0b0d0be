/*
 * Turns an Html image source string into a drawable. It Base64-decodes the text after the first
 * comma, decodes those bytes to a bitmap, and wraps the bitmap in a drawable sized to its own
 * dimensions.
 */
package com.dalvotro.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Base64;

import java.io.ByteArrayInputStream;

public class Base64ImageGetter
    implements Html.ImageGetter
{
    Context context;

    public Base64ImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        // When there is no comma, indexOf gives -1, so the +1 yields 0 and the whole string is
        // decoded. For "abc,XYZ" only "XYZ" is decoded.
        byte[] imageData = Base64.decode(source.substring(source.indexOf(',') + 1),
                Base64.DEFAULT);

        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(imageData));
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // Without bounds the drawable keeps an empty rectangle, and the image would take no space
        // in the rendered text.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        return drawable;
    }
}

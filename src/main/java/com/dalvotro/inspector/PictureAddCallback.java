/*
 * Receives an image from an ImageCallback source, adds it to a picture collection and tells a
 * Handler about the new picture. The message carries the picture's UUID string under the
 * "PictureAdd" key, so the handler's thread can find and show it. A failed add is printed and
 * sends no message.
 */
package com.dalvotro.inspector;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalvotro.android.ImageCallback;
import com.dalvotro.reporter.report.AbstractBitmap;
import com.dalvotro.reporter.report.Picture;
import com.dalvotro.reporter.report.PictureCollection;

import java.io.File;

public class PictureAddCallback implements ImageCallback {

    PictureCollection pictures;
    Handler handler;

    PictureAddCallback(final PictureCollection _pictures,final Handler _handler) {

        pictures = _pictures;
        handler = _handler;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, File file) {

        try {
            AbstractBitmap image = new AbstractBitmap(bitmap);
            Picture p = pictures.addPicture(image);
            Message m = new Message();
            Bundle d = new Bundle();
            d.putString("PictureAdd",p.getUuidString());
            m.setData(d);
            handler.sendMessage(m);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String s) {
    }
}

package com.dalvotro.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap related utility functions.
 */
public class BitmapUtils
{
    // private variables
    private final static String[] exifKeys = {
        "orientation"
    };


    /**
     * Load a bitmap resizing if necessary.
     * 
     * @param context Context to use.
     * @param uri Uri of image to load.
     * @param maxSize Maximum size in pixels along any dimension.
     * @return Bitmap decoded.
     */
    public static Bitmap loadSampledBitmap(Context context, Uri uri, int maxSize) {
        Bitmap selected = null;

        // check image size
        Rect bounds = getImageBounds(context, uri);
        // Power-of-two sample size, doubled while both sides divided by it stay at or above
        // maxSize. Example: 4000x3000 with maxSize 1000 goes 1, then 2 (2000x1500), then 4
        // (1000x750). It stops there because 750 < 1000. An empty 0x0 bounds rect keeps the size
        // at 1.
        int sampleSize = 1;
        if (bounds.width() > maxSize || bounds.height() > maxSize) {
            // need to reduce size of image
            while (bounds.width() / sampleSize >= maxSize
                    && bounds.height() / sampleSize >= maxSize) {
                sampleSize *= 2;
            }
        }

        try {
            // Opens a fresh stream, because the bounds pass in getImageBounds used and closed its
            // own.
            InputStream stream = context.getContentResolver().openInputStream(uri);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;

            // now parse image
            selected = BitmapFactory.decodeStream(stream, null, options);
            closeQuietly(stream);
        }
        catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        }

        // Null when the uri cannot be opened or the data does not decode.
        return selected;
    }

    /**
     * Scale image to a specified maximum size.
     * 
     * @param bitmap Bitmap to scale.
     * @param size Maximum size to set for largest dimension.
     * @return Scaled image.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        // The bitmap is returned unchanged only when its larger side already equals size, e.g.
        // 100x80 at size 100. Smaller images are enlarged and larger ones shrunk.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // scale if necessary
        if ((width != size || height > size)
                && (width > size || height != size)) {
            // filter when either dimension is below the target size
            boolean filter = ((double)width < size || height < size);

            int targetWidth = size;
            int targetHeight = size;
            // Keeps aspect ratio. Example: 400x300 at size 200 gives ratio 0.75 and a 200x150
            // result. 300x600 at size 200 gives ratio 2 and a 100x200 result.
            float ratio = ((float)height / width);
            if (ratio <= 1.0F) {
                targetHeight = Math.round(ratio * targetWidth);
            }
            else {
                targetWidth = Math.round(targetHeight / ratio);
            }

            // get the new bitmap
            bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, filter);
        }

        return bitmap;
    }

    /**
     * Decode a bitmap encoded as a Base64 string.
     * 
     * @param encoded Encoded image string to decode into a bitmap.
     * @return Bitmap from input string.
     */
    public static Bitmap decodeBitmap(String encoded) {
        // Base64.DEFAULT accepts line breaks in the input. decodeByteArray returns null if the
        // bytes are not an image.
        byte[] decoded = Base64.decode(encoded, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
    }

    /**
     * Get bounds of a bitmap represented by a URI.
     * 
     * @param context Context to use.
     * @param uri Uri of bitmap.
     * @return Rectangle of bounds.
     */
    public static Rect getImageBounds(Context context, Uri uri) {
        // If the uri cannot be opened, the rect stays 0x0.
        Rect bounds = new Rect();
        InputStream stream = null;

        try {
            stream = context.getContentResolver().openInputStream(uri);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the header. No pixels are allocated, and outWidth and outHeight are
            // filled in.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(stream, null, options);
            bounds.right = options.outWidth;
            bounds.bottom = options.outHeight;
        }
        catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        }
        finally {
            closeQuietly(stream);
        }

        return bounds;
    }

    /**
     * Encode a bitmap into a compressed string.
     * 
     * @param bitmap Bitmap to encode.
     * @return Encoded string.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        // JPEG has no alpha channel, so transparency is lost with this default.
        return encodeBitmap(bitmap, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Encode a bitmap into a compressed string.
     * 
     * @param bitmap Bitmap to encode.
     * @param format Compression format.
     * @return Encoded string.
     */
    public static String encodeBitmap(Bitmap bitmap,
            Bitmap.CompressFormat format) {
        // Flags 0 is Base64.DEFAULT, which wraps the output into lines of 76 characters.
        return encodeBitmap(bitmap, format, 0);
    }

    /**
     * Encode a bitmap into a compressed string.
     * 
     * @param bitmap Bitmap to encode.
     * @param format Compression format.
     * @param flags Flags to use for encoding data.
     * @return Encoded string.
     */
    public static String encodeBitmap(Bitmap bitmap,
            Bitmap.CompressFormat format, int flags) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Quality 90 applies to lossy formats; PNG ignores it.
        bitmap.compress(format, 90, output);
        try {
            output.flush();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        byte[] imageBuffer = output.toByteArray();
        String encoded = Base64.encodeToString(imageBuffer, flags);
        closeQuietly(output);

        return encoded;
    }

    /**
     * Close a stream quietly.
     * 
     * @param closeable Closeable to close.
     */
    static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Get the number of bytes in a bitmap.
     * 
     * @param bitmap Bitmap to get byte count for.
     * @return Byte count.
     */
    public static int getBitmapByteCount(Bitmap bitmap) {
        // From API 19 the allocation can be larger than the pixel data when a bitmap is reused.
        // This returns the allocated size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat or newer
            return bitmap.getAllocationByteCount();
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            // HoneyComb MR1 or newer
            return bitmap.getByteCount();
        }
        // Pre HoneyComb MR1
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}

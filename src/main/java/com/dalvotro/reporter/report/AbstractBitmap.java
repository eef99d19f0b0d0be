/*
 * Wraps an Android Bitmap behind the java.sql.Blob interface so image data can be stored or read
 * as a blob. Blob reads encode the bitmap as a quality-100 JPEG on each call. setBytes patches
 * that encoding and decodes the result into a new bitmap. scale returns a new wrapper and leaves
 * this one unchanged, and save writes the image to a file. Several Blob methods throw
 * UnsupportedOperationException.
 */
package com.dalvotro.reporter.report;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.Arrays;

public class AbstractBitmap implements Blob {

    static int maxDimension = 1024;

    static int thumbnailSize = 128;

    Bitmap bitmap;

    /**
     * Leaves bitmap null, so it must be assigned before any method that reads the bitmap is
     * called.
     */
    AbstractBitmap() {
    }

    public AbstractBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public AbstractBitmap(Blob blob) {
        try {
            // If the blob throws SQLException, the trace is printed and bitmap stays null.
            bitmap = BitmapFactory.decodeStream(blob.getBinaryStream());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Images smaller than dimension are enlarged as well. For example, 2000x1000 at 1024 gives
     * ratio 0.5 and a 1024x512 result, while 1000x2000 gives ratio 2.0 and 512x1024.
     */
    public AbstractBitmap scale(int dimension) {
        int origWidth = this.bitmap.getWidth();
        int origHeight = this.bitmap.getHeight();
        int newWidth = dimension;
        int newHeight = dimension;
        // Filtering is on whenever either original side is shorter than dimension: 2000x500 at
        // 1024 filters, 2000x1500 does not.
        boolean filter = origWidth < dimension ? true : origHeight < dimension;

        // The longer side is scaled to the given dimension, the other keeps the aspect ratio
        float ratio = (float) origHeight / origWidth;

        if (ratio <= 1.0f) {
            newHeight = Math.round(ratio * dimension);
        } else {
            newHeight = dimension;
            newWidth = Math.round(dimension / ratio);
        }

        Bitmap scaled = Bitmap.createScaledBitmap(this.bitmap, newWidth, newHeight, filter);
        return new AbstractBitmap(scaled);
    }

    /**
     * Only a path ending in lower-case "png" is written as PNG; any other ending gets JPEG, both
     * at quality 100.
     */
    public void save(File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        this.bitmap.compress(file.getAbsolutePath().endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }

    public void save(String filename) throws IOException {
        this.save(new File(filename));
    }

    /**
     * Encodes afresh on every call, so getBinaryStream, length and setBytes each pay for a full
     * JPEG encode.
     */
    byte[] toJpegBytes() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        try {
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stream.toByteArray();
    }

    @Override
    public void free() {
    }

    @Override
    public InputStream getBinaryStream() {
        InputStream stream = new ByteArrayInputStream(this.toJpegBytes());
        return stream;
    }

    @Override
    public InputStream getBinaryStream(long l, long l1) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public byte[] getBytes(long l, int i) {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    /**
     * Gives the size of the JPEG encoding, not of the pixel data.
     */
    @Override
    public long length() {
        return this.toJpegBytes().length;
    }

    @Override
    public long position(Blob blob, long l) throws SQLException {
        // The other blob's bytes are read first and then passed to position(byte[], long), which
        // throws UnsupportedOperationException.
        return this.position(blob.getBytes(0, (int) blob.length()), l);
    }

    @Override
    public long position(byte[] bytes, long l) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public OutputStream setBinaryStream(long l) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Writes into the JPEG encoding from position l (the first byte is 1), growing it as needed,
     * and decodes the result as the new bitmap.
     */
    @Override
    public int setBytes(long l, byte[] bytes) {
        byte[] data = toJpegBytes();
        // Example: a 100-byte encoding with l = 91 and 20 new bytes grows to max(100, 90 + 20) =
        // 110 bytes, and the new bytes land at indexes 90 to 109.
        data = Arrays.copyOf(data, Math.max(data.length, (int) l - 1 + bytes.length));
        System.arraycopy(bytes, 0, data, (int) l - 1, bytes.length);
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bytes.length;
    }

    @Override
    public int setBytes(long l, byte[] bytes, int i, int i1) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void truncate(long l) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}

package com.valvatec.butlerapp.Util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Finds the file behind a picked image and writes smaller JPEG copies of images for upload.
 */
public class ImageUtility {
    private static final int MAX_SIZE = 1024;
    private static final int JPEG_QUALITY = 80;

    private final Context context;

    public ImageUtility(Context context) {
        this.context = context;
    }

    /**
     * The MediaStore data column of a content Uri; for a Uri no provider answers (a file Uri), its
     * path.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : contentUri.getPath();
        } finally {
            cursor.close();
        }
    }

    /**
     * Decodes the image at no more than MAX_SIZE pixels a side (halving as often as needed) and
     * writes it as a JPEG into the app's cache folder. Returns the new file's path.
     */
    public String compressImage(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        File file = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            Log.e("ImageUtility", e.toString());
        }
        return file.getPath();
    }
}

package com.gj.basemodule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tv.zenlemex.core.util.AppUtils;

/**
 * Images that travel inside a message as base64 data.
 */
public class ImageDataUtils {

    /** Writes the image to the cache folder (once per image) and gives its path, or null when it can't. */
    public static String toImagePath(String imageData) {
        // Invalid base64 throws IllegalArgumentException here.
        byte[] bytes = Base64.decode(imageData, Base64.DEFAULT);
        // Named by the data's hash, so the same data maps to one file.
        File file = new File(AppUtils.getContext().getCacheDir(), "img_" + Integer.toHexString(imageData.hashCode()) + ".jpg");
        // An existing file is reused, not rewritten.
        if (!file.exists()) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            } catch (IOException e) {
                return null;
            }
        }
        return file.getAbsolutePath();
    }

    public static void displayImage(Context context, String imageData, ImageView imageView) {
        byte[] bytes = Base64.decode(imageData, Base64.DEFAULT);
        // Gives null for data that isn't an image, which leaves the view empty.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        imageView.setImageBitmap(bitmap);
    }
}

package com.calrorel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap to the app's cache and returns it as a content Uri of the app's FileProvider, so
 * that another app can read it once granted.
 */
public class Cache {
    public static final String AUTHORITY = "com.calrorel.fileprovider";
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Uri saveToCacheAndGetUri(Bitmap bitmap, String name) {
        File dir = new File(appContext.getCacheDir(), "images");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.debugLog("Cache", e.getMessage());
            return null;
        }
        return FileProvider.getUriForFile(appContext, AUTHORITY, file);
    }
}

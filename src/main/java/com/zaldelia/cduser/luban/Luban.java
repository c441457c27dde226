/*
 * Prepares image compression through a fluent chain. with(context) creates an instance, load(file)
 * sets the source image, and get() hands that file and a fresh target path to Engine.compress on a
 * worker thread. The target lives in a luban_disk_cache folder under the app's external cache
 * directory.
 */
package com.zaldelia.cduser.luban;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class Luban {

    private static final String TAG = "Luban";

    private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";

    private File file;

    private Context context;

    public static Luban with(Context context) {
        return new Luban(context);
    }

    private Luban(Context context) {
        this.context = context;
    }

    /**
     * 设置待压缩的图片文件
     */
    public Luban load(File file) {
        this.file = file;
        return this;
    }

    /**
     * 压缩后  本地地址
     */
    private File getImageCacheFile(Context context) {
        if (getImageCacheDir(context) != null) {
            // The name is the current time in milliseconds followed directly by a random value
            // from 0 to 999. For example, 1234 and 56 give "123456.jpg". When no cache directory
            // is available, the target is null.
            return new File(getImageCacheDir(context) + "/" + System.currentTimeMillis() + ((int) (Math.random() * 1000)) + ".jpg");
        }
        return null;
    }

    /**
     * 本地压缩目录
     */
    @Nullable
    private File getImageCacheDir(Context context) {
        return getImageCacheDir(context, Luban.DEFAULT_DISK_CACHE_DIR);
    }

    /**
     * 本地压缩目录
     */
    @Nullable
    private File getImageCacheDir(Context context, String cacheName) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir != null) {
            File result = new File(cacheDir, cacheName);
            // mkdirs returns false when the folder already exists, so the existing-directory check
            // keeps that case valid.
            if (!result.mkdirs() && (!result.exists() || !result.isDirectory())) {
                // File wasn't able to create, but the dir could be due to a race condition
                return null;
            }
            return result;
        }
        if (Log.isLoggable(Luban.TAG, Log.ERROR)) {
            Log.e(Luban.TAG, "default disk cache dir is null");
        }
        return null;
    }

    @WorkerThread
    public File get() throws IOException {
        return new Engine(file, getImageCacheFile(context)).compress();
    }
}

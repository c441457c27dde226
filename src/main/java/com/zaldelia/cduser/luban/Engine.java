/*
 * Compresses an image file in two decodes: a bounds-only pass reads the size, a power-of-two
 * sample factor is chosen from it, and a second pass loads the reduced pixels. Those pixels are
 * written as a JPEG at fixed quality to the target file, which is returned.
 */
package com.zaldelia.cduser.luban;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes the source image sampled down until its longer side is at most MAX_SIDE pixels, and
 * writes it to the target file as a JPEG.
 */
class Engine {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final File srcImg;
    private final File tagImg;

    Engine(File srcImg, File tagImg) {
        this.srcImg = srcImg;
        this.tagImg = tagImg;
    }

    File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcImg.getAbsolutePath(), options);
        options.inSampleSize = 1;
        // Doubles the factor until the longer side divided by it fits: 4000x3000 gives 4000, then
        // 2000, then 1000, so inSampleSize is 4. A failed bounds decode leaves both sizes at -1
        // and the factor at 1.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcImg.getAbsolutePath(), options);
        // A null bitmap means the file could not be decoded; the caller gets an IOException and no
        // target file is opened.
        if (bitmap == null) {
            throw new IOException("Cannot decode " + srcImg);
        }
        try (FileOutputStream stream = new FileOutputStream(tagImg)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            // Frees the pixels even when writing fails; in that case the target may hold a partial
            // file.
            bitmap.recycle();
        }
        return tagImg;
    }
}

package com.lanbeza.hindi_text_on_photo.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lanbeza.boilerplate.utils.FbbUtils;

import net.qiujuer.genius.graphics.Blur;

/**
 * This is used to blur the bitmap
 */

public class BlurBuilder {

    private static final float BITMAP_SCALE = 0.6f;
    private static final float BLUR_RADIUS = 15f;

    /**
     * Blurs a mutable copy, so src is left unchanged.
     */
    public static Bitmap blurFullImage(Bitmap src, int radius) {

        Bitmap bitmap = src.copy(src.getConfig(), true);

        return Blur.onStackBlurClip(bitmap, radius);
    }

    /**
     * Blurs the region in place: src itself is modified and returned, so it must be mutable. The
     * int casts truncate, e.g. left 10.7 becomes 10 and width 20.9 becomes 20. The region must lie
     * inside the bitmap or getPixels throws.
     */
    public static Bitmap blurPartialWithoutCopy(Bitmap src, RectF rectF, int radius) {

        int width = (int) rectF.width();
        int height = (int) rectF.height();


        int[] pixels = new int[width * height];


        int x = (int) rectF.left;
        int y = (int) rectF.top;


        src.getPixels(pixels, 0, width, x, y, width, height); // Gets the pixels of the region which has to be blurred

        int[] resultPixels = Blur.onStackBlurPixels(pixels, width, height, radius);  // Blurs the region's pixels

        src.setPixels(resultPixels, 0, width, x, y, width, height); // pixels are set in the bitmap

        return src;
    }

    /**
     * Same as blurPartialWithoutCopy but works on a mutable copy, so src is untouched.
     */
    public static Bitmap blurPartial(Bitmap src, Rect rect, int radius) {

        Bitmap bitmap = src.copy(src.getConfig(), true);

        int width = rect.width();
        int height = rect.height();


        int[] pixels = new int[width * height];


        int x = rect.left;
        int y = rect.top;

        log("Going to blur : 0 , x : " + x + ", y : " + y + ", width : " + width + ", ");


        bitmap.getPixels(pixels, 0, width, x, y, width, height); // Gets the pixels of the region which has to be blurred

        int[] resultPixels = Blur.onStackBlurPixels(pixels, width, height, radius);  // Blurs the region's pixels

        bitmap.setPixels(resultPixels, 0, width, x, y, width, height); // pixels are set in the bitmap

        return bitmap;
    }

    /**
     * Reads the region into a buffer the size of the whole bitmap with a stride of the bitmap
     * width, then packs each row. For example, with an original 100 pixels wide and a 10x2 region,
     * rows at offsets 0 and 100 move to 0 and 10.
     */
    public static int[] getBitmapPixels(Bitmap original, int x, int y, int width, int height) {
        int[] pixels = new int[original.getWidth() * original.getHeight()];

        original.getPixels(pixels, 0, original.getWidth(), x, y, width, height);

        int[] pixelsFinal = new int[width * height];
        for (int i = 0; i < height; i++) {
            int offset = i * original.getWidth();
            int dest_offset = i * width;

            System.arraycopy(pixels, offset, pixelsFinal, dest_offset, width);


        }

        return pixelsFinal;
    }

    public static void log(String msg) {
        FbbUtils.log(BlurBuilder.class.getSimpleName(), msg);
    }


}

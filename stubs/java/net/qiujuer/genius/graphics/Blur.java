/*
 * Stand-in for Genius graphics' Blur (not served, and its own blur is native code for devices): a
 * stack blur in plain Java. Each pixel becomes the average of its neighbours within the radius,
 * weighted r + 1 - distance, first along rows and then along columns; pixels past an edge repeat
 * the edge pixel.
 */
package net.qiujuer.genius.graphics;

import android.graphics.Bitmap;

public class Blur {

    /**
     * Blurs the mutable bitmap in place and returns it.
     */
    public static Bitmap onStackBlurClip(Bitmap original, int radius) {
        int width = original.getWidth();
        int height = original.getHeight();
        int[] pixels = new int[width * height];
        original.getPixels(pixels, 0, width, 0, 0, width, height);
        original.setPixels(onStackBlurPixels(pixels, width, height, radius), 0, width, 0, 0, width, height);
        return original;
    }

    /**
     * Returns the blurred pixels of a width by height image, rows one after the other.
     */
    public static int[] onStackBlurPixels(int[] pixels, int width, int height, int radius) {
        if (radius < 1) {
            return pixels.clone();
        }
        int[] rowsBlurred = blurLines(pixels, width, height, 1, width, radius);
        return blurLines(rowsBlurred, height, width, width, 1, radius);
    }

    /**
     * Blurs lines of length pixels each: a line's pixels are step apart, and lines start
     * lineStep apart.
     */
    private static int[] blurLines(int[] in, int length, int lines, int step, int lineStep, int radius) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                long a = 0, r = 0, g = 0, b = 0, weights = 0;
                for (int k = -radius; k <= radius; k++) {
                    int j = Math.min(length - 1, Math.max(0, i + k));
                    int weight = radius + 1 - Math.abs(k);
                    int color = in[start + j * step];
                    a += (long) (color >>> 24) * weight;
                    r += (long) ((color >> 16) & 0xff) * weight;
                    g += (long) ((color >> 8) & 0xff) * weight;
                    b += (long) (color & 0xff) * weight;
                    weights += weight;
                }
                out[start + i * step] = (int) ((a / weights) << 24 | (r / weights) << 16 | (g / weights) << 8 | (b / weights));
            }
        }
        return out;
    }
}

/*
 * Checks BlurBuilder's in-place region blur, its region and whole-image blurs on a copy, and its
 * row-by-row pixel reading, on a 20 by 20 picture split black and white at x = 10, where blurring
 * shows as grey along the boundary.
 */
package com.lanbeza.hindi_text_on_photo.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlurBuilderTest {

    /**
     * 20 by 20: black on the left half, white on the right.
     */
    static Bitmap halves() {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                bitmap.setPixel(x, y, x < 10 ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /**
     * Grey means a red channel strictly between 0 and 255, so neither the black nor the white of
     * halves.
     */
    static boolean isGrey(int color) {
        return Color.red(color) > 0 && Color.red(color) < 255;
    }

    @Test
    public void blurringARegionInPlaceChangesItsPixelsAndNothingOutside() {
        Bitmap src = halves();
        Bitmap result = BlurBuilder.blurPartialWithoutCopy(src, new RectF(5.7f, 5, 15.9f, 15), 3);
        assertSame(src, result);
        assertEquals(true, isGrey(src.getPixel(9, 10)) && isGrey(src.getPixel(10, 10)));
        // Row 4 is above the region and row 15 is its exclusive bottom; both have the other colour
        // within 3 pixels, so they would turn grey if blurred.
        assertEquals(Color.BLACK, src.getPixel(9, 4));
        assertEquals(Color.WHITE, src.getPixel(10, 15));
        assertEquals(Color.BLACK, src.getPixel(5, 10));
        assertEquals(Color.WHITE, src.getPixel(15, 10));
    }

    @Test
    public void blurringARegionOrTheWholeOnACopyLeavesTheSourceAlone() {
        Bitmap src = halves();
        Bitmap region = BlurBuilder.blurPartial(src, new Rect(8, 0, 12, 20), 2);
        assertEquals(Color.BLACK, src.getPixel(9, 10));
        assertEquals(true, isGrey(region.getPixel(9, 10)));
        assertEquals(Color.WHITE, region.getPixel(12, 10));

        Bitmap whole = BlurBuilder.blurFullImage(src, 2);
        assertEquals(Color.WHITE, src.getPixel(10, 0));
        assertEquals(true, isGrey(whole.getPixel(10, 0)));
        assertEquals(Color.BLACK, whole.getPixel(0, 19));
        // Pixels either side of the boundary stay different, so the blur softens the edge rather
        // than flattening it to one shade.
        assertNotEquals(whole.getPixel(9, 5), whole.getPixel(10, 5));
    }

    @Test
    public void aRegionsPixelsAreReadRowByRow() {
        Bitmap src = halves();
        src.setPixel(9, 3, Color.RED);
        // Arguments are x 9, y 3, width 2, height 2: row 3 gives the red pixel then white at x 10,
        // row 4 gives black then white.
        assertArrayEquals(new int[]{Color.RED, Color.WHITE, Color.BLACK, Color.WHITE}, BlurBuilder.getBitmapPixels(src, 9, 3, 2, 2));
    }
}

/*
 * Stand-in for Audience Network's AdSize (Meta's ad service is not served): the banner height in
 * density-independent pixels, the width following the container.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    private final int height;

    AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}

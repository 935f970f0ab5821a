/*
 * Lists the fixed canvas sizes offered for a new layout. Each has a display title plus a width and
 * height in pixels, which toString joins into the list row.
 */
package com.lanbeza.hindi_text_on_photo.editor;

/**
 * The canvases that the Layouts tab offers, with their size in pixels.
 */
public enum EditorLayoutPreset {
    SQUARE("Square Post", 1080, 1080),
    PORTRAIT("Portrait Post", 1080, 1350),
    STORY("Story", 1080, 1920),
    LANDSCAPE("Landscape Post", 1200, 628);

    private final String title;
    private final int width;
    private final int height;

    EditorLayoutPreset(String title, int width, int height) {
        this.title = title;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        // For STORY this gives "Story (1080 x 1920)".
        return title + " (" + width + " x " + height + ")";
    }
}

package com.lanbeza.hindi_text_on_photo.editor;

/**
 * The canvases that the Layouts tab offers, with their size in pixels.
 */
public enum EditorLayoutPreset {
    SQUARE("Square Post", Editor.EditorLayoutType.SQUARE, 1080, 1080),
    PORTRAIT("Portrait Post", Editor.EditorLayoutType.PORTRAIT, 1080, 1350),
    STORY("Story", Editor.EditorLayoutType.PORTRAIT, 1080, 1920),
    LANDSCAPE("Landscape Post", Editor.EditorLayoutType.LANDSCAPE, 1200, 628);

    private final String title;
    private final Editor.EditorLayoutType layoutType;
    private final int width;
    private final int height;

    EditorLayoutPreset(String title, Editor.EditorLayoutType layoutType, int width, int height) {
        this.title = title;
        this.layoutType = layoutType;
        this.width = width;
        this.height = height;
    }

    public Editor.EditorLayoutType getLayoutType() {
        return layoutType;
    }

    @Override
    public String toString() {
        return title + " (" + width + " x " + height + ")";
    }
}

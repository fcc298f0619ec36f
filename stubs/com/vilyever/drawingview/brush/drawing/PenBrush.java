// Stands in for vilyever DrawingView's PenBrush: the colour, size and eraser mode of the strokes.
package com.vilyever.drawingview.brush.drawing;

/**
 * A round pen. In eraser mode its strokes clear the drawing layer instead of painting it.
 */
public class PenBrush {
    private int mColor = 0xFF000000;
    private float mSize = 10;
    private boolean mIsEraser;

    public static PenBrush defaultBrush() {
        return new PenBrush();
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    /** The stroke width in pixels. */
    public float getSize() {
        return mSize;
    }

    public void setSize(float size) {
        mSize = size;
    }

    public boolean isEraser() {
        return mIsEraser;
    }

    public void setIsEraser(boolean isEraser) {
        mIsEraser = isEraser;
    }
}

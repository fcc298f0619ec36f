/*
 * A plain holder with public fields, filled by whoever cuts the grid.
 */
package bean;

import android.graphics.Bitmap;

/**
 * One cell of a grid cut: its place (row by row) and its picture.
 */
public class ImageSplitBean {
    public int index;
    public Bitmap bitmap;
}

// Stand-in for com.stark.imgedit's ImageViewTouchBase: an ImageView that places its bitmap by a matrix.
package com.stark.imgedit.view.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouchBase extends ImageView {

    /**
     * FIT_TO_SCREEN scales the bitmap to fit the view, NONE shows it at its own size; both centre it.
     */
    public enum DisplayType {NONE, FIT_TO_SCREEN}

    private DisplayType mDisplayType = DisplayType.FIT_TO_SCREEN;
    /** Bitmap to view placement given by the display type. */
    private final Matrix mBaseMatrix = new Matrix();
    /** The user's zoom on top of the base placement. */
    protected final Matrix mSuppMatrix = new Matrix();

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mSuppMatrix.reset();
        updateMatrix();
    }

    public void setDisplayType(DisplayType type) {
        mDisplayType = type;
        updateMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateMatrix();
    }

    /**
     * The matrix that maps bitmap pixels to view coordinates.
     */
    public Matrix getImageViewMatrix() {
        Matrix m = new Matrix(mBaseMatrix);
        m.postConcat(mSuppMatrix);
        return m;
    }

    /**
     * Where the bitmap is drawn, in view coordinates (empty without a bitmap).
     */
    public RectF getBitmapRect() {
        RectF rect = new RectF();
        if (getDrawable() != null) {
            rect.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            getImageViewMatrix().mapRect(rect);
        }
        return rect;
    }

    protected void updateMatrix() {
        mBaseMatrix.reset();
        if (getDrawable() != null && getWidth() > 0) {
            float bw = getDrawable().getIntrinsicWidth();
            float bh = getDrawable().getIntrinsicHeight();
            float scale = mDisplayType == DisplayType.FIT_TO_SCREEN ? Math.min(getWidth() / bw, getHeight() / bh) : 1f;
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((getWidth() - bw * scale) / 2f, (getHeight() - bh * scale) / 2f);
        }
        setImageMatrix(getImageViewMatrix());
    }
}

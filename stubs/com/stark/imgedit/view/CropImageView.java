// Stand-in for com.stark.imgedit's CropImageView: a crop box over a limit rect, moved and resized by touch.
package com.stark.imgedit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    /** Grid drawn in the crop box: none, 2x2 or 3x3. */
    public enum SquareType {NONE, FOUR, NINE}

    private static final float MIN_SIZE = 60f;
    private final RectF mCropRect = new RectF();
    /** The box never leaves this rect: the bitmap rect once set, else the view minus its margins. */
    private final RectF mLimitRect = new RectF();
    private boolean mHasBitmapRect;
    private float mRatio = -1f;
    private int mLeft, mTop, mRight, mBottom;
    private SquareType mSquareType = SquareType.NONE;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Touched corner (0 left-top, 1 right-top, 2 right-bottom, 3 left-bottom), 4 = moving, -1 = none. */
    private int mTouch = -1;
    private float mLastX, mLastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fits the largest box of the given width/height ratio in bitmapRect, centred; a ratio <= 0 is free
     * and takes the whole rect.
     */
    public void setRatioCropRect(RectF bitmapRect, float ratio) {
        mHasBitmapRect = true;
        mLimitRect.set(bitmapRect);
        mRatio = ratio;
        float w = mLimitRect.width(), h = mLimitRect.height();
        if (ratio > 0) {
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        mCropRect.set(mLimitRect.centerX() - w / 2, mLimitRect.centerY() - h / 2, mLimitRect.centerX() + w / 2, mLimitRect.centerY() + h / 2);
        invalidate();
    }

    /** The crop box in view coordinates. */
    public RectF getCropRect() {
        return new RectF(mCropRect);
    }

    public void setSquareType(SquareType type) {
        mSquareType = type;
        invalidate();
    }

    /** Leaves these margins of the view out of the crop area; the box is reset to the whole area. */
    public void setMargin(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        resetArea();
    }

    /** The crop box left, top, right, bottom relative to the crop area. */
    public float[] getCutArr() {
        return new float[]{mCropRect.left - mLeft, mCropRect.top - mTop, mCropRect.right - mLeft, mCropRect.bottom - mTop};
    }

    public int getRectWidth() {
        return getWidth() - mLeft - mRight;
    }

    public int getRectHeight() {
        return getHeight() - mTop - mBottom;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetArea();
    }

    private void resetArea() {
        if (!mHasBitmapRect) {
            mLimitRect.set(mLeft, mTop, getWidth() - mRight, getHeight() - mBottom);
            mCropRect.set(mLimitRect);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dims the outside of the box, then draws its border and grid.
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(mCropRect, Path.Direction.CW);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        canvas.drawPath(outside, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(3);
        canvas.drawRect(mCropRect, mPaint);
        int n = mSquareType == SquareType.FOUR ? 2 : mSquareType == SquareType.NINE ? 3 : 1;
        for (int i = 1; i < n; i++) {
            float x = mCropRect.left + mCropRect.width() * i / n;
            float y = mCropRect.top + mCropRect.height() * i / n;
            canvas.drawLine(x, mCropRect.top, x, mCropRect.bottom, mPaint);
            canvas.drawLine(mCropRect.left, y, mCropRect.right, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouch = mCropRect.contains(x, y) ? 4 : -1;
                float[] cx = {mCropRect.left, mCropRect.right, mCropRect.right, mCropRect.left};
                float[] cy = {mCropRect.top, mCropRect.top, mCropRect.bottom, mCropRect.bottom};
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - cx[i], y - cy[i]) < MIN_SIZE / 2) {
                        mTouch = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouch == 4) {
                    float dx = Math.max(mLimitRect.left - mCropRect.left, Math.min(mLimitRect.right - mCropRect.right, x - mLastX));
                    float dy = Math.max(mLimitRect.top - mCropRect.top, Math.min(mLimitRect.bottom - mCropRect.bottom, y - mLastY));
                    mCropRect.offset(dx, dy);
                } else if (mTouch >= 0) {
                    moveCorner(x, y);
                }
                invalidate();
                break;
            default:
                mTouch = -1;
        }
        mLastX = x;
        mLastY = y;
        return mTouch >= 0;
    }

    /** Drags the touched corner inside the limit rect, the opposite corner staying put. */
    private void moveCorner(float x, float y) {
        boolean left = mTouch == 0 || mTouch == 3, top = mTouch < 2;
        float fx = left ? mCropRect.right : mCropRect.left, fy = top ? mCropRect.bottom : mCropRect.top;
        x = Math.max(mLimitRect.left, Math.min(mLimitRect.right, x));
        y = Math.max(mLimitRect.top, Math.min(mLimitRect.bottom, y));
        float w = Math.max(MIN_SIZE, Math.abs(x - fx)), h = Math.max(MIN_SIZE, Math.abs(y - fy));
        if (mRatio > 0) {
            // Keeps the ratio, and the box inside the limit rect.
            h = w / mRatio;
            float maxH = top ? fy - mLimitRect.top : mLimitRect.bottom - fy;
            if (h > maxH) {
                h = maxH;
                w = h * mRatio;
            }
        }
        mCropRect.set(left ? fx - w : fx, top ? fy - h : fy, left ? fx : fx + w, top ? fy : fy + h);
    }
}

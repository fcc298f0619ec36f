// Stand-in for com.stark.imgedit's TextStickerView: a text moved by one finger, scaled and turned by two.
package com.stark.imgedit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TextStickerView extends View {

    /** Centre of the text in view coordinates (NaN until the view is laid out). */
    public float offsetX = Float.NaN, offsetY = Float.NaN;
    public float textScale = 1f;
    /** Degrees, clockwise. */
    public float textRotation;
    private String mText = "";
    private boolean mShowHelpBox = true;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastX, mLastY, mLastDist, mLastAngle;

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextSize(getResources().getDisplayMetrics().density * 28);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(2);
        mBoxPaint.setColor(Color.WHITE);
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public String getText() {
        return mText;
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setShowHelpBox(boolean show) {
        mShowHelpBox = show;
        invalidate();
    }

    /** Puts the text back in the middle at its own size and angle. */
    public void reset() {
        offsetX = getWidth() / 2f;
        offsetY = getHeight() / 2f;
        textScale = 1f;
        textRotation = 0;
        invalidate();
    }

    /** Drops the text. */
    public void recycle() {
        mText = "";
        invalidate();
    }

    /**
     * Draws the text centred on (x, y), scaled and rotated about that point.
     */
    public void drawText(Canvas canvas, float x, float y, float scale, float rotation) {
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(mText, 0, mText.length(), bounds);
        canvas.save();
        canvas.rotate(rotation, x, y);
        canvas.scale(scale, scale, x, y);
        canvas.drawText(mText, x, y - bounds.exactCenterY(), mTextPaint);
        if (mShowHelpBox && mText.length() > 0) {
            float w = mTextPaint.measureText(mText) / 2 + 10, h = bounds.height() / 2f + 10;
            canvas.drawRect(x - w, y - h, x + w, y + h, mBoxPaint);
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (Float.isNaN(offsetX)) {
            reset();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawText(canvas, offsetX, offsetY, textScale, textRotation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            float dx = event.getX(1) - event.getX(0), dy = event.getY(1) - event.getY(0);
            float dist = (float) Math.hypot(dx, dy), angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mLastDist > 0) {
                textScale *= dist / mLastDist;
                textRotation += angle - mLastAngle;
            }
            mLastDist = dist;
            mLastAngle = angle;
        } else {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mLastDist == 0) {
                offsetX += event.getX() - mLastX;
                offsetY += event.getY() - mLastY;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mLastDist = 0;
            }
            mLastX = event.getX();
            mLastY = event.getY();
        }
        invalidate();
        return true;
    }
}

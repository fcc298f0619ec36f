// Stand-in for com.warkiz.widget.SeekParams: where an IndicatorSeekBar is while it is moved.
package com.warkiz.widget;

/**
 * The library's SeekParams also holds progress and fromUser.
 */
public class SeekParams {
    /** The tick the thumb is at, from 0. */
    public final int thumbPosition;

    public SeekParams(int thumbPosition) {
        this.thumbPosition = thumbPosition;
    }
}

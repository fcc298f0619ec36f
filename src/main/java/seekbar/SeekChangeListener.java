package seekbar;

import com.warkiz.widget.IndicatorSeekBar;

/**
 * IndicatorSeekBar's listener.
 */
public interface SeekChangeListener {
    void onSeeking(SeekState seekParams);

    void onStartTracking(IndicatorSeekBar seekBar);

    void onStopTracking(IndicatorSeekBar seekBar);
}

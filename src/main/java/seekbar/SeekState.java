package seekbar;

/**
 * Where an IndicatorSeekBar is while it is moved.
 */
public class SeekState {
    /** The tick the thumb is at, from 0. */
    public final int tickIndex;

    public SeekState(int tickIndex) {
        this.tickIndex = tickIndex;
    }
}

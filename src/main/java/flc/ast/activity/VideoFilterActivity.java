/*
 * Supplies the filter choices to VideoOptionActivity. It gives the names from a string array and,
 * for a tapped position, the matching FILTERS entry applied to sVideoPath through EpEditor.
 * Position 0 is never rendered, because the base class plays the source for it.
 */
package flc.ast.activity;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import flc.ast.adapter.VideoOptionAdapter;

import java.util.Arrays;
import java.util.List;

import shangze.hyui.qwe.R;

/**
 * Renders sVideoPath through the chosen ffmpeg filter; the first entry is the original.
 */
public class VideoFilterActivity extends VideoOptionActivity {
    /**
     * Read on every render, so it must hold the source path before this screen opens. Filters
     * never stack, because each one starts from this file.
     */
    public static String sVideoPath;
    /**
     * ffmpeg video filters in the order of R.array.video_filter_names: original, grayscale, sepia,
     * negative, brighter, blur.
     */
    private static final String[] FILTERS = {"", "hue=s=0",
            "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131",
            "negate", "eq=brightness=0.15", "boxblur=4:1"};

    @Override
    protected String getVideoPath() {
        return sVideoPath;
    }

    @Override
    protected List<String> getNames(VideoOptionAdapter adapter) {
        return Arrays.asList(getResources().getStringArray(R.array.video_filter_names));
    }

    @Override
    protected boolean isOriginal(int position) {
        // VideoOptionAdapter.selectedPosition starts at 0, so this entry is highlighted without
        // getNames having to set it.
        return position == 0;
    }

    @Override
    protected void process(int position, String outPath, OnEditorListener listener) {
        // position indexes FILTERS directly. The name array and FILTERS must therefore keep the
        // same length and order.
        EpEditor.exec(new EpVideo(sVideoPath).addFilter(FILTERS[position]), new EpEditor.OutputOption(outPath), listener);
    }

    @Override
    protected int getLoadingText() {
        return R.string.video_filter_loading;
    }

    @Override
    protected int getFailTip() {
        return R.string.video_filter_fail;
    }
}

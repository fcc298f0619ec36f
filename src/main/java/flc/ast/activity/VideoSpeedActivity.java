/*
 * Supplies the speed choices to VideoOptionActivity. getNames loads the speed strings and labels
 * them, isOriginal finds the 1.0 entry, and process builds an ffmpeg command line that retimes
 * both tracks of sVideoPath. The output duration passed to the editor is used to turn its progress
 * into a fraction.
 */
package flc.ast.activity;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import flc.ast.adapter.VideoOptionAdapter;

import java.util.ArrayList;
import java.util.List;

import shangze.hyui.qwe.R;

import stark.common.basic.utils.MediaUtil;

/**
 * Renders sVideoPath played at the chosen speed of R.array.ve_play_speed (picture and sound); 1.0 is the original.
 */
public class VideoSpeedActivity extends VideoOptionActivity {
    /**
     * The source path, read on every render. It must be set before the screen opens.
     */
    public static String sVideoPath;
    /**
     * The speeds of R.array.ve_play_speed, for example "0.5" and "2.0".
     */
    private String[] mSpeeds;

    @Override
    protected String getVideoPath() {
        return sVideoPath;
    }

    @Override
    protected List<String> getNames(VideoOptionAdapter adapter) {
        // mSpeeds is filled here. getNames must therefore run before isOriginal and process, as
        // initData ensures.
        mSpeeds = getResources().getStringArray(R.array.ve_play_speed);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < mSpeeds.length; i++) {
            names.add(getString(R.string.video_speed_format, mSpeeds[i]));
            if (isOriginal(i)) {
                // Highlights the 1.0 entry wherever it sits in the array, instead of relying on
                // position 0.
                adapter.selectedPosition = i;
            }
        }
        return names;
    }

    @Override
    protected boolean isOriginal(int position) {
        // Compares the parsed number, so both "1" and "1.0" count as the original.
        return Float.parseFloat(mSpeeds[position]) == 1f;
    }

    @Override
    protected void process(int position, String outPath, OnEditorListener listener) {
        String speed = mSpeeds[position];
        // setpts shortens or stretches the picture and atempo (0.5 to 2.0) the sound; a video without sound just
        // leaves the audio filter unused.
        String cmd = "-y -i \"" + sVideoPath + "\" -filter:v setpts=PTS/" + speed + " -filter:a atempo=" + speed + " \"" + outPath + "\"";
        // The output lasts the source's duration (ms) divided by the speed; progress is measured on it.
        long durationUs = (long) (MediaUtil.getDuration(sVideoPath) * 1000 / Float.parseFloat(speed));
        EpEditor.execCmd(cmd, durationUs, listener);
    }

    @Override
    protected int getLoadingText() {
        return R.string.video_speed_loading;
    }

    @Override
    protected int getFailTip() {
        return R.string.video_speed_fail;
    }
}

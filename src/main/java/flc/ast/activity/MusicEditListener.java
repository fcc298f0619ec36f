/*
 * Receives the EpEditor callbacks for one music-mixing job. It keeps the activity, the temporary
 * audio copy and the output path so the follow-up tasks can reach them. Success and failure are
 * posted to the UI thread as MusicEditSuccessTask or MusicEditFailureTask, while progress rewrites
 * the loading dialog text.
 */
package flc.ast.activity;

import VideoHandle.OnEditorListener;

import shangze.hyui.qwe.R;

public class MusicEditListener implements OnEditorListener {
    /**
     * 持有外部类的引用
     */
    public final VideoTextMusicActivity activity;
    /**
     * Temporary file copied from a raw resource; MusicEditSuccessTask deletes it after a
     * successful mix.
     */
    public final String musicPath;
    public final String outputPath;

    public MusicEditListener(VideoTextMusicActivity activity, String musicPath, String outputPath) {
        this.activity = activity;
        this.musicPath = musicPath;
        this.outputPath = outputPath;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new MusicEditSuccessTask(this));
    }

    @Override
    public void onFailure() {
        activity.runOnUiThread(new MusicEditFailureTask(this));
    }

    @Override
    public void onProgress(float progress) {
        // progress runs from 0 to 1 and is shown as a whole percent; for example, 0.42 shows as 42%.
        activity.showDialog(activity.getString(R.string.video_music_loading, (int) (progress * 100), "%"));
    }
}

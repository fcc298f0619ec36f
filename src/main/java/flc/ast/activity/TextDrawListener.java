/*
 * Reports one text-overlay render back to VideoTextMusicActivity. Every callback reaches the
 * screen through callback.activity. Success and failure do their work inside runOnUiThread,
 * because they change views. On success the sticker file is removed, the sticker view is cleared,
 * resultPath moves to the rendered file, and playback restarts from that file.
 */
package flc.ast.activity;

import VideoHandle.OnEditorListener;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;

import shangze.hyui.qwe.R;

/**
 * Like MusicEditListener, for the text overlay: routes EpEditor's callbacks onto the UI thread.
 * On success the output becomes the current result and the sticker PNG is deleted.
 */
public class TextDrawListener implements OnEditorListener {
    public final TextStickerCallback callback;
    /**
     * The file the editor writes to. It becomes the screen's video only after success.
     */
    public final String outputPath;

    public TextDrawListener(TextStickerCallback callback, String outputPath) {
        this.callback = callback;
        this.outputPath = outputPath;
    }

    @Override
    public void onSuccess() {
        VideoTextMusicActivity activity = callback.activity;
        activity.runOnUiThread(() -> {
            activity.dismissDialog();
            // The sticker PNG is only needed as an input to the render, so it is deleted once the
            // render has produced the output.
            FileUtils.delete(callback.stickerPath);
            // The text is in the video now, so the sticker is emptied instead of showing it twice.
            activity.mDataBinding.textStickerView.setText("");
            activity.mDataBinding.textStickerView.setShowHelpBox(true);
            // Set before reloading, so the next edit and save both use this output.
            activity.resultPath = outputPath;
            activity.mDataBinding.videoView.setVideoPath(outputPath);
            // Starts the new file at 1 ms, at its very beginning, before startTime resumes the
            // screen's playback handling.
            activity.mDataBinding.videoView.seekTo(1);
            activity.startTime();
        });
    }

    @Override
    public void onFailure() {
        callback.activity.runOnUiThread(() -> {
            callback.activity.dismissDialog();
            // Success and failure both turn the help box back on, so the sticker stays editable
            // for another try.
            callback.activity.mDataBinding.textStickerView.setShowHelpBox(true);
            ToastUtils.showShort(R.string.video_text_fail);
        });
    }

    @Override
    public void onProgress(float progress) {
        // progress runs from 0 to 1 and is shown as a whole percent, as for the music.
        callback.activity.showDialog(callback.activity.getString(R.string.video_text_loading, (int) (progress * 100), "%"));
    }
}

/*
 * Finishes a successful music mix on the UI thread. It removes the temporary audio copy and stops
 * the preview player. It then makes the mixed file the activity's resultPath, so the next edit and
 * the save both start from it, and plays it.
 */
package flc.ast.activity;

import com.blankj.utilcode.util.FileUtils;

public class MusicEditSuccessTask implements Runnable {
    private MusicEditListener listener;

    public MusicEditSuccessTask(MusicEditListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        VideoTextMusicActivity activity = listener.activity;
        activity.dismissDialog();
        FileUtils.delete(listener.musicPath);
        if (activity.mAudioPlayer.isPlaying()) {
            activity.mAudioPlayer.stop();
        }
        activity.resultPath = listener.outputPath;
        activity.mDataBinding.videoView.setVideoPath(listener.outputPath);
        // Seeking to 1 ms shows the first frame of the new file before playback restarts.
        activity.mDataBinding.videoView.seekTo(1);
        activity.startTime();
    }
}

/*
 * Runs on the UI thread when a music mix fails. It closes the listener's activity's progress
 * dialog and shows a short failure toast.
 */
package flc.ast.activity;

import com.blankj.utilcode.util.ToastUtils;

import shangze.hyui.qwe.R;

public class MusicEditFailureTask implements Runnable {
    private MusicEditListener listener;

    public MusicEditFailureTask(MusicEditListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.dismissDialog();
        ToastUtils.showShort(R.string.video_music_fail);
    }
}

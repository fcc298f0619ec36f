/*
 * Drives the shared screen of the video filter and speed editors. initData fills the horizontal
 * list from getNames and plays the source. A tap either replays the source or asks the subclass to
 * render that choice into a new work file and then plays the result. Save copies the last render
 * to the public album. resultPath is the only state shared by the tap and save paths, and it is
 * written only on the UI thread.
 */
package flc.ast.activity;

import VideoHandle.OnEditorListener;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import flc.ast.BaseAc;
import flc.ast.adapter.VideoOptionAdapter;
import flc.ast.databinding.ActivityVideoOptionBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;

import shangze.hyui.qwe.R;

import stark.common.basic.utils.FileP2pUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.WorkPathUtil;

/**
 * Base of the video screens that apply one choice of a list to the video (filter, speed): it plays the video,
 * renders a copy for the tapped choice through EpEditor and plays it, and save copies it to the album. Each choice
 * starts from the source, so choices replace each other; the original entry means no edit.
 */
public abstract class VideoOptionActivity extends BaseAc<ActivityVideoOptionBinding> {
    /**
     * Output of the chosen entry; empty while the original is chosen, and save refuses then.
     */
    String resultPath;
    /**
     * Holds the entries and the highlighted position. The highlight moves through select on every
     * tap.
     */
    private VideoOptionAdapter mAdapter;

    /**
     * The source video. The original entry plays it, and every render starts from it.
     */
    protected abstract String getVideoPath();

    /**
     * @return the names of the list, and selects the original one in the adapter
     */
    protected abstract List<String> getNames(VideoOptionAdapter adapter);

    /**
     * Tells which position means no edit. A tap on it renders nothing.
     */
    protected abstract boolean isOriginal(int position);

    /**
     * Renders the source with the choice at position into outPath.
     */
    protected abstract void process(int position, String outPath, OnEditorListener listener);

    /**
     * A string resource with an int and a string placeholder, filled with the percent and "%".
     */
    protected abstract int getLoadingText();

    protected abstract int getFailTip();

    @Override
    public int onCreate() {
        return R.layout.activity_video_option;
    }

    @Override
    public void initView() {
        mDataBinding.setClickListener(this);
        // When playback ends, the video goes back to 1 ms and stays paused until the view is
        // tapped.
        mDataBinding.videoView.setOnCompletionListener(mediaPlayer -> {
            mediaPlayer.seekTo(1);
            mDataBinding.videoView.pause();
        });
        mDataBinding.rvOption.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mAdapter = new VideoOptionAdapter();
        mDataBinding.rvOption.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // getNames runs before anything else because subclasses may load data there that
        // isOriginal and process use later.
        mAdapter.setList(getNames(mAdapter));
        play(getVideoPath());
    }

    private void play(String path) {
        mDataBinding.videoView.setVideoPath(path);
        mDataBinding.videoView.seekTo(1);
        mDataBinding.videoView.start();
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The highlight moves before the render starts, so it stays on the tapped entry even when
        // the render fails.
        mAdapter.select(position);
        if (isOriginal(position)) {
            // Clearing the result makes save refuse until another entry has been rendered.
            resultPath = null;
            play(getVideoPath());
            return;
        }
        mDataBinding.videoView.pause();
        // Shows 0% at once. onProgress then replaces the text as the editor reports.
        showDialog(getString(getLoadingText(), 0, "%"));
        // A new path for every tap. resultPath points to it only once its render succeeds.
        String outPath = WorkPathUtil.generateVideoFilePath("");
        process(position, outPath, new OnEditorListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    dismissDialog();
                    // Only success updates resultPath, so a failed render leaves the previous
                    // result as the one save copies.
                    resultPath = outPath;
                    play(outPath);
                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(() -> {
                    dismissDialog();
                    ToastUtils.showShort(getFailTip());
                });
            }

            @Override
            public void onProgress(float progress) {
                // progress runs from 0 to 1 and becomes a whole percent. For example, 0.456 gives
                // 45.
                showDialog(getString(getLoadingText(), (int) (progress * 100), "%"));
            }
        });
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.ivSave) {
            // Catches both null and empty, so save refuses after the original was tapped and
            // before any render has finished.
            if (TextUtils.isEmpty(resultPath)) {
                ToastUtils.showShort(R.string.you_did_not_edit_the_video);
                return;
            }
            // Pausing first stops playback while the copy runs.
            mDataBinding.videoView.pause();
            save();
        } else if (id == R.id.videoView) {
            if (mDataBinding.videoView.isPlaying()) {
                mDataBinding.videoView.pause();
            } else {
                mDataBinding.videoView.start();
            }
        }
    }

    /**
     * Copies resultPath to the album off the main thread, then closes the screen.
     */
    private void save() {
        showDialog(getString(R.string.saving));
        RxUtil.create(new RxUtil.Callback<Uri>() {
            @Override
            public void accept(Uri uri) {
                // accept receives what doBackground emitted. A null Uri keeps the screen open so
                // save can be tried again.
                dismissDialog();
                if (uri != null) {
                    ToastUtils.showShort(R.string.save_sys_gallery_tip);
                    finish();
                } else {
                    ToastUtils.showShort(R.string.save_failure);
                }
            }

            @Override
            public void doBackground(ObservableEmitter<Uri> emitter) {
                // Runs off the main thread. The returned Uri is handed to accept.
                emitter.onNext(FileP2pUtil.copyPrivateVideoToPublic(mContext, resultPath));
            }
        });
    }
}

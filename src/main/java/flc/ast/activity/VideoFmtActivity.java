/*
 * Plays the video named by the static sVideoPath, shows the processor's output formats in a
 * five-column grid, converts the video to whichever format is tapped, and copies the converted
 * file to public storage on save. initView wires the clicks and the grid, then initData starts
 * playback and fills the list. Each tap runs setFormat. Its callback switches the player to the
 * new file and stores that path in formatPath, which save later copies.
 */
package flc.ast.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import callback.CompressCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import flc.ast.BaseAc;
import flc.ast.adapter.FormatAdapter;
import flc.ast.databinding.ActivityVideoFmtBinding;

import holder.ProcessorHolder;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;

import shangze.hyui.qwe.R;

import stark.common.basic.media.video.VideoFormat;
import stark.common.basic.utils.FileP2pUtil;
import stark.common.basic.utils.RxUtil;

public class VideoFmtActivity extends BaseAc<ActivityVideoFmtBinding> {
    /**
     * Read by the initial player load and by every conversion, so it must hold a path before this
     * activity starts.
     */
    public static String sVideoPath;
    /**
     * Stays null until a conversion succeeds. After that it holds the latest converted file, which
     * is the one save copies.
     */
    public String formatPath;

    private FormatAdapter mFormatAdapter;

    private void setFormat(VideoFormat videoFormat) {
        mDataBinding.videoView.pause();
        // The format string takes the progress number and the percent sign as arguments.
        // onProgress re-shows the dialog with the new number on each update.
        showDialog(getString(R.string.format_loading, 0, "%"));
        ProcessorHolder.processor.convertFormat(sVideoPath, videoFormat, new CompressCallback() {
            @Override
            public void onSuccess(String outPath) {
                dismissDialog();
                formatPath = outPath;
                // Playback switches to the converted file so the user can preview the result.
                mDataBinding.videoView.setVideoPath(formatPath);
                mDataBinding.videoView.start();
            }

            @Override
            public void onError(String msg) {
                // The failure is shown as a centred toast. The player stays paused on what it last
                // showed.
                dismissDialog();
                ToastUtils toastUtils = new ToastUtils();
                toastUtils.setGravity(Gravity.CENTER, 0, 0);
                toastUtils.show(R.string.format_fail);
            }

            @Override
            public void onProgress(int progress) {
                showDialog(getString(R.string.format_loading, progress, "%"));
            }
        });
    }

    private void setFormatData() {
        List<VideoFormat> formats = ProcessorHolder.processor.getFormats();
        mFormatAdapter.setList(formats);
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The conversion starts even when the tapped format is already selected, so tapping the
        // same format again converts again.
        VideoFormat format = mFormatAdapter.getItem(position);
        setFormat(format);
        int oldPosition = mFormatAdapter.selectedPosition;
        // Both the old and the new rows are redrawn so that only the new one shows as selected.
        // For example, moving from 2 to 4 refreshes rows 2 and 4.
        if (oldPosition != position) {
            mFormatAdapter.notifyItemChanged(oldPosition);
            mFormatAdapter.selectedPosition = position;
            mFormatAdapter.notifyItemChanged(position);
        }
    }

    private void save() {
        showDialog(getString(R.string.saving));
        RxUtil.create(new RxUtil.Callback<Uri>() {
            @Override
            public void accept(Uri uri) {
                dismissDialog();
                if (uri != null) {
                    ToastUtils.showShort(R.string.save_sys_gallery_tip);
                    finish();
                } else {
                    ToastUtils.showShort(getText(R.string.save_failure));
                }
            }

            @Override
            public void doBackground(ObservableEmitter emitter) {
                // Runs off the main thread. The returned Uri reaches accept, which treats null as
                // a failure and closes the activity only on success.
                emitter.onNext(FileP2pUtil.copyPrivateVideoToPublic(mContext, formatPath));
            }
        });
    }

    private void setPlayer() {
        mDataBinding.videoView.setVideoPath(sVideoPath);
        // Seeking to 1 ms shows the first frame. The completion listener rewinds to the same spot
        // and pauses, so playback does not loop.
        mDataBinding.videoView.seekTo(1);
        mDataBinding.videoView.start();
        mDataBinding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.seekTo(1);
                mDataBinding.videoView.pause();
            }
        });
    }

    @Override
    public int onCreate() {
        return R.layout.activity_video_fmt;
    }

    @Override
    public void initView() {
        mDataBinding.ivBack.setOnClickListener(this);
        mDataBinding.ivSave.setOnClickListener(this);
        mDataBinding.videoView.setOnClickListener(this);
        // The format list is laid out five per row.
        mDataBinding.rvFormat.setLayoutManager(new GridLayoutManager(mContext, 5));
        mFormatAdapter = new FormatAdapter();
        mDataBinding.rvFormat.setAdapter(mFormatAdapter);
        mFormatAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        setPlayer();
        setFormatData();
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            onBackPressed();
        } else if (id == R.id.ivSave) {
            // Playback is paused before the copy starts.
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
}

/*
 * Lets the user switch the video named by the static sVideoPath between its normal and a reversed
 * version, and copies the reversed file to public storage on save. The reversed file is made once
 * through EpEditor and its path is cached in resultPath, so later switches to inverted just reload
 * it. hasReverse records which version was last chosen, and save is refused until the inverted one
 * has been picked. initData posts a click on the normal button, so the screen opens in the normal
 * state.
 */
package flc.ast.activity;

import VideoHandle.EpEditor;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import callback.CompressCallback;

import com.blankj.utilcode.util.ToastUtils;

import compressor.EditorListener;
import compressor.FfmpegVideoCompressor;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityVideoInvertedBinding;

import holder.ProcessorHolder;

import io.reactivex.rxjava3.core.ObservableEmitter;

import shangze.hyui.qwe.R;

import stark.common.basic.utils.FileP2pUtil;
import stark.common.basic.utils.MediaUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.WorkPathUtil;

public class VideoInvertedActivity extends BaseAc<ActivityVideoInvertedBinding> {
    public static String sVideoPath;
    /**
     * True only while the inverted button is the last one chosen. Saving is blocked while it is
     * false.
     */
    private boolean hasReverse;
    /**
     * Stays empty until a reverse succeeds. A failed attempt leaves it empty, so the next tap on
     * inverted tries again.
     */
    private String resultPath;
    
    private void initControl() {
        // Both buttons are cleared before the caller selects one, so only one shows as selected.
        mDataBinding.ivNormal.setSelected(false);
        mDataBinding.ivInverted.setSelected(false);
    }

    private void performBtnClick() {
        // Runs the same onClick path as a user tap on the normal button.
        mDataBinding.ivNormal.performClick();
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
                    ToastUtils.showShort(R.string.save_failure);
                }
            }

            @Override
            public void doBackground(ObservableEmitter emitter) {
                // The copied file is the cached reversed video, not the original.
                emitter.onNext(FileP2pUtil.copyPrivateVideoToPublic(mContext, resultPath));
            }
        });
    }

    private void startTime() {
        mDataBinding.videoView.start();
    }

    private void stopTime() {
        mDataBinding.videoView.pause();
    }

    @Override
    public int onCreate() {
        return R.layout.activity_video_inverted;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.eventContainer);
        hasReverse = false;
        mDataBinding.videoView.setVideoPath(sVideoPath);
        mDataBinding.videoView.seekTo(1);
        startTime();
        mDataBinding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.seekTo(1);
                stopTime();
            }
        });
        mDataBinding.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Posting defers the click to a later pass of the main thread's queue, after
        // initialisation has returned.
        mDataBinding.ivNormal.post(this::performBtnClick);
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.ivSave) {
            // Saving while the normal version is selected shows a hint and does nothing else.
            if (!hasReverse) {
                ToastUtils.showShort(R.string.video_inverted_tips);
                return;
            }
            stopTime();
            save();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.ivNormal) {
            initControl();
            mDataBinding.ivNormal.setSelected(true);
            // Reloads the original file, replacing any reversed one that may be playing.
            mDataBinding.videoView.setVideoPath(sVideoPath);
            startTime();
            hasReverse = false;
        } else if (id == R.id.ivInverted) {
            // Videos whose MediaUtil.getDuration value is below 2000 are refused before any
            // selection or flag changes.
            if (MediaUtil.getDuration(sVideoPath) < 2000) {
                ToastUtils.showShort(R.string.video_invert_tips);
                return;
            }
            initControl();
            mDataBinding.ivInverted.setSelected(true);
            hasReverse = true;
            stopTime();
            // The reverse runs only while no result is cached. After that, the cached resultPath
            // is played directly.
            if (TextUtils.isEmpty(resultPath)) {
                showDialog(getString(R.string.video_invert_loading) + "0%");
                CompressCallback callback = new CompressCallback() {
                    @Override
                    public void onSuccess(String outputPath) {
                        dismissDialog();
                        // Caching the path lets later taps on inverted skip the reverse.
                        resultPath = outputPath;
                        mDataBinding.videoView.setVideoPath(resultPath);
                        startTime();
                    }

                    @Override
                    public void onError(String msg) {
                        dismissDialog();
                        ToastUtils toastUtils = new ToastUtils();
                        toastUtils.setGravity(Gravity.CENTER, 0, 0);
                        // The failure toast is centred, and resultPath stays empty.
                        toastUtils.show(R.string.video_inverted_loading);
                    }

                    @Override
                    public void onProgress(int progress) {
                        // The dialog is re-shown on each update with the percentage appended to
                        // the loading text.
                        showDialog(getString(R.string.video_invert_loading) + progress + "%");
                    }
                };
                // The cast requires the shared processor to be an FfmpegVideoCompressor. If it is
                // not, a ClassCastException is thrown.
                FfmpegVideoCompressor compressor = (FfmpegVideoCompressor) ProcessorHolder.processor;
                // The output path is derived from the source path by WorkPathUtil.
                String outPath = WorkPathUtil.generateVideoFilePath(sVideoPath);
                // The listener receives the compressor, the callback above and the output path.
                // That callback handles progress, success and failure by updating the dialog and
                // the player.
                EpEditor.reverse(sVideoPath, outPath, true, true, new EditorListener(compressor, callback, outPath, null));
            } else {
                mDataBinding.videoView.setVideoPath(resultPath);
                startTime();
            }
        } else if (id == R.id.videoView) {
            if (mDataBinding.videoView.isPlaying()) {
                stopTime();
            } else {
                startTime();
            }
        } else {
            // Any other id, ivSave among them, is passed to the base class's onClick.
            super.onClick(view);
        }
    }
}

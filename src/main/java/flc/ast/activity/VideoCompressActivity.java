/*
 * Plays a chosen video, lets the user scale its resolution and bitrate with two sliders, and
 * compresses it through ProcessorHolder.processor. The input comes in the static sVideoPath, set
 * by the caller before starting. The original frame size is taken from the first prepared player,
 * and the original bitrate comes from metadata read in the background. Compressing multiplies
 * those values by the slider factors, then plays the output in the same view. Saving copies that
 * output, held in mResultPath, to public storage and closes the screen on success.
 */
package flc.ast.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.blankj.utilcode.util.ToastUtils;

import holder.ProcessorHolder;
import callback.CompressCallback;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityVideoCompressBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import shangze.hyui.qwe.R;

import stark.common.basic.media.MediaMetadataInfo;
import stark.common.basic.utils.FileP2pUtil;
import stark.common.basic.utils.MediaUtil;
import stark.common.basic.utils.ProgressConvertUtil;
import stark.common.basic.utils.RxUtil;

public class VideoCompressActivity extends BaseAc<ActivityVideoCompressBinding> {
    public static String sVideoPath;
    /**
     * Both sliders run from 0 to this value, and progress2value maps that range onto factors from
     * 0.1 to 1.0.
     */
    private static final int MAX_PROGRESS = 90;

    /**
     * 以下是实际需要获取、设置的压缩参数
     */
    private float mResolutionScale = 1.0f;

    private int mOriVideoBitrate;
    /**
     * The target bitrate. It stays 0 until metadata arrives, and is then changed only by the
     * bitrate slider.
     */
    private int mVideoBitrate;
    /**
     * A value of -1 means not yet measured. onPrepared records the size only once, so playing the
     * compressed output later does not overwrite the original size.
     */
    private int mVideoOriWidth = -1;
    private int mVideoOriHeight = -1;

    private String mResultPath;

    @Override
    public int onCreate() {
        return R.layout.activity_video_compress;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.container);

        mDataBinding.videoView.setVideoPath(sVideoPath);
        // Seeking to 1 ms shows the first frame before playback.
        mDataBinding.videoView.seekTo(1);
        startTime();
        mDataBinding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When playback ends, the video rewinds to its first frame and stays paused.
                mp.seekTo(1);
                stopTime();
            }
        });
        mDataBinding.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mVideoOriWidth == -1) {
                    mVideoOriWidth = mp.getVideoWidth();
                    mVideoOriHeight = mp.getVideoHeight();
                }
            }
        });

        mDataBinding.sbResolution.setMax(MAX_PROGRESS);
        // Both sliders start at the maximum, matching the default scale of 1.0 and a bitrate equal
        // to the original.
        mDataBinding.sbResolution.setProgress(MAX_PROGRESS);
        mDataBinding.sbResolution.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skips calls not made by the user.
                if (!fromUser) {
                    return;
                }
                mResolutionScale = ProgressConvertUtil.progress2value(progress, 0.1f, 1.0f, MAX_PROGRESS);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mDataBinding.sbBitrate.setMax(MAX_PROGRESS);
        mDataBinding.sbBitrate.setProgress(MAX_PROGRESS);
        mDataBinding.sbBitrate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                float ratio = ProgressConvertUtil.progress2value(progress, 0.1f, 1.0f, MAX_PROGRESS);
                // For example, an original of 4,000,000 with a ratio of 0.5 gives 2,000,000.
                // Before metadata arrives, the original is 0, so the result is 0.
                mVideoBitrate = (int) (mOriVideoBitrate * ratio);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mDataBinding.setClickListener(this);
    }

    @Override
    public void initData() {
        RxUtil.create(new RxUtil.Callback<MediaMetadataInfo>() {
            @Override
            public void doBackground(ObservableEmitter<MediaMetadataInfo> emitter) {
                emitter.onNext(MediaUtil.getMediaMetadataInfo(sVideoPath));
            }

            @Override
            public void accept(MediaMetadataInfo info) {
                if (info != null) {
                    // Both fields are set at once, so an untouched bitrate slider compresses at
                    // the original bitrate. A null info leaves both at 0.
                    mVideoBitrate = mOriVideoBitrate = info.getBitrate();
                }
            }
        });
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivSave) {
            stopTime();
            save();
        }
    }


    private void save() {
        showDialog(getString(R.string.saving));
        RxUtil.create(new RxUtil.Callback<Uri>() {
            @Override
            public void doBackground(ObservableEmitter<Uri> emitter) {
                // The app-private output is copied to public storage. A null uri (nothing compressed
                // yet, or the copy failed) counts as failure, and the screen then stays open.
                emitter.onNext(FileP2pUtil.copyPrivateVideoToPublic(mContext, mResultPath));
            }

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
        });
    }


    private void startTime() {
        mDataBinding.videoView.start();
    }

    private void stopTime() {
        mDataBinding.videoView.pause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        } else if (v.getId() == R.id.videoView) {
            if (mDataBinding.videoView.isPlaying()) {
                stopTime();
            } else {
                startTime();
            }
        } else if (v.getId() == R.id.tvStartCompress) {
            stopTime();
            showDialog(getString(R.string.ve_handle_percent_format, "0%"));
            // For example, 1920x1080 at scale 0.5 gives 960x540; the int casts drop any fraction.
            int videoWidth = (int) (mVideoOriWidth * mResolutionScale);
            int videoHeight = (int) (mVideoOriHeight * mResolutionScale);
            ProcessorHolder.processor.compress(sVideoPath, videoWidth, videoHeight, mVideoBitrate, new CompressCallback() {
                @Override
                public void onSuccess(String outFile) {
                    dismissDialog();
                    // The output path is kept for save, and the player switches to it so the user
                    // sees the result.
                    mResultPath = outFile;
                    mDataBinding.videoView.setVideoPath(mResultPath);
                    mDataBinding.videoView.start();
                }

                @Override
                public void onProgress(int percent) {
                    // Each progress call reshows the dialog with the new percentage text.
                    showDialog(getString(R.string.ve_handle_percent_format, percent + "%"));
                }

                @Override
                public void onError(String errMsg) {
                    dismissDialog();
                    // Falls back to the generic compress-failure text when the processor gives no
                    // message.
                    ToastUtils.showShort(TextUtils.isEmpty(errMsg) ? getString(R.string.ve_compress_fail_tip) : errMsg);
                }
            });
        } else {
            super.onClick(v);
        }
    }
}

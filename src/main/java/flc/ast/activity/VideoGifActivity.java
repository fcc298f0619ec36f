/*
 * Builds a GIF from the video named by the static sVideoPath, using a frame interval and a speed
 * picked on two tick seek bars, then copies the GIF to public storage. initView starts playback
 * and records the video's own size once the player is prepared. It also reads each bar's starting
 * tick into mFrame and mSpeed before listening for changes. Tapping save runs onExport. onExport
 * pauses playback, hands the size, frame and speed to the processor, and on success passes the
 * output to save. save closes the activity when the copy succeeds.
 */
package flc.ast.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import callback.CompressCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityVideoGifBinding;

import holder.ProcessorHolder;

import io.reactivex.rxjava3.core.ObservableEmitter;

import shangze.hyui.qwe.R;

import stark.common.basic.utils.FileP2pUtil;
import stark.common.basic.utils.RxUtil;

public class VideoGifActivity extends BaseAc<ActivityVideoGifBinding> {
    public static String sVideoPath;
    /**
     * These defaults apply only until initView overwrites them with the seek bars' starting
     * values.
     */
    private int mFrame = 5;
    private float mSpeed = 0.3F;
    /**
     * The value -1 means the player has not reported a size yet. onPrepared fills both fields
     * once.
     */
    private int mVideoOriWidth = -1;
    private int mVideoOriHeight = -1;

    public void onExport() {
        // halve the size of videos larger than 720x720 pixels; the video's own size is kept for
        // a later export
        int width = mVideoOriWidth;
        int height = mVideoOriHeight;
        // For 1920x1080 the product is 2,073,600, which exceeds 518,400, so the output is 960x540.
        // A video of exactly 720x720 is not greater and keeps its size.
        if (width * height > 720 * 720) {
            width = width / 2;
            height = height / 2;
        }
        // Playback is paused while the export runs.
        stopTime();
        showDialog(getString(R.string.ve_handle_percent_format, "0%"));
        ProcessorHolder.processor.exportGif(sVideoPath, width, height, mFrame, mSpeed, new CompressCallback() {
            @Override
            public void onSuccess(String outputPath) {
                dismissDialog();
                save(outputPath);
            }

            @Override
            public void onError(String msg) {
                dismissDialog();
                // Shows the processor's message when it has one, and a generic failure text
                // otherwise.
                ToastUtils.showShort(TextUtils.isEmpty(msg) ? getString(R.string.ve_covert_gif_fail_tip) : msg);
            }

            @Override
            public void onProgress(int progress) {
                showDialog(getString(R.string.ve_handle_percent_format, progress + "%"));
            }
        });
    }

    private void save(String gifPath) {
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
                // The GIF goes through the image copier, not the video one. A null Uri is reported
                // as a failure in accept.
                emitter.onNext(FileP2pUtil.copyPrivateImgToPublic(mContext, gifPath));
            }
        });
    }

    private void startTime() {
        mDataBinding.videoView.start();
    }

    private void stopTime() {
        mDataBinding.videoView.pause();
    }

    private void updateFrame(String intervalStr) {
        // The label is set before parsing, so it shows the chosen text even if parsing fails. In
        // that case mFrame keeps its previous value.
        mDataBinding.tvFrame.setText(getString(R.string.ve_frame_format, intervalStr));
        try {
            mFrame = Integer.parseInt(intervalStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateSpeed(String speedStr) {
        try {
            // On a parse error mSpeed keeps its previous value, which starts at 0.3.
            mSpeed = Float.parseFloat(speedStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_video_gif;
    }

    @Override
    public void initView() {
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
        mDataBinding.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                // The guard keeps the first reported size if the player prepares again.
                if (mVideoOriWidth == -1) {
                    mVideoOriWidth = mp.getVideoWidth();
                    mVideoOriHeight = mp.getVideoHeight();
                }
            }
        });

        final String[] frames = getResources().getStringArray(R.array.ve_extract_frame_interval);
        // Maps the bar's progress to a tick index. With progress 50, max 100 and 5 ticks, 0.5 × 4
        // gives index 2; the int cast truncates any fraction.
        int progress = (int) ((mDataBinding.sbFrame.getProgress() * 1.0f / mDataBinding.sbFrame.getMax()) * (mDataBinding.sbFrame.getTickCount() - 1));
        updateFrame(frames[progress]);
        mDataBinding.sbFrame.setOnSeekChangeListener(new OnSeekChangeListener() {

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                // thumbPosition indexes the same array as the starting position.
                String interval = frames[seekParams.thumbPosition];
                updateFrame(interval);
            }
        });

        final String[] speeds = getResources().getStringArray(R.array.ve_play_speed);
        // The speed bar is mapped to an index in the same way, so the first export already uses
        // the speed shown on the bar.
        progress = (int) ((mDataBinding.sbSpeed.getProgress() * 1.0f / mDataBinding.sbSpeed.getMax()) * (mDataBinding.sbSpeed.getTickCount() - 1));
        updateSpeed(speeds[progress]);
        mDataBinding.sbSpeed.setOnSeekChangeListener(new OnSeekChangeListener() {

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                String speed = speeds[seekParams.thumbPosition];
                updateSpeed(speed);
            }
        });

        // Hands this activity to the layout binding as the click listener for its views.
        mDataBinding.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickCallback(View view) {
        // Only ivSave is handled here.
        if (view.getId() == R.id.ivSave) {
            onExport();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            finish();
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

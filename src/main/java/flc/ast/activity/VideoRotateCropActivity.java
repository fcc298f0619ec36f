/*
 * Lets the user rotate and mirror a video or crop it, preview each result, and copy the final file
 * to public storage. Edits chain: a rotate or crop reads resultPath when it is set, otherwise
 * sVideoPath, then stores the output in resultPath and reloads the preview. The prepared listener
 * records the size of whatever video is loaded, and the crop scales the overlay's fractions
 * against that size. Undo clears resultPath. Save needs a non-empty resultPath, copies that file
 * in the background and closes the activity on success.
 */
package flc.ast.activity;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityVideoRotateCropBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import holder.ProcessorHolder;

import shangze.hyui.qwe.R;

import stark.common.basic.utils.FileP2pUtil;
import stark.common.basic.utils.RxUtil;

import callback.CompressCallback;

public class VideoRotateCropActivity extends BaseAc<ActivityVideoRotateCropBinding> {

    /**
     * Source video. This class only reads it, so it must hold a path before initView runs.
     */
    public static String sVideoPath;
    /**
     * Output of the latest edit. Null or empty means nothing has been edited yet, and it is also
     * the only file save will copy.
     */
    private String resultPath;
    /**
     * Selected tab: 0 means the rotate panel, any other value means crop. It stays 0 until a
     * tab-selection callback changes it.
     */
    private int tabPos;
    /**
     * -1 until the player reports the video size in onPrepared.
     */
    private int mVideoOriWidth = -1;
    private int mVideoOriHeight = -1;
    /**
     * Angle handed to the processor on each rotate. The left and right buttons keep it within
     * -360..360.
     */
    private int degree;
    private boolean hasMirror;

    /**
     * Rotation is applied to the current result, so repeated rotations stack on the previous
     * output rather than restarting from the source.
     */
    private void rotate() {
        showDialog(getString(R.string.ve_video_rotate, 0, "%"));
        String videoPath = TextUtils.isEmpty(resultPath) ? sVideoPath : resultPath;
        ProcessorHolder.processor.rotate(videoPath, degree, hasMirror, new CompressCallback() {
            @Override
            public void onProgress(int progress) {
                showDialog(getString(R.string.rotate_loading, progress, "%"));
            }

            @Override
            public void onSuccess(String outputPath) {
                dismissDialog();
                // Storing the output here lets the next edit, undo or save use it.
                resultPath = outputPath;
                mDataBinding.videoView.setVideoPath(resultPath);
                mDataBinding.videoView.seekTo(1);
                startTime();
            }

            @Override
            public void onError(String errorCode) {
                dismissDialog();
                // A dedicated instance is used so this failure toast can be centred on screen.
                ToastUtils toastUtils = new ToastUtils();
                toastUtils.setGravity(Gravity.CENTER, 0, 0);
                toastUtils.show(R.string.ve_video_rotate_fail_tip);
            }

        });
    }

    @Override
    public int onCreate() {
        return R.layout.activity_video_rotate_crop;
    }

    @Override
    public void initView() {
        // initView sets the starting state: no mirroring and a 90° rotation, so a first apply in
        // the rotate tab turns the video right.
        hasMirror = false;
        degree = 90;
        mDataBinding.videoView.setVideoPath(sVideoPath);
        // Positions playback at 1 ms before starting.
        mDataBinding.videoView.seekTo(1);
        startTime();
        mDataBinding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Rewinds to 1 ms and pauses, so a tap on the video plays it again from the start.
                mediaPlayer.seekTo(1);
                stopTime();
            }
        });
        mDataBinding.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Each preparation records the size of the video shown (sVideoPath, or the rotated
                // or cropped output), which is what the next crop works on and its fractions are
                // scaled against.
                mVideoOriWidth = mediaPlayer.getVideoWidth();
                mVideoOriHeight = mediaPlayer.getVideoHeight();
            }
        });
        mDataBinding.videoView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The crop overlay is hidden on the rotate tab. Otherwise its margins follow the
                // video view's current bounds so its frame lines up with the video.
                if (tabPos == 0) {
                    return;
                }
                mDataBinding.cropView.setMargin(mDataBinding.videoView.getLeft(), mDataBinding.videoView.getTop(), mDataBinding.videoView.getRight() - mDataBinding.videoView.getWidth(), mDataBinding.videoView.getBottom() - mDataBinding.videoView.getHeight());
            }
        });
        initTab();
        mDataBinding.setClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.ivSave) {
            // Saving needs an edited output. The untouched source is never copied.
            if (TextUtils.isEmpty(resultPath)) {
                ToastUtils.showShort(R.string.you_did_not_edit_the_video);
                return;
            }
            stopTime();
            save(resultPath);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.ivDo) {
            stopTime();
            if (tabPos == 0) {
                rotate();
            } else {
                showDialog(getString(R.string.ve_handle_percent_format, "0%"));
                Rect cutRect = getCropValueInfo();
                // The packed Rect is unpacked as width, height, x, y, in that order, for the
                // processor.
                ProcessorHolder.processor.crop(TextUtils.isEmpty(resultPath) ? sVideoPath : resultPath, cutRect.right, cutRect.bottom, cutRect.left, cutRect.top, new CompressCallback() {
                    @Override
                    public void onProgress(int progress) {
                        showDialog(getString(R.string.ve_handle_percent_format, progress + "%"));
                    }

                    @Override
                    public void onSuccess(String outputPath) {
                        dismissDialog();
                        resultPath = outputPath;
                        mDataBinding.videoView.setVideoPath(resultPath);
                        mDataBinding.videoView.seekTo(1);
                        startTime();
                    }

                    @Override
                    public void onError(String errorCode) {
                        dismissDialog();
                        ToastUtils.showShort(R.string.ve_video_crop_fail_tip);
                    }
                });
            }
        } else if (id == R.id.tvRotateLeft) {
            // Wraps at ±360 before stepping. Pressing left from -360 gives -90, and pressing right
            // from 360 gives 90.
            if (degree == -360) {
                degree = 0;
            }
            degree -= 90;
        } else if (id == R.id.tvRotateRight) {
            if (degree == 360) {
                degree = 0;
            }
            degree += 90;
        } else if (id == R.id.tvRotateHorizontal) {
            // Both mirror buttons set the same flag. Only initView clears it, so mirroring stays
            // on for later rotates.
            hasMirror = true;
        } else if (id == R.id.tvRotateVertical) {
            hasMirror = true;
        } else if (id == R.id.ivUnDo) {
            // Back to the source: nothing is left to save, and the next edit starts from it.
            resultPath = null;
            mDataBinding.videoView.setVideoPath(sVideoPath);
            mDataBinding.videoView.seekTo(1);
            startTime();
        } else if (id == R.id.videoView) {
            // Tapping the video toggles between playing and paused.
            if (mDataBinding.videoView.isPlaying()) {
                stopTime();
            } else {
                startTime();
            }
        } else {
            super.onClick(v);
        }
    }

    // The returned Rect holds x, y, width and height (in video pixels), not right/bottom.
    private Rect getCropValueInfo() {
        float[] cutArr = mDataBinding.cropView.getCutArr();
        float ctl = cutArr[0];
        float ctt = cutArr[1];
        float cbr = cutArr[2];
        float cbb = cutArr[3];
        int rw = mDataBinding.cropView.getRectWidth();
        int rh = mDataBinding.cropView.getRectHeight();
        // Overlay coordinates become fractions of the overlay rect, then video pixels, with casts
        // truncating. Example: rect 400×200 with cut 100,50,300,150 gives fractions
        // .25,.25,.75,.75. A 1920×1080 video then yields x 480, y 270, width 960, height 540.
        float leftRatio = ctl / rw;
        float topRatio = ctt / rh;
        float rightRatio = cbr / rw;
        float bottomRatio = cbb / rh;
        int ctX = (int) (leftRatio * mVideoOriWidth);
        int ctY = (int) (topRatio * mVideoOriHeight);
        int cropWidth = (int) ((rightRatio - leftRatio) * mVideoOriWidth);
        int cropHeight = (int) ((bottomRatio - topRatio) * mVideoOriHeight);
        return new Rect(ctX, ctY, cropWidth, cropHeight);
    }

    /**
     * Tab 0 is rotate and tab 1 is crop, which matches the tabPos checks in onClick.
     */
    private void initTab() {
        mDataBinding.tabLayout.addTab(mDataBinding.tabLayout.newTab().setText(R.string.rotate));
        mDataBinding.tabLayout.addTab(mDataBinding.tabLayout.newTab().setText(R.string.crop));
        mDataBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                tabPos = position;
                // The rotate panel becomes INVISIBLE so it keeps its space. The crop overlay
                // becomes GONE and is dropped from layout.
                mDataBinding.rotatePanel.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                mDataBinding.cropView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void save(String path) {
        showDialog(getString(R.string.saving));
        RxUtil.create(new RxUtil.Callback<Uri>() {
            @Override
            public void doBackground(ObservableEmitter<Uri> emitter) {
                // The copy runs in the background, and its Uri comes back to accept.
                Uri resultUri = FileP2pUtil.copyPrivateVideoToPublic(mContext, path);
                emitter.onNext(resultUri);
            }

            @Override
            public void accept(Uri uri) {
                dismissDialog();
                // A null Uri counts as failure, and the activity stays open so the user can retry.
                if (uri != null) {
                    ToastUtils.showShort(R.string.save_sys_gallery_tip);
                    finish();
                } else {
                    ToastUtils.showShort(R.string.save_failure);
                }
            }
        });
    }

    /**
     * These two only start and pause the video view. No timer is involved.
     */
    private void startTime() {
        mDataBinding.videoView.start();
    }

    private void stopTime() {
        mDataBinding.videoView.pause();
    }
}

/*
 * Shows the work at the static sPath, in the VideoView or the ImageView depending on sIsVideo,
 * with the other view hidden. The edit button opens SelEditDialog with the tools for that kind,
 * and its PreviewEditCallback leads the choice back to start. start copies sPath into the static
 * path field of the matching tool screen before starting it, so each tool opens on this work.
 */
package flc.ast.activity;

import android.view.View;

import com.bumptech.glide.Glide;
import com.stark.jigsaw.pinct.BasePinChangTuActivity;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityPreviewBinding;
import flc.ast.dialog.SelEditDialog;

import java.util.ArrayList;

import shangze.hyui.qwe.R;

/**
 * Shows one saved work, sPath, as a picture or, with sIsVideo, as a looping video. The edit
 * button offers the picture or video tools, and start opens the chosen one on this work.
 */
public class PreviewActivity extends BaseAc<ActivityPreviewBinding> {
    /**
     * Set by the caller before starting. start reads it again when a tool is chosen, so it must
     * still point at this work at that time.
     */
    public static String sPath;
    public static boolean sIsVideo;

    @Override
    public int onCreate() {
        return R.layout.activity_preview;
    }

    @Override
    public void initView() {
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.tvEdit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (sIsVideo) {
            mDataBinding.ivPreview.setVisibility(View.GONE);
            // The listener is set before the path, so looping is in place when the video is
            // prepared; playback then restarts at each end.
            mDataBinding.videoView.setOnPreparedListener(mp -> mp.setLooping(true));
            mDataBinding.videoView.setVideoPath(sPath);
            // start can follow setVideoPath at once, because VideoView begins playing when
            // preparation completes.
            mDataBinding.videoView.start();
        } else {
            mDataBinding.videoView.setVisibility(View.GONE);
            // Glide decodes the file off the main thread and fills ivPreview when it is done.
            Glide.with(this).load(sPath).into(mDataBinding.ivPreview);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.tvEdit) {
            // sIsVideo tells the dialog which tool list to offer; the callback holds this screen
            // so that the choice can reach start.
            new SelEditDialog(mContext, sIsVideo, new PreviewEditCallback(this)).show();
        }
    }

    /**
     * Opens the tool with this id (the ids of SelEditDialog and PicVideoSelActivity) on sPath.
     */
    public void start(int id) {
        // Ids 0 to 7 are picture tools and 8 to 15 video tools, with 15 the GIF export; an id
        // without a case does nothing.
        switch (id) {
            case 0:
                PicFilterActivity.sPicPath = sPath;
                startActivity(PicFilterActivity.class);
                break;
            case 1:
                PicToneActivity.sPicPath = sPath;
                startActivity(PicToneActivity.class);
                break;
            case 2:
                // This tool takes a list of paths, so the single work goes in a list of one.
                ArrayList<String> list = new ArrayList<>();
                list.add(sPath);
                BasePinChangTuActivity.start(mContext, PicSubPinctActivity.class, list, true);
                break;
            case 3:
                PicCutActivity.sPicPath = sPath;
                startActivity(PicCutActivity.class);
                break;
            case 4:
                PicCropActivity.sPicPath = sPath;
                startActivity(PicCropActivity.class);
                break;
            case 5:
                PicTextActivity.sPicPath = sPath;
                startActivity(PicTextActivity.class);
                break;
            case 6:
                PicGraffitiActivity.sPicPath = sPath;
                startActivity(PicGraffitiActivity.class);
                break;
            case 7:
                PicBgActivity.sPicPath = sPath;
                startActivity(PicBgActivity.class);
                break;
            case 8:
                // Each case writes the tool's static path before starting it, since that screen
                // reads the path when it is created.
                VideoRotateCropActivity.sVideoPath = sPath;
                startActivity(VideoRotateCropActivity.class);
                break;
            case 9:
                VideoTextMusicActivity.sVideoPath = sPath;
                startActivity(VideoTextMusicActivity.class);
                break;
            case 10:
                VideoFilterActivity.sVideoPath = sPath;
                startActivity(VideoFilterActivity.class);
                break;
            case 11:
                VideoFmtActivity.sVideoPath = sPath;
                startActivity(VideoFmtActivity.class);
                break;
            case 12:
                VideoInvertedActivity.sVideoPath = sPath;
                startActivity(VideoInvertedActivity.class);
                break;
            case 13:
                VideoSpeedActivity.sVideoPath = sPath;
                startActivity(VideoSpeedActivity.class);
                break;
            case 14:
                VideoCompressActivity.sVideoPath = sPath;
                startActivity(VideoCompressActivity.class);
                break;
            case 15:
                VideoGifActivity.sVideoPath = sPath;
                startActivity(VideoGifActivity.class);
                break;
        }
    }

    /**
     * SelEditDialog's listener: the dialog hands the chosen tool id to activity.start.
     */
    public static class PreviewEditCallback implements SelEditDialog.OnEditTypeSelectedListener {
        /**
         * 持有外部类的引用
         */
        public final PreviewActivity activity;

        public PreviewEditCallback(PreviewActivity activity) {
            this.activity = activity;
        }
    }
}

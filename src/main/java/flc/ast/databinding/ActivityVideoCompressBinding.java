/*
 * Holds the compress screen's views in public fields that are assigned by whoever builds the
 * binding. The constructor only passes the root on to ViewDataBinding.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_video_compress: the video, the resolution and bitrate bars and the ad slot.
 */
public class ActivityVideoCompressBinding extends ViewDataBinding {
    public ImageView ivBack, ivSave;
    public VideoView videoView;
    public SeekBar sbResolution, sbBitrate;
    public TextView tvStartCompress;
    public FrameLayout container;

    public ActivityVideoCompressBinding(View root) {
        super(root);
    }

    public void setClickListener(View.OnClickListener l) {
        // One listener serves back, save, the video and the start button, so it has to tell them
        // apart by view. The two SeekBars and the container are not given it.
        setOnClick(l, ivBack, ivSave, videoView, tvStartCompress);
    }
}

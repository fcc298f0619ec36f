/*
 * Holds the GIF screen's views. sbFrame and sbSpeed are IndicatorSeekBar widgets rather than
 * platform SeekBars.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.databinding.ViewDataBinding;

import com.warkiz.widget.IndicatorSeekBar;

/**
 * Binding of activity_video_gif: the video and the frame interval and speed bars.
 */
public class ActivityVideoGifBinding extends ViewDataBinding {
    public ImageView ivBack, ivSave;
    public VideoView videoView;
    public TextView tvFrame;
    public IndicatorSeekBar sbFrame, sbSpeed;

    public ActivityVideoGifBinding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener l) {
        // tvFrame is not in the list, so only back, save and the video report clicks to this
        // listener.
        setOnClick(l, ivBack, ivSave, videoView);
    }
}

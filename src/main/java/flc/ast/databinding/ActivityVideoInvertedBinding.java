/*
 * Holds the reverse-video screen's views in public fields that the constructor leaves unset; it
 * only hands the root to ViewDataBinding.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_video_inverted: the video, the normal and reversed options and the ad slot.
 */
public class ActivityVideoInvertedBinding extends ViewDataBinding {
    public ImageView ivBack, ivSave, ivNormal, ivInverted;
    public VideoView videoView;
    public FrameLayout eventContainer;

    public ActivityVideoInvertedBinding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener l) {
        // ivNormal and ivInverted share one listener with back, save and the video, so the
        // listener has to tell the two options apart by view.
        setOnClick(l, ivBack, ivSave, ivNormal, ivInverted, videoView);
    }
}

/*
 * Holds the rotate-and-crop screen's views. rotatePanel is typed as a plain View, and the four
 * rotate TextViews are separate fields from it.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.stark.imgedit.view.CropImageView;

/**
 * Binding of activity_video_rotate_crop: the video, the crop box over it, the rotate buttons and the tabs.
 */
public class ActivityVideoRotateCropBinding extends ViewDataBinding {
    public ImageView ivBack, ivSave, ivDo, ivUnDo;
    public VideoView videoView;
    public CropImageView cropView;
    public View rotatePanel;
    public TextView tvRotateLeft, tvRotateRight, tvRotateHorizontal, tvRotateVertical;
    public TabLayout tabLayout;

    public ActivityVideoRotateCropBinding(View root) {
        super(root);
    }

    public void setClickListener(View.OnClickListener l) {
        // Nine views share one listener: back, save, do, undo, the video and the four rotate
        // options. cropView, rotatePanel and tabLayout are not among them.
        setOnClick(l, ivBack, ivSave, ivDo, ivUnDo, videoView, tvRotateLeft, tvRotateRight, tvRotateHorizontal, tvRotateVertical);
    }
}

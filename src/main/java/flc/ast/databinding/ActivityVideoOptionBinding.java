/*
 * Holds the option screen's video preview, option list and back and save buttons, with one setter
 * for their clicks.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of activity_video_option.
 */
public class ActivityVideoOptionBinding extends ViewDataBinding {
    public ImageView ivBack, ivSave;
    public VideoView videoView;
    public RecyclerView rvOption;

    public ActivityVideoOptionBinding(View root) {
        super(root);
    }

    public void setClickListener(View.OnClickListener l) {
        // rvOption is not passed here, so its rows get no click from this listener.
        setOnClick(l, ivBack, ivSave, videoView);
    }
}

/*
 * Keeps the format screen's views in public fields that stay null until assigned elsewhere, since
 * the constructor only passes the root on; no click setter is given.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of activity_video_fmt: the video and the grid of formats.
 */
public class ActivityVideoFmtBinding extends ViewDataBinding {
    public ImageView ivBack, ivSave;
    public VideoView videoView;
    public RecyclerView rvFormat;

    public ActivityVideoFmtBinding(View root) {
        super(root);
    }
}

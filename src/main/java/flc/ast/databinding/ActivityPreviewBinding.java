/*
 * Exposes the work preview's back and edit texts, the picture view and the video view, with no
 * listeners set.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_preview: back, edit, and the picture or the video of the work.
 */
public class ActivityPreviewBinding extends ViewDataBinding {
    public TextView tvBack, tvEdit;
    public ImageView ivPreview;
    public VideoView videoView;

    public ActivityPreviewBinding(View root) {
        super(root);
    }
}

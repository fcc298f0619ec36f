/*
 * Exposes the background editor's picture, its coloured container, the colour list and the alpha
 * bar. The binding registers no listeners, so the screen using it must wire back, save, the
 * colours and the bar.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.stark.imgedit.view.imagezoom.ImageViewTouch;

/**
 * Binding of activity_pic_bg: the picture in a coloured container, the colours and the alpha bar.
 */
public class ActivityPicBgBinding extends ViewDataBinding {
    public ImageView ivBack, ivSave;
    public FrameLayout container;
    public ImageViewTouch ivImage;
    public RecyclerView rvColor;
    public SeekBar sbAlpha;

    public ActivityPicBgBinding(View root) {
        super(root);
    }
}

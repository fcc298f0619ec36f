/*
 * Exposes the filter screen's zoomable picture, back, save and filter list. The binding sets no
 * listeners, so every control is wired by the screen.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.stark.imgedit.view.imagezoom.ImageViewTouch;

/**
 * Binding of activity_pic_filter: back, save, the picture and the filter list.
 */
public class ActivityPicFilterBinding extends ViewDataBinding {
    public ImageView ivBack, ivSave;
    public ImageViewTouch ivImage;
    public RecyclerView rvFilter;

    public ActivityPicFilterBinding(View root) {
        super(root);
    }
}

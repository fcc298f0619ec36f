/*
 * Exposes the crop screen's views: the zoomable picture, the crop box over it and the ratio list.
 * No listeners are set here, so back, save and the list are wired by the screen.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.stark.imgedit.view.CropImageView;
import com.stark.imgedit.view.imagezoom.ImageViewTouch;

/**
 * Binding of activity_pic_crop: back, save, the picture under its crop box and the ratio list.
 */
public class ActivityPicCropBinding extends ViewDataBinding {
    public ImageView ivBack, ivSave;
    public ImageViewTouch ivImage;
    public CropImageView cropView;
    public RecyclerView rvRatio;

    public ActivityPicCropBinding(View root) {
        super(root);
    }
}

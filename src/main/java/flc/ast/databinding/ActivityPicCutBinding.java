/*
 * Exposes the grid-cut screen's picture, its box and the two grid choices as public fields.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.stark.imgedit.view.CropImageView;
import com.stark.imgedit.view.imagezoom.ImageViewTouch;

/**
 * Binding of activity_pic_cut: back, save, the picture under its grid box, the 2x2 and 3x3 choices.
 */
public class ActivityPicCutBinding extends ViewDataBinding {
    public ImageView ivBack, ivSave;
    public ImageViewTouch ivImage;
    public CropImageView cropView;
    public TextView ivFour, ivNine;

    public ActivityPicCutBinding(View root) {
        super(root);
    }

    public void setClickListener(View.OnClickListener l) {
        // Back, save and both grid choices share one listener. The picture and the box receive
        // none from here.
        setOnClick(l, ivBack, ivSave, ivFour, ivNine);
    }
}

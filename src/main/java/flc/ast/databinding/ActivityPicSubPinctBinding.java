/*
 * Exposes the joined picture's scalable view, back, save and the direction switch. The binding
 * registers no listeners.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Binding of activity_pic_sub_pinct: the joined picture and the direction switch.
 */
public class ActivityPicSubPinctBinding extends ViewDataBinding {
    public ImageView ivBack, ivSave, fbtn;
    public SubsamplingScaleImageView scaleImageView;

    public ActivityPicSubPinctBinding(View root) {
        super(root);
    }
}

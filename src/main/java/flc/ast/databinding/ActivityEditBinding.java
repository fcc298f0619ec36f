/*
 * Exposes the ID-photo edit screen's views as public fields.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of activity_edit: the ID photo, the clothes list, back and save.
 */
public class ActivityEditBinding extends ViewDataBinding {
    public ImageView ivBack, ivImage, ivSave;
    public RecyclerView rvClothes;

    public ActivityEditBinding(View root) {
        super(root);
    }

    public void setClickListener(View.OnClickListener l) {
        // Only back and save receive the listener. The photo and the clothes list are not passed
        // here.
        setOnClick(l, ivBack, ivSave);
    }
}

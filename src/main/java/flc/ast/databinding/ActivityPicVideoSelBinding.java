/*
 * Exposes the picture and video picker's title, count, two lists, back and start buttons, with no
 * listeners set.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class ActivityPicVideoSelBinding extends ViewDataBinding {
    public ImageView ivBack, ivStartEdit;
    public TextView tvTitle, tvSelCount;
    public RecyclerView rvContent, rvBottom;

    public ActivityPicVideoSelBinding(View root) {
        super(root);
    }
}

/*
 * Abstract base for a music list row holding ivImage, ivPlay, the llSel FrameLayout and tvName.
 * The subclass builds the views, and this constructor only stores them in final fields.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_music, filled by ItemMusicBindingImpl.
 */
public abstract class ItemMusicBinding extends ViewDataBinding {
    public final ImageView ivImage;
    public final ImageView ivPlay;
    public final FrameLayout llSel;
    public final TextView tvName;

    protected ItemMusicBinding(DataBindingComponent component, View root, int localFieldCount,
                               ImageView ivImage, ImageView ivPlay, FrameLayout llSel, TextView tvName) {
        // component goes unchanged to ViewDataBinding together with the root and the local field
        // count; no check is made here.
        super(component, root, localFieldCount);
        this.ivImage = ivImage;
        this.ivPlay = ivPlay;
        this.llSel = llSel;
        this.tvName = tvName;
    }
}

/*
 * Abstract base for an ID-photo list row. The subclass passes in the edit icon, the name view and
 * the two AdaptionSizeTextView labels tvMm and tvPx, and the constructor stores them once in final
 * fields.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.AdaptionSizeTextView;

/**
 * Views of item_id_photo, bound by ItemIdPhotoBindingImpl.
 */
public abstract class ItemIdPhotoBinding extends ViewDataBinding {
    public final ImageView ivEdit;
    public final AdaptionSizeTextView tvMm;
    public final TextView tvName;
    public final AdaptionSizeTextView tvPx;

    protected ItemIdPhotoBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                 ImageView ivEdit, AdaptionSizeTextView tvMm, TextView tvName, AdaptionSizeTextView tvPx) {
        // localFieldCount goes to ViewDataBinding as the number of fields the binding observes.
        // The four views are stored in the order given, with no null check.
        super(bindingComponent, root, localFieldCount);
        this.ivEdit = ivEdit;
        this.tvMm = tvMm;
        this.tvName = tvName;
        this.tvPx = tvPx;
    }
}

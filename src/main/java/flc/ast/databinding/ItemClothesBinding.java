/*
 * Abstract base that a generated implementation extends. The constructor passes the component and
 * the local field count to ViewDataBinding and keeps the single image view in a final field, so
 * the view cannot be swapped later.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.RoundImageView;

/**
 * Views of item_clothes, bound by ItemClothesBindingImpl.
 */
public abstract class ItemClothesBinding extends ViewDataBinding {
    public final RoundImageView ivClothesImage;

    protected ItemClothesBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                 RoundImageView ivClothesImage) {
        super(bindingComponent, root, localFieldCount);
        this.ivClothesImage = ivClothesImage;
    }
}

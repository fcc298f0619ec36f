/*
 * Holds direct references to the ID photo item's root and its four child views: a name label, two
 * size labels and an edit icon, all found in one walk of the inflated views. Nothing is bound to
 * them, so invalidateAll only schedules a rebind and executeBindings only resets the dirty flag.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import shangze.hyui.qwe.R;

import stark.common.basic.view.AdaptionSizeTextView;

public class ItemIdPhotoBindingImpl extends ItemIdPhotoBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 4 follow this order, with slot 0 left for the root, which is why mapBindings
        // gets size 5.
        sViewsWithIds.put(R.id.tvName, 1);
        sViewsWithIds.put(R.id.tvPx, 2);
        sViewsWithIds.put(R.id.tvMm, 3);
        sViewsWithIds.put(R.id.ivEdit, 4);
    }

    public long mDirtyFlags = -1;

    public ItemIdPhotoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ItemIdPhotoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are handed to the base class in its parameter order, not slot order: slot 4 first,
        // then 3, 1 and 2.
        super(bindingComponent, root, 0
                , (ImageView) bindings[4]
                , (AdaptionSizeTextView) bindings[3]
                , (TextView) bindings[1]
                , (AdaptionSizeTextView) bindings[2]
        );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id without storing the value, so it always reports success.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

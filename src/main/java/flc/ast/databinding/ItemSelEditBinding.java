/*
 * Abstract base for a tool row with a single TextView, which the subclass supplies and the
 * constructor stores.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_sel_edit: the tool name with its icon on top.
 */
public abstract class ItemSelEditBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvItem;

    protected ItemSelEditBinding(@Nullable DataBindingComponent bindingComponent, View root, int localFieldCount,
                                 TextView tvItem) {
        super(bindingComponent, root, localFieldCount);
        this.tvItem = tvItem;
    }
}

/*
 * Holds the tool-choice dialog's RecyclerView in one public field that the constructor leaves
 * unset.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of dialog_sel_edit: the grid of tools.
 */
public class DialogSelEditBinding extends ViewDataBinding {
    public RecyclerView rvSelEdit;

    public DialogSelEditBinding(View root) {
        super(root);
    }
}

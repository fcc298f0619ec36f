/*
 * Holds the two buttons of the clear-confirmation dialog as public fields; the constructor sets
 * neither, and no click setter is given.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_clear_tip: the cancel and confirm buttons.
 */
public class DialogClearTipBinding extends ViewDataBinding {
    public TextView tvCancel, tvConfirm;

    public DialogClearTipBinding(View root) {
        super(root);
    }
}

/*
 * Holds the error dialog's single confirm button; the field stays null until assigned, because the
 * constructor only passes the root on.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_error: its confirm button.
 */
public class DialogErrorBinding extends ViewDataBinding {
    public TextView tvConfirm;

    public DialogErrorBinding(View root) {
        super(root);
    }
}

/*
 * Holds tvAlbum and tvShoot as public fields that the constructor does not set; the tests reach
 * tvAlbum through the dialog's findViewById.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_shoot_style: shoot with the camera or pick from the album.
 */
public class DialogShootStyleBinding extends ViewDataBinding {
    public TextView tvAlbum, tvShoot;

    public DialogShootStyleBinding(View root) {
        super(root);
    }
}

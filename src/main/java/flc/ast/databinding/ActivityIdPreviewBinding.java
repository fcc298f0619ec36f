/*
 * Exposes the ID preview screen's photo and buttons as public fields.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_id_preview: the photo, back, save, reshoot and start-editing buttons.
 */
public class ActivityIdPreviewBinding extends ViewDataBinding {
    public ImageView ivBack, ivImage, ivSave;
    public TextView tvReshoot, tvStart;

    public ActivityIdPreviewBinding(View root) {
        super(root);
    }

    public void setClickListener(View.OnClickListener l) {
        // One listener serves all four buttons. The photo is left out.
        setOnClick(l, ivBack, ivSave, tvReshoot, tvStart);
    }
}

/*
 * Exposes the text screen's picture with its text sticker, the input field and the colour list as
 * public fields.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.stark.imgedit.view.TextStickerView;
import com.stark.imgedit.view.imagezoom.ImageViewTouch;

/**
 * Binding of activity_pic_text: back, save, the picture under its text, the text input and the colours.
 */
public class ActivityPicTextBinding extends ViewDataBinding {
    public ImageView ivBack, ivSave, ivRight;
    public ImageViewTouch ivImage;
    public TextStickerView stickerView;
    public EditText etText;
    public RecyclerView rvColors;

    public ActivityPicTextBinding(View root) {
        super(root);
    }

    public void setClickListener(View.OnClickListener l) {
        // Back, save and the right button share the listener. The input field and the colour list
        // are wired elsewhere.
        setOnClick(l, ivBack, ivSave, ivRight);
    }
}

/*
 * Exposes the tone screen's picture, its three tab texts and their three bars as public fields.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.stark.imgedit.view.imagezoom.ImageViewTouch;

/**
 * Binding of activity_pic_tone: back, save, the picture, the three tabs and their bars.
 */
public class ActivityPicToneBinding extends ViewDataBinding {
    public ImageView ivBack, ivSave;
    public ImageViewTouch ivPic;
    public TextView tvBrightness, tvContrast, tvSaturation;
    public SeekBar sbBrightness, sbContrast, sbSaturation;

    public ActivityPicToneBinding(View root) {
        super(root);
    }

    public void setClickListener(View.OnClickListener l) {
        // The three tabs share the click listener with back and save. The bars receive no listener
        // from here.
        setOnClick(l, ivBack, ivSave, tvBrightness, tvContrast, tvSaturation);
    }
}

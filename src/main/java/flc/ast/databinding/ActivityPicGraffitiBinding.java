/*
 * Exposes the graffiti screen's views: the picture and the drawing layer in one container, pen,
 * eraser, colours and the size bar. No listeners are set here, so the pen, eraser, list and bar
 * all need wiring by the screen.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vilyever.drawingview.DrawingView;

/**
 * Binding of activity_pic_graffiti: the picture with the drawing layer over it, colours, pen, eraser
 * and brush size.
 */
public class ActivityPicGraffitiBinding extends ViewDataBinding {
    public ImageView ivBack, ivSave, ivImage, ivPen, ivEraser;
    public FrameLayout flContainer;
    public DrawingView drawingView;
    public RecyclerView rvColor;
    public SeekBar sbSize;

    public ActivityPicGraffitiBinding(View root) {
        super(root);
    }
}

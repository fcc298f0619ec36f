/*
 * Needs the picture's on-screen bounds from imageView, which exist only after layout; that is why
 * it runs as a posted task and not straight away.
 */
package flc.ast.activity;

import com.stark.imgedit.view.CropImageView;
import com.stark.imgedit.view.imagezoom.ImageViewTouch;

/**
 * Posted after the picture is shown: sets the first crop box over the whole drawn picture (free ratio).
 */
public class CropInitRunnable implements Runnable {
    public final ImageViewTouch imageView;
    public final CropImageView cropView;

    public CropInitRunnable(ImageViewTouch imageView, CropImageView cropView) {
        this.imageView = imageView;
        this.cropView = cropView;
    }

    @Override
    public void run() {
        cropView.setRatioCropRect(imageView.getBitmapRect(), -1f);
    }
}

/*
 * Holds only the root view of the camera screen, with no child views to reach.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_camera: an empty screen behind the device's camera.
 */
public class ActivityCameraBinding extends ViewDataBinding {

    public ActivityCameraBinding(View root) {
        super(root);
    }
}

/*
 * Holds the ID-photo size screen's views in public fields that the constructor leaves unset. It
 * registers no listeners, unlike the video bindings, which pass theirs through setOnClick.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

/**
 * Binding of activity_sel_size: the tabs, the size list, the ad slot and the back button.
 */
public class ActivitySelSizeBinding extends ViewDataBinding {
    public FrameLayout container;
    public ImageView ivBack;
    public RecyclerView rvIdPhoto;
    public TabLayout tabLayout;

    public ActivitySelSizeBinding(View root) {
        super(root);
    }
}

// Stand-in for the maker's stark.common.basic BaseEventDialog: a centred dialog over an activity whose content
// layout and binding come from the subclass.
package stark.common.basic.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.databinding.ViewDataBinding;

public abstract class BaseEventDialog<DB extends ViewDataBinding> extends Dialog {

    protected DB mContentDataBinding;

    public BaseEventDialog(Activity activity) {
        super(activity);
    }

    public abstract int getContentLayoutId();

    public abstract void initContentView(View contentView);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getContext()).inflate(getContentLayoutId(), null);
        setContentView(contentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mContentDataBinding = ViewDataBinding.bind(this, contentView);
        initContentView(contentView);
    }
}

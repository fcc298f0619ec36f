// Stand-in for the maker's stark.common.basic BaseSmartDialog: a dialog whose layout and binding come from the
// subclass, shown at its gravity across the screen's width.
package stark.common.basic.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.ViewDataBinding;

public abstract class BaseSmartDialog<DB extends ViewDataBinding> extends Dialog {

    protected DB mDataBinding;

    public BaseSmartDialog(Context context) {
        super(context);
    }

    public abstract int getLayoutId();

    public abstract void initView(View v);

    public boolean canceledOnTouchOutside() {
        return false;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setContentView(root);
        mDataBinding = ViewDataBinding.bind(this, root);
        setCanceledOnTouchOutside(canceledOnTouchOutside());
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(getGravity());
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(root);
    }
}

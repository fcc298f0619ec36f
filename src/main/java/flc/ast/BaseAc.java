/*
 * Fixes the setup order of every screen. The layout id from the abstract onCreate() is inflated
 * and bound before initView and initData run, so subclasses can use mDataBinding and mContext in
 * both. Clicks pass through onClick to onClickCallback, so a subclass can take some views in
 * onClick and hand the rest on through super. showDialog and dismissDialog share one lazily made
 * loading dialog, and permission results are forwarded to StkPermissionHelper.
 */
package flc.ast;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import stark.common.basic.utils.StkPermissionHelper;

/**
 * Base of every screen: onCreate() names the layout, the base inflates it into mDataBinding and then
 * runs initView() and initData(). Clicks reach onClick and then onClickCallback, adapter item clicks
 * reach onItemClickCallback.
 */
public abstract class BaseAc<DB extends ViewDataBinding> extends AppCompatActivity
        implements View.OnClickListener, OnItemClickListener {

    public DB mDataBinding;
    protected Context mContext;
    private ProgressDialog mLoadingDialog;

    /**
     * @return the layout of this screen
     */
    public abstract int onCreate();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated, since subclasses build adapters and layout managers
        // with mContext in initView.
        mContext = this;
        // The overload without arguments supplies the layout id; binding the inflated root fills
        // mDataBinding before initView needs it.
        View root = LayoutInflater.from(this).inflate(onCreate(), null);
        setContentView(root);
        mDataBinding = ViewDataBinding.bind(this, root);
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        onClickCallback(v);
    }

    public void onClickCallback(View v) {
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        onItemClickCallback(adapter, view, position);
    }

    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
    }

    /**
     * Shows the loading dialog with this text, or updates the text of the one already shown. Progress reports
     * call it from worker threads, so the dialog is touched on the main thread.
     */
    public void showDialog(String text) {
        runOnUiThread(() -> {
            if (mLoadingDialog == null) {
                mLoadingDialog = new ProgressDialog(this);
                // The dialog is not cancelable, so the back key cannot hide it while work runs;
                // only dismissDialog removes it.
                mLoadingDialog.setCancelable(false);
            }
            mLoadingDialog.setMessage(text);
            // The isFinishing check means the dialog is never shown on a screen that is already
            // closing.
            if (!mLoadingDialog.isShowing() && !isFinishing()) {
                mLoadingDialog.show();
            }
        });
    }

    public void dismissDialog() {
        // Does nothing when the dialog was never made or is already hidden, so it can be called at
        // the end of any job.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void startActivity(Class<? extends Activity> cls) {
        // Starts a screen of this app with no extras; these screens take their input through
        // static fields set before this call.
        startActivity(new Intent(this, cls));
    }

    /**
     * Ad slot of the maker's library; no ad service is part of this app, so the container stays empty.
     */
    protected void getStartEvent1(ViewGroup container) {
    }

    protected void getStartEvent5(ViewGroup container) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets StkPermissionHelper finish the request it started, so the callback
        // passed to that request can run.
        StkPermissionHelper.onRequestPermissionsResult(this, requestCode);
    }
}

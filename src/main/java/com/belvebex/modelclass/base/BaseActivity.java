/*
 * Base activity that runs each screen's setup hooks in onCreate, keeps the context and an MMKV
 * store for subclasses, and serves as the default HTTP listener and IView. Subclasses supply the
 * layout and the hooks. A failed request becomes a short toast with the exception's message, and
 * success is ignored unless overridden. A single ProgressDialog is created lazily, reused across
 * calls, and dismissed in onDestroy before EventBus unregistration.
 */
package com.belvebex.modelclass.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the activities. onCreate runs the hooks in this order: content view, assignViews,
 * getExtras (never null), registerListeners, EventBus registration, doAction.
 */
public abstract class BaseActivity extends AppCompatActivity implements OnHttpListener<Object>, IView {
    protected AppCompatActivity mActivity;
    protected Context mContext;
    protected MMKV kv;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before any hook runs, so assignViews can already find views by
        // id.
        setContentView(getLayoutResId());
        mActivity = this;
        mContext = this;
        kv = MMKV.defaultMMKV();
        assignViews();
        Bundle extras = getIntent().getExtras();
        getExtras(extras != null ? extras : new Bundle());
        registerListeners();
        if (isRegisterEventBus()) {
            // A subclass returning true needs at least one @Subscribe method, because EventBus
            // register throws for a subscriber without any.
            EventBus.getDefault().register(this);
        }
        doAction();
    }

    @Override
    protected void onDestroy() {
        // onDestroy runs on the UI thread, where runOnUiThread executes at once, so the dialog is
        // dismissed before the window is torn down.
        dismissProgressDialog();
        if (isRegisterEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected abstract int getLayoutResId();

    protected abstract boolean isRegisterEventBus();

    protected abstract void getExtras(Bundle extras);

    protected abstract void assignViews();

    protected abstract void registerListeners();

    protected abstract void doAction();

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressDialog() {
        // Each overload narrows to the four-argument form, ending with the default message, a
        // cancelable dialog and no title.
        showProgressDialog("加载中...");
    }

    @Override
    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    @Override
    public void showProgressDialog(String msg, boolean cancel) {
        showProgressDialog(null, msg, cancel);
    }

    // May be called from any thread (the OSS callbacks): the dialog is handled on the UI thread.
    @Override
    public void showProgressDialog(String title, String msg, boolean cancel) {
        runOnUiThread(() -> {
            // The runnable may run after the activity has started finishing, and showing a dialog
            // on a finished window would fail.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
            }
            mProgressDialog.setTitle(title);
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(cancel);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        });
    }

    @Override
    public void dismissProgressDialog() {
        runOnUiThread(() -> {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        });
    }
}

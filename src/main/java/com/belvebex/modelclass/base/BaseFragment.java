/*
 * Base fragment that runs each page's setup hooks in onCreateView against the inflated root, keeps
 * the host activity and an MMKV store for subclasses, and acts as the default HTTP listener.
 * EventBus registration made in onCreateView is undone in onDestroyView, so it follows the view's
 * lifetime rather than the fragment's.
 */
package com.belvebex.modelclass.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the fragments. onCreateView runs: inflate, getExtras (never null), assignViews,
 * registerListeners, EventBus registration, doAction.
 */
public abstract class BaseFragment extends Fragment implements OnHttpListener<Object> {
    protected Context mContext;
    protected AppCompatActivity mActivity;
    protected MMKV kv = MMKV.defaultMMKV();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // The host must be an AppCompatActivity; any other host throws ClassCastException here.
        mActivity = (AppCompatActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResId(), container, false);
        Bundle arguments = getArguments();
        getExtras(arguments != null ? arguments : new Bundle());
        assignViews(root);
        registerListeners();
        // onCreateView runs again when the view is recreated; the isRegistered check avoids a
        // second register, which EventBus rejects.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        doAction();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Unregisters whenever registered, without consulting isRegisterEventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    protected abstract int getLayoutResId();

    protected abstract boolean isRegisterEventBus();

    protected abstract void getExtras(Bundle bundle);

    protected abstract void assignViews(View rootView);

    protected abstract void registerListeners();

    protected abstract void doAction();

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        // mContext is null only before the first onAttach and is never cleared, so the toast is
        // skipped only in that case.
        if (mContext != null) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}

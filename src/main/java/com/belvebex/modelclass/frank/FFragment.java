/*
 * Base fragment that builds its data binding by reflection from the subclass's type argument, then
 * calls initView and initData, in that order, once the view exists. onAttach stores the host as an
 * AppCompatActivity. onCreateView inflates the binding into mBinding and returns its root.
 * onViewCreated then runs the two hooks, so subclasses can use both mBinding and mActivity inside
 * them.
 */
package com.belvebex.modelclass.frank;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Fragment that builds its binding by reflection, like FActivity. A subclass must extend
 * FFragment<SomeBinding> directly. initView and initData run once the view is created.
 */
public class FFragment<V extends ViewDataBinding> extends Fragment {
    protected V mBinding;
    protected AppCompatActivity mActivity;
    protected String TAG = getClass().getSimpleName();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast means the fragment can be attached only to an AppCompatActivity; any other host
        // throws a ClassCastException here.
        mActivity = (AppCompatActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            Type type = getClass().getGenericSuperclass();
            // Only the direct superclass's type argument is read. If that superclass is not
            // parameterized, mBinding is never set, and getRoot below throws a
            // NullPointerException.
            if (type instanceof ParameterizedType) {
                Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                Class<V> clazz = (Class<V>) types[0];
                Method method = clazz.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                // Invokes the binding class's static inflate(inflater, container, false).
                // attachToRoot must be false because the fragment's root is returned and the
                // framework attaches it.
                mBinding = (V) method.invoke(null, inflater, container, false);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData, so views are set up before any data is loaded into them.
        initView();
        initData();
    }

    protected void initView() {
    }

    protected void initData() {
    }
}

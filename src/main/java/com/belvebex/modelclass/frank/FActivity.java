/*
 * Base activity that builds its data-binding object by reflection from the subclass's generic type
 * argument and shows its root as the content view. It then calls initView and then initData, so
 * subclasses find mBinding and mActivity set in both hooks.
 */
package com.belvebex.modelclass.frank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class FActivity<V extends ViewDataBinding> extends AppCompatActivity {
    protected V mBinding;
    protected AppCompatActivity mActivity;

    /**
     * Needs onCreate to have run first, because the intent is built from mActivity, which is set
     * there.
     */
    public void start(Class<? extends Activity> clazz) {
        startActivity(new Intent(mActivity, clazz));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        try {
            // This only finds the binding when the runtime class directly extends FActivity with a
            // concrete type, e.g. class X extends FActivity<ActivityXBinding>; that class's static
            // inflate(LayoutInflater) is then invoked.
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                Class<V> clazz = (Class<V>) types[0];
                Method method = clazz.getMethod("inflate", LayoutInflater.class);
                mBinding = (V) method.invoke(null, getLayoutInflater());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(mBinding.getRoot());
        initView();
        initData();
    }

    protected void initView() {
    }

    protected void initData() {
    }


}

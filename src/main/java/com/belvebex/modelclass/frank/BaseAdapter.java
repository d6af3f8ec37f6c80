package com.belvebex.modelclass.frank;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.modelclass.BR;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Single-type adapter. The row binding is the direct superclass's first type argument, inflated
 * by reflection; each row gets its bean as the variable "bean".
 */
public class BaseAdapter<VB extends ViewDataBinding, M> extends RecyclerView.Adapter<BaseAdapter.ViewHolder> {
    private final List<M> mData = new ArrayList<>();

    public BaseAdapter() {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            Type type = getClass().getGenericSuperclass();
            Class<?> clazz = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            Method method = clazz.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            return new ViewHolder((ViewDataBinding) method.invoke(null, LayoutInflater.from(parent.getContext()), parent, false));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        onBindData(mData.get(position), (VB) holder.binding, position, holder.itemView);
    }

    /**
     * Sets the bean without executePendingBindings: the views are written in the next binding
     * pass, after a subclass has replaced the row's listeners.
     */
    protected void onBindData(M bean, VB binding, int position, View itemView) {
        binding.setVariable(BR.bean, bean);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The live list: changes through it show after a notify call.
     */
    public List<M> getData() {
        return mData;
    }

    public void setData(List<M> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        public ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

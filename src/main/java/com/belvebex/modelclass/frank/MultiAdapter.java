/*
 * RecyclerView adapter over one untyped list, where subclasses pick a view type for each item and
 * create a ViewBindingHolder for that type. Each holder inflates its binding by reflection and
 * wraps itself in a ViewHolder. On bind, the adapter hands the item at that position to the
 * holder, which by default sets it as the layout's bean variable.
 */
package com.belvebex.modelclass.frank;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.modelclass.BR;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class MultiAdapter extends RecyclerView.Adapter<MultiAdapter.ViewHolder> {
    protected final List mDataList = new ArrayList<>();

    /**
     * Appends the items, then refreshes the whole list; a null list changes nothing but still
     * notifies.
     */
    public void addData(List dataList) {
        if (dataList != null) mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it only show after a
     * notify call.
     */
    public List getData() {
        return mDataList;
    }

    /**
     * Replaces all items; passing null leaves the list empty.
     */
    public void setData(List dataList) {
        mDataList.clear();
        if (dataList != null) mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewBindingHolder viewBindingHolder = createViewBindingHolder(parent, viewType);
        // The holder's mHolder is set in its constructor, right after the binding is inflated.
        return viewBindingHolder.mHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.viewBindingHolder.onBindData(mDataList.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // Passes the item itself, so subclasses can choose a type by its class or its content.
        return getItemViewType(position, mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    //配置布局/ViewHolder
    protected abstract ViewBindingHolder createViewBindingHolder(@NonNull ViewGroup parent, int viewType);

    //配置viewType
    protected abstract int getItemViewType(int position, Object data);

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final ViewBindingHolder viewBindingHolder;

        public ViewHolder(ViewBindingHolder v) {
            // The already-inflated binding's root becomes the item view, so the binding has to
            // exist before this constructor runs.
            super(v.binding.getRoot());
            viewBindingHolder = v;
        }
    }

    public abstract static class ViewBindingHolder<V extends ViewDataBinding, M> {

        //持有泛型同时创建泛型对象
        protected V binding;
        protected ViewHolder mHolder;

        public ViewBindingHolder(ViewGroup parent) {
            try {
                // Reads the binding class from the first type argument of the direct superclass,
                // e.g. extends ViewBindingHolder<ItemFooBinding, Foo>. It then calls that class's
                // static inflate(LayoutInflater, ViewGroup, boolean) with false, because
                // RecyclerView attaches item views itself. Reflection failures are rethrown
                // unchecked.
                Type type = getClass().getGenericSuperclass();
                if (type instanceof ParameterizedType) {
                    Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                    Class<V> clazz = (Class<V>) types[0];
                    Method method = clazz.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                    binding = (V) method.invoke(null, LayoutInflater.from(parent.getContext()), parent, false);
                    mHolder = new ViewHolder(this);
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

        //给model绑定数据
        public void onBindData(M model, int position) {
            // setVariable binds nothing when the layout has no bean variable.
            binding.setVariable(BR.bean, model);
        }
    }

}

/*
 * Binds one favourite row: setBean stores a FansAndFollowResponse, and executeBindings writes its
 * getNickName() result into the TextView in slot 1. mapBindings collects three views: the
 * LinearLayout root at 0, the TextView at 1 (both found by tag), and icon at 2 from the id table.
 * setBean sets bit 0x1 and invalidateAll sets 0x2. A pass with either bit rewrites the nickname.
 */
package com.belvebex.modelclass.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belvebex.modelclass.BR;
import com.belvebex.modelclass.R;

public class ItemChatFavouriteBindingImpl extends ItemChatFavouriteBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // icon is the only view found by id. Slots 0 and 1 carry tags, which the constructor then
        // clears.
        sViewsWithIds.put(R.id.icon, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ItemChatFavouriteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, indices 0 to 2, hold the root, the nickname TextView and icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemChatFavouriteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Forces an initial pass that writes the nickname, which is null while the bean is unset.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting with 0x2 is enough because the 0x3 mask treats it like any change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.bean maps to the bean. Any other id returns false.
        if (BR.bean == variableId) {
            setBean((com.belvebex.modelclass.http.bean.FansAndFollowResponse) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBean(@Nullable com.belvebex.modelclass.http.bean.FansAndFollowResponse Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // The OR leaves a waiting invalidation bit in place.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are swapped out under the lock, so a concurrent setBean sets a new bit and
            // schedules a later pass.
            mDirtyFlags = 0;
        }
        com.belvebex.modelclass.http.bean.FansAndFollowResponse bean = mBean;
        java.lang.String beanNickName = null;

        // For example, after invalidateAll, dirtyFlags is 0x2, and 0x2 & 0x3 = 2, so the nickname
        // is read.
        if ((dirtyFlags & 0x3L) != 0) {



                // The bean is read through its getter. A null bean leaves the nickname null.
                if (bean != null) {
                    // read bean.nickName
                    beanNickName = bean.getNickName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, beanNickName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}

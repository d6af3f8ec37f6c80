/*
 * Binds one right-side chat-detail row: setBean stores a ChatGetApi.Chats, and executeBindings
 * later copies its content into rightText. mapBindings fills five slots: the FrameLayout root at
 * 0, rightText at 1, and time, rightimage and rightContentImage at 2 to 4 from the id table.
 * setBean ORs in 0x1 and invalidateAll sets 0x2. Either bit passes the 0x3 mask and rewrites the
 * text.
 */
package com.belvebex.modelclass.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belvebex.modelclass.BR;
import com.belvebex.modelclass.R;

public class ItemChatDetialRightBindingImpl extends ItemChatDetialRightBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 0 and 1 are missing because the root and rightText are matched by tag, not by id.
        sViewsWithIds.put(R.id.time, 2);
        sViewsWithIds.put(R.id.rightimage, 3);
        sViewsWithIds.put(R.id.rightContentImage, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ItemChatDetialRightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array needs five entries, covering indices 0 through 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemChatDetialRightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go to the superclass in its declared order (rightContentImage, rightText,
        // rightimage, time) from slots 4, 1, 3 and 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rightText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so rightText gets its first value, null until a bean exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are overwritten with 0x2, because that bit alone drives the whole
                // rewrite.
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
        // Only BR.bean is accepted. Anything else returns false and is left unset.
        if (BR.bean == variableId) {
            setBean((com.belvebex.modelclass.http.api.ChatGetApi.Chats) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBean(@Nullable com.belvebex.modelclass.http.api.ChatGetApi.Chats Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // ORing keeps an outstanding 0x2 bit that has not been consumed yet.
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
            // The read and reset happen together under the lock, so a bean arriving mid-pass
            // triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String beanContent = null;
        com.belvebex.modelclass.http.api.ChatGetApi.Chats bean = mBean;

        // For example, after setBean only, dirtyFlags is 0x1, and 0x1 & 0x3 = 1, so content is
        // read.
        if ((dirtyFlags & 0x3L) != 0) {



                if (bean != null) {
                    // read bean.content
                    beanContent = bean.content;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // If the bean or its content is null, rightText receives null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rightText, beanContent);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}

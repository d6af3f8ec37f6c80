/*
 * Binds one left-side chat-detail row: setBean stores a ChatGetApi.Chats, and the next
 * executeBindings writes its content into leftText. mapBindings gathers five views: the
 * FrameLayout root in slot 0, leftText in slot 1, and the three id-only views in slots 2 to 4. Bit
 * 0x1 in mDirtyFlags marks a new bean and bit 0x2 marks a full invalidation. Either bit leads to
 * the same single text write.
 */
package com.belvebex.modelclass.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belvebex.modelclass.BR;
import com.belvebex.modelclass.R;

public class ItemChatDetialLeftBindingImpl extends ItemChatDetialLeftBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only views without binding expressions are listed. leftText (slot 1) and the root (slot
        // 0) are found by tag instead.
        sViewsWithIds.put(R.id.time, 2);
        sViewsWithIds.put(R.id.leftimage, 3);
        sViewsWithIds.put(R.id.leftContentImage, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ItemChatDetialLeftBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, indices 0 to 4, match the highest id-table index plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemChatDetialLeftBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order (leftContentImage, leftText, leftimage, time),
        // taken from slots 4, 1, 3 and 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.leftText.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The 0x2 flag set here guarantees that a first pass writes leftText, which is null while
        // no bean has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the flags with 0x2 is enough, since the 0x3 mask treats it exactly
                // like a bean change.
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
        // Only BR.bean is accepted. Other ids return false so the caller knows the variable is not
        // part of this layout.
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
            // The OR preserves an invalidation bit that may still be waiting.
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
            // Taking and zeroing the flags together means a bean set during this pass raises a new
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String beanContent = null;
        com.belvebex.modelclass.http.api.ChatGetApi.Chats bean = mBean;

        // For example, after invalidateAll only, dirtyFlags is 0x2, and 0x2 & 0x3 = 2, so content
        // is read even when the bean is null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (bean != null) {
                    // read bean.content
                    beanContent = bean.content;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null bean or null content both reach the view as null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.leftText, beanContent);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}

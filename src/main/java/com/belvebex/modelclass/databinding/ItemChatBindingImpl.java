/*
 * Binds one chat-list row to a ChatListApi.ChatBean: the partner's nickname goes into the text
 * view at binding slot 1, and the unread count, turned into a string, goes into unReadCount. The
 * static id table gives five child views slots 3 to 7, so mapBindings can collect eight views into
 * the array that the private constructor hands to the superclass. The SwipeMenuLayout root sits in
 * slot 0. setBean and invalidateAll both set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits under the lock, and it rewrites both texts
 * when either bit is set.
 */
package com.belvebex.modelclass.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belvebex.modelclass.BR;
import com.belvebex.modelclass.R;

public class ItemChatBindingImpl extends ItemChatBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0, 1 and 2 are not listed here because those views are found by their tags. That
        // is why the constructor clears their tags with setTag(null) after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item, 3);
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.lastTime, 5);
        sViewsWithIds.put(R.id.msg, 6);
        sViewsWithIds.put(R.id.delete, 7);
    }
    // views
    @NonNull
    private final com.mcxtzhang.swipemenulib.SwipeMenuLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ItemChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight is the slot count: indices 0 to 7, one more than the highest index put into
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The six child views are passed in the order the superclass constructor declares, each
        // cast to its widget type. The 0 means no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (com.mcxtzhang.swipemenulib.SwipeMenuLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.unReadCount.setTag(null);
        setRootTag(root);
        // Setting flag 0x2 makes the first executeBindings write both texts even before any bean
        // arrives. With a null bean, the nickname is null and the count shows "0".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing. Any pending 0x1 bit does not need to survive,
                // because 0x2 alone passes the 0x3 mask and causes the same full rewrite.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones starting value of the
            // field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.bean == variableId) {
            setBean((com.belvebex.modelclass.http.api.ChatListApi.ChatBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBean(@Nullable com.belvebex.modelclass.http.api.ChatListApi.ChatBean Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // The OR keeps a pending 0x2 invalidation bit instead of overwriting it.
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
            // Flags are copied and cleared in one locked step. A setBean that lands while binding
            // runs then sets a fresh bit and schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belvebex.modelclass.http.api.ChatListApi.ChatBean bean = mBean;
        java.lang.String beanToUserNickName = null;
        java.lang.String beanUnReadCountJavaLangString = null;
        // This stays 0 when the bean is null, so unReadCount then displays "0" rather than being
        // left empty.
        int beanUnReadCount = 0;
        com.belvebex.modelclass.http.api.ChatListApi.ChatBean.ToUser beanToUser = null;

        // The mask 0x3 covers both the bean bit and the invalidate bit. For example, after only
        // setBean, dirtyFlags is 0x1, and 0x1 & 0x3 = 1, so the values are read.
        if ((dirtyFlags & 0x3L) != 0) {



                if (bean != null) {
                    // read bean.toUser
                    beanToUser = bean.toUser;
                    // read bean.unReadCount
                    beanUnReadCount = bean.unReadCount;
                }


                // The nickname stays null when either the bean or its toUser is null. The view
                // then receives null text.
                if (beanToUser != null) {
                    // read bean.toUser.nickName
                    beanToUserNickName = beanToUser.nickName;
                }
                // read String.valueOf(bean.unReadCount)
                beanUnReadCountJavaLangString = java.lang.String.valueOf(beanUnReadCount);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The nickname is set on the untagged-by-id view in slot 1, and the count string is
            // set on unReadCount.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, beanToUserNickName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unReadCount, beanUnReadCountJavaLangString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Maps the root and five row views into six slots; the image and the price are passed to the
 * superclass but never written here. setBean and invalidateAll set dirty bits and request a
 * rebind. executeBindings later takes and clears those bits under a lock, then writes the views in
 * one pass.
 */
package com.belvebex.modelclass.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belvebex.modelclass.BR;
import com.belvebex.modelclass.R;

/**
 * Writes the check state, the title and the delete icon's visibility from the bean. The bean's
 * fields are plain, so changes show only after the bean is set again or the row rebinds.
 */
public class ItemShoppingCartBindingImpl extends ItemShoppingCartBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 (checkButton, title, delete) are found by their binding tags.
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.price, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemShoppingCartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array, slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemShoppingCartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor: slots 1, 3, 4 and 5. Slot 2, the title,
        // stays in this class as mboundView2.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Views found through binding tags have those tags cleared once mapped, as do the root and
        // the title below.
        this.checkButton.setTag(null);
        this.delete.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidation bit. executeBindings tests the mask 0x3, so either
                // this bit or the bean bit 0x1 triggers a full write.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false; a BR.bean value that is not a ModelResponse throws
        // ClassCastException in the cast.
        if (BR.bean == variableId) {
            setBean((com.belvebex.modelclass.http.bean.ModelResponse) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Views are not touched here: the bean bit is ORed in under the lock, and the write happens on
     * the next executeBindings. Example: after construction the flags are 0x2; a setBean before
     * the first pass leaves 0x3, and one pass writes everything and resets them to 0.
     */
    public void setBean(@Nullable com.belvebex.modelclass.http.bean.ModelResponse Bean) {
        this.mBean = Bean;
        synchronized(this) {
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
            mDirtyFlags = 0;
        }
        // The bean is read once into a local, so all three values come from the same object even
        // if setBean runs meanwhile.
        com.belvebex.modelclass.http.bean.ModelResponse bean = mBean;
        boolean beanIsChecked = false;
        java.lang.String beanTitle = null;
        boolean beanCanDelete = false;
        int beanCanDeleteViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null bean keeps the defaults: unchecked, a null title and the delete icon
                // GONE. Example: canDelete true gives VISIBLE, and false gives GONE.
                if (bean != null) {
                    // read bean.isChecked
                    beanIsChecked = bean.isChecked;
                    // read bean.getTitle()
                    beanTitle = bean.getTitle();
                    // read bean.canDelete
                    beanCanDelete = bean.canDelete;
                }
                // read bean.canDelete ? View.VISIBLE : View.GONE
                beanCanDeleteViewVISIBLEViewGONE = ((beanCanDelete) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The check box and text adapters skip the write when the value already matches, so an
            // unchanged state does not fire the check listener.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkButton, beanIsChecked);
            this.delete.setVisibility(beanCanDeleteViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, beanTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}

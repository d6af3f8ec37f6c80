/*
 * Wires the shopping layout's buttons and checkbox to a MainShoppingFragment presenter.
 * mapBindings fills an 11-slot array from the root view, and the private constructor casts the
 * slots into fields and builds four listeners, each given this object and a source id.
 * invalidateAll sets dirty flag 0x2, and the next executeBindings attaches those listeners. The
 * callback methods dispatch on the source id, read mPresenter at that moment and call the matching
 * presenter method, or do nothing when it is null. The presenter can be replaced at any time
 * through setPresenter or setVariable.
 */
package com.belvebex.modelclass.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belvebex.modelclass.BR;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.generated.callback.OnCheckedChangeListener;
import com.belvebex.modelclass.generated.callback.OnClickListener;

public class FragmentMainShoppingBindingImpl extends FragmentMainShoppingBinding implements com.belvebex.modelclass.generated.callback.OnCheckedChangeListener.Listener, com.belvebex.modelclass.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 5 to 10 come from this table; slots 1 to 4, the views that get listeners, are not
        // listed here yet are still filled by mapBindings.
        sViewsWithIds.put(R.id.header, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
        sViewsWithIds.put(R.id.empty, 7);
        sViewsWithIds.put(R.id.tip, 8);
        sViewsWithIds.put(R.id.bottom, 9);
        sViewsWithIds.put(R.id.price, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView2;
    @NonNull
    private final android.widget.CheckBox mboundView3;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final CompoundButton.OnCheckedChangeListener mCallback3;
    private final View.OnClickListener mCallback4;

    public FragmentMainShoppingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size, from the root in slot 0 to price in slot 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentMainShoppingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, so the slot numbers jump; for example,
        // checkButton is slot 4 and editIcon is slot 1.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        // Tags are cleared only on slots 0 to 4; the views in slots 5 to 10 keep theirs.
        this.checkButton.setTag(null);
        this.editIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.CheckBox) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnCheckedChangeListener(this, 3);
        mCallback4 = new OnClickListener(this, 4);
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed: when the constructor calls this, it replaces the all-ones
                // starting value with 0x2, so the first pass attaches the listeners.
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
        // BR.presenter is the presenter, as notified in setPresenter. Any other id
        // returns false and is ignored.
        if (BR.presenter == variableId) {
            // The cast throws ClassCastException if the object is not a MainShoppingFragment; null
            // passes.
            setPresenter((com.belvebex.modelclass.fragment.MainShoppingFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable com.belvebex.modelclass.fragment.MainShoppingFragment Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // ORed so that a pending 0x2 from invalidateAll survives; 0x1 by itself leaves
            // executeBindings nothing to do.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so nothing is observed and this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock, so a flag set during the pass queues a new pass
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belvebex.modelclass.fragment.MainShoppingFragment presenter = mPresenter;
        // Example: after construction dirtyFlags is 0x2, so all four listeners are set; after
        // setPresenter alone it is 0x1 and this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            this.checkButton.setOnClickListener(mCallback4);
            this.editIcon.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
            // The null inverse listener means the checked state goes only to mCallback3 and is
            // written back to no variable.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView3, mCallback3, (androidx.databinding.InverseBindingListener)null);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // presenter
        com.belvebex.modelclass.fragment.MainShoppingFragment presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        presenterJavaLangObjectNull = (presenter) != (null);
        // A null presenter drops the event, though the box itself still changes state.
        if (presenterJavaLangObjectNull) {




            // callbackArg_1 is the box's new checked state, so ticking it passes true.
            presenter.onAllSelected(callbackArg_1);
        }
    }
    /**
     * sourceId is the id each click listener was built with; the views in slots 0 to 4 all had
     * their tags cleared.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        com.belvebex.modelclass.fragment.MainShoppingFragment presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull1 = false;





        // 1 is editIcon, 2 is mboundView2 and 4 is checkButton; 3 belongs to the checked-change
        // listener, and any other id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // presenter
                presenter = mPresenter;
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    // Each case reads mPresenter afresh and skips the call when it is null.
                    presenter.clickEdit();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // presenter
                presenter = mPresenter;
                // presenter != null
                presenterJavaLangObjectNull1 = (presenter) != (null);
                if (presenterJavaLangObjectNull1) {



                    presenter.clickShopping();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // presenter != null
                presenterJavaLangObjectNull = false;
                // presenter
                presenter = mPresenter;
                // presenter != null
                presenterJavaLangObjectNull1 = (presenter) != (null);


                // Both flags end up equal; only the first guards the call.
                presenterJavaLangObjectNull = presenterJavaLangObjectNull1;
                if (presenterJavaLangObjectNull) {
                    presenter.clickCheck();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): null
        flag mapping end*/
}

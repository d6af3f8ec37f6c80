/*
 * Holds typed references to the eight views of the fragment_main_shopping layout, along with a
 * bindable MainShoppingFragment presenter that the layout's listeners call. A concrete subclass
 * locates the views, passes them to the protected constructor and implements setPresenter.
 * getPresenter reads mPresenter back, and it stays null until a presenter is set. inflate and bind
 * create an instance from a new or an existing view, and overloads without a component use
 * DataBindingUtil's default one.
 */
package com.belvebex.modelclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.modelclass.R;
import com.belvebex.modelclass.fragment.MainShoppingFragment;

public abstract class FragmentMainShoppingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final Button checkButton;

  @NonNull
  public final TextView editIcon;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final TextView price;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tip;

  /**
   * Written by setPresenter; the listeners read it, and a null value makes them do nothing.
   */
  @Bindable
  protected MainShoppingFragment mPresenter;

  protected FragmentMainShoppingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottom, Button checkButton, TextView editIcon, LinearLayout empty,
      FrameLayout header, TextView price, RecyclerView recyclerView, TextView tip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottom = bottom;
    this.checkButton = checkButton;
    this.editIcon = editIcon;
    this.empty = empty;
    this.header = header;
    this.price = price;
    this.recyclerView = recyclerView;
    this.tip = tip;
  }

  /**
   * Implementations store the presenter and notify BR.presenter. Listeners read this field at
   * event time, not at bind time.
   */
  public abstract void setPresenter(@Nullable MainShoppingFragment presenter);

  /**
   * Returns null until setPresenter or setVariable has stored a presenter.
   */
  @Nullable
  public MainShoppingFragment getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static FragmentMainShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params; with true the inflated view is
    // added to root.
    return ViewDataBinding.<FragmentMainShoppingBinding>inflateInternal(inflater, R.layout.fragment_main_shopping, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, leaving the root view for the caller to attach.
    return ViewDataBinding.<FragmentMainShoppingBinding>inflateInternal(inflater, R.layout.fragment_main_shopping, null, false, component);
  }

  public static FragmentMainShoppingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainShoppingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_main_shopping layout; the cast narrows the base
    // result.
    return (FragmentMainShoppingBinding)bind(component, view, R.layout.fragment_main_shopping);
  }
}

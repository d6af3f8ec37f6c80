/*
 * Declares the binding for the item_shopping_cart layout: it exposes a CheckBox, two ImageViews
 * and a price TextView, and it keeps a ModelResponse bean that subclasses assign in setBean. The
 * static inflate and bind overloads all go through ViewDataBinding.inflateInternal or bind with
 * this layout id. Overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.belvebex.modelclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.bean.ModelResponse;

public abstract class ItemShoppingCartBinding extends ViewDataBinding {
  public final CheckBox checkButton;

  public final ImageView delete;

  public final ImageView image;

  public final TextView price;

  /**
   * The bean is read back through getBean and written by a subclass's setBean. The annotation ties
   * it to the BR.bean property.
   */
  @Bindable
  protected ModelResponse mBean;

  /**
   * The four views arrive already found and cast by the subclass. This constructor only stores
   * them in the final fields.
   */
  protected ItemShoppingCartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkButton, ImageView delete, ImageView image, TextView price) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkButton = checkButton;
    this.delete = delete;
    this.image = image;
    this.price = price;
  }

  /**
   * Subclasses decide how the bean reaches the views. This class only declares the setter.
   */
  public abstract void setBean(@Nullable ModelResponse bean);

  @Nullable
  public ModelResponse getBean() {
    return this.mBean;
  }

  @NonNull
  public static ItemShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and forwards, keeping a single inflation path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemShoppingCartBinding>inflateInternal(inflater, R.layout.item_shopping_cart, root, attachToRoot, component);
  }

  @NonNull
  public static ItemShoppingCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root view that the caller must
    // attach.
    return ViewDataBinding.<ItemShoppingCartBinding>inflateInternal(inflater, R.layout.item_shopping_cart, null, false, component);
  }

  public static ItemShoppingCartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShoppingCartBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the looked-up binding of a view inflated from item_shopping_cart to this class.
    return (ItemShoppingCartBinding)bind(component, view, R.layout.item_shopping_cart);
  }
}

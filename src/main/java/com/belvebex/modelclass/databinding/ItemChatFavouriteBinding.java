/*
 * Declares the binding for the item_chat_favourite layout: it holds one ImageView, icon, and a
 * FansAndFollowResponse bean whose setter is left to ItemChatFavouriteBindingImpl. Every inflate
 * and bind overload uses this layout's id, either with the caller's component or with
 * DataBindingUtil.getDefaultComponent().
 */
package com.belvebex.modelclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.bean.FansAndFollowResponse;

public abstract class ItemChatFavouriteBinding extends ViewDataBinding {
  public final ImageView icon;

  /**
   * This is set by the subclass's setBean and exposed through getBean. Its nickname is what the
   * row displays.
   */
  @Bindable
  protected FansAndFollowResponse mBean;

  /**
   * The implementation supplies 0 for _localFieldCount, since no observable fields are watched.
   */
  protected ItemChatFavouriteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
  }

  public abstract void setBean(@Nullable FansAndFollowResponse bean);

  @Nullable
  public FansAndFollowResponse getBean() {
    return this.mBean;
  }

  @NonNull
  public static ItemChatFavouriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component-taking overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatFavouriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemChatFavouriteBinding>inflateInternal(inflater, R.layout.item_chat_favourite, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChatFavouriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatFavouriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attachment, so the returned root is free for the caller to add.
    return ViewDataBinding.<ItemChatFavouriteBinding>inflateInternal(inflater, R.layout.item_chat_favourite, null, false, component);
  }

  public static ItemChatFavouriteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatFavouriteBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds the binding of a view inflated from item_chat_favourite and casts it to this class.
    return (ItemChatFavouriteBinding)bind(component, view, R.layout.item_chat_favourite);
  }
}

/*
 * Holds typed, final references to the six views of the item_chat layout, among them two
 * ImageViews, a FrameLayout and TextViews for msg, lastTime and unReadCount, plus a bindable
 * ChatListApi.ChatBean. A concrete subclass finds the views, passes them to the protected
 * constructor and implements setBean. getBean returns whatever mBean holds, which is null before a
 * bean is set. inflate creates a new item view and bind wraps an existing one; overloads lacking a
 * component use DataBindingUtil's default one.
 */
package com.belvebex.modelclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.api.ChatListApi;

public abstract class ItemChatBinding extends ViewDataBinding {
  @NonNull
  public final ImageView delete;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout item;

  @NonNull
  public final TextView lastTime;

  @NonNull
  public final TextView msg;

  @NonNull
  public final TextView unReadCount;

  /**
   * The bean this item shows; the subclass's setBean is what fills it.
   */
  @Bindable
  protected ChatListApi.ChatBean mBean;

  protected ItemChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView delete, ImageView image, FrameLayout item, TextView lastTime, TextView msg,
      TextView unReadCount) {
    // Views arrive already located in the inflated item; as final fields they are set only here.
    super(_bindingComponent, _root, _localFieldCount);
    this.delete = delete;
    this.image = image;
    this.item = item;
    this.lastTime = lastTime;
    this.msg = msg;
    this.unReadCount = unReadCount;
  }

  public abstract void setBean(@Nullable ChatListApi.ChatBean bean);

  @Nullable
  public ChatListApi.ChatBean getBean() {
    // Gives back the last bean stored, without copying it.
    return mBean;
  }

  @NonNull
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout params and the item view is returned
    // unattached.
    return ViewDataBinding.<ItemChatBinding>inflateInternal(inflater, R.layout.item_chat, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root's XML layout params have no parent to apply against.
    return ViewDataBinding.<ItemChatBinding>inflateInternal(inflater, R.layout.item_chat, null, false, component);
  }

  public static ItemChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_chat layout; the cast narrows the base result to this
    // type.
    return (ItemChatBinding)bind(component, view, R.layout.item_chat);
  }
}

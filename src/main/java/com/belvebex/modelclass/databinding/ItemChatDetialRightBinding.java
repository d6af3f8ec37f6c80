/*
 * Declares the binding for the item_chat_detial_right layout: four child views plus a
 * ChatGetApi.Chats bean, with setBean left to ItemChatDetialRightBindingImpl. The static inflate
 * and bind overloads all resolve through ViewDataBinding.inflateInternal or bind with this
 * layout's id. Versions that take no component supply DataBindingUtil.getDefaultComponent().
 */
package com.belvebex.modelclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.api.ChatGetApi;

public abstract class ItemChatDetialRightBinding extends ViewDataBinding {
  public final ImageView rightContentImage;

  public final TextView rightText;

  public final ImageView rightimage;

  public final TextView time;

  /**
   * This holds the bean shown by the row. getBean returns it, the subclass's setBean replaces it,
   * and BR.bean names it for listeners.
   */
  @Bindable
  protected ChatGetApi.Chats mBean;

  /**
   * The implementation passes 0 for _localFieldCount because it observes no fields.
   */
  protected ItemChatDetialRightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView rightContentImage, TextView rightText, ImageView rightimage, TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rightContentImage = rightContentImage;
    this.rightText = rightText;
    this.rightimage = rightimage;
    this.time = time;
  }

  /**
   * Implementations only record the bean and schedule a rebind. Views change later in
   * executeBindings.
   */
  public abstract void setBean(@Nullable ChatGetApi.Chats bean);

  @Nullable
  public ChatGetApi.Chats getBean() {
    return this.mBean;
  }

  @NonNull
  public static ItemChatDetialRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the overload that takes an explicit component, so all parented inflation goes
    // through one call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatDetialRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemChatDetialRightBinding>inflateInternal(inflater, R.layout.item_chat_detial_right, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChatDetialRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatDetialRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller must attach the returned root view
    // itself.
    return ViewDataBinding.<ItemChatDetialRightBinding>inflateInternal(inflater, R.layout.item_chat_detial_right, null, false, component);
  }

  public static ItemChatDetialRightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatDetialRightBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from item_chat_detial_right and casts the looked-up binding to this
    // class.
    return (ItemChatDetialRightBinding)bind(component, view, R.layout.item_chat_detial_right);
  }
}

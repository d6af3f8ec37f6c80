/*
 * Declares the binding for the item_chat_detial_left layout: it keeps the four child views and a
 * ChatGetApi.Chats bean, and it leaves setBean to ItemChatDetialLeftBindingImpl. Each inflate and
 * bind overload ends in ViewDataBinding.inflateInternal or bind with this layout's id. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent().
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

public abstract class ItemChatDetialLeftBinding extends ViewDataBinding {
  public final ImageView leftContentImage;

  public final TextView leftText;

  public final ImageView leftimage;

  public final TextView time;

  /**
   * The bean is read through getBean and written by the subclass's setBean. The annotation ties it
   * to the BR.bean property id.
   */
  @Bindable
  protected ChatGetApi.Chats mBean;

  /**
   * _localFieldCount is the number of observable fields the binding tracks. The implementation
   * shown passes 0.
   */
  protected ItemChatDetialLeftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftContentImage, TextView leftText, ImageView leftimage, TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftContentImage = leftContentImage;
    this.leftText = leftText;
    this.leftimage = leftimage;
    this.time = time;
  }

  /**
   * The implementation stores the bean, marks it dirty and schedules a rebind. It does not write
   * views immediately.
   */
  public abstract void setBean(@Nullable ChatGetApi.Chats bean);

  @Nullable
  public ChatGetApi.Chats getBean() {
    return this.mBean;
  }

  @NonNull
  public static ItemChatDetialLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload so the layout id and inflation path stay in one
    // place.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatDetialLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemChatDetialLeftBinding>inflateInternal(inflater, R.layout.item_chat_detial_left, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChatDetialLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatDetialLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated view comes back without being
    // added to any container.
    return ViewDataBinding.<ItemChatDetialLeftBinding>inflateInternal(inflater, R.layout.item_chat_detial_left, null, false, component);
  }

  public static ItemChatDetialLeftBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatDetialLeftBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for a view already inflated from item_chat_detial_left and casts the
    // superclass's result to this type.
    return (ItemChatDetialLeftBinding)bind(component, view, R.layout.item_chat_detial_left);
  }
}

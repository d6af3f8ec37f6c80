/*
 * Holds typed, final references to the four views of the activity_chat_favourite layout: an
 * ImageView, the top RelativeLayout, a RecyclerView and a title TextView. inflate builds the
 * layout and bind wraps a view already inflated from it. In both cases a concrete subclass locates
 * the views and hands them to the protected constructor. Overloads without a component use
 * DataBindingUtil's default one. No variables are declared, so the class only exposes views.
 */
package com.belvebex.modelclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.modelclass.R;

public abstract class ActivityChatFavouriteBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSearchBack;

  @NonNull
  public final RelativeLayout llSearchTop;

  @NonNull
  public final RecyclerView recyclerSearchHot;

  @NonNull
  public final TextView title;

  /**
   * Views arrive already found in the inflated tree; being final, the fields are assigned only
   * here.
   */
  protected ActivityChatFavouriteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSearchBack, RelativeLayout llSearchTop, RecyclerView recyclerSearchHot,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSearchBack = ivSearchBack;
    this.llSearchTop = llSearchTop;
    this.recyclerSearchHot = recyclerSearchHot;
    this.title = title;
  }

  @NonNull
  public static ActivityChatFavouriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChatFavouriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout params and the view is returned unattached;
    // with true it is added to root.
    return ViewDataBinding.<ActivityChatFavouriteBinding>inflateInternal(inflater, R.layout.activity_chat_favourite, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChatFavouriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChatFavouriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the caller must attach the returned root view itself.
    return ViewDataBinding.<ActivityChatFavouriteBinding>inflateInternal(inflater, R.layout.activity_chat_favourite, null, false, component);
  }

  public static ActivityChatFavouriteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChatFavouriteBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_chat_favourite layout; the cast narrows the base
    // result to this type.
    return (ActivityChatFavouriteBinding)bind(component, view, R.layout.activity_chat_favourite);
  }
}

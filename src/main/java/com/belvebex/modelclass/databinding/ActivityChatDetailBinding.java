/*
 * Gives typed, final references to the eleven views of the activity_chat_detail layout, among them
 * the message EditText, a RecyclerView inside a SmartRefreshLayout and the top RelativeLayout.
 * Callers get an instance from inflate, which builds the layout, or from bind, which wraps a view
 * already inflated from it. Either way a concrete subclass finds the views and passes them to the
 * protected constructor. Each overload without a component argument forwards to its deprecated
 * twin with DataBindingUtil's default component. The layout declares no variables, so the class
 * only exposes views.
 */
package com.belvebex.modelclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.modelclass.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ActivityChatDetailBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout inputPanel;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivSearchBack;

  @NonNull
  public final RelativeLayout llSearchTop;

  @NonNull
  public final EditText msg;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView noChat;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView status;

  @NonNull
  public final LinearLayout tips;

  /**
   * Receives views already located in the inflated tree; since the fields are final, this is the
   * only place they are set.
   */
  protected ActivityChatDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout inputPanel, ImageView ivPhone, ImageView ivSearchBack,
      RelativeLayout llSearchTop, EditText msg, TextView name, TextView noChat,
      RecyclerView recyclerView, SmartRefreshLayout refreshLayout, TextView status,
      LinearLayout tips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputPanel = inputPanel;
    this.ivPhone = ivPhone;
    this.ivSearchBack = ivSearchBack;
    this.llSearchTop = llSearchTop;
    this.msg = msg;
    this.name = name;
    this.noChat = noChat;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.status = status;
    this.tips = tips;
  }

  @NonNull
  public static ActivityChatDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component from DataBindingUtil, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChatDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the new view comes back
    // unattached; with true it is added to root.
    return ViewDataBinding.<ActivityChatDetailBinding>inflateInternal(inflater, R.layout.activity_chat_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChatDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChatDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root view itself.
    return ViewDataBinding.<ActivityChatDetailBinding>inflateInternal(inflater, R.layout.activity_chat_detail, null, false, component);
  }

  public static ActivityChatDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChatDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_chat_detail layout; the cast narrows the base class
    // result to this type.
    return (ActivityChatDetailBinding)bind(component, view, R.layout.activity_chat_detail);
  }
}

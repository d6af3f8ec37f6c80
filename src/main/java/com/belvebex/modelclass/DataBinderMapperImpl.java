/*
 * Turns the root view of an inflated layout into its generated binding object, for eight layouts.
 * getDataBinder maps the resource layout id through INTERNAL_LAYOUT_ID_LOOKUP to a small local
 * index. It then checks the root view's tag string before constructing the matching BindingImpl
 * class. getLayoutId runs the other way, from that tag string back to the resource id via
 * InnerLayoutIdLookup, and convertBrIdToString turns BR ids back into variable names. All tables
 * are static and filled once in static initializers, so they must stay in step with each other and
 * with BR.
 */
package com.belvebex.modelclass;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can only
   * mean an unknown layout id.
   */
  private static final int LAYOUT_ACTIVITYCHATDETAIL = 1;

  private static final int LAYOUT_ACTIVITYCHATFAVOURITE = 2;

  private static final int LAYOUT_FRAGMENTMAINSHOPPING = 3;

  private static final int LAYOUT_ITEMCHAT = 4;

  private static final int LAYOUT_ITEMCHATDETIALLEFT = 5;

  private static final int LAYOUT_ITEMCHATDETIALRIGHT = 6;

  private static final int LAYOUT_ITEMCHATFAVOURITE = 7;

  private static final int LAYOUT_ITEMSHOPPINGCART = 8;

  /**
   * Maps R.layout resource ids to the local indexes above, sized for the eight entries put in the
   * static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvebex.modelclass.R.layout.activity_chat_detail, LAYOUT_ACTIVITYCHATDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvebex.modelclass.R.layout.activity_chat_favourite, LAYOUT_ACTIVITYCHATFAVOURITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvebex.modelclass.R.layout.fragment_main_shopping, LAYOUT_FRAGMENTMAINSHOPPING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvebex.modelclass.R.layout.item_chat, LAYOUT_ITEMCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvebex.modelclass.R.layout.item_chat_detial_left, LAYOUT_ITEMCHATDETIALLEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvebex.modelclass.R.layout.item_chat_detial_right, LAYOUT_ITEMCHATDETIALRIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvebex.modelclass.R.layout.item_chat_favourite, LAYOUT_ITEMCHATFAVOURITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belvebex.modelclass.R.layout.item_shopping_cart, LAYOUT_ITEMSHOPPINGCART);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id gives 0 here and falls through to the null return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag names the layout and its variant; a missing tag is a hard error rather
      // than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: layoutId R.layout.item_chat gives index 4, and the tag must then equal
      // "layout/item_chat_0"; any other tag throws rather than building a binding over the wrong
      // view tree.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHATDETAIL: {
          if ("layout/activity_chat_detail_0".equals(tag)) {
            return new com.belvebex.modelclass.databinding.ActivityChatDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHATFAVOURITE: {
          if ("layout/activity_chat_favourite_0".equals(tag)) {
            return new com.belvebex.modelclass.databinding.ActivityChatFavouriteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat_favourite is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINSHOPPING: {
          if ("layout/fragment_main_shopping_0".equals(tag)) {
            return new com.belvebex.modelclass.databinding.FragmentMainShoppingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_shopping is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHAT: {
          if ("layout/item_chat_0".equals(tag)) {
            return new com.belvebex.modelclass.databinding.ItemChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATDETIALLEFT: {
          if ("layout/item_chat_detial_left_0".equals(tag)) {
            return new com.belvebex.modelclass.databinding.ItemChatDetialLeftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_detial_left is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATDETIALRIGHT: {
          if ("layout/item_chat_detial_right_0".equals(tag)) {
            return new com.belvebex.modelclass.databinding.ItemChatDetialRightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_detial_right is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATFAVOURITE: {
          if ("layout/item_chat_favourite_0".equals(tag)) {
            return new com.belvebex.modelclass.databinding.ItemChatFavouriteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_favourite is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHOPPINGCART: {
          if ("layout/item_shopping_cart_0".equals(tag)) {
            return new com.belvebex.modelclass.databinding.ItemShoppingCartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_shopping_cart is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup is done.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout this only checks that views[0] has a tag; every path through this method
    // returns null or throws.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, matching the absent-key convention used for local
    // indexes.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/item_shopping_cart_0" yields R.layout.item_shopping_cart; the table is
    // built on first use of InnerLayoutIdLookup.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id not put in InnerBrLookup, so only 0, 1 and 2 map to
    // names; for example 2 gives "presenter".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns a new one-element list holding the base-adapters library's mapper; this class
    // declares no other mapper dependency.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Each string here matches the name of the BR constant with the same value, so a change to BR
   * must be mirrored here.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "bean");
      sKeys.put(2, "presenter");
    }
  }

  /**
   * Keys are the same tag strings getDataBinder compares against, so the two places must change
   * together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_chat_detail_0", com.belvebex.modelclass.R.layout.activity_chat_detail);
      sKeys.put("layout/activity_chat_favourite_0", com.belvebex.modelclass.R.layout.activity_chat_favourite);
      sKeys.put("layout/fragment_main_shopping_0", com.belvebex.modelclass.R.layout.fragment_main_shopping);
      sKeys.put("layout/item_chat_0", com.belvebex.modelclass.R.layout.item_chat);
      sKeys.put("layout/item_chat_detial_left_0", com.belvebex.modelclass.R.layout.item_chat_detial_left);
      sKeys.put("layout/item_chat_detial_right_0", com.belvebex.modelclass.R.layout.item_chat_detial_right);
      sKeys.put("layout/item_chat_favourite_0", com.belvebex.modelclass.R.layout.item_chat_favourite);
      sKeys.put("layout/item_shopping_cart_0", com.belvebex.modelclass.R.layout.item_shopping_cart);
    }
  }
}

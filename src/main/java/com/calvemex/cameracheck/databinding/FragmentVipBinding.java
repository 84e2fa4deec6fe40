/*
 * Binds the fragment_vip layout, a LinearLayout root holding btnBuy, gvBuyItems and ivBtnFree,
 * which VipViewManager fills. bind finds the three views by id in that order and throws with the
 * first missing id's resource name. inflate always goes through bind, so each returned binding has
 * all three.
 */
package com.calvemex.cameracheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvemex.cameracheck.R;

/**
 * View binding for the fragment_vip layout with a LinearLayout root; activity_vip includes it as
 * frament.
 */
public final class FragmentVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBuy;

  /**
   * VipViewManager sets this grid's adapter and click listener and may hide btnBuy; the binding
   * itself only holds the views.
   */
  @NonNull
  public final GridView gvBuyItems;

  @NonNull
  public final ImageView ivBtnFree;

  private FragmentVipBinding(@NonNull LinearLayout rootView, @NonNull Button btnBuy,
      @NonNull GridView gvBuyItems, @NonNull ImageView ivBtnFree) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.gvBuyItems = gvBuyItems;
    this.ivBtnFree = ivBtnFree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent but not attached; when attachToParent is true the addView below
    // attaches it once.
    View root = inflater.inflate(R.layout.fragment_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.btn_buy;
      Button btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.gv_buy_items;
      GridView gvBuyItems = ViewBindings.findChildViewById(rootView, id);
      if (gvBuyItems == null) {
        break missingId;
      }

      id = R.id.iv_btn_free;
      ImageView ivBtnFree = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnFree == null) {
        break missingId;
      }

      // The root cast must match LinearLayout, the type getRoot returns.
      return new FragmentVipBinding((LinearLayout) rootView, btnBuy, gvBuyItems, ivBtnFree);
    }
    // getResourceName gives the package-qualified name, so the message reads like a layout id
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

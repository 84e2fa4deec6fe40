/*
 * Looks up appBarMenu, appBarTitle, appBarVip and toolbar in an inflated app_bar_main layout and
 * keeps them in final fields next to the LinearLayout root. Both inflate overloads inflate without
 * attaching, add the root to the parent themselves when asked, and then hand it to bind, which can
 * also be called on a view inflated elsewhere. A missing view makes bind throw before any binding
 * is built, so every binding that exists holds all four views.
 */
package com.calvemex.cameracheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvemex.cameracheck.R;

/**
 * View binding for the app_bar_main layout; the nav host is a fragment tag, so it has no field.
 */
public final class AppBarMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appBarMenu;

  @NonNull
  public final TextView appBarTitle;

  @NonNull
  public final ImageView appBarVip;

  @NonNull
  public final Toolbar toolbar;

  private AppBarMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView appBarMenu,
      @NonNull TextView appBarTitle, @NonNull ImageView appBarVip, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarMenu = appBarMenu;
    this.appBarTitle = appBarTitle;
    this.appBarVip = appBarVip;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the layout's own root rather
    // than the parent, which is what bind casts.
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    // Each lookup sets id before searching, so on a break id names the view that was not found,
    // and no later view is searched.
    missingId: {
      id = R.id.app_bar_menu;
      ImageView appBarMenu = ViewBindings.findChildViewById(rootView, id);
      if (appBarMenu == null) {
        break missingId;
      }

      id = R.id.app_bar_title;
      TextView appBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (appBarTitle == null) {
        break missingId;
      }

      id = R.id.app_bar_vip;
      ImageView appBarVip = ViewBindings.findChildViewById(rootView, id);
      if (appBarVip == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root throws
      // ClassCastException here.
      return new AppBarMainBinding((LinearLayout) rootView, appBarMenu, appBarTitle, appBarVip,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

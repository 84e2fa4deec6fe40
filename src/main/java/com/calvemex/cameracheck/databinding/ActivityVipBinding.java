/*
 * Holds the views of the VIP screen layout: a back image, a title, a toolbar and an included
 * layout wrapped in its own FragmentVipBinding. bind looks them up by id in a fixed order from the
 * root passed in by inflate, and the first one absent is named in a NullPointerException. The
 * ConstraintLayout root is cast only after all are found.
 */
package com.calvemex.cameracheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvemex.cameracheck.R;

public final class ActivityVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appBarBack;

  @NonNull
  public final TextView appBarTitle;

  /**
   * A nested holder for the included layout, not a view; the included layout's views are reached
   * through this field's own members.
   */
  @NonNull
  public final FragmentVipBinding frament;

  @NonNull
  public final ConstraintLayout viToolbar;

  private ActivityVipBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appBarBack,
      @NonNull TextView appBarTitle, @NonNull FragmentVipBinding frament,
      @NonNull ConstraintLayout viToolbar) {
    this.rootView = rootView;
    this.appBarBack = appBarBack;
    this.appBarTitle = appBarTitle;
    this.frament = frament;
    this.viToolbar = viToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.app_bar_back;
      ImageView appBarBack = ViewBindings.findChildViewById(rootView, id);
      if (appBarBack == null) {
        break missingId;
      }

      id = R.id.app_bar_title;
      TextView appBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (appBarTitle == null) {
        break missingId;
      }

      id = R.id.frament;
      // Taken as plain View because it is only passed on. FragmentVipBinding.bind receives the
      // included layout's root before vi_toolbar is checked, so the nested bind runs even when
      // vi_toolbar turns out missing.
      View frament = ViewBindings.findChildViewById(rootView, id);
      if (frament == null) {
        break missingId;
      }
      FragmentVipBinding binding_frament = FragmentVipBinding.bind(frament);

      id = R.id.vi_toolbar;
      ConstraintLayout viToolbar = ViewBindings.findChildViewById(rootView, id);
      if (viToolbar == null) {
        break missingId;
      }

      return new ActivityVipBinding((ConstraintLayout) rootView, appBarBack, appBarTitle,
          binding_frament, viToolbar);
    }
    // Example: if frament is absent, id holds that id when the break runs, so
    // FragmentVipBinding.bind is never called and vi_toolbar is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

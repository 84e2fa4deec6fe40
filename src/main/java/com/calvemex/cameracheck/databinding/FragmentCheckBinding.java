/*
 * Binds the fragment_check layout. bind finds clCheckTip, glList, ivIcon, tipProgress and tvTopTip
 * under a ConstraintLayout root, in that order, and keeps them in final fields. Both inflate
 * overloads inflate without attaching, add the root to the parent on request, and route through
 * bind, so every path applies the same checks. The first id not found stops the search and is
 * turned into its resource name for the exception.
 */
package com.calvemex.cameracheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvemex.cameracheck.R;

/**
 * View binding for the fragment_check layout; the grid's included cells have no ids, so they are
 * reached through glList's children.
 */
public final class FragmentCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCheckTip;

  @NonNull
  public final GridLayout glList;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tipProgress;

  @NonNull
  public final TextView tvTopTip;

  private FragmentCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCheckTip, @NonNull GridLayout glList, @NonNull ImageView ivIcon,
      @NonNull TextView tipProgress, @NonNull TextView tvTopTip) {
    this.rootView = rootView;
    this.clCheckTip = clCheckTip;
    this.glList = glList;
    this.ivIcon = ivIcon;
    this.tipProgress = tipProgress;
    this.tvTopTip = tvTopTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the root gets layout parameters from it, while attaching is
    // left to the addView below.
    View root = inflater.inflate(R.layout.fragment_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    // The labelled block is a single exit: every break falls through to the lookup of the failed
    // id's name, while full success returns from inside the block.
    missingId: {
      id = R.id.cl_check_tip;
      ConstraintLayout clCheckTip = ViewBindings.findChildViewById(rootView, id);
      if (clCheckTip == null) {
        break missingId;
      }

      id = R.id.gl_list;
      GridLayout glList = ViewBindings.findChildViewById(rootView, id);
      if (glList == null) {
        break missingId;
      }

      // The grid cells also hold an iv_icon; the tip's comes first in the layout, so it is found.
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tip_progress;
      TextView tipProgress = ViewBindings.findChildViewById(rootView, id);
      if (tipProgress == null) {
        break missingId;
      }

      id = R.id.tv_top_tip;
      TextView tvTopTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTip == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout, the type getRoot returns.
      return new FragmentCheckBinding((ConstraintLayout) rootView, clCheckTip, glList, ivIcon,
          tipProgress, tvTopTip);
    }
    // getResourceName gives the package-qualified name of the id, so the message names the view in
    // the layout rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

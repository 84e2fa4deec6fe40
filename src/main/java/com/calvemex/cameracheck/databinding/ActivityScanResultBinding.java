/*
 * Holds the views of the scan result layout, whose root is a ConstraintLayout, as final fields.
 * Either inflate overload builds the layout without attaching it through the inflater and passes
 * the root to bind. bind looks up twelve views by id in a fixed order and builds the holder only
 * if every one is found. Otherwise the first missing id is named in a NullPointerException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvemex.cameracheck.R;

public final class ActivityScanResultBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appBarBack;

  @NonNull
  public final TextView appBarTitle;

  @NonNull
  public final TextView btnRescan;

  @NonNull
  public final ConstraintLayout clRiskTip;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RecyclerView listDevices;

  @NonNull
  public final TextView tvGoCheck;

  @NonNull
  public final TextView tvRiskCount;

  @NonNull
  public final TextView tvSafeCount;

  @NonNull
  public final TextView tvUnknownCount;

  @NonNull
  public final ConstraintLayout viToolbar;

  @NonNull
  public final ConstraintLayout viTopInfo;

  /**
   * Reached only from bind after all twelve lookups succeed, so each field is non-null.
   */
  private ActivityScanResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView appBarBack, @NonNull TextView appBarTitle, @NonNull TextView btnRescan,
      @NonNull ConstraintLayout clRiskTip, @NonNull ImageView ivIcon,
      @NonNull RecyclerView listDevices, @NonNull TextView tvGoCheck, @NonNull TextView tvRiskCount,
      @NonNull TextView tvSafeCount, @NonNull TextView tvUnknownCount,
      @NonNull ConstraintLayout viToolbar, @NonNull ConstraintLayout viTopInfo) {
    this.rootView = rootView;
    this.appBarBack = appBarBack;
    this.appBarTitle = appBarTitle;
    this.btnRescan = btnRescan;
    this.clRiskTip = clRiskTip;
    this.ivIcon = ivIcon;
    this.listDevices = listDevices;
    this.tvGoCheck = tvGoCheck;
    this.tvRiskCount = tvRiskCount;
    this.tvSafeCount = tvSafeCount;
    this.tvUnknownCount = tvUnknownCount;
    this.viToolbar = viToolbar;
    this.viTopInfo = viTopInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, so root is the layout's own root even when parent is
    // given, and parent only provides layout parameters. Attaching is done by addView, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_scan_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanResultBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    // Success returns from inside the block; only a break reaches the code below, with id still
    // set to the failed lookup.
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

      id = R.id.btn_rescan;
      TextView btnRescan = ViewBindings.findChildViewById(rootView, id);
      if (btnRescan == null) {
        break missingId;
      }

      id = R.id.cl_risk_tip;
      ConstraintLayout clRiskTip = ViewBindings.findChildViewById(rootView, id);
      if (clRiskTip == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.list_devices;
      // As with every lookup here, the result is cast to the declared type on assignment. An
      // element of another class at list_devices throws ClassCastException rather than being
      // reported as missing.
      RecyclerView listDevices = ViewBindings.findChildViewById(rootView, id);
      if (listDevices == null) {
        break missingId;
      }

      id = R.id.tv_go_check;
      TextView tvGoCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvGoCheck == null) {
        break missingId;
      }

      id = R.id.tv_risk_count;
      TextView tvRiskCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRiskCount == null) {
        break missingId;
      }

      id = R.id.tv_safe_count;
      TextView tvSafeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSafeCount == null) {
        break missingId;
      }

      id = R.id.tv_unknown_count;
      TextView tvUnknownCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnknownCount == null) {
        break missingId;
      }

      id = R.id.vi_toolbar;
      ConstraintLayout viToolbar = ViewBindings.findChildViewById(rootView, id);
      if (viToolbar == null) {
        break missingId;
      }

      id = R.id.vi_top_info;
      ConstraintLayout viTopInfo = ViewBindings.findChildViewById(rootView, id);
      if (viTopInfo == null) {
        break missingId;
      }

      // The root is cast only now, after all lookups; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityScanResultBinding((ConstraintLayout) rootView, appBarBack, appBarTitle,
          btnRescan, clRiskTip, ivIcon, listDevices, tvGoCheck, tvRiskCount, tvSafeCount,
          tvUnknownCount, viToolbar, viTopInfo);
    }
    // Example: with cl_risk_tip absent, the three lookups before it succeed, id is set to
    // cl_risk_tip, and the break skips the remaining eight. The message then names
    // package:id/cl_risk_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

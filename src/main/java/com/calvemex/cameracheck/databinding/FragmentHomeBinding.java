/*
 * Binds the fragment_home layout, whose root is a ConstraintLayout, to twelve final fields ranging
 * from plain Views and TextViews to a FrameLayout, a ProgressBar and a HomeScanView. inflate
 * inflates without attaching, attaches on request, and passes the root to bind, which finds each
 * child by id in a fixed order. The search stops at the first id it cannot find and throws with
 * that id's resource name, so no binding with a null field is handed out. Callers reach the views
 * through the fields and the root through getRoot.
 */
package com.calvemex.cameracheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvemex.cameracheck.R;
import com.calvemex.cameracheck.ui.home.HomeScanView;

/**
 * View binding for the fragment_home layout with a ConstraintLayout root; all twelve children are
 * required.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so only View members can be called on it without a cast.
   */
  @NonNull
  public final View btnMenuStart;

  @NonNull
  public final ImageView ivScanBtn;

  @NonNull
  public final ImageView ivScanning;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final ProgressBar pbScanning;

  @NonNull
  public final TextView textBottomTip;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textTitleSub;

  @NonNull
  public final TextView tvScanBtnTxt;

  @NonNull
  public final TextView tvScanRestart;

  @NonNull
  public final TextView tvScanTip;

  /**
   * If the view under vi_scanning_points is of another class, the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final HomeScanView viScanningPoints;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull View btnMenuStart,
      @NonNull ImageView ivScanBtn, @NonNull ImageView ivScanning, @NonNull FrameLayout layoutAd,
      @NonNull ProgressBar pbScanning, @NonNull TextView textBottomTip, @NonNull TextView textTitle,
      @NonNull TextView textTitleSub, @NonNull TextView tvScanBtnTxt,
      @NonNull TextView tvScanRestart, @NonNull TextView tvScanTip,
      @NonNull HomeScanView viScanningPoints) {
    this.rootView = rootView;
    this.btnMenuStart = btnMenuStart;
    this.ivScanBtn = ivScanBtn;
    this.ivScanning = ivScanning;
    this.layoutAd = layoutAd;
    this.pbScanning = pbScanning;
    this.textBottomTip = textBottomTip;
    this.textTitle = textTitle;
    this.textTitleSub = textTitleSub;
    this.tvScanBtnTxt = tvScanBtnTxt;
    this.tvScanRestart = tvScanRestart;
    this.tvScanTip = tvScanTip;
    this.viScanningPoints = viScanningPoints;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and takes no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with its parent for layout parameters but not attached, leaving
    // attaching to the addView below; attaching in both places would add the view twice.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    // id is written before each lookup, so when a break leaves the block it still holds the id of
    // the missing view; e.g. if iv_scanning is absent, btn_menu_start and iv_scan_btn have been
    // found and the error names iv_scanning.
    missingId: {
      id = R.id.btn_menu_start;
      View btnMenuStart = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuStart == null) {
        break missingId;
      }

      id = R.id.iv_scan_btn;
      ImageView ivScanBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivScanBtn == null) {
        break missingId;
      }

      id = R.id.iv_scanning;
      ImageView ivScanning = ViewBindings.findChildViewById(rootView, id);
      if (ivScanning == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      FrameLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.pb_scanning;
      ProgressBar pbScanning = ViewBindings.findChildViewById(rootView, id);
      if (pbScanning == null) {
        break missingId;
      }

      id = R.id.text_bottom_tip;
      TextView textBottomTip = ViewBindings.findChildViewById(rootView, id);
      if (textBottomTip == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_title_sub;
      TextView textTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (textTitleSub == null) {
        break missingId;
      }

      id = R.id.tv_scan_btn_txt;
      TextView tvScanBtnTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvScanBtnTxt == null) {
        break missingId;
      }

      id = R.id.tv_scan_restart;
      TextView tvScanRestart = ViewBindings.findChildViewById(rootView, id);
      if (tvScanRestart == null) {
        break missingId;
      }

      id = R.id.tv_scan_tip;
      TextView tvScanTip = ViewBindings.findChildViewById(rootView, id);
      if (tvScanTip == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all twelve views were found.
      id = R.id.vi_scanning_points;
      HomeScanView viScanningPoints = ViewBindings.findChildViewById(rootView, id);
      if (viScanningPoints == null) {
        break missingId;
      }

      return new FragmentHomeBinding((ConstraintLayout) rootView, btnMenuStart, ivScanBtn,
          ivScanning, layoutAd, pbScanning, textBottomTip, textTitle, textTitleSub, tvScanBtnTxt,
          tvScanRestart, tvScanTip, viScanningPoints);
    }
    // Only reached through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Looks up the views of the camera check screen layout once and holds them as final fields, so an
 * activity can reach them without repeated id searches. Either inflate overload builds the layout
 * and passes its root to bind. bind looks up eighteen child views by id in a fixed order and
 * builds the holder only when all are present. The first view not found ends the search and is
 * named in a NullPointerException. The root must be a DrawerLayout, and it also serves as the
 * drawerLayout field.
 */
package com.calvemex.cameracheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvemex.cameracheck.R;
import com.calvemex.cameracheck.camera.AutoFitTextureView;

public final class ActivityCameraCheckBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed through getRoot; it is the same object as drawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView appBarBack;

  @NonNull
  public final ImageView appBarList;

  @NonNull
  public final TextView appBarTitle;

  @NonNull
  public final TextView cameraBottomStart;

  @NonNull
  public final AutoFitTextureView cameraSurfaceView;

  @NonNull
  public final TextView cameraTips;

  /**
   * Not looked up by id: bind fills it with the root view itself, so this field and getRoot()
   * return one object.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivPopBg;

  @NonNull
  public final ListView listRightDrawer;

  @NonNull
  public final ProgressBar pbScanning;

  @NonNull
  public final RelativeLayout rlBottomPop;

  @NonNull
  public final ImageView successMask;

  @NonNull
  public final TextView tvBottomProgress;

  @NonNull
  public final TextView tvBottomTip;

  @NonNull
  public final TextView tvPopProgress;

  @NonNull
  public final TextView tvScanTxt;

  @NonNull
  public final ConstraintLayout viToolbar;

  @NonNull
  public final ConstraintLayout viTopInfo;

  /**
   * Private and called only from bind, after every lookup has succeeded, so no field of an
   * instance is ever null.
   */
  private ActivityCameraCheckBinding(@NonNull DrawerLayout rootView, @NonNull ImageView appBarBack,
      @NonNull ImageView appBarList, @NonNull TextView appBarTitle,
      @NonNull TextView cameraBottomStart, @NonNull AutoFitTextureView cameraSurfaceView,
      @NonNull TextView cameraTips, @NonNull DrawerLayout drawerLayout, @NonNull ImageView ivIcon,
      @NonNull ImageView ivPopBg, @NonNull ListView listRightDrawer, @NonNull ProgressBar pbScanning,
      @NonNull RelativeLayout rlBottomPop, @NonNull ImageView successMask,
      @NonNull TextView tvBottomProgress, @NonNull TextView tvBottomTip,
      @NonNull TextView tvPopProgress, @NonNull TextView tvScanTxt,
      @NonNull ConstraintLayout viToolbar, @NonNull ConstraintLayout viTopInfo) {
    this.rootView = rootView;
    this.appBarBack = appBarBack;
    this.appBarList = appBarList;
    this.appBarTitle = appBarTitle;
    this.cameraBottomStart = cameraBottomStart;
    this.cameraSurfaceView = cameraSurfaceView;
    this.cameraTips = cameraTips;
    this.drawerLayout = drawerLayout;
    this.ivIcon = ivIcon;
    this.ivPopBg = ivPopBg;
    this.listRightDrawer = listRightDrawer;
    this.pbScanning = pbScanning;
    this.rlBottomPop = rlBottomPop;
    this.successMask = successMask;
    this.tvBottomProgress = tvBottomProgress;
    this.tvBottomTip = tvBottomTip;
    this.tvPopProgress = tvPopProgress;
    this.tvScanTxt = tvScanTxt;
    this.viToolbar = viToolbar;
    this.viTopInfo = viTopInfo;
  }

  /**
   * Returns the DrawerLayout type rather than plain View, so callers can use drawer methods
   * without a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters from the layout file are not resolved
   * against any container and nothing is attached.
   */
  @NonNull
  public static ActivityCameraCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root pointing at the layout's own root rather than
    // at parent, which bind needs. Parent still supplies layout parameters, and attaching by
    // addView requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_camera_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraCheckBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    // Every successful path leaves this block through the return at its end, so the code after it
    // runs only after a break, with id naming the lookup that failed.
    missingId: {
      id = R.id.app_bar_back;
      // findChildViewById searches the root's descendants but not the root itself. The result is
      // cast to the declared type on assignment, so a view of another class at this id throws
      // ClassCastException instead of breaking out.
      ImageView appBarBack = ViewBindings.findChildViewById(rootView, id);
      if (appBarBack == null) {
        break missingId;
      }

      id = R.id.app_bar_list;
      ImageView appBarList = ViewBindings.findChildViewById(rootView, id);
      if (appBarList == null) {
        break missingId;
      }

      id = R.id.app_bar_title;
      TextView appBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (appBarTitle == null) {
        break missingId;
      }

      id = R.id.camera_bottom_start;
      TextView cameraBottomStart = ViewBindings.findChildViewById(rootView, id);
      if (cameraBottomStart == null) {
        break missingId;
      }

      id = R.id.camera_surfaceView;
      AutoFitTextureView cameraSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (cameraSurfaceView == null) {
        break missingId;
      }

      id = R.id.camera_tips;
      TextView cameraTips = ViewBindings.findChildViewById(rootView, id);
      if (cameraTips == null) {
        break missingId;
      }

      // The root is cast only after the six lookups above. A root that is not a DrawerLayout
      // therefore fails with ClassCastException only once those six views are found; an earlier
      // missing view is reported first.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_pop_bg;
      ImageView ivPopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPopBg == null) {
        break missingId;
      }

      id = R.id.list_right_drawer;
      ListView listRightDrawer = ViewBindings.findChildViewById(rootView, id);
      if (listRightDrawer == null) {
        break missingId;
      }

      id = R.id.pb_scanning;
      ProgressBar pbScanning = ViewBindings.findChildViewById(rootView, id);
      if (pbScanning == null) {
        break missingId;
      }

      id = R.id.rl_bottom_pop;
      RelativeLayout rlBottomPop = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomPop == null) {
        break missingId;
      }

      id = R.id.success_mask;
      ImageView successMask = ViewBindings.findChildViewById(rootView, id);
      if (successMask == null) {
        break missingId;
      }

      id = R.id.tv_bottom_progress;
      TextView tvBottomProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomProgress == null) {
        break missingId;
      }

      id = R.id.tv_bottom_tip;
      TextView tvBottomTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTip == null) {
        break missingId;
      }

      id = R.id.tv_pop_progress;
      TextView tvPopProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvPopProgress == null) {
        break missingId;
      }

      id = R.id.tv_scan_txt;
      TextView tvScanTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvScanTxt == null) {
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

      // The root is cast again for the rootView field; both casts yield the same object.
      return new ActivityCameraCheckBinding((DrawerLayout) rootView, appBarBack, appBarList,
          appBarTitle, cameraBottomStart, cameraSurfaceView, cameraTips, drawerLayout, ivIcon,
          ivPopBg, listRightDrawer, pbScanning, rlBottomPop, successMask, tvBottomProgress,
          tvBottomTip, tvPopProgress, tvScanTxt, viToolbar, viTopInfo);
    }
    // Example: if tv_bottom_tip and vi_toolbar are both absent, tv_bottom_tip is checked first, so
    // id holds its value and the message names package:id/tv_bottom_tip. vi_toolbar is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

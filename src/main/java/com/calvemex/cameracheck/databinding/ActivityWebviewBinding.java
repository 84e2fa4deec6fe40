/*
 * Holds the four views of the web view screen layout under a ConstraintLayout root: a back image,
 * a title, a toolbar and a WebView. inflate builds the layout and passes its root to bind. bind
 * looks each view up by id in a fixed order and constructs the holder only when all are found;
 * otherwise the first missing id is named in a NullPointerException.
 */
package com.calvemex.cameracheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvemex.cameracheck.R;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appBarBack;

  @NonNull
  public final TextView appBarTitle;

  @NonNull
  public final ConstraintLayout viToolbar;

  @NonNull
  public final WebView webView;

  /**
   * Private and called only by bind once every lookup has succeeded, so no field is null.
   */
  private ActivityWebviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appBarBack,
      @NonNull TextView appBarTitle, @NonNull ConstraintLayout viToolbar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.appBarBack = appBarBack;
    this.appBarTitle = appBarTitle;
    this.viToolbar = viToolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the layout's own root. When attachToParent is
    // true the view is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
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

      id = R.id.vi_toolbar;
      ConstraintLayout viToolbar = ViewBindings.findChildViewById(rootView, id);
      if (viToolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      // The lookup result is cast to WebView on assignment; a different view class under this id
      // throws ClassCastException instead of reaching the report below.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityWebviewBinding((ConstraintLayout) rootView, appBarBack, appBarTitle,
          viToolbar, webView);
    }
    // Only a break reaches here, so id names the failed lookup. For instance, a missing vi_toolbar
    // stops the search before webView, and the message names package:id/vi_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

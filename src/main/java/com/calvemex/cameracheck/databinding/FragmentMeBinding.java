/*
 * Binds the fragment_me layout, a LinearLayout root with a Button, six TextViews and a nested
 * LinearLayout, to final fields. bind looks the eight views up by id in alphabetical order of id
 * and throws with the first missing id's resource name. Both inflate overloads end in bind, so
 * every FragmentMeBinding holds all eight views.
 */
package com.calvemex.cameracheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvemex.cameracheck.R;

/**
 * View binding for the fragment_me layout with a LinearLayout root; every view with an id is
 * required.
 */
public final class FragmentMeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBuy;

  @NonNull
  public final TextView textAgreement;

  @NonNull
  public final TextView textContact;

  @NonNull
  public final TextView textCopyright;

  @NonNull
  public final TextView textFeedback;

  @NonNull
  public final TextView textPrivacy;

  @NonNull
  public final TextView textUpdate;

  /**
   * vipCard is a LinearLayout field, so the view with id vip_card must be a LinearLayout or bind
   * throws ClassCastException.
   */
  @NonNull
  public final LinearLayout vipCard;

  private FragmentMeBinding(@NonNull LinearLayout rootView, @NonNull Button btnBuy,
      @NonNull TextView textAgreement, @NonNull TextView textContact,
      @NonNull TextView textCopyright, @NonNull TextView textFeedback,
      @NonNull TextView textPrivacy, @NonNull TextView textUpdate,
      @NonNull LinearLayout vipCard) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.textAgreement = textAgreement;
    this.textContact = textContact;
    this.textCopyright = textCopyright;
    this.textFeedback = textFeedback;
    this.textPrivacy = textPrivacy;
    this.textUpdate = textUpdate;
    this.vipCard = vipCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): nothing is attached and no parent layout parameters
    // apply to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    // parent must be non-null here; only the three-argument call with true reaches this line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // btn_buy is also looked up by FragmentVipBinding; each binding searches only under its own
      // root, so the two lookups do not clash.
      id = R.id.btn_buy;
      Button btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.text_agreement;
      TextView textAgreement = ViewBindings.findChildViewById(rootView, id);
      if (textAgreement == null) {
        break missingId;
      }

      id = R.id.text_contact;
      TextView textContact = ViewBindings.findChildViewById(rootView, id);
      if (textContact == null) {
        break missingId;
      }

      id = R.id.text_copyright;
      TextView textCopyright = ViewBindings.findChildViewById(rootView, id);
      if (textCopyright == null) {
        break missingId;
      }

      id = R.id.text_feedback;
      TextView textFeedback = ViewBindings.findChildViewById(rootView, id);
      if (textFeedback == null) {
        break missingId;
      }

      id = R.id.text_privacy;
      TextView textPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (textPrivacy == null) {
        break missingId;
      }

      id = R.id.text_update;
      TextView textUpdate = ViewBindings.findChildViewById(rootView, id);
      if (textUpdate == null) {
        break missingId;
      }

      id = R.id.vip_card;
      LinearLayout vipCard = ViewBindings.findChildViewById(rootView, id);
      if (vipCard == null) {
        break missingId;
      }

      // All eight views were found; the root cast to LinearLayout matches getRoot's return type.
      return new FragmentMeBinding((LinearLayout) rootView, btnBuy, textAgreement, textContact,
          textCopyright, textFeedback, textPrivacy, textUpdate, vipCard);
    }
    // Reached only by a break, with id still set to the view that was not found; e.g. a layout
    // without text_update fails after text_privacy and names text_update.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

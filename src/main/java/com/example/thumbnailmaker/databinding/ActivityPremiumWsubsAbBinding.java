/*
 * Gives typed access to the views of R.layout.activity_premium_wsubs_ab. inflate builds the view
 * tree from that layout and hands it to bind; bind can also be called on a tree that already
 * exists. bind resolves the eight required children in a fixed order and builds the instance only
 * when every one is present. getRoot returns the top ConstraintLayout for the caller to show or
 * attach.
 */
package com.example.thumbnailmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thumbnailmaker.R;

/**
 * Holds the views of R.layout.activity_premium_wsubs_ab. Each field is non-null because bind
 * throws before construction if any id is missing.
 */
public final class ActivityPremiumWsubsAbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView acBackPremium;

  /**
   * A RelativeLayout, not a Button, so clicks are handled on the container as a whole.
   */
  @NonNull
  public final RelativeLayout acPremiumContinueBtn;

  /**
   * Typed only as View, so callers get plain View methods; whatever widget the layout puts under
   * this id is accepted by the lookup.
   */
  @NonNull
  public final View animationIv;

  @NonNull
  public final TextView premiumBtnDetailText;

  @NonNull
  public final TextView premiumBtnText;

  @NonNull
  public final TextView privacyPolicyTxt;

  @NonNull
  public final TextView termsConditionsTxt;

  @NonNull
  public final TextView viewMorePackages;

  private ActivityPremiumWsubsAbBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView acBackPremium, @NonNull RelativeLayout acPremiumContinueBtn,
      @NonNull View animationIv, @NonNull TextView premiumBtnDetailText,
      @NonNull TextView premiumBtnText, @NonNull TextView privacyPolicyTxt,
      @NonNull TextView termsConditionsTxt, @NonNull TextView viewMorePackages) {
    this.rootView = rootView;
    this.acBackPremium = acBackPremium;
    this.acPremiumContinueBtn = acPremiumContinueBtn;
    this.animationIv = animationIv;
    this.premiumBtnDetailText = premiumBtnDetailText;
    this.premiumBtnText = premiumBtnText;
    this.privacyPolicyTxt = privacyPolicyTxt;
    this.termsConditionsTxt = termsConditionsTxt;
    this.viewMorePackages = viewMorePackages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumWsubsAbBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes have no container to resolve against, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumWsubsAbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent only supplies layout params; attaching
    // happens in the explicit addView, which requires parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_premium_wsubs_ab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumWsubsAbBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order below; the first one that returns null breaks out with id still
    // set to that view's id, which the code after the block turns into the error message.
    missingId: {
      // The resource id is snake_case while the field is camelCase; renaming the id in the layout
      // removes R.id.ac_back_premium, so this lookup must change with it.
      id = R.id.ac_back_premium;
      TextView acBackPremium = ViewBindings.findChildViewById(rootView, id);
      if (acBackPremium == null) {
        break missingId;
      }

      id = R.id.ac_premium_continue_btn;
      RelativeLayout acPremiumContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (acPremiumContinueBtn == null) {
        break missingId;
      }

      id = R.id.animationIv;
      View animationIv = ViewBindings.findChildViewById(rootView, id);
      if (animationIv == null) {
        break missingId;
      }

      id = R.id.premiumBtnDetailText;
      TextView premiumBtnDetailText = ViewBindings.findChildViewById(rootView, id);
      if (premiumBtnDetailText == null) {
        break missingId;
      }

      id = R.id.premiumBtnText;
      TextView premiumBtnText = ViewBindings.findChildViewById(rootView, id);
      if (premiumBtnText == null) {
        break missingId;
      }

      id = R.id.privacyPolicyTxt;
      TextView privacyPolicyTxt = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyTxt == null) {
        break missingId;
      }

      id = R.id.termsConditionsTxt;
      TextView termsConditionsTxt = ViewBindings.findChildViewById(rootView, id);
      if (termsConditionsTxt == null) {
        break missingId;
      }

      id = R.id.viewMorePackages;
      TextView viewMorePackages = ViewBindings.findChildViewById(rootView, id);
      if (viewMorePackages == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so changing the layout's top element to another type
      // throws ClassCastException here.
      return new ActivityPremiumWsubsAbBinding((ConstraintLayout) rootView, acBackPremium,
          acPremiumContinueBtn, animationIv, premiumBtnDetailText, premiumBtnText, privacyPolicyTxt,
          termsConditionsTxt, viewMorePackages);
    }
    // Reached only through a break; getResourceName yields the full resource name of the first id
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_premium_wsubs layout to typed references so calling code can reach each
 * widget without its own findViewById calls. A caller either inflates the layout through one of
 * the two inflate methods, which both end in bind, or passes an already inflated root straight to
 * bind. bind looks up every required child id in a fixed order. It then either builds the binding
 * from all of them or throws, naming the first one it could not find. The resulting object keeps
 * the same view objects and root for its whole lifetime, since every reference is final.
 */
package com.example.thumbnailmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thumbnailmaker.R;

/**
 * Instances come only from the private constructor, which only bind calls after all of its null
 * checks pass, so every public field is non-null once an instance exists.
 */
public final class ActivityPremiumWsubsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView acBackPremium;

  @NonNull
  public final RelativeLayout acPremiumContinueBtn;

  /**
   * Declared only as View, so callers must cast it to use any subtype-specific API.
   */
  @NonNull
  public final View animationIv;

  @NonNull
  public final CardView getProCardBtn;

  @NonNull
  public final RelativeLayout heading;

  @NonNull
  public final RecyclerView packagesRecycler;

  @NonNull
  public final TextView premiumBtnDetailText;

  @NonNull
  public final TextView premiumBtnText;

  @NonNull
  public final RelativeLayout premiumPackagesLayout;

  @NonNull
  public final RecyclerView premiumSliderRecycler;

  @NonNull
  public final TextView premiumTextHeading;

  @NonNull
  public final RelativeLayout privacyPolicyBtn;

  @NonNull
  public final TextView recurringText;

  @NonNull
  public final RelativeLayout restorePurchaseBtn;

  @NonNull
  public final TextView sdfsdf;

  @NonNull
  public final LinearLayout sdfsdfa;

  @NonNull
  public final HorizontalScrollView sliderRecyclerParent;

  @NonNull
  public final RelativeLayout termsOfUseBtn;

  /**
   * Only stores the references it is given; all lookups and checks happen in bind before this
   * runs.
   */
  private ActivityPremiumWsubsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView acBackPremium, @NonNull RelativeLayout acPremiumContinueBtn,
      @NonNull View animationIv, @NonNull CardView getProCardBtn, @NonNull RelativeLayout heading,
      @NonNull RecyclerView packagesRecycler, @NonNull TextView premiumBtnDetailText,
      @NonNull TextView premiumBtnText, @NonNull RelativeLayout premiumPackagesLayout,
      @NonNull RecyclerView premiumSliderRecycler, @NonNull TextView premiumTextHeading,
      @NonNull RelativeLayout privacyPolicyBtn, @NonNull TextView recurringText,
      @NonNull RelativeLayout restorePurchaseBtn, @NonNull TextView sdfsdf,
      @NonNull LinearLayout sdfsdfa, @NonNull HorizontalScrollView sliderRecyclerParent,
      @NonNull RelativeLayout termsOfUseBtn) {
    this.rootView = rootView;
    this.acBackPremium = acBackPremium;
    this.acPremiumContinueBtn = acPremiumContinueBtn;
    this.animationIv = animationIv;
    this.getProCardBtn = getProCardBtn;
    this.heading = heading;
    this.packagesRecycler = packagesRecycler;
    this.premiumBtnDetailText = premiumBtnDetailText;
    this.premiumBtnText = premiumBtnText;
    this.premiumPackagesLayout = premiumPackagesLayout;
    this.premiumSliderRecycler = premiumSliderRecycler;
    this.premiumTextHeading = premiumTextHeading;
    this.privacyPolicyBtn = privacyPolicyBtn;
    this.recurringText = recurringText;
    this.restorePurchaseBtn = restorePurchaseBtn;
    this.sdfsdf = sdfsdf;
    this.sdfsdfa = sdfsdfa;
    this.sliderRecyclerParent = sliderRecyclerParent;
    this.termsOfUseBtn = termsOfUseBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumWsubsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout gets no parent layout params and is never attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumWsubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches separately below. The returned root is
    // the layout's own root view rather than the parent, and the parent, when given, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_premium_wsubs, parent, false);
    // When attachToParent is true, parent must be non-null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumWsubsBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break it is the id of the first missing
    // view, which the error message then names.
    int id;
    // A labeled block serves as the single exit for failed lookups: any null result breaks out
    // here, skipping the return and falling through to the throw.
    missingId: {
      id = R.id.ac_back_premium;
      // findChildViewById yields null when no view with this id is found under rootView, which is
      // what triggers the break.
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

      id = R.id.getProCardBtn;
      CardView getProCardBtn = ViewBindings.findChildViewById(rootView, id);
      if (getProCardBtn == null) {
        break missingId;
      }

      id = R.id.heading;
      RelativeLayout heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.packages_recycler;
      RecyclerView packagesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (packagesRecycler == null) {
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

      id = R.id.premiumPackagesLayout;
      RelativeLayout premiumPackagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (premiumPackagesLayout == null) {
        break missingId;
      }

      id = R.id.premiumSliderRecycler;
      RecyclerView premiumSliderRecycler = ViewBindings.findChildViewById(rootView, id);
      if (premiumSliderRecycler == null) {
        break missingId;
      }

      id = R.id.premiumTextHeading;
      TextView premiumTextHeading = ViewBindings.findChildViewById(rootView, id);
      if (premiumTextHeading == null) {
        break missingId;
      }

      id = R.id.privacyPolicyBtn;
      RelativeLayout privacyPolicyBtn = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyBtn == null) {
        break missingId;
      }

      id = R.id.recurringText;
      TextView recurringText = ViewBindings.findChildViewById(rootView, id);
      if (recurringText == null) {
        break missingId;
      }

      id = R.id.restorePurchaseBtn;
      RelativeLayout restorePurchaseBtn = ViewBindings.findChildViewById(rootView, id);
      if (restorePurchaseBtn == null) {
        break missingId;
      }

      id = R.id.sdfsdf;
      TextView sdfsdf = ViewBindings.findChildViewById(rootView, id);
      if (sdfsdf == null) {
        break missingId;
      }

      id = R.id.sdfsdfa;
      LinearLayout sdfsdfa = ViewBindings.findChildViewById(rootView, id);
      if (sdfsdfa == null) {
        break missingId;
      }

      id = R.id.sliderRecyclerParent;
      HorizontalScrollView sliderRecyclerParent = ViewBindings.findChildViewById(rootView, id);
      if (sliderRecyclerParent == null) {
        break missingId;
      }

      id = R.id.termsOfUseBtn;
      RelativeLayout termsOfUseBtn = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseBtn == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout, for example when bind is handed the root of a
      // different layout.
      return new ActivityPremiumWsubsBinding((ConstraintLayout) rootView, acBackPremium,
          acPremiumContinueBtn, animationIv, getProCardBtn, heading, packagesRecycler,
          premiumBtnDetailText, premiumBtnText, premiumPackagesLayout, premiumSliderRecycler,
          premiumTextHeading, privacyPolicyBtn, recurringText, restorePurchaseBtn, sdfsdf, sdfsdfa,
          sliderRecyclerParent, termsOfUseBtn);
    }
    // Example: if heading and termsOfUseBtn are both absent, the checks stop at heading, so id is
    // R.id.heading and only that name is reported; the four views already found are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

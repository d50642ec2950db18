/*
 * Gives typed access to the views of R.layout.activity_premium. A caller gets an instance either
 * from inflate, which builds the view tree and passes it to bind, or from bind on a tree it
 * already has. bind looks up every required child by id and calls the private constructor only
 * after all of them are found. getRoot returns the top ConstraintLayout, which is the view the
 * caller displays or adds to a container.
 */
package com.example.thumbnailmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thumbnailmaker.R;

/**
 * Holds the views of R.layout.activity_premium. Each field is non-null because bind throws
 * before construction if any id is missing.
 */
public final class ActivityPremiumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View animationIv;

  @NonNull
  public final TextView buyPremiumBtnReal;

  @NonNull
  public final TextView continueLimitedTxt;

  @NonNull
  public final AppCompatImageView icCloseBtn;

  @NonNull
  public final TextView lifeTimePackageText;

  @NonNull
  public final TextView orText;

  @NonNull
  public final TextView privacyPolicyTxt;

  @NonNull
  public final TextView termsConditionsTxt;

  /**
   * Only bind calls this, and only once every lookup has returned a view, so no instance can exist
   * with a missing view.
   */
  private ActivityPremiumBinding(@NonNull ConstraintLayout rootView, @NonNull View animationIv,
      @NonNull TextView buyPremiumBtnReal, @NonNull TextView continueLimitedTxt,
      @NonNull AppCompatImageView icCloseBtn, @NonNull TextView lifeTimePackageText,
      @NonNull TextView orText, @NonNull TextView privacyPolicyTxt,
      @NonNull TextView termsConditionsTxt) {
    this.rootView = rootView;
    this.animationIv = animationIv;
    this.buyPremiumBtnReal = buyPremiumBtnReal;
    this.continueLimitedTxt = continueLimitedTxt;
    this.icCloseBtn = icCloseBtn;
    this.lifeTimePackageText = lifeTimePackageText;
    this.orText = orText;
    this.privacyPolicyTxt = privacyPolicyTxt;
    this.termsConditionsTxt = termsConditionsTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes get no container to resolve against
   * and the root is attached nowhere.
   */
  @NonNull
  public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params; the addView
    // below does the attaching, which means a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so on any break the variable id holds the first
    // missing one; success returns from inside the block and never reaches the throw below.
    missingId: {
      id = R.id.animationIv;
      View animationIv = ViewBindings.findChildViewById(rootView, id);
      if (animationIv == null) {
        break missingId;
      }

      id = R.id.buyPremiumBtnReal;
      TextView buyPremiumBtnReal = ViewBindings.findChildViewById(rootView, id);
      if (buyPremiumBtnReal == null) {
        break missingId;
      }

      id = R.id.continueLimitedTxt;
      TextView continueLimitedTxt = ViewBindings.findChildViewById(rootView, id);
      if (continueLimitedTxt == null) {
        break missingId;
      }

      id = R.id.icCloseBtn;
      AppCompatImageView icCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (icCloseBtn == null) {
        break missingId;
      }

      id = R.id.lifeTimePackageText;
      TextView lifeTimePackageText = ViewBindings.findChildViewById(rootView, id);
      if (lifeTimePackageText == null) {
        break missingId;
      }

      id = R.id.orText;
      TextView orText = ViewBindings.findChildViewById(rootView, id);
      if (orText == null) {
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

      // The cast assumes the layout's top element is a ConstraintLayout; a root of any other type
      // throws ClassCastException here.
      return new ActivityPremiumBinding((ConstraintLayout) rootView, animationIv, buyPremiumBtnReal,
          continueLimitedTxt, icCloseBtn, lifeTimePackageText, orText, privacyPolicyTxt,
          termsConditionsTxt);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing orText, for
    // example, is reported by that name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

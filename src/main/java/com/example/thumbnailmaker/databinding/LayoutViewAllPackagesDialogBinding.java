/*
 * Wraps the dialog layout that lists packages. inflate builds the LinearLayout tree, and bind
 * gathers the continue button container, its two text views and the packages RecyclerView. The
 * binding is constructed only after all four lookups succeed, and getRoot gives back the
 * LinearLayout root.
 */
package com.example.thumbnailmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thumbnailmaker.R;

/**
 * Holds the views of R.layout.layout_view_all_packages_dialog. Each field is non-null because
 * bind throws before construction if any id is missing.
 */
public final class LayoutViewAllPackagesDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by the id ac_premium_continue_btn; the field name is the camel-case form of that id.
   */
  @NonNull
  public final RelativeLayout acPremiumContinueBtn;

  @NonNull
  public final TextView premiumBtnDetailText;

  @NonNull
  public final TextView premiumBtnText;

  @NonNull
  public final RecyclerView premiumPackagesRecycler;

  private LayoutViewAllPackagesDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout acPremiumContinueBtn, @NonNull TextView premiumBtnDetailText,
      @NonNull TextView premiumBtnText, @NonNull RecyclerView premiumPackagesRecycler) {
    this.rootView = rootView;
    this.acPremiumContinueBtn = acPremiumContinueBtn;
    this.premiumBtnDetailText = premiumBtnDetailText;
    this.premiumBtnText = premiumBtnText;
    this.premiumPackagesRecycler = premiumPackagesRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutViewAllPackagesDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutViewAllPackagesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, which is the view bind requires.
    // The root is attached with addView only when attachToParent is true, and a null parent then
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_view_all_packages_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutViewAllPackagesDialogBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in field order (ac_premium_continue_btn, premiumBtnDetailText,
    // premiumBtnText, premiumPackagesRecycler), and id holds the current one. If premiumBtnText
    // and premiumPackagesRecycler are both absent, the message names premiumBtnText.
    missingId: {
      id = R.id.ac_premium_continue_btn;
      RelativeLayout acPremiumContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (acPremiumContinueBtn == null) {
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

      id = R.id.premiumPackagesRecycler;
      RecyclerView premiumPackagesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (premiumPackagesRecycler == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new LayoutViewAllPackagesDialogBinding((LinearLayout) rootView, acPremiumContinueBtn,
          premiumBtnDetailText, premiumBtnText, premiumPackagesRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

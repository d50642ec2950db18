/*
 * Holds typed references to the five required children of the activity_main_container layout, a
 * RelativeLayout root with a heading bar and a fragment container. inflate builds the view tree
 * and delegates to bind. bind looks each child up by id and either constructs the binding or
 * throws a NullPointerException naming the first id it could not find. All fields are final and
 * set only from bind, so they are non-null once an instance exists.
 */
package com.example.thumbnailmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thumbnailmaker.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Immutable: the constructor is private, and the only way to obtain an instance is through bind or
 * the inflate methods that call it.
 */
public final class ActivityMainContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView backBtn;

  @NonNull
  public final FrameLayout fragmentContainerView;

  @NonNull
  public final RelativeLayout headingLayout;

  @NonNull
  public final AppCompatTextView headingTitle;

  @NonNull
  public final AppCompatImageView icPremiumBtn;

  /**
   * Assigns without checks; bind has already rejected any null view before calling this.
   */
  private ActivityMainContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView backBtn, @NonNull FrameLayout fragmentContainerView,
      @NonNull RelativeLayout headingLayout, @NonNull AppCompatTextView headingTitle,
      @NonNull AppCompatImageView icPremiumBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.fragmentContainerView = fragmentContainerView;
    this.headingLayout = headingLayout;
    this.headingTitle = headingTitle;
    this.icPremiumBtn = icPremiumBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. The inflater never attaches, because
   * attachToRoot is false; attaching is done by parent.addView so root stays the layout's own top
   * view.
   */
  @NonNull
  public static ActivityMainContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the top view of this layout and a RelativeLayout; the cast to RelativeLayout
   * runs only after all five lookups succeed.
   */
  @NonNull
  public static ActivityMainContainerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.backBtn;
      MaterialCardView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // The id uses snake case, fragment_container_view, while the field is fragmentContainerView,
      // so each must be renamed on its own.
      id = R.id.fragment_container_view;
      FrameLayout fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.headingLayout;
      RelativeLayout headingLayout = ViewBindings.findChildViewById(rootView, id);
      if (headingLayout == null) {
        break missingId;
      }

      id = R.id.headingTitle;
      AppCompatTextView headingTitle = ViewBindings.findChildViewById(rootView, id);
      if (headingTitle == null) {
        break missingId;
      }

      id = R.id.icPremiumBtn;
      AppCompatImageView icPremiumBtn = ViewBindings.findChildViewById(rootView, id);
      if (icPremiumBtn == null) {
        break missingId;
      }

      // Reached only when none of the five lookups returned null.
      return new ActivityMainContainerBinding((RelativeLayout) rootView, backBtn,
          fragmentContainerView, headingLayout, headingTitle, icPremiumBtn);
    }
    // Uses the id from the last lookup attempted, which is the one that failed, so the message
    // ends in its name, for example id/headingTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

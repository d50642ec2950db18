/*
 * Gives typed access to the views of the activity_saving layout, including a SegmentedButtonGroup
 * from the segmentedbutton library alongside standard and AppCompat widgets. Both inflate
 * overloads inflate the layout and hand its root to bind. bind checks each required id in a fixed
 * order and then builds the binding through the private constructor. A missing view aborts binding
 * with an exception naming its resource, so no partially filled instance is ever returned.
 */
package com.example.thumbnailmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.example.thumbnailmaker.R;

/**
 * Every public field is final and non-null because the only way to construct an instance is
 * through bind, after all of its null checks have passed.
 */
public final class ActivitySavingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView backBtn;

  @NonNull
  public final RelativeLayout headingLayout;

  @NonNull
  public final LinearLayout homeBtn;

  @NonNull
  public final LinearLayout rateUsBtn;

  @NonNull
  public final SegmentedButtonGroup saveQualityBtnGroup;

  @NonNull
  public final AppCompatButton saveToGalleryBtn;

  @NonNull
  public final LinearLayout savingBtnsLayout;

  @NonNull
  public final AppCompatImageView savingImg;

  @NonNull
  public final RelativeLayout savingLayout;

  @NonNull
  public final AppCompatImageView sdf;

  @NonNull
  public final LinearLayout shareBtn;

  @NonNull
  public final LinearLayout watermarkSaveActivity;

  /**
   * Stores the twelve checked child views plus the root; it performs no lookups itself.
   */
  private ActivitySavingBinding(@NonNull ConstraintLayout rootView, @NonNull CardView backBtn,
      @NonNull RelativeLayout headingLayout, @NonNull LinearLayout homeBtn,
      @NonNull LinearLayout rateUsBtn, @NonNull SegmentedButtonGroup saveQualityBtnGroup,
      @NonNull AppCompatButton saveToGalleryBtn, @NonNull LinearLayout savingBtnsLayout,
      @NonNull AppCompatImageView savingImg, @NonNull RelativeLayout savingLayout,
      @NonNull AppCompatImageView sdf, @NonNull LinearLayout shareBtn,
      @NonNull LinearLayout watermarkSaveActivity) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.headingLayout = headingLayout;
    this.homeBtn = homeBtn;
    this.rateUsBtn = rateUsBtn;
    this.saveQualityBtnGroup = saveQualityBtnGroup;
    this.saveToGalleryBtn = saveToGalleryBtn;
    this.savingBtnsLayout = savingBtnsLayout;
    this.savingImg = savingImg;
    this.savingLayout = savingLayout;
    this.sdf = sdf;
    this.shareBtn = shareBtn;
    this.watermarkSaveActivity = watermarkSaveActivity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySavingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySavingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching, if requested, is done explicitly below, so the
    // value returned is the layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_saving, parent, false);
    // When attachToParent is true, parent must be non-null, or this call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySavingBinding bind(@NonNull View rootView) {
    // After a break, this still holds the id of the lookup that failed, which is then used for the
    // error message.
    int id;
    // Any failed lookup breaks out of this block, skipping the constructor call and reaching the
    // throw below.
    missingId: {
      id = R.id.backBtn;
      CardView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.headingLayout;
      RelativeLayout headingLayout = ViewBindings.findChildViewById(rootView, id);
      if (headingLayout == null) {
        break missingId;
      }

      id = R.id.homeBtn;
      LinearLayout homeBtn = ViewBindings.findChildViewById(rootView, id);
      if (homeBtn == null) {
        break missingId;
      }

      id = R.id.rateUsBtn;
      LinearLayout rateUsBtn = ViewBindings.findChildViewById(rootView, id);
      if (rateUsBtn == null) {
        break missingId;
      }

      id = R.id.saveQualityBtnGroup;
      // The lookup is generic, so the SegmentedButtonGroup type comes from this assignment; a view
      // with this id but of another type fails with a ClassCastException instead of the
      // missing-view error.
      SegmentedButtonGroup saveQualityBtnGroup = ViewBindings.findChildViewById(rootView, id);
      if (saveQualityBtnGroup == null) {
        break missingId;
      }

      id = R.id.saveToGalleryBtn;
      AppCompatButton saveToGalleryBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveToGalleryBtn == null) {
        break missingId;
      }

      id = R.id.savingBtnsLayout;
      LinearLayout savingBtnsLayout = ViewBindings.findChildViewById(rootView, id);
      if (savingBtnsLayout == null) {
        break missingId;
      }

      id = R.id.savingImg;
      AppCompatImageView savingImg = ViewBindings.findChildViewById(rootView, id);
      if (savingImg == null) {
        break missingId;
      }

      id = R.id.savingLayout;
      RelativeLayout savingLayout = ViewBindings.findChildViewById(rootView, id);
      if (savingLayout == null) {
        break missingId;
      }

      id = R.id.sdf;
      AppCompatImageView sdf = ViewBindings.findChildViewById(rootView, id);
      if (sdf == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      LinearLayout shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.watermarkSaveActivity;
      LinearLayout watermarkSaveActivity = ViewBindings.findChildViewById(rootView, id);
      if (watermarkSaveActivity == null) {
        break missingId;
      }

      // Reached only if every lookup returned a view; the cast requires the inflated root to be a
      // ConstraintLayout.
      return new ActivitySavingBinding((ConstraintLayout) rootView, backBtn, headingLayout,
          homeBtn, rateUsBtn, saveQualityBtnGroup, saveToGalleryBtn, savingBtnsLayout, savingImg,
          savingLayout, sdf, shareBtn, watermarkSaveActivity);
    }
    // Example: if savingImg is absent while backBtn through savingBtnsLayout were found, id is
    // R.id.savingImg here and the message is the prefix followed by that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

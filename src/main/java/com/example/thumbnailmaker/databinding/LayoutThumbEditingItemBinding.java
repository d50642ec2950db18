/*
 * Wraps one editing item. inflate creates the RelativeLayout row, and bind finds icPremiumTemp and
 * image inside it and stores both with the root. Nothing here shows or hides the badge; callers
 * set both views through the public fields.
 */
package com.example.thumbnailmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thumbnailmaker.R;

/**
 * Holds the views of R.layout.layout_thumb_editing_item: the shape image and its premium badge.
 */
public final class LayoutThumbEditingItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView icPremiumTemp;

  @NonNull
  public final AppCompatImageView image;

  private LayoutThumbEditingItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView icPremiumTemp, @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.icPremiumTemp = icPremiumTemp;
    this.image = image;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutThumbEditingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutThumbEditingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the method gets the item's own root for bind. When
    // attachToParent is true the root is added to parent by hand, which throws
    // NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.layout_thumb_editing_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutThumbEditingItemBinding bind(@NonNull View rootView) {
    int id;
    // icPremiumTemp is tried before image, and id follows the current lookup, so if both are
    // absent the message names icPremiumTemp.
    missingId: {
      id = R.id.icPremiumTemp;
      AppCompatImageView icPremiumTemp = ViewBindings.findChildViewById(rootView, id);
      if (icPremiumTemp == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout and throws ClassCastException otherwise.
      return new LayoutThumbEditingItemBinding((RelativeLayout) rootView, icPremiumTemp, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of R.layout.drag_item_layout and holds one Sticker as its data.
 * inflate builds a row and bind resolves its five child views, throwing NullPointerException
 * naming the first missing id. A caller stores a Sticker with setData and then calls
 * executePendingBindings, which copies the sticker's preview, name and visibility into the views.
 * getRoot returns the row's top LinearLayout.
 */
package com.example.thumbnailmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thumbnailmaker.R;
import com.example.thumbnailmaker.ui.stickerView.ImageSticker;
import com.example.thumbnailmaker.ui.stickerView.Sticker;

/**
 * Binding for drag_item_layout, one row of the editor's layers panel. The data variable is applied
 * to the views only by executePendingBindings: an image layer shows its bitmap, a text layer a
 * text icon, and the eye icon follows isHidden.
 */
public final class DragItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView deleteBtn;

  @NonNull
  public final AppCompatImageView dragBtn;

  @NonNull
  public final AppCompatTextView layerName;

  @NonNull
  public final AppCompatImageView preview;

  @NonNull
  public final AppCompatImageView visibleBtn;

  /**
   * Holds the sticker last passed to setData; it stays null until then.
   */
  @Nullable
  private Sticker mData;

  private DragItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView deleteBtn, @NonNull AppCompatImageView dragBtn,
      @NonNull AppCompatTextView layerName, @NonNull AppCompatImageView preview,
      @NonNull AppCompatImageView visibleBtn) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.dragBtn = dragBtn;
    this.layerName = layerName;
    this.preview = preview;
    this.visibleBtn = visibleBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only stores the reference; the views keep showing the previous sticker until
   * executePendingBindings runs.
   */
  public void setData(@Nullable Sticker data) {
    this.mData = data;
  }

  @Nullable
  public Sticker getData() {
    return mData;
  }

  /**
   * Reads mData once into a local variable, so every view in one pass is filled from the same
   * sticker.
   */
  public void executePendingBindings() {
    Sticker data = mData;
    // With no data the views are left untouched, so a reused row keeps whatever the last non-null
    // sticker put there.
    if (data == null) {
      return;
    }
    // Any Sticker that is not an ImageSticker, whatever its subclass, falls to the else branch and
    // gets the text icon.
    if (data instanceof ImageSticker) {
      preview.setImageBitmap(((ImageSticker) data).getBitmap());
    } else {
      preview.setImageResource(R.drawable.ic_layer_text);
    }
    layerName.setText(data.getName());
    // Both states set an icon explicitly, so a reused row never keeps the eye icon of the sticker
    // it showed before.
    visibleBtn.setImageResource(data.isHidden() ? R.drawable.ic_layer_hidden : R.drawable.ic_layer_visible);
  }

  @NonNull
  public static DragItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DragItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; the addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.drag_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DragItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so breaking out leaves id naming the first child that was
    // not found.
    missingId: {
      id = R.id.deleteBtn;
      AppCompatImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.dragBtn;
      AppCompatImageView dragBtn = ViewBindings.findChildViewById(rootView, id);
      if (dragBtn == null) {
        break missingId;
      }

      id = R.id.layerName;
      AppCompatTextView layerName = ViewBindings.findChildViewById(rootView, id);
      if (layerName == null) {
        break missingId;
      }

      id = R.id.preview;
      AppCompatImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.visibleBtn;
      AppCompatImageView visibleBtn = ViewBindings.findChildViewById(rootView, id);
      if (visibleBtn == null) {
        break missingId;
      }

      // Reached only when all five views were found; the root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new DragItemLayoutBinding((LinearLayout) rootView, deleteBtn, dragBtn, layerName,
          preview, visibleBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

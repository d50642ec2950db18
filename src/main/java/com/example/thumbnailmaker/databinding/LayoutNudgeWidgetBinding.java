/*
 * Wraps the inflated nudge layout. inflate builds the view tree and hands it to bind, which looks
 * up the four text views in the order bottom, left, right, top and keeps them with the root.
 * Callers read the views through the public fields and get the whole widget through getRoot.
 */
package com.example.thumbnailmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thumbnailmaker.R;

/**
 * Holds the views of R.layout.layout_nudge_widget. bind throws NullPointerException naming the
 * first absent id.
 */
public final class LayoutNudgeWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView bottom;

  @NonNull
  public final AppCompatTextView left;

  @NonNull
  public final AppCompatTextView right;

  @NonNull
  public final AppCompatTextView top;

  private LayoutNudgeWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView bottom, @NonNull AppCompatTextView left,
      @NonNull AppCompatTextView right, @NonNull AppCompatTextView top) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.left = left;
    this.right = right;
    this.top = top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNudgeWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNudgeWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent, and that root is what bind must receive. Attaching, when asked, is done by addView
    // afterwards. With attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_nudge_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNudgeWidgetBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so breaking out names the lookup that failed. If both
    // left and top are absent, the message names left, since it is checked first.
    missingId: {
      id = R.id.bottom;
      AppCompatTextView bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.left;
      AppCompatTextView left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.right;
      AppCompatTextView right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.top;
      AppCompatTextView top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a ConstraintLayout.
      return new LayoutNudgeWidgetBinding((ConstraintLayout) rootView, bottom, left, right, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the full resource name that getResourceName
    // returns, in package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

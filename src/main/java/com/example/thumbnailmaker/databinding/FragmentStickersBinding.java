/*
 * Gives typed access to the single RecyclerView of R.layout.fragment_stickers. inflate builds the
 * view tree and passes it to bind, and the instance exists only if bind finds that child. getRoot
 * returns the top ConstraintLayout.
 */
package com.example.thumbnailmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thumbnailmaker.R;

/**
 * Holds the views of R.layout.fragment_stickers. bind throws NullPointerException naming the
 * first absent id.
 */
public final class FragmentStickersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child view this binding resolves; the layout's other views, if any, are reached
   * through getRoot.
   */
  @NonNull
  public final RecyclerView stickersRecycler;

  private FragmentStickersBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView stickersRecycler) {
    this.rootView = rootView;
    this.stickersRecycler = stickersRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStickersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; the addView below does the
    // attaching and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_stickers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickersBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the only id the break can leave is stickersRecycler's.
    missingId: {
      id = R.id.stickersRecycler;
      RecyclerView stickersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (stickersRecycler == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentStickersBinding((ConstraintLayout) rootView, stickersRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

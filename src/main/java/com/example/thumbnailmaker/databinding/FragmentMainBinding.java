/*
 * Gives typed access to the views of R.layout.fragment_main: an ad container, its close icon and
 * three RecyclerViews. inflate builds the view tree and passes it to bind, which looks up all five
 * children by id in a fixed order. The instance is built only if every lookup succeeds; otherwise
 * bind throws NullPointerException naming the missing id. getRoot returns the top LinearLayout,
 * the view a fragment returns as its content.
 */
package com.example.thumbnailmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thumbnailmaker.R;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A FrameLayout, so it can hold whatever view is added to it at run time.
   */
  @NonNull
  public final FrameLayout adLayoutMainFragment;

  @NonNull
  public final RecyclerView categoriesRecycler;

  @NonNull
  public final AppCompatImageView crossIcHomeAd;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView tabsRecycler;

  private FragmentMainBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adLayoutMainFragment, @NonNull RecyclerView categoriesRecycler,
      @NonNull AppCompatImageView crossIcHomeAd, @NonNull RecyclerView recycler,
      @NonNull RecyclerView tabsRecycler) {
    this.rootView = rootView;
    this.adLayoutMainFragment = adLayoutMainFragment;
    this.categoriesRecycler = categoriesRecycler;
    this.crossIcHomeAd = crossIcHomeAd;
    this.recycler = recycler;
    this.tabsRecycler = tabsRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root's layout_ attributes are not resolved against any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so only the addView below attaches the root;
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup id is set to the view being sought, so a break leaves id naming the first
    // missing child.
    missingId: {
      id = R.id.adLayoutMainFragment;
      FrameLayout adLayoutMainFragment = ViewBindings.findChildViewById(rootView, id);
      if (adLayoutMainFragment == null) {
        break missingId;
      }

      id = R.id.categoriesRecycler;
      RecyclerView categoriesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (categoriesRecycler == null) {
        break missingId;
      }

      id = R.id.crossIcHomeAd;
      AppCompatImageView crossIcHomeAd = ViewBindings.findChildViewById(rootView, id);
      if (crossIcHomeAd == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tabsRecycler;
      RecyclerView tabsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tabsRecycler == null) {
        break missingId;
      }

      // Every lookup succeeded. The root is cast to LinearLayout, so a different top element in
      // the layout throws ClassCastException.
      return new FragmentMainBinding((LinearLayout) rootView, adLayoutMainFragment,
          categoriesRecycler, crossIcHomeAd, recycler, tabsRecycler);
    }
    // getResourceName turns the numeric id into its resource name, so the exception names the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of R.layout.activity_tabbed_category: a back button, a category
 * title, a ViewPager and a page indicator. inflate builds the view tree and passes it to bind,
 * which finds the four children by id and throws NullPointerException naming the first one absent.
 * Once bind succeeds, every field holds a view, and getRoot returns the top LinearLayout for the
 * caller to display.
 */
package com.example.thumbnailmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.example.thumbnailmaker.R;
import com.google.android.material.card.MaterialCardView;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class ActivityTabbedCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView backBtn;

  @NonNull
  public final AppCompatTextView categoryName;

  /**
   * A ScrollingPagerIndicator from a third-party library; the binding only holds it, and any link
   * to viewPager is made by whoever uses this binding.
   */
  @NonNull
  public final ScrollingPagerIndicator indicator;

  @NonNull
  public final ViewPager viewPager;

  private ActivityTabbedCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView backBtn, @NonNull AppCompatTextView categoryName,
      @NonNull ScrollingPagerIndicator indicator, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.categoryName = categoryName;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTabbedCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTabbedCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that only addView below attaches the root; passing
    // attachToParent true with a null parent fails on that call.
    View root = inflater.inflate(R.layout.activity_tabbed_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTabbedCategoryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when one returns null the break leaves id naming that view
    // for the message after the block.
    missingId: {
      id = R.id.backBtn;
      MaterialCardView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.categoryName;
      AppCompatTextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.indicator;
      ScrollingPagerIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Success path: all four views were found. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new ActivityTabbedCategoryBinding((LinearLayout) rootView, backBtn, categoryName,
          indicator, viewPager);
    }
    // getResourceName gives the readable name of the missing id, so the exception says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

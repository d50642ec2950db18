/*
 * Gives typed access to the views of R.layout.layout_main_tab_item and holds a TabModel and a
 * selection flag for them. inflate builds one tab item and passes it to bind, which resolves four
 * children or throws NullPointerException naming the first missing id. A caller sets data and
 * selection, then calls executePendingBindings to push the tab's image, name and selection bar
 * into the views. getRoot returns the item's top LinearLayout.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thumbnailmaker.R;
import com.example.thumbnailmaker.ui.homeScreen.model.TabModel;

/**
 * Also carries the layout's two variables, data and selection. Setting them changes nothing on
 * screen until executePendingBindings applies them.
 */
public final class LayoutMainTabItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final View selectionBar;

  @NonNull
  public final AppCompatImageView tabImage;

  @NonNull
  public final TextView tabName;

  @Nullable
  private TabModel mData;

  /**
   * A nullable Boolean, so it has three states; executePendingBindings treats both null and false
   * as unselected.
   */
  @Nullable
  private Boolean mSelection;

  private LayoutMainTabItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout container, @NonNull View selectionBar,
      @NonNull AppCompatImageView tabImage, @NonNull TextView tabName) {
    this.rootView = rootView;
    this.container = container;
    this.selectionBar = selectionBar;
    this.tabImage = tabImage;
    this.tabName = tabName;
  }

  @Nullable
  public TabModel getData() {
    return mData;
  }

  /**
   * Replaces any earlier data; after null, executePendingBindings leaves the icon and name as they
   * were.
   */
  public void setData(@Nullable TabModel data) {
    this.mData = data;
  }

  @Nullable
  public Boolean getSelection() {
    return mSelection;
  }

  public void setSelection(@Nullable Boolean selection) {
    this.mSelection = selection;
  }

  /**
   * The tab's icon and name from data; the selection bar shows only when selection is true.
   */
  public void executePendingBindings() {
    // Null data skips the icon and name, but the selection bar below is still updated.
    if (mData != null) {
      tabImage.setImageResource(mData.getImage());
      tabName.setText(mData.getName());
    }
    // Boolean.TRUE.equals avoids unboxing a null mSelection. INVISIBLE rather than GONE keeps the
    // bar's space, so the item's size stays the same whether or not it is selected.
    selectionBar.setVisibility(Boolean.TRUE.equals(mSelection) ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; the addView below attaches the root and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_main_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainTabItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the id of the first child not found.
    missingId: {
      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.selectionBar;
      View selectionBar = ViewBindings.findChildViewById(rootView, id);
      if (selectionBar == null) {
        break missingId;
      }

      id = R.id.tabImage;
      AppCompatImageView tabImage = ViewBindings.findChildViewById(rootView, id);
      if (tabImage == null) {
        break missingId;
      }

      id = R.id.tabName;
      TextView tabName = ViewBindings.findChildViewById(rootView, id);
      if (tabName == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other top element makes this cast throw
      // ClassCastException.
      return new LayoutMainTabItemBinding((LinearLayout) rootView, container, selectionBar,
          tabImage, tabName);
    }
    // getResourceName turns the missing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

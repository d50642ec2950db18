/*
 * Holds typed references to the views of the activity_main layout, whose root is an
 * Advance3DDrawerLayout, for the screen with four bottom tabs, a fragment container and a
 * navigation drawer. The inflate overloads inflate the layout and pass its root to bind. bind
 * resolves 27 children by id in a fixed order and takes the drawer from the root itself. It then
 * hands all 28 views to the private constructor, or it throws a NullPointerException naming the
 * first id it could not find. Because construction happens only after every lookup succeeds, each
 * public field is non-null for the binding's whole life.
 */
package com.example.thumbnailmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.thumbnailmaker.R;
import com.example.thumbnailmaker.helpers.advanceNavView.Advance3DDrawerLayout;
import com.google.android.material.navigation.NavigationView;

/**
 * Immutable holder: its 28 public view fields and the root are final, and they are set only
 * through bind.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The layout root. drawerLayout refers to this same object, so the two fields are
   * interchangeable.
   */
  @NonNull
  private final Advance3DDrawerLayout rootView;

  @NonNull
  public final View backgroundsBottomBar;

  @NonNull
  public final RelativeLayout backgroundsBottomBarBg;

  @NonNull
  public final LinearLayout backgroundsBottomBtn;

  @NonNull
  public final ImageView backgroundsImg;

  @NonNull
  public final TextView backgroundsText;

  @NonNull
  public final RelativeLayout bottomMenu;

  @NonNull
  public final LinearLayout customBottomBtn;

  @NonNull
  public final View draftsBottomBar;

  @NonNull
  public final RelativeLayout draftsBottomBarBg;

  @NonNull
  public final LinearLayout draftsBottomBtn;

  @NonNull
  public final ImageView draftsImg;

  @NonNull
  public final TextView draftsText;

  /**
   * The root drawer itself, not a child view: bind fills it by casting rootView, so it is
   * identical to what getRoot returns.
   */
  @NonNull
  public final Advance3DDrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout fragmentContainerView;

  @NonNull
  public final RelativeLayout headingLayout;

  @NonNull
  public final AppCompatImageView icPremiumBtn;

  @NonNull
  public final AppCompatImageView menuIcon;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final View settingsBottomBar;

  @NonNull
  public final RelativeLayout settingsBottomBarBg;

  @NonNull
  public final LinearLayout settingsBottomBtn;

  @NonNull
  public final ImageView settingsImg;

  @NonNull
  public final TextView settingsText;

  @NonNull
  public final ImageView templateImg;

  @NonNull
  public final TextView templateText;

  @NonNull
  public final View templatesBottomBar;

  @NonNull
  public final RelativeLayout templatesBottomBarBg;

  @NonNull
  public final LinearLayout templatesBottomBtn;

  /**
   * Plain field assignment in parameter order. Callers must pass views in exactly this order,
   * because many parameters share a type and a swap would not be caught at compile time.
   */
  private ActivityMainBinding(@NonNull Advance3DDrawerLayout rootView,
      @NonNull View backgroundsBottomBar, @NonNull RelativeLayout backgroundsBottomBarBg,
      @NonNull LinearLayout backgroundsBottomBtn, @NonNull ImageView backgroundsImg,
      @NonNull TextView backgroundsText, @NonNull RelativeLayout bottomMenu,
      @NonNull LinearLayout customBottomBtn, @NonNull View draftsBottomBar,
      @NonNull RelativeLayout draftsBottomBarBg, @NonNull LinearLayout draftsBottomBtn,
      @NonNull ImageView draftsImg, @NonNull TextView draftsText,
      @NonNull Advance3DDrawerLayout drawerLayout, @NonNull FrameLayout fragmentContainerView,
      @NonNull RelativeLayout headingLayout, @NonNull AppCompatImageView icPremiumBtn,
      @NonNull AppCompatImageView menuIcon, @NonNull NavigationView navView,
      @NonNull View settingsBottomBar, @NonNull RelativeLayout settingsBottomBarBg,
      @NonNull LinearLayout settingsBottomBtn, @NonNull ImageView settingsImg,
      @NonNull TextView settingsText, @NonNull ImageView templateImg,
      @NonNull TextView templateText, @NonNull View templatesBottomBar,
      @NonNull RelativeLayout templatesBottomBarBg, @NonNull LinearLayout templatesBottomBtn) {
    this.rootView = rootView;
    this.backgroundsBottomBar = backgroundsBottomBar;
    this.backgroundsBottomBarBg = backgroundsBottomBarBg;
    this.backgroundsBottomBtn = backgroundsBottomBtn;
    this.backgroundsImg = backgroundsImg;
    this.backgroundsText = backgroundsText;
    this.bottomMenu = bottomMenu;
    this.customBottomBtn = customBottomBtn;
    this.draftsBottomBar = draftsBottomBar;
    this.draftsBottomBarBg = draftsBottomBarBg;
    this.draftsBottomBtn = draftsBottomBtn;
    this.draftsImg = draftsImg;
    this.draftsText = draftsText;
    this.drawerLayout = drawerLayout;
    this.fragmentContainerView = fragmentContainerView;
    this.headingLayout = headingLayout;
    this.icPremiumBtn = icPremiumBtn;
    this.menuIcon = menuIcon;
    this.navView = navView;
    this.settingsBottomBar = settingsBottomBar;
    this.settingsBottomBarBg = settingsBottomBarBg;
    this.settingsBottomBtn = settingsBottomBtn;
    this.settingsImg = settingsImg;
    this.settingsText = settingsText;
    this.templateImg = templateImg;
    this.templateText = templateText;
    this.templatesBottomBar = templatesBottomBar;
    this.templatesBottomBarBg = templatesBottomBarBg;
    this.templatesBottomBtn = templatesBottomBtn;
  }

  /**
   * Returns the root with its drawer type rather than plain View, so callers can use drawer
   * methods without casting.
   */
  @Override
  @NonNull
  public Advance3DDrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the result has no parent and no parent-derived
   * layout params.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, or parent.addView throws before bind runs.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so root is the inflated drawer layout itself and can be
    // passed straight to bind. Attaching, if requested, is done separately below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Adds the root only after inflation, which gives the same tree as letting the inflater attach
    // while keeping root usable for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The argument must be the top view of this layout. Child lookups search only below rootView,
   * and the drawer is taken from rootView by cast.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block to the throw below. When several ids are missing,
    // only the first in this order is named, so fixing one can reveal the next on a later run.
    missingId: {
      // Lookups are typed by their variable: backgroundsBottomBar and the other bottom bars are
      // plain View, so any view type with that id is accepted.
      id = R.id.backgroundsBottomBar;
      View backgroundsBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (backgroundsBottomBar == null) {
        break missingId;
      }

      id = R.id.backgroundsBottomBarBg;
      RelativeLayout backgroundsBottomBarBg = ViewBindings.findChildViewById(rootView, id);
      if (backgroundsBottomBarBg == null) {
        break missingId;
      }

      id = R.id.backgroundsBottomBtn;
      LinearLayout backgroundsBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (backgroundsBottomBtn == null) {
        break missingId;
      }

      id = R.id.backgroundsImg;
      ImageView backgroundsImg = ViewBindings.findChildViewById(rootView, id);
      if (backgroundsImg == null) {
        break missingId;
      }

      id = R.id.backgroundsText;
      TextView backgroundsText = ViewBindings.findChildViewById(rootView, id);
      if (backgroundsText == null) {
        break missingId;
      }

      id = R.id.bottomMenu;
      RelativeLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.customBottomBtn;
      LinearLayout customBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (customBottomBtn == null) {
        break missingId;
      }

      id = R.id.draftsBottomBar;
      View draftsBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (draftsBottomBar == null) {
        break missingId;
      }

      id = R.id.draftsBottomBarBg;
      RelativeLayout draftsBottomBarBg = ViewBindings.findChildViewById(rootView, id);
      if (draftsBottomBarBg == null) {
        break missingId;
      }

      id = R.id.draftsBottomBtn;
      LinearLayout draftsBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (draftsBottomBtn == null) {
        break missingId;
      }

      id = R.id.draftsImg;
      ImageView draftsImg = ViewBindings.findChildViewById(rootView, id);
      if (draftsImg == null) {
        break missingId;
      }

      id = R.id.draftsText;
      TextView draftsText = ViewBindings.findChildViewById(rootView, id);
      if (draftsText == null) {
        break missingId;
      }

      // The drawer is the root, which a child-only lookup would not find, so it comes from a cast.
      // The cast runs after the first twelve lookups: if those succeed but the root is the wrong
      // type, ClassCastException is thrown before any later missing id could be reported.
      Advance3DDrawerLayout drawerLayout = (Advance3DDrawerLayout) rootView;

      // The id is fragment_container_view, although the field is fragmentContainerView. Renaming
      // either the id or the field alone does not change the other.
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

      id = R.id.icPremiumBtn;
      AppCompatImageView icPremiumBtn = ViewBindings.findChildViewById(rootView, id);
      if (icPremiumBtn == null) {
        break missingId;
      }

      id = R.id.menuIcon;
      AppCompatImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      // The id is nav_view while the field is navView. The view must be a NavigationView, or the
      // assignment fails with ClassCastException.
      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.settingsBottomBar;
      View settingsBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (settingsBottomBar == null) {
        break missingId;
      }

      id = R.id.settingsBottomBarBg;
      RelativeLayout settingsBottomBarBg = ViewBindings.findChildViewById(rootView, id);
      if (settingsBottomBarBg == null) {
        break missingId;
      }

      id = R.id.settingsBottomBtn;
      LinearLayout settingsBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsBottomBtn == null) {
        break missingId;
      }

      id = R.id.settingsImg;
      ImageView settingsImg = ViewBindings.findChildViewById(rootView, id);
      if (settingsImg == null) {
        break missingId;
      }

      id = R.id.settingsText;
      TextView settingsText = ViewBindings.findChildViewById(rootView, id);
      if (settingsText == null) {
        break missingId;
      }

      id = R.id.templateImg;
      ImageView templateImg = ViewBindings.findChildViewById(rootView, id);
      if (templateImg == null) {
        break missingId;
      }

      id = R.id.templateText;
      TextView templateText = ViewBindings.findChildViewById(rootView, id);
      if (templateText == null) {
        break missingId;
      }

      id = R.id.templatesBottomBar;
      View templatesBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (templatesBottomBar == null) {
        break missingId;
      }

      id = R.id.templatesBottomBarBg;
      RelativeLayout templatesBottomBarBg = ViewBindings.findChildViewById(rootView, id);
      if (templatesBottomBarBg == null) {
        break missingId;
      }

      id = R.id.templatesBottomBtn;
      LinearLayout templatesBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (templatesBottomBtn == null) {
        break missingId;
      }

      // Reached only when all 27 lookups returned views. The root is cast again here and passed
      // both as rootView and, through drawerLayout, as a field, so both hold the same object.
      return new ActivityMainBinding((Advance3DDrawerLayout) rootView, backgroundsBottomBar,
          backgroundsBottomBarBg, backgroundsBottomBtn, backgroundsImg, backgroundsText, bottomMenu,
          customBottomBtn, draftsBottomBar, draftsBottomBarBg, draftsBottomBtn, draftsImg,
          draftsText, drawerLayout, fragmentContainerView, headingLayout, icPremiumBtn, menuIcon,
          navView, settingsBottomBar, settingsBottomBarBg, settingsBottomBtn, settingsImg,
          settingsText, templateImg, templateText, templatesBottomBar, templatesBottomBarBg,
          templatesBottomBtn);
    }
    // id holds the value set just before the failing lookup. getResourceName turns it into the
    // package:id/name form for the message, for example ending in id/menuIcon if that lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

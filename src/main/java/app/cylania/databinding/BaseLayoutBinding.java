/*
 * Binds the base_layout resource and exposes its content area, status bar and title bar container
 * as typed final fields, so callers do not repeat lookups. Both inflate overloads end in bind.
 * bind looks up each required child by id, stops at the first one that is absent and reports it by
 * resource name. baseRootView is not looked up: it is the root itself, cast, so it and rootView
 * always hold the same object.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class BaseLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout baseContentView;

  @NonNull
  public final LinearLayout baseRootView;

  @NonNull
  public final View baseStatusBar;

  @NonNull
  public final FrameLayout baseTitleBarContainer;

  public BaseLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout baseContentView,
      @NonNull LinearLayout baseRootView, @NonNull View baseStatusBar,
      @NonNull FrameLayout baseTitleBarContainer) {
    this.rootView = rootView;
    this.baseContentView = baseContentView;
    this.baseRootView = baseRootView;
    this.baseStatusBar = baseStatusBar;
    this.baseTitleBarContainer = baseTitleBarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards lets a non-null parent supply layout params
    // while the flag alone decides attachment; attachToParent true needs a non-null parent, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.base_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several views are absent the message names
      // base_content_view first, then base_status_bar, then base_title_bar_container.
      id = R.id.base_content_view;
      FrameLayout baseContentView = rootView.findViewById(id);
      if (baseContentView == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view error.
      LinearLayout baseRootView = (LinearLayout) rootView;

      id = R.id.base_status_bar;
      View baseStatusBar = rootView.findViewById(id);
      if (baseStatusBar == null) {
        break missingId;
      }

      id = R.id.base_title_bar_container;
      FrameLayout baseTitleBarContainer = rootView.findViewById(id);
      if (baseTitleBarContainer == null) {
        break missingId;
      }

      return new BaseLayoutBinding((LinearLayout) rootView, baseContentView, baseRootView,
          baseStatusBar, baseTitleBarContainer);
    }
    // id still holds the id that failed, and getResourceName turns it into the package:type/name
    // form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

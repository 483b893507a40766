/*
 * Wraps the view_base_courseware layout in an object whose final fields hold its RelativeLayout
 * root and sixteen children: five ImageViews, four TextViews, three RelativeLayouts, one
 * LinearLayout and three app-specific views. Both inflate overloads lead into bind, and bind
 * resolves every child by id before it calls the constructor. A binding therefore exists only when
 * all sixteen children were found and each one had the class it is cast to.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.videoclass.module.courseware.CoursewareConnectFailureView;
import app.cylania.videoclass.view.PPTVideoContainerView;
import app.cylania.videoclass.view.watermark.WaterMarkView;

/**
 * Holds view references and no other state; every field is final, so after construction a binding
 * always points at the same views.
 */
public final class ViewBaseCoursewareBinding implements ViewBinding {
  /**
   * This is the object passed to bind, narrowed to RelativeLayout, and getRoot returns it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout blackPanel;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final CoursewareConnectFailureView coursewareConnectFailureV;

  @NonNull
  public final ImageView next;

  @NonNull
  public final WaterMarkView panelWaterMarkV;

  @NonNull
  public final ImageView prev;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView vclassItemPanelAllPage;

  @NonNull
  public final ImageView vclassItemPanelClose;

  @NonNull
  public final TextView vclassItemPanelCurrentPage;

  @NonNull
  public final ImageView vclassItemPanelHide;

  @NonNull
  public final TextView vclassItemPanelPageLine;

  @NonNull
  public final TextView vclassItemPanelTitle;

  @NonNull
  public final ImageView vclassItemPanelZoom;

  @NonNull
  public final PPTVideoContainerView videoInPPTContainer;

  @NonNull
  public final RelativeLayout webViewContainer;

  /**
   * Stores each argument as given and checks none of them; bind is the path that ensures none is
   * null, so a direct caller must ensure this itself.
   */
  public ViewBaseCoursewareBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout blackPanel, @NonNull LinearLayout bottomBar,
      @NonNull CoursewareConnectFailureView coursewareConnectFailureV, @NonNull ImageView next,
      @NonNull WaterMarkView panelWaterMarkV, @NonNull ImageView prev,
      @NonNull RelativeLayout titleBar, @NonNull TextView vclassItemPanelAllPage,
      @NonNull ImageView vclassItemPanelClose, @NonNull TextView vclassItemPanelCurrentPage,
      @NonNull ImageView vclassItemPanelHide, @NonNull TextView vclassItemPanelPageLine,
      @NonNull TextView vclassItemPanelTitle, @NonNull ImageView vclassItemPanelZoom,
      @NonNull PPTVideoContainerView videoInPPTContainer,
      @NonNull RelativeLayout webViewContainer) {
    this.rootView = rootView;
    this.blackPanel = blackPanel;
    this.bottomBar = bottomBar;
    this.coursewareConnectFailureV = coursewareConnectFailureV;
    this.next = next;
    this.panelWaterMarkV = panelWaterMarkV;
    this.prev = prev;
    this.titleBar = titleBar;
    this.vclassItemPanelAllPage = vclassItemPanelAllPage;
    this.vclassItemPanelClose = vclassItemPanelClose;
    this.vclassItemPanelCurrentPage = vclassItemPanelCurrentPage;
    this.vclassItemPanelHide = vclassItemPanelHide;
    this.vclassItemPanelPageLine = vclassItemPanelPageLine;
    this.vclassItemPanelTitle = vclassItemPanelTitle;
    this.vclassItemPanelZoom = vclassItemPanelZoom;
    this.videoInPPTContainer = videoInPPTContainer;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing supplies layout params for the root and the view is left
   * unattached for the caller to place.
   */
  @NonNull
  public static ViewBaseCoursewareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseCoursewareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching. The parent, if given, only supplies layout
    // params for the root, and the explicit addView below does the attaching. As a result bind
    // always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.view_base_courseware, parent, false);
    // A non-null parent is required here: with attachToParent true and parent null, addView throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child under rootView in field order. The first id that is absent ends
   * the search, and its resource name goes into the exception, such as
   * "app.cylania:id/bottomBar". Later ids are not checked, so fixing one missing view can
   * reveal the next.
   */
  @NonNull
  public static ViewBaseCoursewareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.blackPanel;
      // findViewById searches rootView and its descendants and returns the first match. A view
      // with this id but another class fails the cast with ClassCastException and never reaches
      // the missing-id path.
      RelativeLayout blackPanel = (RelativeLayout) rootView.findViewById(id);
      if (blackPanel == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = (LinearLayout) rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.coursewareConnectFailureV;
      CoursewareConnectFailureView coursewareConnectFailureV = (CoursewareConnectFailureView) rootView.findViewById(id);
      if (coursewareConnectFailureV == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = (ImageView) rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = R.id.panelWaterMarkV;
      WaterMarkView panelWaterMarkV = (WaterMarkView) rootView.findViewById(id);
      if (panelWaterMarkV == null) {
        break missingId;
      }

      id = R.id.prev;
      ImageView prev = (ImageView) rootView.findViewById(id);
      if (prev == null) {
        break missingId;
      }

      id = R.id.titleBar;
      RelativeLayout titleBar = (RelativeLayout) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.vclass_item_panel_allPage;
      TextView vclassItemPanelAllPage = (TextView) rootView.findViewById(id);
      if (vclassItemPanelAllPage == null) {
        break missingId;
      }

      id = R.id.vclass_item_panel_close;
      ImageView vclassItemPanelClose = (ImageView) rootView.findViewById(id);
      if (vclassItemPanelClose == null) {
        break missingId;
      }

      id = R.id.vclass_item_panel_currentPage;
      TextView vclassItemPanelCurrentPage = (TextView) rootView.findViewById(id);
      if (vclassItemPanelCurrentPage == null) {
        break missingId;
      }

      id = R.id.vclass_item_panel_hide;
      ImageView vclassItemPanelHide = (ImageView) rootView.findViewById(id);
      if (vclassItemPanelHide == null) {
        break missingId;
      }

      id = R.id.vclass_item_panel_pageLine;
      TextView vclassItemPanelPageLine = (TextView) rootView.findViewById(id);
      if (vclassItemPanelPageLine == null) {
        break missingId;
      }

      id = R.id.vclass_item_panel_title;
      TextView vclassItemPanelTitle = (TextView) rootView.findViewById(id);
      if (vclassItemPanelTitle == null) {
        break missingId;
      }

      id = R.id.vclass_item_panel_zoom;
      ImageView vclassItemPanelZoom = (ImageView) rootView.findViewById(id);
      if (vclassItemPanelZoom == null) {
        break missingId;
      }

      id = R.id.videoInPPTContainer;
      PPTVideoContainerView videoInPPTContainer = (PPTVideoContainerView) rootView.findViewById(id);
      if (videoInPPTContainer == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      RelativeLayout webViewContainer = (RelativeLayout) rootView.findViewById(id);
      if (webViewContainer == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. rootView itself is cast to RelativeLayout
      // only at this point, so a root of any other class throws ClassCastException even though
      // every child was found.
      return new ViewBaseCoursewareBinding((RelativeLayout) rootView, blackPanel, bottomBar,
          coursewareConnectFailureV, next, panelWaterMarkV, prev, titleBar, vclassItemPanelAllPage,
          vclassItemPanelClose, vclassItemPanelCurrentPage, vclassItemPanelHide,
          vclassItemPanelPageLine, vclassItemPanelTitle, vclassItemPanelZoom, videoInPPTContainer,
          webViewContainer);
    }
    // id still holds the value assigned just before the failing lookup, because each step
    // overwrites it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so callers get no compile-time warning. If a layout change
    // drops one of these ids from this layout while the id still exists in R, the failure shows up
    // here at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

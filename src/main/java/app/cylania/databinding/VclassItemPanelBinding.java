/*
 * Holds final references to the views of a panel layout whose root is a PanelRelativeLayout:
 * twenty-seven descendants found by ID, plus the root itself, which appears under two fields. The
 * inflate overloads inflate the layout and pass the root to bind, and bind can also be called on a
 * view inflated elsewhere. bind either finds every descendant and returns a full binding, or stops
 * at the first missing one and throws, so a returned instance never holds a null reference.
 * Several children are project-defined view classes; their types are enforced by the casts that
 * come with each assignment from findViewById.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.utils.GradientTextView;
import app.cylania.videoclass.module.courseware.CoursewareConnectFailureView;
import app.cylania.videoclass.view.PPTVideoContainerView;
import app.cylania.videoclass.view.PanelRelativeLayout;
import app.cylania.videoclass.view.pptwebview.PPTX5WebView;
import app.cylania.videoclass.view.watermark.WaterMarkView;

public final class VclassItemPanelBinding implements ViewBinding {
    /**
     * The root passed to bind, typed as PanelRelativeLayout; vclassItemPanelLayout refers to this
     * same object.
     */
    @NonNull
    public final PanelRelativeLayout rootView;

    @NonNull
    public final RelativeLayout blackPanel;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final ImageView mainNext;

    @NonNull
    public final ImageView mainPrev;

    @NonNull
    public final LinearLayout networkConnectionFailLayout;

    @NonNull
    public final ImageView next;

    @NonNull
    public final WaterMarkView panelWaterMark;

    @NonNull
    public final CoursewareConnectFailureView pptCourseFailureV;

    @NonNull
    public final ImageView pptplaynext;

    @NonNull
    public final ImageView pptplayprev;

    @NonNull
    public final PPTX5WebView pptwebview;

    @NonNull
    public final ImageView prev;

    @NonNull
    public final TextView refreshNetwork;

    @NonNull
    public final RelativeLayout rlBgLine;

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

    /**
     * Not a descendant: bind assigns the root view here, so it and rootView are the same instance
     * whenever the binding comes from bind.
     */
    @NonNull
    public final PanelRelativeLayout vclassItemPanelLayout;

    /**
     * Declared as GradientTextView, so the view with this ID must be that class or a subclass; a
     * plain TextView under this ID makes bind throw ClassCastException.
     */
    @NonNull
    public final GradientTextView vclassItemPanelPage;

    @NonNull
    public final TextView vclassItemPanelPageLine;

    @NonNull
    public final ProgressBar vclassItemPanelProgressBar;

    @NonNull
    public final TextView vclassItemPanelProgressBarTitle;

    @NonNull
    public final TextView vclassItemPanelTitle;

    @NonNull
    public final ImageView vclassItemPanelZoom;

    @NonNull
    public final PPTVideoContainerView videoInPPTContainer;

    @NonNull
    public final TextView widTv;

    /**
     * Takes the root twice, as rootView and as vclassItemPanelLayout, and bind passes the same
     * object for both. The constructor checks nothing, so direct callers must keep that pairing
     * and supply non-null views themselves.
     */
    public VclassItemPanelBinding(@NonNull PanelRelativeLayout rootView,
                                  @NonNull RelativeLayout blackPanel, @NonNull LinearLayout bottomBar,
                                  @NonNull ImageView mainNext, @NonNull ImageView mainPrev,
                                  @NonNull LinearLayout networkConnectionFailLayout, @NonNull ImageView next,
                                  @NonNull WaterMarkView panelWaterMark,
                                  @NonNull CoursewareConnectFailureView pptCourseFailureV,
                                  @NonNull ImageView pptplaynext, @NonNull ImageView pptplayprev,
                                  @NonNull PPTX5WebView pptwebview, @NonNull ImageView prev,
                                  @NonNull TextView refreshNetwork, @NonNull RelativeLayout rlBgLine,
                                  @NonNull RelativeLayout titleBar, @NonNull TextView vclassItemPanelAllPage,
                                  @NonNull ImageView vclassItemPanelClose,
                                  @NonNull TextView vclassItemPanelCurrentPage,
                                  @NonNull ImageView vclassItemPanelHide,
                                  @NonNull PanelRelativeLayout vclassItemPanelLayout,
                                  @NonNull GradientTextView vclassItemPanelPage,
                                  @NonNull TextView vclassItemPanelPageLine,
                                  @NonNull ProgressBar vclassItemPanelProgressBar,
                                  @NonNull TextView vclassItemPanelProgressBarTitle,
                                  @NonNull TextView vclassItemPanelTitle, @NonNull ImageView vclassItemPanelZoom,
                                  @NonNull PPTVideoContainerView videoInPPTContainer,
                                  @NonNull TextView widTv) {
        this.rootView = rootView;
        this.blackPanel = blackPanel;
        this.bottomBar = bottomBar;
        this.mainNext = mainNext;
        this.mainPrev = mainPrev;
        this.networkConnectionFailLayout = networkConnectionFailLayout;
        this.next = next;
        this.panelWaterMark = panelWaterMark;
        this.pptCourseFailureV = pptCourseFailureV;
        this.pptplaynext = pptplaynext;
        this.pptplayprev = pptplayprev;
        this.pptwebview = pptwebview;
        this.prev = prev;
        this.refreshNetwork = refreshNetwork;
        this.rlBgLine = rlBgLine;
        this.titleBar = titleBar;
        this.vclassItemPanelAllPage = vclassItemPanelAllPage;
        this.vclassItemPanelClose = vclassItemPanelClose;
        this.vclassItemPanelCurrentPage = vclassItemPanelCurrentPage;
        this.vclassItemPanelHide = vclassItemPanelHide;
        this.vclassItemPanelLayout = vclassItemPanelLayout;
        this.vclassItemPanelPage = vclassItemPanelPage;
        this.vclassItemPanelPageLine = vclassItemPanelPageLine;
        this.vclassItemPanelProgressBar = vclassItemPanelProgressBar;
        this.vclassItemPanelProgressBarTitle = vclassItemPanelProgressBarTitle;
        this.vclassItemPanelTitle = vclassItemPanelTitle;
        this.vclassItemPanelZoom = vclassItemPanelZoom;
        this.videoInPPTContainer = videoInPPTContainer;
        this.widTv = widTv;
    }

    /**
     * Returns the PanelRelativeLayout type rather than plain View, so callers get the panel root
     * without casting; it is the same view as vclassItemPanelLayout.
     */
    @Override
    @NonNull
    public PanelRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassItemPanelBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out to report its ID.
        int id;
        // id is reassigned before each lookup, so after a break it names the absent descendant;
        // for example, a layout lacking refresh_network passes the first twelve checks, exits at
        // the thirteenth, and the message names app.cylania:id/refresh_network.
        missingId: {
            id = R.id.blackPanel;
            RelativeLayout blackPanel = rootView.findViewById(id);
            if (blackPanel == null) {
                break missingId;
            }

            id = R.id.bottomBar;
            LinearLayout bottomBar = rootView.findViewById(id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.mainNext;
            ImageView mainNext = rootView.findViewById(id);
            if (mainNext == null) {
                break missingId;
            }

            id = R.id.mainPrev;
            ImageView mainPrev = rootView.findViewById(id);
            if (mainPrev == null) {
                break missingId;
            }

            id = R.id.networkConnectionFailLayout;
            LinearLayout networkConnectionFailLayout = rootView.findViewById(id);
            if (networkConnectionFailLayout == null) {
                break missingId;
            }

            id = R.id.next;
            ImageView next = rootView.findViewById(id);
            if (next == null) {
                break missingId;
            }

            id = R.id.panelWaterMark;
            // The assignment from findViewById casts to WaterMarkView; a view of another class
            // under this ID throws ClassCastException rather than breaking out, so the
            // missing-view message covers only absence, not a wrong type.
            WaterMarkView panelWaterMark = rootView.findViewById(id);
            if (panelWaterMark == null) {
                break missingId;
            }

            id = R.id.pptCourseFailureV;
            CoursewareConnectFailureView pptCourseFailureV = rootView.findViewById(id);
            if (pptCourseFailureV == null) {
                break missingId;
            }

            id = R.id.pptplaynext;
            ImageView pptplaynext = rootView.findViewById(id);
            if (pptplaynext == null) {
                break missingId;
            }

            id = R.id.pptplayprev;
            ImageView pptplayprev = rootView.findViewById(id);
            if (pptplayprev == null) {
                break missingId;
            }

            id = R.id.pptwebview;
            PPTX5WebView pptwebview = rootView.findViewById(id);
            if (pptwebview == null) {
                break missingId;
            }

            id = R.id.prev;
            ImageView prev = rootView.findViewById(id);
            if (prev == null) {
                break missingId;
            }

            // The ID is refresh_network while the field is refreshNetwork; the error message uses
            // the resource name, so that spelling is the one to look for in the layout.
            id = R.id.refresh_network;
            TextView refreshNetwork = rootView.findViewById(id);
            if (refreshNetwork == null) {
                break missingId;
            }

            id = R.id.rlBgLine;
            RelativeLayout rlBgLine = rootView.findViewById(id);
            if (rlBgLine == null) {
                break missingId;
            }

            id = R.id.titleBar;
            RelativeLayout titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            // IDs here mix underscores and camel case, as in vclass_item_panel_allPage, while the
            // field names drop the underscores, so the error text rather than the field name shows
            // the exact ID.
            id = R.id.vclass_item_panel_allPage;
            TextView vclassItemPanelAllPage = rootView.findViewById(id);
            if (vclassItemPanelAllPage == null) {
                break missingId;
            }

            id = R.id.vclass_item_panel_close;
            ImageView vclassItemPanelClose = rootView.findViewById(id);
            if (vclassItemPanelClose == null) {
                break missingId;
            }

            id = R.id.vclass_item_panel_currentPage;
            TextView vclassItemPanelCurrentPage = rootView.findViewById(id);
            if (vclassItemPanelCurrentPage == null) {
                break missingId;
            }

            id = R.id.vclass_item_panel_hide;
            ImageView vclassItemPanelHide = rootView.findViewById(id);
            if (vclassItemPanelHide == null) {
                break missingId;
            }

            // The root itself serves as the panel layout instead of a lookup, so no null check
            // applies; the cast throws ClassCastException if the passed view is not a
            // PanelRelativeLayout, but only after the nineteen preceding lookups have succeeded.
            PanelRelativeLayout vclassItemPanelLayout = (PanelRelativeLayout) rootView;

            id = R.id.vclass_item_panel_page;
            GradientTextView vclassItemPanelPage = rootView.findViewById(id);
            if (vclassItemPanelPage == null) {
                break missingId;
            }

            id = R.id.vclass_item_panel_pageLine;
            TextView vclassItemPanelPageLine = rootView.findViewById(id);
            if (vclassItemPanelPageLine == null) {
                break missingId;
            }

            id = R.id.vclass_item_panel_progressBar;
            ProgressBar vclassItemPanelProgressBar = rootView.findViewById(id);
            if (vclassItemPanelProgressBar == null) {
                break missingId;
            }

            id = R.id.vclass_item_panel_progressBar_title;
            TextView vclassItemPanelProgressBarTitle = rootView.findViewById(id);
            if (vclassItemPanelProgressBarTitle == null) {
                break missingId;
            }

            id = R.id.vclass_item_panel_title;
            TextView vclassItemPanelTitle = rootView.findViewById(id);
            if (vclassItemPanelTitle == null) {
                break missingId;
            }

            id = R.id.vclass_item_panel_zoom;
            ImageView vclassItemPanelZoom = rootView.findViewById(id);
            if (vclassItemPanelZoom == null) {
                break missingId;
            }

            id = R.id.videoInPPTContainer;
            PPTVideoContainerView videoInPPTContainer = rootView.findViewById(id);
            if (videoInPPTContainer == null) {
                break missingId;
            }

            id = R.id.widTv;
            TextView widTv = rootView.findViewById(id);
            if (widTv == null) {
                break missingId;
            }

            // vclassItemPanelLayout is passed both as the root argument and as its own field,
            // which is what makes rootView and vclassItemPanelLayout the same object.
            return new VclassItemPanelBinding(vclassItemPanelLayout, blackPanel, bottomBar,
                    mainNext, mainPrev, networkConnectionFailLayout, next, panelWaterMark,
                    pptCourseFailureV, pptplaynext, pptplayprev, pptwebview, prev, refreshNetwork,
                    rlBgLine, titleBar, vclassItemPanelAllPage, vclassItemPanelClose,
                    vclassItemPanelCurrentPage, vclassItemPanelHide, vclassItemPanelLayout,
                    vclassItemPanelPage, vclassItemPanelPageLine, vclassItemPanelProgressBar,
                    vclassItemPanelProgressBarTitle, vclassItemPanelTitle, vclassItemPanelZoom,
                    videoInPPTContainer, widTv);
        }
        // Resolves the numeric ID to its package:type/entry name for the message; a missing view
        // surfaces as a NullPointerException, never as a null return.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static VclassItemPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so layout params declared on the root in the XML are not
        // applied and the view is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassItemPanelBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the call returns the panel root itself, which bind casts
        // to PanelRelativeLayout; passing true would return the parent instead. The parent, when
        // present, still shapes the layout params, and addView attaches afterwards only when
        // asked.
        View root = inflater.inflate(R.layout.vclass_item_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

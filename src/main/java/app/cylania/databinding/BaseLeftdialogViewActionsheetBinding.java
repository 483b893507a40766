/*
 * Holds typed references to the views of the base_leftdialog_view_actionsheet resource: a title
 * TextView, a ScrollView with content layouts, two plain View fields and a RelativeLayout root.
 * inflate builds the view tree and hands it to bind. bind fetches six children by id in a fixed
 * order and takes rlcontainer from the root itself. On the first absent id, bind throws a
 * NullPointerException naming that resource, so a layout edit that drops or renames any of these
 * ids fails when binding rather than at first use.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class BaseLeftdialogViewActionsheetBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout lLayoutContent;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llContentEye;

  @NonNull
  public final RelativeLayout rlcontainer;

  @NonNull
  public final ScrollView sLayoutContent;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final View viewCancelEye;

  @NonNull
  public final View viewContentEye;

  public BaseLeftdialogViewActionsheetBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout lLayoutContent, @NonNull LinearLayout llContainer,
      @NonNull LinearLayout llContentEye, @NonNull RelativeLayout rlcontainer,
      @NonNull ScrollView sLayoutContent, @NonNull TextView txtTitle,
      @NonNull View viewCancelEye, @NonNull View viewContentEye) {
    this.rootView = rootView;
    this.lLayoutContent = lLayoutContent;
    this.llContainer = llContainer;
    this.llContentEye = llContentEye;
    this.rlcontainer = rlcontainer;
    this.sLayoutContent = sLayoutContent;
    this.txtTitle = txtTitle;
    this.viewCancelEye = viewCancelEye;
    this.viewContentEye = viewContentEye;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseLeftdialogViewActionsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLeftdialogViewActionsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, so callers that attach must pass
    // the parent.
    View root = inflater.inflate(R.layout.base_leftdialog_view_actionsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLeftdialogViewActionsheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order decides which id is reported when several are missing: lLayout_content is
      // checked first and viewContentEye last.
      id = R.id.lLayout_content;
      LinearLayout lLayoutContent = rootView.findViewById(id);
      if (lLayoutContent == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.llContentEye;
      LinearLayout llContentEye = rootView.findViewById(id);
      if (llContentEye == null) {
        break missingId;
      }

      // rlcontainer is the root cast, not a child lookup, so it and rootView always reference one
      // object; a root that is not a RelativeLayout throws ClassCastException here, after three
      // lookups have already succeeded.
      RelativeLayout rlcontainer = (RelativeLayout) rootView;

      id = R.id.sLayout_content;
      // findViewById is generic, so this assignment fixes the expected type: a view with this id
      // that is not a ScrollView throws ClassCastException, not the missing-view error.
      ScrollView sLayoutContent = rootView.findViewById(id);
      if (sLayoutContent == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.viewCancelEye;
      View viewCancelEye = rootView.findViewById(id);
      if (viewCancelEye == null) {
        break missingId;
      }

      id = R.id.viewContentEye;
      View viewContentEye = rootView.findViewById(id);
      if (viewContentEye == null) {
        break missingId;
      }

      return new BaseLeftdialogViewActionsheetBinding((RelativeLayout) rootView, lLayoutContent,
          llContainer, llContentEye, rlcontainer, sLayoutContent, txtTitle, viewCancelEye,
          viewContentEye);
    }
    // id holds the last id assigned before the break, which is always the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

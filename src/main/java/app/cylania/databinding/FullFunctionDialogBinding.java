/*
 * Holds typed references to fifteen child views of the full_function_dialog layout and to its
 * RelativeLayout root, so callers read fields instead of repeating lookups. Control runs one way:
 * either inflate overload builds the view tree and hands its root to bind. bind can also be called
 * alone on a view inflated elsewhere. It looks up every id in a fixed order and calls the
 * constructor only after all are found, so an instance made by bind has no null field. A missing
 * id ends bind with a NullPointerException naming that resource, so no half-filled binding is
 * returned.
 */
package app.cylania.databinding;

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
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class FullFunctionDialogBinding implements ViewBinding {
  /**
   * The same object bind received; getRoot returns it, so this is the view a dialog or parent
   * container hosts.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView dialogCloseBt;

  @NonNull
  public final FrameLayout eyeFrameLayout;

  @NonNull
  public final TextView fixedContent;

  @NonNull
  public final TextView mainContent;

  @NonNull
  public final RelativeLayout rlFullContainer;

  @NonNull
  public final LinearLayout specialTextLayout;

  @NonNull
  public final TextView subContent;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titleTop;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final LinearLayout tvContentLayout;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView webContent;

  /**
   * Only stores the given references and checks nothing, so a caller other than bind must itself
   * pass views from one inflated tree.
   */
  public FullFunctionDialogBinding(@NonNull RelativeLayout rootView, @NonNull View bottomLine,
      @NonNull ImageView dialogCloseBt, @NonNull FrameLayout eyeFrameLayout,
      @NonNull TextView fixedContent, @NonNull TextView mainContent,
      @NonNull RelativeLayout rlFullContainer, @NonNull LinearLayout specialTextLayout,
      @NonNull TextView subContent, @NonNull LinearLayout titleLayout, @NonNull TextView titleTop,
      @NonNull View topLine, @NonNull TextView tvCancel, @NonNull LinearLayout tvContentLayout,
      @NonNull TextView tvSure, @NonNull TextView webContent) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.dialogCloseBt = dialogCloseBt;
    this.eyeFrameLayout = eyeFrameLayout;
    this.fixedContent = fixedContent;
    this.mainContent = mainContent;
    this.rlFullContainer = rlFullContainer;
    this.specialTextLayout = specialTextLayout;
    this.subContent = subContent;
    this.titleLayout = titleLayout;
    this.titleTop = titleTop;
    this.topLine = topLine;
    this.tvCancel = tvCancel;
    this.tvContentLayout = tvContentLayout;
    this.tvSure = tvSure;
    this.webContent = webContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullFunctionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and is not attached; the
    // caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullFunctionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the layout's own root comes back rather than the
    // parent; a given parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.full_function_dialog, parent, false);
    // Attaching is done by hand after inflation; with attachToParent true, parent must be non-null
    // or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullFunctionDialogBinding bind(@NonNull View rootView) {
    // Each lookup writes its id here before calling findViewById, so when a lookup fails this
    // still names the view that was not found.
    int id;
    // Any break leaves this labeled block, skips the constructor and falls through to the error
    // path; the only normal exit is the return at its end.
    missingId: {
      // Lookups run in this fixed order, so if several ids are absent only the first one in the
      // order is named in the exception.
      id = R.id.bottomLine;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.dialog_close_bt;
      // The cast runs before the null check: a null passes the cast, but a view of another class
      // with this id throws ClassCastException here instead of the NullPointerException below.
      ImageView dialogCloseBt = (ImageView) rootView.findViewById(id);
      if (dialogCloseBt == null) {
        break missingId;
      }

      id = R.id.eyeFrameLayout;
      FrameLayout eyeFrameLayout = (FrameLayout) rootView.findViewById(id);
      if (eyeFrameLayout == null) {
        break missingId;
      }

      id = R.id.fixed_content;
      TextView fixedContent = (TextView) rootView.findViewById(id);
      if (fixedContent == null) {
        break missingId;
      }

      id = R.id.main_content;
      TextView mainContent = (TextView) rootView.findViewById(id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.rlFullContainer;
      RelativeLayout rlFullContainer = (RelativeLayout) rootView.findViewById(id);
      if (rlFullContainer == null) {
        break missingId;
      }

      id = R.id.specialTextLayout;
      LinearLayout specialTextLayout = (LinearLayout) rootView.findViewById(id);
      if (specialTextLayout == null) {
        break missingId;
      }

      id = R.id.sub_content;
      TextView subContent = (TextView) rootView.findViewById(id);
      if (subContent == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = (LinearLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleTop;
      TextView titleTop = (TextView) rootView.findViewById(id);
      if (titleTop == null) {
        break missingId;
      }

      id = R.id.topLine;
      View topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_content_layout;
      LinearLayout tvContentLayout = (LinearLayout) rootView.findViewById(id);
      if (tvContentLayout == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = (TextView) rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.web_content;
      TextView webContent = (TextView) rootView.findViewById(id);
      if (webContent == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after every child is found, so a root of
      // another class fails with ClassCastException even when all children exist.
      return new FullFunctionDialogBinding((RelativeLayout) rootView, bottomLine, dialogCloseBt,
          eyeFrameLayout, fixedContent, mainContent, rlFullContainer, specialTextLayout,
          subContent, titleLayout, titleTop, topLine, tvCancel, tvContentLayout, tvSure,
          webContent);
    }
    // Turns the numeric id into its "package:id/name" form, for example
    // "app.cylania:id/tv_sure", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if topLine is the first absent id, the ten lookups before it succeed, id still
    // holds R.id.topLine, and the message ends in id/topLine.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

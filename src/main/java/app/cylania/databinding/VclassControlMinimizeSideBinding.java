/*
 * Wraps the vclass_control_minimize_side layout, whose root is a LinearLayout, in a holder with
 * eleven fields besides rootView. One of those fields is the root again. inflate produces the
 * tree, and bind finds the containers and divider views in a fixed order, stopping at the first
 * missing one. The constructor then stores what bind found.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassControlMinimizeSideBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout controlMinimizeLayout;

  /**
   * Each of the four divider fields is typed as a plain View; bind checks only that each is
   * present, not its class.
   */
  @NonNull
  public final View dividerClassTest;

  @NonNull
  public final View dividerCountDown;

  @NonNull
  public final View dividerMq;

  @NonNull
  public final View dividerResponder;

  /**
   * Declared as a LinearLayout, so the view with ID iv_class_test must be a LinearLayout. Any
   * other class fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final LinearLayout ivClassTest;

  @NonNull
  public final LinearLayout llControlLayout;

  @NonNull
  public final LinearLayout llCountDown;

  /**
   * Refers to the root itself, because bind sets it from rootView instead of looking it up.
   */
  @NonNull
  public final LinearLayout llMiniSideLayout;

  @NonNull
  public final LinearLayout llMq;

  @NonNull
  public final LinearLayout llResponder;

  public VclassControlMinimizeSideBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout controlMinimizeLayout, @NonNull View dividerClassTest,
      @NonNull View dividerCountDown, @NonNull View dividerMq, @NonNull View dividerResponder,
      @NonNull LinearLayout ivClassTest, @NonNull LinearLayout llControlLayout,
      @NonNull LinearLayout llCountDown, @NonNull LinearLayout llMiniSideLayout,
      @NonNull LinearLayout llMq, @NonNull LinearLayout llResponder) {
    this.rootView = rootView;
    this.controlMinimizeLayout = controlMinimizeLayout;
    this.dividerClassTest = dividerClassTest;
    this.dividerCountDown = dividerCountDown;
    this.dividerMq = dividerMq;
    this.dividerResponder = dividerResponder;
    this.ivClassTest = ivClassTest;
    this.llControlLayout = llControlLayout;
    this.llCountDown = llCountDown;
    this.llMiniSideLayout = llMiniSideLayout;
    this.llMq = llMq;
    this.llResponder = llResponder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassControlMinimizeSideBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers that will place the root themselves: it delegates with no parent and no
    // attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassControlMinimizeSideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout parameters that match
    // the parent's type, and the root is added just below when requested.
    View root = inflater.inflate(R.layout.vclass_control_minimize_side, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassControlMinimizeSideBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so its value when the labeled block is left names the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.control_minimize_layout;
      LinearLayout controlMinimizeLayout = rootView.findViewById(id);
      if (controlMinimizeLayout == null) {
        break missingId;
      }

      id = R.id.divider_class_test;
      View dividerClassTest = rootView.findViewById(id);
      if (dividerClassTest == null) {
        break missingId;
      }

      id = R.id.divider_count_down;
      View dividerCountDown = rootView.findViewById(id);
      if (dividerCountDown == null) {
        break missingId;
      }

      id = R.id.divider_mq;
      View dividerMq = rootView.findViewById(id);
      if (dividerMq == null) {
        break missingId;
      }

      id = R.id.divider_responder;
      View dividerResponder = rootView.findViewById(id);
      if (dividerResponder == null) {
        break missingId;
      }

      id = R.id.iv_class_test;
      LinearLayout ivClassTest = rootView.findViewById(id);
      if (ivClassTest == null) {
        break missingId;
      }

      id = R.id.ll_control_layout;
      LinearLayout llControlLayout = rootView.findViewById(id);
      if (llControlLayout == null) {
        break missingId;
      }

      id = R.id.ll_count_down;
      LinearLayout llCountDown = rootView.findViewById(id);
      if (llCountDown == null) {
        break missingId;
      }

      // Needs no null check: rootView is a non-null parameter and is only cast, not searched.
      LinearLayout llMiniSideLayout = (LinearLayout) rootView;

      id = R.id.ll_mq;
      LinearLayout llMq = rootView.findViewById(id);
      if (llMq == null) {
        break missingId;
      }

      id = R.id.ll_responder;
      LinearLayout llResponder = rootView.findViewById(id);
      if (llResponder == null) {
        break missingId;
      }

      // The root is cast again here for the rootView field, so rootView and llMiniSideLayout end
      // up as the same object.
      return new VclassControlMinimizeSideBinding((LinearLayout) rootView, controlMinimizeLayout,
          dividerClassTest, dividerCountDown, dividerMq, dividerResponder, ivClassTest,
          llControlLayout, llCountDown, llMiniSideLayout, llMq, llResponder);
    }
    // Resolving the name keeps the message readable. An ID unknown to the resources would make
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

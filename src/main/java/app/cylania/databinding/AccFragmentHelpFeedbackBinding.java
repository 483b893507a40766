/*
 * Gives typed access to the views of the help-feedback screen: a background view, the contact-us
 * and submit icon buttons, a recycler view and a line view. Instances come from the inflate
 * overloads, which build the view tree from acc_fragment_help_feedback, or from bind, which wraps
 * a tree that already exists. Every path hands that same layout id to ViewDataBinding. The view
 * fields are final and set once by the constructor, so each instance stays tied to one view tree.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;
import app.cylania.widget.IconButton;

public abstract class AccFragmentHelpFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final View btnBg;

  @NonNull
  public final IconButton btnContactUs;

  @NonNull
  public final IconButton btnSubmit;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final View viewLine;

  /**
   * Subclasses pass in the views they found in the tree. _localFieldCount is the number of
   * observable fields the binding watches, and the subclass in this package passes 0.
   */
  public AccFragmentHelpFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View btnBg, IconButton btnContactUs, IconButton btnSubmit, RecyclerView rv, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBg = btnBg;
    this.btnContactUs = btnContactUs;
    this.btnSubmit = btnSubmit;
    this.rv = rv;
    this.viewLine = viewLine;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the inflated view is not
   * added to it.
   */
  @NonNull
  public static AccFragmentHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccFragmentHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccFragmentHelpFeedbackBinding>inflateInternal(inflater, R.layout.acc_fragment_help_feedback, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root view gets no parent layout parameters until it is added
   * somewhere.
   */
  @NonNull
  public static AccFragmentHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccFragmentHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AccFragmentHelpFeedbackBinding>inflateInternal(inflater, R.layout.acc_fragment_help_feedback, null, false, component);
  }

  public static AccFragmentHelpFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccFragmentHelpFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of a tree inflated from
    // acc_fragment_help_feedback, because the layout id passed here decides which binding type
    // comes back.
    return (AccFragmentHelpFeedbackBinding)bind(component, view, R.layout.acc_fragment_help_feedback);
  }
}

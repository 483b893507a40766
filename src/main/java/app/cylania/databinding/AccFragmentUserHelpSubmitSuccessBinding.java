/*
 * Gives typed access to the views of the help submission success screen: two text views, the
 * complete and contact-us icon buttons, a background view and a line view. The inflate overloads
 * build the tree from acc_fragment_user_help_submit_success, and bind wraps a tree inflated
 * elsewhere. Each path reaches ViewDataBinding with that layout id, and the forms without a
 * component argument supply DataBindingUtil's default component. The fields are final and set only
 * in the constructor, so they follow one view tree for the life of the instance.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.widget.IconButton;

public abstract class AccFragmentUserHelpSubmitSuccessBinding extends ViewDataBinding {
  @NonNull
  public final View btnBg;

  @NonNull
  public final IconButton btnComplete;

  @NonNull
  public final IconButton btnContactUs;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final TextView tvSubmitSuccess;

  @NonNull
  public final View viewLine;

  /**
   * The parameter order differs from the order the views appear in the tree. The subclass picks
   * the matching array slot for each view, so reordering the parameters means updating both sides.
   */
  public AccFragmentUserHelpSubmitSuccessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View btnBg, IconButton btnComplete, IconButton btnContactUs,
      TextView tvPrompt, TextView tvSubmitSuccess, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBg = btnBg;
    this.btnComplete = btnComplete;
    this.btnContactUs = btnContactUs;
    this.tvPrompt = tvPrompt;
    this.tvSubmitSuccess = tvSubmitSuccess;
    this.viewLine = viewLine;
  }

  /**
   * With attachToRoot false, root supplies only layout parameters and does not receive the
   * inflated view.
   */
  @NonNull
  public static AccFragmentUserHelpSubmitSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccFragmentUserHelpSubmitSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccFragmentUserHelpSubmitSuccessBinding>inflateInternal(inflater, R.layout.acc_fragment_user_help_submit_success, root, attachToRoot, component);
  }

  /**
   * No parent is given, so no parent layout parameters apply to the root view.
   */
  @NonNull
  public static AccFragmentUserHelpSubmitSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccFragmentUserHelpSubmitSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AccFragmentUserHelpSubmitSuccessBinding>inflateInternal(inflater, R.layout.acc_fragment_user_help_submit_success, null, false, component);
  }

  public static AccFragmentUserHelpSubmitSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccFragmentUserHelpSubmitSuccessBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from acc_fragment_user_help_submit_success,
    // since that id picks the binding type.
    return (AccFragmentUserHelpSubmitSuccessBinding)bind(component, view, R.layout.acc_fragment_user_help_submit_success);
  }
}

/*
 * Gives typed, non-null access to the seven views of the vclass_activity_retry layout, so callers
 * can use them without looking each one up by id. The static inflate methods build a new view tree
 * from that layout resource, while bind wraps a tree that is already inflated. Each factory
 * without a component argument forwards DataBindingUtil.getDefaultComponent() to the deprecated
 * overload that takes one, and that overload casts the base class result to this type. A subclass
 * sets every view field once in its constructor, so the references never change afterwards.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class VclassActivityRetryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout vclassRetryBtnLayout;

  @NonNull
  public final ImageView vclassRetryClose;

  @NonNull
  public final TextView vclassRetryExit;

  @NonNull
  public final TextView vclassRetryMsg;

  @NonNull
  public final ProgressBar vclassRetryProgress;

  @NonNull
  public final TextView vclassRetryReconnect;

  @NonNull
  public final TextView vclassRetryTitle;

  /**
   * Subclasses pass in the views they have already found in the inflated tree; _localFieldCount
   * tells the base class how many observable fields to track, and the subclass shown here passes
   * 0.
   */
  public VclassActivityRetryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout vclassRetryBtnLayout, ImageView vclassRetryClose, TextView vclassRetryExit,
      TextView vclassRetryMsg, ProgressBar vclassRetryProgress, TextView vclassRetryReconnect,
      TextView vclassRetryTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vclassRetryBtnLayout = vclassRetryBtnLayout;
    this.vclassRetryClose = vclassRetryClose;
    this.vclassRetryExit = vclassRetryExit;
    this.vclassRetryMsg = vclassRetryMsg;
    this.vclassRetryProgress = vclassRetryProgress;
    this.vclassRetryReconnect = vclassRetryReconnect;
    this.vclassRetryTitle = vclassRetryTitle;
  }

  public static VclassActivityRetryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VclassActivityRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both bind overloads end here; the cast assumes the view tree was inflated from
   * vclass_activity_retry, the layout id passed to the base class.
   */
  @Deprecated
  public static VclassActivityRetryBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (VclassActivityRetryBinding)bind(component, view, R.layout.vclass_activity_retry);
  }

  /**
   * With a non-null root, its layout params apply to the new tree, and attachToRoot decides
   * whether the tree is also added to root.
   */
  @Deprecated
  @NonNull
  public static VclassActivityRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (VclassActivityRetryBinding)inflateInternal(inflater, R.layout.vclass_activity_retry, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static VclassActivityRetryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VclassActivityRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (VclassActivityRetryBinding)inflateInternal(inflater, R.layout.vclass_activity_retry, null, false, component);
  }
}

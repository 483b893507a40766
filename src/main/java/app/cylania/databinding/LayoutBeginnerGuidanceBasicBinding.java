/*
 * Declares the binding for the basic beginner-guidance layout, whose root is a
 * BeginnerGuidanceBasicLayout exposed as itemView; no variables are declared for it. The inflate
 * overloads without a component pass DataBindingUtil's default one, and every overload ends in
 * inflateInternal with R.layout.layout_beginner_guidance_basic. bind wraps a view that was already
 * inflated from that layout.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.account.guide.widget.BeginnerGuidanceBasicLayout;

public abstract class LayoutBeginnerGuidanceBasicBinding extends ViewDataBinding {
  @NonNull
  public final BeginnerGuidanceBasicLayout itemView;

  public LayoutBeginnerGuidanceBasicBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BeginnerGuidanceBasicLayout itemView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemView = itemView;
  }

  @NonNull
  public static LayoutBeginnerGuidanceBasicBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view, because this path passes a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutBeginnerGuidanceBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Parent and attach flag pass through unchanged, so with attachToRoot true the view is added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutBeginnerGuidanceBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBeginnerGuidanceBasicBinding>inflateInternal(inflater, R.layout.layout_beginner_guidance_basic, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutBeginnerGuidanceBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBeginnerGuidanceBasicBinding>inflateInternal(inflater, R.layout.layout_beginner_guidance_basic, null, false, component);
  }

  public static LayoutBeginnerGuidanceBasicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBeginnerGuidanceBasicBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding for layout_beginner_guidance_basic, and the cast assumes
    // the view came from it.
    return (LayoutBeginnerGuidanceBasicBinding)bind(component, view, R.layout.layout_beginner_guidance_basic);
  }
}

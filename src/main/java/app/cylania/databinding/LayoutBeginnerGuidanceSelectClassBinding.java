/*
 * Declares the binding for the class-selection guidance layout: the root is a
 * BeginnerGuidanceSelectClassLayout held in itemView, and the layout declares no variables. Every
 * inflate overload reaches inflateInternal with R.layout.layout_beginner_guidance_select_class,
 * and the short forms supply DataBindingUtil's default component. bind wraps a view already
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
import app.cylania.account.guide.widget.BeginnerGuidanceSelectClassLayout;

public abstract class LayoutBeginnerGuidanceSelectClassBinding extends ViewDataBinding {
  @NonNull
  public final BeginnerGuidanceSelectClassLayout itemView;

  public LayoutBeginnerGuidanceSelectClassBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BeginnerGuidanceSelectClassLayout itemView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemView = itemView;
  }

  @NonNull
  public static LayoutBeginnerGuidanceSelectClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutBeginnerGuidanceSelectClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Parent and attach flag pass through, so with attachToRoot true the view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutBeginnerGuidanceSelectClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBeginnerGuidanceSelectClassBinding>inflateInternal(inflater, R.layout.layout_beginner_guidance_select_class, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutBeginnerGuidanceSelectClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and attachToRoot false, so the returned root has no parent.
    return ViewDataBinding.<LayoutBeginnerGuidanceSelectClassBinding>inflateInternal(inflater, R.layout.layout_beginner_guidance_select_class, null, false, component);
  }

  public static LayoutBeginnerGuidanceSelectClassBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBeginnerGuidanceSelectClassBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the binding machinery pick the class for this layout; the cast is meant
    // for a view inflated from layout_beginner_guidance_select_class.
    return (LayoutBeginnerGuidanceSelectClassBinding)bind(component, view, R.layout.layout_beginner_guidance_select_class);
  }
}

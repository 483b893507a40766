/*
 * Declares the binding for the identity-selection guidance layout; its root is a
 * BeginnerGuidanceSelectIdentityLayout kept in itemView, and no variables are declared. Each
 * inflate overload finishes in inflateInternal with
 * R.layout.layout_beginner_guidance_select_identity, and the forms without a component substitute
 * DataBindingUtil's default one. bind wraps a view that was inflated from that same layout.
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
import app.cylania.account.guide.widget.BeginnerGuidanceSelectIdentityLayout;

public abstract class LayoutBeginnerGuidanceSelectIdentityBinding extends ViewDataBinding {
  @NonNull
  public final BeginnerGuidanceSelectIdentityLayout itemView;

  public LayoutBeginnerGuidanceSelectIdentityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BeginnerGuidanceSelectIdentityLayout itemView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemView = itemView;
  }

  @NonNull
  public static LayoutBeginnerGuidanceSelectIdentityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Produces a detached view, since this route passes a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutBeginnerGuidanceSelectIdentityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The given parent and attach flag pass through, so with attachToRoot true the inflated view
    // joins root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutBeginnerGuidanceSelectIdentityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBeginnerGuidanceSelectIdentityBinding>inflateInternal(inflater, R.layout.layout_beginner_guidance_select_identity, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutBeginnerGuidanceSelectIdentityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutBeginnerGuidanceSelectIdentityBinding>inflateInternal(inflater, R.layout.layout_beginner_guidance_select_identity, null, false, component);
  }

  public static LayoutBeginnerGuidanceSelectIdentityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBeginnerGuidanceSelectIdentityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding for layout_beginner_guidance_select_identity, and the cast
    // assumes the view came from it.
    return (LayoutBeginnerGuidanceSelectIdentityBinding)bind(component, view, R.layout.layout_beginner_guidance_select_identity);
  }
}

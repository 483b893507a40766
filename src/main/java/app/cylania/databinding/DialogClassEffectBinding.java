/*
 * Declares the typed binding for the dialog_class_effect layout, whose single named view is the
 * TextView classEffectIKnowTv. The static inflate overloads create the layout and bind wraps an
 * inflated one. The shorter overloads add DataBindingUtil's default component before calling the
 * deprecated ones, which pass R.layout.dialog_class_effect to ViewDataBinding. Two concrete
 * subclasses extend this type, so callers should use only the field and methods declared here.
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

public abstract class DialogClassEffectBinding extends ViewDataBinding {
  @NonNull
  public final TextView classEffectIKnowTv;

  /**
   * Only the TextView is passed on; the root LinearLayout is reached through getRoot rather than
   * through a field.
   */
  public DialogClassEffectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView classEffectIKnowTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.classEffectIKnowTv = classEffectIKnowTv;
  }

  @NonNull
  public static DialogClassEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogClassEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogClassEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogClassEffectBinding>inflateInternal(inflater, R.layout.dialog_class_effect, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogClassEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogClassEffectBinding>inflateInternal(inflater, R.layout.dialog_class_effect, null, false, component);
  }

  public static DialogClassEffectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogClassEffectBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogClassEffectBinding)bind(component, view, R.layout.dialog_class_effect);
  }
}

/*
 * Declares the holder for the open mic layout, which has an ImageView ivMicList and a TextView
 * tvMicText, together with its static factories. Both inflate paths end in inflateInternal for
 * R.layout.view_open_mic_layout, and bind wraps a view that is already inflated, using the same
 * layout id. Wherever a caller gives no component, DataBindingUtil.getDefaultComponent() is used.
 * Subclasses pass the two views to the constructor, which keeps them in final fields.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class ViewOpenMicLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMicList;

  @NonNull
    public final TextView tvMicText;

  /**
   * _localFieldCount goes to the base class as the number of observed fields, and the subclasses
   * in this package give 0.
   */
  public ViewOpenMicLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMicList, TextView tvMicText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMicList = ivMicList;
    this.tvMicText = tvMicText;
  }

  @NonNull
  public static ViewOpenMicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the component overload, so the view has no parent and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewOpenMicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The view is added to root only when attachToRoot is true; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewOpenMicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewOpenMicLayoutBinding>inflateInternal(inflater, R.layout.view_open_mic_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewOpenMicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewOpenMicLayoutBinding>inflateInternal(inflater, R.layout.view_open_mic_layout, null, false, component);
  }

  public static ViewOpenMicLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewOpenMicLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base class's binding for the open mic layout id.
    return (ViewOpenMicLayoutBinding)bind(component, view, R.layout.view_open_mic_layout);
  }
}

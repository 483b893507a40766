/*
 * Declares the typed binding for the croom_activity layout and exposes its FrameLayout as a final
 * field. Callers either inflate the layout through the static inflate overloads or wrap an already
 * inflated view with bind. The short overloads add DataBindingUtil's default component and forward
 * to the deprecated ones, which call into ViewDataBinding with R.layout.croom_activity and get
 * back the concrete subclass.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class CroomActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flTestRootView;

  /**
   * Takes views that the subclass has already located; the field is assigned once here and is
   * never reassigned.
   */
  public CroomActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flTestRootView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flTestRootView = flTestRootView;
  }

  @NonNull
  public static CroomActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CroomActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CroomActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CroomActivityBinding>inflateInternal(inflater, R.layout.croom_activity, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static CroomActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated root stands alone and its XML
    // layout params are not resolved against any parent.
    return ViewDataBinding.<CroomActivityBinding>inflateInternal(inflater, R.layout.croom_activity, null, false, component);
  }

  public static CroomActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CroomActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (CroomActivityBinding)bind(component, view, R.layout.croom_activity);
  }
}

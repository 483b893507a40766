/*
 * Exposes typed handles to two views of the activity_equipment_detection layout, and offers static
 * factories that either inflate that layout or attach to a view tree already inflated from it.
 * Every factory ends in ViewDataBinding.inflateInternal or the base bind call, keyed by
 * R.layout.activity_equipment_detection. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The instance returned is a concrete subclass looked up by
 * layout id, and its constructor fills the final view fields once.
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
import app.cylania.videoclass.view.equipmentdetection.EquipmentDetectionHeadView;

public abstract class ActivityEquipmentDetectionBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout deviceOptionsContainer;

  @NonNull
  public final EquipmentDetectionHeadView equipmentHeadView;

  /**
   * Stores the views exactly as passed; _localFieldCount goes to the base class, which sizes its
   * per-field observer tracking from it.
   */
  public ActivityEquipmentDetectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout deviceOptionsContainer, EquipmentDetectionHeadView equipmentHeadView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceOptionsContainer = deviceOptionsContainer;
    this.equipmentHeadView = equipmentHeadView;
  }

  @NonNull
  public static ActivityEquipmentDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload, so the view is inflated with no parent and is not
    // attached to one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityEquipmentDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEquipmentDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEquipmentDetectionBinding>inflateInternal(inflater, R.layout.activity_equipment_detection, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityEquipmentDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEquipmentDetectionBinding>inflateInternal(inflater, R.layout.activity_equipment_detection, null, false, component);
  }

  public static ActivityEquipmentDetectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEquipmentDetectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from activity_equipment_detection, because the
    // lookup is keyed by that layout id.
    return (ActivityEquipmentDetectionBinding)bind(component, view, R.layout.activity_equipment_detection);
  }
}

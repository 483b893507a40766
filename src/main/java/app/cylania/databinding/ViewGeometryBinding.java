/*
 * Holds typed references to the five views of view_geometry: two ImageViews, the RecyclerView, the
 * title LinearLayout and the root LinearLayout geometryView. It also creates bindings for that
 * layout. Every inflate and bind overload routes to ViewDataBinding with R.layout.view_geometry
 * and uses DataBindingUtil's default component when none is given. The subclass resolves the views
 * and passes them in, and the final fields then stay fixed.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;

public abstract class ViewGeometryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeGeometryIv;

  @NonNull
  public final RecyclerView geometryRecyclerView;

  @NonNull
  public final LinearLayout geometryTitleLl;

  @NonNull
  public final LinearLayout geometryView;

  @NonNull
  public final ImageView hideGeometryIv;

  /**
   * Parameters follow alphabetical field order, not layout order. geometryView here is the same
   * view as the binding's root.
   */
  public ViewGeometryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeGeometryIv, RecyclerView geometryRecyclerView, LinearLayout geometryTitleLl,
      LinearLayout geometryView, ImageView hideGeometryIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeGeometryIv = closeGeometryIv;
    this.geometryRecyclerView = geometryRecyclerView;
    this.geometryTitleLl = geometryTitleLl;
    this.geometryView = geometryView;
    this.hideGeometryIv = hideGeometryIv;
  }

  @NonNull
  public static ViewGeometryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated tree is added under root. When it is false the tree
    // stays detached and root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewGeometryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewGeometryBinding>inflateInternal(inflater, R.layout.view_geometry, root, attachToRoot, component);
  }

  @NonNull
  public static ViewGeometryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewGeometryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewGeometryBinding>inflateInternal(inflater, R.layout.view_geometry, null, false, component);
  }

  public static ViewGeometryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewGeometryBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view tree already inflated from view_geometry instead of creating one.
    return (ViewGeometryBinding)bind(component, view, R.layout.view_geometry);
  }
}

/*
 * Holds the nine views of the net option layout as non-null final fields: a RecyclerView, a
 * RadioButton, a LinearLayout, two ImageViews and four TextViews. It also offers static ways to
 * obtain the holder. inflate builds R.layout.view_net_option through inflateInternal, either under
 * a given parent or with no parent, and bind wraps a view that already exists. Overloads without a
 * component use DataBindingUtil.getDefaultComponent(), so every path ends in one of the two base
 * calls.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;

public abstract class ViewNetOptionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView detectingIv;

  @NonNull
    public final TextView detectingTv;

  @NonNull
    public final LinearLayout netDetectingLl;

  @NonNull
    public final TextView netNextTv;

  @NonNull
    public final ImageView netSeeMoreIv;

  @NonNull
    public final TextView netStateTipsTv;

  @NonNull
    public final TextView netStateTv;

  @NonNull
    public final RecyclerView recyclerView;

  @NonNull
    public final RadioButton restartDetectRb;

  /**
   * Stores each view exactly as given. The parameters are in alphabetical field order, from
   * detectingIv to restartDetectRb, and a subclass must pass its views in that order.
   */
  public ViewNetOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView detectingIv, TextView detectingTv, LinearLayout netDetectingLl, TextView netNextTv,
      ImageView netSeeMoreIv, TextView netStateTipsTv, TextView netStateTv,
      RecyclerView recyclerView, RadioButton restartDetectRb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detectingIv = detectingIv;
    this.detectingTv = detectingTv;
    this.netDetectingLl = netDetectingLl;
    this.netNextTv = netNextTv;
    this.netSeeMoreIv = netSeeMoreIv;
    this.netStateTipsTv = netStateTipsTv;
    this.netStateTv = netStateTv;
    this.recyclerView = recyclerView;
    this.restartDetectRb = restartDetectRb;
  }

  @NonNull
  public static ViewNetOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload, which passes a null parent and false for attachToRoot.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewNetOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters for the top view, and the view is added to root only when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewNetOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewNetOptionBinding>inflateInternal(inflater, R.layout.view_net_option, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewNetOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the four-argument form with a null parent and no attaching.
    return ViewDataBinding.<ViewNetOptionBinding>inflateInternal(inflater, R.layout.view_net_option, null, false, component);
  }

  public static ViewNetOptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewNetOptionBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that the base class returns for the net option layout id.
    return (ViewNetOptionBinding)bind(component, view, R.layout.view_net_option);
  }
}

/*
 * Holds typed references to twenty views of view_task_panel_toolbar, and offers static ways to
 * inflate that layout or bind an existing view to it. The views are eleven CheckBoxes, five plain
 * Views, two LinearLayouts and two TextViews. The overloads without a component use
 * DataBindingUtil's default component and forward to the deprecated overloads. Those deprecated
 * overloads pass the layout id to ViewDataBinding's bind or inflateInternal. A subclass passes all
 * twenty views to the constructor, which stores each in a final public field.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class ViewTaskPanelToolbarBinding extends ViewDataBinding {
  /**
   * Several fields end in Rb or Iv but are declared as CheckBox, so callers read their state
   * through CheckBox methods.
   */
  @NonNull
  public final CheckBox brushRb;

  @NonNull
  public final CheckBox circleRb;

  /**
   * Declared as plain View, so only generic View methods are available on it without a cast.
   */
  @NonNull
  public final View circleSelectedColorV;

  @NonNull
  public final CheckBox clearRb;

  @NonNull
  public final CheckBox correctIconIv;

  @NonNull
  public final CheckBox eraserRb;

  @NonNull
  public final CheckBox errorIconIv;

  @NonNull
  public final CheckBox frameSelectRb;

  /**
   * This container is a LinearLayout, so nothing in this class unchecks the other CheckBoxes when
   * one is checked.
   */
  @NonNull
  public final LinearLayout iconListRg;

  @NonNull
  public final CheckBox lineRb;

  @NonNull
  public final View lineSelectedColorV;

  @NonNull
  public final TextView nextImageTv;

  @NonNull
  public final View penSelectedColorV;

  @NonNull
  public final TextView prevImageTv;

  @NonNull
  public final CheckBox rectRb;

  @NonNull
  public final View rectSelectedColorV;

  @NonNull
  public final CheckBox starIconIv;

  /**
   * Also a plain LinearLayout, with no grouped-selection behavior of its own.
   */
  @NonNull
  public final LinearLayout taskPanelToolRg;

  @NonNull
  public final CheckBox textRb;

  @NonNull
  public final View textSelectedColorV;

  /**
   * The twenty parameters are in alphabetical field order. Eleven of them share the CheckBox type,
   * so swapping two positions still compiles but leaves the fields pointing at the wrong views.
   */
  public ViewTaskPanelToolbarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox brushRb, CheckBox circleRb, View circleSelectedColorV,
      CheckBox clearRb, CheckBox correctIconIv, CheckBox eraserRb, CheckBox errorIconIv,
      CheckBox frameSelectRb, LinearLayout iconListRg, CheckBox lineRb, View lineSelectedColorV,
      TextView nextImageTv, View penSelectedColorV, TextView prevImageTv, CheckBox rectRb,
      View rectSelectedColorV, CheckBox starIconIv, LinearLayout taskPanelToolRg, CheckBox textRb,
      View textSelectedColorV) {
    // _localFieldCount goes to the base class as its observed-field count before any view is
    // stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.brushRb = brushRb;
    this.circleRb = circleRb;
    this.circleSelectedColorV = circleSelectedColorV;
    this.clearRb = clearRb;
    this.correctIconIv = correctIconIv;
    this.eraserRb = eraserRb;
    this.errorIconIv = errorIconIv;
    this.frameSelectRb = frameSelectRb;
    this.iconListRg = iconListRg;
    this.lineRb = lineRb;
    this.lineSelectedColorV = lineSelectedColorV;
    this.nextImageTv = nextImageTv;
    this.penSelectedColorV = penSelectedColorV;
    this.prevImageTv = prevImageTv;
    this.rectRb = rectRb;
    this.rectSelectedColorV = rectSelectedColorV;
    this.starIconIv = starIconIv;
    this.taskPanelToolRg = taskPanelToolRg;
    this.textRb = textRb;
    this.textSelectedColorV = textSelectedColorV;
  }

  public static ViewTaskPanelToolbarBinding bind(@NonNull View view) {
    // Forwards with the default component, matching the deprecated overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewTaskPanelToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. When attachToRoot is true, the view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewTaskPanelToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binder for this layout id and casts the result to this type.
    return (ViewTaskPanelToolbarBinding)bind(component, view, R.layout.view_task_panel_toolbar);
  }

  @Deprecated
  @NonNull
  public static ViewTaskPanelToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the view stays detached.
    return (ViewTaskPanelToolbarBinding)inflateInternal(inflater, R.layout.view_task_panel_toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static ViewTaskPanelToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewTaskPanelToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent returns the view detached, without parent layout params.
    return (ViewTaskPanelToolbarBinding)inflateInternal(inflater, R.layout.view_task_panel_toolbar, null, false, component);
  }
}

/*
 * Exposes typed handles to eleven views of the activity_task_panel layout: three image views, two
 * check boxes, a text view, two frame layouts and three custom panel, toolbar and input views.
 * Static factories inflate the layout or attach to an already inflated tree. All of them are
 * routed through ViewDataBinding with R.layout.activity_task_panel, using the default component
 * when none is given. The concrete subclass assigns every final field once in its constructor, so
 * the references never change for the life of the binding.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.videoclass.view.BaseInputmethodView;
import app.cylania.workspace.ui.TaskContainerView;
import app.cylania.workspace.ui.TaskPanelToolbarView;

public abstract class ActivityTaskPanelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closePanelIv;

  @NonNull
  public final BaseInputmethodView inputmethodV;

  /**
   * Typed as CheckBox, not ImageView, so it carries a checked state; the same holds for
   * undoPanelIv.
   */
  @NonNull
  public final CheckBox redoPanelIv;

  @NonNull
  public final ImageView resetIv;

  @NonNull
  public final ImageView rotateTask;

  @NonNull
  public final TextView saveTaskPanelTv;

  @NonNull
  public final TaskContainerView taskPanelContainer;

  @NonNull
  public final FrameLayout taskPanelContent;

  @NonNull
  public final FrameLayout taskPanelTitle;

  @NonNull
  public final TaskPanelToolbarView taskPanelToolV;

  @NonNull
  public final CheckBox undoPanelIv;

  /**
   * Parameters follow alphabetical field order. A subclass must pass each view in this exact
   * position, because several share a type and a swap would still compile.
   */
  public ActivityTaskPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closePanelIv, BaseInputmethodView inputmethodV, CheckBox redoPanelIv,
      ImageView resetIv, ImageView rotateTask, TextView saveTaskPanelTv,
      TaskContainerView taskPanelContainer, FrameLayout taskPanelContent,
      FrameLayout taskPanelTitle, TaskPanelToolbarView taskPanelToolV, CheckBox undoPanelIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closePanelIv = closePanelIv;
    this.inputmethodV = inputmethodV;
    this.redoPanelIv = redoPanelIv;
    this.resetIv = resetIv;
    this.rotateTask = rotateTask;
    this.saveTaskPanelTv = saveTaskPanelTv;
    this.taskPanelContainer = taskPanelContainer;
    this.taskPanelContent = taskPanelContent;
    this.taskPanelTitle = taskPanelTitle;
    this.taskPanelToolV = taskPanelToolV;
    this.undoPanelIv = undoPanelIv;
  }

  @NonNull
  public static ActivityTaskPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTaskPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTaskPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTaskPanelBinding>inflateInternal(inflater, R.layout.activity_task_panel, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityTaskPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false yields a detached view whose root layout parameters are
    // not resolved against a parent.
    return ViewDataBinding.<ActivityTaskPanelBinding>inflateInternal(inflater, R.layout.activity_task_panel, null, false, component);
  }

  public static ActivityTaskPanelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTaskPanelBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from activity_task_panel, since the lookup is
    // keyed by that layout id.
    return (ActivityTaskPanelBinding)bind(component, view, R.layout.activity_task_panel);
  }
}

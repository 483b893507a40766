/*
 * Base binding for the item_beginner_guidance_subject layout, exposing its root ConstraintLayout
 * and the SubjectBean shown in that row. Every inflate overload resolves to
 * ViewDataBinding.inflateInternal with that layout id. The overloads without a component argument
 * use DataBindingUtil.getDefaultComponent(), and bind wraps a view that was already inflated.
 * Subclasses implement setBean to store mBean and update the views.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout;

public abstract class ItemBeginnerGuidanceSubjectBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout itemView;

  /**
   * Holds the bean last passed to setBean, or null before the first call; getBean returns it
   * unchanged.
   */
  @Bindable
  protected BeginnerGuidanceSelectSchoolLayout.SubjectBean mBean;

  public ItemBeginnerGuidanceSubjectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout itemView) {
    // The implementation passes 1 here, reserving one observed-object slot for the bean.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemView = itemView;
  }

  public abstract void setBean(
      @Nullable BeginnerGuidanceSelectSchoolLayout.SubjectBean bean);

  @Nullable
  public BeginnerGuidanceSelectSchoolLayout.SubjectBean getBean() {
    return mBean;
  }

  @NonNull
  public static ItemBeginnerGuidanceSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the new view is added to root; in both cases root provides the
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemBeginnerGuidanceSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBeginnerGuidanceSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBeginnerGuidanceSubjectBinding>inflateInternal(inflater, R.layout.item_beginner_guidance_subject, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemBeginnerGuidanceSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned root view.
    return ViewDataBinding.<ItemBeginnerGuidanceSubjectBinding>inflateInternal(inflater, R.layout.item_beginner_guidance_subject, null, false, component);
  }

  public static ItemBeginnerGuidanceSubjectBinding bind(@NonNull View view) {
    // Works only on the root view of an item_beginner_guidance_subject layout; the base bind
    // returns a ViewDataBinding that is cast here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBeginnerGuidanceSubjectBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemBeginnerGuidanceSubjectBinding)bind(component, view, R.layout.item_beginner_guidance_subject);
  }
}

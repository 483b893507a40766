/*
 * Offers the five views of the vclass_answer_text_tools_layout layout (a RecyclerView and four
 * TextViews) as final, non-null fields. The inflate factories create a new tree from the layout
 * resource, while bind wraps an existing one. Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overload that takes one,
 * which calls the base class and casts the result to this type. A subclass assigns all five fields
 * in the constructor, and they stay fixed afterwards.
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
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;

public abstract class VclassAnswerTextToolsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView textToolsColorListView;

  @NonNull
  public final TextView toolsTextSize14;

  @NonNull
  public final TextView toolsTextSize18;

  @NonNull
  public final TextView toolsTextSize24;

  @NonNull
  public final TextView toolsTextSize32;

  /**
   * Subclasses must supply the views in this parameter order; the four TextViews share a type, so
   * a mix-up would still compile.
   */
  public VclassAnswerTextToolsLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView textToolsColorListView, TextView toolsTextSize14,
      TextView toolsTextSize18, TextView toolsTextSize24, TextView toolsTextSize32) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textToolsColorListView = textToolsColorListView;
    this.toolsTextSize14 = toolsTextSize14;
    this.toolsTextSize18 = toolsTextSize18;
    this.toolsTextSize24 = toolsTextSize24;
    this.toolsTextSize32 = toolsTextSize32;
  }

  /**
   * Expects the root view of a tree inflated from vclass_answer_text_tools_layout, the layout id
   * used in the overload below.
   */
  public static VclassAnswerTextToolsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A non-null root supplies layout params, and attachToRoot decides whether the tree is added to
   * it.
   */
  @NonNull
  public static VclassAnswerTextToolsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VclassAnswerTextToolsLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on the base class returning a binding created for this layout id.
    return (VclassAnswerTextToolsLayoutBinding)bind(component, view, R.layout.vclass_answer_text_tools_layout);
  }

  @Deprecated
  @NonNull
  public static VclassAnswerTextToolsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (VclassAnswerTextToolsLayoutBinding)inflateInternal(inflater, R.layout.vclass_answer_text_tools_layout, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, leaving the tree detached for the caller to place.
   */
  @NonNull
  public static VclassAnswerTextToolsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VclassAnswerTextToolsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (VclassAnswerTextToolsLayoutBinding)inflateInternal(inflater, R.layout.vclass_answer_text_tools_layout, null, false, component);
  }
}

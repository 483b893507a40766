/*
 * Exposes the nine views of the vclass_answer_pen_tools_layout layout (a RecyclerView plus eight
 * CheckBoxes) as final, non-null fields, so callers can reach them without looking them up by id.
 * The static factories either inflate the layout resource or wrap an existing tree. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to a deprecated
 * overload, which calls the base class and casts the result to this type. Two subclasses fill the
 * fields through the constructor, and both map views to fields identically.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;

public abstract class VclassAnswerPenToolsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView penToolsColorListView;

  @NonNull
  public final CheckBox toolsPenCurveLine;

  @NonNull
  public final CheckBox toolsPenLine1;

  @NonNull
  public final CheckBox toolsPenLine2;

  @NonNull
  public final CheckBox toolsPenLine3;

  @NonNull
  public final CheckBox toolsPenLine4;

  @NonNull
  public final CheckBox toolsPenRound;

  @NonNull
  public final CheckBox toolsPenSquare;

  @NonNull
  public final CheckBox toolsPenStraightLine;

  /**
   * Parameter order is fixed, and subclasses must pass the views in exactly this order. Because
   * all nine share few types, swapping two CheckBoxes would compile but wire the wrong view to a
   * field.
   */
  public VclassAnswerPenToolsLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView penToolsColorListView, CheckBox toolsPenCurveLine,
      CheckBox toolsPenLine1, CheckBox toolsPenLine2, CheckBox toolsPenLine3,
      CheckBox toolsPenLine4, CheckBox toolsPenRound, CheckBox toolsPenSquare,
      CheckBox toolsPenStraightLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.penToolsColorListView = penToolsColorListView;
    this.toolsPenCurveLine = toolsPenCurveLine;
    this.toolsPenLine1 = toolsPenLine1;
    this.toolsPenLine2 = toolsPenLine2;
    this.toolsPenLine3 = toolsPenLine3;
    this.toolsPenLine4 = toolsPenLine4;
    this.toolsPenRound = toolsPenRound;
    this.toolsPenSquare = toolsPenSquare;
    this.toolsPenStraightLine = toolsPenStraightLine;
  }

  /**
   * The view is expected to be the root of a tree inflated from vclass_answer_pen_tools_layout;
   * the layout id used for the lookup is fixed in the overload below.
   */
  public static VclassAnswerPenToolsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When root is non-null its layout params are applied, and attachToRoot decides whether the new
   * tree is added to it.
   */
  @NonNull
  public static VclassAnswerPenToolsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VclassAnswerPenToolsLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the base class returning a binding for this layout id.
    return (VclassAnswerPenToolsLayoutBinding)bind(component, view, R.layout.vclass_answer_pen_tools_layout);
  }

  @Deprecated
  @NonNull
  public static VclassAnswerPenToolsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (VclassAnswerPenToolsLayoutBinding)inflateInternal(inflater, R.layout.vclass_answer_pen_tools_layout, root, attachToRoot, component);
  }

  /**
   * Passes no parent, so the tree stays detached and the caller adds getRoot() where needed.
   */
  @NonNull
  public static VclassAnswerPenToolsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VclassAnswerPenToolsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (VclassAnswerPenToolsLayoutBinding)inflateInternal(inflater, R.layout.vclass_answer_pen_tools_layout, null, false, component);
  }
}

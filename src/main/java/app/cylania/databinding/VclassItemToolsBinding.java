/*
 * Gives typed access to the controls of the vclass_item_tools layout. These are seven CheckBoxes
 * (hand move, laser, move mouse, pen, photo, rubber, text), four ImageViews (back, clear screen,
 * restore, undo), and the llRoot LinearLayout. The inflate overloads inflate
 * R.layout.vclass_item_tools and return the concrete binding. bind wraps a tree that was already
 * inflated from that layout. Overloads without a component argument use DataBindingUtil's default
 * component.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

/**
 * Holds the views of vclass_item_tools. Instances come from inflate or bind, never from direct
 * construction.
 */
public abstract class VclassItemToolsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemToolsBack;

  @NonNull
  public final ImageView itemToolsClearScreen;

  /**
   * Unlike the ImageViews in this class, the CheckBoxes keep a checked state between taps.
   */
  @NonNull
  public final CheckBox itemToolsHandMove;

  @NonNull
  public final CheckBox itemToolsLaser;

  @NonNull
  public final CheckBox itemToolsMoveMouse;

  @NonNull
  public final CheckBox itemToolsPen;

  @NonNull
  public final CheckBox itemToolsPhoto;

  @NonNull
  public final ImageView itemToolsRestore;

  @NonNull
  public final CheckBox itemToolsRubber;

  @NonNull
  public final CheckBox itemToolsText;

  @NonNull
  public final ImageView itemToolsUndo;

  @NonNull
  public final LinearLayout llRoot;

  /**
   * The twelve parameters are assigned in this order, and several share a type. A subclass that
   * passes two CheckBoxes or two ImageViews swapped would still compile and would cross the
   * fields.
   */
  public VclassItemToolsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemToolsBack, ImageView itemToolsClearScreen, CheckBox itemToolsHandMove, CheckBox itemToolsLaser, CheckBox itemToolsMoveMouse, CheckBox itemToolsPen, CheckBox itemToolsPhoto, ImageView itemToolsRestore, CheckBox itemToolsRubber, CheckBox itemToolsText, ImageView itemToolsUndo, LinearLayout llRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemToolsBack = itemToolsBack;
    this.itemToolsClearScreen = itemToolsClearScreen;
    this.itemToolsHandMove = itemToolsHandMove;
    this.itemToolsLaser = itemToolsLaser;
    this.itemToolsMoveMouse = itemToolsMoveMouse;
    this.itemToolsPen = itemToolsPen;
    this.itemToolsPhoto = itemToolsPhoto;
    this.itemToolsRestore = itemToolsRestore;
    this.itemToolsRubber = itemToolsRubber;
    this.itemToolsText = itemToolsText;
    this.itemToolsUndo = itemToolsUndo;
    this.llRoot = llRoot;
  }

  @NonNull
  public static VclassItemToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless one has been set app-wide.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VclassItemToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated root is added to root. When it is false, root, if
    // any, is only used for layout params.
    return ViewDataBinding.<VclassItemToolsBinding>inflateInternal(inflater, R.layout.vclass_item_tools, root, attachToRoot, component);
  }

  @NonNull
  public static VclassItemToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VclassItemToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root is returned detached.
    return ViewDataBinding.<VclassItemToolsBinding>inflateInternal(inflater, R.layout.vclass_item_tools, null, false, component);
  }

  public static VclassItemToolsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VclassItemToolsBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a tree that was already inflated from this layout and casts the general result to this
    // type.
    return (VclassItemToolsBinding)bind(component, view, R.layout.vclass_item_tools);
  }
}

/*
 * Declares the typed view holder for R.layout.main_view_editortext_create_item. Its three views
 * with ids are exposed as final fields: an ImageView, an EditText and a TextView. The static
 * inflate and bind overloads all pass that layout id to the data binding library. The forms
 * without a component supply DataBindingUtil.getDefaultComponent().
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class MainViewEditortextCreateItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView etEditorItemClose;

  @NonNull
  public final EditText etEditorItemName;

  @NonNull
  public final TextView tvEditorItemName;

  /**
   * Arguments arrive in field-name order. MainViewEditortextCreateItemBindingImpl fills them from
   * slots 3, 2 and 1 in that order.
   */
  public MainViewEditortextCreateItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView etEditorItemClose, EditText etEditorItemName,
      TextView tvEditorItemName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etEditorItemClose = etEditorItemClose;
    this.etEditorItemName = etEditorItemName;
    this.tvEditorItemName = tvEditorItemName;
  }

  /**
   * With attachToRoot false, root supplies only layout params, and the caller adds the returned
   * root view.
   */
  @NonNull
  public static MainViewEditortextCreateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainViewEditortextCreateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses a null parent, so the layout-params attributes on the item's root element are not applied
   * until the view is added somewhere.
   */
  @Deprecated
  @NonNull
  public static MainViewEditortextCreateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainViewEditortextCreateItemBinding>inflateInternal(inflater, R.layout.main_view_editortext_create_item, null, false, component);
  }

  @Deprecated
  @NonNull
  public static MainViewEditortextCreateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainViewEditortextCreateItemBinding>inflateInternal(inflater, R.layout.main_view_editortext_create_item, root, attachToRoot, component);
  }

  public static MainViewEditortextCreateItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id lets the library choose the matching implementation before the cast.
   */
  @Deprecated
  public static MainViewEditortextCreateItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (MainViewEditortextCreateItemBinding)bind(component, view, R.layout.main_view_editortext_create_item);
  }
}

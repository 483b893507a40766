/*
 * Gives typed access to the two views of the base_inputmethod_view layout: a TextView and an
 * EditText, stored in final fields by the constructor. The inflate overloads create a fresh tree
 * from R.layout.base_inputmethod_view through ViewDataBinding.inflateInternal. The bind overloads
 * wrap a tree that already exists. Each shorter overload forwards to a deprecated one, passing
 * DataBindingUtil.getDefaultComponent().
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

/**
 * Abstract, so a subclass locates the two views and passes them to the constructor.
 */
public abstract class BaseInputmethodViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView inputMethodComplete;

  @NonNull
  public final EditText inputMethodEditText;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to watch; the two views are
   * kept in fields of the same names.
   */
  public BaseInputmethodViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView inputMethodComplete, EditText inputMethodEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputMethodComplete = inputMethodComplete;
    this.inputMethodEditText = inputMethodEditText;
  }

  @NonNull
  public static BaseInputmethodViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the tree is returned
    // unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseInputmethodViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BaseInputmethodViewBinding>inflateInternal(inflater, R.layout.base_inputmethod_view, root, attachToRoot, component);
  }

  @NonNull
  public static BaseInputmethodViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseInputmethodViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so the tree gets no parent layout parameters and stays detached.
    return ViewDataBinding.<BaseInputmethodViewBinding>inflateInternal(inflater, R.layout.base_inputmethod_view, null, false, component);
  }

  public static BaseInputmethodViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseInputmethodViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Only valid for the root view of a base_inputmethod_view tree; otherwise the cast or the
    // library lookup fails.
    return (BaseInputmethodViewBinding) ViewDataBinding.bind(component, view, R.layout.base_inputmethod_view);
  }
}

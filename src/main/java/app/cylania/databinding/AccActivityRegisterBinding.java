/*
 * Gives typed access to the only view with an id in acc_activity_register, a LinearLayout named
 * llRegisterContanier. The inflate overloads inflate R.layout.acc_activity_register and return the
 * concrete binding. bind wraps a tree that was already inflated from that layout. Overloads
 * without a component argument use DataBindingUtil's default component.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

/**
 * Holds the views of acc_activity_register. Instances come from inflate or bind, never from direct
 * construction.
 */
public abstract class AccActivityRegisterBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llRegisterContanier;

  /**
   * Stores the view that the subclass passes in. Being final, the field cannot be pointed at
   * another view later.
   */
  public AccActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llRegisterContanier) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llRegisterContanier = llRegisterContanier;
  }

  @NonNull
  public static AccActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates under the given parent and attaches to it only when attachToRoot is true.
    return ViewDataBinding.<AccActivityRegisterBinding>inflateInternal(inflater, R.layout.acc_activity_register, root, attachToRoot, component);
  }

  @NonNull
  public static AccActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the root comes back detached.
    return ViewDataBinding.<AccActivityRegisterBinding>inflateInternal(inflater, R.layout.acc_activity_register, null, false, component);
  }

  public static AccActivityRegisterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccActivityRegisterBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's bind for this layout id and casts the result to this type.
    return (AccActivityRegisterBinding)bind(component, view, R.layout.acc_activity_register);
  }
}

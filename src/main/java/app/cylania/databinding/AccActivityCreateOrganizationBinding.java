/*
 * Holds typed, final references to the submit button, organization text field and title of the
 * acc_activity_create_organization layout, and offers static factories that inflate that layout or
 * bind a view already inflated from it. Every factory ends in ViewDataBinding.bind or
 * inflateInternal with this one layout id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). A subclass such as
 * AccActivityCreateOrganizationBindingImpl finds the views and hands them to the constructor, so
 * callers read widgets from these fields instead of searching the view tree.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class AccActivityCreateOrganizationBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etOrganization;

  @NonNull
  public final TextView tvTitle;

  /**
   * _localFieldCount is forwarded to ViewDataBinding as the number of observed local fields; the
   * Impl subclass passes 0.
   */
  public AccActivityCreateOrganizationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSubmit, EditText etOrganization, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etOrganization = etOrganization;
    this.tvTitle = tvTitle;
  }

  public static AccActivityCreateOrganizationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AccActivityCreateOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: when it is true the inflated tree is added to root, and
    // when it is false root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccActivityCreateOrganizationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast throws ClassCastException if the binding returned for this layout id is not this
    // type.
    return (AccActivityCreateOrganizationBinding)bind(component, view, R.layout.acc_activity_create_organization);
  }

  @Deprecated
  @NonNull
  public static AccActivityCreateOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AccActivityCreateOrganizationBinding)inflateInternal(inflater, R.layout.acc_activity_create_organization, root, attachToRoot, component);
  }

  @NonNull
  public static AccActivityCreateOrganizationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AccActivityCreateOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (AccActivityCreateOrganizationBinding)inflateInternal(inflater, R.layout.acc_activity_create_organization, null, false, component);
  }
}

/*
 * Exposes the three id-carrying views of the acc_activity_login_next layout: a button, a text
 * field and an image view from the de.hdodenhof circleimageview library. It also provides the
 * inflate and bind entry points for that layout. The overloads that omit a component supply
 * DataBindingUtil's default one and forward to the deprecated variants, which call the
 * ViewDataBinding helpers with the layout id.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class AccActivityLoginNextBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final EditText etNickname;

  @NonNull
  public final CircleImageView ivPortrait;

  /**
   * The views are assigned once here and never change; callers must pass them in this order.
   */
  public AccActivityLoginNextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNext, EditText etNickname, CircleImageView ivPortrait) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.etNickname = etNickname;
    this.ivPortrait = ivPortrait;
  }

  @NonNull
  public static AccActivityLoginNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AccActivityLoginNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccActivityLoginNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccActivityLoginNextBinding>inflateInternal(inflater, R.layout.acc_activity_login_next, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AccActivityLoginNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the caller attaches the returned root.
    return ViewDataBinding.<AccActivityLoginNextBinding>inflateInternal(inflater, R.layout.acc_activity_login_next, null, false, component);
  }

  public static AccActivityLoginNextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccActivityLoginNextBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view already inflated from acc_activity_login_next and casts the result.
    return (AccActivityLoginNextBinding)bind(component, view, R.layout.acc_activity_login_next);
  }
}

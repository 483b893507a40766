/*
 * Abstract data-binding class for the acc_activity_contact_us layout, keeping final references to
 * seven views: four TextViews, two LinearLayouts and an ImageView. Its inflate overloads fill in
 * DataBindingUtil's default component when none is passed and end in
 * ViewDataBinding.inflateInternal with this layout id. The bind overloads wrap an already inflated
 * view the same way. The generated subclass locates the views and passes them to the constructor.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public abstract class AccActivityContactUsBinding extends ViewDataBinding {
  @NonNull
  public final TextView clientMailAddress;

  @NonNull
  public final TextView copyClientFeedbackMail;

  @NonNull
  public final TextView copyWechatNum;

  @NonNull
  public final LinearLayout llSendMail;

  @NonNull
  public final LinearLayout wechatLayout;

  @NonNull
  public final TextView wechatNum;

  @NonNull
  public final ImageView wechatPic;

  /**
   * Stores each view as passed. The parameter order must match the subclass, which feeds
   * wechatLayout from slot 1 and the rest from slots 2 to 7.
   */
  public AccActivityContactUsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView clientMailAddress, TextView copyClientFeedbackMail,
      TextView copyWechatNum, LinearLayout llSendMail, LinearLayout wechatLayout,
      TextView wechatNum, ImageView wechatPic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clientMailAddress = clientMailAddress;
    this.copyClientFeedbackMail = copyClientFeedbackMail;
    this.copyWechatNum = copyWechatNum;
    this.llSendMail = llSendMail;
    this.wechatLayout = wechatLayout;
    this.wechatNum = wechatNum;
    this.wechatPic = wechatPic;
  }

  @NonNull
  public static AccActivityContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload, so no parent is used.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AccActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccActivityContactUsBinding>inflateInternal(inflater, R.layout.acc_activity_contact_us, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AccActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root is not attached anywhere.
    return ViewDataBinding.<AccActivityContactUsBinding>inflateInternal(inflater, R.layout.acc_activity_contact_us, null, false, component);
  }

  public static AccActivityContactUsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccActivityContactUsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from acc_activity_contact_us.
    return (AccActivityContactUsBinding)bind(component, view, R.layout.acc_activity_contact_us);
  }
}

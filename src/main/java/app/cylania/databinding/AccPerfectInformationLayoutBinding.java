/*
 * Gives typed access to the fifteen views of the form in acc_perfect_information_layout: a country
 * or region text with a selector image, phone-number, verification-code and nickname fields, a
 * CountdownView, two PasswordEditText fields, an icon button, a title and five line views. The
 * inflate overloads create that tree, and bind wraps one that is already inflated. Both paths
 * reach ViewDataBinding with the layout id, and the overloads without a component argument supply
 * DataBindingUtil's default component. Every field is final and set once in the constructor, so
 * code holding the binding reads the same views for its whole life.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.widget.IconButton;
import app.cylania.widget.view.CountdownView;
import app.cylania.widget.view.PasswordEditText;

public abstract class AccPerfectInformationLayoutBinding extends ViewDataBinding {
  /**
   * Both password inputs use the app's PasswordEditText type, while the other three inputs are
   * plain EditText.
   */
  @NonNull
  public final PasswordEditText etConfigPassword;

  @NonNull
  public final EditText etNickName;

  @NonNull
  public final EditText etPhoneNO;

  @NonNull
  public final PasswordEditText etPhonePassword;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final IconButton ibIconButton;

  @NonNull
  public final ImageView ivSelectCountryEnter;

  @NonNull
  public final TextView tvCountryOrRegion;

  /**
   * This field is declared as CountdownView rather than TextView despite its tv prefix, so code
   * using it works through that type.
   */
  @NonNull
  public final CountdownView tvGetVerifyCode;

  @NonNull
  public final AppCompatTextView tvRegisterTitle;

  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  @NonNull
  public final View viewLine3;

  @NonNull
  public final View viewLine4;

  @NonNull
  public final View viewLine5;

  /**
   * The arguments come in alphabetical order of field name, not in tree order. The subclass maps
   * each argument to its array slot, so the two lists must be kept in step whenever a view is
   * added or removed.
   */
  public AccPerfectInformationLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PasswordEditText etConfigPassword, EditText etNickName,
      EditText etPhoneNO, PasswordEditText etPhonePassword, EditText etVerifyCode,
      IconButton ibIconButton, ImageView ivSelectCountryEnter, TextView tvCountryOrRegion,
      CountdownView tvGetVerifyCode, AppCompatTextView tvRegisterTitle, View viewLine1,
      View viewLine2, View viewLine3, View viewLine4, View viewLine5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etConfigPassword = etConfigPassword;
    this.etNickName = etNickName;
    this.etPhoneNO = etPhoneNO;
    this.etPhonePassword = etPhonePassword;
    this.etVerifyCode = etVerifyCode;
    this.ibIconButton = ibIconButton;
    this.ivSelectCountryEnter = ivSelectCountryEnter;
    this.tvCountryOrRegion = tvCountryOrRegion;
    this.tvGetVerifyCode = tvGetVerifyCode;
    this.tvRegisterTitle = tvRegisterTitle;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
    this.viewLine3 = viewLine3;
    this.viewLine4 = viewLine4;
    this.viewLine5 = viewLine5;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the inflated view is not
   * added to it.
   */
  @NonNull
  public static AccPerfectInformationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccPerfectInformationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccPerfectInformationLayoutBinding>inflateInternal(inflater, R.layout.acc_perfect_information_layout, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the ScrollView root gets no parent layout parameters until it is
   * attached.
   */
  @NonNull
  public static AccPerfectInformationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccPerfectInformationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AccPerfectInformationLayoutBinding>inflateInternal(inflater, R.layout.acc_perfect_information_layout, null, false, component);
  }

  public static AccPerfectInformationLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccPerfectInformationLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view coming from acc_perfect_information_layout, because that id
    // decides which binding type is produced.
    return (AccPerfectInformationLayoutBinding)bind(component, view, R.layout.acc_perfect_information_layout);
  }
}

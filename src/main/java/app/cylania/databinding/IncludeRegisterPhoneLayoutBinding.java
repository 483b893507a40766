/*
 * Binds the include_register_phone_layout tree to typed fields: two RegexEditText views, a
 * PasswordEditText, two child LinearLayouts, an ImageView, a TextView and a CountdownView under a
 * LinearLayout root. Either inflate overload creates the tree and passes its root to bind. bind
 * looks up eight child ids in a fixed order and constructs the instance only if all of them are
 * present. includePhoneContainer is never looked up; it is the root, so it shares its object with
 * rootView.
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
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.widget.view.CountdownView;
import app.cylania.widget.view.PasswordEditText;
import app.cylania.widget.view.RegexEditText;

public final class IncludeRegisterPhoneLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RegexEditText etPhoneNO;

  @NonNull
  public final PasswordEditText etPhonePassword;

  @NonNull
  public final LinearLayout includePhoneContainer;

  @NonNull
  public final ImageView ivSelectCountryEnter;

  @NonNull
  public final LinearLayout llSelectedCountry;

  @NonNull
  public final LinearLayout llVerifyCode;

  @NonNull
  public final RegexEditText retVerifyCode;

  @NonNull
  public final TextView tvCountryOrRegion;

  @NonNull
  public final CountdownView tvGetVerifyCode;

  /**
   * Stores the references without any check; bind passes the root twice, once as rootView and once
   * as includePhoneContainer.
   */
  public IncludeRegisterPhoneLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RegexEditText etPhoneNO, @NonNull PasswordEditText etPhonePassword,
      @NonNull LinearLayout includePhoneContainer, @NonNull ImageView ivSelectCountryEnter,
      @NonNull LinearLayout llSelectedCountry, @NonNull LinearLayout llVerifyCode,
      @NonNull RegexEditText retVerifyCode, @NonNull TextView tvCountryOrRegion,
      @NonNull CountdownView tvGetVerifyCode) {
    this.rootView = rootView;
    this.etPhoneNO = etPhoneNO;
    this.etPhonePassword = etPhonePassword;
    this.includePhoneContainer = includePhoneContainer;
    this.ivSelectCountryEnter = ivSelectCountryEnter;
    this.llSelectedCountry = llSelectedCountry;
    this.llVerifyCode = llVerifyCode;
    this.retVerifyCode = retVerifyCode;
    this.tvCountryOrRegion = tvCountryOrRegion;
    this.tvGetVerifyCode = tvGetVerifyCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRegisterPhoneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRegisterPhoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root comes back; attachToParent true then adds it
    // by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.include_register_phone_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRegisterPhoneLayoutBinding bind(@NonNull View rootView) {
    // id is set before each findViewById, so after a break it names the failed lookup; the
    // root-as-container step sets no id because it cannot fail.
    int id;
    missingId: {
      id = R.id.etPhoneNO;
      RegexEditText etPhoneNO = (RegexEditText) rootView.findViewById(id);
      if (etPhoneNO == null) {
        break missingId;
      }

      id = R.id.etPhonePassword;
      PasswordEditText etPhonePassword = (PasswordEditText) rootView.findViewById(id);
      if (etPhonePassword == null) {
        break missingId;
      }

      // Taken by casting the root rather than by lookup, so a root of another class throws
      // ClassCastException here, before the remaining six lookups run.
      LinearLayout includePhoneContainer = (LinearLayout) rootView;

      id = R.id.ivSelectCountryEnter;
      ImageView ivSelectCountryEnter = (ImageView) rootView.findViewById(id);
      if (ivSelectCountryEnter == null) {
        break missingId;
      }

      id = R.id.llSelectedCountry;
      LinearLayout llSelectedCountry = (LinearLayout) rootView.findViewById(id);
      if (llSelectedCountry == null) {
        break missingId;
      }

      id = R.id.llVerifyCode;
      // Lookup order decides the reported id: with llVerifyCode and tvGetVerifyCode both absent,
      // bind stops here and the message names llVerifyCode, never reaching the later one.
      LinearLayout llVerifyCode = (LinearLayout) rootView.findViewById(id);
      if (llVerifyCode == null) {
        break missingId;
      }

      id = R.id.retVerifyCode;
      RegexEditText retVerifyCode = (RegexEditText) rootView.findViewById(id);
      if (retVerifyCode == null) {
        break missingId;
      }

      id = R.id.tvCountryOrRegion;
      TextView tvCountryOrRegion = (TextView) rootView.findViewById(id);
      if (tvCountryOrRegion == null) {
        break missingId;
      }

      id = R.id.tvGetVerifyCode;
      CountdownView tvGetVerifyCode = (CountdownView) rootView.findViewById(id);
      if (tvGetVerifyCode == null) {
        break missingId;
      }

      // Every local passed here has passed its null check, and includePhoneContainer is the root
      // cast on the same object.
      return new IncludeRegisterPhoneLayoutBinding((LinearLayout) rootView, etPhoneNO,
          etPhonePassword, includePhoneContainer, ivSelectCountryEnter, llSelectedCountry,
          llVerifyCode, retVerifyCode, tvCountryOrRegion, tvGetVerifyCode);
    }
    // Builds the message from the resource name, for example "app.cylania:id/tvGetVerifyCode".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning means callers never receive a binding with a null field from
    // bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

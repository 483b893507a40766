/*
 * Binds the registration form layout R.layout.acc_view_register_layout. Its LinearLayout root
 * contains a login button, an agreement checkbox inside its own LinearLayout, terms and privacy
 * text views, and three AppCompatTextView labels. inflate creates the tree and passes the root to
 * bind, which performs eight id lookups in a fixed order and constructs the holder only when all
 * succeed. The fields are public and final, so callers read views straight from them after
 * binding.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class AccViewRegisterLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox cbRegisterAgree;

  /**
   * This is a nested container found by id, distinct from rootView even though both are
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout llRegisterAgree;

  @NonNull
  public final TextView privacyOfService;

  @NonNull
  public final TextView termsOfService;

  @NonNull
  public final AppCompatTextView tvRegisterTitle;

  @NonNull
  public final AppCompatTextView tvRegisterToLogin;

  @NonNull
  public final AppCompatTextView tvRigsterType;

  public AccViewRegisterLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
      @NonNull CheckBox cbRegisterAgree, @NonNull LinearLayout llRegisterAgree,
      @NonNull TextView privacyOfService, @NonNull TextView termsOfService,
      @NonNull AppCompatTextView tvRegisterTitle, @NonNull AppCompatTextView tvRegisterToLogin,
      @NonNull AppCompatTextView tvRigsterType) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cbRegisterAgree = cbRegisterAgree;
    this.llRegisterAgree = llRegisterAgree;
    this.privacyOfService = privacyOfService;
    this.termsOfService = termsOfService;
    this.tvRegisterTitle = tvRegisterTitle;
    this.tvRegisterToLogin = tvRegisterToLogin;
    this.tvRigsterType = tvRigsterType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccViewRegisterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccViewRegisterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent the inflated root gets no layout params from a container. Passing the
    // eventual parent avoids that even when attachToParent is false.
    View root = inflater.inflate(R.layout.acc_view_register_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccViewRegisterLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the order btnLogin, cbRegisterAgree, llRegisterAgree, privacy_of_service,
      // terms_of_service, tvRegisterTitle, tvRegisterToLogin, tvRigsterType. If, for example, both
      // the privacy and terms views are missing, the message names only privacy_of_service.
      id = R.id.btnLogin;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cbRegisterAgree;
      CheckBox cbRegisterAgree = rootView.findViewById(id);
      if (cbRegisterAgree == null) {
        break missingId;
      }

      id = R.id.llRegisterAgree;
      LinearLayout llRegisterAgree = rootView.findViewById(id);
      if (llRegisterAgree == null) {
        break missingId;
      }

      id = R.id.privacy_of_service;
      TextView privacyOfService = rootView.findViewById(id);
      if (privacyOfService == null) {
        break missingId;
      }

      id = R.id.terms_of_service;
      TextView termsOfService = rootView.findViewById(id);
      if (termsOfService == null) {
        break missingId;
      }

      id = R.id.tvRegisterTitle;
      // findViewById is generic, so its result is cast to AppCompatTextView at the assignment, and
      // a view with this id of another class throws ClassCastException.
      AppCompatTextView tvRegisterTitle = rootView.findViewById(id);
      if (tvRegisterTitle == null) {
        break missingId;
      }

      id = R.id.tvRegisterToLogin;
      AppCompatTextView tvRegisterToLogin = rootView.findViewById(id);
      if (tvRegisterToLogin == null) {
        break missingId;
      }

      id = R.id.tvRigsterType;
      AppCompatTextView tvRigsterType = rootView.findViewById(id);
      if (tvRigsterType == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Several parameters share
      // the type TextView or AppCompatTextView, so a swap would still compile.
      return new AccViewRegisterLayoutBinding((LinearLayout) rootView, btnLogin, cbRegisterAgree,
          llRegisterAgree, privacyOfService, termsOfService, tvRegisterTitle, tvRegisterToLogin,
          tvRigsterType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

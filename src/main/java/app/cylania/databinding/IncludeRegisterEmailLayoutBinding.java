/*
 * Binds the include_register_email_layout tree to typed fields; its LinearLayout root holds two
 * RegexEditText views, a PasswordEditText and a CountdownView. inflate builds the tree and hands
 * its root to bind. bind looks up the four child ids in order and throws a NullPointerException
 * naming the first absent one. includeEmailContainer is not looked up: it is the root itself, so
 * it and rootView are the same object, and a change made through either, such as visibility,
 * affects the whole layout.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.widget.view.CountdownView;
import app.cylania.widget.view.PasswordEditText;
import app.cylania.widget.view.RegexEditText;

public final class IncludeRegisterEmailLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RegexEditText etREamilNo;

  @NonNull
  public final LinearLayout includeEmailContainer;

  @NonNull
  public final PasswordEditText petREmailPassWord;

  @NonNull
  public final RegexEditText retREmailVerifyCode;

  @NonNull
  public final CountdownView tvREmailGetVerifyCode;

  public IncludeRegisterEmailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RegexEditText etREamilNo, @NonNull LinearLayout includeEmailContainer,
      @NonNull PasswordEditText petREmailPassWord, @NonNull RegexEditText retREmailVerifyCode,
      @NonNull CountdownView tvREmailGetVerifyCode) {
    this.rootView = rootView;
    this.etREamilNo = etREamilNo;
    this.includeEmailContainer = includeEmailContainer;
    this.petREmailPassWord = petREmailPassWord;
    this.retREmailVerifyCode = retREmailVerifyCode;
    this.tvREmailGetVerifyCode = tvREmailGetVerifyCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRegisterEmailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRegisterEmailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root itself is returned; a parent, when given, supplies layout
    // params, and attaching is left to the attachToParent check.
    View root = inflater.inflate(R.layout.include_register_email_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRegisterEmailLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.etREamilNo;
      RegexEditText etREamilNo = (RegexEditText) rootView.findViewById(id);
      if (etREamilNo == null) {
        break missingId;
      }

      // No lookup and no id assignment: the container is the root view, so this step cannot fail
      // and id keeps R.id.etREamilNo until the next lookup.
      LinearLayout includeEmailContainer = (LinearLayout) rootView;

      id = R.id.petREmailPassWord;
      // The cast runs before the null check, so a view of another class with this id throws
      // ClassCastException instead of reaching the missing-view path.
      PasswordEditText petREmailPassWord = (PasswordEditText) rootView.findViewById(id);
      if (petREmailPassWord == null) {
        break missingId;
      }

      id = R.id.retREmailVerifyCode;
      RegexEditText retREmailVerifyCode = (RegexEditText) rootView.findViewById(id);
      if (retREmailVerifyCode == null) {
        break missingId;
      }

      id = R.id.tvREmailGetVerifyCode;
      CountdownView tvREmailGetVerifyCode = (CountdownView) rootView.findViewById(id);
      if (tvREmailGetVerifyCode == null) {
        break missingId;
      }

      // rootView and includeEmailContainer receive the same LinearLayout reference.
      return new IncludeRegisterEmailLayoutBinding((LinearLayout) rootView, etREamilNo,
          includeEmailContainer, petREmailPassWord, retREmailVerifyCode, tvREmailGetVerifyCode);
    }
    // Reached only through a break, with id holding the lookup that failed; for example,
    // R.id.retREmailVerifyCode when the first two lookups succeed and the third returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

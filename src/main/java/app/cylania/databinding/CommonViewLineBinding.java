/*
 * Binds the common_view_line resource, whose single View root is also the bound viewLine, so both
 * fields hold the same object. bind does no id lookups and accepts a root of any View type, so a
 * null root is the only case it rejects.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class CommonViewLineBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View viewLine;

  public CommonViewLineBinding(@NonNull View rootView, @NonNull View viewLine) {
    this.rootView = rootView;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonViewLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonViewLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only sets layout params for the root; adding it happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.common_view_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonViewLineBinding bind(@NonNull View rootView) {
    // A null root would otherwise be stored in both fields without error, because nothing here
    // dereferences it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    View viewLine = rootView;

    return new CommonViewLineBinding(rootView, viewLine);
  }
}

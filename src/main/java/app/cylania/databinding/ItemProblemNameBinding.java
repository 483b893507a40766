/*
 * Binds the item_problem_name layout, which is a single TextView used as both rootView and tvName.
 * inflate creates it and bind casts it without searching for children.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class ItemProblemNameBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView tvName;

  public ItemProblemNameBinding(@NonNull TextView rootView, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProblemNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProblemNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the TextView itself; attachToParent is applied afterward with addView.
    View root = inflater.inflate(R.layout.item_problem_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProblemNameBinding bind(@NonNull View rootView) {
    // A cast of null would not throw, so null is rejected here before it can fill both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvName = (TextView) rootView;

    return new ItemProblemNameBinding((TextView) rootView, tvName);
  }
}

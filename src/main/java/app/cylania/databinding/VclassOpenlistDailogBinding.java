/*
 * Holds typed references to the views of the vclass_openlist_dailog layout, a LinearLayout root
 * with one RecyclerView found by id. Both inflate overloads finish in bind, which throws a
 * NullPointerException naming the id when the RecyclerView is absent.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassOpenlistDailogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView openList;

  public VclassOpenlistDailogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView openList) {
    this.rootView = rootView;
    this.openList = openList;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassOpenlistDailogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassOpenlistDailogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params. attachToParent true
    // then adds the root by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.vclass_openlist_dailog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassOpenlistDailogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      RecyclerView openList = rootView.findViewById(R.id.openList);
      if (openList == null) {
        id = R.id.openList;
        break missingId;
      }
      return new VclassOpenlistDailogBinding((LinearLayout) rootView, openList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

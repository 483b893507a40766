/*
 * Binds the item_more_expand layout, which consists of one TextView serving as both rootView and
 * tvMore. inflate builds it and bind casts it without any child lookup.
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

public final class ItemMoreExpandBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView tvMore;

  public ItemMoreExpandBinding(@NonNull TextView rootView, @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoreExpandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoreExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the TextView as the inflate result; addView below attaches it only when
    // requested.
    View root = inflater.inflate(R.layout.item_more_expand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoreExpandBinding bind(@NonNull View rootView) {
    // Without this check a null root would cast cleanly and produce a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvMore = (TextView) rootView;

    return new ItemMoreExpandBinding((TextView) rootView, tvMore);
  }
}

/*
 * Binds the view_net_option_item layout: a LinearLayout root and six children, three TextViews,
 * two ImageViews and a RadioButton, each resolved by id in bind. Both inflate overloads end in
 * bind, so a binding exists only once every child is found with the class it is cast to. The first
 * absent id ends bind with a NullPointerException naming it.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class ViewNetOptionItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView delayTv;

  @NonNull
  public final ImageView dnsTipsIv;

  @NonNull
  public final ImageView itemDetectingIv;

  @NonNull
  public final TextView itemDetectingTv;

  @NonNull
  public final RadioButton stateTv;

  /**
   * Stores the views as passed; null and type checks happen only in bind.
   */
  public ViewNetOptionItemBinding(@NonNull LinearLayout rootView, @NonNull TextView contentTv,
      @NonNull TextView delayTv, @NonNull ImageView dnsTipsIv, @NonNull ImageView itemDetectingIv,
      @NonNull TextView itemDetectingTv, @NonNull RadioButton stateTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.delayTv = delayTv;
    this.dnsTipsIv = dnsTipsIv;
    this.itemDetectingIv = itemDetectingIv;
    this.itemDetectingTv = itemDetectingTv;
    this.stateTv = stateTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNetOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNetOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root for bind. The parent, when
    // given, only supplies layout params, and the attaching is done by addView below.
    View root = inflater.inflate(R.layout.view_net_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNetOptionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.contentTv;
      // findViewById searches rootView and its descendants. Ids such as contentTv and stateTv
      // share their R values with ids of the same name in other layouts, so what is found depends
      // on the layout that was inflated.
      TextView contentTv = (TextView) rootView.findViewById(id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.delayTv;
      TextView delayTv = (TextView) rootView.findViewById(id);
      if (delayTv == null) {
        break missingId;
      }

      id = R.id.dnsTipsIv;
      ImageView dnsTipsIv = (ImageView) rootView.findViewById(id);
      if (dnsTipsIv == null) {
        break missingId;
      }

      id = R.id.itemDetectingIv;
      ImageView itemDetectingIv = (ImageView) rootView.findViewById(id);
      if (itemDetectingIv == null) {
        break missingId;
      }

      id = R.id.itemDetectingTv;
      TextView itemDetectingTv = (TextView) rootView.findViewById(id);
      if (itemDetectingTv == null) {
        break missingId;
      }

      id = R.id.stateTv;
      // A view with this id whose class is not RadioButton, such as a plain TextView, throws
      // ClassCastException here rather than producing the missing-view error.
      RadioButton stateTv = (RadioButton) rootView.findViewById(id);
      if (stateTv == null) {
        break missingId;
      }

      return new ViewNetOptionItemBinding((LinearLayout) rootView, contentTv, delayTv, dnsTipsIv,
          itemDetectingIv, itemDetectingTv, stateTv);
    }
    // id keeps the last assigned value. For example, if dnsTipsIv is absent, contentTv and delayTv
    // pass and the message names dnsTipsIv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the image_text_item_switch layout: a LinearLayout root with an ImageView
 * and a TextView. inflate creates the tree and delegates to bind. bind finds both children by id
 * and throws a NullPointerException naming the id if either is absent.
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

public final class ImageTextItemSwitchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView tvImageItem;

  @NonNull
  public final TextView tvTextItem;

  public ImageTextItemSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView tvImageItem, @NonNull TextView tvTextItem) {
    this.rootView = rootView;
    this.tvImageItem = tvImageItem;
    this.tvTextItem = tvTextItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextItemSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextItemSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root itself; a given parent only
    // supplies layout params unless attachToParent asks for addView.
    View root = inflater.inflate(R.layout.image_text_item_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextItemSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tv_image_item is looked up first, so if both ids are absent the message names
      // tv_image_item.
      id = R.id.tv_image_item;
      // The cast to ImageView runs before the null check, so a view of another class with this id
      // throws ClassCastException rather than reaching the missing-view path.
      ImageView tvImageItem = (ImageView) rootView.findViewById(id);
      if (tvImageItem == null) {
        break missingId;
      }

      id = R.id.tv_text_item;
      TextView tvTextItem = (TextView) rootView.findViewById(id);
      if (tvTextItem == null) {
        break missingId;
      }

      return new ImageTextItemSwitchBinding((LinearLayout) rootView, tvImageItem, tvTextItem);
    }
    // getResourceName turns the stored numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

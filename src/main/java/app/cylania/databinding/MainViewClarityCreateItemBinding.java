/*
 * Gives typed access to the views of the main_view_clarity_create_item layout. It holds three
 * parallel groups named by 480, 720 and 1080, plus one item name. Each group has a row layout, an
 * upgrade layout, a limit image, a selected image, a title text and a message text. inflate
 * creates the tree and defers to bind, which looks up all nineteen children in a fixed order. The
 * object is built only if each child is found. A missing child stops the lookup and raises an
 * exception carrying its resource name.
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

public final class MainViewClarityCreateItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Limit images, one per group. Fields are ordered by view type and name rather than by group,
   * and the constructor parameters follow that same order.
   */
  @NonNull
  public final ImageView clarity1080limit;

  @NonNull
  public final ImageView clarity480limit;

  @NonNull
  public final ImageView clarity720limit;

  /**
   * Selected-state images, one per group, matching the limit images above by the number in their
   * names.
   */
  @NonNull
  public final ImageView imgItem1080Selected;

  @NonNull
  public final ImageView imgItem480Selected;

  @NonNull
  public final ImageView imgItem720Selected;

  /**
   * Row layouts, each paired with an upgrade layout declared right after it under the same number.
   */
  @NonNull
  public final LinearLayout llClarity1080;

  @NonNull
  public final LinearLayout llClarity1080upgrade;

  @NonNull
  public final LinearLayout llClarity480;

  @NonNull
  public final LinearLayout llClarity480upgrade;

  @NonNull
  public final LinearLayout llClarity720;

  @NonNull
  public final LinearLayout llClarity720upgrade;

  /**
   * Each group has a title text and a separate msg text.
   */
  @NonNull
  public final TextView tvClarity1080;

  @NonNull
  public final TextView tvClarity1080msg;

  @NonNull
  public final TextView tvClarity480;

  @NonNull
  public final TextView tvClarity480msg;

  @NonNull
  public final TextView tvClarity720;

  @NonNull
  public final TextView tvClarity720msg;

  /**
   * A single name text for the whole item, outside the three groups.
   */
  @NonNull
  public final TextView tvItemName;

  /**
   * Arguments are sorted by name, not grouped by resolution. Anyone calling this directly must
   * match that order, as bind does, or views of the same type could be swapped without any compile
   * error.
   */
  public MainViewClarityCreateItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clarity1080limit, @NonNull ImageView clarity480limit,
      @NonNull ImageView clarity720limit, @NonNull ImageView imgItem1080Selected,
      @NonNull ImageView imgItem480Selected, @NonNull ImageView imgItem720Selected,
      @NonNull LinearLayout llClarity1080, @NonNull LinearLayout llClarity1080upgrade,
      @NonNull LinearLayout llClarity480, @NonNull LinearLayout llClarity480upgrade,
      @NonNull LinearLayout llClarity720, @NonNull LinearLayout llClarity720upgrade,
      @NonNull TextView tvClarity1080, @NonNull TextView tvClarity1080msg,
      @NonNull TextView tvClarity480, @NonNull TextView tvClarity480msg,
      @NonNull TextView tvClarity720, @NonNull TextView tvClarity720msg,
      @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.clarity1080limit = clarity1080limit;
    this.clarity480limit = clarity480limit;
    this.clarity720limit = clarity720limit;
    this.imgItem1080Selected = imgItem1080Selected;
    this.imgItem480Selected = imgItem480Selected;
    this.imgItem720Selected = imgItem720Selected;
    this.llClarity1080 = llClarity1080;
    this.llClarity1080upgrade = llClarity1080upgrade;
    this.llClarity480 = llClarity480;
    this.llClarity480upgrade = llClarity480upgrade;
    this.llClarity720 = llClarity720;
    this.llClarity720upgrade = llClarity720upgrade;
    this.tvClarity1080 = tvClarity1080;
    this.tvClarity1080msg = tvClarity1080msg;
    this.tvClarity480 = tvClarity480;
    this.tvClarity480msg = tvClarity480msg;
    this.tvClarity720 = tvClarity720;
    this.tvClarity720msg = tvClarity720msg;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainViewClarityCreateItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainViewClarityCreateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when a parent is given. The parent only shapes the layout params,
    // and attaching is left to the addView below.
    View root = inflater.inflate(R.layout.main_view_clarity_create_item, parent, false);
    // With attachToParent set, parent must be a real ViewGroup, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflated and caller-supplied trees go through the same nineteen checks in bind.
    return bind(root);
  }

  @NonNull
  public static MainViewClarityCreateItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // With nineteen lookups, the first absent view in this order is the one reported. For example,
    // if both tvClarity480msg and tvItemName were missing, the break at tvClarity480msg happens
    // first, so only that name appears in the message.
    missingId: {
      id = R.id.clarity1080limit;
      // findViewById searches the whole subtree under rootView. A view of the wrong class under
      // this id fails at the cast rather than at the null check.
      ImageView clarity1080limit = (ImageView) rootView.findViewById(id);
      if (clarity1080limit == null) {
        break missingId;
      }

      id = R.id.clarity480limit;
      ImageView clarity480limit = (ImageView) rootView.findViewById(id);
      if (clarity480limit == null) {
        break missingId;
      }

      id = R.id.clarity720limit;
      ImageView clarity720limit = (ImageView) rootView.findViewById(id);
      if (clarity720limit == null) {
        break missingId;
      }

      id = R.id.imgItem1080Selected;
      ImageView imgItem1080Selected = (ImageView) rootView.findViewById(id);
      if (imgItem1080Selected == null) {
        break missingId;
      }

      id = R.id.imgItem480Selected;
      ImageView imgItem480Selected = (ImageView) rootView.findViewById(id);
      if (imgItem480Selected == null) {
        break missingId;
      }

      id = R.id.imgItem720Selected;
      ImageView imgItem720Selected = (ImageView) rootView.findViewById(id);
      if (imgItem720Selected == null) {
        break missingId;
      }

      // Lookups go by id across the whole subtree, so how these layouts nest inside each other in
      // the layout file does not matter here.
      id = R.id.llClarity1080;
      LinearLayout llClarity1080 = (LinearLayout) rootView.findViewById(id);
      if (llClarity1080 == null) {
        break missingId;
      }

      id = R.id.llClarity1080upgrade;
      LinearLayout llClarity1080upgrade = (LinearLayout) rootView.findViewById(id);
      if (llClarity1080upgrade == null) {
        break missingId;
      }

      id = R.id.llClarity480;
      LinearLayout llClarity480 = (LinearLayout) rootView.findViewById(id);
      if (llClarity480 == null) {
        break missingId;
      }

      id = R.id.llClarity480upgrade;
      LinearLayout llClarity480upgrade = (LinearLayout) rootView.findViewById(id);
      if (llClarity480upgrade == null) {
        break missingId;
      }

      id = R.id.llClarity720;
      LinearLayout llClarity720 = (LinearLayout) rootView.findViewById(id);
      if (llClarity720 == null) {
        break missingId;
      }

      id = R.id.llClarity720upgrade;
      LinearLayout llClarity720upgrade = (LinearLayout) rootView.findViewById(id);
      if (llClarity720upgrade == null) {
        break missingId;
      }

      id = R.id.tvClarity1080;
      TextView tvClarity1080 = (TextView) rootView.findViewById(id);
      if (tvClarity1080 == null) {
        break missingId;
      }

      id = R.id.tvClarity1080msg;
      TextView tvClarity1080msg = (TextView) rootView.findViewById(id);
      if (tvClarity1080msg == null) {
        break missingId;
      }

      id = R.id.tvClarity480;
      TextView tvClarity480 = (TextView) rootView.findViewById(id);
      if (tvClarity480 == null) {
        break missingId;
      }

      id = R.id.tvClarity480msg;
      TextView tvClarity480msg = (TextView) rootView.findViewById(id);
      if (tvClarity480msg == null) {
        break missingId;
      }

      id = R.id.tvClarity720;
      TextView tvClarity720 = (TextView) rootView.findViewById(id);
      if (tvClarity720 == null) {
        break missingId;
      }

      id = R.id.tvClarity720msg;
      TextView tvClarity720msg = (TextView) rootView.findViewById(id);
      if (tvClarity720msg == null) {
        break missingId;
      }

      id = R.id.tvItemName;
      TextView tvItemName = (TextView) rootView.findViewById(id);
      if (tvItemName == null) {
        break missingId;
      }

      // All nineteen views were found. rootView is cast to LinearLayout, which throws if the
      // layout's root has another type.
      return new MainViewClarityCreateItemBinding((LinearLayout) rootView, clarity1080limit,
          clarity480limit, clarity720limit, imgItem1080Selected, imgItem480Selected,
          imgItem720Selected, llClarity1080, llClarity1080upgrade, llClarity480,
          llClarity480upgrade, llClarity720, llClarity720upgrade, tvClarity1080, tvClarity1080msg,
          tvClarity480, tvClarity480msg, tvClarity720, tvClarity720msg, tvItemName);
    }
    // Converts the id of the failed lookup into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view surfaces as a NullPointerException that names the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

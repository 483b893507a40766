/*
 * Holds typed references to six text views of a reservation row laid out in
 * R.layout.acc_item_reservation_default. A row is created by inflate, then bind. bind searches the
 * root for each child in a fixed order and stops at the first miss; otherwise it wraps the root
 * and all six views in one holder whose fields cannot be reassigned. Callers fill the row through
 * the public final fields and place it using getRoot.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class AccItemReservationDefaultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView itemDetail;

  @NonNull
  public final TextView itemDurationTime;

  @NonNull
  public final TextView itemGotoClass;

  @NonNull
  public final TextView itemStartTime;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView itemTitleTips;

  public AccItemReservationDefaultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemDetail, @NonNull TextView itemDurationTime,
      @NonNull TextView itemGotoClass, @NonNull TextView itemStartTime,
      @NonNull TextView itemTitle, @NonNull TextView itemTitleTips) {
    this.rootView = rootView;
    this.itemDetail = itemDetail;
    this.itemDurationTime = itemDurationTime;
    this.itemGotoClass = itemGotoClass;
    this.itemStartTime = itemStartTime;
    this.itemTitle = itemTitle;
    this.itemTitleTips = itemTitleTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccItemReservationDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccItemReservationDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. Adding the view here instead keeps the
    // returned root as the inflated layout itself rather than the parent, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.acc_item_reservation_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccItemReservationDefaultBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The six lookups run in the order detail, duration, goto class, start time, title, tips. When
    // several views are missing, only the earliest in this order is reported.
    missingId: {
      id = R.id.item_detail;
      TextView itemDetail = rootView.findViewById(id);
      if (itemDetail == null) {
        break missingId;
      }

      id = R.id.item_duration_time;
      TextView itemDurationTime = rootView.findViewById(id);
      if (itemDurationTime == null) {
        break missingId;
      }

      id = R.id.item_goto_class;
      TextView itemGotoClass = rootView.findViewById(id);
      if (itemGotoClass == null) {
        break missingId;
      }

      id = R.id.item_start_time;
      TextView itemStartTime = rootView.findViewById(id);
      if (itemStartTime == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.item_title_tips;
      TextView itemTitleTips = rootView.findViewById(id);
      if (itemTitleTips == null) {
        break missingId;
      }

      // The cast requires the root of the bound view to be a LinearLayout, and every field is set
      // once here and never reassigned.
      return new AccItemReservationDefaultBinding((LinearLayout) rootView, itemDetail,
          itemDurationTime, itemGotoClass, itemStartTime, itemTitle, itemTitleTips);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    // The exception is a NullPointerException whichever view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

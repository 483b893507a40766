/*
 * Binds the vclass_view_calendarlist_layout tree to typed final fields under a LinearLayout root.
 * These are two Buttons, an ImageView, a com.necer Miui9Calendar and WeekBar, a
 * SmartRefreshLayout, a RecyclerView, a LoadFailLayout and two TextViews. inflate builds the tree
 * and hands its root to bind. bind resolves ten required children in a fixed order, then casts the
 * root and constructs the binding. The first missing id ends in a NullPointerException. The
 * binding keeps no state beyond these final references.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.videoclass.view.LoadFailLayout;

import com.necer.calendar.Miui9Calendar;
import com.necer.view.WeekBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class VclassViewCalendarlistLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button btCalemdarLast;

  @NonNull
  public final Button btCalemdarNext;

  @NonNull
  public final ImageView ivExhibitionAdd;

  @NonNull
  public final Miui9Calendar mcCalendar;

  /**
   * Looked up by R.id.refresh_layout, not by a camel-case id, so an error message for this view
   * shows refresh_layout.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvRecordList;

  @NonNull
  public final LoadFailLayout scheduleNoNetWork;

  @NonNull
  public final TextView tvCalemdarDay;

  @NonNull
  public final TextView tvCalemdarGoToday;

  @NonNull
  public final WeekBar wbCalendarTitle;

  /**
   * Performs no validation. bind passes only non-null views, but any other caller must guarantee
   * that itself.
   */
  public VclassViewCalendarlistLayoutBinding(@NonNull LinearLayout root,
      @NonNull Button btCalemdarLast, @NonNull Button btCalemdarNext,
      @NonNull ImageView ivExhibitionAdd, @NonNull Miui9Calendar mcCalendar,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvRecordList,
      @NonNull LoadFailLayout scheduleNoNetWork, @NonNull TextView tvCalemdarDay,
      @NonNull TextView tvCalemdarGoToday, @NonNull WeekBar wbCalendarTitle) {
    this.root = root;
    this.btCalemdarLast = btCalemdarLast;
    this.btCalemdarNext = btCalemdarNext;
    this.ivExhibitionAdd = ivExhibitionAdd;
    this.mcCalendar = mcCalendar;
    this.refreshLayout = refreshLayout;
    this.rvRecordList = rvRecordList;
    this.scheduleNoNetWork = scheduleNoNetWork;
    this.tvCalemdarDay = tvCalemdarDay;
    this.tvCalemdarGoToday = tvCalemdarGoToday;
    this.wbCalendarTitle = wbCalendarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static VclassViewCalendarlistLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the caller must add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassViewCalendarlistLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if present, only provides layout params here. Adding it afterwards keeps the
    // value passed to bind as the inflated LinearLayout, since inflate would otherwise return the
    // parent.
    View root = inflater.inflate(R.layout.vclass_view_calendarlist_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassViewCalendarlistLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The ten lookups run in field order. If only wbCalendarTitle is missing, nine lookups
      // succeed and the block ends with id set to R.id.wbCalendarTitle.
      id = R.id.btCalemdarLast;
      Button btCalemdarLast = rootView.findViewById(id);
      if (btCalemdarLast == null) {
        break missingId;
      }

      id = R.id.btCalemdarNext;
      Button btCalemdarNext = rootView.findViewById(id);
      if (btCalemdarNext == null) {
        break missingId;
      }

      id = R.id.ivExhibitionAdd;
      ImageView ivExhibitionAdd = rootView.findViewById(id);
      if (ivExhibitionAdd == null) {
        break missingId;
      }

      id = R.id.mcCalendar;
      // The target type comes from the variable, so a view at this id of any class other than
      // Miui9Calendar or a subclass throws ClassCastException here.
      Miui9Calendar mcCalendar = rootView.findViewById(id);
      if (mcCalendar == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvRecordList;
      RecyclerView rvRecordList = rootView.findViewById(id);
      if (rvRecordList == null) {
        break missingId;
      }

      id = R.id.scheduleNoNetWork;
      LoadFailLayout scheduleNoNetWork = rootView.findViewById(id);
      if (scheduleNoNetWork == null) {
        break missingId;
      }

      id = R.id.tvCalemdarDay;
      TextView tvCalemdarDay = rootView.findViewById(id);
      if (tvCalemdarDay == null) {
        break missingId;
      }

      id = R.id.tvCalemdarGoToday;
      TextView tvCalemdarGoToday = rootView.findViewById(id);
      if (tvCalemdarGoToday == null) {
        break missingId;
      }

      id = R.id.wbCalendarTitle;
      WeekBar wbCalendarTitle = rootView.findViewById(id);
      if (wbCalendarTitle == null) {
        break missingId;
      }

      // The root cast runs only after all ten children are found, so a root that is not a
      // LinearLayout fails with ClassCastException at this point.
      return new VclassViewCalendarlistLayoutBinding((LinearLayout) rootView, btCalemdarLast,
          btCalemdarNext, ivExhibitionAdd, mcCalendar, refreshLayout, rvRecordList,
          scheduleNoNetWork, tvCalemdarDay, tvCalemdarGoToday, wbCalendarTitle);
    }
    // The message reports only the first missing view in check order, so after fixing one id a
    // later missing id can still surface.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

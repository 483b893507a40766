/*
 * Wraps the views of one inflated layout, a LinearLayout root holding a RecyclerView and a title
 * TextView, in final fields so callers reach them without repeated lookups. The inflate methods
 * create the view tree and hand it to bind. bind resolves each child by ID and builds the
 * instance. getRoot returns the tree for attaching or for setting as content.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VcalssSeatArrangeSwitchLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSwitch;

  @NonNull
  public final TextView tvSwitchTitle;

  public VcalssSeatArrangeSwitchLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvSwitch, @NonNull TextView tvSwitchTitle) {
    this.rootView = rootView;
    this.rvSwitch = rvSwitch;
    this.tvSwitchTitle = tvSwitchTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VcalssSeatArrangeSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VcalssSeatArrangeSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return this layout's own root rather than the parent, while
    // the parent, when given, still supplies layout parameters. parent must be non-null when
    // attachToParent is true, or addView fails.
    View root = inflater.inflate(R.layout.vcalss_seat_arrange_switch_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VcalssSeatArrangeSwitchLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // rvSwitch is tried first, so if both views are missing its name is the one reported.
    missingId: {
      id = R.id.rvSwitch;
      RecyclerView rvSwitch = rootView.findViewById(id);
      if (rvSwitch == null) {
        break missingId;
      }

      id = R.id.tvSwitchTitle;
      TextView tvSwitchTitle = rootView.findViewById(id);
      if (tvSwitchTitle == null) {
        break missingId;
      }

      return new VcalssSeatArrangeSwitchLayoutBinding((LinearLayout) rootView, rvSwitch,
          tvSwitchTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

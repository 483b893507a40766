/*
 * Wraps the views of the exchange-student panel layout in final typed fields around a
 * ConstraintLayout root. inflate builds the tree and passes it to bind, which resolves the five
 * required children in order. bind constructs the binding only when all five are found and
 * otherwise throws with the first missing id's name.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassClassroomControlExchangestudentViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton classExchangeStudentCloseWindow;

  @NonNull
  public final RecyclerView exchangeStudentsRecycler;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  public VclassClassroomControlExchangestudentViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton classExchangeStudentCloseWindow,
      @NonNull RecyclerView exchangeStudentsRecycler, @NonNull TextView tvHint,
      @NonNull TextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.classExchangeStudentCloseWindow = classExchangeStudentCloseWindow;
    this.exchangeStudentsRecycler = exchangeStudentsRecycler;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassClassroomControlExchangestudentViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root is unattached and has no layout params derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassClassroomControlExchangestudentViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated root, not the parent, comes back. The addView below
    // attaches it when asked and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.vclass_classroom_control_exchangestudent_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassClassroomControlExchangestudentViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    missingId: {
      // findViewById is generic, so assigning the result to ImageButton casts it. A view of
      // another type under this id throws ClassCastException instead of being reported as missing.
      id = R.id.classExchangeStudent_closeWindow;
      ImageButton classExchangeStudentCloseWindow = rootView.findViewById(id);
      if (classExchangeStudentCloseWindow == null) {
        break missingId;
      }

      id = R.id.exchange_students_recycler;
      RecyclerView exchangeStudentsRecycler = rootView.findViewById(id);
      if (exchangeStudentsRecycler == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; otherwise the cast throws
      // ClassCastException.
      return new VclassClassroomControlExchangestudentViewBinding((ConstraintLayout) rootView,
          classExchangeStudentCloseWindow, exchangeStudentsRecycler, tvHint, tvTitle, viewLine);
    }
    // Reached only through a break, so id holds the first child that findViewById could not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

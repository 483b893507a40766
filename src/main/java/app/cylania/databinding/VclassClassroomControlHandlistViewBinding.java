/*
 * Wraps the views of the hand-list panel layout in final typed fields around a ConstraintLayout
 * root. inflate creates the tree and forwards it to bind, which resolves nine required children in
 * a fixed order. bind either builds the binding or throws naming the first missing id. The fields
 * are set once in the constructor and read directly by callers.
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

public final class VclassClassroomControlHandlistViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView handListBlackboard;

  @NonNull
  public final TextView handListStudentNames;

  @NonNull
  public final RecyclerView handListStudents;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final TextView tvMicStatus;

  @NonNull
  public final TextView tvSeat;

  @NonNull
  public final TextView tvTitle;

  /**
   * viewLine and viewLine1 are plain Views, so bind checks only that something exists under each
   * id, not its type.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLine1;

  public VclassClassroomControlHandlistViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView handListBlackboard, @NonNull TextView handListStudentNames,
      @NonNull RecyclerView handListStudents, @NonNull ImageButton ibClose,
      @NonNull TextView tvMicStatus, @NonNull TextView tvSeat, @NonNull TextView tvTitle,
      @NonNull View viewLine, @NonNull View viewLine1) {
    this.rootView = rootView;
    this.handListBlackboard = handListBlackboard;
    this.handListStudentNames = handListStudentNames;
    this.handListStudents = handListStudents;
    this.ibClose = ibClose;
    this.tvMicStatus = tvMicStatus;
    this.tvSeat = tvSeat;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
    this.viewLine1 = viewLine1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassClassroomControlHandlistViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the caller to add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassClassroomControlHandlistViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so the call returns the inflated root, while a non-null parent
    // still supplies layout params. The addView below attaches on request and throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.vclass_classroom_control_handlist_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassClassroomControlHandlistViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.handList_blackboard;
      TextView handListBlackboard = rootView.findViewById(id);
      if (handListBlackboard == null) {
        break missingId;
      }

      id = R.id.handList_studentNames;
      TextView handListStudentNames = rootView.findViewById(id);
      if (handListStudentNames == null) {
        break missingId;
      }

      id = R.id.handList_students;
      RecyclerView handListStudents = rootView.findViewById(id);
      if (handListStudents == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.tvMicStatus;
      TextView tvMicStatus = rootView.findViewById(id);
      if (tvMicStatus == null) {
        break missingId;
      }

      id = R.id.tvSeat;
      TextView tvSeat = rootView.findViewById(id);
      if (tvSeat == null) {
        break missingId;
      }

      // findViewById searches only this root and its descendants. Ids such as tvTitle and
      // viewLine, also used by the exchange-student layout, therefore resolve to this layout's
      // views.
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

      id = R.id.viewLine1;
      View viewLine1 = rootView.findViewById(id);
      if (viewLine1 == null) {
        break missingId;
      }

      // All nine lookups succeeded; the root must be a ConstraintLayout or the cast throws
      // ClassCastException.
      return new VclassClassroomControlHandlistViewBinding((ConstraintLayout) rootView,
          handListBlackboard, handListStudentNames, handListStudents, ibClose, tvMicStatus, tvSeat,
          tvTitle, viewLine, viewLine1);
    }
    // id still holds the value set just before the failed lookup. For example, a missing tvSeat
    // leaves R.id.tvSeat, whose resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the views of the check-student panel layout in final typed fields, nine child views under
 * a RelativeLayout root. Inflating goes through the three-argument inflate, which builds the tree
 * and calls bind. bind can also be called on a root inflated elsewhere. It resolves the nine
 * children in a fixed order and either returns a binding holding all of them or throws naming the
 * first missing id.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassClassroomControlCheckstudentViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView checkStudentsRecycler;

  @NonNull
  public final ImageView classCheckStudentCloseWindow;

  @NonNull
  public final TextView classCheckTitle;

  @NonNull
  public final TextView classNumCopyInChecklist;

  @NonNull
  public final TextView classNumInChecklist;

  @NonNull
  public final TextView classNumTitleInChecklist;

  @NonNull
  public final LinearLayout classnumChecklistLinearlayout;

  /**
   * Typed as plain View, so bind accepts any kind of view under this id and checks only that it is
   * present.
   */
  @NonNull
  public final View line1CheckList;

  @NonNull
  public final View line2CheckList;

  /**
   * Stores the references as given, with no null checks; bind is the path that guarantees each one
   * is present.
   */
  public VclassClassroomControlCheckstudentViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView checkStudentsRecycler,
      @NonNull ImageView classCheckStudentCloseWindow, @NonNull TextView classCheckTitle,
      @NonNull TextView classNumCopyInChecklist, @NonNull TextView classNumInChecklist,
      @NonNull TextView classNumTitleInChecklist,
      @NonNull LinearLayout classnumChecklistLinearlayout, @NonNull View line1CheckList,
      @NonNull View line2CheckList) {
    this.rootView = rootView;
    this.checkStudentsRecycler = checkStudentsRecycler;
    this.classCheckStudentCloseWindow = classCheckStudentCloseWindow;
    this.classCheckTitle = classCheckTitle;
    this.classNumCopyInChecklist = classNumCopyInChecklist;
    this.classNumInChecklist = classNumInChecklist;
    this.classNumTitleInChecklist = classNumTitleInChecklist;
    this.classnumChecklistLinearlayout = classnumChecklistLinearlayout;
    this.line1CheckList = line1CheckList;
    this.line2CheckList = line2CheckList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VclassClassroomControlCheckstudentViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left unattached
    // for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassClassroomControlCheckstudentViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the inflated root, not the parent.
    // The conditional addView below does any attaching and throws NullPointerException if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.vclass_classroom_control_checkstudent_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassClassroomControlCheckstudentViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are missing only the earliest is reported.
      // For example, with both check_students_recycler and line2_check_list absent, the exception
      // names the recycler's id.
      id = R.id.check_students_recycler;
      RecyclerView checkStudentsRecycler = rootView.findViewById(id);
      if (checkStudentsRecycler == null) {
        break missingId;
      }

      id = R.id.classCheckStudent_closeWindow;
      ImageView classCheckStudentCloseWindow = rootView.findViewById(id);
      if (classCheckStudentCloseWindow == null) {
        break missingId;
      }

      id = R.id.class_check_title;
      TextView classCheckTitle = rootView.findViewById(id);
      if (classCheckTitle == null) {
        break missingId;
      }

      id = R.id.class_num_copy_in_checklist;
      TextView classNumCopyInChecklist = rootView.findViewById(id);
      if (classNumCopyInChecklist == null) {
        break missingId;
      }

      id = R.id.class_num_in_checklist;
      TextView classNumInChecklist = rootView.findViewById(id);
      if (classNumInChecklist == null) {
        break missingId;
      }

      id = R.id.class_num_title_in_checklist;
      TextView classNumTitleInChecklist = rootView.findViewById(id);
      if (classNumTitleInChecklist == null) {
        break missingId;
      }

      id = R.id.classnum_checklist_linearlayout;
      LinearLayout classnumChecklistLinearlayout = rootView.findViewById(id);
      if (classnumChecklistLinearlayout == null) {
        break missingId;
      }

      id = R.id.line1_check_list;
      View line1CheckList = rootView.findViewById(id);
      if (line1CheckList == null) {
        break missingId;
      }

      id = R.id.line2_check_list;
      View line2CheckList = rootView.findViewById(id);
      if (line2CheckList == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout whose root is another type fails here with
      // ClassCastException.
      return new VclassClassroomControlCheckstudentViewBinding((RelativeLayout) rootView,
          checkStudentsRecycler, classCheckStudentCloseWindow, classCheckTitle,
          classNumCopyInChecklist, classNumInChecklist, classNumTitleInChecklist,
          classnumChecklistLinearlayout, line1CheckList, line2CheckList);
    }
    // getResourceName turns the numeric id left by the break into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the title_dialog_title_course_layout views to typed fields: a Button, eight TextViews and
 * one plain View under a ConstraintLayout root. inflate builds the tree and calls bind. bind finds
 * the ten children by ID and passes them, with the root, to the constructor. bind throws when any
 * child is missing.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

/**
 * TitleDialogTitleCourseLayoutBinding is ViewBinding for R.layout.title_dialog_title_course_layout
 */
public final class TitleDialogTitleCourseLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnCopy;

  @NonNull
  public final TextView tvDefinition;

  @NonNull
  public final TextView tvDefinitionHint;

  @NonNull
  public final TextView tvTeacher;

  @NonNull
  public final TextView tvTeacherHint;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeHint;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleHint;

  @NonNull
  public final View viewLine;

  /**
   * Stores the references unchanged. No lookups happen here, so any set of views passed in
   * directly is accepted as is.
   */
  public TitleDialogTitleCourseLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCopy, @NonNull TextView tvDefinition,
      @NonNull TextView tvDefinitionHint, @NonNull TextView tvTeacher,
      @NonNull TextView tvTeacherHint, @NonNull TextView tvTime, @NonNull TextView tvTimeHint,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleHint, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.tvDefinition = tvDefinition;
    this.tvDefinitionHint = tvDefinitionHint;
    this.tvTeacher = tvTeacher;
    this.tvTeacherHint = tvTeacherHint;
    this.tvTime = tvTime;
    this.tvTimeHint = tvTimeHint;
    this.tvTitle = tvTitle;
    this.tvTitleHint = tvTitleHint;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleDialogTitleCourseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach. The root then gets no layout parameters derived
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleDialogTitleCourseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned View is the layout's own root.
    View root = inflater.inflate(R.layout.title_dialog_title_course_layout, parent, false);
    // Requires a non-null parent when attachToParent is true. The root is attached before bind, so
    // a missing child throws after the view is already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleDialogTitleCourseLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup. After a break, that is the ID that returned null.
    int id;
    missingId: {
      // Ten lookups run in this order. The first null stops the rest, so only one missing ID is
      // ever reported.
      id = R.id.btnCopy;
      Button btnCopy = rootView.findViewById(id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.tvDefinition;
      TextView tvDefinition = rootView.findViewById(id);
      if (tvDefinition == null) {
        break missingId;
      }

      id = R.id.tvDefinitionHint;
      TextView tvDefinitionHint = rootView.findViewById(id);
      if (tvDefinitionHint == null) {
        break missingId;
      }

      id = R.id.tvTeacher;
      TextView tvTeacher = rootView.findViewById(id);
      if (tvTeacher == null) {
        break missingId;
      }

      id = R.id.tvTeacherHint;
      TextView tvTeacherHint = rootView.findViewById(id);
      if (tvTeacherHint == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTimeHint;
      TextView tvTimeHint = rootView.findViewById(id);
      if (tvTimeHint == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleHint;
      TextView tvTitleHint = rootView.findViewById(id);
      if (tvTitleHint == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast here, after the lookups. A root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view error.
      return new TitleDialogTitleCourseLayoutBinding((ConstraintLayout) rootView, btnCopy,
          tvDefinition, tvDefinitionHint, tvTeacher, tvTeacherHint, tvTime, tvTimeHint, tvTitle,
          tvTitleHint, viewLine);
    }
    // getResourceName gives a readable package:type/entry string. A missing tvTeacherHint yields a
    // message ending in id/tvTeacherHint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

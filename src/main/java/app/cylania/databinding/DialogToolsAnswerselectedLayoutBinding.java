/*
 * Binds the answer-selection layout dialog_tools_answerselected_layout, whose one required child
 * is a RecyclerView. inflate loads the layout and passes its root to bind, which wraps that list
 * with the root.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class DialogToolsAnswerselectedLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView answerNameList;

  public DialogToolsAnswerselectedLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView answerNameList) {
    this.rootView = rootView;
    this.answerNameList = answerNameList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogToolsAnswerselectedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogToolsAnswerselectedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; a true attachToParent with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_tools_answerselected_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogToolsAnswerselectedLayoutBinding bind(@NonNull View rootView) {
    // The snake_case id answer_name_list maps to the field answerNameList; a view with this id
    // that is not a RecyclerView throws ClassCastException here.
    RecyclerView answerNameList = (RecyclerView) rootView.findViewById(R.id.answer_name_list);
    if (answerNameList == null) {
      // The id is named directly because it is the only lookup, so no tracking variable is needed.
      String missingId = rootView.getResources().getResourceName(R.id.answer_name_list);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new DialogToolsAnswerselectedLayoutBinding((LinearLayout) rootView, answerNameList);
  }
}

/*
 * Gives typed access to the main_view_editortext_item layout, a LinearLayout root with one
 * EditText and one TextView. inflate creates the tree and calls bind. bind looks up both children
 * and throws with the missing id's name if either is absent.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class MainViewEditortextItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etEditorItemName;

  @NonNull
  public final TextView tvEditorItemName;

  public MainViewEditortextItemBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etEditorItemName, @NonNull TextView tvEditorItemName) {
    this.rootView = rootView;
    this.etEditorItemName = etEditorItemName;
    this.tvEditorItemName = tvEditorItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainViewEditortextItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainViewEditortextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached. The addView below attaches the tree when asked, and in that case parent
    // must be non-null.
    View root = inflater.inflate(R.layout.main_view_editortext_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainViewEditortextItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // If etEditorItemName is missing, the break comes before the second lookup. The message then
    // names etEditorItemName even when tvEditorItemName is missing too.
    missingId: {
      id = R.id.etEditorItemName;
      EditText etEditorItemName = (EditText) rootView.findViewById(id);
      if (etEditorItemName == null) {
        break missingId;
      }

      id = R.id.tvEditorItemName;
      TextView tvEditorItemName = (TextView) rootView.findViewById(id);
      if (tvEditorItemName == null) {
        break missingId;
      }

      // Reached only with both views found. rootView must be a LinearLayout for this cast to
      // succeed.
      return new MainViewEditortextItemBinding((LinearLayout) rootView, etEditorItemName,
          tvEditorItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the vclass_view_ca_layout tree to typed final fields: an EditText, an ImageView, three
 * TextViews and two containers under a LinearLayout root. Either inflate overload inflates the
 * layout without attaching it and passes the root to bind. bind resolves seven required children
 * in order, then casts the root and constructs the binding. The first missing child ends in a
 * NullPointerException that carries its resource name.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassViewCaLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final EditText etCaContent;

  @NonNull
  public final ImageView ivCaClose;

  @NonNull
  public final LinearLayout llConfirm;

  @NonNull
  public final RelativeLayout rlEditorContent;

  @NonNull
  public final TextView tvCaConfirm;

  @NonNull
  public final TextView tvCaContentLimit;

  @NonNull
  public final TextView tvLookContent;

  /**
   * All eight references are fixed here and never looked up again, so views replaced in the tree
   * later are not reflected in the fields.
   */
  public VclassViewCaLayoutBinding(@NonNull LinearLayout root, @NonNull EditText etCaContent,
      @NonNull ImageView ivCaClose, @NonNull LinearLayout llConfirm,
      @NonNull RelativeLayout rlEditorContent, @NonNull TextView tvCaConfirm,
      @NonNull TextView tvCaContentLimit, @NonNull TextView tvLookContent) {
    this.root = root;
    this.etCaContent = etCaContent;
    this.ivCaClose = ivCaClose;
    this.llConfirm = llConfirm;
    this.rlEditorContent = rlEditorContent;
    this.tvCaConfirm = tvCaConfirm;
    this.tvCaContentLimit = tvCaContentLimit;
    this.tvLookContent = tvLookContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static VclassViewCaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root has no parent-derived layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VclassViewCaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred because inflate would return the parent when it attaches, while bind
    // needs the LinearLayout root. Passing attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.vclass_view_ca_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VclassViewCaLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups follow field order. For example, if etCaContent and tvCaConfirm are both absent,
      // only R.id.etCaContent reaches the exception.
      id = R.id.etCaContent;
      EditText etCaContent = rootView.findViewById(id);
      if (etCaContent == null) {
        break missingId;
      }

      id = R.id.ivCaClose;
      ImageView ivCaClose = rootView.findViewById(id);
      if (ivCaClose == null) {
        break missingId;
      }

      id = R.id.llConfirm;
      LinearLayout llConfirm = rootView.findViewById(id);
      if (llConfirm == null) {
        break missingId;
      }

      id = R.id.rlEditorContent;
      RelativeLayout rlEditorContent = rootView.findViewById(id);
      if (rlEditorContent == null) {
        break missingId;
      }

      id = R.id.tvCaConfirm;
      TextView tvCaConfirm = rootView.findViewById(id);
      if (tvCaConfirm == null) {
        break missingId;
      }

      id = R.id.tvCaContentLimit;
      TextView tvCaContentLimit = rootView.findViewById(id);
      if (tvCaContentLimit == null) {
        break missingId;
      }

      id = R.id.tvLookContent;
      TextView tvLookContent = rootView.findViewById(id);
      if (tvLookContent == null) {
        break missingId;
      }

      // The root is cast last, so a non-LinearLayout root throws ClassCastException only after all
      // seven children are found.
      return new VclassViewCaLayoutBinding((LinearLayout) rootView, etCaContent, ivCaClose,
          llConfirm, rlEditorContent, tvCaConfirm, tvCaContentLimit, tvLookContent);
    }
    // getResourceName turns the int id into its full resource name for the message. The exception
    // propagates to whoever called inflate or bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

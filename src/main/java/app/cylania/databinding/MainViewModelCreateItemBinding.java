/*
 * Holds typed references to the views of the main_view_model_create_item layout: a LinearLayout
 * root with a general group and a music group, each having an image, a name and message text, a
 * divider, a limit icon and an upgrade container. Callers either inflate the layout through one of
 * the two inflate overloads or pass an existing root to bind. Both paths end in bind, which finds
 * every child by id and throws a NullPointerException naming the first absent id. Every field is
 * final and set once by the constructor, so a binding stays tied to the single view tree it was
 * built from.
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
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class MainViewModelCreateItemBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind fills it by casting the view it receives to
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imgItemGeneral;

  @NonNull
  public final ImageView imgItemMusic;

  @NonNull
  public final RelativeLayout llGeneral;

  @NonNull
  public final LinearLayout llGeneralUpgrade;

  @NonNull
  public final RelativeLayout llMusic;

  @NonNull
  public final LinearLayout llMusicUpgrade;

  /**
   * Typed as ImageView, so the view at R.id.tvGeneralLimit must be an ImageView, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView tvGeneralLimit;

  @NonNull
  public final TextView tvItemGeneralMsg;

  @NonNull
  public final TextView tvItemGeneralName;

  @NonNull
  public final TextView tvItemMusicMsg;

  @NonNull
  public final TextView tvItemMusicName;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final ImageView tvMusicLimit;

  /**
   * A plain View, so only View methods such as visibility or background work on it without a cast.
   */
  @NonNull
  public final View vItemGeneralLine;

  @NonNull
  public final View vItemMusicLine;

  /**
   * Stores the given views as they are, with no lookup; code other than bind that calls this must
   * pass views from the same tree itself.
   */
  public MainViewModelCreateItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgItemGeneral, @NonNull ImageView imgItemMusic,
      @NonNull RelativeLayout llGeneral, @NonNull LinearLayout llGeneralUpgrade,
      @NonNull RelativeLayout llMusic, @NonNull LinearLayout llMusicUpgrade,
      @NonNull ImageView tvGeneralLimit, @NonNull TextView tvItemGeneralMsg,
      @NonNull TextView tvItemGeneralName, @NonNull TextView tvItemMusicMsg,
      @NonNull TextView tvItemMusicName, @NonNull TextView tvItemName,
      @NonNull ImageView tvMusicLimit, @NonNull View vItemGeneralLine,
      @NonNull View vItemMusicLine) {
    this.rootView = rootView;
    this.imgItemGeneral = imgItemGeneral;
    this.imgItemMusic = imgItemMusic;
    this.llGeneral = llGeneral;
    this.llGeneralUpgrade = llGeneralUpgrade;
    this.llMusic = llMusic;
    this.llMusicUpgrade = llMusicUpgrade;
    this.tvGeneralLimit = tvGeneralLimit;
    this.tvItemGeneralMsg = tvItemGeneralMsg;
    this.tvItemGeneralName = tvItemGeneralName;
    this.tvItemMusicMsg = tvItemMusicMsg;
    this.tvItemMusicName = tvItemMusicName;
    this.tvItemName = tvItemName;
    this.tvMusicLimit = tvMusicLimit;
    this.vItemGeneralLine = vItemGeneralLine;
    this.vItemMusicLine = vItemMusicLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static MainViewModelCreateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainViewModelCreateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the parent build matching LayoutParams for root,
    // and the call returns the layout root rather than the parent. The addView below then attaches
    // it only on request, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.main_view_model_create_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the root and all its descendants. id is reassigned before each lookup,
   * so a break leaves it holding the id of the view that was not found. For example, if
   * tvItemMusicMsg is absent, the nine lookups before it succeed, id equals R.id.tvItemMusicMsg,
   * and the exception names that resource.
   */
  @NonNull
  public static MainViewModelCreateItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgItemGeneral;
      ImageView imgItemGeneral = rootView.findViewById(id);
      if (imgItemGeneral == null) {
        break missingId;
      }

      id = R.id.imgItemMusic;
      ImageView imgItemMusic = rootView.findViewById(id);
      if (imgItemMusic == null) {
        break missingId;
      }

      id = R.id.llGeneral;
      RelativeLayout llGeneral = rootView.findViewById(id);
      if (llGeneral == null) {
        break missingId;
      }

      id = R.id.llGeneralUpgrade;
      LinearLayout llGeneralUpgrade = rootView.findViewById(id);
      if (llGeneralUpgrade == null) {
        break missingId;
      }

      id = R.id.llMusic;
      RelativeLayout llMusic = rootView.findViewById(id);
      if (llMusic == null) {
        break missingId;
      }

      id = R.id.llMusicUpgrade;
      LinearLayout llMusicUpgrade = rootView.findViewById(id);
      if (llMusicUpgrade == null) {
        break missingId;
      }

      id = R.id.tvGeneralLimit;
      ImageView tvGeneralLimit = rootView.findViewById(id);
      if (tvGeneralLimit == null) {
        break missingId;
      }

      id = R.id.tvItemGeneralMsg;
      TextView tvItemGeneralMsg = rootView.findViewById(id);
      if (tvItemGeneralMsg == null) {
        break missingId;
      }

      id = R.id.tvItemGeneralName;
      TextView tvItemGeneralName = rootView.findViewById(id);
      if (tvItemGeneralName == null) {
        break missingId;
      }

      id = R.id.tvItemMusicMsg;
      TextView tvItemMusicMsg = rootView.findViewById(id);
      if (tvItemMusicMsg == null) {
        break missingId;
      }

      id = R.id.tvItemMusicName;
      TextView tvItemMusicName = rootView.findViewById(id);
      if (tvItemMusicName == null) {
        break missingId;
      }

      id = R.id.tvItemName;
      TextView tvItemName = rootView.findViewById(id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tvMusicLimit;
      ImageView tvMusicLimit = rootView.findViewById(id);
      if (tvMusicLimit == null) {
        break missingId;
      }

      id = R.id.vItemGeneralLine;
      View vItemGeneralLine = rootView.findViewById(id);
      if (vItemGeneralLine == null) {
        break missingId;
      }

      id = R.id.vItemMusicLine;
      View vItemMusicLine = rootView.findViewById(id);
      if (vItemMusicLine == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new MainViewModelCreateItemBinding((LinearLayout) rootView, imgItemGeneral,
          imgItemMusic, llGeneral, llGeneralUpgrade, llMusic, llMusicUpgrade, tvGeneralLimit,
          tvItemGeneralMsg, tvItemGeneralName, tvItemMusicMsg, tvItemMusicName, tvItemName,
          tvMusicLimit, vItemGeneralLine, vItemMusicLine);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

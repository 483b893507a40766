/*
 * Holds typed references to the views of the title_dialog_net_layout layout, so callers can fill
 * them in without repeated lookups. Both inflate methods build the tree from the layout resource
 * and pass its root to bind. bind resolves each required child by ID and hands all of them to the
 * constructor. bind can also be called alone on a tree that already exists. A missing child makes
 * bind throw rather than return a partial binding.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

/**
 * TitleDialogNetLayoutBinding is ViewBinding for R.layout.title_dialog_net_layout
 */
public final class TitleDialogNetLayoutBinding implements ViewBinding {
  /**
   * Root of the layout and the value getRoot returns. It is the same object as clNetLayout, since
   * bind uses the root for both.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled with the root view itself instead of a child found by ID, so changes made through this
   * field apply to the whole layout.
   */
  @NonNull
  public final ConstraintLayout clNetLayout;

  @NonNull
  public final ImageView ivDownLink;

  @NonNull
  public final ImageView ivDownLoss;

  @NonNull
  public final ImageView ivUpLink;

  @NonNull
  public final ImageView ivUpLoss;

  @NonNull
  public final TextView tvCupInfo;

  @NonNull
  public final TextView tvDelayInfo;

  @NonNull
  public final TextView tvDownLinkInfo;

  @NonNull
  public final TextView tvDownLossInfo;

  @NonNull
  public final TextView tvNetInfo;

  @NonNull
  public final TextView tvTitleCup;

  @NonNull
  public final TextView tvTitleDelay;

  @NonNull
  public final TextView tvTitleLink;

  @NonNull
  public final TextView tvTitleLoss;

  @NonNull
  public final TextView tvTitleNet;

  @NonNull
  public final TextView tvUpLinkInfo;

  @NonNull
  public final TextView tvUpLossInfo;

  /**
   * Stores each reference exactly as given, with no lookups or checks. Only bind guarantees the
   * arguments come from one tree and are all non-null.
   */
  public TitleDialogNetLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clNetLayout, @NonNull ImageView ivDownLink,
      @NonNull ImageView ivDownLoss, @NonNull ImageView ivUpLink, @NonNull ImageView ivUpLoss,
      @NonNull TextView tvCupInfo, @NonNull TextView tvDelayInfo,
      @NonNull TextView tvDownLinkInfo, @NonNull TextView tvDownLossInfo,
      @NonNull TextView tvNetInfo, @NonNull TextView tvTitleCup, @NonNull TextView tvTitleDelay,
      @NonNull TextView tvTitleLink, @NonNull TextView tvTitleLoss, @NonNull TextView tvTitleNet,
      @NonNull TextView tvUpLinkInfo, @NonNull TextView tvUpLossInfo) {
    this.rootView = rootView;
    this.clNetLayout = clNetLayout;
    this.ivDownLink = ivDownLink;
    this.ivDownLoss = ivDownLoss;
    this.ivUpLink = ivUpLink;
    this.ivUpLoss = ivUpLoss;
    this.tvCupInfo = tvCupInfo;
    this.tvDelayInfo = tvDelayInfo;
    this.tvDownLinkInfo = tvDownLinkInfo;
    this.tvDownLossInfo = tvDownLossInfo;
    this.tvNetInfo = tvNetInfo;
    this.tvTitleCup = tvTitleCup;
    this.tvTitleDelay = tvTitleDelay;
    this.tvTitleLink = tvTitleLink;
    this.tvTitleLoss = tvTitleLoss;
    this.tvTitleNet = tvTitleNet;
    this.tvUpLinkInfo = tvUpLinkInfo;
    this.tvUpLossInfo = tvUpLossInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout parameters are not resolved against a
   * container. The caller must place the returned root itself.
   */
  @NonNull
  public static TitleDialogNetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleDialogNetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the call returns the layout's own root rather than the
    // parent. A non-null parent still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.title_dialog_net_layout, parent, false);
    // When attachToParent is true, parent must not be null because addView is called on it. The
    // root is added before bind runs, so a missing child still throws after the view is already in
    // the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleDialogNetLayoutBinding bind(@NonNull View rootView) {
    // Assigned before every lookup so that, when control leaves the labeled block, it holds the ID
    // that failed.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a ConstraintLayout throws
      // ClassCastException, which the labeled block does not handle.
      ConstraintLayout clNetLayout = (ConstraintLayout) rootView;

      // Lookups run in this fixed order and the first null ends the block. If both ivDownLink and
      // tvNetInfo are absent, only ivDownLink is reported.
      id = R.id.ivDownLink;
      ImageView ivDownLink = rootView.findViewById(id);
      if (ivDownLink == null) {
        break missingId;
      }

      id = R.id.ivDownLoss;
      ImageView ivDownLoss = rootView.findViewById(id);
      if (ivDownLoss == null) {
        break missingId;
      }

      id = R.id.ivUpLink;
      ImageView ivUpLink = rootView.findViewById(id);
      if (ivUpLink == null) {
        break missingId;
      }

      id = R.id.ivUpLoss;
      ImageView ivUpLoss = rootView.findViewById(id);
      if (ivUpLoss == null) {
        break missingId;
      }

      id = R.id.tvCupInfo;
      TextView tvCupInfo = rootView.findViewById(id);
      if (tvCupInfo == null) {
        break missingId;
      }

      id = R.id.tvDelayInfo;
      TextView tvDelayInfo = rootView.findViewById(id);
      if (tvDelayInfo == null) {
        break missingId;
      }

      id = R.id.tvDownLinkInfo;
      TextView tvDownLinkInfo = rootView.findViewById(id);
      if (tvDownLinkInfo == null) {
        break missingId;
      }

      id = R.id.tvDownLossInfo;
      TextView tvDownLossInfo = rootView.findViewById(id);
      if (tvDownLossInfo == null) {
        break missingId;
      }

      id = R.id.tvNetInfo;
      TextView tvNetInfo = rootView.findViewById(id);
      if (tvNetInfo == null) {
        break missingId;
      }

      id = R.id.tvTitleCup;
      TextView tvTitleCup = rootView.findViewById(id);
      if (tvTitleCup == null) {
        break missingId;
      }

      id = R.id.tvTitleDelay;
      TextView tvTitleDelay = rootView.findViewById(id);
      if (tvTitleDelay == null) {
        break missingId;
      }

      id = R.id.tvTitleLink;
      TextView tvTitleLink = rootView.findViewById(id);
      if (tvTitleLink == null) {
        break missingId;
      }

      id = R.id.tvTitleLoss;
      TextView tvTitleLoss = rootView.findViewById(id);
      if (tvTitleLoss == null) {
        break missingId;
      }

      id = R.id.tvTitleNet;
      TextView tvTitleNet = rootView.findViewById(id);
      if (tvTitleNet == null) {
        break missingId;
      }

      id = R.id.tvUpLinkInfo;
      TextView tvUpLinkInfo = rootView.findViewById(id);
      if (tvUpLinkInfo == null) {
        break missingId;
      }

      id = R.id.tvUpLossInfo;
      TextView tvUpLossInfo = rootView.findViewById(id);
      if (tvUpLossInfo == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups returned non-null. The root is passed twice, once
      // as rootView and once as clNetLayout.
      return new TitleDialogNetLayoutBinding((ConstraintLayout) rootView, clNetLayout, ivDownLink,
          ivDownLoss, ivUpLink, ivUpLoss, tvCupInfo, tvDelayInfo, tvDownLinkInfo, tvDownLossInfo,
          tvNetInfo, tvTitleCup, tvTitleDelay, tvTitleLink, tvTitleLoss, tvTitleNet, tvUpLinkInfo,
          tvUpLossInfo);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name, so a missing tvNetInfo produces a message ending in id/tvNetInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

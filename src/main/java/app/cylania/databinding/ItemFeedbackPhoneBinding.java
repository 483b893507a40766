/*
 * Wraps the item_feedback_phone layout, whose top view is itself a FeedbackPhoneLayout, so
 * rootView and phoneLayout always refer to the same object. Both inflate overloads build the view
 * tree and pass it to bind, which casts the root instead of searching for any child.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.account.usercenter.ui.help.view.FeedbackPhoneLayout;

public final class ItemFeedbackPhoneBinding implements ViewBinding {
  @NonNull
  public final FeedbackPhoneLayout rootView;

  @NonNull
  public final FeedbackPhoneLayout phoneLayout;

  public ItemFeedbackPhoneBinding(@NonNull FeedbackPhoneLayout rootView,
      @NonNull FeedbackPhoneLayout phoneLayout) {
    this.rootView = rootView;
    this.phoneLayout = phoneLayout;
  }

  @Override
  @NonNull
  public FeedbackPhoneLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated view as the return value while parent still supplies layout
    // params; attaching by hand afterward means bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.item_feedback_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackPhoneBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check stops a binding from holding null in both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FeedbackPhoneLayout phoneLayout = (FeedbackPhoneLayout) rootView;

    return new ItemFeedbackPhoneBinding((FeedbackPhoneLayout) rootView, phoneLayout);
  }
}

/*
 * Declares the typed binding for the dialog_bottom_sheet_share layout: a RecyclerView, two
 * TextViews and a plain View, each held in a final field. The static inflate overloads create the
 * layout and the bind overloads wrap a view that is already inflated. Every short overload adds
 * DataBindingUtil's default component and forwards to a deprecated one that calls
 * ViewDataBinding's helpers with R.layout.dialog_bottom_sheet_share.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;

public abstract class DialogBottomSheetShareBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  /**
   * Parameters come in name order (rv, tvCancel, tvTitle, viewLine), which differs from the slot
   * order in the subclass's id map, so a new view has to be added in both places consistently.
   */
  public DialogBottomSheetShareBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rv, TextView tvCancel, TextView tvTitle, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @NonNull
  public static DialogBottomSheetShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogBottomSheetShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogBottomSheetShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates against the given parent; with attachToRoot false the parent only supplies layout
    // params and the view is not added to it.
    return ViewDataBinding.<DialogBottomSheetShareBinding>inflateInternal(inflater, R.layout.dialog_bottom_sheet_share, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogBottomSheetShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogBottomSheetShareBinding>inflateInternal(inflater, R.layout.dialog_bottom_sheet_share, null, false, component);
  }

  public static DialogBottomSheetShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBottomSheetShareBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogBottomSheetShareBinding)bind(component, view, R.layout.dialog_bottom_sheet_share);
  }
}

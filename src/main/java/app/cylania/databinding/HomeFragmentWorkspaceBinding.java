/*
 * Typed view holder for the home_fragment_workspace layout. It holds the binding of an included
 * no-network layout, a button, two linear layouts, a recycler view, a text view and a plain view,
 * each a final field that the concrete subclass sets once. The inflate overloads reach
 * ViewDataBinding.inflateInternal with this layout's id and the bind overloads reach
 * ViewDataBinding.bind; DataBindingUtil.getDefaultComponent() is passed when there is no component
 * argument.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings("unchecked")
public abstract class HomeFragmentWorkspaceBinding extends ViewDataBinding {
  /**
   * Binding of the included base_no_net_layout; HomeFragmentWorkspaceBindingImpl observes it and
   * passes invalidation, pending checks and the lifecycle owner on to it.
   */
  @NonNull
  public final BaseNoNetLayoutBinding layoutNoNet;

  @NonNull
  public final Button loadDataFailedReload;

  /**
   * Typed as a plain View, so only View methods apply without a cast.
   */
  @NonNull
  public final View skiptitle;

  @NonNull
  public final LinearLayout workspaceDataLoadingError;

  @NonNull
  public final RecyclerView workspaceEntryList;

  @NonNull
  public final LinearLayout workspaceNoDataError;

  @NonNull
  public final TextView workspacetitle;

  /**
   * Parameters are in name order; the subclass passes 1 local field, for the nested binding.
   */
  public HomeFragmentWorkspaceBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      BaseNoNetLayoutBinding layoutNoNet, Button loadDataFailedReload,
                                      View skiptitle, LinearLayout workspaceDataLoadingError,
                                      RecyclerView workspaceEntryList, LinearLayout workspaceNoDataError,
                                      TextView workspacetitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutNoNet = layoutNoNet;
    this.loadDataFailedReload = loadDataFailedReload;
    this.skiptitle = skiptitle;
    this.workspaceDataLoadingError = workspaceDataLoadingError;
    this.workspaceEntryList = workspaceEntryList;
    this.workspaceNoDataError = workspaceNoDataError;
    this.workspacetitle = workspacetitle;
  }

  @NonNull
  public static HomeFragmentWorkspaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeFragmentWorkspaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the layout is added to root and the binding is still returned for
    // the inflated layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFragmentWorkspaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, app.cylania.R.layout.home_fragment_workspace, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static HomeFragmentWorkspaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<HomeFragmentWorkspaceBinding>inflateInternal(inflater, app.cylania.R.layout.home_fragment_workspace, null, false, component);
  }

  public static HomeFragmentWorkspaceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeFragmentWorkspaceBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view already inflated from this layout, such as one found in an existing
    // hierarchy.
    return (HomeFragmentWorkspaceBinding)ViewDataBinding.bind(component, view, app.cylania.R.layout.home_fragment_workspace);
  }
}

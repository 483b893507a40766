/*
 * Exposes typed references to the views of acc_activity_task_web. These are a TaskBridgeWebView,
 * close and refresh controls, a loading-error panel, a bottom settings panel, and an included
 * no-network layout held as its own binding. The static bind and inflate overloads all resolve to
 * ViewDataBinding's helpers with this layout id. Overloads without a component argument supply
 * DataBindingUtil's default component, and the ones taking a component are marked deprecated. The
 * subclass locates each view and passes it to the constructor, after which the references are
 * fixed.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.widget.webview.task.TaskBridgeWebView;

public abstract class AccActivityTaskWebBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final TaskBridgeWebView generalWebview;

  /**
   * This is a nested binding, not a view. Its own views are reached through it, and the subclass's
   * executeBindings runs its pending work.
   */
  @NonNull
  public final BaseNoNetLayoutBinding noNetLayout;

  @NonNull
  public final ImageView workspaceActionRefreshImg;

  @NonNull
  public final TextView workspaceActionRefreshText;

  @NonNull
  public final LinearLayout workspaceActionStartSynergy;

  @NonNull
  public final LinearLayout workspaceAllsettinglinear;

  @NonNull
  public final LinearLayout workspaceSettingContentLinear;

  @NonNull
  public final TextView workspaceTxtTitle;

  @NonNull
  public final LinearLayout workspaceWebview;

  @NonNull
  public final LinearLayout workspaceWebviewLoadingError;

  @NonNull
  public final LinearLayout workspaceWholeBottomDialogLinear;

  /**
   * _localFieldCount is the number of observed slots the subclass reserves. The subclass passes
   * one, and that slot is used for the included binding.
   */
  public AccActivityTaskWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnClose, Button btnRefresh, TaskBridgeWebView generalWebview,
      BaseNoNetLayoutBinding noNetLayout, ImageView workspaceActionRefreshImg,
      TextView workspaceActionRefreshText, LinearLayout workspaceActionStartSynergy,
      LinearLayout workspaceAllsettinglinear, LinearLayout workspaceSettingContentLinear,
      TextView workspaceTxtTitle, LinearLayout workspaceWebview,
      LinearLayout workspaceWebviewLoadingError, LinearLayout workspaceWholeBottomDialogLinear) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnRefresh = btnRefresh;
    this.generalWebview = generalWebview;
    this.noNetLayout = noNetLayout;
    this.workspaceActionRefreshImg = workspaceActionRefreshImg;
    this.workspaceActionRefreshText = workspaceActionRefreshText;
    this.workspaceActionStartSynergy = workspaceActionStartSynergy;
    this.workspaceAllsettinglinear = workspaceAllsettinglinear;
    this.workspaceSettingContentLinear = workspaceSettingContentLinear;
    this.workspaceTxtTitle = workspaceTxtTitle;
    this.workspaceWebview = workspaceWebview;
    this.workspaceWebviewLoadingError = workspaceWebviewLoadingError;
    this.workspaceWholeBottomDialogLinear = workspaceWholeBottomDialogLinear;
  }

  /**
   * Expects a view already inflated from acc_activity_task_web. The layout id passed on decides
   * which binding class is built.
   */
  public static AccActivityTaskWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccActivityTaskWebBinding bind(@NonNull View view, @Nullable Object component) {
    // The component may be null and is passed through as given.
    return (AccActivityTaskWebBinding)bind(component, view, R.layout.acc_activity_task_web);
  }

  @NonNull
  public static AccActivityTaskWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AccActivityTaskWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent with attachToRoot false, so the root is returned unattached and its XML layout
    // parameters are not applied until it is added somewhere.
    return (AccActivityTaskWebBinding)inflateInternal(inflater, R.layout.acc_activity_task_web, null, false, component);
  }

  @Deprecated
  @NonNull
  public static AccActivityTaskWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the parent only supplies layout parameters.
    // With true, the inflated tree is also added to it.
    return (AccActivityTaskWebBinding)inflateInternal(inflater, R.layout.acc_activity_task_web, root, attachToRoot, component);
  }

  @NonNull
  public static AccActivityTaskWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, but with DataBindingUtil's default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}

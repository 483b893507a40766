/*
 * Typed view holder for the home_fragment_mine layout, with fourteen final view fields: a circle
 * image view, five text views, three image views, three plain views, a constraint layout and a
 * recycler view. The concrete subclass passes every view into the constructor once, so callers
 * read fields instead of looking views up. The inflate overloads reach
 * ViewDataBinding.inflateInternal with this layout's id and the bind overloads reach
 * ViewDataBinding.bind; DataBindingUtil.getDefaultComponent() is used when no component is given.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressWarnings("unchecked")
public abstract class HomeFragmentMineBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView civAvatar;

  /**
   * Typed only as View, so the caller needs a cast to use any container-specific methods.
   */
  @NonNull
  public final View cslUserInfo;

  @NonNull
  public final TextView freeUseTime;

  @NonNull
  public final ConstraintLayout llOrganization;

  /**
   * Holds a TextView, so text calls apply here.
   */
  @NonNull
  public final TextView llOrganizationName;

  @NonNull
  public final ImageView organizationRed;

  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final TextView tvOrganizationExit;

  /**
   * Holds an ImageView, so only image calls apply here.
   */
  @NonNull
  public final ImageView tvUserGo;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserPhone;

  @NonNull
  public final ImageView userDataRed;

  @NonNull
  public final View viewOrganizationBg;

  @NonNull
  public final View viewTopBg;

  /**
   * Parameters come in name order, not layout order; HomeFragmentMineBindingImpl takes each from
   * its slot (civAvatar from slot 3, for example) and passes 0 local fields.
   */
  public HomeFragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 CircleImageView civAvatar, View cslUserInfo, TextView freeUseTime,
                                 ConstraintLayout llOrganization, TextView llOrganizationName,
                                 ImageView organizationRed, RecyclerView rvMenu, TextView tvOrganizationExit,
                                 ImageView tvUserGo, TextView tvUserName, TextView tvUserPhone, ImageView userDataRed,
                                 View viewOrganizationBg, View viewTopBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.civAvatar = civAvatar;
    this.cslUserInfo = cslUserInfo;
    this.freeUseTime = freeUseTime;
    this.llOrganization = llOrganization;
    this.llOrganizationName = llOrganizationName;
    this.organizationRed = organizationRed;
    this.rvMenu = rvMenu;
    this.tvOrganizationExit = tvOrganizationExit;
    this.tvUserGo = tvUserGo;
    this.tvUserName = tvUserName;
    this.tvUserPhone = tvUserPhone;
    this.userDataRed = userDataRed;
    this.viewOrganizationBg = viewOrganizationBg;
    this.viewTopBg = viewTopBg;
  }

  @NonNull
  public static HomeFragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HomeFragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Layout parameters come from root even when attachToRoot is false, so sizes set on the
    // layout's root element take effect.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, app.cylania.R.layout.home_fragment_mine, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static HomeFragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates unattached, with a null parent and a false attach, using the given component.
    return ViewDataBinding.<HomeFragmentMineBinding>inflateInternal(inflater, app.cylania.R.layout.home_fragment_mine, null, false, component);
  }

  public static HomeFragmentMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeFragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from this layout; the result is cast to this type.
    return (HomeFragmentMineBinding)ViewDataBinding.bind(component, view, app.cylania.R.layout.home_fragment_mine);
  }
}

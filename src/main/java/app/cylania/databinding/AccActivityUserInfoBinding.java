/*
 * Gives typed access to the views of acc_activity_user_info. These are an avatar row with a
 * circular image and a red marker, a nickname row, phone, email and account rows, and a logout
 * text. Callers obtain an instance through inflate for a fresh tree, or through bind for a view
 * already inflated from that layout. Each overload passes this layout id to ViewDataBinding's
 * static helpers, filling in DataBindingUtil's default component when none is given. The subclass
 * finds the fifteen views and hands them to the constructor in alphabetical order of field name.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class AccActivityUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarRed;

  /**
   * Typed as the library's CircleImageView, so the avatar view in the layout must be that class or
   * the cast in the subclass fails.
   */
  @NonNull
  public final CircleImageView civAvatar;

  @NonNull
  public final ImageView ivAvatarRightArrow;

  @NonNull
  public final ImageView ivNickNameRightArrow;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llNickname;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final LinearLayout llUpdateAvatar;

  @NonNull
  public final ImageView nickNameRed;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvPhone;

  /**
   * Argument order must match the casts in the subclass. Swapping two views of the same type, such
   * as tvEmail and tvPhone, still compiles but binds the wrong view to each field.
   */
  public AccActivityUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarRed, CircleImageView civAvatar, ImageView ivAvatarRightArrow,
      ImageView ivNickNameRightArrow, LinearLayout llAccount, LinearLayout llEmail,
      LinearLayout llNickname, LinearLayout llPhone, LinearLayout llUpdateAvatar,
      ImageView nickNameRed, TextView tvAccount, TextView tvEmail, TextView tvLogout,
      TextView tvNickName, TextView tvPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarRed = avatarRed;
    this.civAvatar = civAvatar;
    this.ivAvatarRightArrow = ivAvatarRightArrow;
    this.ivNickNameRightArrow = ivNickNameRightArrow;
    this.llAccount = llAccount;
    this.llEmail = llEmail;
    this.llNickname = llNickname;
    this.llPhone = llPhone;
    this.llUpdateAvatar = llUpdateAvatar;
    this.nickNameRed = nickNameRed;
    this.tvAccount = tvAccount;
    this.tvEmail = tvEmail;
    this.tvLogout = tvLogout;
    this.tvNickName = tvNickName;
    this.tvPhone = tvPhone;
  }

  public static AccActivityUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccActivityUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The component may be null and is forwarded unchanged. The layout id decides which binding
    // class is built.
    return (AccActivityUserInfoBinding)bind(component, view, R.layout.acc_activity_user_info);
  }

  @NonNull
  public static AccActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AccActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns an unattached root, so the caller must add it to a window or parent itself.
    return (AccActivityUserInfoBinding)inflateInternal(inflater, R.layout.acc_activity_user_info, null, false, component);
  }

  @Deprecated
  @NonNull
  public static AccActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the parent only supplies layout parameters.
    // With true, the tree is also added to it.
    return (AccActivityUserInfoBinding)inflateInternal(inflater, R.layout.acc_activity_user_info, root, attachToRoot, component);
  }

  @NonNull
  public static AccActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with DataBindingUtil's default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}

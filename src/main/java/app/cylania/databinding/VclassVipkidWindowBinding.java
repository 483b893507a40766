/*
 * Binds a window layout whose RelativeLayout root also serves as the h5VipkidWindow field, plus
 * three children found by id: an ImageView, a RelativeLayout and a VipKidWebView. inflate loads
 * the layout and hands its root to bind, which fills the fields or throws naming the first missing
 * id.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.videoclass.view.vipkid.view.VipKidWebView;

public final class VclassVipkidWindowBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * The same object as rootView; bind takes it from the root rather than from a lookup.
     */
    @NonNull
    public final RelativeLayout h5VipkidWindow;

    @NonNull
    public final ImageView ivRefreshVipkid;

    @NonNull
    public final RelativeLayout tvVipkidTitleLayout;

    @NonNull
    public final VipKidWebView vipkidWebview;

    public VclassVipkidWindowBinding(@NonNull RelativeLayout rootView,
        @NonNull RelativeLayout h5VipkidWindow, @NonNull ImageView ivRefreshVipkid,
        @NonNull RelativeLayout tvVipkidTitleLayout, @NonNull VipKidWebView vipkidWebview) {
      this.rootView = rootView;
      this.h5VipkidWindow = h5VipkidWindow;
      this.ivRefreshVipkid = ivRefreshVipkid;
      this.tvVipkidTitleLayout = tvVipkidTitleLayout;
      this.vipkidWebview = vipkidWebview;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static VclassVipkidWindowBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassVipkidWindowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is used only for the root's layout params during inflation; attaching is done
      // separately below.
      View root = inflater.inflate(R.layout.vclass_vipkid_window, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static VclassVipkidWindowBinding bind(@NonNull View rootView) {
      // id is read only after a break, and every break follows an assignment, so it always names
      // the lookup that failed.
      int id;
      missingId: {
        // The root cast happens before any lookup, so a root of the wrong type fails with a
        // ClassCastException before any id is checked.
        RelativeLayout h5VipkidWindow = (RelativeLayout) rootView;

        // These ids use underscores while the fields use camel case; for example,
        // iv_refresh_vipkid fills ivRefreshVipkid.
        id = R.id.iv_refresh_vipkid;
        ImageView ivRefreshVipkid = rootView.findViewById(id);
        if (ivRefreshVipkid == null) {
          break missingId;
        }

        id = R.id.tv_vipkid_title_layout;
        RelativeLayout tvVipkidTitleLayout = rootView.findViewById(id);
        if (tvVipkidTitleLayout == null) {
          break missingId;
        }

        id = R.id.vipkid_webview;
        VipKidWebView vipkidWebview = rootView.findViewById(id);
        if (vipkidWebview == null) {
          break missingId;
        }

        return new VclassVipkidWindowBinding((RelativeLayout) rootView, h5VipkidWindow,
            ivRefreshVipkid, tvVipkidTitleLayout, vipkidWebview);
      }
      // Reports the resource name of the missing id in the NullPointerException message, and no
      // binding is returned.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

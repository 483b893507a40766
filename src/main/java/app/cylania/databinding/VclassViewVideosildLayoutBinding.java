/*
 * Binds a layout whose root is itself a VideoItemView and that has no other bound children, so
 * bind only checks and casts the root. Both fields end up holding that one view.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.videoclass.view.video.VideoItemView;

public final class VclassViewVideosildLayoutBinding implements ViewBinding {
    @NonNull
    public final VideoItemView rootView;

    @NonNull
    public final VideoItemView vivVideoSlid;

    public VclassViewVideosildLayoutBinding(@NonNull VideoItemView rootView,
        @NonNull VideoItemView vivVideoSlid) {
      this.rootView = rootView;
      this.vivVideoSlid = vivVideoSlid;
    }

    @Override
    @NonNull
    public VideoItemView getRoot() {
      return rootView;
    }

    @NonNull
    public static VclassViewVideosildLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassViewVideosildLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.vclass_view_videosild_layout, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static VclassViewVideosildLayoutBinding bind(@NonNull View rootView) {
      // Without this check, a null root would pass the casts below, since casting null succeeds,
      // and would yield a binding whose fields are null.
      if (rootView == null) {
        throw new NullPointerException("rootView");
      }

      // vivVideoSlid is the root itself, so it and rootView are the same object; the cast fails
      // with a ClassCastException if the root is another view type.
      VideoItemView vivVideoSlid = (VideoItemView) rootView;

      return new VclassViewVideosildLayoutBinding((VideoItemView) rootView, vivVideoSlid);
    }
}

/*
 * Binds the settings layout, whose root is a BubbleLayout, to typed fields for twelve child views.
 * inflate loads the layout and passes the root to bind. bind finds each child by id in a fixed
 * order, breaks out to a single throw at the first one missing, and otherwise builds the binding
 * through the constructor. Unlike the video item binding, no field here aliases the root: all
 * twelve come from lookups.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.videoclass.view.BubbleLayout;

public final class VclassViewVideosettingLayoutBinding implements ViewBinding {
    /**
     * bind casts the received view to BubbleLayout, so a layout whose root is another type fails
     * with a ClassCastException instead of producing a binding.
     */
    @NonNull
    public final BubbleLayout rootView;

    @NonNull
    public final CheckBox btnRecordVideo;

    @NonNull
    public final ImageView ivVideoCamreaOpen;

    @NonNull
    public final ImageView ivVideoCamreaSpeaker;

    @NonNull
    public final ImageView ivVideoCamreaSwatch;

    @NonNull
    public final ImageView ivVideoCamreaTransform;

    @NonNull
    public final ImageView ivVideoMac;

    @NonNull
    public final LinearLayout llRecordVideo;

    @NonNull
    public final LinearLayout llSetting;

    @NonNull
    public final LinearLayout llVideoSetting;

    @NonNull
    public final LinearLayout recordUpgrade;

    @NonNull
    public final ImageView recordVideoLimit;

    @NonNull
    public final TextView tvLeaveClass;

    /**
     * Stores the references as given without checking them; the presence checks live only in bind.
     */
    public VclassViewVideosettingLayoutBinding(@NonNull BubbleLayout rootView,
        @NonNull CheckBox btnRecordVideo, @NonNull ImageView ivVideoCamreaOpen,
        @NonNull ImageView ivVideoCamreaSpeaker, @NonNull ImageView ivVideoCamreaSwatch,
        @NonNull ImageView ivVideoCamreaTransform, @NonNull ImageView ivVideoMac,
        @NonNull LinearLayout llRecordVideo, @NonNull LinearLayout llSetting,
        @NonNull LinearLayout llVideoSetting, @NonNull LinearLayout recordUpgrade,
        @NonNull ImageView recordVideoLimit, @NonNull TextView tvLeaveClass) {
      this.rootView = rootView;
      this.btnRecordVideo = btnRecordVideo;
      this.ivVideoCamreaOpen = ivVideoCamreaOpen;
      this.ivVideoCamreaSpeaker = ivVideoCamreaSpeaker;
      this.ivVideoCamreaSwatch = ivVideoCamreaSwatch;
      this.ivVideoCamreaTransform = ivVideoCamreaTransform;
      this.ivVideoMac = ivVideoMac;
      this.llRecordVideo = llRecordVideo;
      this.llSetting = llSetting;
      this.llVideoSetting = llVideoSetting;
      this.recordUpgrade = recordUpgrade;
      this.recordVideoLimit = recordVideoLimit;
      this.tvLeaveClass = tvLeaveClass;
    }

    @Override
    @NonNull
    public BubbleLayout getRoot() {
      // Returns the BubbleLayout root, typed more narrowly than the View declared by the
      // ViewBinding interface.
      return rootView;
    }

    @NonNull
    public static VclassViewVideosettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates with no parent and no attachment, so the returned tree stays detached until the
      // caller adds it.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassViewVideosettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent, when given, is used only to build the root's layout params during inflation;
      // attaching is done by the separate branch below.
      View root = inflater.inflate(R.layout.vclass_view_videosetting_layout, parent, false);
      if (attachToParent) {
        // Attaching here, after inflation, leaves the result of bind unchanged whether or not the
        // view was attached.
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static VclassViewVideosettingLayoutBinding bind(@NonNull View rootView) {
      // Set before each lookup, so after a break it still holds the id that came back null.
      int id;
      // A null result at any step breaks out of this block to the throw after it; finishing the
      // block returns the binding.
      missingId: {
        // The order of these lookups decides which id is reported when more than one is missing:
        // the first one reached wins.
        id = R.id.btnRecordVideo;
        CheckBox btnRecordVideo = rootView.findViewById(id);
        if (btnRecordVideo == null) {
          break missingId;
        }

        id = R.id.ivVideoCamreaOpen;
        ImageView ivVideoCamreaOpen = rootView.findViewById(id);
        if (ivVideoCamreaOpen == null) {
          break missingId;
        }

        id = R.id.ivVideoCamreaSpeaker;
        ImageView ivVideoCamreaSpeaker = rootView.findViewById(id);
        if (ivVideoCamreaSpeaker == null) {
          break missingId;
        }

        id = R.id.ivVideoCamreaSwatch;
        ImageView ivVideoCamreaSwatch = rootView.findViewById(id);
        if (ivVideoCamreaSwatch == null) {
          break missingId;
        }

        id = R.id.ivVideoCamreaTransform;
        ImageView ivVideoCamreaTransform = rootView.findViewById(id);
        if (ivVideoCamreaTransform == null) {
          break missingId;
        }

        id = R.id.ivVideoMac;
        ImageView ivVideoMac = rootView.findViewById(id);
        if (ivVideoMac == null) {
          break missingId;
        }

        id = R.id.llRecordVideo;
        LinearLayout llRecordVideo = rootView.findViewById(id);
        if (llRecordVideo == null) {
          break missingId;
        }

        id = R.id.llSetting;
        LinearLayout llSetting = rootView.findViewById(id);
        if (llSetting == null) {
          break missingId;
        }

        id = R.id.llVideoSetting;
        LinearLayout llVideoSetting = rootView.findViewById(id);
        if (llVideoSetting == null) {
          break missingId;
        }

        id = R.id.recordUpgrade;
        LinearLayout recordUpgrade = rootView.findViewById(id);
        if (recordUpgrade == null) {
          break missingId;
        }

        id = R.id.recordVideoLimit;
        ImageView recordVideoLimit = rootView.findViewById(id);
        if (recordVideoLimit == null) {
          break missingId;
        }

        id = R.id.tvLeaveClass;
        TextView tvLeaveClass = rootView.findViewById(id);
        if (tvLeaveClass == null) {
          break missingId;
        }

        // Only reached after all twelve lookups succeed; the root is cast here, after the lookups,
        // so a missing id is reported before a wrong root type would be.
        return new VclassViewVideosettingLayoutBinding((BubbleLayout) rootView, btnRecordVideo,
            ivVideoCamreaOpen, ivVideoCamreaSpeaker, ivVideoCamreaSwatch, ivVideoCamreaTransform,
            ivVideoMac, llRecordVideo, llSetting, llVideoSetting, recordUpgrade, recordVideoLimit,
            tvLeaveClass);
      }
      // Converts the recorded id to its resource name for the message, so the exception names the
      // missing view instead of giving a raw number.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

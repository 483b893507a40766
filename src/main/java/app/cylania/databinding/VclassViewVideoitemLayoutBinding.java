/*
 * Wraps one inflated video-item layout as a set of typed view references, so callers reach its
 * children through fields instead of repeated lookups. Either inflate overload loads the layout
 * resource and hands the root to bind. bind looks up each required child by id in a fixed order
 * and passes them all to the constructor. The object holds no state beyond those final references,
 * which all point into the single tree under rootView. If any required child is absent, bind stops
 * at the first gap and throws, so no binding is built with a missing field.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.videoclass.view.CustomNeuVideoView;
import app.cylania.videoclass.view.video.FixedItemView;
import app.cylania.videoclass.view.video.GroupNameSignView;
import app.cylania.videoclass.view.video.PrivateChatFixItemView;
import app.cylania.videoclass.view.video.iml.GraffitiMoveImageView;
import app.cylania.videoclass.view.watermark.WaterMarkView;

public final class VclassViewVideoitemLayoutBinding implements ViewBinding {
    /**
     * The root of the inflated tree; bind casts the view it receives to RelativeLayout, so a
     * layout whose root is another type fails there with a ClassCastException.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final FixedItemView fivOnlylookTeacher;

    @NonNull
    public final FixedItemView fixAppInBackground;

    @NonNull
    public final FixedItemView fixCameraError;

    @NonNull
    public final FrameLayout flSuspensionContainer;

    @NonNull
    public final FixedItemView flVideoCamreaClose;

    @NonNull
    public final GroupNameSignView groupNameSignView;

    @NonNull
    public final GraffitiMoveImageView ivGraffitiMove;

    @NonNull
    public final ImageView ivGroupLeader;

    @NonNull
    public final ImageView ivVideoCupNum;

    @NonNull
    public final ImageView ivVideoDrawState;

    @NonNull
    public final ImageView ivVideoHandupState;

    @NonNull
    public final ImageView ivVideoItemCam;

    @NonNull
    public final ImageView ivVideoItemMac;

    @NonNull
    public final ImageView ivVideoNetBad;

    @NonNull
    public final ImageView ivVideoTeacherTag;

    @NonNull
    public final LinearLayout llRewardLayout;

    @NonNull
    public final PrivateChatFixItemView pChatPrivateChatView;

    @NonNull
    public final TextView tvVideoCupNum;

    @NonNull
    public final TextView tvVideoTeacherName;

    @NonNull
    public final WaterMarkView videoWaterMark;

    /**
     * Filled from the id view_NVV_Video, whose spelling differs from this field name.
     */
    @NonNull
    public final CustomNeuVideoView viewNVVVideo;

    /**
     * Holds the same object as rootView, because bind takes it from the root itself rather than
     * from a child lookup.
     */
    @NonNull
    public final RelativeLayout viewVideoContainer;

    /**
     * Stores the references as given without checking them; only bind verifies that each one was
     * found.
     */
    public VclassViewVideoitemLayoutBinding(@NonNull RelativeLayout rootView,
        @NonNull FixedItemView fivOnlylookTeacher, @NonNull FixedItemView fixAppInBackground,
        @NonNull FixedItemView fixCameraError, @NonNull FrameLayout flSuspensionContainer,
        @NonNull FixedItemView flVideoCamreaClose, @NonNull GroupNameSignView groupNameSignView,
        @NonNull GraffitiMoveImageView ivGraffitiMove, @NonNull ImageView ivGroupLeader,
        @NonNull ImageView ivVideoCupNum, @NonNull ImageView ivVideoDrawState,
        @NonNull ImageView ivVideoHandupState, @NonNull ImageView ivVideoItemCam,
        @NonNull ImageView ivVideoItemMac, @NonNull ImageView ivVideoNetBad,
        @NonNull ImageView ivVideoTeacherTag, @NonNull LinearLayout llRewardLayout,
        @NonNull PrivateChatFixItemView pChatPrivateChatView, @NonNull TextView tvVideoCupNum,
        @NonNull TextView tvVideoTeacherName, @NonNull WaterMarkView videoWaterMark,
        @NonNull CustomNeuVideoView viewNVVVideo, @NonNull RelativeLayout viewVideoContainer) {
      this.rootView = rootView;
      this.fivOnlylookTeacher = fivOnlylookTeacher;
      this.fixAppInBackground = fixAppInBackground;
      this.fixCameraError = fixCameraError;
      this.flSuspensionContainer = flSuspensionContainer;
      this.flVideoCamreaClose = flVideoCamreaClose;
      this.groupNameSignView = groupNameSignView;
      this.ivGraffitiMove = ivGraffitiMove;
      this.ivGroupLeader = ivGroupLeader;
      this.ivVideoCupNum = ivVideoCupNum;
      this.ivVideoDrawState = ivVideoDrawState;
      this.ivVideoHandupState = ivVideoHandupState;
      this.ivVideoItemCam = ivVideoItemCam;
      this.ivVideoItemMac = ivVideoItemMac;
      this.ivVideoNetBad = ivVideoNetBad;
      this.ivVideoTeacherTag = ivVideoTeacherTag;
      this.llRewardLayout = llRewardLayout;
      this.pChatPrivateChatView = pChatPrivateChatView;
      this.tvVideoCupNum = tvVideoCupNum;
      this.tvVideoTeacherName = tvVideoTeacherName;
      this.videoWaterMark = videoWaterMark;
      this.viewNVVVideo = viewNVVVideo;
      this.viewVideoContainer = viewVideoContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
      // Returns the RelativeLayout at the top of the bound tree, typed more narrowly than the View
      // declared by the ViewBinding interface.
      return rootView;
    }

    @NonNull
    public static VclassViewVideoitemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates with no parent and no attachment, so the returned tree stays detached until the
      // caller adds it somewhere.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassViewVideoitemLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is passed to inflate with attachToRoot false so that it shapes the root's
      // layout params, while adding the view is left to the explicit branch below.
      View root = inflater.inflate(R.layout.vclass_view_videoitem_layout, parent, false);
      if (attachToParent) {
        // Attaching happens only here and only after inflation; bind runs on the same root either
        // way, so the returned binding is the same whether or not it was attached.
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static VclassViewVideoitemLayoutBinding bind(@NonNull View rootView) {
      // Holds the id of the lookup in progress; when a check breaks out of the block, it still
      // names the view that was not found, and the error message below reports it.
      int id;
      // Every lookup runs inside this labeled block; a null result breaks out to the throw after
      // it, while reaching the end of the block returns the finished binding.
      missingId: {
        // Lookups run in declaration order, so when several ids are missing, only the first one
        // reached appears in the exception.
        id = R.id.fivOnlylookTeacher;
        // findViewById searches the whole subtree under rootView, so these children may sit at any
        // depth, not only as direct children.
        FixedItemView fivOnlylookTeacher = rootView.findViewById(id);
        if (fivOnlylookTeacher == null) {
          break missingId;
        }

        id = R.id.fixAppInBackground;
        FixedItemView fixAppInBackground = rootView.findViewById(id);
        if (fixAppInBackground == null) {
          break missingId;
        }

        id = R.id.fixCameraError;
        FixedItemView fixCameraError = rootView.findViewById(id);
        if (fixCameraError == null) {
          break missingId;
        }

        id = R.id.flSuspensionContainer;
        FrameLayout flSuspensionContainer = rootView.findViewById(id);
        if (flSuspensionContainer == null) {
          break missingId;
        }

        id = R.id.flVideoCamreaClose;
        FixedItemView flVideoCamreaClose = rootView.findViewById(id);
        if (flVideoCamreaClose == null) {
          break missingId;
        }

        id = R.id.groupNameSignView;
        GroupNameSignView groupNameSignView = rootView.findViewById(id);
        if (groupNameSignView == null) {
          break missingId;
        }

        id = R.id.ivGraffitiMove;
        GraffitiMoveImageView ivGraffitiMove = rootView.findViewById(id);
        if (ivGraffitiMove == null) {
          break missingId;
        }

        id = R.id.ivGroupLeader;
        ImageView ivGroupLeader = rootView.findViewById(id);
        if (ivGroupLeader == null) {
          break missingId;
        }

        id = R.id.ivVideoCupNum;
        ImageView ivVideoCupNum = rootView.findViewById(id);
        if (ivVideoCupNum == null) {
          break missingId;
        }

        id = R.id.ivVideoDrawState;
        ImageView ivVideoDrawState = rootView.findViewById(id);
        if (ivVideoDrawState == null) {
          break missingId;
        }

        id = R.id.ivVideoHandupState;
        ImageView ivVideoHandupState = rootView.findViewById(id);
        if (ivVideoHandupState == null) {
          break missingId;
        }

        id = R.id.ivVideoItemCam;
        ImageView ivVideoItemCam = rootView.findViewById(id);
        if (ivVideoItemCam == null) {
          break missingId;
        }

        id = R.id.ivVideoItemMac;
        ImageView ivVideoItemMac = rootView.findViewById(id);
        if (ivVideoItemMac == null) {
          break missingId;
        }

        id = R.id.ivVideoNetBad;
        ImageView ivVideoNetBad = rootView.findViewById(id);
        if (ivVideoNetBad == null) {
          break missingId;
        }

        id = R.id.ivVideoTeacherTag;
        ImageView ivVideoTeacherTag = rootView.findViewById(id);
        if (ivVideoTeacherTag == null) {
          break missingId;
        }

        id = R.id.llRewardLayout;
        LinearLayout llRewardLayout = rootView.findViewById(id);
        if (llRewardLayout == null) {
          break missingId;
        }

        id = R.id.pChatPrivateChatView;
        PrivateChatFixItemView pChatPrivateChatView = rootView.findViewById(id);
        if (pChatPrivateChatView == null) {
          break missingId;
        }

        id = R.id.tvVideoCupNum;
        TextView tvVideoCupNum = rootView.findViewById(id);
        if (tvVideoCupNum == null) {
          break missingId;
        }

        id = R.id.tvVideoTeacherName;
        TextView tvVideoTeacherName = rootView.findViewById(id);
        if (tvVideoTeacherName == null) {
          break missingId;
        }

        id = R.id.videoWaterMark;
        WaterMarkView videoWaterMark = rootView.findViewById(id);
        if (videoWaterMark == null) {
          break missingId;
        }

        id = R.id.view_NVV_Video;
        CustomNeuVideoView viewNVVVideo = rootView.findViewById(id);
        if (viewNVVVideo == null) {
          break missingId;
        }

        // No lookup is needed for the container: it is the root cast again, so it cannot be
        // missing once the cast succeeds.
        RelativeLayout viewVideoContainer = (RelativeLayout) rootView;

        // Reached only when all twenty-one lookups above returned views; the root fills both the
        // rootView and viewVideoContainer parameters.
        return new VclassViewVideoitemLayoutBinding((RelativeLayout) rootView, fivOnlylookTeacher,
            fixAppInBackground, fixCameraError, flSuspensionContainer, flVideoCamreaClose,
            groupNameSignView, ivGraffitiMove, ivGroupLeader, ivVideoCupNum, ivVideoDrawState,
            ivVideoHandupState, ivVideoItemCam, ivVideoItemMac, ivVideoNetBad, ivVideoTeacherTag,
            llRewardLayout, pChatPrivateChatView, tvVideoCupNum, tvVideoTeacherName, videoWaterMark,
            viewNVVVideo, viewVideoContainer);
      }
      // Turns the recorded numeric id into its full resource name, so a missing fixCameraError
      // reports the name of R.id.fixCameraError rather than a bare number. The local String reuses
      // the label's name, which Java allows because labels live in a separate namespace.
      String missingId = rootView.getResources().getResourceName(id);
      // The failure surfaces as a NullPointerException carrying that name, and no partial binding
      // is returned.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

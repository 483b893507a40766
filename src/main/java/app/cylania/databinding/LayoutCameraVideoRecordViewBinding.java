/*
 * Holds the camera video recording screen's views in one object. Both inflate overloads build the
 * tree from the layout resource and pass it to bind. bind looks up the close, flash and switch
 * buttons, the camera preview and the duration text by ID. It stores them with the root in final
 * fields, so every instance made through inflate or bind has all five children. getRoot returns
 * the root so a caller can place it on screen.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class LayoutCameraVideoRecordViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton ibClose;

  @NonNull
  public final AppCompatImageButton ibFlash;

  @NonNull
  public final AppCompatImageButton ibSwitch;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextView tvDuration;

  /**
   * Only assigns the fields. Nothing is looked up or null-checked here, so a caller using this
   * directly must pass views that really belong to the same tree.
   */
  public LayoutCameraVideoRecordViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton ibClose, @NonNull AppCompatImageButton ibFlash,
      @NonNull AppCompatImageButton ibSwitch, @NonNull PreviewView previewView,
      @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.ibFlash = ibFlash;
    this.ibSwitch = ibSwitch;
    this.previewView = previewView;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraVideoRecordViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraVideoRecordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters here because attaching is deferred to
    // the next step. When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_camera_video_record_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraVideoRecordViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so breaking out leaves id naming the first missing
    // view. For example, if ibClose and ibFlash are found but ibSwitch is not, the exception
    // reports ibSwitch and the last two IDs are never searched.
    missingId: {
      id = R.id.ibClose;
      AppCompatImageButton ibClose = (AppCompatImageButton) rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ibFlash;
      AppCompatImageButton ibFlash = (AppCompatImageButton) rootView.findViewById(id);
      if (ibFlash == null) {
        break missingId;
      }

      id = R.id.ibSwitch;
      AppCompatImageButton ibSwitch = (AppCompatImageButton) rootView.findViewById(id);
      if (ibSwitch == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = (PreviewView) rootView.findViewById(id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = (TextView) rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      // Casting the root requires the layout's top view to be a ConstraintLayout, otherwise this
      // throws ClassCastException. Each child cast above does the same when an ID matches a view
      // of another type.
      return new LayoutCameraVideoRecordViewBinding((ConstraintLayout) rootView, ibClose, ibFlash,
          ibSwitch, previewView, tvDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

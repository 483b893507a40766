/*
 * Builds CloudVideoPlayingActivityBinding by mapping the tree's views into an array in one pass,
 * with a static map from view id to slot. The views are then handed to the superclass by slot. The
 * outer FrameLayout fills slot 0 and becomes the container field. A dirty flag is set by
 * invalidateAll during construction and cleared by executeBindings. The layout declares no
 * variables or observed fields.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.videoclass.view.watermark.WaterMarkView;
import app.cylania.widget.exo.base.NeuMedia3PlayerView;

public class CloudVideoPlayingActivityBindingImpl extends CloudVideoPlayingActivityBinding {
  /**
   * Six child ids map to slots 1 to 6; the outer FrameLayout is not listed and takes slot 0.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.player_view, 1);
    sViewsWithIds.put(R.id.waterMark, 2);
    sViewsWithIds.put(R.id.rlTitleZone, 3);
    sViewsWithIds.put(R.id.tvTitle, 4);
    sViewsWithIds.put(R.id.ivClose, 5);
    sViewsWithIds.put(R.id.ivBrowser, 6);
  }

  /**
   * -1 until the constructor calls invalidateAll, which makes it 1; executeBindings then makes it
   * 0.
   */
  public long mDirtyFlags = -1L;

  public CloudVideoPlayingActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root));
  }

  private CloudVideoPlayingActivityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are assigned through the map; for example, player_view at 1 becomes playerView and
    // ivBrowser at 6 becomes ivBrowser, while container is slot 0, the outer FrameLayout.
    super(bindingComponent, root, 0, (FrameLayout) bindings[0], (ImageView) bindings[6], (ImageView) bindings[5], (NeuMedia3PlayerView) bindings[1], (RelativeLayout) bindings[3], (TextView) bindings[4], (WaterMarkView) bindings[2]);
    // Clears the tag on the outer FrameLayout through the container field.
    this.container.setTag(null);
    // Keeps this binding on root, so a later bind on the same view can return it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables exist, so every id returns true and nothing is kept.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0L;
    }
  }

  @NonNull
  private static Object[] mapBindings(DataBindingComponent bindingComponent, View root) {
    // 7 slots: the six ids in sViewsWithIds plus slot 0 for the container.
    return ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds);
  }
}

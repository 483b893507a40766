/*
 * Creates, at most once each, two full-size overlays inside the activity's content view. One is a
 * LayerLayout with the id that BaseLayerDialog looks up, the other a plain FrameLayout with its
 * own id. After each insert, a direct child with the eye-comfort id is brought to front so it
 * stays above them. The LayerLayout must exist before any BaseLayerDialog is constructed, because
 * the dialog resolves its root only then. unBindView drops both references without detaching the
 * views.
 */
package app.cylania.widget.dialog.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.cylania.R;

public class LayerManger {
    public LayerLayout layerLayout;
    public FrameLayout rewardLayout;
    /**
     * Checks direct children only, not the whole tree, and returns the first match or null.
     */
    public static View findChildById(ViewGroup parent, int id) {
        int childCount = parent.getChildCount();
        if (childCount != 0) {
            int j = 0;
            while (true) {
                if (j >= childCount) {
                    return null;
                }
                View child = parent.getChildAt(j);
                if (child.getId() == id) {
                    return child;
                }
                j++;
            }
        }
        return null;
    }

    /**
     * Does nothing once a layout exists, so repeat calls add no second layer.
     */
    public void createLayerContainer(Activity activity) {
        if (this.layerLayout == null) {
            this.layerLayout = new LayerLayout(activity);
            ViewGroup container = (ViewGroup)activity.findViewById(android.R.id.content);
            this.layerLayout.setId(R.id.dialog_container_view_id);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Looked up before the insert; if present, it is raised afterwards so the new layer
            // does not cover it.
            View viewlayer = findChildById(container,R.id.eye_comfort_view_id);
            container.addView(this.layerLayout, params);
            if (viewlayer != null) {
                viewlayer.bringToFront();
            }
        }
    }

    /**
     * Returns the existing container on repeat calls; a new one is appended last, then the
     * eye-comfort view is raised above it.
     */
    public FrameLayout createRewardContainer(Activity activity) 
    {
        if (this.rewardLayout == null) {
            this.rewardLayout = new FrameLayout(activity);
            ViewGroup container = (ViewGroup)activity.findViewById(android.R.id.content);
            this.rewardLayout.setId(R.id.reward_container_view_id);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            this.rewardLayout.setLayoutParams(params);
            View dialogLayer = findChildById(container,R.id.dialog_container_view_id);
            container.addView(this.rewardLayout);
            if (dialogLayer != null){
                this.rewardLayout.bringToFront();
            }
            View eyeComfortView = findChildById(container ,R.id.eye_comfort_view_id);
            if (eyeComfortView != null) {
                eyeComfortView.bringToFront();
            }
        }
        return rewardLayout;
    }

    public LayerLayout getRootView() {
        return this.layerLayout;
    }
    
    /**
     * Only nulls the fields; the views stay in the content view, and the next create call adds a
     * new one.
     */
    public void unBindView() {
        if (this.layerLayout != null) {
            this.layerLayout = null;
        }
        if (this.rewardLayout != null)
            this.rewardLayout = null;
    }
}

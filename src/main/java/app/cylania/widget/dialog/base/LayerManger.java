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
     * Searches direct children only, and returns null when none matches.
     */
    public static View findChildById(ViewGroup paramViewGroup, int paramInt) {
        int i = paramViewGroup.getChildCount();
        if (i != 0) {
            int j = 0;
            while (true) {
                if (j >= i) {
                    return null;
                }
                View local = paramViewGroup.getChildAt(j);
                if (local.getId() == paramInt) {
                    return local;
                }
                j++;
            }
        }
        return null;
    }

    /**
     * Adds the container once, filling android.R.id.content with the id BaseLayerDialog looks up.
     * It must run before dialogs are constructed. The eye comfort view is raised so it stays above
     * dialogs.
     */
    public void createLayerContainer(Activity paramActivity) {
        if (this.layerLayout == null) {
            this.layerLayout = new LayerLayout(paramActivity);
            ViewGroup container = (ViewGroup)paramActivity.findViewById(android.R.id.content);
            this.layerLayout.setId(R.id.dialog_container_view_id);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = -1;
            params.height = -1;
            View viewlayer = findChildById(container,R.id.eye_comfort_view_id);
            container.addView(this.layerLayout, params);
            if (viewlayer != null) {
                viewlayer.bringToFront();
            }
        }
    }

    /**
     * Resulting z-order: the dialog layer, then the reward layer, with the eye comfort view
     * topmost when present.
     */
    public FrameLayout createRewardContainer(Activity paramActivity) 
    {
        if (this.rewardLayout == null) {
            this.rewardLayout = new FrameLayout(paramActivity);
            ViewGroup container = (ViewGroup)paramActivity.findViewById(android.R.id.content);
            this.rewardLayout.setId(R.id.reward_container_view_id);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = -1;
            params.height = -1;
            this.rewardLayout.setLayoutParams(params);
            View localView2 = findChildById(container,R.id.dialog_container_view_id);
            container.addView(this.rewardLayout);
            if (localView2 != null){
                this.rewardLayout.bringToFront();
            }
            View localView3 = findChildById(container ,R.id.eye_comfort_view_id);
            if (localView3 != null) {
                localView3.bringToFront();
            }
        }
        return rewardLayout;
    }

    public LayerLayout getRootView() {
        return this.layerLayout;
    }
    
    /**
     * Drops the references only; the views stay attached to the content view.
     */
    public void unBindView() {
        if (this.layerLayout != null) {
            this.layerLayout = null;
        }
        if (this.rewardLayout != null)
            this.rewardLayout = null;
    }
}

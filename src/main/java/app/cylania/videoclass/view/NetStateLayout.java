/*
 * Shows a network quality icon for a NetState value, swapping the drawable only when the state
 * actually changes; unBinder drops the held context.
 */
package app.cylania.videoclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.cylania.R;

public class NetStateLayout extends LinearLayout {
    public NetState netState;
    public final View netStateView;
    public final ImageView netStateIcon;
    public Context context;

    public NetStateLayout(Context context) {
        this(context, null);
    }

    public NetStateLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetStateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setGravity(Gravity.CENTER);
        // Inflated without a parent, so the inflated root's XML layout params are not used; this
        // layout centers it instead.
        netStateView = LayoutInflater.from(context).inflate(R.layout.vclass_vide_net_state_layout, null);
        addView(netStateView);
        TextView netState = netStateView.findViewById(R.id.tvNetState);
        netStateIcon = netStateView.findViewById(R.id.ivNetState);
        // netState is still null here, so this first call always sets the good-network icon.
        updata(NetState.GOOD);
    }

    public void updata(NetState state) {
        // Repeated states return early. IS_NULL and null are stored as the current state but leave
        // the last icon in place, so switching back to that earlier state afterwards redraws it.
        if (netState != state) {
            netState = state;
            if (state == NetState.GOOD) {
                netStateIcon.setImageResource(R.drawable.title_net_good);
            }
            if (state == NetState.UNSTABLE) {
                netStateIcon.setImageResource(R.drawable.title_net_unstable);
            }
            if (state == NetState.BAD) {
                netStateIcon.setImageResource(R.drawable.title_net_bad);
            }
            if (state == NetState.NO_NET) {
                netStateIcon.setImageResource(R.drawable.title_net_no);
            }
        }
    }

    public void unBinder(){
        if (context != null){
            context = null;
        }
    }

    public enum NetState {
        GOOD,
        UNSTABLE,
        BAD,
        NO_NET,
        IS_NULL;
    }
}

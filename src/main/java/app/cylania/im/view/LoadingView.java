/*
 * Shows a spinner with a message inside a FrameLayout inflated from the loading layout, and can
 * swallow touches meant for views beneath it. showLoading and dismiss switch the container, the
 * message and the CircularView together, starting or stopping its animation.
 */
package app.cylania.im.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.R;
import app.cylania.widget.CircularView;

import org.jetbrains.annotations.NotNull;

public class LoadingView extends FrameLayout {
    public final CircularView circularView;
    public final TextView messageView;
    /**
     * When true, onTouchEvent consumes every touch that reaches this view; set through
     * setDispatcher.
     */
    public boolean touchBlocked = false;
     public LoadingView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View loadingView = LayoutInflater.from(context).inflate(R.layout.base_dialog_loading, this);
        circularView = loadingView.findViewById(R.id.loading_view);
        // Bar and view colours come from the app's primary and accent colours.
        if(circularView != null){
            circularView.setBarColor(getContext().getResources().getColor(R.color.colorPrimary));
            circularView.setViewColor(getContext().getResources().getColor(R.color.colorAccent));
        }
        messageView = loadingView.findViewById(R.id.tv_error_message);

        if(!TextUtils.isEmpty(null)){
            messageView.setText(null);
        }
    }

    public void setMessage(@NotNull String message){
        messageView.setText(message);
    }
    public void showLoading() {
        setVisibility(VISIBLE);
        messageView.setVisibility(VISIBLE);
        // The animation starts before the spinner is made visible; dismiss stops it before hiding.
        circularView.startAnim();
        circularView.setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
        messageView.setVisibility(GONE);
        circularView.stopAnim();
        circularView.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
       // Returning true ends the event here, so touches no child handles do not pass to views
       // behind the overlay.
       if(touchBlocked){
           return true;
       }else {
           return super.onTouchEvent(event);
       }

    }

    public void setDispatcher(boolean blocked){
        touchBlocked = blocked;
    }
}

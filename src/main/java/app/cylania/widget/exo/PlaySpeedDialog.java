/*
 * Shows a list of playback speeds in a dialog docked at the trailing screen edge, 500 pixels wide
 * and full height, with a transparent window background. newInstance creates it with an empty
 * arguments bundle. Next, onCreateView inflates the layout, and onViewCreated fills speedOptions
 * with six labels from 2.0X down to 0.5X and binds them to a PlaySpeedAdapter in a vertical list.
 * After that, onActivityCreated sizes and places the window. Adapter clicks go to a
 * ListenerDispatcher built on this dialog, and callers register an ItemClickListener that takes a
 * float speed.
 */
package app.cylania.widget.exo;

import ai.velmerel.kit.audio.ListenerDispatcher;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;
import app.cylania.course.PlaySpeedAdapter;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.WindowShowListener;

public class PlaySpeedDialog extends DialogFragment {
    /**
     * Set through setItemClickListener; it stays null until then.
     */
    public ItemClickListener itemClickListener;
    public float playbackSpeed;
    /**
     * Raw list of the label strings handed to the adapter. It is created once in the constructor
     * and refilled each time the view is created.
     */
    public final ArrayList speedOptions;
    public static final int DEFAULT_INDEX;

    /**
     * Static helper for any window: it hides the status bar and applies a fixed set of system UI
     * visibility bits to the decor view.
     */
    public static void fullScreen(Window window) {
        // FLAG_FULLSCREEN is passed as both value and mask so no other window flag changes.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(2566);
    }

    /**
     * Use this rather than the constructor. onViewCreated dereferences getArguments(), which is
     * null unless a bundle was set, and this sets an empty one.
     */
    public static PlaySpeedDialog newInstance() {
        Bundle bundle = new Bundle();
        PlaySpeedDialog dialog = new PlaySpeedDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Dialog dialog = this.getDialog();
        // The window calls below need a dialog, so a fragment without one fails here with a
        // NullPointerException rather than further down.
        Objects.requireNonNull(dialog);
        Window window = dialog.getWindow();
        super.onActivityCreated(savedInstanceState);
        // A fully transparent color, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Gravity.END pins the panel to the trailing edge. It is 500 px wide and MATCH_PARENT tall.
        window.setGravity(Gravity.END);
        // The width is in raw pixels, not dp, so the panel's physical width changes with screen
        // density.
        attributes.width = 500;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_fragment_set_paly_speed, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.getArguments().getString("TITLE");
        RecyclerView rvSpeed = (RecyclerView) view.findViewById(R.id.rvSpeed);
        rvSpeed.setLayoutManager(new LinearLayoutManager(this.getActivity(), RecyclerView.VERTICAL, false));
        // Clearing first keeps the list at six entries when the view is recreated, for example
        // after returning from the back stack. Without it the labels would repeat.
        this.speedOptions.clear();
        // Labels run from fastest to slowest, so 1.0X sits at position 3.
        this.speedOptions.add("2.0X");
        this.speedOptions.add("1.5X");
        this.speedOptions.add("1.25X");
        this.speedOptions.add("1.0X");
        this.speedOptions.add("0.75X");
        this.speedOptions.add("0.5X");
        PlaySpeedAdapter playSpeedAdapter = new PlaySpeedAdapter(this.getActivity(), this.speedOptions);
        playSpeedAdapter.setItemClickListener(new ListenerDispatcher(this, 27));
        rvSpeed.setAdapter(playSpeedAdapter);
        super.onViewCreated(view, savedInstanceState);
        // getDialog() returns null when the fragment is embedded rather than shown as a dialog. In
        // that case the focus flag and show listener are skipped.
        if (this.getDialog() != null) {
            Window window = this.getDialog().getWindow();
            if (window != null) {
                // FLAG_NOT_FOCUSABLE is added before the dialog is shown, so the window starts
                // without input focus.
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                this.getDialog().setOnShowListener(new WindowShowListener(window, 1));
            }
        }

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only creates the empty options list; the labels are added in onViewCreated.
     */
    public PlaySpeedDialog() {
        this.speedOptions = new ArrayList();
    }

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Callback type held in itemClickListener. It receives a speed as a float, not a list position
     * or label.
     */
    public interface ItemClickListener {
        void onItemClick(float speed);
    }
}

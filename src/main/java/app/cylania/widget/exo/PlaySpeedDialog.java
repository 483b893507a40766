package app.cylania.widget.exo;

import ai.velmerel.kit.audio.ListenerDispatcher;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

/**
 * Side panel of playback speeds. The chosen speed is reported as a float through
 * ItemClickListener.
 */
public class PlaySpeedDialog extends DialogFragment {
    public ItemClickListener itemClickListener;
    public float playbackSpeed;
    public final ArrayList speedOptions;
    public static final int DEFAULT_INDEX;

    public static void fullScreen(Window window) {
        // 1024 is FLAG_FULLSCREEN, passed as both value and mask so no other window flag changes.
        window.setFlags(1024, 1024);
        window.getDecorView().setSystemUiVisibility(2566);
    }

    public static PlaySpeedDialog newInstance() {
        Bundle bundle = new Bundle();
        PlaySpeedDialog dialog = new PlaySpeedDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // This throws if the fragment has no dialog. The window is then used without a null check.
        Dialog dialog = this.getDialog();
        Objects.requireNonNull(dialog);
        Window window = dialog.getWindow();
        super.onActivityCreated(savedInstanceState);
        // Color 0 is fully transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 8388613 is Gravity.END, which pins the panel to the trailing edge. It is 500 px wide and
        // MATCH_PARENT (-1) tall.
        window.setGravity(8388613);
        attributes.width = 500;
        attributes.height = -1;
        window.setAttributes(attributes);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_fragment_set_paly_speed, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Needs an arguments bundle, which newInstance() always supplies. The value read is
        // discarded.
        this.getArguments().getString("TITLE");
        RecyclerView rvSpeed = (RecyclerView) view.findViewById(R.id.rvSpeed);
        rvSpeed.setLayoutManager(new LinearLayoutManager(this.getActivity(), RecyclerView.VERTICAL, false));
        // Cleared first so a recreated view does not add the options a second time.
        this.speedOptions.clear();
        // Listed fastest to slowest, so position 0 is 2.0X.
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
        if (this.getDialog() != null) {
            Window window = this.getDialog().getWindow();
            if (window != null) {
                // 8 is FLAG_NOT_FOCUSABLE. It is added before the dialog is shown, so the window
                // starts without input focus.
                window.addFlags(8);
                this.getDialog().setOnShowListener(new WindowShowListener(window, 1));
            }
        }

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PlaySpeedDialog() {
        this.speedOptions = new ArrayList();
    }

    static {
        DEFAULT_INDEX = 0;
    }

    public interface ItemClickListener {
        void onItemClick(float speed);
    }
}

/*
 * One click listener class for every button of a roster row, created for each row item and each
 * button kind. onClick looks up the adapter's callback at click time and does nothing if none is
 * set. Most kinds pass the row's uid or the whole UserData straight to that callback. Kind 4
 * builds a popup menu whose entries act on the same row.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.cylania.R;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.view.register.OnRegisterAdapterCallback;
import app.cylania.videoclass.view.register.RegisterListAdapter;

/**
 * Clicks on the buttons of a roster row, chosen by kind:
 * 0 stage, 1 mic, 2 reward, 3 chat mute, 4 more (assistant / seat swap / reload / remove menu),
 * 5 brush, 6 seat, 7 camera.
 */
public final class RegisterItemClickListener implements View.OnClickListener {
    private final RegisterListAdapter adapter;
    private final UserData item;
    private final int kind;

    public RegisterItemClickListener(RegisterListAdapter adapter, UserData item, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Looked up on each click instead of kept, so a callback set or cleared after the row was
        // bound is honoured.
        OnRegisterAdapterCallback callback = adapter.mCallback;
        if (callback == null) {
            return;
        }
        switch (kind) {
            case 0:
                callback.onStage(item.getUid());
                break;
            case 1:
                callback.onRegisterMic(item);
                break;
            case 2:
                // The reward call gets the clicked view and the current cup count; this listener
                // always passes false as the last argument.
                callback.onRewardCup(v, item.getUid(), item.getCupCount(), false);
                break;
            case 3:
                callback.onChatMute(item);
                break;
            case 4:
                showMoreMenu(v, callback);
                break;
            case 5:
                callback.onBrush(item.getUid());
                break;
            case 6:
                callback.onSeat(item.getUid());
                break;
            // Kind 7 and any unlisted kind end up here and trigger the camera action.
            default:
                callback.onRegisterListCam(item.getUid());
                break;
        }
    }

    private void showMoreMenu(View anchor, OnRegisterAdapterCallback callback) {
        Context context = anchor.getContext();
        // Inflated with a null parent, so layout params from the XML root are dropped; the menu
        // entries are added in code below.
        LinearLayout menu = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.vclass_register_list_more, null);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        PopupWindow popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background drawable together with outside-touchable lets a touch outside the
        // focusable popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Unlike the other entries, the assistant entry does not dismiss the popup itself; it
        // hands the popup to showSetAssistantDialog.
        addItem(menu, R.string.operation_text_assistant, v -> RegisterListAdapter.showSetAssistantDialog(adapter, popupWindow, item));
        addItem(menu, R.string.seat_exchange, v -> {
            popupWindow.dismiss();
            callback.onShowExchangeStudentList(item);
        });
        addItem(menu, R.string.reload_class_session_prompt_title, v -> {
            popupWindow.dismiss();
            callback.onNotifyReloadClassSession(item);
        });
        addItem(menu, R.string.operation_text_remove, v -> {
            popupWindow.dismiss();
            callback.onKickClick(item);
        });
        // Shows the menu below the clicked button, lined up with its end edge.
        popupWindow.showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    private static void addItem(LinearLayout menu, int textId, View.OnClickListener listener) {
        TextView textView = new TextView(menu.getContext());
        // 10 dp in pixels: at density 3.0 this is 30 px, so each entry gets 60 px of padding at
        // the sides and 30 px at top and bottom.
        int padding = (int) (10 * menu.getResources().getDisplayMetrics().density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setTextColor(Color.DKGRAY);
        textView.setText(textId);
        textView.setOnClickListener(listener);
        menu.addView(textView);
    }
}

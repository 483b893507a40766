package unnamed;

import app.cylania.R;
import app.cylania.course.widget.room.CreatRoomLayout;
import app.cylania.course.widget.room.bean.RoomInfo;
import app.cylania.utils.StringUtils;
import app.cylania.utils.ToastUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Throttled buttons of the room form: 0 books the room, 1 saves the changes of a booked room,
 * 2 opens the invitation of a booked room. The form's result callback does the work.
 */
public final class ActionClickListener implements Observer<Object> {
    private final CreatRoomLayout layout;
    private final int kind;

    public ActionClickListener(CreatRoomLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
        if (layout.callback == null) {
            return;
        }
        if (kind == 2) {
            layout.callback.onInviteStudent(layout.permissions);
            return;
        }
        RoomInfo roomInfo = layout.getRoomInfo();
        // Same title rule as creating a room.
        if (StringUtils.isStringContainSpecialChar(roomInfo.getTitle())) {
            ToastUtils.show(R.string.nick_name_limit_char);
            return;
        }
        if (kind == 0) {
            layout.callback.onCreatSubscribeRoom(roomInfo);
        } else {
            layout.callback.onUpdateSubscribeRoom(roomInfo);
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}

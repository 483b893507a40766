/*
 * Observer that turns each emitted item into a room-creation attempt from the given layout, and
 * ignores subscribe, error and completion signals. An item does nothing when the layout has no
 * callback, and a title with special characters stops with a toast. Only a valid title unbinds the
 * report handler, stamps its start time and passes the room info to the callback.
 */
package unnamed;

import app.cylania.R;
import app.cylania.course.widget.room.CreatRoomLayout;
import app.cylania.course.widget.room.bean.RoomInfo;
import app.cylania.utils.StringUtils;
import app.cylania.utils.ToastUtils;
import app.cylania.videoclass.helper.ReportHandler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public final class CreateRoomObserver implements Observer<Object> {

    public final CreatRoomLayout creatRoomLayout;

    public CreateRoomObserver(CreatRoomLayout creatRoomLayout) {
        this.creatRoomLayout = creatRoomLayout;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object o) {
        if (creatRoomLayout.callback != null) {
            RoomInfo roomInfo = creatRoomLayout.getRoomInfo();
            // Rejecting here comes before the report handler is touched, so a refused title leaves
            // its binding and stored time unchanged.
            if (StringUtils.isStringContainSpecialChar(roomInfo.getTitle())) {
                ToastUtils.show(R.string.nick_name_limit_char);
                return;
            }

            ReportHandler.Companion.getInstance().unBinder();
            ReportHandler.Companion.getInstance().setMTime0(System.currentTimeMillis());
            creatRoomLayout.callback.onCreatRoom(roomInfo);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}

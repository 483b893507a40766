package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.base.eventbus.IEvent;

/**
 * 退出教室前锁定
 */
@Keep
public class LockLeaveEvent implements IEvent {
}

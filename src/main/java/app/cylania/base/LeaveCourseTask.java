/*
 * Runnable that reads the session ID at execution time and hands it to the shared class manager
 * instance.
 */
package app.cylania.base;

import app.cylania.course.entry.ClassConfigManager;
import app.cylania.videoclass.helper.ClassManager;

/**
 * Purpose: 以当前会话 ID 将课堂标记为已离开
 */
public final class LeaveCourseTask implements Runnable {

    @Override
    public final void run() {
        // Reading here, not in a constructor, means the task uses whatever session is current when
        // it runs.
        long sessionId = ClassConfigManager.Companion.getSessionId();
        ClassManager.Companion.getInstance().setLeaveCourse(sessionId);
    }
}

/*
 * Holds one shared KillAppAlarmManager, created when this class is initialized.
 */
package unnamed;

import app.cylania.base.KillAppAlarmManager;

public abstract class KillAppAlarmHolder {
    public static final KillAppAlarmManager j_alarmManager = new KillAppAlarmManager();
}

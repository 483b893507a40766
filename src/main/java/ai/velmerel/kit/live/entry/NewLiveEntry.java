/*
 * Room options: an int purpose code, viewer limits, admin settings and nested LiveConfigEntry.
 */
package ai.velmerel.kit.live.entry;

public class NewLiveEntry {
    public int purpose;
    public int maxViewers;
    public boolean onlyAdminOperate;
    public long adminUid;
    public LiveConfigEntry configuration;
}

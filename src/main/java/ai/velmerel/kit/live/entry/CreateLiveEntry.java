/*
 * Request body for creating a live room. HttpLive.httpCreateLiveRoom turns it into JSON with
 * GsonUtil.toJson and posts it to the create endpoint.
 */
package ai.velmerel.kit.live.entry;

public class CreateLiveEntry {
    public String title;
    public WatchMode watchMode;
    public String password;
    public String[] allowWatchAccounts;
    public String details;
    public long startTime;
    public long endTime;
    public Purpose purpose;
    public ResolutionType resolutionType;
    public int width;
    public int height;
    public int maxPeoples;
    public boolean enableChat;
    public boolean allowWatcherChat;
    public boolean transcode;
    public boolean enablePlayback;
    public boolean foreign;
    public boolean messageNeedCheck;
    public boolean allowAnonymousChat;

}

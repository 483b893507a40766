package ai.velmerel.kit.data.doodle.control;

import ai.velmerel.kit.data.doodle.DoodleSetting;
import ai.velmerel.kit.data.doodle.bean.WhiteboardCommand;
import ai.velmerel.kit.data.doodle.core.IDoodleItem;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One entry of the undo/redo history: the command that changed the board and the elements it
 * touched (id, owner, timestamp at that time). A start command (needPair) waits for its end
 * command, which carries the start's ts as pairedTimeStamp.
 */
public class DoodleStackBean {

    private final WhiteboardCommand command;
    private final List<DoodleStackElementBean> items;
    private final long ts;
    private final boolean needPair;
    private long pairedTimeStamp;
    private boolean hasPaired;
    private int undoType;
    /**
     * The items themselves, while this entry is in a stack of this device; not synced.
     */
    private final List<IDoodleItem> doodleItems = new ArrayList<>();

    public DoodleStackBean(WhiteboardCommand command, List<DoodleStackElementBean> items, long ts, boolean needPair) {
        this.command = command;
        this.items = items;
        this.ts = ts;
        this.needPair = needPair;
    }

    public static DoodleStackBean buildInstance(List<? extends IDoodleItem> items, WhiteboardCommand command, boolean needPair) {
        List<DoodleStackElementBean> elements = new ArrayList<>();
        for (IDoodleItem item : items) {
            elements.add(new DoodleStackElementBean(item.getId(), item.getBelongId(), item.getTimeStamp()));
        }
        DoodleStackBean bean = new DoodleStackBean(command, elements, command.getTimestamp(), needPair);
        bean.doodleItems.addAll(items);
        return bean;
    }

    public WhiteboardCommand getCommand() {
        return command;
    }

    public List<DoodleStackElementBean> getItems() {
        return Collections.unmodifiableList(items);
    }

    /**
     * The command number (1 create, 2 change, 3 delete ...).
     */
    public int getCommandType() {
        return command.getCommand();
    }

    public long getTs() {
        return ts;
    }

    public boolean getNeedPair() {
        return needPair;
    }

    public long getPairedTimeStamp() {
        return pairedTimeStamp;
    }

    public void setPairedTimeStamp(long pairedTimeStamp) {
        this.pairedTimeStamp = pairedTimeStamp;
    }

    public boolean getHasPaired() {
        return hasPaired;
    }

    public void setHasPaired(boolean hasPaired) {
        this.hasPaired = hasPaired;
    }

    public int getUndoType() {
        return undoType;
    }

    public void setUndoType(int undoType) {
        this.undoType = undoType;
    }

    /**
     * The entry now stands in the undo or the redo stack; its items stay alive for it.
     */
    public void addToItemStack(boolean isUndo) {
        for (IDoodleItem item : doodleItems) {
            if (isUndo && item.getItemDrawType() == IDoodleItem.STATUS_UNDO) {
                item.markItemCurType(IDoodleItem.STATUS_IDLE);
            }
        }
    }

    /**
     * The entry left the stack for good: items that only lived for it (deleted or undone) are
     * released.
     */
    public void removeAllDoodleItem(boolean isUndo) {
        for (IDoodleItem item : doodleItems) {
            int type = item.getItemDrawType();
            if (type == IDoodleItem.STATUS_DELETE || type == IDoodleItem.STATUS_UNDO) {
                item.onRemove();
            }
        }
        doodleItems.clear();
    }

    /**
     * The entry as one JSON line, for the history sent to a late joiner.
     */
    public String getSynData() {
        try {
            JSONObject json = new JSONObject();
            json.put("ts", ts);
            json.put("needPair", needPair);
            json.put("pairedTs", pairedTimeStamp);
            json.put("paired", hasPaired);
            json.put("undoType", undoType);
            JSONArray array = new JSONArray();
            for (DoodleStackElementBean element : items) {
                JSONObject e = new JSONObject();
                e.put("eid", element.getEid());
                e.put("uid", element.getUid());
                e.put("ts", element.getTimeStamp());
                array.put(e);
            }
            json.put("items", array);
            ByteBuffer data = command.toData(new DoodleSetting());
            byte[] bytes = new byte[data.remaining()];
            data.get(bytes);
            json.put("command", Base64.encodeToString(bytes, Base64.NO_WRAP));
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static DoodleStackBean fromJson(String line) throws JSONException {
        JSONObject json = new JSONObject(line);
        byte[] bytes = Base64.decode(json.getString("command"), Base64.NO_WRAP);
        WhiteboardCommand command = new WhiteboardCommand(ByteBuffer.wrap(bytes));
        List<DoodleStackElementBean> elements = new ArrayList<>();
        JSONArray array = json.optJSONArray("items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject e = array.getJSONObject(i);
                elements.add(new DoodleStackElementBean(e.getInt("eid"), e.getLong("uid"), e.getLong("ts")));
            }
        }
        DoodleStackBean bean = new DoodleStackBean(command, elements, json.getLong("ts"), json.optBoolean("needPair"));
        bean.pairedTimeStamp = json.optLong("pairedTs");
        bean.hasPaired = json.optBoolean("paired");
        bean.undoType = json.optInt("undoType");
        return bean;
    }

    @Override
    public String toString() {
        return "DoodleStackBean(ts=" + ts + ", command=" + command.getCommand() + ", items=" + items
                + ", needPair=" + needPair + ", paired=" + hasPaired + ", pairedTs=" + pairedTimeStamp + ", undoType=" + undoType + ")";
    }
}

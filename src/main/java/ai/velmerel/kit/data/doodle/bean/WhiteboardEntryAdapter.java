/*
 * Converts whiteboard entries to and from compact JSON for Gson, with short keys such as "c", "ts"
 * and "rx". write emits a fixed set of keys and leaves out most fields that hold zero, false,
 * empty or null values. read accepts those keys in any order and calls the matching setter, so an
 * omitted key just leaves that setter uncalled. Both sides share the nested formats: stroke-item
 * objects (writeField and readStrokeItem), the six-number transform object, the anchor point, and
 * the integer and string arrays. Checked exceptions from the static helpers are rethrown unwrapped
 * through sneakyThrow.
 */
package ai.velmerel.kit.data.doodle.bean;

import ai.velmerel.kit.data.doodle.utils.math.MatrixTransform;

import android.graphics.Point;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Stateless adapter, so one instance can be registered with Gson and reused for every entry.
 */
public class WhiteboardEntryAdapter extends TypeAdapter<WhiteboardEntry> {
    @Override
    public void write(JsonWriter out, WhiteboardEntry value) throws IOException {
        out.beginObject();
        // These three keys are written even when they are zero, unlike the writeField calls below.
        out.name("wbid").value(value.getWbid());
        out.name("c").value(value.getCommandType());
        out.name("ts").value(value.getTimestamp());

        // Each call goes through writeField's defaults, so an element type of 0 or an empty string
        // produces no key at all.
        writeField(out, "et", value.getElementType());
        writeField(out, "uid", value.getUid());
        writeField(out, "eid", value.getElementId());
        writeField(out, "eoe", value.getEoe());
        // The casts box the rectangle values as Float, so they take the float branch: 0 is
        // dropped, and a value of 15 is written in floating-point form as 15.0.
        writeField(out, "rx", (float) value.getRectX());
        writeField(out, "ry", (float) value.getRectY());
        writeField(out, "rw", (float) value.getRectWidth());
        writeField(out, "rh", (float) value.getRectHeight());
        writeField(out, "color", value.getColor());
        writeField(out, "size", value.getSize());
        writeField(out, "euid", value.getEuid());
        writeField(out, "op", value.getOp());
        writeField(out, "ox", value.getOx());
        writeField(out, "oy", value.getOy());
        writeField(out, "selectMode", value.getSelectMode());
        writeField(out, "touch", value.getTouch());
        writeField(out, "img", value.getFileName());
        // The three stroke-item lists are tested with isEmpty, so their getters must not return
        // null; an empty list writes no key and no empty array.
        if (!value.getUnselected().isEmpty()) {
            out.name("unselected").beginArray();
            for (StrokeItem entry : value.getUnselected()) {
                // The name argument is unused for a StrokeItem, because it is written as an
                // unnamed object inside the array that was just opened.
                writeField(out, "", entry);
            }
            out.endArray();
        }

        if (!value.getChangingElements().isEmpty()) {
            out.name("moved").beginArray();
            for (StrokeItem entry : value.getChangingElements()) {
                writeField(out, "", entry);
            }
            out.endArray();
        }
        if (!value.getEids().isEmpty()) {
            out.name("eids").beginArray();
            for (StrokeItem entry : value.getEids()) {
                writeField(out, "", entry);
            }
            out.endArray();
        }
        // groupElements and isAppend are written only when true, so read sees false as a missing
        // key.
        writeField(out, "ge", value.getGroupElements());
        writeField(out, "os", value.getOriginSize());
        writeField(out, "zs", value.getZippedSize());
        writeField(out, "append", value.isAppend());
        writeField(out, "cts", value.getCts());
        writeField(out, "cuid", value.getCuid());
        writeField(out, "pts", value.getCommandPts());
        writeField(out, "undo", value.getUndoType());
        // Unlike the scalar fields, the transform is written whenever it is non-null, with all six
        // components included even if they are zero.
        if (value.getTransform() != null) {
            out.name("transform").beginObject();
            MatrixTransform transform = value.getTransform();
            // Components map to a, b, c, d for scale and skew and tx, ty for translation; this "c"
            // sits inside the nested object and does not clash with the top-level command key.
            out.name("a").value(transform.getMSCALE_X());
            out.name("b").value(transform.getMSKEW_X());
            out.name("c").value(transform.getMSKEW_Y());
            out.name("d").value(transform.getMSCALE_Y());
            out.name("tx").value(transform.getMTRANS_X());
            out.name("ty").value(transform.getMTRANS_Y());
            out.endObject();
        }
        writeField(out, "l", value.getLockStatus());
        writeField(out, "dos", value.getDos());
        writeField(out, "dosx", value.getDosx());
        writeField(out, "dosy", value.getDosy());
        writeField(out, "srcWbid", value.getSrcWbid());
        writeField(out, "pattern2", value.getPattern());

        // A non-null but empty pressure list still writes an empty array, while gzipped below is
        // skipped when empty and must be non-null.
        if (value.getPressures() != null) {
            out.name("pressures").beginArray();
            for (Integer i : value.getPressures()) {
                out.value(i);
            }
            out.endArray();
        }

        // The pivot is stored under the key "anchor", and read restores it under that same name.
        if (value.getPivot() != null) {
            out.name("anchor").beginObject();
            Point point = value.getPivot();
            out.name("x").value(point.x);
            out.name("y").value(point.y);
            out.endObject();
        }

        if (!value.getGzipped().isEmpty()) {
            out.name("gzipped").beginArray();
            for (String s : value.getGzipped()) {
                out.value(s);
            }
            out.endArray();
        }

        // Written last only by convention, because read does not depend on key order.
        writeField(out, "fill", value.isFilled());

        out.endObject();
    }

    // Writes the field only when it holds a non-default value; stroke items are written as unnamed objects.
    public static void writeField(JsonWriter out, String name, Object value) {
        // Checks run in order null, Integer, Float, Long, String, Boolean, StrokeItem; any other
        // type falls through and is written as its toString text without a default check.
        try {
            if (value == null) {
                return;
            }
            // Example: writeField(out, "size", 0) writes nothing, while writeField(out, "size", 3)
            // writes "size":3.
            if (value instanceof Integer) {
                if ((Integer) value != 0) {
                    out.name(name).value((Integer) value);
                }
            } else if (value instanceof Float) {
                if ((Float) value != 0) {
                    out.name(name).value((Float) value);
                }
            } else if (value instanceof Long) {
                if ((Long) value != 0) {
                    out.name(name).value((Long) value);
                }
            } else if (value instanceof String) {
                if (!((String) value).isEmpty()) {
                    out.name(name).value(value.toString());
                }
            } else if (value instanceof Boolean) {
                // Only true is written, so a false flag and a missing flag read back the same way.
                if ((Boolean) value) {
                    out.name(name).value((Boolean) value);
                }
            } else if (value instanceof StrokeItem) {
                // The stroke item's eid, euid and ts are always written; the geometry and the text
                // flag follow the same omission rules through recursive writeField calls.
                out.beginObject();
                StrokeItem item = (StrokeItem) value;
                out.name("eid").value(item.getEid());
                // The item's uid goes out under the key "euid", and readStrokeItem maps "euid"
                // back to setUid.
                out.name("euid").value(item.getUid());
                out.name("ts").value(item.getTimeStamp());
                writeField(out, "rx", item.getRx());
                writeField(out, "ry", item.getRy());
                writeField(out, "rw", item.getRw());
                writeField(out, "rh", item.getRh());
                writeField(out, "ox", item.getOx());
                writeField(out, "oy", item.getOy());
                writeField(out, "text", item.isChangeText());
                out.endObject();
            } else {
                out.name(name).value(value.toString());
            }
        } catch (Throwable t) {
            // JsonWriter throws the checked IOException, but this method does not declare it.
            // sneakyThrow rethrows the original exception without wrapping, so callers of write
            // still receive the IOException itself.
            throw sneakyThrow(t);
        }
    }

    @Override
    public WhiteboardEntry read(JsonReader in) throws IOException {
        // A JSON null in place of the object is consumed and yields a null entry rather than an
        // empty one.
        JsonToken p = in.peek();
        if (p == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // Fields whose keys are absent keep whatever values the WhiteboardEntry constructor gives
        // them.
        WhiteboardEntry item = new WhiteboardEntry();

        in.beginObject();
        while (in.hasNext()) {
            p = in.peek();
            if (p == null) {
                in.nextNull();
                continue;
            }
            String fieldName;
            // If reading the name fails, the code skips the next value and continues the loop
            // instead of aborting the whole entry.
            try {
                fieldName = in.nextName();
            } catch (Exception e) {
                in.skipValue();
                continue;
            }
            // Each case consumes exactly one value with the typed reader call matching what write
            // emits; a value of an incompatible JSON type makes that call throw and ends the read.
            switch (fieldName) {
                case "wbid":
                    item.setWbid(in.nextLong());
                    break;
                case "pts":
                    item.setCommandPts(in.nextLong());
                    break;
                case "c":
                    item.setCommandType(in.nextInt());
                    break;
                case "ts":
                    item.setTimestamp(in.nextLong());
                    break;
                case "fill":
                    item.setFilled(in.nextBoolean());
                    break;
                case "pattern2":
                    item.setPattern(in.nextInt());
                    break;
                case "et":
                    item.setElementType(in.nextInt());
                    break;
                case "undo":
                    item.setUndoType(in.nextInt());
                    break;
                case "euid":
                    item.setEuid(in.nextLong());
                    break;
                case "uid":
                    item.setUid(in.nextLong());
                    break;
                case "img":
                    item.setFileName(in.nextString());
                    break;
                case "touch":
                    item.setTouch(in.nextString());
                    break;
                case "eid":
                    item.setElementId(in.nextInt());
                    break;
                case "size":
                    item.setSize(in.nextInt());
                    break;
                case "eoe":
                    item.setEoe(in.nextInt());
                    break;
                case "ox":
                    item.setOx(in.nextInt());
                    break;
                case "oy":
                    item.setOy(in.nextInt());
                    break;
                case "rw":
                    item.setRectWidth(in.nextInt());
                    break;
                case "rh":
                    item.setRectHeight(in.nextInt());
                    break;
                case "rx":
                    item.setRectX(in.nextInt());
                    break;
                case "ry":
                    item.setRectY(in.nextInt());
                    break;
                case "color":
                    // Color is read as a long, so values above the int range are kept.
                    item.setColor(in.nextLong());
                    break;
                case "selectMode":
                    item.setSelectMode(in.nextInt());
                    break;
                case "append":
                    item.setAppend(in.nextBoolean());
                    break;
                case "l":
                    item.setLockStatus(in.nextInt());
                    break;
                case "dos":
                    item.setDos(in.nextInt());
                    break;
                case "dosy":
                    item.setDosy(in.nextInt());
                    break;
                case "dosx":
                    item.setDosx(in.nextInt());
                    break;
                case "ge":
                    item.setGroupElements(in.nextBoolean());
                    break;
                case "srcWbid":
                    item.setSrcWbid(in.nextLong());
                    break;
                case "op":
                    item.setOp(in.nextString());
                    break;
                case "cuid":
                    item.setCuid(in.nextLong());
                    break;
                case "cts":
                    item.setCts(in.nextLong());
                    break;
                case "os":
                    item.setOriginSize(in.nextInt());
                    break;
                case "zs":
                    item.setZippedSize(in.nextInt());
                    break;
                case "pressures":
                    // Pressures are read as a list of ints between beginArray and endArray, and
                    // the new list replaces the entry's list through the setter.
                    in.beginArray();
                    ArrayList<Integer> pressures = new ArrayList<>();
                    while (in.hasNext()) {
                        pressures.add(in.nextInt());
                    }
                    item.setPressures(pressures);
                    in.endArray();
                    break;
                case "gzipped":
                    in.beginArray();
                    ArrayList<String> gzipped = new ArrayList<>();
                    while (in.hasNext()) {
                        gzipped.add(in.nextString());
                    }
                    item.setGzipped(gzipped);
                    in.endArray();
                    break;
                case "anchor":
                    in.beginObject();
                    // The Point starts at (0, 0), so a missing "x" or "y" leaves that coordinate
                    // at zero.
                    Point anchor = new Point();
                    while (in.hasNext()) {
                        p = in.peek();
                        if (p == null) {
                            in.nextNull();
                            continue;
                        }
                        switch (in.nextName()) {
                            case "x":
                                anchor.x = in.nextInt();
                                break;
                            case "y":
                                anchor.y = in.nextInt();
                                break;
                        }
                    }
                    in.endObject();
                    item.setPivot(anchor);
                    break;
                case "transform":
                    in.beginObject();
                    // The transform starts from six zero arguments, and only the components
                    // present in the JSON are set on it.
                    MatrixTransform transform = new MatrixTransform(0, 0, 0, 0, 0, 0);
                    while (in.hasNext()) {
                        p = in.peek();
                        if (p == null) {
                            in.nextNull();
                            continue;
                        }
                        switch (in.nextName()) {
                            case "a":
                                // Components are read with nextInt, so each value must parse as an
                                // integer.
                                transform.setMSCALE_X(in.nextInt());
                                break;
                            case "b":
                                transform.setMSKEW_X(in.nextInt());
                                break;
                            case "c":
                                transform.setMSKEW_Y(in.nextInt());
                                break;
                            case "d":
                                transform.setMSCALE_Y(in.nextInt());
                                break;
                            case "tx":
                                transform.setMTRANS_X(in.nextInt());
                                break;
                            case "ty":
                                transform.setMTRANS_Y(in.nextInt());
                                break;
                        }
                    }
                    in.endObject();
                    item.setTransform(transform);
                    break;
                // All three stroke-item arrays share readStrokeItem, which consumes one whole
                // object per element.
                case "unselected":
                    in.beginArray();
                    ArrayList<StrokeItem> unselectedList = new ArrayList<>();
                    while (in.hasNext()) {
                        unselectedList.add(readStrokeItem(in));
                    }
                    in.endArray();
                    item.setUnselected(unselectedList);
                    break;
                case "eids":
                    in.beginArray();
                    ArrayList<StrokeItem> eidsList = new ArrayList<>();
                    while (in.hasNext()) {
                        eidsList.add(readStrokeItem(in));
                    }
                    item.setEids(eidsList);
                    in.endArray();
                    break;
                case "moved":
                    in.beginArray();
                    ArrayList<StrokeItem> changingList = new ArrayList<>();
                    while (in.hasNext()) {
                        changingList.add(readStrokeItem(in));
                    }
                    item.setChangingElements(changingList);
                    in.endArray();
                    break;
                default:
                    // do nothing
            }

        }
        // Closes the outer object only after every key has been handled, leaving the reader
        // positioned after this entry.
        in.endObject();

        return item;
    }

    /**
     * Reads one stroke-item object in the format that writeField emits for StrokeItem. Keys may
     * come in any order, and geometry keys that were omitted because they were zero are simply not
     * set. Example: {"eid":4,"euid":9,"ts":100,"ox":2} yields eid 4, uid 9, timestamp 100 and ox
     * 2. Like writeField, it is wrapped in a catch so that the reader's IOException escapes
     * unchecked through sneakyThrow.
     */
    public static StrokeItem readStrokeItem(JsonReader in) {
        try {
            in.beginObject();
            StrokeItem strokeItem = new StrokeItem();
            JsonToken p;
            while (in.hasNext()) {
                p = in.peek();
                if (p == null) {
                    in.nextNull();
                    continue;
                }
                switch (in.nextName()) {
                    case "eid":
                        strokeItem.setEid(in.nextInt());
                        break;
                    case "euid":
                        // The JSON key "euid" fills the item's uid, matching how writeField writes
                        // it.
                        strokeItem.setUid(in.nextLong());
                        break;
                    case "ts":
                        strokeItem.setTimeStamp(in.nextLong());
                        break;
                    case "rx":
                        strokeItem.setRx(in.nextInt());
                        break;
                    case "ry":
                        strokeItem.setRy(in.nextInt());
                        break;
                    case "rw":
                        strokeItem.setRw(in.nextInt());
                        break;
                    case "rh":
                        strokeItem.setRh(in.nextInt());
                        break;
                    case "ox":
                        strokeItem.setOx(in.nextInt());
                        break;
                    case "oy":
                        strokeItem.setOy(in.nextInt());
                        break;
                    case "text":
                        // "text" is only ever written as true, so its absence means the
                        // change-text flag is not set.
                        strokeItem.setChangeText(in.nextBoolean());
                        break;
                    default:
                        // do nothing.
                }
            }
            in.endObject();
            return strokeItem;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}

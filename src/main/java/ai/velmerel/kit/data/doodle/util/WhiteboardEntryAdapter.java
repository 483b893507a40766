/*
 * Converts whiteboard entries to and from compact JSON objects through Gson's streaming API.
 * Writing always emits the board id, command and timestamp. Every other scalar field goes through
 * putValue, which leaves out null, zero, empty-string and false values. Selection lists, the
 * transform matrix and pressure samples are written as nested arrays and objects. Reading walks
 * the object key by key and calls the matching setter; the helpers readStrokeItem and readMatrix
 * parse the nested stroke and matrix objects.
 */
package ai.velmerel.kit.data.doodle.util;

import ai.velmerel.kit.data.MatrixTransform;
import ai.velmerel.kit.data.StrokeItem;
import ai.velmerel.kit.data.WhiteboardEntry;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The key strings in write and read must stay paired. Renaming a key on only one side makes that
 * field silently disappear on a round trip, because read ignores keys it does not match.
 */
public class WhiteboardEntryAdapter extends TypeAdapter<WhiteboardEntry> {

    /**
     * Writes a named field only when it carries information: null, numeric zero, an empty string
     * and false are all omitted, so a reader must treat a missing key as that default. For
     * example, an Integer 0 for "rx" produces nothing, while 12 produces "rx":12.
     */
    private <T> void putValue(JsonWriter writer, String name, T value) throws IOException {
        if (value == null) return;
        if (value instanceof Integer) {
            if (((Number) value).intValue() != 0)
                writer.name(name).value((Number) value);
        }
        else if (value instanceof Float) {
            if (((Number) value).floatValue() != 0)
                writer.name(name).value((Number) value);
        }
        else if (value instanceof Long) {
            if (((Number) value).longValue() != 0)
                writer.name(name).value((Number) value);
        }
        else if (value instanceof String) {
            if (!((String) value).isEmpty())
                writer.name(name).value((String) value);
        }
        else if (value instanceof Boolean) {
            if ((Boolean) value)
                writer.name(name).value((Boolean) value);
        }
        else if (value instanceof StrokeItem) {
            // The name argument is ignored for stroke items and no name is written, so this branch
            // only fits array context; write passes "" from inside the unselected, moved and eids
            // arrays.
            writer.beginObject();
            StrokeItem item = (StrokeItem) value;
            writer.name("eid").value(item.getEid()) /* dont use putValue, this must write */
                  .name("euid").value(item.getUid()) /* dont use putValue, this must write */
                  .name("ts").value(item.getTimeStamp()); /* dont use putValue, this must write */
            // The stroke's rectangle and offset fields follow the same omit-when-zero rule, so a
            // stroke at the origin with no size serializes only eid, euid and ts.
            putValue(writer, "rx", item.getRx());
            putValue(writer, "ry", item.getRy());
            putValue(writer, "rw", item.getRw());
            putValue(writer, "rh", item.getRh());
            putValue(writer, "ox", item.getOx());
            putValue(writer, "oy", item.getOy());
            try {
                putValue(writer, "text", item.isChangeText());
            } catch (Throwable e) {
                throw e;
            }
            writer.endObject();
        }
        else {
            // Any other type, including Double, is written as its string form, so the matching
            // read case must use nextString for such a field.
            writer.name(name).value(value.toString());
        }
    }

    /**
     * Reads a nested transform object into a matrix, accepting the six keys in any order; keys
     * never written stay at the zero they were constructed with.
     */
    private MatrixTransform readMatrix(JsonReader reader) throws IOException {
        reader.beginObject();
        MatrixTransform matrix = new MatrixTransform(0, 0, 0, 0, 0, 0);
        while (reader.hasNext()) {
            if (reader.peek() == JsonToken.NULL) { reader.nextNull(); continue; }

            switch (reader.nextName()) {
                // Each component is read with nextInt, so a fractional JSON number here makes Gson
                // throw a NumberFormatException rather than truncate.
                case "a": matrix.setMSCALE_X(reader.nextInt()); break;
                case "d": matrix.setMSCALE_Y(reader.nextInt()); break;
                case "b": matrix.setMSKEW_X(reader.nextInt()); break;
                case "c": matrix.setMSKEW_Y(reader.nextInt()); break;
                case "tx": matrix.setMTRANS_X(reader.nextInt()); break;
                case "ty": matrix.setMTRANS_Y(reader.nextInt()); break;
            }
        }
        reader.endObject();
        return matrix;
    }

    /**
     * Builds one stroke item from a nested object using the same short keys that putValue writes
     * for strokes. A key absent because putValue dropped a zero value simply leaves that setter
     * uncalled.
     */
    private StrokeItem readStrokeItem(JsonReader reader) throws IOException {
        reader.beginObject();
        StrokeItem item = new StrokeItem();
        while (reader.hasNext()) {
            if (reader.peek() == JsonToken.NULL) { reader.nextNull(); continue; }
            switch (reader.nextName()) {
                case "eid": item.setEid(reader.nextInt()); break;
                case "euid": item.setUid(reader.nextLong()); break;
                case "ts": item.setTimeStamp(reader.nextLong()); break;
                case "rx": item.setRx(reader.nextInt()); break;
                case "ry": item.setRy(reader.nextInt()); break;
                case "rw": item.setRw(reader.nextInt()); break;
                case "rh": item.setRh(reader.nextInt()); break;
                case "ox": item.setOx(reader.nextInt()); break;
                case "oy": item.setOy(reader.nextInt()); break;
                case "text": item.setChangeText(reader.nextBoolean()); break;
            }
        }
        reader.endObject();
        return item;
    }

    @Override
    public void write(JsonWriter out, WhiteboardEntry value) throws IOException {
        // The object opens with the three fields written unconditionally, so even an entry whose
        // other fields are all zero yields at least wbid, c and ts.
        out.beginObject();
        out.name("wbid").value(value.getWbid()); /* dont use putValue, this must write */
        out.name("c").value(value.getCommand()); /* dont use putValue, this must write */
        out.name("ts").value(value.getTimestamp()); /* dont use putValue, this must write */

        // From here on, most scalars pass through putValue, so the output only contains fields
        // that differ from zero, empty or false.
        putValue(out, "et", value.getEtype());
        putValue(out, "uid", value.getUid());

        putValue(out, "eid", value.getEid());
        putValue(out, "eoe", value.getEoe());
        putValue(out, "rx", value.getRectX());
        putValue(out, "ry", value.getRectY());
        putValue(out, "rw", value.getRectWidth());
        putValue(out, "rh", value.getRectHeight());
        putValue(out, "color", value.getColor());
        putValue(out, "size", value.getSize());
        putValue(out, "euid", value.getEuid());
        putValue(out, "op", value.getOp());
        putValue(out, "ox", value.getOx());
        putValue(out, "oy", value.getOy());
        putValue(out, "selectMode", value.getSelectMode());
        putValue(out, "touch", value.getTouch());
        putValue(out, "img", value.getFileName());
        // Each stroke list is written only when non-empty, so an empty selection produces no key
        // at all and read then never calls the matching setter.
        if (!value.getUnselected().isEmpty()) {
            out.name("unselected").beginArray();
            for (StrokeItem item: value.getUnselected()) {
                putValue(out, "", item);
            }
            out.endArray();
        }
        if (!value.getMoved().isEmpty()) {
            out.name("moved").beginArray();
            for (StrokeItem item: value.getMoved()) {
                putValue(out, "", item);
            }
            out.endArray();
        }
        if (!value.getEids().isEmpty()) {
            out.name("eids").beginArray();
            for (StrokeItem item: value.getEids()) {
                putValue(out, "", item);
            }
            out.endArray();
        }
        putValue(out, "ge", value.getGroupElements());

        putValue(out, "os", value.getOriginSize());
        putValue(out, "zs", value.getZippedSize());
        putValue(out, "append", value.isAppend());

        putValue(out, "cts", value.getCts());
        putValue(out, "cuid", value.getCuid());
        putValue(out, "pts", value.getCommandPts());
        putValue(out, "undo", value.getUndoType());
        // The transform is written whenever present, with all six components even when zero, in
        // contrast to the omit-when-zero rule of putValue.
        if (value.getTransform() != null) {
            out.name("transform").beginObject();
            MatrixTransform transform = value.getTransform();
            out.name("a").value(transform.getMSCALE_X());
            out.name("b").value(transform.getMSKEW_X());
            out.name("c").value(transform.getMSKEW_Y());
            out.name("d").value(transform.getMSCALE_Y());
            out.name("tx").value(transform.getMTRANS_X());
            out.name("ty").value(transform.getMTRANS_Y());
            out.endObject();
        }
        putValue(out, "l", value.getLockStatus());
        putValue(out, "dos", value.getDos());
        putValue(out, "pattern2", value.getPattern());
        // Pressures are written whenever the list is non-null, so an empty list still produces
        // "pressures":[]; unlike the stroke lists there is no emptiness check.
        if (value.getPressures() != null) {
            out.name("pressures").beginArray();
            for (Integer pressure : value.getPressures()) {
                out.value(pressure);
            }
            out.endArray();
        }
        out.endObject();
    }

    @Override
    public WhiteboardEntry read(JsonReader reader) throws IOException {
        // A JSON null at the top level yields a null entry instead of an empty one.
        if (reader.peek() == JsonToken.NULL) { reader.nextNull(); return null; }

        WhiteboardEntry entry = new WhiteboardEntry();

        reader.beginObject();
        while (reader.hasNext()) {
            String name;
            if (reader.peek() == JsonToken.NULL) { reader.nextNull(); continue; }

            // Unknown keys are handled here. For "foo":5, the switch matches nothing and leaves 5
            // unread, so the next pass finds a number where a name is expected. nextName then
            // throws and skipValue discards the 5, keeping the reader aligned with the object's
            // structure.
            try {
                name = reader.nextName();
            } catch (Exception e) {
                reader.skipValue();
                continue;
            }

            // Keys absent from the JSON leave the entry's corresponding fields untouched, which is
            // how the values that putValue omitted are restored.
            switch (name) {
                case "c": entry.setCommand(reader.nextInt()); break;
                case "ts": entry.setTimestamp(reader.nextLong()); break;
                case "et": entry.setEtype(reader.nextInt()); break;
                case "uid": entry.setUid(reader.nextLong()); break;
                case "wbid": entry.setWbid(reader.nextLong()); break;

                case "eid": entry.setEid(reader.nextInt()); break;
                case "eoe": entry.setEoe(reader.nextInt()); break;
                case "rx": entry.setRectX(reader.nextInt()); break;
                case "ry": entry.setRectY(reader.nextInt()); break;
                case "rw": entry.setRectWidth(reader.nextInt()); break;
                case "rh": entry.setRectHeight(reader.nextInt()); break;
                // Color is read as a long, so the written value must fit a JSON integer; a value
                // written through the toString fallback would arrive as a string and fail here.
                case "color": entry.setColor(reader.nextLong()); break;
                case "size": entry.setSize(reader.nextInt()); break;
                case "euid": entry.setEuid(reader.nextLong()); break;
                case "op": entry.setOp(reader.nextString()); break;
                case "ox": entry.setOx(reader.nextInt()); break;
                case "oy": entry.setOy(reader.nextInt()); break;
                // The eids, unselected and moved arrays share the same stroke-object format and
                // are parsed element by element through readStrokeItem.
                case "eids": {
                    reader.beginArray();
                    ArrayList<StrokeItem> ids = new ArrayList<>();
                    while (reader.hasNext()) {
                        ids.add(readStrokeItem(reader));
                    }
                    reader.endArray();
                    entry.setEids(ids);
                } break;
                case "ge": entry.setGroupElements(reader.nextBoolean()); break;
                case "selectMode": entry.setSelectMode(reader.nextInt()); break;
                case "touch": entry.setTouch(reader.nextString()); break;
                case "img": entry.setFileName(reader.nextString()); break;
                case "unselected": {
                    reader.beginArray();
                    ArrayList<StrokeItem> list = new ArrayList<>();
                    while (reader.hasNext()) {
                        list.add(readStrokeItem(reader));
                    }
                    reader.endArray();
                    entry.setUnselected(list);
                } break;
                case "pressures": {
                    reader.beginArray();
                    ArrayList<Integer> list = new ArrayList<>();
                    while (reader.hasNext()) {
                        list.add(reader.nextInt());
                    }
                    reader.endArray();
                    entry.setPressures(list);
                } break;

                case "os": entry.setOriginSize(reader.nextInt()); break;
                case "zs": entry.setZippedSize(reader.nextInt()); break;
                case "append": entry.setAppend(reader.nextBoolean()); break;

                case "cts": entry.setCts(reader.nextLong()); break;
                case "cuid": entry.setCuid(reader.nextLong()); break;
                case "pts": entry.setCommandPts(reader.nextLong()); break;
                case "undo": entry.setUndoType(reader.nextInt()); break;
                // The transform object is delegated to readMatrix, which consumes it from its
                // opening to its closing brace.
                case "transform": entry.setTransform(readMatrix(reader)); break;
                case "l": entry.setLockStatus(reader.nextInt()); break;
                case "dos": entry.setDos(reader.nextInt()); break;
                case "pattern2": entry.setPattern(reader.nextInt()); break;

                case "moved": {
                    reader.beginArray();
                    ArrayList<StrokeItem> ids = new ArrayList<>();
                    while (reader.hasNext()) {
                        ids.add(readStrokeItem(reader));
                    }
                    reader.endArray();
                    entry.setMoved(ids);
                } break;
            }
        }
        // endObject requires that every value in the object has been consumed, so each case above
        // must read its value fully, including nested arrays.
        reader.endObject();

        return entry;
    }
}

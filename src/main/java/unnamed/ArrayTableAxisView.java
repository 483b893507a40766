/*
 * Shows one row or column of a Guava ArrayTable as an indexed map keyed by the other axis. Mode 1
 * fixes row number index and walks its columns. Mode 0 fixes column number index and walks its
 * rows. Each read and write goes straight to the backing table.
 */
package unnamed;

import com.google.common.collect.ArrayTable;

public final class ArrayTableAxisView extends ImmutableIndexedMap<Object, Object> {
    public final int index;
    public final int mode;
    public final ArrayTable table;

    public ArrayTableAxisView(ArrayTable arrayTable, int i, int i2) {
        super(i2 == 1 ? arrayTable.columnKeyToIndex : arrayTable.rowKeyToIndex);
        this.mode = i2;
        this.table = arrayTable;
        this.index = i;
    }

    /**
     * Names the role of the keys: in mode 0 the keys are row keys, so the result is "Row".
     */
    @Override // unnamed.ImmutableIndexedMap
    public String kindName() {
        switch (this.mode) {
            case 0:
                return "Row";
            default:
                return "Column";
        }
    }

    /**
     * Writes through to the table cell and returns what the table's set returns for that cell.
     */
    @Override // unnamed.ImmutableIndexedMap
    public Object setValueAt(int i, Object obj) {
        switch (this.mode) {
            case 0:
                return this.table.set(i, this.index, obj);
            default:
                return this.table.set(this.index, i, obj);
        }
    }

    @Override // unnamed.ImmutableIndexedMap
    public Object valueAt(int i) {
        switch (this.mode) {
            case 0:
                return this.table.at(i, this.index);
            default:
                return this.table.at(this.index, i);
        }
    }
}

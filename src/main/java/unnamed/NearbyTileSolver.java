/*
 * Builds shared metadata from a column of indicator cells and drops the cells that disagree with
 * it. parseHand takes each cell's value mod 30 and, by row mod 3 (shifted by 2 for a right
 * column), tallies a column count, an upper row count, a lower part and a level. It builds a
 * metadata Cell from the first entry of each tally's values(). filterCandidates then nulls each
 * cell whose row exceeds the metadata row or whose own reading does not match.
 */
package unnamed;

public final class NearbyTileSolver extends CellColumn {
    public final boolean isLeft;

    public NearbyTileSolver(CellBounds bounds, boolean isLeft) {
        super(bounds);
        this.isLeft = isLeft;
    }

    public void filterCandidates(Cell[] cells, Cell metadata) {
        for (int i = 0; i < cells.length; i++) {
            Cell cell = cells[i];
            if (cell != null) {
                // Only the value mod 30 is used as the indicator; for example, a value of 95 gives
                // 5.
                int indicator = cell.value % 30;
                int row = cell.row;
                if (row > metadata.row) {
                    cells[i] = null;
                } else {
                    // A right column is shifted by 2 rows, so its row 0 is read as the
                    // column-count row (case 2) instead of the upper-row-count row.
                    if (!this.isLeft) {
                        row += 2;
                    }
                    switch (row % 3) {
                        case 0:
                            // The upper row count is rebuilt as indicator*3+1, so indicator 5 must
                            // match 16.
                            if ((indicator * 3) + 1 != metadata.upperRowCount) {
                                cells[i] = null;
                                break;
                            }
                            break;
                        case 1:
                            // One indicator splits into two fields, indicator/3 and indicator%3;
                            // indicator 7 gives 2 and 1.
                            if (indicator / 3 != metadata.errorLevel || indicator % 3 != metadata.value) {
                                cells[i] = null;
                                break;
                            }
                            break;
                        case 2:
                            // The column count is stored minus one, so indicator 5 must match a
                            // column count of 6.
                            if (indicator + 1 != metadata.columnCount) {
                                cells[i] = null;
                                break;
                            }
                            break;
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IsLeft: ");
        sb.append(this.isLeft);
        sb.append("\n");
        return sb.toString() + super.toString();
    }

    public Cell parseHand() {
        ValueTally columnValues = new ValueTally();
        ValueTally upperValues = new ValueTally();
        ValueTally lowerValues = new ValueTally();
        ValueTally levelValues = new ValueTally();
        Cell[] cells = (Cell[]) this.cells;
        for (Cell cell : cells) {
            if (cell != null) {
                cell.updateRow();
                int indicator = cell.value % 30;
                int row = cell.row;
                if (!this.isLeft) {
                    row += 2;
                }
                switch (row % 3) {
                    case 0:
                        upperValues.add((indicator * 3) + 1);
                        break;
                    case 1:
                        levelValues.add(indicator / 3);
                        lowerValues.add(indicator % 3);
                        break;
                    case 2:
                        columnValues.add(indicator + 1);
                        break;
                }
            }
        }
        // Metadata is built only when all four tallies are non-empty, the first column value is
        // positive, and the first upper plus first lower value lies from 3 to 90. Otherwise the
        // method returns null and no cells are filtered.
        if (columnValues.values().length != 0 && upperValues.values().length != 0 && lowerValues.values().length != 0 && levelValues.values().length != 0 && columnValues.values()[0] > 0 && upperValues.values()[0] + lowerValues.values()[0] >= 3 && upperValues.values()[0] + lowerValues.values()[0] <= 90) {
            Cell metadata = new Cell(columnValues.values()[0], upperValues.values()[0], lowerValues.values()[0], levelValues.values()[0], 0);
            // cells is the same array as this.cells, so rejected entries are nulled in the column
            // itself.
            filterCandidates(cells, metadata);
            return metadata;
        }
        return null;
    }
}

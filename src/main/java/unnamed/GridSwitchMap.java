/*
 * Lookup table from each camera Grid constant's ordinal to a fixed case number from 1 to 4, for
 * use by switch statements over Grid.
 */
package unnamed;

import com.otaliastudios.cameraview.controls.Grid;

public abstract class GridSwitchMap {
    public static final int[] $SwitchMap$com$otaliastudios$cameraview$controls$Grid = new int[Grid.values().length];

    static {
        // Each assignment has its own guard, so a constant missing at run time leaves its slot at
        // 0 instead of failing class initialization.
        try {
            $SwitchMap$com$otaliastudios$cameraview$controls$Grid[Grid.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$otaliastudios$cameraview$controls$Grid[Grid.DRAW_3X3.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$otaliastudios$cameraview$controls$Grid[Grid.DRAW_PHI.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$otaliastudios$cameraview$controls$Grid[Grid.DRAW_4X4.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}

/*
 * Lookup table that turns a SortType constant into a small case number for a switch. It is indexed
 * by ordinal and built once when the class loads.
 */
package unnamed;

import app.cylania.videoclass.view.controlView.stragety.SortType;

public abstract class SortTypeOrdinalMap {
    /**
     * Sized to the runtime SortType.values(), so every ordinal is a valid index; entries that no
     * branch fills stay 0, which matches no listed case.
     */
    public static final int[] $SwitchMap$app$cylania$videoclass$view$controlView$stragety$SortType = new int[SortType.values().length];

    static {
        // Values run from 1 for BY_ROLE to 9 for BY_CUP. Each assignment has its own catch, so if
        // a constant is missing from SortType at run time, that entry alone stays 0 and the rest
        // still load.
        try {
            $SwitchMap$app$cylania$videoclass$view$controlView$stragety$SortType[SortType.BY_ROLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$cylania$videoclass$view$controlView$stragety$SortType[SortType.BY_AUTHORIZATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$cylania$videoclass$view$controlView$stragety$SortType[SortType.BY_MIC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$cylania$videoclass$view$controlView$stragety$SortType[SortType.BY_CAMREA.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$cylania$videoclass$view$controlView$stragety$SortType[SortType.BY_SEAT_AREA.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$cylania$videoclass$view$controlView$stragety$SortType[SortType.BY_GO_BLACKBOARD.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$cylania$videoclass$view$controlView$stragety$SortType[SortType.BY_HAND.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$cylania$videoclass$view$controlView$stragety$SortType[SortType.BY_CHAT_MUTE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$cylania$videoclass$view$controlView$stragety$SortType[SortType.BY_CUP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}

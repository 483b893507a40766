package app.cylania.videoclass.view.calssVideo;

/**
 * desc: 0:自由排列 1：表格排列
 */
public enum LayoutMode {
    /**
     * Ordinal 0 is free and 1 is table, matching the numbers in the type comment.
     */
    VIDEO_FREE_LAYOUT,
    VIDEO_TABLE_LAYOUT,
}

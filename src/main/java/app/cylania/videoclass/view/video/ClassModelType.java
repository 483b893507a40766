/*
 * Two vertical variants and one orientation mode; the constants carry no data.
 */
package app.cylania.videoclass.view.video;

/**
 * 课中的模式
 */
public enum ClassModelType {
     TYPE_VERTICAL_MODEL_V1,
    TYPE_VERTICAL_MODEL_V6,
    TYPE_ORIENTATION_MODEL,
}

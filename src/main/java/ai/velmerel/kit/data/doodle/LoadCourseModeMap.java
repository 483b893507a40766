/*
 * Table indexed by LoadCourseMode ordinal: ClearSelf maps to 1, ClearAll maps to 2, and every
 * other constant keeps 0. The empty NoSuchFieldError handlers let the class load even if a
 * constant is absent at runtime.
 */
package ai.velmerel.kit.data.doodle;

// Maps LoadCourseMode constants to switch case indices.
public abstract class LoadCourseModeMap {
  public static final int[] $SwitchMap$ai$velmerel$kit$data$doodle$DoodleView$LoadCourseMode =
      new int[DoodleView.LoadCourseMode.values().length];

  static {
    try {
      $SwitchMap$ai$velmerel$kit$data$doodle$DoodleView$LoadCourseMode[DoodleView.LoadCourseMode.ClearSelf.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$ai$velmerel$kit$data$doodle$DoodleView$LoadCourseMode[DoodleView.LoadCourseMode.ClearAll.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
  }
}

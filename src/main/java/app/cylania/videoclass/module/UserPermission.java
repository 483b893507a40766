/*
 * Serializable record of one permission entry: its type, whether it is usable, its icon style and
 * whether it is visible, all held in public fields that callers set directly.
 */
package app.cylania.videoclass.module;

import java.io.Serializable;

public class UserPermission implements Serializable {

    public int type;//权限类型
    public boolean available;//权限是否可操作
    public int iconType;//权限样式类型
    public boolean visible;//权限是否可见

    @Override
    public String toString() {
        return "Permission{" +
            "type=" + type +
            ", available=" + available +
            ", iconType=" + iconType +
            ", visible=" + visible +
            '}';
    }
}

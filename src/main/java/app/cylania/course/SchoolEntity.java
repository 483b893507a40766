/*
 * Holds a school's id, name and nullable openIM flag, kept through code shrinking by @Keep, with a
 * toString that prints all three.
 */
package app.cylania.course;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

@Keep
public class SchoolEntity {

    public String id;
    public String name;
    public Boolean openIM;

    @NotNull
    @Override
    public String toString() {
        return "SchoolEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", openIM=" + openIM +
                '}';
    }
}

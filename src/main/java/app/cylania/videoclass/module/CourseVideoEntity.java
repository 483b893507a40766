/*
 * Wraps a single boolean response, false until set, as a BaseDataEntity subtype typed to itself
 * and protected from shrinking by @Keep.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.base.BaseDataEntity;

@Keep
public class CourseVideoEntity extends BaseDataEntity<CourseVideoEntity> {
    boolean response;

    public boolean isResponse() {
        return response;
    }

    public void setResponse(boolean response) {
        this.response = response;
    }
}

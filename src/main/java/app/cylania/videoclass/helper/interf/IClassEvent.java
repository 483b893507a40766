/*
 * Two callbacks keyed by user id: leaving the course and joining multiparty.
 */
package app.cylania.videoclass.helper.interf;

public interface IClassEvent {
    void setLeaveCourse(long userId);

    void joinMultiparty(long uid);
}

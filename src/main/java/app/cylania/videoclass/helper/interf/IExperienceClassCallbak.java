/*
 * Two no-argument callbacks, for leaving and for ending an experience class.
 */
package app.cylania.videoclass.helper.interf;

public interface IExperienceClassCallbak {
    void leaveExperienceClass();

    void endExperienceClass();
}

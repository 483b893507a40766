/*
 * One no-argument callback that asks to copy the experience class number.
 */
package app.cylania.videoclass.helper.interf;

public interface IExperienceClassCopyNumCallbak {
    void copyExperienceClassNum();
}

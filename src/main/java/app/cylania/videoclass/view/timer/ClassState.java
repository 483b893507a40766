/*
 * Six class states, including a separate quick-start state and an error state.
 */
package app.cylania.videoclass.view.timer;

public enum ClassState {
    NO_START,
    QUICK_START,//快速开课
    SATRTING,
    DELAY,
    END,
    ERROR
}

/*
 * Receives App's callback whenever its started-activity count rises from zero to one.
 */
package com.velmerel.base;

public interface IApp {
    void onFirstActivityCreate();
}

/*
 * An IEvent with no fields; its type is the only information it carries.
 */
package app.cylania.home;

import app.cylania.base.eventbus.IEvent;

/**
 * @className HttpErrorBean
 */
public class HttpErrorBean implements IEvent {
    public HttpErrorBean() {
        super();
    }

}

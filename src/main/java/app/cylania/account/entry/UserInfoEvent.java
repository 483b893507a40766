/*
 * Event object carrying a name and avatar string in public fields.
 */
package app.cylania.account.entry;

import app.cylania.base.eventbus.IEvent;

public class UserInfoEvent implements IEvent {
    public String name;
    public String avatar;
}

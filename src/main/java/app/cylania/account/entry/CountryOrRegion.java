/*
 * Event object that carries a country and its code as two plain strings.
 */
package app.cylania.account.entry;

import app.cylania.base.eventbus.IEvent;

public class CountryOrRegion implements IEvent {
    public String country;
    public String countryCode;
}

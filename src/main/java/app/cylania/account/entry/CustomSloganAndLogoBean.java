/*
 * Event that wraps one PortraitEntity reference, stored as given without copying. Its toString
 * embeds the entity's own text, or null if none was passed.
 */
package app.cylania.account.entry;

import app.cylania.base.eventbus.IEvent;

public class CustomSloganAndLogoBean implements IEvent {
    public PortraitEntityList.PortraitEntity portraitEntity;

    public CustomSloganAndLogoBean(PortraitEntityList.PortraitEntity portraitEntity) {
        this.portraitEntity = portraitEntity;
    }

    @Override
    public String toString() {
        return "CustomSloganAndLogoBean{" +
                "portraitEntity=" + portraitEntity +
                '}';
    }
}

/*
 * An event carrying one target URL, which can be sent through RxBus or RxBusF.
 */
package app.cylania.cloudstorage.outclass.databean;

import app.cylania.base.eventbus.IEvent;

public class JumpOutCloudUrlBean implements IEvent {
    public String targetUrl;
}

/*
 * Data entity with a portal version, a home page string and a refresh interval, read and written
 * through unchecked getters and setters.
 */
package app.cylania.account.entry;

import androidx.annotation.Keep;

import app.cylania.base.BaseDataEntity;

@Keep
public class PortalProfileEntry extends BaseDataEntity<PortalProfileEntry> {

    /**
     * These defaults hold until set: portalVersion 5, homePage empty, refreshInterval 7200.
     * Setters accept zero, negatives or null alike.
     */
    private int portalVersion = 5;
    private String homePage = "";
    private int refreshInterval = 7200;


    public String getHomePage() {
        return homePage;
    }

    public int getPortalVersion() {
        return portalVersion;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public void setPortalVersion(int portalVersion) {
        this.portalVersion = portalVersion;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }
}

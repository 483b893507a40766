/*
 * Lists four call codes: openCamrea, closeCamrea, openMac and closeMac.
 */
package app.cylania.videoclass.helper.interf;

public enum CallCode {
    openCamrea,

    closeCamrea,

    openMac,

    closeMac,
}

/*
 * Three content modes with no data attached: WEB, VIDEO and IMAGE.
 */
package app.cylania.videoclass.view.shareBrowser.share;

public enum BrowserUiType {
    WEB,
    VIDEO,
    IMAGE,
}

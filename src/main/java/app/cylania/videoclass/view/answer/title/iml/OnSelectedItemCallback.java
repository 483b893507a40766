/*
 * Interface with one method that receives a WindowData object.
 */
package app.cylania.videoclass.view.answer.title.iml;

import app.cylania.videoclass.module.WindowData;

public interface OnSelectedItemCallback {
    void selectedItem(WindowData windowData);
}

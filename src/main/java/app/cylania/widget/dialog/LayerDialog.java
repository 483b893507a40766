/*
 * Gives BaseLayerDialog a chainable builder: each method forwards to a base setter and returns
 * this, so calls can be strung together and ended with create(), which runs build(). getLayoutId()
 * returns 0, so the content must come from layoutId() or layoutView(). With neither,
 * ensureChildView inflates nothing and childView stays null.
 */
package app.cylania.widget.dialog;

import android.content.Context;
import android.view.View;

import app.cylania.widget.dialog.base.BaseLayerDialog;

public class LayerDialog extends BaseLayerDialog {

    public LayerDialog(Context context) {
        super(context);
    }

    public LayerDialog create(){
        build();
        return this;
    }

    public LayerDialog layoutId(int layoutId) {
        setLayoutId(layoutId);
        return this;
    }

    public LayerDialog layoutMeasureSize(boolean isMeasureSize) {
        setIsMeasureSize(isMeasureSize);
        return this;
    }

    public LayerDialog layoutView(View view){
        setLayoutView(view);
        return this;
    }

    /**
     * A value of -1 reads the screen size that build() stores, and that size is still 0 before
     * create().
     */
    public LayerDialog layoutWidthHeight(int width,int height){
        setLayoutWidthHeight(width,height);
        return this;
    }

    public LayerDialog targetView(View targetView, int gravity){
        setTargetView(targetView,gravity);
        return this;
    }

    public LayerDialog touchRestHide(boolean is){
        setTouchRestHide(is);
        return this;
    }

    public LayerDialog targetView(int gravity){
        setTargetView(gravity);
        return this;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView(View view) {

    }

}

/*
 * Places child views on a grid of three columns with fixed spacing, sizing and positioning each
 * one by hand with setX and setY. setWidthAndHeight must be called first with the available size
 * and the number of rows, then views are added with addOperationView and layout computes and
 * applies each cell. Full rows split the width in three; a last row holding one or two views
 * stretches them across the width instead.
 */
package app.cylania.videoclass.view.operation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.utils.LogUtils;
import app.cylania.utils.UIUtils;

import java.util.ArrayList;

public class OperationLayout extends FrameLayout {

    public int lineCount;
    public int layoutWidth;
    public int layoutHeight;

    public int viewCount;
    public int cellHeight = 0;
    /**
     * Insertion order decides each view's row and column; a view is listed even when it already
     * had a parent and so is not added as a child here.
     */
    public final ArrayList operationViews = new ArrayList();

    public final int spacing;

    public OperationLayout(@NonNull Context context) {
        this(context,null);
    }

    public OperationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public OperationLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        operationViews.clear();
        // 8dp gap used between cells and at every outer edge.
        spacing = UIUtils.dp2px(context, 8.0F);
    }

    public void addOperationView(View view) {
        if (null != view && null == view.getParent()) {
            addView(view);
        }
        operationViews.add(view);
    }

    public void clearAll() {
        operationViews.clear();
        removeAllViews();
    }

    public void layout() {
        if (null == operationViews){
            return;
        }
        if (operationViews.size() == 0){
            return;
        }
        viewCount = operationViews.size();
        LogUtils.i("OperationLayout","layout -line="+lineCount);
        // Row height shares the height left after lineCount + 1 gaps, so lineCount must be
        // nonzero. For example a height of 600, two rows and a 24-pixel spacing give (600 - 72) /
        // 2 = 264.
        cellHeight = (layoutHeight - (lineCount + 1) * spacing) / lineCount;
        for (int i = 0; i < operationViews.size(); i++) {
            setViewCalculateInfo(i, (View) operationViews.get(i));
        }
    }

    public void setViewCalculateInfo(int index,View view){
        int width = 0;
        int x = 0;
        int y= 0;
        LogUtils.i("OperationLayout","setCalculateInfo index="+index+"mViewCount="+viewCount);
        int line = index / 3;
        int column = index % 3;
        // 整行的视图数量
        int borderValue = (viewCount / 3) * 3;
        LogUtils.i("OperationLayout","setCalculateInfo column="+column+"line="+line+"borderValue="+borderValue);
        // Indexes before the last full-row boundary use three-column geometry: width 1000 and
        // spacing 24 give (1000 - 96) / 3 = 301, so column 1 starts at 301 + 48 = 349.
        if (index < borderValue) {
            width = (layoutWidth - 4 * spacing) / 3;
            x =  width * column + spacing * (column + 1);
            y =  spacing + (cellHeight + spacing) * line;
            LogUtils.i("OperationLayout","setCalculateInfo  AA width=" + width + "x=" + x + "y=" + y + "line=" + line);
        }else {
            // With seven views the seventh falls here and spans the whole width less both edge
            // gaps.
            if (viewCount % 3 == 1) {
                // 最后一行剩余一个
                width = layoutWidth - 2 * spacing;
                x = spacing;
                y =  spacing + (cellHeight + spacing) * line;
                LogUtils.i("OperationLayout","setCalculateInfo  BB width=" + width + "x=" + x + "y=" + y);
            }
            // With eight views the last two, in columns 0 and 1, each take half of the width left
            // after three gaps.
            if (viewCount % 3 == 2) {
                // 最后一行剩余两个
                width = (layoutWidth - 3 * spacing) / 2;
                x =  width * column + spacing * (column + 1);
                y = spacing + (cellHeight + spacing) * line;
                LogUtils.i("OperationLayout","setCalculateInfo  CC width=" + width + "x=" + x + "y=" + y);
            }
            if (viewCount % 3 == 0) {
                width = (layoutWidth - 4 * spacing) / 3;
                x = width * column + spacing * (column + 1);
                y = spacing + cellHeight * (line+1);
            }
        }
        LogUtils.i("OperationLayout","setCalculateInfo index="+index+"width="+width+"height="+ cellHeight +"X="+ x +"Y="+y+"mWidth="+layoutWidth+"mHeight="+layoutHeight);
        // Views are placed only when both width and row height are nonzero, so a zero size from
        // setWidthAndHeight leaves them untouched.
        if (width != 0 && cellHeight != 0){
            view.setLayoutParams(new LayoutParams(width, cellHeight));
            view.setX(x);
            view.setY(y);
        }
    }

    /**
     * Only stores the values; layout must be called afterwards to apply them.
     */
    public void setWidthAndHeight(int width, int height,int line) {
        this.layoutWidth = width;
        this.layoutHeight = height;
        this.lineCount = line;
    }

}

/*
 * Contract for an adapter that holds a list of OperationData, serves one view per OperationType
 * and reports the list size.
 */
package app.cylania.videoclass.control.operation;

import android.view.View;

import app.cylania.widget.dialog.common.OperationType;

import java.util.List;

public interface BaseOperationAdapter {
    
    OperationData getData(int position);
    
    List<OperationData> getDataList();
    View getView(OperationType type);
    
    void setData(List<OperationData> arrayList);
    
    int size();
}

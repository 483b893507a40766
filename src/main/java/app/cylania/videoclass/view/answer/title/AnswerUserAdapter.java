/*
 * Binds WindowData entries to rows showing the name, a role label for teaching roles, an offline
 * text colour and a highlight on the selected user. The selection is held as selectedWid. A row
 * click only reports the user to the callback, and the owner moves the highlight by calling
 * setOnSelectedItem. datas is the shown list, which refreshUserData replaces as a whole.
 */
package app.cylania.videoclass.view.answer.title;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.base.BaseAdapter;
import app.cylania.base.ViewHolder;
import app.cylania.videoclass.module.WindowData;
import app.cylania.videoclass.view.answer.title.iml.OnSelectedItemCallback;

import java.util.ArrayList;
import java.util.List;

public class AnswerUserAdapter extends BaseAdapter<WindowData> {
    /**
     * 0 stands for no selection, so no row is highlighted unless a user actually has wid 0.
     */
    public long selectedWid = 0;
    public OnSelectedItemCallback mOnSelectedItemCallback;

    public AnswerUserAdapter(Context context) {
        super(context, R.layout.vclass_answer_select_ui_item, new ArrayList<>());
    }

    @Override
    public void convert(ViewHolder holder, WindowData userDataBean) {
        TextView nameText = (TextView) holder.getView(R.id.tvSelectName);
        TextView roleText = (TextView) holder.getView(R.id.tvSelectRole);

        //set color
        if(userDataBean.getWid() == selectedWid){
            // Both branches set the background because rows are reused, and a recycled row would
            // otherwise keep the highlight of the user it showed before.
            holder.itemView.setBackgroundResource(R.drawable.vclass_answer_selceted_ui_bg);
        }else{
            holder.itemView.setBackground(null);
        }

        // Only roles that pass isTeach get a label, teacher or assistant; any other role hides the
        // label.
        if(ConstantUtils.isTeach(userDataBean.getRole())){
            if(ConstantUtils.isTEACHER(userDataBean.getRole())){
                roleText.setText(R.string.classroom_teacher);
            }else{
                roleText.setText(R.string.classroom_assistant);
            }
            roleText.setVisibility(View.VISIBLE);
        }else{
            roleText.setVisibility(View.GONE);
        }
        nameText.setText(userDataBean.getSourceName());

        // Only the value 1 gives the dim colour; 0 or any other value uses the bright one.
        if(userDataBean.isOffLine() == 1){
            nameText.setTextColor(ContextCompat.getColor(context, R.color.color_636363));
        }else{
            nameText.setTextColor(ContextCompat.getColor(context, R.color.color_E8E8E8));
        }

        holder.itemView.setOnClickListener(view-> {
            // Clicking the row that is already selected does nothing. The click only reports the
            // row, and the highlight moves only when setOnSelectedItem is called.
            if(selectedWid != userDataBean.getWid() && mOnSelectedItemCallback != null){
                mOnSelectedItemCallback.selectedItem(userDataBean);
            }
        });
    }

    /**
     * Searches only the shown rows, so a selected user hidden by a search gives null.
     */
    public WindowData getSelectData(){
        for (int i = 0; i < datas.size(); i++) {
            if(datas.get(i).getWid() == selectedWid){
                return datas.get(i);
            }
        }
        return null;
    }

    public void setOnSelectedItem(long wid){
        if(selectedWid !=wid){
            selectedWid = wid;
            // Redraws every row because both the old and the new highlighted rows change. Passing
            // the current wid again causes no redraw.
            notifyDataSetChanged();
        }
    }

    public void setOnSelectedItemCallback(OnSelectedItemCallback onSelectedItemCallback){
        mOnSelectedItemCallback = onSelectedItemCallback;
    }

    public void refreshUserData(List<WindowData> data){
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Drops the callback so clicks are no longer reported.
     */
    public void unBinder(){
        if(mOnSelectedItemCallback != null){
            mOnSelectedItemCallback = null;
        }
    }

    /**
     * Returns the index in the shown rows, for example 2 when the selected wid belongs to the
     * third shown user, and -1 when no shown user matches.
     */
    public int getSelectIndex(){
        int selectIndex = -1;
        for (WindowData datum : datas) {
            if (datum.getWid() == selectedWid) {
                selectIndex = this.datas.indexOf(datum);
                break;
            }
        }
        return selectIndex;
    }
}

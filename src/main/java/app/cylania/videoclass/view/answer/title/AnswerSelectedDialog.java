/*
 * Shows a searchable list of users in a RecyclerView and tracks which one is selected. allUserData
 * holds the full list, and the adapter holds only the rows shown, which are the users whose names
 * contain searchText as a case-sensitive substring. The methods that change users rewrite
 * allUserData first and then rebuild or patch the shown list, and typing rebuilds it from
 * allUserData. Selection is kept in the adapter by wid. initListener needs the views that initView
 * finds, and the getters return null, 0 or -1 while the adapter does not yet exist.
 */
package app.cylania.videoclass.view.answer.title;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;
import app.cylania.videoclass.module.WindowData;
import app.cylania.videoclass.view.answer.title.iml.OnSelectedItemCallback;
import app.cylania.widget.dialog.base.BaseLayerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer the selection dialog box
 *
 */
public class AnswerSelectedDialog extends BaseLayerDialog implements TextWatcher {

    /**
     * Null until initView runs, which is why most methods check it before use.
     */
    public AnswerUserAdapter userAdapter;
    public RecyclerView userList;
    /**
     * The unfiltered list. It is final and is changed only in place, so the search always filters
     * the latest data.
     */
    public final ArrayList<WindowData> allUserData = new ArrayList<>();
    public EditText searchInput = null;
    public View clearButton;
    /**
     * Empty means no filter. It changes only in afterTextChanged.
     */
    public String searchText =  "";

    public AnswerSelectedDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tools_answerselected_layout;
    }

    @Override
    public void initView(View view) {
        userAdapter = new AnswerUserAdapter(view.getContext());
        userList = (RecyclerView) view.findViewById(R.id.answer_name_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        userList.setLayoutManager(linearLayoutManager);
        userList.setAdapter(userAdapter);

        searchInput = (EditText) view.findViewById(R.id.title_search_name);
        clearButton = view.findViewById(R.id.title_search_name_delete);
    }

    @Override
    public void initListener() {
        searchInput.addTextChangedListener(this);
        // Setting empty text fires afterTextChanged with "", which shows the full list again.
        clearButton.setOnClickListener(v-> searchInput.setText(""));
    }

    /**
     * Counts the rows shown, which can be fewer than allUserData while a search is active.
     */
    public int getSize(){
        if(userAdapter != null){
            return userAdapter.getDatas().size();
        }
        return 0;
    }

    public WindowData getIndexData(int index){
        if(userAdapter != null){
            return (WindowData) userAdapter.getDatas().get(index);
        }
        return null;
    }

    /**
     * Replaces the entry with the same wid at its old position, or else appends. With wids [5, 7,
     * 9], a bean with wid 7 replaces index 1, and a bean with wid 11 is added at index 3.
     */
    public void setUserData(WindowData userDataBean){
        boolean replaced = false;
        for (int i = 0; i < allUserData.size(); i++) {
            if(allUserData.get(i).getWid() == userDataBean.getWid()) {
                WindowData oldData = allUserData.get(i);
                int index = allUserData.indexOf(oldData);
                if (index >= 0) {
                    allUserData.remove(oldData);
                    // Inserting at i keeps the user's place in the list instead of moving them to
                    // the end.
                    allUserData.add(i, userDataBean);
                    replaced = true;
                    break;
                }
            }
        }

        if (!replaced) {
            allUserData.add(userDataBean);
        }
        // With no search text the whole list is shown again. With a search active, the view is
        // refreshed only when this user's name contains the search text. In that case it shows
        // users whose names contain the search text. Otherwise the shown list is left as it was.
        if(userAdapter != null){
            if(searchText.equals("")){
                userAdapter.refreshUserData(allUserData);
            }else if(userDataBean.getSourceName().contains(searchText)){
                ArrayList<WindowData> searchDjustData = new ArrayList<>();
                for (int i = 0; i < allUserData.size(); i++) {
                    if(allUserData.get(i).getSourceName().contains(searchText)){
                        searchDjustData.add(allUserData.get(i));
                    }
                }
                userAdapter.refreshUserData(searchDjustData);
            }
        }
    }

    /**
     * Replaces every user. While searching, only users whose name contains searchText are
     * kept.
     */
    public void setUserDataList(List<WindowData> userDataList){
        // Copies the entries, so later changes to the caller's list do not change allUserData,
        // though the WindowData objects themselves are shared.
        allUserData.clear();
        allUserData.addAll(userDataList);
        if(userAdapter != null){
            ArrayList<WindowData> searchDjustData = new ArrayList<>();
            if(!searchText.equals("")){
                for (int i = 0; i < userDataList.size(); i++) {
                    if(userDataList.get(i).getSourceName().contains(searchText)){
                        searchDjustData.add(userDataList.get(i));
                    }
                }
            }else{
                searchDjustData.addAll(userDataList);
            }
            // The filtered copy goes to the adapter, while allUserData keeps every user for later
            // searches.
            userAdapter.setDatas(searchDjustData);
        }
    }

    /**
     * Same filtering as setUserDataList, but the result goes through refreshUserData, which clears
     * the adapter's list, refills it and redraws every row.
     */
    public void refreshUserDataList(List<WindowData> userDataList){
        allUserData.clear();
        allUserData.addAll(userDataList);
        if(userAdapter != null){
            List<WindowData> searchDjustData = new ArrayList<>();
            if(!searchText.equals("")){
                for (int i = 0; i < userDataList.size(); i++) {
                    if(userDataList.get(i).getSourceName().contains(searchText)){
                        searchDjustData.add(userDataList.get(i));
                    }
                }
            }else{
                searchDjustData.addAll(userDataList);
            }
            userAdapter.refreshUserData(searchDjustData);
        }
    }

    /**
     * Marks the first user with this wid as offline (1) in both the full list and the shown list.
     * Only that row is redrawn, and a user hidden by the search is updated only in allUserData.
     */
    public void updateOfflineState(long wid){
        for (int i = 0; i < allUserData.size(); i++) {
            if(allUserData.get(i).getWid() == wid){
                allUserData.get(i).setOffLine(1);
                break;
            }
        }
        if(userAdapter != null){
            List<WindowData> datas = userAdapter.getDatas();
            for (int i = 0; i < datas.size(); i++) {
                if(datas.get(i).getWid() ==wid){
                    datas.get(i).setOffLine(1);
                    userAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }

    }

    /**
     * Mirror of updateOfflineState, setting the flag back to 0 so the row is drawn in the online
     * colour.
     */
    public void updateOnlineState(long wid){
        for (int i = 0; i < allUserData.size(); i++) {
            if(allUserData.get(i).getWid() == wid){
                allUserData.get(i).setOffLine(0);
                break;
            }
        }
        if(userAdapter != null){
            List<WindowData> datas = userAdapter.getDatas();
            for (int i = 0; i < datas.size(); i++) {
                if(datas.get(i).getWid() ==wid){
                    datas.get(i).setOffLine(0);
                    userAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }

    }

    /**
     * Returns null when nobody is selected or when the selected user is hidden by the current
     * search.
     */
    public WindowData getSelectedData(){
        if(userAdapter != null){
            return userAdapter.getSelectData();
        }
        return null;
    }

    /**
     * Does nothing while the adapter does not exist, so it must be called after initView.
     */
    public void setOnSelectedItemCallback(OnSelectedItemCallback onSelectedItemCallback){
        if(userAdapter != null){
            userAdapter.setOnSelectedItemCallback(onSelectedItemCallback);
        }
    }

    /**
     * Moves the highlight. Rows report clicks through the callback but do not change the selection
     * themselves.
     */
    public void setSelectItem(long wid){
        if(userAdapter != null) {
            userAdapter.setOnSelectedItem(wid);
        }
    }

    /**
     * The position among the shown rows, or -1 when nothing is selected, the selected user is
     * filtered out, or the adapter does not exist.
     */
    public int getSelectIndex(){
        if(userAdapter != null) {
            return userAdapter.getSelectIndex();
        }
        return -1;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Each edit stores the text and rebuilds the shown list from allUserData. For example, the
     * text "an" keeps "Dan" and "Anna"... only "Dan", since "Anna" has an upper-case A.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(s != null){
            searchText =  s.toString();
            ArrayList<WindowData> userDataBeans = new ArrayList<>();
            if(searchText.equals("")){
                userDataBeans.addAll(allUserData);
            }else{
                for (int i = 0; i < allUserData.size(); i++) {
                    if(allUserData.get(i).getSourceName().contains(searchText)){
                        userDataBeans.add(allUserData.get(i));
                    }
                }
            }
            userAdapter.refreshUserData(userDataBeans);
        }
    }
}

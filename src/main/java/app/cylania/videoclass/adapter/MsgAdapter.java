/*
 * Keeps the message strip of a video class: each incoming event is checked against the reminder
 * settings, sorted into three lists and flattened into the adapter's datas for display.
 * mSpecialDataTemp holds pinned rows such as the audit prompt and the merged hand-up counter, and
 * refreshList always lists them before mDataTemp, the short rolling queue of chats, joins, gifts
 * and single hand-ups. mHanDUpDataTemp holds the hand-ups folded into that single counter row.
 * Every onMessage path mutates these lists and ends in refreshList, so callers only push events.
 * Non-hand-up entries are passed to mHandler five seconds after arrival, and convert binds each
 * row by its message type and reports taps to itemClickListener.
 */
package app.cylania.videoclass.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.base.BaseAdapter;
import app.cylania.base.ViewHolder;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.ImageUtils;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.ControlVideoType;
import app.cylania.videoclass.control.classdata.ClassDataManager;
import app.cylania.videoclass.control.classdata.DataTransformUserData;
import app.cylania.videoclass.control.message.MessageType;
import app.cylania.videoclass.control.message.ReminderMessageControl;
import app.cylania.videoclass.module.UserData;

import java.util.ArrayList;
import java.util.Iterator;

public class MsgAdapter extends BaseAdapter<MsgAdapter.ItemData> {
    /**
     * Row limit for mDataTemp when gifts are off; with gifts on, both onMessage methods use 8
     * instead.
     */
    public final int                 maxQueueSize        = 3;
    public final ArrayList<ItemData> mDataTemp           = new ArrayList<>();
    /**
     * Hand-ups folded into the merged counter, one per user. While it is non-empty, new hand-ups
     * go here instead of mDataTemp, and a hand-down is looked up only here.
     */
    public final ArrayList<ItemData> mHanDUpDataTemp     = new ArrayList<>();
    /**
     * Pinned rows that refreshList places above the queue, such as the audit prompt and
     * mHandUpMergedItem.
     */
    public final ArrayList<ItemData> mSpecialDataTemp    = new ArrayList<>();
    /**
     * One shared counter row that is reused, not recreated. Its content starts as "0" because
     * mHanDUpDataTemp is still empty when this initializer runs. It is rewritten from
     * classroom_msg_handup with the merged count each time the merged list changes.
     */
    public final ItemData            mHandUpMergedItem   = new ItemData(0, "", MessageType.MESSAGE_HAND_UP_MERGED, mHanDUpDataTemp.size() + "", 0);
    public       ItemClickListener   itemClickListener;
    /**
     * Built on the main looper, so the delayed messages posted below are delivered on the UI
     * thread.
     */
    public final MsgAdapterHandler   mHandler;

    public MsgAdapter(Context context) {
        super(context, R.layout.vclass_item_msg, new ArrayList<>());
        mHandler = new MsgAdapterHandler(this, Looper.getMainLooper());
    }

    /**
     * Rebuilds datas from scratch: pinned rows first, then the queue in arrival order, followed by
     * a full redraw.
     */
    public final void refreshList() {
        datas.clear();
        datas.addAll(mSpecialDataTemp);
        datas.addAll(mDataTemp);
        notifyDataSetChanged();
    }

    /**
     * Routes one event into the lists. The switch only drops the types whose reminder switch is
     * off; any type it does not list always passes.
     */
    public void onMessage(long uId, String name, MessageType messageType, String content) {
        LogUtils.i("MsgAdapter", "onMessage() uId = " + uId + ",name = " + name + ",content = " + content + ",messageType=" + messageType);

        ReminderMessageControl reminderMessageControl = ClassConfigManager.reminderMessageControl;
        switch (messageType) {
            case MESSAGE_HAND_UP_MERGED:
            case MESSAGE_HAND_UP:
                if (!reminderMessageControl.getReminderHandUp()) {
                    return;
                }
                break;
            case MESSAGE_TEACHER_JOIN:
            case MESSAGE_TEACHER_LEAVE:
            case MESSAGE_LOCK_APP_TO_BACKGROUND:
                if (!reminderMessageControl.getReminderEnterExitClassroom()) {
                    return;
                }
                break;
            case MESSAGE_APP_TO_BACKGROUND:
                if (!reminderMessageControl.getReminderBackendOperation()) {
                    return;
                }
                break;
            case MESSAGE_CHAT_PUBLIC:
            case MESSAGE_CHAT_PRIVATE:
                if (!reminderMessageControl.getReminderChat()) {
                    return;
                }
                break;
        }

        if (messageType == MessageType.MESSAGE_HAND_DOWN) {//举手放下，取消举手的状态
            // When a merged counter exists, only the merged list is searched, and a user missing
            // from it is left alone. Otherwise the user's first hand-up in the regular queue is
            // removed.
            if (!mHanDUpDataTemp.isEmpty()) {
                ItemData handUpItem = null;
                for (ItemData item : mHanDUpDataTemp) {//先遍历举手列表去除举过的手
                    if (item.getuId() == uId) {
                        handUpItem = item;
                        break;
                    }
                }

                if (handUpItem != null) {
                    mHanDUpDataTemp.remove(handUpItem);
                    if (mHanDUpDataTemp.isEmpty()) {
                        mSpecialDataTemp.remove(mHandUpMergedItem);
                    } else {
                        // The counter is removed and added again so it moves to the end of the
                        // pinned rows with the new count. For example, with three merged users,
                        // one lowering the hand leaves the row showing 2.
                        for (ItemData item : mSpecialDataTemp) {
                            if (item.getMt() == MessageType.MESSAGE_HAND_UP_MERGED) {
                                mSpecialDataTemp.remove(item);
                                break;
                            }
                        }

                        mHandUpMergedItem.setContent(context.getString(R.string.classroom_msg_handup, mHanDUpDataTemp.size()));
                        mSpecialDataTemp.add(mHandUpMergedItem);
                    }
                }
            } else {
                // Only this user's first hand-up is removed. Breaking right after each remove
                // inside a for-each stops the walk before the changed ArrayList iterator can throw
                // ConcurrentModificationException.
                for (ItemData item : mDataTemp) {
                    if (item.getuId() == uId && item.getMt() == MessageType.MESSAGE_HAND_UP) {
                        mDataTemp.remove(item);
                        break;
                    }
                }
            }
        } else if (messageType == MessageType.MESSAGE_STUDENT_CHECK_DISMISS) {//审核取消
            // Drops the first pinned audit row; if none is pinned, nothing changes.
            for (ItemData itemData : mSpecialDataTemp) {
                if (itemData.getMt() == MessageType.MESSAGE_STUDENT_CHECK_SHOW) {
                    mSpecialDataTemp.remove(itemData);
                    break;
                }
            }
        } else if (messageType == MessageType.MESSAGE_STUDENT_CHECK_SHOW) {//审核
            ItemData itemData = new ItemData(uId, name, messageType, content, 0);
            // An earlier audit row is removed before the new one is added, so repeated audit
            // events keep one row, placed last among the pinned rows.
            for (ItemData item : mSpecialDataTemp) {
                if (item.getMt() == MessageType.MESSAGE_STUDENT_CHECK_SHOW) {
                    mSpecialDataTemp.remove(item);
                    break;
                }
            }
            mSpecialDataTemp.add(itemData);
        } else {
            ItemData chatItemData = new ItemData(uId, name, messageType, content, 0);
            long uid = chatItemData.getuId();

            // Once merging has started, each new hand-up joins the counter. A user who raises
            // again replaces their old entry, so the count does not grow: merged A and B plus A
            // again still shows 2.
            if (messageType == MessageType.MESSAGE_HAND_UP && !mHanDUpDataTemp.isEmpty()) {//已有合并的举手
                for (ItemData item : mHanDUpDataTemp) {//重复举手则移除旧记录后重新加入
                    if (uid == item.getuId() && chatItemData.getMt() == item.getMt()) {
                        mHanDUpDataTemp.remove(item);
                        break;
                    }
                }

                mHanDUpDataTemp.add(chatItemData);

                for (ItemData item : mSpecialDataTemp) {
                    if (item.getMt() == MessageType.MESSAGE_HAND_UP_MERGED) {
                        mSpecialDataTemp.remove(item);
                        break;
                    }
                }

                mHandUpMergedItem.setContent(context.getString(R.string.classroom_msg_handup, mHanDUpDataTemp.size()));
                mSpecialDataTemp.add(mHandUpMergedItem);
            } else {
                int maxSize = ClassConfigManager.Companion.isOpenGift() ? 8 : maxQueueSize;

                // An earlier entry with the same uId and type is replaced, so a user's repeated
                // chat moves to the end instead of filling the queue.
                for (ItemData item : mDataTemp) {
                    if (uid == item.getuId() && chatItemData.getMt() == item.getMt()) {
                        mDataTemp.remove(item);
                        break;
                    }
                }
                mDataTemp.add(chatItemData);
                if (mDataTemp.size() >= maxSize) {//达到上限条数进行删除
                    // Trimming starts once the queue holds maxSize entries. If the hand-ups alone
                    // reach the limit, all of them leave the queue for the counter. With limit 3,
                    // [hand A, hand B, hand C] empties the queue and pins a counter reading 3, and
                    // the branch above then takes later hand-ups.
                    int handCount = 0;
                    for (ItemData item : mDataTemp) {
                        if (item.getMt() == MessageType.MESSAGE_HAND_UP) {
                            handCount++;
                        }
                    }
                    if (handCount >= maxSize) {//超出最大可显示举手同学数
                        // An explicit iterator lets several entries be removed during one walk.
                        Iterator<ItemData> iterator = mDataTemp.iterator();
                        while (iterator.hasNext()) {
                            ItemData item = iterator.next();
                            if (item.getMt() == MessageType.MESSAGE_HAND_UP) {
                                mHanDUpDataTemp.add(item);
                                iterator.remove();
                            }
                        }

                        mHandUpMergedItem.setContent(context.getString(R.string.classroom_msg_handup, mHanDUpDataTemp.size()));
                        mSpecialDataTemp.add(mHandUpMergedItem);
                    } else {
                        // Hand-ups are never trimmed here. The entry removed is the non-hand-up
                        // nearest the start. Example with limit 3: [chat, chat, hand-up, chat] drops
                        // the first chat.
                        if (mDataTemp.size() > maxSize) {
                            for (int i = 0; i < mDataTemp.size(); i++) {
                                if (mDataTemp.get(i).getMt() != MessageType.MESSAGE_HAND_UP) {
                                    mDataTemp.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                }

                // Non-hand-up entries are posted to mHandler as what 1 with the item after 5000
                // ms. Hand-ups are not posted; they leave the queue only by a hand-down or a
                // merge.
                if (messageType != MessageType.MESSAGE_HAND_UP) {
                    Message message = mHandler.obtainMessage(1, 0, 0, chatItemData);
                    mHandler.sendMessageDelayed(message, 5000);
                }
            }
        }
        refreshList();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Asks for a rebind of every hand-up row, so convert recomputes each button's text and
     * visibility from the current role, grouping state, control type and merged count.
     */
    public void updateAllHandUpMessage() {
        for (int i = 0, size = datas.size(); i < size; i++) {
            ItemData itemData = datas.get(i);
            if (itemData.getMt() == MessageType.MESSAGE_HAND_UP) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Works like updateAllHandUpMessage, but only for rows whose uId matches.
     */
    public void updateHandUpMessage(long uid) {
        for (int i = 0, size = datas.size(); i < size; i++) {
            ItemData itemData = datas.get(i);
            if (itemData.getMt() == MessageType.MESSAGE_HAND_UP && itemData.getuId() == uid) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void convert(ViewHolder holder, ItemData item) {
        LogUtils.i("MsgAdapter", "convert() ");
        if (item != null) {
            ImageView iv_icon = holder.getView(R.id.msg_icon);
            TextView tv_name = holder.getView(R.id.msg_name);
            TextView tv_content = holder.getView(R.id.msg_content);
            ImageView iv_gift = holder.getView(R.id.msg_content_icon);
            TextView tv_gift = holder.getView(R.id.msg_content_end);
            TextView tv_btn = holder.getView(R.id.msg_btn);
            TextView tv_enterGroup = holder.getView(R.id.msg_enter);
            TextView tv_contentGroup = holder.getView(R.id.msg_group_name);
            TextView tv_curLeaderGroup = holder.getView(R.id.msg_leader);

            String name = item.name;
            tv_name.setText(name);
            if (TextUtils.isEmpty(name)) {
                tv_name.setVisibility(View.GONE);
            } else {
                tv_name.setVisibility(View.VISIBLE);
            }
            tv_content.setText(item.getContent());
            // Every optional view is reset to its default first, so a reused row keeps no text or
            // visibility from the item it showed before. The branches below only switch on what
            // their type needs.
            tv_btn.setVisibility(View.INVISIBLE);
            tv_btn.setText(R.string.tools_item_show);
            tv_content.setVisibility(View.VISIBLE);
            iv_gift.setVisibility(View.GONE);
            tv_gift.setVisibility(View.GONE);
            tv_curLeaderGroup.setVisibility(View.GONE);
            tv_contentGroup.setVisibility(View.GONE);
            tv_enterGroup.setVisibility(View.GONE);

            Drawable iconResId = null;
            if (item.getMt() == MessageType.MESSAGE_HAND_UP) {//举手
                // The button text depends on the merged list: with more than one merged hand-up it
                // is the generic show text, otherwise the name of the current control video type.
                if (mHanDUpDataTemp.size() > 1) {
                    tv_btn.setText(R.string.tools_item_show);
                } else {
                    tv_btn.setText(ClassConfigManager.controlVideoType.getName());
                }
                // The button is offered only to a teacher while grouping has not started. It is
                // hidden again for a user already on the platform when the type is ToSeat, or
                // already on the blackboard when it is ToBlackboard. Missing user data leaves it
                // visible.
                if (ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType()) && !ClassConfigManager.isGroupStarting()) {//老师且未开始分组则显示对应的按钮
                    tv_btn.setVisibility(View.VISIBLE);
                    DataTransformUserData dataTransformUserData = ClassDataManager.getInstance().getDataTransformUserData();
                    if (dataTransformUserData != null) {
                        UserData userData = dataTransformUserData.getUserDataById(item.getuId());
                        if (userData != null) {
                            if (ClassConfigManager.controlVideoType == ControlVideoType.ToSeat.INSTANCE && userData.isPlatForm()) {//台上不显示上台按钮
                                tv_btn.setVisibility(View.INVISIBLE);
                            } else if (ClassConfigManager.controlVideoType == ControlVideoType.ToBlackboard.INSTANCE && userData.isBlackboard()) {//白板不显示上白按钮
                                tv_btn.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                iconResId = ContextCompat.getDrawable(context, R.drawable.tools_item_handup_on_pressed);
            } else if (item.getMt() == MessageType.MESSAGE_TEACHER_JOIN) {//老师和学生加入教室和退出
                iconResId = ContextCompat.getDrawable(context, R.drawable.vclass_msg_item_user_join);
            } else if (item.getMt() == MessageType.MESSAGE_TEACHER_LEAVE) {//老师和学生加入教室和退出
                iconResId = ContextCompat.getDrawable(context, R.drawable.vclass_msg_item_user_quit);
            } else if (item.getMt() == MessageType.MESSAGE_BLACKBOARD_STATE) {//开关白板
                // The open or closed state is read by comparing the content with the
                // vclass_background_open string, so only that exact text picks the open icon.
                if (item.getContent().equals(context.getString(R.string.vclass_background_open))) {
                    iconResId = ContextCompat.getDrawable(context, R.drawable.vclass_msg_item_blackboard_finitiates);
                } else {
                    iconResId = ContextCompat.getDrawable(context, R.drawable.vclass_msg_item_blackboard_forbidden);
                }
            } else if (item.getMt() == MessageType.MESSAGE_STUDENT_CHECK_SHOW) {//审核
                tv_btn.setText(R.string.tools_item_audit);
                if (ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())) {
                    tv_btn.setVisibility(View.VISIBLE);
                }
                iconResId = ContextCompat.getDrawable(context, R.drawable.tools_item_audit_pressed);
            } else if (item.getMt() == MessageType.MESSAGE_HAND_UP_MERGED) {//合并的举手
                if (ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())) {
                    tv_btn.setVisibility(View.VISIBLE);
                }
                iconResId = ContextCompat.getDrawable(context, R.drawable.tools_item_handup_on_pressed);
            } else if (item.getMt() == MessageType.MESSAGE_GROUP_USER_CHANGE) {//加入分组
                iconResId = ContextCompat.getDrawable(context, R.drawable.tools_item_group_enter);
                tv_content.setVisibility(View.GONE);
                tv_contentGroup.setVisibility(View.VISIBLE);
                tv_enterGroup.setVisibility(View.VISIBLE);
                tv_enterGroup.setText(R.string.classroom_action_in);
                tv_contentGroup.setText(item.getContent());
            } else if (item.getMt() == MessageType.MESSAGE_GROUP_SET_LEADER) {
                iconResId = ContextCompat.getDrawable(context, R.drawable.tools_item_set_leader);
                tv_content.setVisibility(View.GONE);
                tv_curLeaderGroup.setVisibility(View.VISIBLE);
                tv_contentGroup.setVisibility(View.VISIBLE);
                tv_enterGroup.setVisibility(View.VISIBLE);
                tv_curLeaderGroup.setText(R.string.group_to_leader);
                tv_enterGroup.setText(R.string.group_to_be);
                tv_contentGroup.setText(item.getContent());
            } else if (item.getMt() == MessageType.MESSAGE_LOCK_APP_TO_BACKGROUND) {
                iconResId = ContextCompat.getDrawable(context, R.drawable.mes_lock_leave);
                tv_name.setVisibility(View.VISIBLE);
                tv_content.setVisibility(View.VISIBLE);
                tv_name.setText(name);
                tv_content.setText(item.getContent());
                tv_btn.setVisibility(View.INVISIBLE);
            } else if (item.getMt() == MessageType.MESSAGE_APP_TO_BACKGROUND) {
                iconResId = ContextCompat.getDrawable(context, R.drawable.ic_msg_app_to_background);
                tv_name.setVisibility(View.VISIBLE);
                tv_content.setVisibility(View.VISIBLE);
                tv_name.setText(name);
                tv_content.setText(item.getContent());
                tv_btn.setVisibility(View.INVISIBLE);
            } else if (item.getMt() == MessageType.MESSAGE_GIFT_TEACH) {
                iconResId = ContextCompat.getDrawable(context, R.drawable.ic_vclass_msg_gift);
                tv_content.setText(R.string.vclass_msg_gift_teacher);
                iv_gift.setVisibility(View.VISIBLE);
                tv_gift.setVisibility(View.VISIBLE);
                tv_name.setText(name);
                // The gift image loads from contentUrl, and the completion callback does nothing.
                ImageUtils.loadImage(iv_gift, item.contentUrl, drawable -> {
                });
                tv_gift.setText(item.getContent());
            } else if (item.getMt() == MessageType.MESSAGE_CHAT_PUBLIC || item.getMt() == MessageType.MESSAGE_CHAT_PRIVATE) {
                iconResId = ContextCompat.getDrawable(context, R.drawable.ic_msg_chat);
                tv_name.setVisibility(View.GONE);
                tv_btn.setVisibility(View.VISIBLE);
            }

            // Types without a branch leave the icon view as it is.
            if (iconResId != null) {
                iv_icon.setImageDrawable(iconResId);
            }
        }

        // The listener is set even when item is null, and it reports whatever item was bound.
        holder.itemView.setOnClickListener(v -> {//点击条目回调给监听者
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item);
            }
        });
    }

    /**
     * Gift-only variant: only MESSAGE_GIFT_TEACH is queued, with no reminder check and no
     * same-user replacement, then trimmed by the same rules as the other onMessage. Any other type
     * just refreshes the list.
     */
    public void onMessage(long uId, String name, MessageType messageType, String content, String contentUrl) {
        LogUtils.i("MsgAdapter", "onMessage() uid = " + uId + ",name = " + name + ",content = " + content + ",messageType=" + messageType + ",contentUrl=" + contentUrl);
        if (messageType == MessageType.MESSAGE_GIFT_TEACH) {
            ItemData itemData = new ItemData(uId, name, messageType, content, contentUrl, 0);
            mDataTemp.add(itemData);
            int maxSize = ClassConfigManager.Companion.isOpenGift() ? 8 : maxQueueSize;
            if (mDataTemp.size() >= maxSize) {//达到上限条数进行删除
                int handCount = 0;
                for (ItemData item : mDataTemp) {
                    if (item.getMt() == MessageType.MESSAGE_HAND_UP) {
                        handCount++;
                    }
                }
                if (handCount >= maxSize) {//超出最大可显示举手同学数
                    Iterator<ItemData> iterator = mDataTemp.iterator();
                    while (iterator.hasNext()) {
                        ItemData item = iterator.next();
                        if (item.getMt() == MessageType.MESSAGE_HAND_UP) {
                            mHanDUpDataTemp.add(item);
                            iterator.remove();
                        }
                    }

                    mHandUpMergedItem.setContent(context.getString(R.string.classroom_msg_handup, mHanDUpDataTemp.size()));
                    mSpecialDataTemp.add(mHandUpMergedItem);
                } else {
                    if (mDataTemp.size() > maxSize) {
                        for (int i = 0; i < mDataTemp.size(); i++) {
                            if (mDataTemp.get(i).getMt() != MessageType.MESSAGE_HAND_UP) {
                                mDataTemp.remove(i);
                                break;
                            }
                        }
                    }
                }
            }

            // Only gifts reach this point, so the entry is always posted to mHandler after 5000
            // ms.
            if (messageType != MessageType.MESSAGE_HAND_UP) {
                Message message = mHandler.obtainMessage(1, 0, 0, itemData);
                mHandler.sendMessageDelayed(message, 5000);
            }
        }
        refreshList();
    }

    /**
     * One row of the strip. mt and content stay mutable because the shared counter row is
     * rewritten in place. Every row created in this class passes 0 as index.
     */
    public static class ItemData {
        public MessageType mt;
        public final long uId;
        public String content;
        public   String contentUrl;
        public final String name;
        public final int    index;

        public MessageType getMt() {
            return mt;
        }

        public long    getuId()       { return uId; }
        public String  getContent()   { return content; }
        public void    setMt(MessageType mt) { this.mt = mt; }
        public void    setContent(String content) { this.content = content; }

        public ItemData(long uId, String name, MessageType mt, String content, int index) {
            this.uId = uId;
            this.name = name;
            this.mt = mt;
            this.content = content;
            this.index = index;
        }

        /**
         * Also stores contentUrl, which convert uses as the gift image source.
         */
        public ItemData(long uId, String name, MessageType mt, String content, String contentUrl, int index) {
            this.uId = uId;
            this.name = name;
            this.mt = mt;
            this.content = content;
            this.contentUrl = contentUrl;
            this.index = index;
        }
    }

    /**
     * Receives the bound ItemData when a row is tapped; it is set through setItemClickListener.
     */
    public interface ItemClickListener {
        void onItemClick(ItemData itemData);
    }
}

/*
 * Plain holder for one member's state in a multi-party call, as carried in the lists passed to
 * ISessionState.onMemberStateChange; fields are public and mutable, and @Keep protects the class
 * from being stripped by code shrinking.
 */
package ai.velmerel.kit.session.entity;

import androidx.annotation.Keep;

import unnamed.StringBuilderHelper;

@Keep
public class MemberState {

    /**
     * 用户uid
     */
    public long uid;
    /**
     * 状态
     */
    public int state;
    /**
     * 状态是否切换
     */
    public boolean isChange;

    /**
     * 序号
     */
    public int index;

    @Override
    public String toString() {
        // The builder, the index value and the closing '}' are handed to
        // StringBuilderHelper.appendIntChar to finish the text.
        return StringBuilderHelper.appendIntChar(new StringBuilder("MemberState{uid=").append(uid).append(", state=").append(state).append(", isChange=").append(isChange).append(", index="), index, '}');
    }
}

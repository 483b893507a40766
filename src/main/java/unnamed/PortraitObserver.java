package unnamed;

import app.cylania.ConstantUtils;
import app.cylania.account.AccountManager;
import app.cylania.account.entry.PortraitEntityList;
import app.cylania.base.BaseDataEntity;
import app.cylania.base.BaseMvpActivity;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NewSpUtils;

/**
 * Receives the portrait that an activity asked for again (e.g. when the network comes back before
 * auto login succeeded). The first entry is stored as the current user and auto login counts as
 * done.
 */
public final class PortraitObserver extends app.cylania.base.BaseObserver<BaseDataEntity<PortraitEntityList>> {
    private final BaseMvpActivity<?, ?> activity;

    public PortraitObserver(BaseMvpActivity<?, ?> activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(BaseDataEntity<PortraitEntityList> response) {
        PortraitEntityList list = response == null ? null : response.response;
        if (list == null || list.getPortraitEntities() == null || list.getPortraitEntities().isEmpty()) {
            LogUtils.w(activity.tag, "getPortrait empty");
            return;
        }
        PortraitEntityList.PortraitEntity user = list.getPortraitEntities().get(0);
        NewSpUtils.saveData("school_id", user.getSchoolId());
        AccountManager.getInstance().setNickNameSet(user.getNickNameSet());
        AccountManager.getInstance().setPassWordSet(user.getPassWordSet());
        AccountManager.getInstance().setNicknameModify(user.getNicknameModify());
        AccountManager.getInstance().updateUser(user.getUid(), user);
        ConstantUtils.isAutoLoginSuccess = true;
    }
}

/*
 * Holds user account values as public fields with no accessors, so callers read and write them
 * directly; unlike PortraitEntity, uid here is a String.
 */
package app.cylania.account.entry;

import app.cylania.base.BaseDataEntity;

public class UserInfoEntity extends BaseDataEntity<UserInfoEntity> {
    public String countryCode;
    public String mail;
    public int ck_enable;
    public boolean openIM;
    public String rid;
    public int processAfterLogin;
    public String nickname;
    public String ntoken;
    public String phone;
    public String secret;
    public String uid;
    public long stimestamp;
    public String organizationId;
    public String roleEnName;

    public boolean hasNick;
    public int userType;
}

/*
 * Models a response carrying a list of user profile records, each a PortraitEntity holding
 * identity, contact, school, package, feature-switch and help-link values. The outer class only
 * holds the list in its data field behind portrait-named accessors. Apart from
 * needToCheckUserType, which derives a flag from processAfterLogin, and toString, which dumps all
 * fields, every PortraitEntity method only reads or writes one field. Both classes carry @Keep, so
 * code shrinking leaves their names and members in place for reflection-based mapping.
 */
package app.cylania.account.entry;

import androidx.annotation.Keep;

import app.cylania.base.BaseDataEntity;

import java.util.List;

@Keep
public class PortraitEntityList extends BaseDataEntity<PortraitEntityList> {

    /**
     * Named data while its accessors speak of portrait entities, so anything that maps by field
     * name sees the key data, and a rename would change that mapping; it stays null until set.
     */
    private List<PortraitEntity> data;

    /**
     * Hands back the stored list reference itself, so a caller's edits change this object's list;
     * null if none was set.
     */
    public List<PortraitEntity> getPortraitEntities() {
        return data;
    }

    /**
     * Keeps the caller's reference as is rather than a copy, so later changes to that list show
     * through the getter.
     */
    public void setPortraitEntities(List<PortraitEntity> portraitEntities) {
        this.data = portraitEntities;
    }

    /**
     * Static, so a record can be created on its own without an enclosing PortraitEntityList
     * instance.
     */
    @Keep
    public static class PortraitEntity {

        /**
         * userinfo url
         */
        private String url;
        /**
         * uid and the two modification times are boxed Long, so they can be null; unboxing a null
         * one into a long throws NullPointerException, unlike the primitive long fields below,
         * which read 0 when unset.
         */
        private Long uid;
        private String nickname; // 用户昵称
        private Long nameMtime; // 角色名最后一次修改的时间
        private Long portraitMtime; // 用户头像最后一次修改时间
        private String thumbnail; // 用户头像缩略图
        private String phone; // 用户绑定的手机号
        private String countryCode; // 国际电话区号
        private String mail; // 用户绑定的邮箱
        private boolean hasPwb; // 是否有密码
        private String schoolId; // 用户绑定的学校id
        private String schoolName; // 学校名
        private boolean displayOnNickName; // 以nickname显示
        private boolean displayOnSchool; // 显示学校
        /**
         * The explicit 0 equals Java's default, so a new instance and one never given a package
         * code both report 0.
         */
        private int packageCode = 0; // 套餐的code
        private long effectiveTime;
        /**
         * Starts as a non-null String, so getVirtualAccount returns a String rather than null
         * unless a setter stores null.
         */
        private String virtualAccount = ""; // 虚拟账号
        private long expireTime; // 订单过期时间
        private String website;
        /**
         * Shared by two accessor pairs, isShowExitSchool with setShowExitSchool and
         * getIsShowExitSchool with setIsShowExitSchool; all four act on this one field, so they
         * can never disagree.
         */
        private boolean showExitSchool; // 是否展示退出校园按钮
        private String slogan;
        private String logoUrl;
        private boolean showPackage;
        /**
         * needToCheckUserType treats only the value 1 as true; other codes are stored and returned
         * but not interpreted by this class.
         */
        private int processAfterLogin; // 登录后是否需要二次处理，大于0时，二次处理选择对应的code
        private int logReportAutoInterval; // 自动上传日志的间隔
        private boolean logReportAutoEnable; // 是否开启自动上传日志
        private boolean teacherEnable; // 是否可以创建老师身份
        private boolean assistantEnable; // 是否可以创建助教身份
        private boolean canBeCreateSchool;//是否可以创建学校，true：可以，false：不可以
        private int homePageType; // 首页显示类型
        private String homePageUrl;
        private boolean feedbackQuestion; // 问题反馈, true:显示 false: 不显示
        /**
         * Defaults to true, so an instance made by the no-arg constructor counts as domestic until
         * setDomestic(false) is called.
         */
        private boolean domestic = true;//是否为国内账户
        /**
         * This and the next two int flags start at 1, not Java's default 0, so a fresh instance
         * reports 1 for each until a setter stores another value.
         */
        private int passWordSet = 1;// 密码是否设置
        private int nickNameSet = 1;// 姓名是否设置
        private int nicknameModify = 1;//姓名是否允许修改
        private boolean displayOnWorkbench;//是否展示工作台
        private long timestamp;
        private int verifyLocalTimeInterval;//后台校验用户时间的时间间隔
        /**
         * The field keeps the is prefix while its accessors are isShowRight and setShowRight, so
         * bean-style tools see a property called showRight, whereas field-based mapping uses the
         * name isShowRight.
         */
        private boolean isShowRight;//是否为展示权益
        private String remaining;//剩余时间
        private long importantDate;//重要日期，到期时间
        private String versionUpdateUrl;//版本更新公告链接
        private String deviceCheckHelpUrl;//设备检测帮助url
        private boolean showInviteGift;//是否展示邀请奖励
        private String inviteGiftUrl;//邀请奖励链接
        private String inviteGiftRate;//邀请返现比例
        private boolean showLimitIcon;//是否展示权益不足图标
        private String helpUrl;  //指南更新
        private boolean showNoviceGuide;  //是否展示新手指南


        /**
         * effectiveTime is a primitive long, so it reads 0 when never set; its setter sits further
         * down beside the package-code accessors.
         */
        public long getEffectiveTime() {
            return effectiveTime;
        }

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        /**
         * Bean-style getter for showExitSchool; returns the same value as getIsShowExitSchool.
         */
        public boolean isShowExitSchool() {
            return showExitSchool;
        }

        /**
         * Second getter over showExitSchool, paired by name with setIsShowExitSchool; it always
         * agrees with isShowExitSchool because both read the same field.
         */
        public boolean getIsShowExitSchool() {
            return showExitSchool;
        }

        /**
         * Writes the same field as setShowExitSchool, so whichever of the two runs last decides
         * the value.
         */
        public void setIsShowExitSchool(boolean showExitSchool) {
            this.showExitSchool = showExitSchool;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public boolean isShowPackage() {
            return showPackage;
        }

        public void setShowPackage(boolean showPackage) {
            this.showPackage = showPackage;
        }

        /**
         * Bean-style getter, so tools see the property hasPwb.
         */
        public boolean isHasPwb() {
            return hasPwb;
        }

        public void setHasPwb(boolean hasPwb) {
            this.hasPwb = hasPwb;
        }


        public String getVirtualAccount() {
            return virtualAccount;
        }

        public void setVirtualAccount(String virtualAccount) {
            this.virtualAccount = virtualAccount;
        }

        /**
         * Primitive long, 0 until set.
         */
        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * May return null; check before unboxing into a long.
         */
        public Long getUid() {
            return uid;
        }

        public void setUid(Long uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * Boxed like uid, so null is possible when no time was set.
         */
        public Long getNameMtime() {
            return nameMtime;
        }

        public void setNameMtime(Long nameMtime) {
            this.nameMtime = nameMtime;
        }

        public Long getPortraitMtime() {
            return portraitMtime;
        }

        public void setPortraitMtime(Long portraitMtime) {
            this.portraitMtime = portraitMtime;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getMail() {
            return mail;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public boolean isDisplayOnNickName() {
            return displayOnNickName;
        }

        public void setDisplayOnNickName(boolean displayOnNickName) {
            this.displayOnNickName = displayOnNickName;
        }

        public boolean isDisplayOnSchool() {
            return displayOnSchool;
        }

        public void setDisplayOnSchool(boolean displayOnSchool) {
            this.displayOnSchool = displayOnSchool;
        }

        /**
         * Gives 0 both for an explicit code 0 and for an unset one, so the two cases cannot be
         * told apart here.
         */
        public int getPackageCode() {
            return packageCode;
        }

        public void setPackageCode(int packageCode) {
            this.packageCode = packageCode;
        }

        public void setEffectiveTime(long effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        /**
         * Getter for the isShowRight field; false until setShowRight(true) is called.
         */
        public boolean isShowRight() {
            return isShowRight;
        }

        /**
         * Assigns without this because the parameter showRight does not shadow the field
         * isShowRight.
         */
        public void setShowRight(boolean showRight) {
            isShowRight = showRight;
        }

        public String getRemaining() {
            return remaining;
        }

        public void setRemaining(String remaining) {
            this.remaining = remaining;
        }

        /**
         * Returns the raw code; needToCheckUserType covers the case of code 1.
         */
        public int getProcessAfterLogin() {
            return processAfterLogin;
        }

        /**
         * Raw interval as stored; no unit or range check is applied here.
         */
        public int getLogReportAutoInterval() {
            return logReportAutoInterval;
        }

        public void setLogReportAutoInterval(int logReportAutoInterval) {
            this.logReportAutoInterval = logReportAutoInterval;
        }

        /**
         * Stores any int, including values other than 1, which needToCheckUserType reads as false.
         */
        public void setProcessAfterLogin(int processAfterLogin) {
            this.processAfterLogin = processAfterLogin;
        }

        public boolean isLogReportAutoEnable() {
            return logReportAutoEnable;
        }

        public void setLogReportAutoEnable(boolean logReportAutoEnable) {
            this.logReportAutoEnable = logReportAutoEnable;
        }

        public boolean isTeacherEnable() {
            return teacherEnable;
        }

        public void setTeacherEnable(boolean teacherEnable) {
            this.teacherEnable = teacherEnable;
        }

        public boolean isAssistantEnable() {
            return assistantEnable;
        }

        public void setAssistantEnable(boolean assistantEnable) {
            this.assistantEnable = assistantEnable;
        }

        public boolean isCanBeCreateSchool() {
            return canBeCreateSchool;
        }

        public void setCanBeCreateSchool(boolean canBeCreateSchool) {
            this.canBeCreateSchool = canBeCreateSchool;
        }

        /**
         * Raw int; this class maps no values to meanings, and 0 is both the default and a possible
         * stored value.
         */
        public int getHomePageType() {
            return homePageType;
        }

        public void setHomePageType(int homePageType) {
            this.homePageType = homePageType;
        }

        public String getHomePageUrl() {
            return homePageUrl;
        }

        public void setHomePageUrl(String homePageUrl) {
            this.homePageUrl = homePageUrl;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        /**
         * Setter named to match isShowExitSchool; setIsShowExitSchool writes the same field.
         */
        public void setShowExitSchool(boolean showExitSchool) {
            this.showExitSchool = showExitSchool;
        }

        public boolean isShowNoviceGuide() {
            return showNoviceGuide;
        }

        public void setShowNoviceGuide(boolean showNoviceGuide) {
            this.showNoviceGuide = showNoviceGuide;
        }

        /**
         * True only when processAfterLogin is exactly 1: a value of 1 gives true, while 0, 2 or
         * any other code, positive or not, gives false. It reads through getProcessAfterLogin, so
         * it reflects whatever that getter returns.
         */
        public boolean needToCheckUserType() {
            return getProcessAfterLogin() == 1;
        }

        public boolean isFeedbackQuestion() {
            return feedbackQuestion;
        }

        public void setFeedbackQuestion(boolean feedbackQuestion) {
            this.feedbackQuestion = feedbackQuestion;
        }

        /**
         * True for a new instance because of the field initializer, until setDomestic changes it.
         */
        public boolean isDomestic() {
            return domestic;
        }

        public void setDomestic(boolean domestic) {
            this.domestic = domestic;
        }

        /**
         * Returns 1 on a new instance because of the field initializer, not 0.
         */
        public int getPassWordSet() {
            return passWordSet;
        }

        public void setPassWordSet(int passWordSet) {
            this.passWordSet = passWordSet;
        }

        /**
         * 1 on a new instance, like passWordSet and nicknameModify.
         */
        public int getNickNameSet() {
            return nickNameSet;
        }

        public void setNickNameSet(int nickNameSet) {
            this.nickNameSet = nickNameSet;
        }

        public int getNicknameModify() {
            return nicknameModify;
        }

        public void setNicknameModify(int nicknameModify) {
            this.nicknameModify = nicknameModify;
        }

        public boolean isDisplayOnWorkbench() {
            return displayOnWorkbench;
        }

        public void setDisplayOnWorkbench(boolean displayOnWorkbench) {
            this.displayOnWorkbench = displayOnWorkbench;
        }

        /**
         * Primitive long, so 0 means either zero or never set.
         */
        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }


        public int getVerifyLocalTimeInterval() {
            return verifyLocalTimeInterval;
        }

        public void setVerifyLocalTimeInterval(int verifyLocalTimeInterval) {
            this.verifyLocalTimeInterval = verifyLocalTimeInterval;
        }

        public long getImportantDate() {
            return importantDate;
        }

        public void setImportantDate(long importantDate) {
            this.importantDate = importantDate;
        }

        public String getVersionUpdateUrl() {
            return versionUpdateUrl;
        }

        public void setVersionUpdateUrl(String versionUpdateUrl) {
            this.versionUpdateUrl = versionUpdateUrl;
        }

        public String getDeviceCheckHelpUrl() {
            return deviceCheckHelpUrl;
        }

        public void setDeviceCheckHelpUrl(String deviceCheckHelpUrl) {
            this.deviceCheckHelpUrl = deviceCheckHelpUrl;
        }

        public boolean isShowInviteGift() {
            return showInviteGift;
        }

        public void setShowInviteGift(boolean showInviteGift) {
            this.showInviteGift = showInviteGift;
        }

        public String getInviteGiftUrl() {
            return inviteGiftUrl;
        }

        public void setInviteGiftUrl(String inviteGiftUrl) {
            this.inviteGiftUrl = inviteGiftUrl;
        }

        public String getInviteGiftRate() {
            return inviteGiftRate;
        }

        public void setInviteGiftRate(String inviteGiftRate) {
            this.inviteGiftRate = inviteGiftRate;
        }

        public boolean isShowLimitIcon() {
            return showLimitIcon;
        }

        public void setShowLimitIcon(boolean showLimitIcon) {
            this.showLimitIcon = showLimitIcon;
        }

        public String getHelpUrl() {
            return helpUrl;
        }

        public void setHelpUrl(String helpUrl) {
            this.helpUrl = helpUrl;
        }

        /**
         * Builds a one-line dump of every field in a fixed order, starting with uid; String fields
         * are wrapped in single quotes and null references print as null. The text includes phone
         * and mail, so any log line built from it carries them, and a new field shows up only once
         * it is added to this chain.
         */
        @Override
        public String toString() {
            return "PortraitEntity{" +
                    "uid=" + uid +
                    ", url='" + url + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", nameMtime=" + nameMtime +
                    ", portraitMtime=" + portraitMtime +
                    ", thumbnail='" + thumbnail + '\'' +
                    ", phone='" + phone + '\'' +
                    ", countryCode='" + countryCode + '\'' +
                    ", mail='" + mail + '\'' +
                    ", hasPwb=" + hasPwb +
                    ", schoolId='" + schoolId + '\'' +
                    ", schoolName='" + schoolName + '\'' +
                    ", displayOnNickName=" + displayOnNickName +
                    ", displayOnSchool=" + displayOnSchool +
                    ", packageCode=" + packageCode +
                    ", effectiveTime=" + effectiveTime +
                    ", virtualAccount='" + virtualAccount + '\'' +
                    ", expireTime=" + expireTime +
                    ", website='" + website + '\'' +
                    ", showExitSchool=" + showExitSchool +
                    ", slogan='" + slogan + '\'' +
                    ", logoUrl='" + logoUrl + '\'' +
                    ", showPackage=" + showPackage +
                    ", processAfterLogin=" + processAfterLogin +
                    ", logReportAutoInterval=" + logReportAutoInterval +
                    ", logReportAutoEnable=" + logReportAutoEnable +
                    ", teacherEnable=" + teacherEnable +
                    ", assistantEnable=" + assistantEnable +
                    ", canBeCreateSchool=" + canBeCreateSchool +
                    ", homePageType=" + homePageType +
                    ", homePageUrl='" + homePageUrl + '\'' +
                    ", feedbackQuestion=" + feedbackQuestion +
                    ", domestic=" + domestic +
                    ", passWordSet=" + passWordSet +
                    ", nickNameSet=" + nickNameSet +
                    ", nicknameModify=" + nicknameModify +
                    ", displayOnWorkbench=" + displayOnWorkbench +
                    ", timestamp=" + timestamp +
                    ", verifyLocalTimeInterval=" + verifyLocalTimeInterval +
                    ", isShowRight=" + isShowRight +
                    ", remaining='" + remaining + '\'' +
                    ", importantDate=" + importantDate +
                    ", versionUpdateUrl='" + versionUpdateUrl + '\'' +
                    ", deviceCheckHelpUrl='" + deviceCheckHelpUrl + '\'' +
                    ", showInviteGift=" + showInviteGift +
                    ", inviteGiftUrl='" + inviteGiftUrl + '\'' +
                    ", inviteGiftRate='" + inviteGiftRate + '\'' +
                    ", showLimitIcon=" + showLimitIcon +
                    ", helpUrl='" + helpUrl + '\'' +
                    ", showNoviceGuide=" + showNoviceGuide +
                    '}';
        }
    }
}

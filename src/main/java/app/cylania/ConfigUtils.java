package app.cylania;

/**
 * What the signed-in account may do and see. HomeActivity sets the account flags from the user
 * type (personal account or virtual institute); the defaults are those of a personal account. The
 * class screen copies the record-permission flags from its intent.
 */
public class ConfigUtils {

    public static boolean isVirtualInstituteAccount = false;

    public static boolean isDontDisplayVirtualAccount = true;
    public static boolean isHaveReservationDetailEditPermission = true;
    public static boolean isHaveReservationDetailInvitePermission = true;
    public static boolean isHaveHomeCreateClassPermission = false;
    public static boolean isHaveHomeViewRecordPermission = false;
    public static boolean isHaveReservationRecordAddPermission = true;
    public static boolean isHaveExitInstitutePermission = true;
    public static boolean isHaveModifyNicknamePermission = true;
    public static boolean isHaveModifyPortraitPermission = true;

    public static boolean isAccAndSecurityCellPhoneClickable = true;
    public static boolean isAccAndSecurityEmailClickable = true;
    public static boolean isAccAndSecurityAccountClickable = false;
    public static boolean isAccAndSecurityResetPwdClickable = true;

    public static boolean isPermissionRecordAvailable = false;
    /**
     * 1 or 2 picks the record icon of the class settings menu; -1 none.
     */
    public static int curPermissionRecordIconType = -1;
    public static boolean isPermissionRecordVisiable = false;
}

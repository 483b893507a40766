/*
 * Maps Android layout resource ids to the data binding classes that wrap a view inflated from each
 * layout, for the androidx data binding library. A static SparseIntArray, filled once when the
 * class loads, turns a resource id into a small local index from 1 to 113. getDataBinder switches
 * on that index, checks the root view's tag against the expected "layout/<name>_0" or
 * "layout-large/<name>_0" string, and builds the matching binding; it throws when the tag is
 * missing or wrong. getLayoutId and convertBrIdToString answer reverse lookups from two static
 * tables, and collectDependencies returns the mappers of two library modules. Layout ids that are
 * not registered give null or 0 instead of an exception.
 */
package app.cylania;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.databinding.AccActivityAboutUsBindingImpl;
import app.cylania.databinding.AccActivityAccountAndSecurityBindingImpl;
import app.cylania.databinding.AccActivityCheckUserTypeBindingImpl;
import app.cylania.databinding.AccActivityContactUsBindingImpl;
import app.cylania.databinding.AccActivityCreateOrganizationBindingImpl;
import app.cylania.databinding.AccActivityDeleteAccountBindingImpl;
import app.cylania.databinding.AccActivityFeedbackBindingImpl;
import app.cylania.databinding.AccActivityGeneralSettingsBindingImpl;
import app.cylania.databinding.AccActivityInvitationBindingImpl;
import app.cylania.databinding.AccActivityJumpBindingImpl;
import app.cylania.databinding.AccActivityLoginBindingImpl;
import app.cylania.databinding.AccActivityLoginBindingLargeImpl;
import app.cylania.databinding.AccActivityLoginNextBindingImpl;
import app.cylania.databinding.AccActivityModifyNicknameBindingImpl;
import app.cylania.databinding.AccActivityMoreBindingImpl;
import app.cylania.databinding.AccActivityPptpreviewBindingImpl;
import app.cylania.databinding.AccActivityPrivacyOrServiceBindingImpl;
import app.cylania.databinding.AccActivityRegisterBindingImpl;
import app.cylania.databinding.AccActivitySelectCountyBindingImpl;
import app.cylania.databinding.AccActivityTaskWebBindingImpl;
import app.cylania.databinding.AccActivityUserInfoBindingImpl;
import app.cylania.databinding.AccActivityWebViewBindingImpl;
import app.cylania.databinding.AccAuthenticationFragmentBindingImpl;
import app.cylania.databinding.AccDeviceDetectionLayoutBindingImpl;
import app.cylania.databinding.AccFragmentCommonProblemBindingImpl;
import app.cylania.databinding.AccFragmentHelpFeedbackBindingImpl;
import app.cylania.databinding.AccFragmentUserHelpMainBindingImpl;
import app.cylania.databinding.AccFragmentUserHelpSubmitSuccessBindingImpl;
import app.cylania.databinding.AccPerfectInformationLayoutBindingImpl;
import app.cylania.databinding.ActivityAcceptSharedFileBindingImpl;
import app.cylania.databinding.ActivityBeginnerGuidanceBindingImpl;
import app.cylania.databinding.ActivityBookClassRoomBindingImpl;
import app.cylania.databinding.ActivityCoreDownloadBindingImpl;
import app.cylania.databinding.ActivityDownLoadBindingImpl;
import app.cylania.databinding.ActivityEquipmentDetectionBindingImpl;
import app.cylania.databinding.ActivityOutClassCourseDetailBindingImpl;
import app.cylania.databinding.ActivityQuickStartCourseBindingImpl;
import app.cylania.databinding.ActivityTaskPanelBindingImpl;
import app.cylania.databinding.BaseActivitySuccessBindingImpl;
import app.cylania.databinding.BaseInputmethodViewBindingImpl;
import app.cylania.databinding.BaseNoNetLayoutBindingImpl;
import app.cylania.databinding.BaseTitleBarBindingImpl;
import app.cylania.databinding.CloudVideoPlayingActivityBindingImpl;
import app.cylania.databinding.CroomActivityBindingImpl;
import app.cylania.databinding.DialogBottomSheetShareBindingImpl;
import app.cylania.databinding.DialogCancelTaskConfirmBindingImpl;
import app.cylania.databinding.DialogClassEffectBindingImpl;
import app.cylania.databinding.DialogClassEffectBindingLargeImpl;
import app.cylania.databinding.DialogFragmentClassWebViewBindingImpl;
import app.cylania.databinding.DialogUploadFileBindingImpl;
import app.cylania.databinding.FloatWindowAudioPlayerMinimizeBindingImpl;
import app.cylania.databinding.FloatWindowAudioPlayerNormalBindingImpl;
import app.cylania.databinding.HomeActivityBindingImpl;
import app.cylania.databinding.HomeActivitySubMainWebBindingImpl;
import app.cylania.databinding.HomeActivityWorkSpaceBindingImpl;
import app.cylania.databinding.HomeFragmentCloudStorageBindingImpl;
import app.cylania.databinding.HomeFragmentCourseWareBindingImpl;
import app.cylania.databinding.HomeFragmentMineBindingImpl;
import app.cylania.databinding.HomeFragmentWorkspaceBindingImpl;
import app.cylania.databinding.HomeWorkspaceBrowserBindingImpl;
import app.cylania.databinding.HomeWorkspaceCloudWebBindingImpl;
import app.cylania.databinding.HomeWorkspaceGeneralWebviewBindingImpl;
import app.cylania.databinding.ItemBeginnerGuidanceClassBindingImpl;
import app.cylania.databinding.ItemBeginnerGuidanceIdentityBindingImpl;
import app.cylania.databinding.ItemBeginnerGuidanceInstitutionBindingImpl;
import app.cylania.databinding.ItemBeginnerGuidanceKownSourceBindingImpl;
import app.cylania.databinding.ItemBeginnerGuidanceSubjectBindingImpl;
import app.cylania.databinding.ItemMineMenuCommonBindingImpl;
import app.cylania.databinding.ItemMineMenuRecommendBindingImpl;
import app.cylania.databinding.ItemShareItemBindingImpl;
import app.cylania.databinding.LayoutBeginnerGuidanceBasicBindingImpl;
import app.cylania.databinding.LayoutBeginnerGuidanceSelectClassBindingImpl;
import app.cylania.databinding.LayoutBeginnerGuidanceSelectIdentityBindingImpl;
import app.cylania.databinding.LayoutBeginnerGuidanceSelectSchoolBindingImpl;
import app.cylania.databinding.MainFragmentBindingImpl;
import app.cylania.databinding.MainViewEditortextCreateItemBindingImpl;
import app.cylania.databinding.MainViewTextOnlyCreateItemBindingImpl;
import app.cylania.databinding.MainWebFragmentBindingImpl;
import app.cylania.databinding.ScheduleFragmentBindingImpl;
import app.cylania.databinding.TemHomeActivityBindingImpl;
import app.cylania.databinding.TestActivitySwitchEnvBindingImpl;
import app.cylania.databinding.VclassActivityRetryBindingImpl;
import app.cylania.databinding.VclassAnswerPenToolsLayoutBindingImpl;
import app.cylania.databinding.VclassAnswerPenToolsLayoutBindingLargeImpl;
import app.cylania.databinding.VclassAnswerTextToolsLayoutBindingImpl;
import app.cylania.databinding.VclassAroundModelActivityBindingImpl;
import app.cylania.databinding.VclassDialogSettingLayoutBindingImpl;
import app.cylania.databinding.VclassDialogSettingLayoutBindingLargeImpl;
import app.cylania.databinding.VclassFragmentBindingImpl;
import app.cylania.databinding.VclassItemPenColorViewBindingImpl;
import app.cylania.databinding.VclassItemPenColorViewBindingLargeImpl;
import app.cylania.databinding.VclassItemToolsBindingImpl;
import app.cylania.databinding.VclassItemToolsBindingLargeImpl;
import app.cylania.databinding.VclassItemWatermarkBindingImpl;
import app.cylania.databinding.VclassViewFixeditemLayoutBindingImpl;
import app.cylania.databinding.VclassViewFixeditemLayoutBindingLargeImpl;
import app.cylania.databinding.VclassViewFixeditemOnlytextLayoutBindingImpl;
import app.cylania.databinding.VclassViewFixeditemOnlytextLayoutBindingLargeImpl;
import app.cylania.databinding.VclassViewGiftLayoutBindingImpl;
import app.cylania.databinding.VclassViewGiftLayoutBindingLargeImpl;
import app.cylania.databinding.VclassViewGiftlistItemBindingImpl;
import app.cylania.databinding.VclassViewGiftlistItemBindingLargeImpl;
import app.cylania.databinding.VclassViewGiftsendlistItemBindingImpl;
import app.cylania.databinding.VclassViewGiftsendlistItemBindingLargeImpl;
import app.cylania.databinding.VclassViewGiftsendlistTopBindingImpl;
import app.cylania.databinding.VclassViewGiftsendlistTopBindingLargeImpl;
import app.cylania.databinding.ViewBaseCourseBindingImpl;
import app.cylania.databinding.ViewCameraOptionBindingImpl;
import app.cylania.databinding.ViewCameraOptionBindingLargeImpl;
import app.cylania.databinding.ViewCoursewareConnectFailureBindingImpl;
import app.cylania.databinding.ViewCoursewareOptionBindingImpl;
import app.cylania.databinding.ViewDetectResultBindingImpl;
import app.cylania.databinding.ViewDeviceDetectionHeadBindingImpl;
import app.cylania.databinding.ViewDeviceOptionBindingImpl;
import app.cylania.databinding.ViewGeometryBindingImpl;
import app.cylania.databinding.ViewMicOptionBindingImpl;
import app.cylania.databinding.ViewMinWindowLayoutBindingImpl;
import app.cylania.databinding.ViewMinWindowLayoutBindingLargeImpl;
import app.cylania.databinding.ViewNetOptionBindingImpl;
import app.cylania.databinding.ViewOpenMicLayoutBindingImpl;
import app.cylania.databinding.ViewOpenMicLayoutBindingLargeImpl;
import app.cylania.databinding.ViewOutClassPreviewBindingImpl;
import app.cylania.databinding.ViewSelectCourseDurationBindingImpl;
import app.cylania.databinding.ViewSelectCoursePeopleCountBindingImpl;
import app.cylania.databinding.ViewSelectCourseTimeBindingImpl;
import app.cylania.databinding.ViewSpeakerOptionBindingImpl;
import app.cylania.databinding.ViewTaskPanelToolbarBindingImpl;

import java.util.ArrayList;
import java.util.List;

import unnamed.BrIdNames;
import unnamed.StringUtils2;

/**
 * Concrete DataBinderMapper for this module's layouts. It holds no instance state: every method
 * reads the static tables layoutIdToIndex, LayoutKeyMap.layoutIdsByKey and BrIdNames.namesById, so
 * all instances behave alike. Registering one more layout takes three matching edits: a new index
 * constant, a put in the static block, and a case in getDataBinder. That case goes in the first
 * switch when the index is 50 or less, and in the second switch otherwise.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Local indexes of the layouts, looked up through layoutIdToIndex.
  private static final int LAYOUT_ACCACTIVITYABOUTUS = 1;
  /**
   * Indexes run upward from 1 with no gaps, and 0 is never assigned. SparseIntArray.get returns 0
   * for a key it does not hold, and getDataBinder reads that 0 as "layout not registered here". A
   * layout given index 0 could not be told apart from an unknown id, and getDataBinder would
   * return null for it.
   */
  private static final int LAYOUT_ACCACTIVITYACCOUNTANDSECURITY = 2;
  private static final int LAYOUT_ACCACTIVITYCHECKUSERTYPE = 3;
  private static final int LAYOUT_ACCACTIVITYCONTACTUS = 4;
  private static final int LAYOUT_ACCACTIVITYCREATEORGANIZATION = 5;
  private static final int LAYOUT_ACCACTIVITYDELETEACCOUNT = 6;
  private static final int LAYOUT_ACCACTIVITYFEEDBACK = 7;
  private static final int LAYOUT_ACCACTIVITYGENERALSETTINGS = 8;
  private static final int LAYOUT_ACCACTIVITYINVITATION = 9;
  private static final int LAYOUT_ACCACTIVITYJUMP = 10;
  /**
   * Index 11 belongs to a layout that also has a large-screen variant. Both variants come through
   * the single resource id acc_activity_login, so they share this one index. Its case in
   * getDataBinder accepts two tags and picks AccActivityLoginBindingLargeImpl or
   * AccActivityLoginBindingImpl by the tag's prefix.
   */
  private static final int LAYOUT_ACCACTIVITYLOGIN = 11;
  private static final int LAYOUT_ACCACTIVITYLOGINNEXT = 12;
  private static final int LAYOUT_ACCACTIVITYMODIFYNICKNAME = 13;
  private static final int LAYOUT_ACCACTIVITYMORE = 14;
  private static final int LAYOUT_ACCACTIVITYPPTPREVIEW = 15;
  private static final int LAYOUT_ACCACTIVITYPRIVACYORSERVICE = 16;
  private static final int LAYOUT_ACCACTIVITYREGISTER = 17;
  private static final int LAYOUT_ACCACTIVITYSELECTCOUNTY = 18;
  private static final int LAYOUT_ACCACTIVITYTASKWEB = 19;
  private static final int LAYOUT_ACCACTIVITYUSERINFO = 20;
  private static final int LAYOUT_ACCACTIVITYWEBVIEW = 21;
  private static final int LAYOUT_ACCAUTHENTICATIONFRAGMENT = 22;
  private static final int LAYOUT_ACCDEVICEDETECTIONLAYOUT = 23;
  private static final int LAYOUT_ACCFRAGMENTCOMMONPROBLEM = 24;
  private static final int LAYOUT_ACCFRAGMENTHELPFEEDBACK = 25;
  private static final int LAYOUT_ACCFRAGMENTUSERHELPMAIN = 26;
  private static final int LAYOUT_ACCFRAGMENTUSERHELPSUBMITSUCCESS = 27;
  private static final int LAYOUT_ACCPERFECTINFORMATIONLAYOUT = 28;
  private static final int LAYOUT_ACTIVITYACCEPTSHAREDFILE = 29;
  private static final int LAYOUT_ACTIVITYBEGINNERGUIDANCE = 30;
  private static final int LAYOUT_ACTIVITYBOOKCLASSROOM = 31;
  private static final int LAYOUT_ACTIVITYCOREDOWNLOAD = 32;
  private static final int LAYOUT_ACTIVITYDOWNLOAD = 33;
  private static final int LAYOUT_ACTIVITYEQUIPMENTDETECTION = 34;
  private static final int LAYOUT_ACTIVITYOUTCLASSCOURSEDETAIL = 35;
  private static final int LAYOUT_ACTIVITYQUICKSTARTCOURSE = 36;
  private static final int LAYOUT_ACTIVITYTASKPANEL = 37;
  private static final int LAYOUT_BASEACTIVITYSUCCESS = 38;
  private static final int LAYOUT_BASEINPUTMETHODVIEW = 39;
  private static final int LAYOUT_BASENONETLAYOUT = 40;
  private static final int LAYOUT_BASETITLEBAR = 41;
  private static final int LAYOUT_CLOUDVIDEOPLAYINGACTIVITY = 42;
  private static final int LAYOUT_CROOMACTIVITY = 43;
  private static final int LAYOUT_DIALOGBOTTOMSHEETSHARE = 44;
  private static final int LAYOUT_DIALOGCANCELTASKCONFIRM = 45;
  private static final int LAYOUT_DIALOGCLASSEFFECT = 46;
  private static final int LAYOUT_DIALOGFRAGMENTCLASSWEBVIEW = 47;
  private static final int LAYOUT_DIALOGUPLOADFILE = 48;
  private static final int LAYOUT_FLOATWINDOWAUDIOPLAYERMINIMIZE = 49;
  /**
   * Index 50 is the last one handled by the first switch in getDataBinder. Indexes from 51 upward
   * are handled by the second switch, behind the "> 50" test. A new constant at or below 50
   * therefore needs its case in the first switch, and one above 50 needs its case in the second.
   */
  private static final int LAYOUT_FLOATWINDOWAUDIOPLAYERNORMAL = 50;
  /**
   * First index served by the second switch block, by the boundary rule noted on index 50 just
   * above.
   */
  private static final int LAYOUT_HOMEACTIVITY = 51;
  private static final int LAYOUT_HOMEACTIVITYSUBMAINWEB = 52;
  private static final int LAYOUT_HOMEACTIVITYWORKSPACE = 53;
  private static final int LAYOUT_HOMEFRAGMENTCLOUDSTORAGE = 54;
  private static final int LAYOUT_HOMEFRAGMENTCOURSEWARE = 55;
  private static final int LAYOUT_HOMEFRAGMENTMINE = 56;
  private static final int LAYOUT_HOMEFRAGMENTWORKSPACE = 57;
  private static final int LAYOUT_HOMEWORKSPACEBROWSER = 58;
  private static final int LAYOUT_HOMEWORKSPACECLOUDWEB = 59;
  private static final int LAYOUT_HOMEWORKSPACEGENERALWEBVIEW = 60;
  private static final int LAYOUT_ITEMBEGINNERGUIDANCECLASS = 61;
  private static final int LAYOUT_ITEMBEGINNERGUIDANCEIDENTITY = 62;
  private static final int LAYOUT_ITEMBEGINNERGUIDANCEINSTITUTION = 63;
  private static final int LAYOUT_ITEMBEGINNERGUIDANCEKOWNSOURCE = 64;
  private static final int LAYOUT_ITEMBEGINNERGUIDANCESUBJECT = 65;
  private static final int LAYOUT_ITEMMINEMENUCOMMON = 66;
  private static final int LAYOUT_ITEMMINEMENURECOMMEND = 67;
  private static final int LAYOUT_ITEMSHAREITEM = 68;
  private static final int LAYOUT_LAYOUTBEGINNERGUIDANCEBASIC = 69;
  private static final int LAYOUT_LAYOUTBEGINNERGUIDANCESELECTCLASS = 70;
  private static final int LAYOUT_LAYOUTBEGINNERGUIDANCESELECTIDENTITY = 71;
  private static final int LAYOUT_LAYOUTBEGINNERGUIDANCESELECTSCHOOL = 72;
  private static final int LAYOUT_MAINFRAGMENT = 73;
  private static final int LAYOUT_MAINVIEWEDITORTEXTCREATEITEM = 74;
  private static final int LAYOUT_MAINVIEWTEXTONLYCREATEITEM = 75;
  private static final int LAYOUT_MAINWEBFRAGMENT = 76;
  private static final int LAYOUT_SCHEDULEFRAGMENT = 77;
  private static final int LAYOUT_TEMHOMEACTIVITY = 78;
  private static final int LAYOUT_TESTACTIVITYSWITCHENV = 79;
  private static final int LAYOUT_VCLASSACTIVITYRETRY = 80;
  private static final int LAYOUT_VCLASSANSWERPENTOOLSLAYOUT = 81;
  private static final int LAYOUT_VCLASSANSWERTEXTTOOLSLAYOUT = 82;
  private static final int LAYOUT_VCLASSAROUNDMODELACTIVITY = 83;
  private static final int LAYOUT_VCLASSDIALOGSETTINGLAYOUT = 84;
  private static final int LAYOUT_VCLASSFRAGMENT = 85;
  private static final int LAYOUT_VCLASSITEMPENCOLORVIEW = 86;
  private static final int LAYOUT_VCLASSITEMTOOLS = 87;
  private static final int LAYOUT_VCLASSITEMWATERMARK = 88;
  private static final int LAYOUT_VCLASSVIEWFIXEDITEMLAYOUT = 89;
  private static final int LAYOUT_VCLASSVIEWFIXEDITEMONLYTEXTLAYOUT = 90;
  private static final int LAYOUT_VCLASSVIEWGIFTLAYOUT = 91;
  private static final int LAYOUT_VCLASSVIEWGIFTLISTITEM = 92;
  private static final int LAYOUT_VCLASSVIEWGIFTSENDLISTITEM = 93;
  private static final int LAYOUT_VCLASSVIEWGIFTSENDLISTTOP = 94;
  private static final int LAYOUT_VIEWBASECOURSE = 95;
  private static final int LAYOUT_VIEWCAMERAOPTION = 96;
  private static final int LAYOUT_VIEWCOURSEWARECONNECTFAILURE = 97;
  private static final int LAYOUT_VIEWCOURSEWAREOPTION = 98;
  private static final int LAYOUT_VIEWDETECTRESULT = 99;
  private static final int LAYOUT_VIEWDEVICEDETECTIONHEAD = 100;
  private static final int LAYOUT_VIEWDEVICEOPTION = 101;
  private static final int LAYOUT_VIEWGEOMETRY = 102;
  private static final int LAYOUT_VIEWMICOPTION = 103;
  private static final int LAYOUT_VIEWMINWINDOWLAYOUT = 104;
  private static final int LAYOUT_VIEWNETOPTION = 105;
  private static final int LAYOUT_VIEWOPENMICLAYOUT = 106;
  private static final int LAYOUT_VIEWOUTCLASSPREVIEW = 107;
  private static final int LAYOUT_VIEWSELECTCOURSEDURATION = 108;
  private static final int LAYOUT_VIEWSELECTCOURSEPEOPLECOUNT = 109;
  private static final int LAYOUT_VIEWSELECTCOURSETIME = 110;
  private static final int LAYOUT_VIEWSPEAKEROPTION = 111;
  private static final int LAYOUT_VIEWTASKPANELTOOLBAR = 112;
  /**
   * Index 113 comes after the alphabetical run from 1 to 112 instead of sitting in name order. Its
   * put is the last one in the static block and its case is the last one in the second switch.
   * Unlike the other indexes, its binding comes from a static bind method rather than from an Impl
   * constructor.
   */
  private static final int LAYOUT_ACCACTIVITYCHANGELANGUAGE = 113;

  /**
   * Each key is an R.layout resource id and each value is one of the index constants above. The
   * constructor argument only sets the starting capacity; SparseIntArray grows as puts arrive.
   * Because the field is static, every mapper instance and every method here reads one shared
   * table.
   */
  public static final SparseIntArray layoutIdToIndex = new SparseIntArray(112);

  static {
    // The static block runs once, when the class is first initialised and before any method here
    // can run, so getDataBinder always sees the full table. The order of the puts does not matter
    // for lookup. If the same resource id were put twice, SparseIntArray.put would replace the
    // earlier index with the later one, and the first layout's case would become unreachable.
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_about_us, LAYOUT_ACCACTIVITYABOUTUS);
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_account_and_security, LAYOUT_ACCACTIVITYACCOUNTANDSECURITY);
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_check_user_type, LAYOUT_ACCACTIVITYCHECKUSERTYPE);
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_contact_us, LAYOUT_ACCACTIVITYCONTACTUS);
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_create_organization, LAYOUT_ACCACTIVITYCREATEORGANIZATION);
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_delete_account, LAYOUT_ACCACTIVITYDELETEACCOUNT);
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_feedback, LAYOUT_ACCACTIVITYFEEDBACK);
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_general_settings, LAYOUT_ACCACTIVITYGENERALSETTINGS);
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_invitation, LAYOUT_ACCACTIVITYINVITATION);
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_jump, LAYOUT_ACCACTIVITYJUMP);
    // The "layout" and "layout-large" versions of acc_activity_login share this one resource id,
    // so a single entry with index 11 serves both. getDataBinder tells them apart later by the tag
    // string.
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_login, LAYOUT_ACCACTIVITYLOGIN);
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_login_next, LAYOUT_ACCACTIVITYLOGINNEXT);
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_modify_nickname, LAYOUT_ACCACTIVITYMODIFYNICKNAME);
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_more, LAYOUT_ACCACTIVITYMORE);
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_pptpreview, LAYOUT_ACCACTIVITYPPTPREVIEW);
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_privacy_or_service, LAYOUT_ACCACTIVITYPRIVACYORSERVICE);
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_register, LAYOUT_ACCACTIVITYREGISTER);
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_select_county, LAYOUT_ACCACTIVITYSELECTCOUNTY);
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_task_web, LAYOUT_ACCACTIVITYTASKWEB);
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_user_info, LAYOUT_ACCACTIVITYUSERINFO);
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_web_view, LAYOUT_ACCACTIVITYWEBVIEW);
    layoutIdToIndex.put(app.cylania.R.layout.acc_authentication_fragment, LAYOUT_ACCAUTHENTICATIONFRAGMENT);
    layoutIdToIndex.put(app.cylania.R.layout.acc_device_detection_layout, LAYOUT_ACCDEVICEDETECTIONLAYOUT);
    layoutIdToIndex.put(app.cylania.R.layout.acc_fragment_common_problem, LAYOUT_ACCFRAGMENTCOMMONPROBLEM);
    layoutIdToIndex.put(app.cylania.R.layout.acc_fragment_help_feedback, LAYOUT_ACCFRAGMENTHELPFEEDBACK);
    layoutIdToIndex.put(app.cylania.R.layout.acc_fragment_user_help_main, LAYOUT_ACCFRAGMENTUSERHELPMAIN);
    layoutIdToIndex.put(app.cylania.R.layout.acc_fragment_user_help_submit_success, LAYOUT_ACCFRAGMENTUSERHELPSUBMITSUCCESS);
    layoutIdToIndex.put(app.cylania.R.layout.acc_perfect_information_layout, LAYOUT_ACCPERFECTINFORMATIONLAYOUT);
    layoutIdToIndex.put(app.cylania.R.layout.activity_accept_shared_file, LAYOUT_ACTIVITYACCEPTSHAREDFILE);
    layoutIdToIndex.put(app.cylania.R.layout.activity_beginner_guidance, LAYOUT_ACTIVITYBEGINNERGUIDANCE);
    layoutIdToIndex.put(app.cylania.R.layout.activity_book_class_room, LAYOUT_ACTIVITYBOOKCLASSROOM);
    layoutIdToIndex.put(app.cylania.R.layout.activity_core_download, LAYOUT_ACTIVITYCOREDOWNLOAD);
    layoutIdToIndex.put(app.cylania.R.layout.activity_down_load, LAYOUT_ACTIVITYDOWNLOAD);
    layoutIdToIndex.put(app.cylania.R.layout.activity_equipment_detection, LAYOUT_ACTIVITYEQUIPMENTDETECTION);
    layoutIdToIndex.put(app.cylania.R.layout.activity_out_class_course_detail, LAYOUT_ACTIVITYOUTCLASSCOURSEDETAIL);
    layoutIdToIndex.put(app.cylania.R.layout.activity_quick_start_course, LAYOUT_ACTIVITYQUICKSTARTCOURSE);
    layoutIdToIndex.put(app.cylania.R.layout.activity_task_panel, LAYOUT_ACTIVITYTASKPANEL);
    layoutIdToIndex.put(app.cylania.R.layout.base_activity_success, LAYOUT_BASEACTIVITYSUCCESS);
    layoutIdToIndex.put(app.cylania.R.layout.base_inputmethod_view, LAYOUT_BASEINPUTMETHODVIEW);
    layoutIdToIndex.put(app.cylania.R.layout.base_no_net_layout, LAYOUT_BASENONETLAYOUT);
    layoutIdToIndex.put(app.cylania.R.layout.base_title_bar, LAYOUT_BASETITLEBAR);
    layoutIdToIndex.put(app.cylania.R.layout.cloud_video_playing_activity, LAYOUT_CLOUDVIDEOPLAYINGACTIVITY);
    layoutIdToIndex.put(app.cylania.R.layout.croom_activity, LAYOUT_CROOMACTIVITY);
    layoutIdToIndex.put(app.cylania.R.layout.dialog_bottom_sheet_share, LAYOUT_DIALOGBOTTOMSHEETSHARE);
    layoutIdToIndex.put(app.cylania.R.layout.dialog_cancel_task_confirm, LAYOUT_DIALOGCANCELTASKCONFIRM);
    // dialog_class_effect likewise has a single entry, index 46, that covers both its normal and
    // its large variant.
    layoutIdToIndex.put(app.cylania.R.layout.dialog_class_effect, LAYOUT_DIALOGCLASSEFFECT);
    layoutIdToIndex.put(app.cylania.R.layout.dialog_fragment_class_web_view, LAYOUT_DIALOGFRAGMENTCLASSWEBVIEW);
    layoutIdToIndex.put(app.cylania.R.layout.dialog_upload_file, LAYOUT_DIALOGUPLOADFILE);
    layoutIdToIndex.put(app.cylania.R.layout.float_window_audio_player_minimize, LAYOUT_FLOATWINDOWAUDIOPLAYERMINIMIZE);
    layoutIdToIndex.put(app.cylania.R.layout.float_window_audio_player_normal, LAYOUT_FLOATWINDOWAUDIOPLAYERNORMAL);
    layoutIdToIndex.put(app.cylania.R.layout.home_activity, LAYOUT_HOMEACTIVITY);
    layoutIdToIndex.put(app.cylania.R.layout.home_activity_sub_main_web, LAYOUT_HOMEACTIVITYSUBMAINWEB);
    layoutIdToIndex.put(app.cylania.R.layout.home_activity_work_space, LAYOUT_HOMEACTIVITYWORKSPACE);
    layoutIdToIndex.put(app.cylania.R.layout.home_fragment_cloud_storage, LAYOUT_HOMEFRAGMENTCLOUDSTORAGE);
    layoutIdToIndex.put(app.cylania.R.layout.home_fragment_course_ware, LAYOUT_HOMEFRAGMENTCOURSEWARE);
    layoutIdToIndex.put(app.cylania.R.layout.home_fragment_mine, LAYOUT_HOMEFRAGMENTMINE);
    layoutIdToIndex.put(app.cylania.R.layout.home_fragment_workspace, LAYOUT_HOMEFRAGMENTWORKSPACE);
    layoutIdToIndex.put(app.cylania.R.layout.home_workspace_browser, LAYOUT_HOMEWORKSPACEBROWSER);
    layoutIdToIndex.put(app.cylania.R.layout.home_workspace_cloud_web, LAYOUT_HOMEWORKSPACECLOUDWEB);
    layoutIdToIndex.put(app.cylania.R.layout.home_workspace_general_webview, LAYOUT_HOMEWORKSPACEGENERALWEBVIEW);
    layoutIdToIndex.put(app.cylania.R.layout.item_beginner_guidance_class, LAYOUT_ITEMBEGINNERGUIDANCECLASS);
    layoutIdToIndex.put(app.cylania.R.layout.item_beginner_guidance_identity, LAYOUT_ITEMBEGINNERGUIDANCEIDENTITY);
    layoutIdToIndex.put(app.cylania.R.layout.item_beginner_guidance_institution, LAYOUT_ITEMBEGINNERGUIDANCEINSTITUTION);
    layoutIdToIndex.put(app.cylania.R.layout.item_beginner_guidance_kown_source, LAYOUT_ITEMBEGINNERGUIDANCEKOWNSOURCE);
    layoutIdToIndex.put(app.cylania.R.layout.item_beginner_guidance_subject, LAYOUT_ITEMBEGINNERGUIDANCESUBJECT);
    layoutIdToIndex.put(app.cylania.R.layout.item_mine_menu_common, LAYOUT_ITEMMINEMENUCOMMON);
    layoutIdToIndex.put(app.cylania.R.layout.item_mine_menu_recommend, LAYOUT_ITEMMINEMENURECOMMEND);
    layoutIdToIndex.put(app.cylania.R.layout.item_share_item, LAYOUT_ITEMSHAREITEM);
    layoutIdToIndex.put(app.cylania.R.layout.layout_beginner_guidance_basic, LAYOUT_LAYOUTBEGINNERGUIDANCEBASIC);
    layoutIdToIndex.put(app.cylania.R.layout.layout_beginner_guidance_select_class, LAYOUT_LAYOUTBEGINNERGUIDANCESELECTCLASS);
    layoutIdToIndex.put(app.cylania.R.layout.layout_beginner_guidance_select_identity, LAYOUT_LAYOUTBEGINNERGUIDANCESELECTIDENTITY);
    layoutIdToIndex.put(app.cylania.R.layout.layout_beginner_guidance_select_school, LAYOUT_LAYOUTBEGINNERGUIDANCESELECTSCHOOL);
    layoutIdToIndex.put(app.cylania.R.layout.main_fragment, LAYOUT_MAINFRAGMENT);
    layoutIdToIndex.put(app.cylania.R.layout.main_view_editortext_create_item, LAYOUT_MAINVIEWEDITORTEXTCREATEITEM);
    layoutIdToIndex.put(app.cylania.R.layout.main_view_text_only_create_item, LAYOUT_MAINVIEWTEXTONLYCREATEITEM);
    layoutIdToIndex.put(app.cylania.R.layout.main_web_fragment, LAYOUT_MAINWEBFRAGMENT);
    layoutIdToIndex.put(app.cylania.R.layout.schedule_fragment, LAYOUT_SCHEDULEFRAGMENT);
    layoutIdToIndex.put(app.cylania.R.layout.tem_home_activity, LAYOUT_TEMHOMEACTIVITY);
    layoutIdToIndex.put(app.cylania.R.layout.test_activity_switch_env, LAYOUT_TESTACTIVITYSWITCHENV);
    layoutIdToIndex.put(app.cylania.R.layout.vclass_activity_retry, LAYOUT_VCLASSACTIVITYRETRY);
    // vclass_answer_pen_tools_layout gets index 81, the first layout above 50 with a large
    // variant. As with every entry, one resource id maps to one index, whatever variants exist.
    layoutIdToIndex.put(app.cylania.R.layout.vclass_answer_pen_tools_layout, LAYOUT_VCLASSANSWERPENTOOLSLAYOUT);
    layoutIdToIndex.put(app.cylania.R.layout.vclass_answer_text_tools_layout, LAYOUT_VCLASSANSWERTEXTTOOLSLAYOUT);
    layoutIdToIndex.put(app.cylania.R.layout.vclass_around_model_activity, LAYOUT_VCLASSAROUNDMODELACTIVITY);
    layoutIdToIndex.put(app.cylania.R.layout.vclass_dialog_setting_layout, LAYOUT_VCLASSDIALOGSETTINGLAYOUT);
    layoutIdToIndex.put(app.cylania.R.layout.vclass_fragment, LAYOUT_VCLASSFRAGMENT);
    layoutIdToIndex.put(app.cylania.R.layout.vclass_item_pen_color_view, LAYOUT_VCLASSITEMPENCOLORVIEW);
    layoutIdToIndex.put(app.cylania.R.layout.vclass_item_tools, LAYOUT_VCLASSITEMTOOLS);
    layoutIdToIndex.put(app.cylania.R.layout.vclass_item_watermark, LAYOUT_VCLASSITEMWATERMARK);
    layoutIdToIndex.put(app.cylania.R.layout.vclass_view_fixeditem_layout, LAYOUT_VCLASSVIEWFIXEDITEMLAYOUT);
    layoutIdToIndex.put(app.cylania.R.layout.vclass_view_fixeditem_onlytext_layout, LAYOUT_VCLASSVIEWFIXEDITEMONLYTEXTLAYOUT);
    layoutIdToIndex.put(app.cylania.R.layout.vclass_view_gift_layout, LAYOUT_VCLASSVIEWGIFTLAYOUT);
    layoutIdToIndex.put(app.cylania.R.layout.vclass_view_giftlist_item, LAYOUT_VCLASSVIEWGIFTLISTITEM);
    layoutIdToIndex.put(app.cylania.R.layout.vclass_view_giftsendlist_item, LAYOUT_VCLASSVIEWGIFTSENDLISTITEM);
    layoutIdToIndex.put(app.cylania.R.layout.vclass_view_giftsendlist_top, LAYOUT_VCLASSVIEWGIFTSENDLISTTOP);
    layoutIdToIndex.put(app.cylania.R.layout.view_base_course, LAYOUT_VIEWBASECOURSE);
    layoutIdToIndex.put(app.cylania.R.layout.view_camera_option, LAYOUT_VIEWCAMERAOPTION);
    layoutIdToIndex.put(app.cylania.R.layout.view_courseware_connect_failure, LAYOUT_VIEWCOURSEWARECONNECTFAILURE);
    layoutIdToIndex.put(app.cylania.R.layout.view_courseware_option, LAYOUT_VIEWCOURSEWAREOPTION);
    layoutIdToIndex.put(app.cylania.R.layout.view_detect_result, LAYOUT_VIEWDETECTRESULT);
    layoutIdToIndex.put(app.cylania.R.layout.view_device_detection_head, LAYOUT_VIEWDEVICEDETECTIONHEAD);
    layoutIdToIndex.put(app.cylania.R.layout.view_device_option, LAYOUT_VIEWDEVICEOPTION);
    layoutIdToIndex.put(app.cylania.R.layout.view_geometry, LAYOUT_VIEWGEOMETRY);
    layoutIdToIndex.put(app.cylania.R.layout.view_mic_option, LAYOUT_VIEWMICOPTION);
    layoutIdToIndex.put(app.cylania.R.layout.view_min_window_layout, LAYOUT_VIEWMINWINDOWLAYOUT);
    layoutIdToIndex.put(app.cylania.R.layout.view_net_option, LAYOUT_VIEWNETOPTION);
    layoutIdToIndex.put(app.cylania.R.layout.view_open_mic_layout, LAYOUT_VIEWOPENMICLAYOUT);
    layoutIdToIndex.put(app.cylania.R.layout.view_out_class_preview, LAYOUT_VIEWOUTCLASSPREVIEW);
    layoutIdToIndex.put(app.cylania.R.layout.view_select_course_duration, LAYOUT_VIEWSELECTCOURSEDURATION);
    layoutIdToIndex.put(app.cylania.R.layout.view_select_course_people_count, LAYOUT_VIEWSELECTCOURSEPEOPLECOUNT);
    layoutIdToIndex.put(app.cylania.R.layout.view_select_course_time, LAYOUT_VIEWSELECTCOURSETIME);
    layoutIdToIndex.put(app.cylania.R.layout.view_speaker_option, LAYOUT_VIEWSPEAKEROPTION);
    layoutIdToIndex.put(app.cylania.R.layout.view_task_panel_toolbar, LAYOUT_VIEWTASKPANELTOOLBAR);
    // Entry for index 113. getDataBinder reaches its case through the second switch because 113 is
    // above 50.
    layoutIdToIndex.put(app.cylania.R.layout.acc_activity_change_language, LAYOUT_ACCACTIVITYCHANGELANGUAGE);
  }

  /**
   * Builds the binding for a single root view. The resource id becomes an index through
   * layoutIdToIndex, a non-null tag is required, and a switch on the index compares the tag with
   * the expected literal or literals. Checked case by case, every case either returns a new
   * binding or throws IllegalArgumentException, so no case falls into the next. Null comes back
   * only when layoutId is missing from the table. Example: R.layout.acc_activity_about_us gives
   * index 1, and a view tagged "layout/acc_activity_about_us_0" yields an
   * AccActivityAboutUsBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that was never put, such as a layout handled by another module's mapper, comes back as
    // 0 here because SparseIntArray.get defaults to 0.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    // Only registered layouts go further. For 0, the method skips every check and returns null at
    // the end, so a caller can move on to another mapper instead of failing.
    if(localizedLayoutId > 0) {
      // The root view's tag decides which variant was inflated. It is read once here and reused by
      // every comparison below.
      final Object tag = view.getTag();
      // A registered layout whose root has no tag stops here with a RuntimeException. As a result,
      // the IllegalArgumentException thrown inside the cases is only ever raised for a tag that is
      // present but wrong.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // First block of cases, for indexes 1 through 50.
      switch(localizedLayoutId) {
        // Index 1, traced. A view tagged "layout/acc_activity_about_us_0" returns the binding. A
        // view tagged "layout/acc_activity_contact_us_0" fails the equals test and reaches the
        // throw, whose message names acc_activity_about_us and shows the tag that was received.
        case  LAYOUT_ACCACTIVITYABOUTUS: {
          // The literal is the receiver of equals, so a tag of any type can be compared without a
          // cast. A tag that is not a String compares false and leads to the throw. The match is
          // exact and case-sensitive: a different suffix than "_0" also fails.
          if ("layout/acc_activity_about_us_0".equals(tag)) {
            return new AccActivityAboutUsBindingImpl(component, view);
          }
          // StringUtils2.prefixWith builds the message from the fixed text and the tag actually
          // found. A maintainer reading the error therefore sees both the layout expected and the
          // tag received.
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_about_us is invalid. Received: "));
        }
        case  LAYOUT_ACCACTIVITYACCOUNTANDSECURITY: {
          if ("layout/acc_activity_account_and_security_0".equals(tag)) {
            return new AccActivityAccountAndSecurityBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_account_and_security is invalid. Received: "));
        }
        case  LAYOUT_ACCACTIVITYCHECKUSERTYPE: {
          if ("layout/acc_activity_check_user_type_0".equals(tag)) {
            return new AccActivityCheckUserTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_check_user_type is invalid. Received: "));
        }
        case  LAYOUT_ACCACTIVITYCONTACTUS: {
          if ("layout/acc_activity_contact_us_0".equals(tag)) {
            return new AccActivityContactUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_contact_us is invalid. Received: "));
        }
        case  LAYOUT_ACCACTIVITYCREATEORGANIZATION: {
          if ("layout/acc_activity_create_organization_0".equals(tag)) {
            return new AccActivityCreateOrganizationBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_create_organization is invalid. Received: "));
        }
        case  LAYOUT_ACCACTIVITYDELETEACCOUNT: {
          if ("layout/acc_activity_delete_account_0".equals(tag)) {
            return new AccActivityDeleteAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_delete_account is invalid. Received: "));
        }
        case  LAYOUT_ACCACTIVITYFEEDBACK: {
          if ("layout/acc_activity_feedback_0".equals(tag)) {
            return new AccActivityFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_feedback is invalid. Received: "));
        }
        case  LAYOUT_ACCACTIVITYGENERALSETTINGS: {
          if ("layout/acc_activity_general_settings_0".equals(tag)) {
            return new AccActivityGeneralSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_general_settings is invalid. Received: "));
        }
        case  LAYOUT_ACCACTIVITYINVITATION: {
          if ("layout/acc_activity_invitation_0".equals(tag)) {
            return new AccActivityInvitationBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_invitation is invalid. Received: "));
        }
        case  LAYOUT_ACCACTIVITYJUMP: {
          if ("layout/acc_activity_jump_0".equals(tag)) {
            return new AccActivityJumpBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_jump is invalid. Received: "));
        }
        // Index 11 is the first case that accepts two tags. The "layout-large/" test comes first
        // here, but the two literals differ, so at most one can match and their order never
        // changes the result. Trace: "layout-large/acc_activity_login_0" returns
        // AccActivityLoginBindingLargeImpl, "layout/acc_activity_login_0" skips the first test and
        // returns AccActivityLoginBindingImpl, and any other tag throws.
        case  LAYOUT_ACCACTIVITYLOGIN: {
          // Matches only a view inflated from the large-screen resource of acc_activity_login.
          if ("layout-large/acc_activity_login_0".equals(tag)) {
            return new AccActivityLoginBindingLargeImpl(component, view);
          }
          // Reached only when the tag was not the large one. This test is the last chance to match
          // before the throw.
          if ("layout/acc_activity_login_0".equals(tag)) {
            return new AccActivityLoginBindingImpl(component, view);
          }
          // Thrown for any tag that matches neither variant, for example one with a "layout-land/"
          // prefix, since only the "layout" and "layout-large" variants are tested.
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_login is invalid. Received: "));
        }
        case  LAYOUT_ACCACTIVITYLOGINNEXT: {
          if ("layout/acc_activity_login_next_0".equals(tag)) {
            return new AccActivityLoginNextBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_login_next is invalid. Received: "));
        }
        case  LAYOUT_ACCACTIVITYMODIFYNICKNAME: {
          if ("layout/acc_activity_modify_nickname_0".equals(tag)) {
            return new AccActivityModifyNicknameBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_modify_nickname is invalid. Received: "));
        }
        case  LAYOUT_ACCACTIVITYMORE: {
          if ("layout/acc_activity_more_0".equals(tag)) {
            return new AccActivityMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_more is invalid. Received: "));
        }
        case  LAYOUT_ACCACTIVITYPPTPREVIEW: {
          if ("layout/acc_activity_pptpreview_0".equals(tag)) {
            return new AccActivityPptpreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_pptpreview is invalid. Received: "));
        }
        case  LAYOUT_ACCACTIVITYPRIVACYORSERVICE: {
          if ("layout/acc_activity_privacy_or_service_0".equals(tag)) {
            return new AccActivityPrivacyOrServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_privacy_or_service is invalid. Received: "));
        }
        case  LAYOUT_ACCACTIVITYREGISTER: {
          if ("layout/acc_activity_register_0".equals(tag)) {
            return new AccActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_register is invalid. Received: "));
        }
        case  LAYOUT_ACCACTIVITYSELECTCOUNTY: {
          if ("layout/acc_activity_select_county_0".equals(tag)) {
            return new AccActivitySelectCountyBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_select_county is invalid. Received: "));
        }
        case  LAYOUT_ACCACTIVITYTASKWEB: {
          if ("layout/acc_activity_task_web_0".equals(tag)) {
            return new AccActivityTaskWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_task_web is invalid. Received: "));
        }
        case  LAYOUT_ACCACTIVITYUSERINFO: {
          if ("layout/acc_activity_user_info_0".equals(tag)) {
            return new AccActivityUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_user_info is invalid. Received: "));
        }
        case  LAYOUT_ACCACTIVITYWEBVIEW: {
          if ("layout/acc_activity_web_view_0".equals(tag)) {
            return new AccActivityWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_web_view is invalid. Received: "));
        }
        case  LAYOUT_ACCAUTHENTICATIONFRAGMENT: {
          if ("layout/acc_authentication_fragment_0".equals(tag)) {
            return new AccAuthenticationFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_authentication_fragment is invalid. Received: "));
        }
        case  LAYOUT_ACCDEVICEDETECTIONLAYOUT: {
          if ("layout/acc_device_detection_layout_0".equals(tag)) {
            return new AccDeviceDetectionLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_device_detection_layout is invalid. Received: "));
        }
        case  LAYOUT_ACCFRAGMENTCOMMONPROBLEM: {
          if ("layout/acc_fragment_common_problem_0".equals(tag)) {
            return new AccFragmentCommonProblemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_fragment_common_problem is invalid. Received: "));
        }
        case  LAYOUT_ACCFRAGMENTHELPFEEDBACK: {
          if ("layout/acc_fragment_help_feedback_0".equals(tag)) {
            return new AccFragmentHelpFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_fragment_help_feedback is invalid. Received: "));
        }
        case  LAYOUT_ACCFRAGMENTUSERHELPMAIN: {
          if ("layout/acc_fragment_user_help_main_0".equals(tag)) {
            return new AccFragmentUserHelpMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_fragment_user_help_main is invalid. Received: "));
        }
        case  LAYOUT_ACCFRAGMENTUSERHELPSUBMITSUCCESS: {
          if ("layout/acc_fragment_user_help_submit_success_0".equals(tag)) {
            return new AccFragmentUserHelpSubmitSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_fragment_user_help_submit_success is invalid. Received: "));
        }
        case  LAYOUT_ACCPERFECTINFORMATIONLAYOUT: {
          if ("layout/acc_perfect_information_layout_0".equals(tag)) {
            return new AccPerfectInformationLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_perfect_information_layout is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYACCEPTSHAREDFILE: {
          if ("layout/activity_accept_shared_file_0".equals(tag)) {
            return new ActivityAcceptSharedFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for activity_accept_shared_file is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYBEGINNERGUIDANCE: {
          if ("layout/activity_beginner_guidance_0".equals(tag)) {
            return new ActivityBeginnerGuidanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for activity_beginner_guidance is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYBOOKCLASSROOM: {
          if ("layout/activity_book_class_room_0".equals(tag)) {
            return new ActivityBookClassRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for activity_book_class_room is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYCOREDOWNLOAD: {
          if ("layout/activity_core_download_0".equals(tag)) {
            return new ActivityCoreDownloadBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for activity_core_download is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYDOWNLOAD: {
          if ("layout/activity_down_load_0".equals(tag)) {
            return new ActivityDownLoadBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for activity_down_load is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYEQUIPMENTDETECTION: {
          if ("layout/activity_equipment_detection_0".equals(tag)) {
            return new ActivityEquipmentDetectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for activity_equipment_detection is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYOUTCLASSCOURSEDETAIL: {
          if ("layout/activity_out_class_course_detail_0".equals(tag)) {
            return new ActivityOutClassCourseDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for activity_out_class_course_detail is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYQUICKSTARTCOURSE: {
          if ("layout/activity_quick_start_course_0".equals(tag)) {
            return new ActivityQuickStartCourseBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for activity_quick_start_course is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYTASKPANEL: {
          if ("layout/activity_task_panel_0".equals(tag)) {
            return new ActivityTaskPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for activity_task_panel is invalid. Received: "));
        }
        case  LAYOUT_BASEACTIVITYSUCCESS: {
          if ("layout/base_activity_success_0".equals(tag)) {
            return new BaseActivitySuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for base_activity_success is invalid. Received: "));
        }
        case  LAYOUT_BASEINPUTMETHODVIEW: {
          if ("layout/base_inputmethod_view_0".equals(tag)) {
            return new BaseInputmethodViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for base_inputmethod_view is invalid. Received: "));
        }
        case  LAYOUT_BASENONETLAYOUT: {
          if ("layout/base_no_net_layout_0".equals(tag)) {
            return new BaseNoNetLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for base_no_net_layout is invalid. Received: "));
        }
        case  LAYOUT_BASETITLEBAR: {
          if ("layout/base_title_bar_0".equals(tag)) {
            return new BaseTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for base_title_bar is invalid. Received: "));
        }
        case  LAYOUT_CLOUDVIDEOPLAYINGACTIVITY: {
          if ("layout/cloud_video_playing_activity_0".equals(tag)) {
            return new CloudVideoPlayingActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for cloud_video_playing_activity is invalid. Received: "));
        }
        case  LAYOUT_CROOMACTIVITY: {
          if ("layout/croom_activity_0".equals(tag)) {
            return new CroomActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for croom_activity is invalid. Received: "));
        }
        case  LAYOUT_DIALOGBOTTOMSHEETSHARE: {
          if ("layout/dialog_bottom_sheet_share_0".equals(tag)) {
            return new DialogBottomSheetShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for dialog_bottom_sheet_share is invalid. Received: "));
        }
        case  LAYOUT_DIALOGCANCELTASKCONFIRM: {
          if ("layout/dialog_cancel_task_confirm_0".equals(tag)) {
            return new DialogCancelTaskConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for dialog_cancel_task_confirm is invalid. Received: "));
        }
        // Index 46 accepts two tags in the reverse order of the login case: the normal tag first,
        // then "layout-large/". The literals are distinct, so the outcome is the same either way.
        case  LAYOUT_DIALOGCLASSEFFECT: {
          if ("layout/dialog_class_effect_0".equals(tag)) {
            return new DialogClassEffectBindingImpl(component, view);
          }
          // A large-screen inflation of dialog_class_effect reaches this line after the normal
          // test fails, and yields DialogClassEffectBindingLargeImpl.
          if ("layout-large/dialog_class_effect_0".equals(tag)) {
            return new DialogClassEffectBindingLargeImpl(component, view);
          }
          // Reached only when neither the normal nor the large tag of dialog_class_effect matched.
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for dialog_class_effect is invalid. Received: "));
        }
        case  LAYOUT_DIALOGFRAGMENTCLASSWEBVIEW: {
          if ("layout/dialog_fragment_class_web_view_0".equals(tag)) {
            return new DialogFragmentClassWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for dialog_fragment_class_web_view is invalid. Received: "));
        }
        case  LAYOUT_DIALOGUPLOADFILE: {
          if ("layout/dialog_upload_file_0".equals(tag)) {
            return new DialogUploadFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for dialog_upload_file is invalid. Received: "));
        }
        case  LAYOUT_FLOATWINDOWAUDIOPLAYERMINIMIZE: {
          if ("layout/float_window_audio_player_minimize_0".equals(tag)) {
            return new FloatWindowAudioPlayerMinimizeBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for float_window_audio_player_minimize is invalid. Received: "));
        }
        // Index 50, the last case of the first block. Any larger index passes through this switch
        // untouched.
        case  LAYOUT_FLOATWINDOWAUDIOPLAYERNORMAL: {
          if ("layout/float_window_audio_player_normal_0".equals(tag)) {
            return new FloatWindowAudioPlayerNormalBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for float_window_audio_player_normal is invalid. Received: "));
        }
      }
      // Every case in the first switch returns or throws, so control reaches this line only when
      // the index matched none of 1 to 50. Since it is above 0, it is then between 51 and 113.
      // This test guards the second switch that handles those indexes.
      if(localizedLayoutId > 50) {
        // Second block of cases, for indexes 51 to 113. As in the first block, each case returns
        // or throws, so nothing falls through to the final return.
        switch(localizedLayoutId) {
          // Index 51, the first case of this block. It accepts only the plain "layout/" tag.
          case  LAYOUT_HOMEACTIVITY: {
            if ("layout/home_activity_0".equals(tag)) {
              return new HomeActivityBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for home_activity is invalid. Received: "));
          }
          case  LAYOUT_HOMEACTIVITYSUBMAINWEB: {
            if ("layout/home_activity_sub_main_web_0".equals(tag)) {
              return new HomeActivitySubMainWebBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for home_activity_sub_main_web is invalid. Received: "));
          }
          case  LAYOUT_HOMEACTIVITYWORKSPACE: {
            if ("layout/home_activity_work_space_0".equals(tag)) {
              return new HomeActivityWorkSpaceBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for home_activity_work_space is invalid. Received: "));
          }
          case  LAYOUT_HOMEFRAGMENTCLOUDSTORAGE: {
            if ("layout/home_fragment_cloud_storage_0".equals(tag)) {
              return new HomeFragmentCloudStorageBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for home_fragment_cloud_storage is invalid. Received: "));
          }
          case  LAYOUT_HOMEFRAGMENTCOURSEWARE: {
            if ("layout/home_fragment_course_ware_0".equals(tag)) {
              return new HomeFragmentCourseWareBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for home_fragment_course_ware is invalid. Received: "));
          }
          case  LAYOUT_HOMEFRAGMENTMINE: {
            if ("layout/home_fragment_mine_0".equals(tag)) {
              return new HomeFragmentMineBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for home_fragment_mine is invalid. Received: "));
          }
          case  LAYOUT_HOMEFRAGMENTWORKSPACE: {
            if ("layout/home_fragment_workspace_0".equals(tag)) {
              return new HomeFragmentWorkspaceBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for home_fragment_workspace is invalid. Received: "));
          }
          case  LAYOUT_HOMEWORKSPACEBROWSER: {
            if ("layout/home_workspace_browser_0".equals(tag)) {
              return new HomeWorkspaceBrowserBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for home_workspace_browser is invalid. Received: "));
          }
          case  LAYOUT_HOMEWORKSPACECLOUDWEB: {
            if ("layout/home_workspace_cloud_web_0".equals(tag)) {
              return new HomeWorkspaceCloudWebBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for home_workspace_cloud_web is invalid. Received: "));
          }
          case  LAYOUT_HOMEWORKSPACEGENERALWEBVIEW: {
            if ("layout/home_workspace_general_webview_0".equals(tag)) {
              return new HomeWorkspaceGeneralWebviewBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for home_workspace_general_webview is invalid. Received: "));
          }
          case  LAYOUT_ITEMBEGINNERGUIDANCECLASS: {
            if ("layout/item_beginner_guidance_class_0".equals(tag)) {
              return new ItemBeginnerGuidanceClassBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for item_beginner_guidance_class is invalid. Received: "));
          }
          case  LAYOUT_ITEMBEGINNERGUIDANCEIDENTITY: {
            if ("layout/item_beginner_guidance_identity_0".equals(tag)) {
              return new ItemBeginnerGuidanceIdentityBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for item_beginner_guidance_identity is invalid. Received: "));
          }
          case  LAYOUT_ITEMBEGINNERGUIDANCEINSTITUTION: {
            if ("layout/item_beginner_guidance_institution_0".equals(tag)) {
              return new ItemBeginnerGuidanceInstitutionBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for item_beginner_guidance_institution is invalid. Received: "));
          }
          case  LAYOUT_ITEMBEGINNERGUIDANCEKOWNSOURCE: {
            if ("layout/item_beginner_guidance_kown_source_0".equals(tag)) {
              return new ItemBeginnerGuidanceKownSourceBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for item_beginner_guidance_kown_source is invalid. Received: "));
          }
          case  LAYOUT_ITEMBEGINNERGUIDANCESUBJECT: {
            if ("layout/item_beginner_guidance_subject_0".equals(tag)) {
              return new ItemBeginnerGuidanceSubjectBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for item_beginner_guidance_subject is invalid. Received: "));
          }
          case  LAYOUT_ITEMMINEMENUCOMMON: {
            if ("layout/item_mine_menu_common_0".equals(tag)) {
              return new ItemMineMenuCommonBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for item_mine_menu_common is invalid. Received: "));
          }
          case  LAYOUT_ITEMMINEMENURECOMMEND: {
            if ("layout/item_mine_menu_recommend_0".equals(tag)) {
              return new ItemMineMenuRecommendBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for item_mine_menu_recommend is invalid. Received: "));
          }
          case  LAYOUT_ITEMSHAREITEM: {
            if ("layout/item_share_item_0".equals(tag)) {
              return new ItemShareItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for item_share_item is invalid. Received: "));
          }
          case  LAYOUT_LAYOUTBEGINNERGUIDANCEBASIC: {
            if ("layout/layout_beginner_guidance_basic_0".equals(tag)) {
              return new LayoutBeginnerGuidanceBasicBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for layout_beginner_guidance_basic is invalid. Received: "));
          }
          case  LAYOUT_LAYOUTBEGINNERGUIDANCESELECTCLASS: {
            if ("layout/layout_beginner_guidance_select_class_0".equals(tag)) {
              return new LayoutBeginnerGuidanceSelectClassBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for layout_beginner_guidance_select_class is invalid. Received: "));
          }
          case  LAYOUT_LAYOUTBEGINNERGUIDANCESELECTIDENTITY: {
            if ("layout/layout_beginner_guidance_select_identity_0".equals(tag)) {
              return new LayoutBeginnerGuidanceSelectIdentityBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for layout_beginner_guidance_select_identity is invalid. Received: "));
          }
          case  LAYOUT_LAYOUTBEGINNERGUIDANCESELECTSCHOOL: {
            if ("layout/layout_beginner_guidance_select_school_0".equals(tag)) {
              return new LayoutBeginnerGuidanceSelectSchoolBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for layout_beginner_guidance_select_school is invalid. Received: "));
          }
          case  LAYOUT_MAINFRAGMENT: {
            if ("layout/main_fragment_0".equals(tag)) {
              return new MainFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for main_fragment is invalid. Received: "));
          }
          case  LAYOUT_MAINVIEWEDITORTEXTCREATEITEM: {
            if ("layout/main_view_editortext_create_item_0".equals(tag)) {
              return new MainViewEditortextCreateItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for main_view_editortext_create_item is invalid. Received: "));
          }
          case  LAYOUT_MAINVIEWTEXTONLYCREATEITEM: {
            if ("layout/main_view_text_only_create_item_0".equals(tag)) {
              return new MainViewTextOnlyCreateItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for main_view_text_only_create_item is invalid. Received: "));
          }
          case  LAYOUT_MAINWEBFRAGMENT: {
            if ("layout/main_web_fragment_0".equals(tag)) {
              return new MainWebFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for main_web_fragment is invalid. Received: "));
          }
          case  LAYOUT_SCHEDULEFRAGMENT: {
            if ("layout/schedule_fragment_0".equals(tag)) {
              return new ScheduleFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for schedule_fragment is invalid. Received: "));
          }
          case  LAYOUT_TEMHOMEACTIVITY: {
            if ("layout/tem_home_activity_0".equals(tag)) {
              return new TemHomeActivityBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for tem_home_activity is invalid. Received: "));
          }
          case  LAYOUT_TESTACTIVITYSWITCHENV: {
            if ("layout/test_activity_switch_env_0".equals(tag)) {
              return new TestActivitySwitchEnvBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for test_activity_switch_env is invalid. Received: "));
          }
          case  LAYOUT_VCLASSACTIVITYRETRY: {
            if ("layout/vclass_activity_retry_0".equals(tag)) {
              return new VclassActivityRetryBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for vclass_activity_retry is invalid. Received: "));
          }
          // Index 81 accepts two tags, with the large one tested first. Trace:
          // "layout-large/vclass_answer_pen_tools_layout_0" returns
          // VclassAnswerPenToolsLayoutBindingLargeImpl; "layout/vclass_answer_pen_tools_layout_0"
          // returns the normal Impl.
          case  LAYOUT_VCLASSANSWERPENTOOLSLAYOUT: {
            // Matches only the large-screen variant of vclass_answer_pen_tools_layout.
            if ("layout-large/vclass_answer_pen_tools_layout_0".equals(tag)) {
              return new VclassAnswerPenToolsLayoutBindingLargeImpl(component, view);
            }
            // Tested only after the large tag failed.
            if ("layout/vclass_answer_pen_tools_layout_0".equals(tag)) {
              return new VclassAnswerPenToolsLayoutBindingImpl(component, view);
            }
            // Reached when the tag matches neither pen tools variant.
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for vclass_answer_pen_tools_layout is invalid. Received: "));
          }
          case  LAYOUT_VCLASSANSWERTEXTTOOLSLAYOUT: {
            if ("layout/vclass_answer_text_tools_layout_0".equals(tag)) {
              return new VclassAnswerTextToolsLayoutBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for vclass_answer_text_tools_layout is invalid. Received: "));
          }
          case  LAYOUT_VCLASSAROUNDMODELACTIVITY: {
            if ("layout/vclass_around_model_activity_0".equals(tag)) {
              return new VclassAroundModelActivityBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for vclass_around_model_activity is invalid. Received: "));
          }
          // Index 84 also has two variants, large first. A tag from another layout set on this
          // view still throws, because both literals name vclass_dialog_setting_layout.
          case  LAYOUT_VCLASSDIALOGSETTINGLAYOUT: {
            if ("layout-large/vclass_dialog_setting_layout_0".equals(tag)) {
              return new VclassDialogSettingLayoutBindingLargeImpl(component, view);
            }
            if ("layout/vclass_dialog_setting_layout_0".equals(tag)) {
              return new VclassDialogSettingLayoutBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for vclass_dialog_setting_layout is invalid. Received: "));
          }
          case  LAYOUT_VCLASSFRAGMENT: {
            if ("layout/vclass_fragment_0".equals(tag)) {
              return new VclassFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for vclass_fragment is invalid. Received: "));
          }
          // Index 86 accepts two tags, with the normal one tested first. A "layout-large/" tag
          // therefore costs one failed comparison before it matches.
          case  LAYOUT_VCLASSITEMPENCOLORVIEW: {
            if ("layout/vclass_item_pen_color_view_0".equals(tag)) {
              return new VclassItemPenColorViewBindingImpl(component, view);
            }
            // The large variant of vclass_item_pen_color_view yields
            // VclassItemPenColorViewBindingLargeImpl.
            if ("layout-large/vclass_item_pen_color_view_0".equals(tag)) {
              return new VclassItemPenColorViewBindingLargeImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for vclass_item_pen_color_view is invalid. Received: "));
          }
          // Index 87 accepts two tags, normal first: "layout/vclass_item_tools_0" gives
          // VclassItemToolsBindingImpl and "layout-large/vclass_item_tools_0" gives
          // VclassItemToolsBindingLargeImpl.
          case  LAYOUT_VCLASSITEMTOOLS: {
            if ("layout/vclass_item_tools_0".equals(tag)) {
              return new VclassItemToolsBindingImpl(component, view);
            }
            if ("layout-large/vclass_item_tools_0".equals(tag)) {
              return new VclassItemToolsBindingLargeImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for vclass_item_tools is invalid. Received: "));
          }
          case  LAYOUT_VCLASSITEMWATERMARK: {
            if ("layout/vclass_item_watermark_0".equals(tag)) {
              return new VclassItemWatermarkBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for vclass_item_watermark is invalid. Received: "));
          }
          // Index 89 accepts two tags, normal first, choosing between
          // VclassViewFixeditemLayoutBindingImpl and its LargeImpl.
          case  LAYOUT_VCLASSVIEWFIXEDITEMLAYOUT: {
            if ("layout/vclass_view_fixeditem_layout_0".equals(tag)) {
              return new VclassViewFixeditemLayoutBindingImpl(component, view);
            }
            if ("layout-large/vclass_view_fixeditem_layout_0".equals(tag)) {
              return new VclassViewFixeditemLayoutBindingLargeImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for vclass_view_fixeditem_layout is invalid. Received: "));
          }
          // Index 90 accepts two tags, large first. The result is the same as with the other
          // order, since only one literal can equal the tag.
          case  LAYOUT_VCLASSVIEWFIXEDITEMONLYTEXTLAYOUT: {
            if ("layout-large/vclass_view_fixeditem_onlytext_layout_0".equals(tag)) {
              return new VclassViewFixeditemOnlytextLayoutBindingLargeImpl(component, view);
            }
            if ("layout/vclass_view_fixeditem_onlytext_layout_0".equals(tag)) {
              return new VclassViewFixeditemOnlytextLayoutBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for vclass_view_fixeditem_onlytext_layout is invalid. Received: "));
          }
          // Index 91 accepts two tags, normal first, for vclass_view_gift_layout.
          case  LAYOUT_VCLASSVIEWGIFTLAYOUT: {
            if ("layout/vclass_view_gift_layout_0".equals(tag)) {
              return new VclassViewGiftLayoutBindingImpl(component, view);
            }
            if ("layout-large/vclass_view_gift_layout_0".equals(tag)) {
              return new VclassViewGiftLayoutBindingLargeImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for vclass_view_gift_layout is invalid. Received: "));
          }
          // Index 92 accepts two tags, large first, for vclass_view_giftlist_item.
          case  LAYOUT_VCLASSVIEWGIFTLISTITEM: {
            if ("layout-large/vclass_view_giftlist_item_0".equals(tag)) {
              return new VclassViewGiftlistItemBindingLargeImpl(component, view);
            }
            if ("layout/vclass_view_giftlist_item_0".equals(tag)) {
              return new VclassViewGiftlistItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for vclass_view_giftlist_item is invalid. Received: "));
          }
          // Index 93 accepts two tags, large first, for vclass_view_giftsendlist_item.
          case  LAYOUT_VCLASSVIEWGIFTSENDLISTITEM: {
            if ("layout-large/vclass_view_giftsendlist_item_0".equals(tag)) {
              return new VclassViewGiftsendlistItemBindingLargeImpl(component, view);
            }
            if ("layout/vclass_view_giftsendlist_item_0".equals(tag)) {
              return new VclassViewGiftsendlistItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for vclass_view_giftsendlist_item is invalid. Received: "));
          }
          // Index 94 accepts two tags, normal first, for vclass_view_giftsendlist_top.
          case  LAYOUT_VCLASSVIEWGIFTSENDLISTTOP: {
            if ("layout/vclass_view_giftsendlist_top_0".equals(tag)) {
              return new VclassViewGiftsendlistTopBindingImpl(component, view);
            }
            if ("layout-large/vclass_view_giftsendlist_top_0".equals(tag)) {
              return new VclassViewGiftsendlistTopBindingLargeImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for vclass_view_giftsendlist_top is invalid. Received: "));
          }
          case  LAYOUT_VIEWBASECOURSE: {
            if ("layout/view_base_course_0".equals(tag)) {
              return new ViewBaseCourseBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for view_base_course is invalid. Received: "));
          }
          // Index 96 accepts two tags, large first. "layout-large/view_camera_option_0" gives
          // ViewCameraOptionBindingLargeImpl; the plain tag gives ViewCameraOptionBindingImpl.
          case  LAYOUT_VIEWCAMERAOPTION: {
            if ("layout-large/view_camera_option_0".equals(tag)) {
              return new ViewCameraOptionBindingLargeImpl(component, view);
            }
            if ("layout/view_camera_option_0".equals(tag)) {
              return new ViewCameraOptionBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for view_camera_option is invalid. Received: "));
          }
          case  LAYOUT_VIEWCOURSEWARECONNECTFAILURE: {
            if ("layout/view_courseware_connect_failure_0".equals(tag)) {
              return new ViewCoursewareConnectFailureBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for view_courseware_connect_failure is invalid. Received: "));
          }
          case  LAYOUT_VIEWCOURSEWAREOPTION: {
            if ("layout/view_courseware_option_0".equals(tag)) {
              return new ViewCoursewareOptionBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for view_courseware_option is invalid. Received: "));
          }
          case  LAYOUT_VIEWDETECTRESULT: {
            if ("layout/view_detect_result_0".equals(tag)) {
              return new ViewDetectResultBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for view_detect_result is invalid. Received: "));
          }
          case  LAYOUT_VIEWDEVICEDETECTIONHEAD: {
            if ("layout/view_device_detection_head_0".equals(tag)) {
              return new ViewDeviceDetectionHeadBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for view_device_detection_head is invalid. Received: "));
          }
          case  LAYOUT_VIEWDEVICEOPTION: {
            if ("layout/view_device_option_0".equals(tag)) {
              return new ViewDeviceOptionBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for view_device_option is invalid. Received: "));
          }
          case  LAYOUT_VIEWGEOMETRY: {
            if ("layout/view_geometry_0".equals(tag)) {
              return new ViewGeometryBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for view_geometry is invalid. Received: "));
          }
          case  LAYOUT_VIEWMICOPTION: {
            if ("layout/view_mic_option_0".equals(tag)) {
              return new ViewMicOptionBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for view_mic_option is invalid. Received: "));
          }
          // Index 104 accepts two tags, normal first, for view_min_window_layout.
          case  LAYOUT_VIEWMINWINDOWLAYOUT: {
            if ("layout/view_min_window_layout_0".equals(tag)) {
              return new ViewMinWindowLayoutBindingImpl(component, view);
            }
            // Large variant of view_min_window_layout, tested after the normal tag failed.
            if ("layout-large/view_min_window_layout_0".equals(tag)) {
              return new ViewMinWindowLayoutBindingLargeImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for view_min_window_layout is invalid. Received: "));
          }
          case  LAYOUT_VIEWNETOPTION: {
            if ("layout/view_net_option_0".equals(tag)) {
              return new ViewNetOptionBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for view_net_option is invalid. Received: "));
          }
          // Index 106 accepts two tags, normal first, for view_open_mic_layout. Any other tag ends
          // in the throw below.
          case  LAYOUT_VIEWOPENMICLAYOUT: {
            if ("layout/view_open_mic_layout_0".equals(tag)) {
              return new ViewOpenMicLayoutBindingImpl(component, view);
            }
            if ("layout-large/view_open_mic_layout_0".equals(tag)) {
              return new ViewOpenMicLayoutBindingLargeImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for view_open_mic_layout is invalid. Received: "));
          }
          case  LAYOUT_VIEWOUTCLASSPREVIEW: {
            if ("layout/view_out_class_preview_0".equals(tag)) {
              return new ViewOutClassPreviewBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for view_out_class_preview is invalid. Received: "));
          }
          case  LAYOUT_VIEWSELECTCOURSEDURATION: {
            if ("layout/view_select_course_duration_0".equals(tag)) {
              return new ViewSelectCourseDurationBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for view_select_course_duration is invalid. Received: "));
          }
          case  LAYOUT_VIEWSELECTCOURSEPEOPLECOUNT: {
            if ("layout/view_select_course_people_count_0".equals(tag)) {
              return new ViewSelectCoursePeopleCountBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for view_select_course_people_count is invalid. Received: "));
          }
          case  LAYOUT_VIEWSELECTCOURSETIME: {
            if ("layout/view_select_course_time_0".equals(tag)) {
              return new ViewSelectCourseTimeBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for view_select_course_time is invalid. Received: "));
          }
          case  LAYOUT_VIEWSPEAKEROPTION: {
            if ("layout/view_speaker_option_0".equals(tag)) {
              return new ViewSpeakerOptionBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for view_speaker_option is invalid. Received: "));
          }
          // Index 112, the last of the alphabetical run. It accepts only the plain "layout/" tag.
          case  LAYOUT_VIEWTASKPANELTOOLBAR: {
            if ("layout/view_task_panel_toolbar_0".equals(tag)) {
              return new ViewTaskPanelToolbarBindingImpl(component, view);
            }
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for view_task_panel_toolbar is invalid. Received: "));
          }
          // Index 113, the final case of the second switch.
          case  LAYOUT_ACCACTIVITYCHANGELANGUAGE: {
            if ("layout/acc_activity_change_language_0".equals(tag)) {
              // Unlike every other case, this one does not construct an Impl class from component
              // and view. It calls the static AccActivityChangeLanguageBinding.bind on the view,
              // so the component argument plays no part for this layout.
              return app.cylania.databinding.AccActivityChangeLanguageBinding.bind(view);
            }
            // Same failure path as every other case: the tag was present but not
            // "layout/acc_activity_change_language_0".
            throw new IllegalArgumentException(StringUtils2.prefixWith(tag, "The tag for acc_activity_change_language is invalid. Received: "));
          }
        }
      }
    }
    // Reached only when layoutId had no entry in the table, because every registered index ends in
    // a return or a throw above. Null tells the caller this mapper does not handle the layout.
    return null;
  }

  /**
   * Overload for layouts whose root is several views. After the null-or-empty check it reads only
   * the tag of views[0]. It never matches an index to a binding, so every call that does not throw
   * returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps views[0] below in
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in the single-view overload: an unregistered id gives 0.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    // The tag check below applies only to registered layouts; an unregistered id goes straight to
    // the null return.
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are never examined.
      final Object tag = views[0].getTag();
      // A registered layout whose first view has no tag fails here with the same RuntimeException
      // as the single-view overload.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Whether the id was unregistered or the first view had a tag, the result here is null.
    return null;
  }

  /**
   * Reverse lookup from a tag string to a layout resource id, with 0 meaning unknown. Example: a
   * null tag gives 0 at once, a tag held in LayoutKeyMap.layoutIdsByKey gives its stored id, and
   * any other tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns early, so the map is never queried with a null key.
    if (tag == null) {
      return 0;
    }
    // Values come out as Object and are cast to Integer. A stored value of another type would make
    // this cast throw ClassCastException.
    Integer tmpVal = (Integer) LayoutKeyMap.layoutIdsByKey.get(tag);
    // A missing key gives 0, matching the convention that 0 means "not registered" in
    // layoutIdToIndex. A present value is unboxed to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding-variable id to its name through BrIdNames.namesById, with no fallback of its
   * own. Whatever that table yields for localId, including its answer for an id it lacks, is
   * passed straight back.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The table is read on every call; nothing is cached in this class.
    String tmpVal = BrIdNames.namesById.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of the modules these layouts depend on, so the data binding library can also
   * consult them for layouts and ids this class does not cover. A new list with new mapper
   * instances is built on every call, so a caller can keep or change the list without affecting
   * later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Starting capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Mapper of the androidx data binding base adapters library, added first.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Mapper of the com.drake.brv library, added second. The list keeps the order in which the
    // mappers were added.
    result.add(new com.drake.brv.DataBinderMapperImpl());
    // Always returns exactly these two entries.
    return result;
  }
}

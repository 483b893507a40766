/*
 * Builds one static lookup table that maps string keys such as "layout/home_activity_0" to the
 * matching R.layout id, and fills it once while the class is initialized. Calls alternate between
 * ReportUtils.putPair, which takes two ids and two keys at once, and direct HashMap.put calls that
 * add one key at a time. Several layouts are registered twice, under a "layout/" key and a
 * "layout-large/" key that both resolve to the same id. Nothing in this class reads the map; other
 * code looks ids up through the public field.
 */
package app.cylania;

import java.util.HashMap;

import unnamed.ReportUtils;

/**
 * Declared abstract and given only a static field and a static initializer, so it cannot be
 * created with new and serves only as a holder for the map.
 */
public abstract class LayoutKeyMap {
    /**
     * Raw HashMap: the keys put in below are Strings and the values are Integers, but callers get
     * Object back from get and must cast it. A key that was never registered, for example a
     * "layout-large/" key for a layout that only has a "layout/" key, returns null.
     */
    public static final HashMap layoutIdsByKey;

    static {
        // 127 is only a starting size: HashMap rounds it up to a 128-bucket table, and with the
        // default load factor of 0.75 the table grows once it holds more than 96 entries (128 ×
        // 0.75 = 96).
        layoutIdsByKey = new HashMap<>(127);
        // The local name points at the same map object as the field, so every put below writes
        // into the static map. The JVM runs this block once, during class initialization, before
        // other code can read the field, so readers see the map already filled.
        HashMap hashMap = layoutIdsByKey;
        // each putPair call registers two layout ids under their keys
        ReportUtils.putPair(R.layout.acc_activity_about_us, hashMap, "layout/acc_activity_about_us_0",
                R.layout.acc_activity_account_and_security, "layout/acc_activity_account_and_security_0");
        // Each putPair call uses the same argument order: the first id, then the map, then the
        // first id's key, then the second id followed by its key. Every key therefore sits right
        // after the id it belongs to.
        ReportUtils.putPair(R.layout.acc_activity_check_user_type, hashMap, "layout/acc_activity_check_user_type_0",
                R.layout.acc_activity_contact_us, "layout/acc_activity_contact_us_0");
        ReportUtils.putPair(R.layout.acc_activity_create_organization, hashMap, "layout/acc_activity_create_organization_0",
                R.layout.acc_activity_delete_account, "layout/acc_activity_delete_account_0");
        ReportUtils.putPair(R.layout.acc_activity_feedback, hashMap, "layout/acc_activity_feedback_0",
                R.layout.acc_activity_general_settings, "layout/acc_activity_general_settings_0");
        ReportUtils.putPair(R.layout.acc_activity_invitation, hashMap, "layout/acc_activity_invitation_0",
                R.layout.acc_activity_jump, "layout/acc_activity_jump_0");
        // The login layout has two keys. Because "layout-large/..." and "layout/..." are different
        // strings, the second put adds a new entry instead of replacing the first one, and both
        // entries lead to the same id.
        hashMap.put("layout-large/acc_activity_login_0", R.layout.acc_activity_login);
        hashMap.put("layout/acc_activity_login_0", R.layout.acc_activity_login);
        // login_next and modify_nickname get only a "layout/" key, so a lookup under
        // "layout-large/" for either of them returns null.
        hashMap.put("layout/acc_activity_login_next_0", R.layout.acc_activity_login_next);
        hashMap.put("layout/acc_activity_modify_nickname_0", R.layout.acc_activity_modify_nickname);
        ReportUtils.putPair(R.layout.acc_activity_more, hashMap, "layout/acc_activity_more_0",
                R.layout.acc_activity_pptpreview, "layout/acc_activity_pptpreview_0");
        ReportUtils.putPair(R.layout.acc_activity_privacy_or_service, hashMap, "layout/acc_activity_privacy_or_service_0",
                R.layout.acc_activity_register, "layout/acc_activity_register_0");
        ReportUtils.putPair(R.layout.acc_activity_select_county, hashMap, "layout/acc_activity_select_county_0",
                R.layout.acc_activity_task_web, "layout/acc_activity_task_web_0");
        ReportUtils.putPair(R.layout.acc_activity_user_info, hashMap, "layout/acc_activity_user_info_0",
                R.layout.acc_activity_web_view, "layout/acc_activity_web_view_0");
        ReportUtils.putPair(R.layout.acc_authentication_fragment, hashMap, "layout/acc_authentication_fragment_0",
                R.layout.acc_device_detection_layout, "layout/acc_device_detection_layout_0");
        ReportUtils.putPair(R.layout.acc_fragment_common_problem, hashMap, "layout/acc_fragment_common_problem_0",
                R.layout.acc_fragment_help_feedback, "layout/acc_fragment_help_feedback_0");
        ReportUtils.putPair(R.layout.acc_fragment_user_help_main, hashMap, "layout/acc_fragment_user_help_main_0",
                R.layout.acc_fragment_user_help_submit_success, "layout/acc_fragment_user_help_submit_success_0");
        ReportUtils.putPair(R.layout.acc_perfect_information_layout, hashMap, "layout/acc_perfect_information_layout_0",
                R.layout.activity_accept_shared_file, "layout/activity_accept_shared_file_0");
        ReportUtils.putPair(R.layout.activity_beginner_guidance, hashMap, "layout/activity_beginner_guidance_0",
                R.layout.activity_book_class_room, "layout/activity_book_class_room_0");
        ReportUtils.putPair(R.layout.activity_core_download, hashMap, "layout/activity_core_download_0",
                R.layout.activity_down_load, "layout/activity_down_load_0");
        ReportUtils.putPair(R.layout.activity_equipment_detection, hashMap, "layout/activity_equipment_detection_0",
                R.layout.activity_out_class_course_detail, "layout/activity_out_class_course_detail_0");
        ReportUtils.putPair(R.layout.activity_quick_start_course, hashMap, "layout/activity_quick_start_course_0",
                R.layout.activity_task_panel, "layout/activity_task_panel_0");
        ReportUtils.putPair(R.layout.base_activity_success, hashMap, "layout/base_activity_success_0",
                R.layout.base_inputmethod_view, "layout/base_inputmethod_view_0");
        ReportUtils.putPair(R.layout.base_no_net_layout, hashMap, "layout/base_no_net_layout_0",
                R.layout.base_title_bar, "layout/base_title_bar_0");
        ReportUtils.putPair(R.layout.cloud_video_playing_activity, hashMap, "layout/cloud_video_playing_activity_0",
                R.layout.croom_activity, "layout/croom_activity_0");
        ReportUtils.putPair(R.layout.dialog_bottom_sheet_share, hashMap, "layout/dialog_bottom_sheet_share_0",
                R.layout.dialog_cancel_task_confirm, "layout/dialog_cancel_task_confirm_0");
        // The id is read into a local once so the two puts below store the same Integer object
        // under both keys. The order of the two puts does not matter, because the keys differ and
        // a HashMap lookup does not depend on insertion order.
        Integer dialogClassEffect = R.layout.dialog_class_effect;
        hashMap.put("layout/dialog_class_effect_0", dialogClassEffect);
        hashMap.put("layout-large/dialog_class_effect_0", dialogClassEffect);
        // dialog_fragment_class_web_view and dialog_upload_file are registered only under the
        // plain "layout/" prefix.
        hashMap.put("layout/dialog_fragment_class_web_view_0", R.layout.dialog_fragment_class_web_view);
        hashMap.put("layout/dialog_upload_file_0", R.layout.dialog_upload_file);
        ReportUtils.putPair(R.layout.float_window_audio_player_minimize, hashMap, "layout/float_window_audio_player_minimize_0",
                R.layout.float_window_audio_player_normal, "layout/float_window_audio_player_normal_0");
        ReportUtils.putPair(R.layout.home_activity, hashMap, "layout/home_activity_0",
                R.layout.home_activity_sub_main_web, "layout/home_activity_sub_main_web_0");
        ReportUtils.putPair(R.layout.home_activity_work_space, hashMap, "layout/home_activity_work_space_0",
                R.layout.home_fragment_cloud_storage, "layout/home_fragment_cloud_storage_0");
        ReportUtils.putPair(R.layout.home_fragment_course_ware, hashMap, "layout/home_fragment_course_ware_0",
                R.layout.home_fragment_mine, "layout/home_fragment_mine_0");
        ReportUtils.putPair(R.layout.home_fragment_workspace, hashMap, "layout/home_fragment_workspace_0",
                R.layout.home_workspace_browser, "layout/home_workspace_browser_0");
        ReportUtils.putPair(R.layout.home_workspace_cloud_web, hashMap, "layout/home_workspace_cloud_web_0",
                R.layout.home_workspace_general_webview, "layout/home_workspace_general_webview_0");
        ReportUtils.putPair(R.layout.item_beginner_guidance_class, hashMap, "layout/item_beginner_guidance_class_0",
                R.layout.item_beginner_guidance_identity, "layout/item_beginner_guidance_identity_0");
        ReportUtils.putPair(R.layout.item_beginner_guidance_institution, hashMap, "layout/item_beginner_guidance_institution_0",
                R.layout.item_beginner_guidance_kown_source, "layout/item_beginner_guidance_kown_source_0");
        ReportUtils.putPair(R.layout.item_beginner_guidance_subject, hashMap, "layout/item_beginner_guidance_subject_0",
                R.layout.item_mine_menu_common, "layout/item_mine_menu_common_0");
        ReportUtils.putPair(R.layout.item_mine_menu_recommend, hashMap, "layout/item_mine_menu_recommend_0",
                R.layout.item_share_item, "layout/item_share_item_0");
        ReportUtils.putPair(R.layout.layout_beginner_guidance_basic, hashMap, "layout/layout_beginner_guidance_basic_0",
                R.layout.layout_beginner_guidance_select_class, "layout/layout_beginner_guidance_select_class_0");
        ReportUtils.putPair(R.layout.layout_beginner_guidance_select_identity, hashMap, "layout/layout_beginner_guidance_select_identity_0",
                R.layout.layout_beginner_guidance_select_school, "layout/layout_beginner_guidance_select_school_0");
        ReportUtils.putPair(R.layout.main_fragment, hashMap, "layout/main_fragment_0",
                R.layout.main_view_editortext_create_item, "layout/main_view_editortext_create_item_0");
        ReportUtils.putPair(R.layout.main_view_text_only_create_item, hashMap, "layout/main_view_text_only_create_item_0",
                R.layout.main_web_fragment, "layout/main_web_fragment_0");
        ReportUtils.putPair(R.layout.schedule_fragment, hashMap, "layout/schedule_fragment_0",
                R.layout.tem_home_activity, "layout/tem_home_activity_0");
        ReportUtils.putPair(R.layout.test_activity_switch_env, hashMap, "layout/test_activity_switch_env_0",
                R.layout.vclass_activity_retry, "layout/vclass_activity_retry_0");
        // Same two-key pattern as above, with the "layout-large/" entry put first. Either order
        // gives the same map.
        Integer answerPenTools = R.layout.vclass_answer_pen_tools_layout;
        hashMap.put("layout-large/vclass_answer_pen_tools_layout_0", answerPenTools);
        hashMap.put("layout/vclass_answer_pen_tools_layout_0", answerPenTools);
        // The text tools layout and the around-model activity get only "layout/" keys, unlike the
        // pen tools layout above, which has both prefixes.
        hashMap.put("layout/vclass_answer_text_tools_layout_0", R.layout.vclass_answer_text_tools_layout);
        hashMap.put("layout/vclass_around_model_activity_0", R.layout.vclass_around_model_activity);
        // The setting dialog is registered under both prefixes, reusing one boxed id.
        Integer dialogSetting = R.layout.vclass_dialog_setting_layout;
        hashMap.put("layout-large/vclass_dialog_setting_layout_0", dialogSetting);
        hashMap.put("layout/vclass_dialog_setting_layout_0", dialogSetting);
        // vclass_fragment has only the plain key.
        hashMap.put("layout/vclass_fragment_0", R.layout.vclass_fragment);
        // The pen color item and the tools item each get both keys. A change to either id has to
        // go through its local so the two entries stay equal.
        Integer penColorView = R.layout.vclass_item_pen_color_view;
        hashMap.put("layout/vclass_item_pen_color_view_0", penColorView);
        hashMap.put("layout-large/vclass_item_pen_color_view_0", penColorView);
        Integer itemTools = R.layout.vclass_item_tools;
        hashMap.put("layout/vclass_item_tools_0", itemTools);
        hashMap.put("layout-large/vclass_item_tools_0", itemTools);
        // The watermark item is registered under "layout/" only.
        hashMap.put("layout/vclass_item_watermark_0", R.layout.vclass_item_watermark);
        // Both fixed-item layouts, the full one and the text-only one, are stored under both
        // prefixes, each through its own local.
        Integer fixedItem = R.layout.vclass_view_fixeditem_layout;
        hashMap.put("layout/vclass_view_fixeditem_layout_0", fixedItem);
        hashMap.put("layout-large/vclass_view_fixeditem_layout_0", fixedItem);
        Integer fixedItemOnlyText = R.layout.vclass_view_fixeditem_onlytext_layout;
        hashMap.put("layout-large/vclass_view_fixeditem_onlytext_layout_0", fixedItemOnlyText);
        hashMap.put("layout/vclass_view_fixeditem_onlytext_layout_0", fixedItemOnlyText);
        // All four gift-related layouts below (gift view, gift list item, send-list item,
        // send-list top) follow the same pattern: one local and two keys that differ only in the
        // "layout" or "layout-large" prefix.
        Integer giftLayout = R.layout.vclass_view_gift_layout;
        hashMap.put("layout/vclass_view_gift_layout_0", giftLayout);
        hashMap.put("layout-large/vclass_view_gift_layout_0", giftLayout);
        Integer giftListItem = R.layout.vclass_view_giftlist_item;
        hashMap.put("layout-large/vclass_view_giftlist_item_0", giftListItem);
        hashMap.put("layout/vclass_view_giftlist_item_0", giftListItem);
        Integer giftSendListItem = R.layout.vclass_view_giftsendlist_item;
        hashMap.put("layout-large/vclass_view_giftsendlist_item_0", giftSendListItem);
        hashMap.put("layout/vclass_view_giftsendlist_item_0", giftSendListItem);
        Integer giftSendListTop = R.layout.vclass_view_giftsendlist_top;
        hashMap.put("layout/vclass_view_giftsendlist_top_0", giftSendListTop);
        hashMap.put("layout-large/vclass_view_giftsendlist_top_0", giftSendListTop);
        // view_base_course has a "layout/" key only, so it has no large variant in the table.
        hashMap.put("layout/view_base_course_0", R.layout.view_base_course);
        // The camera option is one of the view_* layouts that also has a "layout-large/" key.
        Integer cameraOption = R.layout.view_camera_option;
        hashMap.put("layout-large/view_camera_option_0", cameraOption);
        hashMap.put("layout/view_camera_option_0", cameraOption);
        // The courseware failure view and the courseware option view each get a single plain key.
        hashMap.put("layout/view_courseware_connect_failure_0", R.layout.view_courseware_connect_failure);
        hashMap.put("layout/view_courseware_option_0", R.layout.view_courseware_option);
        // From here on, pairs of view_* layouts go back to being registered through putPair, using
        // the same argument order as earlier.
        ReportUtils.putPair(R.layout.view_detect_result, hashMap, "layout/view_detect_result_0",
                R.layout.view_device_detection_head, "layout/view_device_detection_head_0");
        ReportUtils.putPair(R.layout.view_device_option, hashMap, "layout/view_device_option_0",
                R.layout.view_geometry, "layout/view_geometry_0");
        // The mic option has only a plain key, while the min window layout below is stored under
        // both prefixes.
        hashMap.put("layout/view_mic_option_0", R.layout.view_mic_option);
        Integer minWindow = R.layout.view_min_window_layout;
        hashMap.put("layout/view_min_window_layout_0", minWindow);
        hashMap.put("layout-large/view_min_window_layout_0", minWindow);
        // The net option gets one plain key. The open mic layout after it gets both keys through a
        // shared local.
        hashMap.put("layout/view_net_option_0", R.layout.view_net_option);
        Integer openMic = R.layout.view_open_mic_layout;
        hashMap.put("layout/view_open_mic_layout_0", openMic);
        hashMap.put("layout-large/view_open_mic_layout_0", openMic);
        // The out-class preview and course duration views are single-key entries.
        hashMap.put("layout/view_out_class_preview_0", R.layout.view_out_class_preview);
        hashMap.put("layout/view_select_course_duration_0", R.layout.view_select_course_duration);
        // The people-count and time selectors for a course are added as one putPair call. Their
        // keys keep the same "_0" suffix as every other key in the table.
        ReportUtils.putPair(R.layout.view_select_course_people_count, hashMap, "layout/view_select_course_people_count_0",
                R.layout.view_select_course_time, "layout/view_select_course_time_0");
        // This is the last registration. Once the static block finishes, this class adds no
        // further keys, and the map holds every entry put above.
        ReportUtils.putPair(R.layout.view_speaker_option, hashMap, "layout/view_speaker_option_0",
                R.layout.view_task_panel_toolbar, "layout/view_task_panel_toolbar_0");
    }
}

package ai.velmerel.sdk;

public final class R {
    public static final class color {
        public static final int doodle_btn_border = 0x7f060137;
        public static final int doodle_btn_pressed_color = 0x7f060138;
    }
    public static final class dimen {
        public static final int androids_api27_config_minScalingSpan = 0x7f070060;
        public static final int doodle_btn_pen_size = 0x7f0700a0;
        public static final int doodle_btn_shape_size = 0x7f0700a1;
        public static final int doodle_margin = 0x7f0700a2;
        public static final int doodle_title_bar_height = 0x7f0700a3;
    }
    public static final class drawable {
        public static final int doodle_bar_background = 0x7f0801bf;
        public static final int doodle_bar_progress = 0x7f0801c0;
        public static final int doodle_btn_back = 0x7f0801c1;
        public static final int doodle_btn_effect_panel = 0x7f0801c2;
        public static final int doodle_btn_effect_rect_line = 0x7f0801c3;
        public static final int doodle_btn_effect_rect_pressed_black = 0x7f0801c4;
        public static final int doodle_btn_effect_round = 0x7f0801c5;
        public static final int doodle_btn_finish = 0x7f0801c6;
        public static final int doodle_hide_panel = 0x7f0801c7;
        public static final int doodle_hide_panel_pressed = 0x7f0801c8;
        public static final int doodle_ic_arrow = 0x7f0801c9;
        public static final int doodle_ic_clear = 0x7f0801ca;
        public static final int doodle_ic_copy = 0x7f0801cb;
        public static final int doodle_ic_eraser = 0x7f0801cc;
        public static final int doodle_ic_fill_circle = 0x7f0801cd;
        public static final int doodle_ic_fill_rect = 0x7f0801ce;
        public static final int doodle_ic_handwrite = 0x7f0801cf;
        public static final int doodle_ic_hollow_circle = 0x7f0801d0;
        public static final int doodle_ic_hollow_rect = 0x7f0801d1;
        public static final int doodle_ic_line = 0x7f0801d2;
        public static final int doodle_ic_mosaic = 0x7f0801d3;
        public static final int doodle_ic_move = 0x7f0801d4;
        public static final int doodle_ic_pen = 0x7f0801d5;
        public static final int doodle_ic_text = 0x7f0801d6;
        public static final int doodle_ic_texture = 0x7f0801d7;
        public static final int doodle_ic_undo_white = 0x7f0801d8;
        public static final int doodle_ic_zoomer = 0x7f0801d9;
        public static final int doodle_imageselector_image_selected = 0x7f0801da;
        public static final int doodle_imageselector_loading = 0x7f0801db;
        public static final int doodle_rotate = 0x7f0801dc;
        public static final int doodle_seekbar_bg = 0x7f0801dd;
        public static final int doodle_shader1 = 0x7f0801de;
        public static final int doodle_shader2 = 0x7f0801df;
        public static final int doodle_shader3 = 0x7f0801e0;
        public static final int doodle_shader4 = 0x7f0801e1;
        public static final int doodle_shader5 = 0x7f0801e2;
        public static final int doodle_shape_circle_normal = 0x7f0801e3;
        public static final int doodle_shape_circle_pressed = 0x7f0801e4;
        public static final int doodle_shape_rect_pressed_black = 0x7f0801e5;
        public static final int doodle_shape_rect_stroke_normal = 0x7f0801e6;
        public static final int doodle_shape_rect_stroke_pressed = 0x7f0801e7;
        public static final int doodle_thumb_normal = 0x7f0801e8;
        public static final int doodle_thumb_pressed = 0x7f0801e9;
        public static final int doodle_thumb_seekbarr = 0x7f0801ea;
    }
    public static final class string {
        public static final int doodle_app_name = 0x7f110207;
        public static final int doodle_bottom = 0x7f110208;
        public static final int doodle_cancel = 0x7f110209;
        public static final int doodle_cant_undo_after_clearing = 0x7f11020a;
        public static final int doodle_clear_screen = 0x7f11020b;
        public static final int doodle_edit = 0x7f11020c;
        public static final int doodle_edit_mode = 0x7f11020d;
        public static final int doodle_enter = 0x7f11020e;
        public static final int doodle_remove = 0x7f11020f;
        public static final int doodle_save = 0x7f110210;
        public static final int doodle_saving_picture = 0x7f110211;
        public static final int doodle_select_image = 0x7f110212;
        public static final int doodle_top = 0x7f110213;
    }
}

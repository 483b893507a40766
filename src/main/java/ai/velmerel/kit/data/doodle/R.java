package ai.velmerel.kit.data.doodle;

public final class R {
    public static final class color {
        public static final int doodle_btn_border = 0x7f060137;
        public static final int doodle_btn_pressed_color = 0x7f060138;
    }

    public static final class dimen {
        public static final int doodle_btn_pen_size = 0x7f0700a0;
        public static final int doodle_btn_shape_size = 0x7f0700a1;
        public static final int doodle_margin = 0x7f0700a2;
        public static final int doodle_title_bar_height = 0x7f0700a3;
        public static final int androids_api27_config_minScalingSpan = 0x7f070060;
    }

    public static final class drawable {
        public static final int geometry_close = 0x7f08024e;
        public static final int geometry_foot = 0x7f08024f;
        public static final int geometry_handle = 0x7f080250;
        public static final int geometry_lock = 0x7f080251;
        public static final int geometry_pen = 0x7f080252;
        public static final int geometry_pull = 0x7f080253;
        public static final int geometry_rotate = 0x7f080254;
        public static final int geometry_unlock = 0x7f080255;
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

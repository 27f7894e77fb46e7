package me.taldevex.lib.qrmodule;

public final class R {
    public static final class attr {
        public static final int zxing_framing_rect_height = 2130903652;
        public static final int zxing_framing_rect_width = 2130903653;
        public static final int zxing_possible_result_points = 2130903654;
        public static final int zxing_preview_scaling_strategy = 2130903655;
        public static final int zxing_result_view = 2130903656;
        public static final int zxing_scanner_layout = 2130903657;
        public static final int zxing_use_texture_view = 2130903658;
        public static final int zxing_viewfinder_laser = 2130903659;
        public static final int zxing_viewfinder_mask = 2130903660;
    }

    public static final class color {
        public static final int viewfinder_laser = 2131034295;
        public static final int result_view = 2131034272;
        public static final int viewfinder_mask = 2131034296;
        public static final int possible_result_points = 2131034257;
        public static final int viewfinder_frame = 2131034294;
        public static final int zxing_transparent = 2131034308;
        public static final int zxing_possible_result_points = 2131034305;
        public static final int zxing_viewfinder_mask = 2131034310;
        public static final int zxing_result_view = 2131034306;
        public static final int zxing_viewfinder_laser = 2131034309;
        public static final int zxing_custom_possible_result_points = 2131034301;
        public static final int zxing_custom_viewfinder_mask = 2131034304;
        public static final int zxing_custom_viewfinder_laser = 2131034303;
        public static final int zxing_custom_result_view = 2131034302;
        public static final int zxing_status_text = 2131034307;
    }

    public static final class drawable {
        public static final int ic_arrow_back_white_36dp = 2131165307;
        public static final int ic_camera_change = 2131165313;
        public static final int ic_flash_off_white_36dp = 2131165315;
        public static final int ic_flash_on_white_36dp = 2131165316;
    }

    public static final class id {
        public static final int zxing_status_view = 2131296663;
        public static final int centerCrop = 2131296402;
        public static final int back_btn = 2131296381;
        public static final int zxing_prewiew_size_ready = 2131296662;
        public static final int zxing_decode = 2131296658;
        public static final int zxing_decode_failed = 2131296659;
        public static final int zxing_camera_error = 2131296657;
        public static final int capture_flash = 2131296399;
        public static final int zxing_barcode_scanner = 2131296655;
        public static final int zxing_barcode_surface = 2131296656;
        public static final int fitCenter = 2131296453;
        public static final int zxing_possible_result_points = 2131296661;
        public static final int zxing_back_button = 2131296654;
        public static final int zxing_viewfinder_view = 2131296664;
        public static final int fitXY = 2131296454;
        public static final int camera_btn = 2131296397;
        public static final int viewfinder_view = 2131296645;
        public static final int flash_btn = 2131296456;
        public static final int zxing_decode_succeeded = 2131296660;
        public static final int preview_view = 2131296522;
    }

    public static final class layout {
        public static final int activity_qr_scanner = 2131492894;
        public static final int zxing_barcode_scanner = 2131492946;
        public static final int zxing_capture = 2131492947;
    }

    public static final class menu {
        public static final int capture_menu = 2131558400;
    }

    public static final class raw {
        public static final int beep = 2131689472;
        public static final int zxing_beep = 2131689473;
    }

    public static final class string {
        public static final int scan_hint = 2131755119;
        public static final int zxing_app_name = 2131755137;
        public static final int zxing_button_ok = 2131755138;
        public static final int zxing_msg_camera_framework_bug = 2131755139;
        public static final int zxing_msg_default_status = 2131755140;
        public static final int flash_light = 2131755084;
        public static final int app_name = 2131755039;
    }

    public static final class style {
        public static final int zxing_CaptureTheme = 2131821085;
    }

    public static final class styleable {
        public static final int[] zxing_camera_preview = new int[]{
                2130903652,
                2130903653,
                2130903655,
                2130903658
        };
        public static final int zxing_camera_preview_zxing_preview_scaling_strategy = 2;
        public static final int[] zxing_finder = new int[]{
                2130903654,
                2130903656,
                2130903659,
                2130903660
        };
        public static final int zxing_camera_preview_zxing_framing_rect_width = 1;
        public static final int zxing_finder_zxing_result_view = 1;
        public static final int zxing_finder_zxing_viewfinder_laser = 2;
        public static final int zxing_camera_preview_zxing_use_texture_view = 3;
        public static final int zxing_finder_zxing_possible_result_points = 0;
        public static final int[] zxing_view = new int[]{
                2130903657
        };
        public static final int zxing_view_zxing_scanner_layout = 0;
        public static final int zxing_camera_preview_zxing_framing_rect_height = 0;
        public static final int zxing_finder_zxing_viewfinder_mask = 3;
    }

}

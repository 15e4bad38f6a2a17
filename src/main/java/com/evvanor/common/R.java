package com.evvanor.common;

public final class R {

    private R() {}

    public static final class attr {

        private attr() {}

        public static final int measureWithLargestChild = 2130837524;
        public static final int dividerPadding = 2130837508;
    }

    public static final class color {

        private color() {}

        public static final int color_transparent = 2130968604;
        public static final int color_blue = 2130968588;
        public static final int color_text_dischoose = 2130968603;
        public static final int color_progress = 2130968595;
        public static final int color_gift_dialog = 2130968590;
        public static final int color_sign_clander = 2130968600;
        public static final int color_sign_background_ischoose = 2130968599;
        public static final int color_sign_background_canchoose = 2130968597;
        public static final int color_sign_background_dischoose = 2130968598;
        public static final int color_high_light_orange = 2130968591;
        public static final int color_sign_text = 2130968601;
        public static final int color_line = 2130968593;
        public static final int color_white = 2130968606;
        public static final int color_orange = 2130968594;
        public static final int color_red = 2130968596;
        public static final int color_status_bar = 2130968602;
        public static final int color_gary = 2130968589;
        public static final int color_black = 2130968587;
        public static final int color_light_orange = 2130968592;
        public static final int color_base_line = 2130968586;
        public static final int dis_choose = 2130968617;
    }

    public static final class drawable {

        private drawable() {}

        public static final int white_oval = 2131099928;
        public static final int qxyx_text_color_3_selector = 2131099897;
        public static final int qxyx_gray_btn_selector = 2131099884;
        public static final int qxyx_dialog_white_bg = 2131099880;
        public static final int qxyx_web_back = 2131099899;
        public static final int qxyx_login_register_gray_btn_click = 2131099896;
        public static final int qxyx_gift_game_detail_button = 2131099881;
        public static final int qxyx_gift_game_detail_button_pressed = 2131099882;
        public static final int qxyx_text_color_4_selector = 2131099898;
        public static final int qxyx_goodcomment_close = 2131099883;
        public static final int progressbar_shape = 2131099877;
        public static final int gowan_commonsdk_dialog_close = 2131099704;
        public static final int gowan_commonsdk_dialog_tip = 2131099705;
        public static final int qxyx_base_btn_selector = 2131099879;
        public static final int qxyx_login_register_gray_btn = 2131099895;
        public static final int qxyx_header_close = 2131099894;
    }

    public static final class id {

        private id() {}

        public static final int ll = 2131165528;
        public static final int qxyx_dialog_cancel = 2131165644;
        public static final int qxyx_dialog_read = 2131165648;
        public static final int qxyx_webview_container = 2131165652;
        public static final int tv_msg = 2131165738;
        public static final int update_content_lb = 2131165750;
        public static final int ignore_gift_tip_toast = 2131165349;
        public static final int gowan_commonsdk_notice_ad_close = 2131165329;
        public static final int tv_title = 2131165739;
        public static final int none = 2131165595;
        public static final int img = 2131165352;
        public static final int good_common_img = 2131165327;
        public static final int qxyx_webview_title = 2131165653;
        public static final int confi = 2131165250;
        public static final int rl_confrim = 2131165683;
        public static final int qxyx_dialog_action = 2131165643;
        public static final int title = 2131165725;
        public static final int update_title = 2131165759;
        public static final int end = 2131165284;
        public static final int btnUpdateLater = 2131165227;
        public static final int upload_image = 2131165761;
        public static final int qxyx_dialog_content2 = 2131165647;
        public static final int qxyx_dialog_title = 2131165649;
        public static final int gowan_commonsdk_notice_ad_img = 2131165330;
        public static final int root = 2131165685;
        public static final int qxyx_webview_back = 2131165651;
        public static final int btnUpdateNow = 2131165228;
        public static final int qxyx_dialog_content = 2131165645;
        public static final int qxyx_dialog_content1 = 2131165646;
        public static final int qxyx_close = 2131165642;
        public static final int bottom = 2131165226;
        public static final int progress_bar = 2131165634;
        public static final int top = 2131165731;
        public static final int close_ignore_gift_tip = 2131165248;
        public static final int loading_message = 2131165545;
        public static final int click_common = 2131165244;
    }

    public static final class layout {

        private layout() {}

        public static final int gowan_commonsdk_ban_dialog = 2131296295;
        public static final int update_dialog = 2131296384;
        public static final int qxyx_loading = 2131296374;
        public static final int gowan_commonsdk_notice_ad_land = 2131296297;
        public static final int gowan_commonsdk_notice_ad = 2131296296;
        public static final int qxyx_webview_page = 2131296376;
        public static final int qxyx_dialog_secret = 2131296371;
        public static final int qxyx_good_comment;

        static {
            qxyx_good_comment = 2131296372;
        }
    }

    public static final class string {

        private string() {}

        public static final int app_name = 2131361799;
    }

    public static final class xml {

        private xml() {}

        public static final int filepaths = 2131558400;
    }
}

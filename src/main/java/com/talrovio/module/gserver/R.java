package com.talrovio.module.gserver;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int privacy_bottom_in = 0x7f010030;
        public static int privacy_bottom_out = 0x7f010031;

        private anim() {
        }
    }

    public static final class color {
        public static int color_0069FF = 0x7f06002c;
        public static int color_00ffffff = 0x7f06002d;
        public static int color_333333 = 0x7f06002e;
        public static int color_eaeaea = 0x7f06002f;
        public static int color_ffffff = 0x7f060030;

        private color() {
        }
    }

    public static final class dimen {
        public static int common_dimen_dp1 = 0x7f07004e;
        public static int common_dimen_dp13 = 0x7f07004f;
        public static int common_dimen_dp150 = 0x7f070050;
        public static int common_dimen_dp20 = 0x7f070051;
        public static int common_dimen_dp35 = 0x7f070052;
        public static int common_dimen_dp4 = 0x7f070053;
        public static int common_dimen_dp57 = 0x7f070054;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int background_short = 0x7f08005d;
        public static int btn_reload = 0x7f08005e;
        public static int btn_short_dark = 0x7f08005f;
        public static int btn_short_light = 0x7f080060;
        public static int love_guest_return = 0x7f080076;
        public static int onesdk_web_close = 0x7f080086;
        public static int shape_agree = 0x7f080087;
        public static int shape_cancel = 0x7f080088;
        public static int shape_ensure_user_pri = 0x7f080089;
        public static int shape_user_protocol = 0x7f08008a;
        public static int sv_bar_privacy = 0x7f0800a6;
        public static int tip_loginning = 0x7f0800a7;

        private drawable() {
        }
    }

    public static final class id {
        public static int bcore_webAv_wv = 0x7f090044;
        public static int bnt_exit = 0x7f090047;
        public static int bnt_read = 0x7f090048;
        public static int iv_back = 0x7f09008a;
        public static int iv_loading = 0x7f09008b;
        public static int ll_back = 0x7f090094;
        public static int ll_content = 0x7f090095;
        public static int ll_verify = 0x7f090096;
        public static int sv_privacy = 0x7f090123;
        public static int tv_verify_content = 0x7f09019d;
        public static int view_top = 0x7f0901a4;
        public static int vv_loading = 0x7f0901a6;

        private id() {
        }
    }

    public static final class layout {
        public static int dialog_ensure_user_privacy = 0x7f0c002b;
        public static int dialog_loading = 0x7f0c002c;
        public static int dialog_privacy_sv = 0x7f0c002d;
        public static int lovesdk_verify_view = 0x7f0c0030;
        public static int onesdk_splashview = 0x7f0c0039;
        public static int onesdk_webview_activity = 0x7f0c003a;

        private layout() {
        }
    }

    public static final class string {
        public static int agree_enter = 0x7f0f002c;
        public static int cancel = 0x7f0f0030;
        public static int certify_btn = 0x7f0f0031;
        public static int certify_id_tip = 0x7f0f0032;
        public static int certify_name_tip = 0x7f0f0033;
        public static int certify_success = 0x7f0f0034;
        public static int certify_tip = 0x7f0f0037;
        public static int certify_title = 0x7f0f0038;
        public static int com_failed_try_again = 0x7f0f003b;
        public static int conf_certify = 0x7f0f003c;
        public static int confirm = 0x7f0f003d;
        public static int exit_certify = 0x7f0f003e;
        public static int login_failed_contact_customer = 0x7f0f0047;
        public static int logout = 0x7f0f0048;
        public static int network_week_try_again = 0x7f0f004a;
        public static int not_agree = 0x7f0f004b;
        public static int pay_failed_not_real_name = 0x7f0f0051;
        public static int quit = 0x7f0f0052;
        public static int reload = 0x7f0f0053;
        public static int sure_logout = 0x7f0f0061;
        public static int sure_quit_game = 0x7f0f0062;
        public static int user_privacy_policy = 0x7f0f0063;
        public static int user_privacy_policy_content = 0x7f0f0064;

        private string() {
        }
    }

    public static final class style {
        public static int privacy_dialog = 0x7f10020e;
        public static int update_privacy = 0x7f100219;

        private style() {
        }
    }
}

package com.talrovio.onesdk;

public final class R {

    private R() {
    }

    public static final class anim {
        public static int privacy_bottom_in = 2130772016;
        public static int privacy_bottom_out = 2130772017;

        private anim() {
        }
    }

    public static final class color {
        public static int color_0069FF = 2131099692;
        public static int color_00ffffff = 2131099693;
        public static int color_333333 = 2131099694;
        public static int color_eaeaea = 2131099695;
        public static int color_ffffff = 2131099696;

        private color() {
        }
    }

    public static final class dimen {
        public static int common_dimen_dp1 = 2131165262;
        public static int common_dimen_dp13 = 2131165263;
        public static int common_dimen_dp150 = 2131165264;
        public static int common_dimen_dp20 = 2131165265;
        public static int common_dimen_dp35 = 2131165266;
        public static int common_dimen_dp4 = 2131165267;
        public static int common_dimen_dp57 = 2131165268;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int background_short = 2131230813;
        public static int btn_reload = 2131230814;
        public static int btn_short_dark = 2131230815;
        public static int btn_short_light = 2131230816;
        public static int love_guest_return = 2131230838;
        public static int onesdk_web_close = 2131230854;
        public static int shape_agree = 2131230855;
        public static int shape_cancel = 2131230856;
        public static int shape_ensure_user_pri = 2131230857;
        public static int shape_user_protocol = 2131230858;
        public static int sv_bar_privacy = 2131230886;
        public static int tip_loginning = 2131230887;

        private drawable() {
        }
    }

    public static final class id {
        public static int bcore_webAv_wv = 2131296324;
        public static int bnt_exit = 2131296327;
        public static int bnt_read = 2131296328;
        public static int iv_back = 2131296394;
        public static int iv_loading = 2131296395;
        public static int ll_back = 2131296404;
        public static int ll_content = 2131296405;
        public static int ll_verify = 2131296406;
        public static int sv_privacy = 2131296547;
        public static int tv_verify_content = 2131296669;
        public static int view_top = 2131296676;
        public static int vv_loading = 2131296678;

        private id() {
        }
    }

    public static final class layout {
        public static int dialog_ensure_user_privacy = 2131492907;
        public static int dialog_loading = 2131492908;
        public static int dialog_privacy_sv = 2131492909;
        public static int lovesdk_verify_view = 2131492912;
        public static int onesdk_splashview = 2131492921;
        public static int onesdk_webview_activity = 2131492922;

        private layout() {
        }
    }

    public static final class string {
        public static int agree_enter = 2131689516;
        public static int cancel = 2131689520;
        public static int certify_btn = 2131689521;
        public static int certify_id_tip = 2131689522;
        public static int certify_name_tip = 2131689523;
        public static int certify_success = 2131689524;
        public static int certify_switch = 2131689525;
        public static int certify_switch_btn = 2131689526;
        public static int certify_tip = 2131689527;
        public static int certify_title = 2131689528;
        public static int com_failed_try_again = 2131689531;
        public static int conf_certify = 2131689532;
        public static int confirm = 2131689533;
        public static int exit_certify = 2131689534;
        public static int login_failed_contact_customer = 2131689543;
        public static int logout = 2131689544;
        public static int network_week_try_again = 2131689546;
        public static int not_agree = 2131689547;
        public static int pay_failed_not_real_name = 2131689553;
        public static int quit = 2131689554;
        public static int reload = 2131689555;
        public static int sure_logout = 2131689569;
        public static int sure_quit_game = 2131689570;
        public static int user_privacy_policy = 2131689571;
        public static int user_privacy_policy_content = 2131689572;

        private string() {
        }
    }

    public static final class style {
        public static int privacy_dialog = 2131755534;
        public static int update_privacy = 2131755545;

        private style() {
        }
    }
}

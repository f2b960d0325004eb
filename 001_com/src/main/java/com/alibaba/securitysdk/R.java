package com.alibaba.securitysdk;

public final class R {
    public static final class color {
        public static final int sdk_auth_font=2131165193;
        public static final int sdk_black=2131165185;
        public static final int sdk_forget_password_color=2131165192;
        public static final int sdk_headGrey=2131165189;
        public static final int sdk_headYellow=2131165190;
        public static final int sdk_indexGrey=2131165186;
        public static final int sdk_lightBlue=2131165187;
        public static final int sdk_set_auth_color=2131165191;
        public static final int sdk_titleFontGrey=2131165188;
        public static final int sdk_white=2131165184;
    }
    public static final class dimen {
        public static final int sdk_text_size_14=2131230721;
        public static final int sdk_text_size_16=2131230723;
        public static final int sdk_text_size_large=2131230724;
        public static final int sdk_text_size_medium=2131230722;
        public static final int sdk_text_size_small=2131230720;
        public static final int sdk_title_height=2131230725;
    }
    public static final class drawable {
        public static final int locus_handwritting_bg=2130838288;
        public static final int round_rectangle=2130838572;
        public static final int sdk_bg_edittext=2130838618;
        public static final int sdk_bg_edittext_focused=2130838619;
        public static final int sdk_bg_edittext_left_pwd=2130838620;
        public static final int sdk_bg_edittext_left_user=2130838621;
        public static final int sdk_bg_edittext_normal=2130838622;
        public static final int sdk_checkbox=2130838623;
        public static final int sdk_checkbox_checked=2130838624;
        public static final int sdk_checkbox_normal=2130838625;
        public static final int sdk_comboxdelete=2130838626;
        public static final int sdk_corner_rectangle=2130838627;
        public static final int sdk_edit_bg=2130838628;
        public static final int sdk_item_color=2130839000;
        public static final int sdk_left_corner_rectangle=2130838629;
        public static final int sdk_list_delete_icon=2130838630;
        public static final int sdk_list_delete_icon_selected=2130838631;
        public static final int sdk_locus_line=2130838632;
        public static final int sdk_locus_line_error=2130838633;
        public static final int sdk_locus_round_click=2130838634;
        public static final int sdk_locus_round_click_error=2130838635;
        public static final int sdk_locus_round_original=2130838636;
        public static final int sdk_login_btn=2130838637;
        public static final int sdk_login_btn_default=2130838638;
        public static final int sdk_login_pwd_icon=2130838639;
        public static final int sdk_login_pwd_icon_hover=2130838640;
        public static final int sdk_login_uname_icon=2130838641;
        public static final int sdk_login_uname_icon_hover=2130838642;
        public static final int sdk_logo=2130838643;
        public static final int sdk_right_corner_rectangle=2130838644;
        public static final int sdk_sec_btn=2130838645;
        public static final int sdk_sec_confirm=2130838646;
        public static final int sdk_switch_login_thumb=2130838647;
        public static final int sdk_switch_login_track=2130838648;
        public static final int title_left=2130838753;
        public static final int title_right=2130838754;
        public static final int welcome=2130838856;
    }
    public static final class id {
        public static final int bt_login=2131625069;
        public static final int deleteImage=2131625081;
        public static final int et_login_password=2131625067;
        public static final int et_login_pd_show=2131625068;
        public static final int et_login_username=2131625066;
        public static final int fl_container=2131625059;
        public static final int fl_header=2131625054;
        public static final int ll_login_area=2131625065;
        public static final int ll_login_loading=2131625064;
        public static final int ll_login_total=2131625063;
        public static final int mLocusPassWordView=2131625061;
        public static final int name=2131624670;
        public static final int rel_header=2131625055;
        public static final int rl_login=2131625062;
        public static final int sdk_sec_auth_btn=2131625074;
        public static final int sdk_sec_auth_card=2131625075;
        public static final int sdk_sec_auth_code=2131625073;
        public static final int sdk_sec_auth_next=2131625076;
        public static final int sdk_sec_code_layout=2131625072;
        public static final int sdk_sec_help=2131625077;
        public static final int sdk_sec_phone=2131625071;
        public static final int sec_title=2131625070;
        public static final int signature_view=2131625053;
        public static final int title_left=2131625078;
        public static final int title_right=2131625079;
        public static final int title_text=2131625080;
        public static final int tv_auth=2131625058;
        public static final int tv_forget_password=2131625060;
        public static final int tv_hint=2131625052;
        public static final int tv_set_gesture=2131625056;
        public static final int tv_set_handwritting=2131625057;
        public static final int writing_view=2131625119;
    }
    public static final class layout {
        public static final int sdk_handwritting_fragment=2130903270;
        public static final int sdk_locus_auth=2130903271;
        public static final int sdk_locus_fragment=2130903272;
        public static final int sdk_login=2130903273;
        public static final int sdk_second_auth=2130903274;
        public static final int sdk_title=2130903275;
        public static final int sdk_user_drop_list_hint=2130903276;
        public static final int signature_pattern=2130903286;
    }
    public static final class raw {
        public static final int login=2131099648;
        public static final int model_bin=2131099649;
    }
    public static final class string {
        public static final int handwrite_identify_error_format=2131296306;
        public static final int handwrite_identify_success=2131296307;
        public static final int handwrite_identify_title=2131296305;
        public static final int handwrite_reinput=2131296304;
        public static final int handwrite_sample_first_prompt=2131296297;
        public static final int handwrite_sample_second_error_prompt=2131296299;
        public static final int handwrite_sample_second_prompt=2131296298;
        public static final int handwrite_sample_second_success_prompt=2131296300;
        public static final int handwrite_sample_too_complex_prompt=2131296302;
        public static final int handwrite_sample_too_simple_prompt=2131296301;
        public static final int sdk_auto_login_exit=2131296295;
        public static final int sdk_auto_login_retry=2131296294;
        public static final int sdk_chart=2131296315;
        public static final int sdk_client_erorr=2131296258;
        public static final int sdk_device_apply_failed=2131296292;
        public static final int sdk_device_owner=2131296271;
        public static final int sdk_fail_times=2131296288;
        public static final int sdk_forget_handwrite_password=2131296303;
        public static final int sdk_forget_locus_password=2131296286;
        public static final int sdk_gesture_auth=2131296272;
        public static final int sdk_handwritting_auth=2131296273;
        public static final int sdk_hint=2131296290;
        public static final int sdk_locus_close=2131296296;
        public static final int sdk_login_account_hint=2131296267;
        public static final int sdk_login_password_hint=2131296268;
        public static final int sdk_login_submit=2131296265;
        public static final int sdk_login_system_error=2131296263;
        public static final int sdk_logining=2131296266;
        public static final int sdk_net_setup=2131296293;
        public static final int sdk_network_error=2131296257;
        public static final int sdk_no_password=2131296270;
        public static final int sdk_no_user=2131296269;
        public static final int sdk_open_setting_error=2131296261;
        public static final int sdk_phone_date_error=2131296262;
        public static final int sdk_refresh_token_failed=2131296264;
        public static final int sdk_reset_relogin_locus_password=2131296289;
        public static final int sdk_sec_auth_reset=2131296312;
        public static final int sdk_sec_authcard=2131296313;
        public static final int sdk_sec_authcode=2131296311;
        public static final int sdk_sec_authnext=2131296314;
        public static final int sdk_sec_help=2131296310;
        public static final int sdk_sec_phone=2131296309;
        public static final int sdk_sec_title=2131296308;
        public static final int sdk_service_error=2131296256;
        public static final int sdk_service_rsp_error=2131296259;
        public static final int sdk_service_rsp_null=2131296260;
        public static final int sdk_set_local_passwd_1th=2131296281;
        public static final int sdk_set_local_passwd_2th=2131296282;
        public static final int sdk_set_local_passwd_notmatch=2131296284;
        public static final int sdk_set_local_passwd_short=2131296283;
        public static final int sdk_set_local_passwd_success=2131296285;
        public static final int sdk_switch_user=2131296287;
        public static final int sdk_title_handwritting_channge_new=2131296280;
        public static final int sdk_title_handwritting_channge_old=2131296278;
        public static final int sdk_title_handwritting_login=2131296276;
        public static final int sdk_title_locus_channge_new=2131296279;
        public static final int sdk_title_locus_channge_old=2131296277;
        public static final int sdk_title_locus_login=2131296275;
        public static final int sdk_title_locus_setting=2131296274;
        public static final int sdk_wait=2131296291;
    }
}

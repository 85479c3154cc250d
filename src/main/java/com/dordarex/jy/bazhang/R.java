package com.dordarex.jy.bazhang;

import com.quicksdk.apiadapter.bazhang7723.ActivityAdapter;

public final class R {

    public static final class xml {
        public static final int bzsdk_file_paths = ActivityAdapter.getResId("bzsdk_file_paths", "xml");
        public static final int network_security_config = ActivityAdapter.getResId("network_security_config", "xml");
    }


    public static final class styleable {

        public static final int[] BzsdkIndexBar = new int[]{
                ActivityAdapter.getResId("BzsdkIndexBarPressBackground", "attr"),
                ActivityAdapter.getResId("BzsdkIndexBarTextSize", "attr")
        };

        public static final int BzsdkIndexBar_BzsdkIndexBarPressBackground = 0;

        public static final int BzsdkIndexBar_BzsdkIndexBarTextSize = 1;

        public static final int[] DownloadProgressButton = new int[]{
                ActivityAdapter.getResId("dpb_animation_duration", "attr"),
                ActivityAdapter.getResId("dpb_backgroud_color", "attr"),
                ActivityAdapter.getResId("dpb_backgroud_second_color", "attr"),
                ActivityAdapter.getResId("dpb_backgroud_strokeWidth", "attr"),
                ActivityAdapter.getResId("dpb_radius", "attr"),
                ActivityAdapter.getResId("dpb_text_color", "attr"),
                ActivityAdapter.getResId("dpb_text_covercolor", "attr"),
                ActivityAdapter.getResId("dpb_text_downing", "attr"),
                ActivityAdapter.getResId("dpb_text_finish", "attr"),
                ActivityAdapter.getResId("dpb_text_normal", "attr"),
                ActivityAdapter.getResId("dpb_text_pause", "attr")
        };

        public static final int DownloadProgressButton_dpb_animation_duration = 0;

        public static final int DownloadProgressButton_dpb_backgroud_color = 1;

        public static final int DownloadProgressButton_dpb_backgroud_second_color = 2;

        public static final int DownloadProgressButton_dpb_backgroud_strokeWidth = 3;

        public static final int DownloadProgressButton_dpb_radius = 4;

        public static final int DownloadProgressButton_dpb_text_color = 5;

        public static final int DownloadProgressButton_dpb_text_covercolor = 6;

        public static final int DownloadProgressButton_dpb_text_downing = 7;

        public static final int DownloadProgressButton_dpb_text_finish = 8;

        public static final int DownloadProgressButton_dpb_text_normal = 9;

        public static final int DownloadProgressButton_dpb_text_pause = 10;

        public static final int[] PayPsdInputView = new int[]{
                ActivityAdapter.getResId("psdBottomLineColor", "attr"),
                ActivityAdapter.getResId("psdCircleColor", "attr"),
                ActivityAdapter.getResId("psdDivideLineColor", "attr"),
                ActivityAdapter.getResId("psdDivideLineWidth", "attr"),
                ActivityAdapter.getResId("psdFocusedColor", "attr"),
                ActivityAdapter.getResId("psdMaxCount", "attr"),
                ActivityAdapter.getResId("psdRadius", "attr"),
                ActivityAdapter.getResId("psdRectAngle", "attr"),
                ActivityAdapter.getResId("psdType", "attr")
        };

        public static final int PayPsdInputView_psdBottomLineColor = 0;

        public static final int PayPsdInputView_psdCircleColor = 1;

        public static final int PayPsdInputView_psdDivideLineColor = 2;

        public static final int PayPsdInputView_psdDivideLineWidth = 3;

        public static final int PayPsdInputView_psdFocusedColor = 4;

        public static final int PayPsdInputView_psdMaxCount = 5;

        public static final int PayPsdInputView_psdRadius = 6;

        public static final int PayPsdInputView_psdRectAngle = 7;

        public static final int PayPsdInputView_psdType = 8;

        public static final int[] StickNavLayout = new int[]{
                ActivityAdapter.getResId("BzsdkIsStickNav", "attr"),
                ActivityAdapter.getResId("BzsdkScrollOffset", "attr"),
                ActivityAdapter.getResId("BzsdkStickOffset", "attr")
        };

        public static final int StickNavLayout_BzsdkIsStickNav = 0;

        public static final int StickNavLayout_BzsdkScrollOffset = 1;

        public static final int StickNavLayout_BzsdkStickOffset = 2;

    }


    public static final class style {
        public static final int BzsdkCustomDialog = ActivityAdapter.getResId("BzsdkCustomDialog", "style");
        public static final int BzsdkDialogThemeTransparent = ActivityAdapter.getResId("BzsdkDialogThemeTransparent", "style");
        public static final int BzsdkFloatDialogTheme = ActivityAdapter.getResId("BzsdkFloatDialogTheme", "style");
        public static final int BzsdkPayDialogThemeTransparent = ActivityAdapter.getResId("BzsdkPayDialogThemeTransparent", "style");

    }

    public static final class string {
        public static final int bzsdk_get_identification = ActivityAdapter.getResId("bzsdk_get_identification", "string");
        public static final int bzsdk_qibi_pay_charge = ActivityAdapter.getResId("bzsdk_qibi_pay_charge", "string");
        public static final int bzsdk_real_name = ActivityAdapter.getResId("bzsdk_real_name", "string");
    }


    public static final class layout {

        public static final int activity_bzsdk_splash = ActivityAdapter.getResId("activity_bzsdk_splash","layout");

        public static final int activity_country_code_selecter = ActivityAdapter.getResId("activity_country_code_selecter","layout");

        public static final int activity_download_client = ActivityAdapter.getResId("activity_download_client","layout");

        public static final int activity_game_voucher = ActivityAdapter.getResId("activity_game_voucher","layout");

        public static final int activity_get_voucher_web = ActivityAdapter.getResId("activity_get_voucher_web","layout");

        public static final int activity_sdk_float_web = ActivityAdapter.getResId("activity_sdk_float_web","layout");
        public static final int activity_sdk_float_webdialog = ActivityAdapter.getResId("activity_sdk_float_webdialog","layout");
        public static final int activity_sdk_float_webdialog_landscapr = ActivityAdapter.getResId("activity_sdk_float_webdialog_landscapr","layout");
        public static final int activity_sdk_full_webdialog = ActivityAdapter.getResId("activity_sdk_full_webdialog","layout");
        public static final int activity_sdk_full_webdialog_l = ActivityAdapter.getResId("activity_sdk_full_webdialog_l","layout");

        public static final int activity_sdklogin_layout = ActivityAdapter.getResId("activity_sdklogin_layout","layout");

        public static final int applog_activity_simulate = ActivityAdapter.getResId("applog_activity_simulate","layout");
        public static final int bangding_phone_view_layout = ActivityAdapter.getResId("bangding_phone_view_layout","layout");
        public static final int bangding_view_layout = ActivityAdapter.getResId("bangding_view_layout","layout");
        public static final int bz_qrcode_pay_view = ActivityAdapter.getResId("bz_qrcode_pay_view","layout");

        public static final int clientlogin_view_layout = ActivityAdapter.getResId("clientlogin_view_layout","layout");

        public static final int dialog_announcement = ActivityAdapter.getResId("dialog_announcement","layout");
        public static final int dialog_bz_image = ActivityAdapter.getResId("dialog_bz_image","layout");
        public static final int dialog_bz_image_h = ActivityAdapter.getResId("dialog_bz_image_h","layout");
        public static final int dialog_change_hostip = ActivityAdapter.getResId("dialog_change_hostip","layout");
        public static final int dialog_game_update = ActivityAdapter.getResId("dialog_game_update","layout");

        public static final int dialog_h5pay_layout = ActivityAdapter.getResId("dialog_h5pay_layout","layout");

        public static final int dialog_lianyun_primission = ActivityAdapter.getResId("dialog_lianyun_primission","layout");
        public static final int dialog_logout_layout = ActivityAdapter.getResId("dialog_logout_layout","layout");
        public static final int dialog_qibi_pay_callback_layout = ActivityAdapter.getResId("dialog_qibi_pay_callback_layout","layout");
        public static final int dialog_qibi_pay_layout = ActivityAdapter.getResId("dialog_qibi_pay_layout","layout");

        public static final int dialog_real_name = ActivityAdapter.getResId("dialog_real_name", "layout");

        public static final int dialog_small_account_add = ActivityAdapter.getResId("dialog_small_account_add", "layout");
        public static final int dialog_small_account_hint = ActivityAdapter.getResId("dialog_small_account_hint", "layout");

        public static final int dialog_user_privacy_landscape = ActivityAdapter.getResId("dialog_user_privacy_landscape", "layout");
        public static final int dialog_user_privacy_portrait = ActivityAdapter.getResId("dialog_user_privacy_portrait", "layout");

        public static final int dialog_user_pw_list = ActivityAdapter.getResId("dialog_user_pw_list","layout");
        public static final int dialog_user_register_verification = ActivityAdapter.getResId("dialog_user_register_verification", "layout");

        public static final int dialog_wenxin_tixing = ActivityAdapter.getResId("dialog_wenxin_tixing", "layout");
        public static final int float_layout = ActivityAdapter.getResId("float_layout","layout");

        public static final int item_bzsdk_gift = ActivityAdapter.getResId("item_bzsdk_gift", "layout");
        public static final int item_countrycity = ActivityAdapter.getResId("item_countrycity","layout");
        public static final int item_game_voucher = ActivityAdapter.getResId("item_game_voucher", "layout");

        public static final int item_pay_config_landscape_layout = ActivityAdapter.getResId("item_pay_config_landscape_layout","layout");

        public static final int item_pay_config_portrait_layout = ActivityAdapter.getResId("item_pay_config_portrait_layout","layout");
        public static final int item_pay_config_portrait_layout_7723 = ActivityAdapter.getResId("item_pay_config_portrait_layout_7723","layout");
        public static final int item_samll_account = ActivityAdapter.getResId("item_samll_account", "layout");
        public static final int item_update_list_msg = ActivityAdapter.getResId("item_update_list_msg", "layout");

        public static final int item_user_pw_list = ActivityAdapter.getResId("item_user_pw_list","layout");
        public static final int layout_beans_view = ActivityAdapter.getResId("layout_beans_view", "layout");
        public static final int layout_bzsdk_fast_copy_gift = ActivityAdapter.getResId("layout_bzsdk_fast_copy_gift", "layout");
        public static final int layout_discount_view = ActivityAdapter.getResId("layout_discount_view", "layout");
        public static final int layout_discount_view_7723 = ActivityAdapter.getResId("layout_discount_view_7723", "layout");
        public static final int layout_pay_best = ActivityAdapter.getResId("layout_pay_best", "layout");
        public static final int layout_pay_money = ActivityAdapter.getResId("layout_pay_money", "layout");
        public static final int layout_privacy_view = ActivityAdapter.getResId("layout_privacy_view", "layout");
        public static final int layout_trans_activity = ActivityAdapter.getResId("layout_trans_activity", "layout");
        public static final int layout_webview_fragment = ActivityAdapter.getResId("layout_webview_fragment","layout");
        public static final int login_bzsdk_view_layout = ActivityAdapter.getResId("login_bzsdk_view_layout","layout");

        public static final int login_forget_password_view_layout = ActivityAdapter.getResId("login_forget_password_view_layout", "layout");
        public static final int login_one_clike_view_layout = ActivityAdapter.getResId("login_one_clike_view_layout", "layout");

        public static final int login_phone_view_layout = ActivityAdapter.getResId("login_phone_view_layout", "layout");
        public static final int login_register_view_layout = ActivityAdapter.getResId("login_register_view_layout", "layout");

        public static final int login_rotate_view_layout = ActivityAdapter.getResId("login_rotate_view_layout","layout");

        public static final int login_small_account_layout = ActivityAdapter.getResId("login_small_account_layout", "layout");
        public static final int login_swsdk_view_layout = ActivityAdapter.getResId("login_swsdk_view_layout","layout");

        public static final int pay_common_landscape_layout = ActivityAdapter.getResId("pay_common_landscape_layout","layout");

        public static final int pay_common_portrait_layout = ActivityAdapter.getResId("pay_common_portrait_layout","layout");
        public static final int pay_landscape_layout = ActivityAdapter.getResId("pay_landscape_layout","layout");
        public static final int pay_portrait_layout = ActivityAdapter.getResId("pay_portrait_layout","layout");
        public static final int pay_sw_landscape_layout = ActivityAdapter.getResId("pay_sw_landscape_layout","layout");
        public static final int pay_sw_portrait_layout = ActivityAdapter.getResId("pay_sw_portrait_layout","layout");

        public static final int toast_text_layout = ActivityAdapter.getResId("toast_text_layout","layout");
    }


    public static final class id {
        public static final int RLayout = ActivityAdapter.getResId("RLayout","id");
        public static final int agreementTxt = ActivityAdapter.getResId("agreementTxt","id");
        public static final int allcontent = ActivityAdapter.getResId("allcontent","id");
        public static final int announcement_dialog = ActivityAdapter.getResId("announcement_dialog", "id");
        public static final int announcement_scrollview = ActivityAdapter.getResId("announcement_scrollview", "id");
        public static final int appIcon = ActivityAdapter.getResId("appIcon","id");
        //app log
        public static final int applog_tag_ignore = ActivityAdapter.getResId("applog_tag_ignore", "id");
        public static final int applog_tag_view_exposure_observe_flag = ActivityAdapter.getResId("applog_tag_view_exposure_observe_flag", "id");
        public static final int applog_tag_view_id = ActivityAdapter.getResId("applog_tag_view_id", "id");
        public static final int applog_tag_view_name = ActivityAdapter.getResId("applog_tag_view_name", "id");
        public static final int backBtn = ActivityAdapter.getResId("backBtn","id");
        public static final int bangDingLayout = ActivityAdapter.getResId("bangDingLayout", "id");
        public static final int bindBackBtn = ActivityAdapter.getResId("bindBackBtn", "id");
        public static final int bindIdentificationET = ActivityAdapter.getResId("bindIdentificationET", "id");
        public static final int bindPhone = ActivityAdapter.getResId("bindPhone","id");
        public static final int bindPhoneBdentificationTxt = ActivityAdapter.getResId("bindPhoneBdentificationTxt", "id");
        public static final int bindPhoneBtn = ActivityAdapter.getResId("bindPhoneBtn", "id");
        public static final int bindPhoneLayout = ActivityAdapter.getResId("bindPhoneLayout", "id");
        public static final int bindPhonenumberET = ActivityAdapter.getResId("bindPhonenumberET", "id");
        public static final int bindStateIcon = ActivityAdapter.getResId("bindStateIcon","id");
        public static final int bindStateLayout = ActivityAdapter.getResId("bindStateLayout","id");
        public static final int bindStateTxt = ActivityAdapter.getResId("bindStateTxt","id");
        public static final int bottomLine = ActivityAdapter.getResId("bottomLine","id");
        public static final int btn_announcement_confirm = ActivityAdapter.getResId("btn_announcement_confirm", "id");
        public static final int btn_cancle = ActivityAdapter.getResId("btn_cancle", "id");
        public static final int btn_confirm = ActivityAdapter.getResId("btn_confirm", "id");
        public static final int btn_continue = ActivityAdapter.getResId("btn_continue","id");
        public static final int btn_copy = ActivityAdapter.getResId("btn_copy","id");
        public static final int btn_download = ActivityAdapter.getResId("btn_download","id");
        public static final int btn_forget_password_submit = ActivityAdapter.getResId("btn_forget_password_submit", "id");
        public static final int btn_game_voucher_confirm = ActivityAdapter.getResId("btn_game_voucher_confirm", "id");
        public static final int btn_one_clike_login = ActivityAdapter.getResId("btn_one_clike_login", "id");
        public static final int btn_phone_login = ActivityAdapter.getResId("btn_phone_login", "id");
        public static final int btn_qibi_pay = ActivityAdapter.getResId("btn_qibi_pay", "id");
        public static final int btn_real_name = ActivityAdapter.getResId("btn_real_name", "id");
        public static final int btn_sure = ActivityAdapter.getResId("btn_sure", "id");
        public static final int bzsdk_splash_img = ActivityAdapter.getResId("bzsdk_splash_img","id");
        public static final int bzsdk_splash_layout = ActivityAdapter.getResId("bzsdk_splash_layout","id");
        public static final int bzsdk_webview = ActivityAdapter.getResId("bzsdk_webview","id");
        public static final int cb_change_hostip = ActivityAdapter.getResId("cb_change_hostip", "id");
        public static final int cb_forget_password_pwd_view = ActivityAdapter.getResId("cb_forget_password_pwd_view", "id");
        public static final int cb_one_clike_protocol = ActivityAdapter.getResId("cb_one_clike_protocol", "id");
        public static final int cb_register_protocol = ActivityAdapter.getResId("cb_register_protocol", "id");
        public static final int checkBox_dialog = ActivityAdapter.getResId("checkBox_dialog","id");
        public static final int commodityTxt = ActivityAdapter.getResId("commodityTxt","id");
        public static final int content = ActivityAdapter.getResId("content","id");

        public static final int continueBtn = ActivityAdapter.getResId("continueBtn","id");
        public static final int countryRecycleView = ActivityAdapter.getResId("countryRecycleView","id");

        public static final int country_name = ActivityAdapter.getResId("country_name","id");
        public static final int country_search_delete = ActivityAdapter.getResId("country_search_delete","id");
        public static final int country_search_edit = ActivityAdapter.getResId("country_search_edit","id");
        public static final int country_search_iv = ActivityAdapter.getResId("country_search_iv","id");
        public static final int currentProcessLayout = ActivityAdapter.getResId("currentProcessLayout","id");
        public static final int dialog_title = ActivityAdapter.getResId("dialog_title","id");
        public static final int dialog_type = ActivityAdapter.getResId("dialog_type", "id");
        public static final int dialog_user_privacy_title = ActivityAdapter.getResId("dialog_user_privacy_title", "id");
        public static final int dialog_user_privacy_webview = ActivityAdapter.getResId("dialog_user_privacy_webview", "id");
        public static final int dialog_user_register_verification_webview = ActivityAdapter.getResId("dialog_user_register_verification_webview", "id");
        public static final int downloadProcess = ActivityAdapter.getResId("downloadProcess", "id");
        public static final int download_layout = ActivityAdapter.getResId("download_layout", "id");
        public static final int dropownBtn = ActivityAdapter.getResId("dropownBtn","id");
        public static final int et_change_hostip_name = ActivityAdapter.getResId("et_change_hostip_name", "id");
        public static final int et_forget_password_code = ActivityAdapter.getResId("et_forget_password_code", "id");
        public static final int et_forget_password_phone = ActivityAdapter.getResId("et_forget_password_phone", "id");

        public static final int et_forget_password_pwd = ActivityAdapter.getResId("et_forget_password_pwd", "id");
        public static final int et_phone_login_code = ActivityAdapter.getResId("et_phone_login_code", "id");
        public static final int et_phone_login_phonenumber = ActivityAdapter.getResId("et_phone_login_phonenumber", "id");
        public static final int et_small_account_add_name = ActivityAdapter.getResId("et_small_account_add_name", "id");

        public static final int exitBtn = ActivityAdapter.getResId("exitBtn","id");
        public static final int forgetBtn = ActivityAdapter.getResId("forgetBtn","id");
        public static final int gameNameTxt = ActivityAdapter.getResId("gameNameTxt","id");
        public static final int gameVoucherTxt = ActivityAdapter.getResId("gameVoucherTxt","id");
        public static final int getIdentificationTxt = ActivityAdapter.getResId("getIdentificationTxt","id");
        public static final int gift_recyclerview = ActivityAdapter.getResId("gift_recyclerview","id");
        public static final int glide_custom_view_target_tag = ActivityAdapter.getResId("glide_custom_view_target_tag", "id");
        public static final int icon_rotate = ActivityAdapter.getResId("icon_rotate", "id");

        public static final int id_stickynavlayout_bottomview = ActivityAdapter.getResId("id_stickynavlayout_bottomview","id");
        public static final int id_stickynavlayout_content = ActivityAdapter.getResId("id_stickynavlayout_content","id");
        public static final int id_stickynavlayout_indicator = ActivityAdapter.getResId("id_stickynavlayout_indicator","id");
        public static final int id_stickynavlayout_innerscrollview = ActivityAdapter.getResId("id_stickynavlayout_innerscrollview","id");
        public static final int id_stickynavlayout_topview = ActivityAdapter.getResId("id_stickynavlayout_topview","id");
        public static final int id_stickynavlayout_viewpager = ActivityAdapter.getResId("id_stickynavlayout_viewpager","id");
        public static final int img_close = ActivityAdapter.getResId("img_close","id");
        public static final int img_drag = ActivityAdapter.getResId("img_drag","id");
        public static final int img_info = ActivityAdapter.getResId("img_info","id");
        public static final int img_logo = ActivityAdapter.getResId("img_logo","id");
        public static final int img_pay_qr_code = ActivityAdapter.getResId("img_pay_qr_code","id");
        public static final int img_pay_qr_tip = ActivityAdapter.getResId("img_pay_qr_tip","id");
        public static final int img_qr_refresh = ActivityAdapter.getResId("img_qr_refresh","id");
        public static final int img_scale = ActivityAdapter.getResId("img_scale","id");
        public static final int img_shengqianka = ActivityAdapter.getResId("img_shengqianka","id");
        public static final int indexBar = ActivityAdapter.getResId("indexBar","id");
        public static final int infoLayout = ActivityAdapter.getResId("infoLayout","id");
        public static final int iv_account_problem = ActivityAdapter.getResId("iv_account_problem", "id");
        public static final int iv_announcement_img = ActivityAdapter.getResId("iv_announcement_img", "id");
        public static final int iv_bangding_phone_clean_text = ActivityAdapter.getResId("iv_bangding_phone_clean_text", "id");
        public static final int iv_bzsdk_client_login = ActivityAdapter.getResId("iv_bzsdk_client_login", "id");
        public static final int iv_bzsdk_logo = ActivityAdapter.getResId("iv_bzsdk_logo", "id");
        public static final int iv_bzsdk_phone_login = ActivityAdapter.getResId("iv_bzsdk_phone_login", "id");
        public static final int iv_change_hostip_close_dialog = ActivityAdapter.getResId("iv_change_hostip_close_dialog", "id");
        public static final int iv_clean_text = ActivityAdapter.getResId("iv_clean_text", "id");
        public static final int iv_close_dialog = ActivityAdapter.getResId("iv_close_dialog", "id");
        public static final int iv_close_qibipay_dialog = ActivityAdapter.getResId("iv_close_qibipay_dialog", "id");
        public static final int iv_delete = ActivityAdapter.getResId("iv_delete","id");
        public static final int iv_download_cancel = ActivityAdapter.getResId("iv_download_cancel","id");
        public static final int iv_float = ActivityAdapter.getResId("iv_float","id");
        public static final int iv_game_voucher_hangtag = ActivityAdapter.getResId("iv_game_voucher_hangtag", "id");
        public static final int iv_game_voucher_selectedItem = ActivityAdapter.getResId("iv_game_voucher_selectedItem", "id");
        public static final int iv_item_update_hint = ActivityAdapter.getResId("iv_item_update_hint", "id");
        public static final int iv_login_logo = ActivityAdapter.getResId("iv_login_logo","id");
        public static final int iv_logo = ActivityAdapter.getResId("iv_logo","id");
        public static final int iv_new_small_account = ActivityAdapter.getResId("iv_new_small_account", "id");
        public static final int iv_no_voucher = ActivityAdapter.getResId("iv_no_voucher", "id");
        public static final int iv_one_clike_client_login = ActivityAdapter.getResId("iv_one_clike_client_login", "id");
        public static final int iv_one_clike_phone_login = ActivityAdapter.getResId("iv_one_clike_phone_login", "id");
        public static final int iv_one_clike_user_login = ActivityAdapter.getResId("iv_one_clike_user_login", "id");
        public static final int iv_text_view = ActivityAdapter.getResId("iv_text_view", "id");
        public static final int iv_to_get_game_voucher = ActivityAdapter.getResId("iv_to_get_game_voucher", "id");
        public static final int liJiBangDingBtn = ActivityAdapter.getResId("liJiBangDingBtn", "id");
        public static final int lin_bzsdk_login_layout = ActivityAdapter.getResId("lin_bzsdk_login_layout", "id");
        public static final int lin_country_code_back = ActivityAdapter.getResId("lin_country_code_back", "id");
        public static final int lin_discount = ActivityAdapter.getResId("lin_discount", "id");

        public static final int lin_float_view = ActivityAdapter.getResId("lin_float_view","id");
        public static final int lin_forget_password_layout = ActivityAdapter.getResId("lin_forget_password_layout", "id");
        public static final int lin_game_voucher_layout = ActivityAdapter.getResId("lin_game_voucher_layout", "id");
        public static final int lin_one_clike_layout = ActivityAdapter.getResId("lin_one_clike_layout", "id");
        public static final int lin_one_clike_register_layout = ActivityAdapter.getResId("lin_one_clike_register_layout", "id");
        public static final int lin_phone_login_layout = ActivityAdapter.getResId("lin_phone_login_layout", "id");
        public static final int lin_qibi_remainder = ActivityAdapter.getResId("lin_qibi_remainder","id");
        public static final int lin_register_layout = ActivityAdapter.getResId("lin_register_layout", "id");

        public static final int lin_voucher = ActivityAdapter.getResId("lin_voucher","id");
        public static final int line_beans_view = ActivityAdapter.getResId("line_beans_view", "id");
        public static final int line_best_pay = ActivityAdapter.getResId("line_best_pay","id");
        public static final int line_shengqianka = ActivityAdapter.getResId("line_shengqianka","id");
        public static final int ll_forget_password = ActivityAdapter.getResId("ll_forget_password", "id");
        public static final int ll_logo = ActivityAdapter.getResId("ll_logo","id");
        public static final int ll_pw = ActivityAdapter.getResId("ll_pw","id");
        public static final int loginBtn = ActivityAdapter.getResId("loginBtn","id");
        public static final int logining_uname = ActivityAdapter.getResId("logining_uname","id");
        public static final int lv_game_voucher = ActivityAdapter.getResId("lv_game_voucher","id");

        public static final int lv_pw = ActivityAdapter.getResId("lv_pw","id");
        public static final int moneyTxt = ActivityAdapter.getResId("moneyTxt","id");
        public static final int passwordEt = ActivityAdapter.getResId("passwordEt","id");
        public static final int payBackBtn = ActivityAdapter.getResId("payBackBtn","id");
        public static final int payBtn = ActivityAdapter.getResId("payBtn","id");
        public static final int payItemCB = ActivityAdapter.getResId("payItemCB","id");
        public static final int payItemIcon = ActivityAdapter.getResId("payItemIcon","id");
        public static final int payItemLayout = ActivityAdapter.getResId("payItemLayout","id");
        public static final int payItemTxt = ActivityAdapter.getResId("payItemTxt","id");
        public static final int phoneRegisterLayout = ActivityAdapter.getResId("phoneRegisterLayout", "id");
        public static final int phoneRegister_pwd_et = ActivityAdapter.getResId("phoneRegister_pwd_et", "id");
        public static final int phoneRegister_pwd_view = ActivityAdapter.getResId("phoneRegister_pwd_view", "id");
        public static final int posswordVisible = ActivityAdapter.getResId("posswordVisible","id");
        public static final int processTxt = ActivityAdapter.getResId("processTxt","id");
        public static final int qibi_password = ActivityAdapter.getResId("qibi_password","id");
        public static final int qrBackBtn = ActivityAdapter.getResId("qrBackBtn","id");
        public static final int qr_title = ActivityAdapter.getResId("qr_title","id");
        public static final int recyclerView = ActivityAdapter.getResId("recyclerView", "id");
        public static final int registerBtn = ActivityAdapter.getResId("registerBtn","id");
        public static final int register_identification_et = ActivityAdapter.getResId("register_identification_et", "id");
        public static final int register_phonenumber_et = ActivityAdapter.getResId("register_phonenumber_et", "id");

        public static final int rel_auto_login_layout = ActivityAdapter.getResId("rel_auto_login_layout", "id");
        public static final int rel_bangding_phone_arer_code_layout = ActivityAdapter.getResId("rel_bangding_phone_arer_code_layout", "id");
        public static final int rel_bzsdk_client_login = ActivityAdapter.getResId("rel_bzsdk_client_login", "id");
        public static final int rel_bzsdk_phone_login = ActivityAdapter.getResId("rel_bzsdk_phone_login", "id");

        public static final int rel_forget_password_arer_code_layout = ActivityAdapter.getResId("rel_forget_password_arer_code_layout", "id");
        public static final int rel_forget_password_kefu = ActivityAdapter.getResId("rel_forget_password_kefu", "id");
        public static final int rel_game_voucher_confirm = ActivityAdapter.getResId("rel_game_voucher_confirm", "id");
        public static final int rel_game_voucher_hangtag = ActivityAdapter.getResId("rel_game_voucher_hangtag", "id");
        public static final int rel_game_voucher_hangtag_detail = ActivityAdapter.getResId("rel_game_voucher_hangtag_detail", "id");
        public static final int rel_game_voucher_left_layout = ActivityAdapter.getResId("rel_game_voucher_left_layout", "id");
        public static final int rel_game_voucher_right_layout = ActivityAdapter.getResId("rel_game_voucher_right_layout", "id");
        public static final int rel_game_voucher_type = ActivityAdapter.getResId("rel_game_voucher_type", "id");
        public static final int rel_item_small_account = ActivityAdapter.getResId("rel_item_small_account", "id");

        public static final int rel_no_voucher = ActivityAdapter.getResId("rel_no_voucher", "id");
        public static final int rel_one_clike_client_login = ActivityAdapter.getResId("rel_one_clike_client_login", "id");
        public static final int rel_one_clike_phone_login = ActivityAdapter.getResId("rel_one_clike_phone_login", "id");
        public static final int rel_one_clike_user_login = ActivityAdapter.getResId("rel_one_clike_user_login", "id");
        public static final int rel_phone_login_arer_code_layout = ActivityAdapter.getResId("rel_phone_login_arer_code_layout", "id");
        public static final int rel_register_arer_code_layout = ActivityAdapter.getResId("rel_register_arer_code_layout", "id");

        public static final int remainderTxt = ActivityAdapter.getResId("remainderTxt","id");
        public static final int rl_bzsdk_login_back = ActivityAdapter.getResId("rl_bzsdk_login_back", "id");
        public static final int rl_country_code_top = ActivityAdapter.getResId("rl_country_code_top", "id");
        public static final int rl_forget_password_back = ActivityAdapter.getResId("rl_forget_password_back", "id");


        public static final int rl_order = ActivityAdapter.getResId("rl_order","id");
        public static final int rl_order1 = ActivityAdapter.getResId("rl_order1","id");
        public static final int rl_phone_login_back = ActivityAdapter.getResId("rl_phone_login_back", "id");
        public static final int rl_register_identification = ActivityAdapter.getResId("rl_register_identification", "id");
        public static final int rl_tip = ActivityAdapter.getResId("rl_tip","id");
        public static final int rl_top = ActivityAdapter.getResId("rl_top","id");
        public static final int shaoHouBangDingBtn = ActivityAdapter.getResId("shaoHouBangDingBtn","id");
        public static final int stickynavlayout_layout = ActivityAdapter.getResId("stickynavlayout_layout","id");
        public static final int sumMoneyFlag = ActivityAdapter.getResId("sumMoneyFlag","id");
        public static final int sumMoneyQibi = ActivityAdapter.getResId("sumMoneyQibi","id");

        public static final int sumMoneyTxt = ActivityAdapter.getResId("sumMoneyTxt","id");
        public static final int sumMoneyTxtTitle = ActivityAdapter.getResId("sumMoneyTxtTitle","id");
        public static final int sumMoneyuan = ActivityAdapter.getResId("sumMoneyuan","id");

        public static final int sumqibiTxtTitle = ActivityAdapter.getResId("sumqibiTxtTitle","id");
        public static final int sumqibiyuan = ActivityAdapter.getResId("sumqibiyuan","id");

        public static final int switch_account = ActivityAdapter.getResId("switch_account", "id");
        public static final int switch_discount = ActivityAdapter.getResId("switch_discount", "id");

        public static final int switch_qidou = ActivityAdapter.getResId("switch_qidou", "id");
        public static final int text_tip = ActivityAdapter.getResId("text_tip","id");
        public static final int titleTxt = ActivityAdapter.getResId("titleTxt","id");
        public static final int tvBeansMoneyTxt = ActivityAdapter.getResId("tvBeansMoneyTxt","id");
        public static final int tvSideBarHint = ActivityAdapter.getResId("tvSideBarHint","id");
        public static final int tv_account_logout = ActivityAdapter.getResId("tv_account_logout","id");
        public static final int tv_account_username = ActivityAdapter.getResId("tv_account_username","id");

        public static final int tv_bangding_01 = ActivityAdapter.getResId("tv_bangding_01","id");
        public static final int tv_bangding_02 = ActivityAdapter.getResId("tv_bangding_02","id");
        public static final int tv_bangding_03 = ActivityAdapter.getResId("tv_bangding_03","id");
        public static final int tv_bangding_04 = ActivityAdapter.getResId("tv_bangding_04","id");
        public static final int tv_bangding_05 = ActivityAdapter.getResId("tv_bangding_05","id");
        public static final int tv_bangding_phone_arer_code = ActivityAdapter.getResId("tv_bangding_phone_arer_code", "id");
        public static final int tv_bangding_title = ActivityAdapter.getResId("tv_bangding_title","id");
        public static final int tv_beans_name = ActivityAdapter.getResId("tv_beans_name", "id");
        public static final int tv_bzsdk_to_change_ip = ActivityAdapter.getResId("tv_bzsdk_to_change_ip", "id");
        public static final int tv_change_hostip_cancel = ActivityAdapter.getResId("tv_change_hostip_cancel", "id");
        public static final int tv_change_hostip_confirm = ActivityAdapter.getResId("tv_change_hostip_confirm", "id");
        public static final int tv_change_hostip_title = ActivityAdapter.getResId("tv_change_hostip_title", "id");
        public static final int tv_chose_account = ActivityAdapter.getResId("tv_chose_account","id");
        public static final int tv_code = ActivityAdapter.getResId("tv_code","id");
        public static final int tv_country_code_title = ActivityAdapter.getResId("tv_country_code_title", "id");
        public static final int tv_dialog_wenxin_tixing_text = ActivityAdapter.getResId("tv_dialog_wenxin_tixing_text", "id");
        public static final int tv_dialog_wenxin_tixing_title = ActivityAdapter.getResId("tv_dialog_wenxin_tixing_title", "id");

        public static final int tv_disconut = ActivityAdapter.getResId("tv_disconut","id");
        public static final int tv_disconut_money = ActivityAdapter.getResId("tv_disconut_money", "id");
        public static final int tv_download_back = ActivityAdapter.getResId("tv_download_back", "id");
        public static final int tv_download_title = ActivityAdapter.getResId("tv_download_title","id");
        public static final int tv_forget_password_arer_code = ActivityAdapter.getResId("tv_forget_password_arer_code", "id");
        public static final int tv_forget_password_get_code = ActivityAdapter.getResId("tv_forget_password_get_code", "id");
        public static final int tv_forget_password_kefu = ActivityAdapter.getResId("tv_forget_password_kefu", "id");
        public static final int tv_game_voucher_back = ActivityAdapter.getResId("tv_game_voucher_back", "id");
        public static final int tv_game_voucher_deadline = ActivityAdapter.getResId("tv_game_voucher_deadline", "id");
        public static final int tv_game_voucher_hangtag = ActivityAdapter.getResId("tv_game_voucher_hangtag", "id");
        public static final int tv_game_voucher_hangtag_detail = ActivityAdapter.getResId("tv_game_voucher_hangtag_detail", "id");
        public static final int tv_game_voucher_name = ActivityAdapter.getResId("tv_game_voucher_name", "id");
        public static final int tv_game_voucher_price = ActivityAdapter.getResId("tv_game_voucher_price", "id");
        public static final int tv_game_voucher_price_flag = ActivityAdapter.getResId("tv_game_voucher_price_flag", "id");
        public static final int tv_game_voucher_title = ActivityAdapter.getResId("tv_game_voucher_title", "id");
        public static final int tv_game_voucher_type = ActivityAdapter.getResId("tv_game_voucher_type", "id");
        public static final int tv_game_voucher_type_flag = ActivityAdapter.getResId("tv_game_voucher_type_flag", "id");
        public static final int tv_head_game_voucher_title = ActivityAdapter.getResId("tv_head_game_voucher_title", "id");
        public static final int tv_item_update_msg = ActivityAdapter.getResId("tv_item_update_msg", "id");
        public static final int tv_login_info = ActivityAdapter.getResId("tv_login_info", "id");
        public static final int tv_name = ActivityAdapter.getResId("tv_name","id");
        public static final int tv_new_small_account = ActivityAdapter.getResId("tv_new_small_account", "id");
        public static final int tv_one_clike_phone = ActivityAdapter.getResId("tv_one_clike_phone", "id");
        public static final int tv_one_clike_phone_carrier = ActivityAdapter.getResId("tv_one_clike_phone_carrier", "id");
        public static final int tv_one_clike_protocol = ActivityAdapter.getResId("tv_one_clike_protocol", "id");
        public static final int tv_one_clike_title = ActivityAdapter.getResId("tv_one_clike_title", "id");
        public static final int tv_orderid_title = ActivityAdapter.getResId("tv_orderid_title","id");
        public static final int tv_orderid_title1 = ActivityAdapter.getResId("tv_orderid_title1","id");
        public static final int tv_other_phone_login = ActivityAdapter.getResId("tv_other_phone_login", "id");
        public static final int tv_pay_title = ActivityAdapter.getResId("tv_pay_title","id");
        public static final int tv_phoneRegister = ActivityAdapter.getResId("tv_phoneRegister", "id");
        public static final int tv_phoneRegister_underline = ActivityAdapter.getResId("tv_phoneRegister_underline", "id");
        public static final int tv_phone_login_arer_code = ActivityAdapter.getResId("tv_phone_login_arer_code", "id");
        public static final int tv_phone_login_get_code = ActivityAdapter.getResId("tv_phone_login_get_code", "id");
        public static final int tv_qibi_num = ActivityAdapter.getResId("tv_qibi_num","id");

        public static final int tv_qibi_pay_text = ActivityAdapter.getResId("tv_qibi_pay_text","id");
        public static final int tv_qibi_pay_text_charge = ActivityAdapter.getResId("tv_qibi_pay_text_charge", "id");
        public static final int tv_qq = ActivityAdapter.getResId("tv_qq","id");
        public static final int tv_real_name_text = ActivityAdapter.getResId("tv_real_name_text", "id");
        public static final int tv_refresh_qrcode = ActivityAdapter.getResId("tv_refresh_qrcode","id");
        public static final int tv_register_arer_code = ActivityAdapter.getResId("tv_register_arer_code", "id");
        public static final int tv_register_flag = ActivityAdapter.getResId("tv_register_flag", "id");
        public static final int tv_shengqianka = ActivityAdapter.getResId("tv_shengqianka","id");
        public static final int tv_small_account_add_cancel = ActivityAdapter.getResId("tv_small_account_add_cancel", "id");
        public static final int tv_small_account_add_confirm = ActivityAdapter.getResId("tv_small_account_add_confirm", "id");
        public static final int tv_small_account_add_title = ActivityAdapter.getResId("tv_small_account_add_title", "id");
        public static final int tv_small_account_enter_game = ActivityAdapter.getResId("tv_small_account_enter_game", "id");
        public static final int tv_small_account_hint_content = ActivityAdapter.getResId("tv_small_account_hint_content", "id");
        public static final int tv_small_account_hint_know = ActivityAdapter.getResId("tv_small_account_hint_know", "id");
        public static final int tv_small_account_name = ActivityAdapter.getResId("tv_small_account_name", "id");
        public static final int tv_small_account_title = ActivityAdapter.getResId("tv_small_account_title", "id");

        public static final int tv_tel = ActivityAdapter.getResId("tv_tel","id");
        public static final int tv_tip = ActivityAdapter.getResId("tv_tip","id");
        public static final int tv_to_7723_client = ActivityAdapter.getResId("tv_to_7723_client", "id");
        public static final int tv_to_one_click_login = ActivityAdapter.getResId("tv_to_one_click_login", "id");
        public static final int tv_toast_text = ActivityAdapter.getResId("tv_toast_text", "id");
        public static final int tv_username = ActivityAdapter.getResId("tv_username","id");
        public static final int tv_usernameRegister = ActivityAdapter.getResId("tv_usernameRegister", "id");
        public static final int tv_usernameRegister_underline = ActivityAdapter.getResId("tv_usernameRegister_underline", "id");
        public static final int tv_welcome_title = ActivityAdapter.getResId("tv_welcome_title", "id");
        public static final int updateBtn = ActivityAdapter.getResId("updateBtn","id");
        public static final int update_listview_msg = ActivityAdapter.getResId("update_listview_msg", "id");
        public static final int userContinueBtn = ActivityAdapter.getResId("userContinueBtn","id");
        public static final int userExitBtn = ActivityAdapter.getResId("userExitBtn","id");
        public static final int userNameTxt = ActivityAdapter.getResId("userNameTxt","id");
        public static final int usernamEt = ActivityAdapter.getResId("usernamEt","id");
        public static final int versionNameTxt = ActivityAdapter.getResId("versionNameTxt","id");
        public static final int view_agree = ActivityAdapter.getResId("view_agree","id");
        public static final int view_best_pay = ActivityAdapter.getResId("view_best_pay","id");
        public static final int view_code_time_out = ActivityAdapter.getResId("view_code_time_out", "id");
        public static final int view_fast_register = ActivityAdapter.getResId("view_fast_register","id");
        public static final int view_hint_flag = ActivityAdapter.getResId("view_hint_flag", "id");
        public static final int view_info = ActivityAdapter.getResId("view_info","id");
        public static final int view_loading = ActivityAdapter.getResId("view_loading","id");
        public static final int view_mask = ActivityAdapter.getResId("view_mask","id");
        public static final int view_normal_money = ActivityAdapter.getResId("view_normal_money", "id");
        public static final int view_phone_register = ActivityAdapter.getResId("view_phone_register", "id");
        public static final int view_qibi = ActivityAdapter.getResId("view_qibi","id");

        public static final int view_qidou = ActivityAdapter.getResId("view_qidou","id");
        public static final int view_qr_ali = ActivityAdapter.getResId("view_qr_ali","id");
        public static final int view_qr_info = ActivityAdapter.getResId("view_qr_info","id");
        public static final int view_qr_pay_choose = ActivityAdapter.getResId("view_qr_pay_choose","id");
        public static final int view_qr_refresh = ActivityAdapter.getResId("view_qr_refresh","id");
        public static final int view_qr_wx = ActivityAdapter.getResId("view_qr_wx","id");
        public static final int view_qrcode = ActivityAdapter.getResId("view_qrcode","id");
        public static final int view_tab_host = ActivityAdapter.getResId("view_tab_host","id");
        public static final int view_titie = ActivityAdapter.getResId("view_titie","id");
        public static final int viewtop = ActivityAdapter.getResId("viewtop","id");
        public static final int weChat = ActivityAdapter.getResId("weChat","id");
        public static final int wv_content = ActivityAdapter.getResId("wv_content","id");
        public static final int wv_download_img = ActivityAdapter.getResId("wv_download_img","id");

        public static final int wv_game_voucher_web = ActivityAdapter.getResId("wv_game_voucher_web","id");
        public static final int wv_h5pay_dialog = ActivityAdapter.getResId("wv_h5pay_dialog","id");

    }

    public static final class drawable {
        public static final int bangding_item_bg = ActivityAdapter.getResId("bangding_item_bg", "drawable");
        public static final int bangding_sw_item_bg = ActivityAdapter.getResId("bangding_sw_item_bg", "drawable");
        public static final int bazhanglogin = ActivityAdapter.getResId("bazhanglogin","drawable");
        public static final int bazhanglogo = ActivityAdapter.getResId("bazhanglogo","drawable");
        public static final int bind_state_false = ActivityAdapter.getResId("bind_state_false", "drawable");
        public static final int bind_state_true = ActivityAdapter.getResId("bind_state_true", "drawable");
        public static final int bkg_e7e7e7_ffff_sel = ActivityAdapter.getResId("bkg_e7e7e7_ffff_sel", "drawable");

        public static final int btn_check_is_show = ActivityAdapter.getResId("btn_check_is_show","drawable");
        public static final int btn_check_view = ActivityAdapter.getResId("btn_check_view","drawable");
        public static final int bzsdk_selector_checkbox = ActivityAdapter.getResId("bzsdk_selector_checkbox","drawable");
        public static final int bzsdk_selector_textcolor = ActivityAdapter.getResId("bzsdk_selector_textcolor","drawable");

        public static final int bzsdk_switch_setting_circle_selector = ActivityAdapter.getResId("bzsdk_switch_setting_circle_selector", "drawable");
        public static final int bzsdk_switch_setting_circle_selector_shanwan = ActivityAdapter.getResId("bzsdk_switch_setting_circle_selector_shanwan", "drawable");

        public static final int bzsdk_switch_setting_white_circle_selected = ActivityAdapter.getResId("bzsdk_switch_setting_white_circle_selected", "drawable");
        public static final int bzsdk_switch_thump = ActivityAdapter.getResId("bzsdk_switch_thump", "drawable");

        public static final int bzsdk_switch_track_off = ActivityAdapter.getResId("bzsdk_switch_track_off", "drawable");
        public static final int bzsdk_switch_track_on = ActivityAdapter.getResId("bzsdk_switch_track_on", "drawable");
        public static final int bzsdk_switch_track_on_shanwan = ActivityAdapter.getResId("bzsdk_switch_track_on_shanwan", "drawable");

        public static final int commonlogo = ActivityAdapter.getResId("commonlogo","drawable");
        public static final int download_bar_bg = ActivityAdapter.getResId("download_bar_bg","drawable");
        public static final int float_body_bg = ActivityAdapter.getResId("float_body_bg","drawable");
        public static final int float_foot_bg = ActivityAdapter.getResId("float_foot_bg","drawable");
        public static final int icon_bibei_done = ActivityAdapter.getResId("icon_bibei_done","drawable");
        public static final int icon_bibei_none = ActivityAdapter.getResId("icon_bibei_none","drawable");
        public static final int icon_bz_dialog_close = ActivityAdapter.getResId("icon_bz_dialog_close","drawable");

        public static final int icon_bz_pay_close = ActivityAdapter.getResId("icon_bz_pay_close", "drawable");
        public static final int icon_bz_shengqianka = ActivityAdapter.getResId("icon_bz_shengqianka", "drawable");
        public static final int icon_bzsdk_landscape_splash = ActivityAdapter.getResId("icon_bzsdk_landscape_splash", "drawable");

        public static final int icon_bzsdk_portrait_splash = ActivityAdapter.getResId("icon_bzsdk_portrait_splash","drawable");
        public static final int icon_cb_one_clike_flase = ActivityAdapter.getResId("icon_cb_one_clike_flase", "drawable");
        public static final int icon_cb_one_clike_true = ActivityAdapter.getResId("icon_cb_one_clike_true", "drawable");
        public static final int icon_cb_sw_one_clike_true = ActivityAdapter.getResId("icon_cb_sw_one_clike_true", "drawable");
        public static final int icon_change_name = ActivityAdapter.getResId("icon_change_name", "drawable");
        public static final int icon_common_landscape_splash = ActivityAdapter.getResId("icon_common_landscape_splash","drawable");

        public static final int icon_common_portrait_splash = ActivityAdapter.getResId("icon_common_portrait_splash","drawable");
        public static final int icon_country_search = ActivityAdapter.getResId("icon_country_search","drawable");
        public static final int icon_enter_game = ActivityAdapter.getResId("icon_enter_game","drawable");

        public static final int icon_game_voucher_gray_down = ActivityAdapter.getResId("icon_game_voucher_gray_down", "drawable");
        public static final int icon_game_voucher_gray_up = ActivityAdapter.getResId("icon_game_voucher_gray_up", "drawable");
        public static final int icon_game_voucher_orange_down = ActivityAdapter.getResId("icon_game_voucher_orange_down", "drawable");
        public static final int icon_game_voucher_orange_up = ActivityAdapter.getResId("icon_game_voucher_orange_up", "drawable");

        public static final int icon_gray_arrow_down = ActivityAdapter.getResId("icon_gray_arrow_down", "drawable");
        public static final int icon_item_update_description = ActivityAdapter.getResId("icon_item_update_description", "drawable");
        public static final int icon_left_back = ActivityAdapter.getResId("icon_left_back","drawable");
        public static final int icon_lianyun_tip = ActivityAdapter.getResId("icon_lianyun_tip","drawable");
        public static final int icon_list_item_delete = ActivityAdapter.getResId("icon_list_item_delete", "drawable");
        public static final int icon_message_tishi = ActivityAdapter.getResId("icon_message_tishi", "drawable");
        public static final int icon_new_small_account = ActivityAdapter.getResId("icon_new_small_account", "drawable");
        public static final int icon_no_voucher = ActivityAdapter.getResId("icon_no_voucher", "drawable");
        public static final int icon_one_clike_client_login = ActivityAdapter.getResId("icon_one_clike_client_login", "drawable");
        public static final int icon_one_clike_phone_login = ActivityAdapter.getResId("icon_one_clike_phone_login", "drawable");
        public static final int icon_one_clike_user_login = ActivityAdapter.getResId("icon_one_clike_user_login", "drawable");

        public static final int icon_pay_best = ActivityAdapter.getResId("icon_pay_best","drawable");
        public static final int icon_pay_more = ActivityAdapter.getResId("icon_pay_more","drawable");
        public static final int icon_pay_shengqianka_more = ActivityAdapter.getResId("icon_pay_shengqianka_more","drawable");
        public static final int icon_recharge_true = ActivityAdapter.getResId("icon_recharge_true", "drawable");

        public static final int icon_red_next = ActivityAdapter.getResId("icon_red_next","drawable");

        public static final int icon_rotate = ActivityAdapter.getResId("icon_rotate", "drawable");


        public static final int icon_small_account_problem = ActivityAdapter.getResId("icon_small_account_problem", "drawable");
        public static final int icon_sw_enter_game = ActivityAdapter.getResId("icon_sw_enter_game","drawable");
        public static final int icon_swsdk_landscape_splash = ActivityAdapter.getResId("icon_swsdk_landscape_splash","drawable");
        public static final int icon_swsdk_portrait_splash = ActivityAdapter.getResId("icon_swsdk_portrait_splash","drawable");
        public static final int icon_to_client = ActivityAdapter.getResId("icon_to_client", "drawable");
        public static final int icon_user_hi = ActivityAdapter.getResId("icon_user_hi", "drawable");
        public static final int icon_user_nor = ActivityAdapter.getResId("icon_user_nor", "drawable");
        public static final int icon_view_hi = ActivityAdapter.getResId("icon_view_hi", "drawable");

        public static final int icon_view_nor = ActivityAdapter.getResId("icon_view_nor", "drawable");
        public static final int icon_voucher_selected_item = ActivityAdapter.getResId("icon_voucher_selected_item", "drawable");
        public static final int icon_yellow_new_small_account = ActivityAdapter.getResId("icon_yellow_new_small_account", "drawable");
        public static final int img_bz_pay_ali = ActivityAdapter.getResId("img_bz_pay_ali", "drawable");
        public static final int img_bz_pay_wx = ActivityAdapter.getResId("img_bz_pay_wx", "drawable");
        public static final int img_bz_qr_refresh = ActivityAdapter.getResId("img_bz_qr_refresh", "drawable");
        public static final int img_default_tip_1 = ActivityAdapter.getResId("img_default_tip_1","drawable");
        public static final int img_default_tip_2 = ActivityAdapter.getResId("img_default_tip_2","drawable");
        public static final int img_default_tip_3 = ActivityAdapter.getResId("img_default_tip_3","drawable");
        public static final int img_dialog_close = ActivityAdapter.getResId("img_dialog_close","drawable");
        public static final int img_pay_qr_tip_wx = ActivityAdapter.getResId("img_pay_qr_tip_wx","drawable");
        public static final int img_pay_qr_tip_zfb = ActivityAdapter.getResId("img_pay_qr_tip_zfb","drawable");
        public static final int logo_7723 = ActivityAdapter.getResId("logo_7723","drawable");
        public static final int pay_check_true = ActivityAdapter.getResId("pay_check_true","drawable");
        public static final int pay_item_stroke_fbfbfd_line_bg = ActivityAdapter.getResId("pay_item_stroke_fbfbfd_line_bg","drawable");
        public static final int pay_item_stroke_green_line_bg = ActivityAdapter.getResId("pay_item_stroke_green_line_bg","drawable");
        public static final int pay_item_stroke_white_line_bg = ActivityAdapter.getResId("pay_item_stroke_white_line_bg","drawable");
        public static final int pay_item_stroke_yellow_line_bg = ActivityAdapter.getResId("pay_item_stroke_yellow_line_bg","drawable");
        public static final int pay_switch_close = ActivityAdapter.getResId("pay_switch_close", "drawable");
        public static final int pay_switch_open = ActivityAdapter.getResId("pay_switch_open", "drawable");
        public static final int progressbar_color = ActivityAdapter.getResId("progressbar_color", "drawable");
        public static final int shanwanlogin = ActivityAdapter.getResId("shanwanlogin","drawable");

        public static final int shanwanlogo = ActivityAdapter.getResId("shanwanlogo","drawable");
        public static final int shape_10dp_4d000000 = ActivityAdapter.getResId("shape_10dp_4d000000","drawable");
        public static final int shape_10dp_f5f7fa = ActivityAdapter.getResId("shape_10dp_f5f7fa","drawable");
        public static final int shape_10dp_f8f8f8_1_f1f1f1 = ActivityAdapter.getResId("shape_10dp_f8f8f8_1_f1f1f1", "drawable");
        public static final int shape_12dp_23ba6f = ActivityAdapter.getResId("shape_12dp_23ba6f","drawable");
        public static final int shape_12dp_e5fff2_1_77d0a4 = ActivityAdapter.getResId("shape_12dp_e5fff2_1_77d0a4", "drawable");
        public static final int shape_13dp_left_fff5de = ActivityAdapter.getResId("shape_13dp_left_fff5de","drawable");
        public static final int shape_15dp_ffffff = ActivityAdapter.getResId("shape_15dp_ffffff","drawable");
        public static final int shape_15dp_ffffff_2dp_23ba6f = ActivityAdapter.getResId("shape_15dp_ffffff_2dp_23ba6f", "drawable");

        public static final int shape_21dp_efeff4 = ActivityAdapter.getResId("shape_21dp_efeff4","drawable");
        public static final int shape_21dp_fff6ef = ActivityAdapter.getResId("shape_21dp_fff6ef","drawable");
        public static final int shape_2dp_bzcolor = ActivityAdapter.getResId("shape_2dp_bzcolor","drawable");

        public static final int shape_2dp_d3d3d3 = ActivityAdapter.getResId("shape_2dp_d3d3d3","drawable");

        public static final int shape_2dp_swcolor = ActivityAdapter.getResId("shape_2dp_swcolor","drawable");
        public static final int shape_979797_border_layout = ActivityAdapter.getResId("shape_979797_border_layout","drawable");
        public static final int shape_circle_border17_24b929 = ActivityAdapter.getResId("shape_circle_border17_24b929","drawable");
        public static final int shape_circle_border17_f0f0f0 = ActivityAdapter.getResId("shape_circle_border17_f0f0f0","drawable");
        public static final int shape_circle_border17_feda43 = ActivityAdapter.getResId("shape_circle_border17_feda43","drawable");
        public static final int shape_circle_border_bottom_ffffff = ActivityAdapter.getResId("shape_circle_border_bottom_ffffff","drawable");
        public static final int shape_circle_border_d3d3d3 = ActivityAdapter.getResId("shape_circle_border_d3d3d3","drawable");
        public static final int shape_circle_border_dddddd = ActivityAdapter.getResId("shape_circle_border_dddddd", "drawable");
        public static final int shape_circle_border_f5f5f5 = ActivityAdapter.getResId("shape_circle_border_f5f5f5","drawable");
        public static final int shape_circle_border_f6f6f6 = ActivityAdapter.getResId("shape_circle_border_f6f6f6","drawable");
        public static final int shape_circle_border_f9f9f9 = ActivityAdapter.getResId("shape_circle_border_f9f9f9", "drawable");
        public static final int shape_circle_border_fbfbfd = ActivityAdapter.getResId("shape_circle_border_fbfbfd","drawable");

        public static final int shape_circle_border_ffac1e = ActivityAdapter.getResId("shape_circle_border_ffac1e","drawable");
        public static final int shape_circle_border_fff2db = ActivityAdapter.getResId("shape_circle_border_fff2db","drawable");
        public static final int shape_circle_border_fff2db2 = ActivityAdapter.getResId("shape_circle_border_fff2db2","drawable");
        public static final int shape_circle_border_fff7e9 = ActivityAdapter.getResId("shape_circle_border_fff7e9","drawable");
        public static final int shape_circle_border_ffffff = ActivityAdapter.getResId("shape_circle_border_ffffff","drawable");
        public static final int shape_circle_border_right_ffffff = ActivityAdapter.getResId("shape_circle_border_right_ffffff","drawable");
        public static final int shape_circle_border_rightbottom_23ba6f = ActivityAdapter.getResId("shape_circle_border_rightbottom_23ba6f","drawable");
        public static final int shape_circle_border_rightbottom_999999 = ActivityAdapter.getResId("shape_circle_border_rightbottom_999999","drawable");
        public static final int shape_circle_border_selected_fff7e9 = ActivityAdapter.getResId("shape_circle_border_selected_fff7e9", "drawable");
        public static final int shape_circle_border_top_ffffff = ActivityAdapter.getResId("shape_circle_border_top_ffffff", "drawable");
        public static final int shape_circle_button = ActivityAdapter.getResId("shape_circle_button","drawable");
        public static final int shape_corner_20dp_green_sel = ActivityAdapter.getResId("shape_corner_20dp_green_sel", "drawable");
        public static final int shape_corner_20dp_yellow_sel = ActivityAdapter.getResId("shape_corner_20dp_yellow_sel", "drawable");
        public static final int shape_corner_gray_sel = ActivityAdapter.getResId("shape_corner_gray_sel", "drawable");

        public static final int shape_edit_text_cursor = ActivityAdapter.getResId("shape_edit_text_cursor", "drawable");
        public static final int shape_green_border_layout = ActivityAdapter.getResId("shape_green_border_layout","drawable");
        public static final int shape_side_bar_bg = ActivityAdapter.getResId("shape_side_bar_bg", "drawable");
        public static final int shape_sw_edit_text_cursor = ActivityAdapter.getResId("shape_sw_edit_text_cursor", "drawable");
        public static final int shape_toast_bg = ActivityAdapter.getResId("shape_toast_bg", "drawable");
        public static final int shape_yellow_border_layout = ActivityAdapter.getResId("shape_yellow_border_layout","drawable");
        public static final int swsdk_selector_checkbox = ActivityAdapter.getResId("swsdk_selector_checkbox","drawable");
        public static final int thumb = ActivityAdapter.getResId("thumb","drawable");
    }

    public static final class color {
        public static final int bzsdk_bg_color = ActivityAdapter.getResId("bzsdk_bg_color","color");
        public static final int bzsdk_black = ActivityAdapter.getResId("bzsdk_black", "color");
        public static final int bzsdk_et_hint_text = ActivityAdapter.getResId("bzsdk_et_hint_text", "color");
        public static final int bzsdk_gray_line_color = ActivityAdapter.getResId("bzsdk_gray_line_color","color");
        public static final int bzsdk_green_background = ActivityAdapter.getResId("bzsdk_green_background","color");
        public static final int bzsdk_green_download_bg = ActivityAdapter.getResId("bzsdk_green_download_bg","color");
        public static final int bzsdk_tranparent = ActivityAdapter.getResId("bzsdk_tranparent", "color");
        public static final int bzsdk_white = ActivityAdapter.getResId("bzsdk_white", "color");
        public static final int swsdk_bg_color = ActivityAdapter.getResId("swsdk_bg_color","color");
        public static final int text_gray_sel = ActivityAdapter.getResId("text_gray_sel", "color");

    }


    public static final class attr {
        public static final int BzsdkIndexBarPressBackground = ActivityAdapter.getResId("BzsdkIndexBarPressBackground", "attr");
        public static final int BzsdkIndexBarTextSize = ActivityAdapter.getResId("BzsdkIndexBarTextSize", "attr");
        public static final int BzsdkIsStickNav = ActivityAdapter.getResId("BzsdkIsStickNav", "attr");
        public static final int BzsdkScrollOffset = ActivityAdapter.getResId("BzsdkScrollOffset", "attr");
        public static final int BzsdkStickOffset = ActivityAdapter.getResId("BzsdkStickOffset", "attr");

        public static final int dpb_animation_duration = ActivityAdapter.getResId("dpb_animation_duration", "attr");
        public static final int dpb_backgroud_color = ActivityAdapter.getResId("dpb_backgroud_color", "attr");
        public static final int dpb_backgroud_second_color = ActivityAdapter.getResId("dpb_backgroud_second_color", "attr");
        public static final int dpb_backgroud_strokeWidth = ActivityAdapter.getResId("dpb_backgroud_strokeWidth", "attr");

        public static final int dpb_radius = ActivityAdapter.getResId("dpb_radius", "attr");
        public static final int dpb_text_color = ActivityAdapter.getResId("dpb_text_color", "attr");
        public static final int dpb_text_covercolor = ActivityAdapter.getResId("dpb_text_covercolor", "attr");
        public static final int dpb_text_downing = ActivityAdapter.getResId("dpb_text_downing", "attr");
        public static final int dpb_text_finish = ActivityAdapter.getResId("dpb_text_finish", "attr");
        public static final int dpb_text_normal = ActivityAdapter.getResId("dpb_text_normal", "attr");
        public static final int dpb_text_pause = ActivityAdapter.getResId("dpb_text_pause", "attr");
        public static final int psdBottomLineColor = ActivityAdapter.getResId("psdBottomLineColor", "attr");
        public static final int psdCircleColor = ActivityAdapter.getResId("psdCircleColor", "attr");
        public static final int psdDivideLineColor = ActivityAdapter.getResId("psdDivideLineColor", "attr");
        public static final int psdDivideLineWidth = ActivityAdapter.getResId("psdDivideLineWidth", "attr");
        public static final int psdFocusedColor = ActivityAdapter.getResId("psdFocusedColor", "attr");
        public static final int psdMaxCount = ActivityAdapter.getResId("psdMaxCount", "attr");

        public static final int psdRadius = ActivityAdapter.getResId("psdRadius", "attr");
        public static final int psdRectAngle = ActivityAdapter.getResId("psdRectAngle", "attr");
        public static final int psdType = ActivityAdapter.getResId("psdType", "attr");

    }


    public static final class anim {

        public static final int bzsdk_popup_down = ActivityAdapter.getResId("bzsdk_popup_down","anim");

        public static final int bzsdk_popup_out = ActivityAdapter.getResId("bzsdk_popup_out","anim");

    }
}

package com.teldaren.app;

public final class R {
  private R() {
  }

  public static final class color {
    public static int ic_launcher_background = 2131034223;

    private color() {
    }
  }

  public static final class drawable {
    public static int onboard1 = 2131165455;

    public static int onboard2 = 2131165456;

    public static int onboard3 = 2131165457;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131689472;

    public static int ic_launcher_foreground = 2131689473;

    public static int ic_launcher_round = 2131689474;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name = 2131886110;

    public static int auth_apple = 2131886112;

    public static int auth_continue = 2131886113;

    public static int auth_display_name = 2131886114;

    public static int auth_email = 2131886115;

    public static int auth_forgot_password = 2131886116;

    public static int auth_google = 2131886117;

    public static int auth_have_account = 2131886118;

    public static int auth_login = 2131886119;

    public static int auth_logout = 2131886120;

    public static int auth_logout_confirm = 2131886121;

    public static int auth_no_account = 2131886122;

    public static int auth_or = 2131886123;

    public static int auth_password = 2131886124;

    public static int auth_register = 2131886125;

    public static int auth_signup = 2131886126;

    public static int call_active = 2131886133;

    public static int call_answer = 2131886134;

    public static int call_decline = 2131886135;

    public static int call_duration = 2131886136;

    public static int call_end = 2131886137;

    public static int call_history = 2131886138;

    public static int call_hold = 2131886139;

    public static int call_incoming = 2131886140;

    public static int call_keypad = 2131886141;

    public static int call_missed = 2131886142;

    public static int call_mute = 2131886143;

    public static int call_no_history = 2131886144;

    public static int call_outgoing = 2131886152;

    public static int call_speaker = 2131886153;

    public static int call_unmute = 2131886154;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131886161;

    public static int common_back = 2131886162;

    public static int common_cancel = 2131886163;

    public static int common_close = 2131886164;

    public static int common_delete = 2131886165;

    public static int common_done = 2131886166;

    public static int common_edit = 2131886167;

    public static int common_error = 2131886168;

    public static int common_loading = 2131886184;

    public static int common_no = 2131886185;

    public static int common_ok = 2131886186;

    public static int common_retry = 2131886188;

    public static int common_save = 2131886189;

    public static int common_search = 2131886190;

    public static int common_success = 2131886193;

    public static int common_yes = 2131886194;

    public static int credit_add = 2131886196;

    public static int credit_amount = 2131886197;

    public static int credit_balance = 2131886198;

    public static int credit_history = 2131886199;

    public static int credit_insufficient = 2131886200;

    public static int credit_pay = 2131886201;

    public static int credit_payment_failed = 2131886202;

    public static int credit_payment_method = 2131886203;

    public static int credit_payment_success = 2131886204;

    public static int credit_topup = 2131886205;

    public static int default_web_client_id = 2131886208;

    public static int gcm_defaultSenderId = 2131886219;

    public static int google_api_key = 2131886220;

    public static int google_app_id = 2131886221;

    public static int google_crash_reporting_api_key = 2131886222;

    public static int google_storage_bucket = 2131886223;

    public static int msg_attach = 2131886325;

    public static int msg_delivered = 2131886326;

    public static int msg_image = 2131886327;

    public static int msg_messages = 2131886328;

    public static int msg_new_message = 2131886329;

    public static int msg_no_messages = 2131886330;

    public static int msg_send = 2131886331;

    public static int msg_today = 2131886332;

    public static int msg_type_message = 2131886333;

    public static int msg_yesterday = 2131886334;

    public static int notif_channel_active = 2131886399;

    public static int notif_channel_calls = 2131886400;

    public static int notif_channel_messages = 2131886401;

    public static int notif_channel_missed = 2131886402;

    public static int number_area_code = 2131886403;

    public static int number_buy_new = 2131886404;

    public static int number_country = 2131886405;

    public static int number_my_numbers = 2131886406;

    public static int number_no_numbers = 2131886407;

    public static int number_price_per_month = 2131886408;

    public static int number_purchase = 2131886409;

    public static int number_release = 2131886410;

    public static int number_release_confirm = 2131886411;

    public static int number_search = 2131886412;

    public static int project_id = 2131886418;

    public static int settings_about = 2131886426;

    public static int settings_appearance = 2131886427;

    public static int settings_billing = 2131886428;

    public static int settings_blocked = 2131886429;

    public static int settings_delete_account = 2131886430;

    public static int settings_help = 2131886431;

    public static int settings_legal = 2131886432;

    public static int settings_logout = 2131886433;

    public static int settings_notifications = 2131886434;

    public static int settings_privacy = 2131886435;

    public static int settings_profile = 2131886436;

    public static int settings_support = 2131886437;

    public static int settings_terms = 2131886438;

    public static int settings_title = 2131886439;

    public static int settings_version = 2131886440;

    public static int tab_calls = 2131886876;

    public static int tab_credit = 2131886877;

    public static int tab_messages = 2131886878;

    public static int tab_numbers = 2131886879;

    public static int tab_settings = 2131886880;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_Calling = 2131952221;

    private style() {
    }
  }
}

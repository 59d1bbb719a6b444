package com.ixtefen.msdk;

public final class R {
    public static final class anim {
        public static final int agp_activity_hold_on = 2130968576;
        public static final int agp_activity_slide_in = 2130968577;
        public static final int agp_activity_slide_out = 2130968578;
    }

    public static final class array {
        public static final int regions = 2131165184;
    }

    public static final class attr {
        public static final int confirm_logout = 2130771980;
        public static final int done_button_background = 2130771974;
        public static final int done_button_text = 2130771972;
        public static final int extra_fields = 2130771969;
        public static final int fetch_user_info = 2130771981;
        public static final int is_cropped = 2130771985;
        public static final int login_text = 2130771982;
        public static final int logout_text = 2130771983;
        public static final int multi_select = 2130771975;
        public static final int preset_size = 2130771984;
        public static final int radius_in_meters = 2130771976;
        public static final int results_limit = 2130771977;
        public static final int search_text = 2130771978;
        public static final int show_pictures = 2130771968;
        public static final int show_search_box = 2130771979;
        public static final int show_title_bar = 2130771970;
        public static final int title_bar_background = 2130771973;
        public static final int title_text = 2130771971;
    }

    public static final class color {
        public static final int com_facebook_blue = 2131034131;
        public static final int com_facebook_loginview_text_color = 2131034135;
        public static final int com_facebook_picker_search_bar_background = 2131034119;
        public static final int com_facebook_picker_search_bar_text = 2131034120;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color = 2131034133;
        public static final int com_facebook_usersettingsfragment_connected_text_color = 2131034132;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color = 2131034134;
        public static final int common_action_bar_splitter = 2131034130;
        public static final int common_signin_btn_dark_text_default = 2131034121;
        public static final int common_signin_btn_dark_text_disabled = 2131034123;
        public static final int common_signin_btn_dark_text_focused = 2131034124;
        public static final int common_signin_btn_dark_text_pressed = 2131034122;
        public static final int common_signin_btn_default_background = 2131034129;
        public static final int common_signin_btn_light_text_default = 2131034125;
        public static final int common_signin_btn_light_text_disabled = 2131034127;
        public static final int common_signin_btn_light_text_focused = 2131034128;
        public static final int common_signin_btn_light_text_pressed = 2131034126;
        public static final int facebook_blue = 2131034114;
        public static final int garena_common_transparent = 2131034112;
        public static final int picker_background_white = 2131034113;
        public static final int picker_header_text_color = 2131034115;
        public static final int picker_other_amount_color = 2131034117;
        public static final int picker_promotion_text_color = 2131034118;
        public static final int picker_separator_gray = 2131034116;
    }

    public static final class dimen {
        public static final int com_facebook_loginview_compound_drawable_padding = 2131361800;
        public static final int com_facebook_loginview_padding_bottom = 2131361799;
        public static final int com_facebook_loginview_padding_left = 2131361796;
        public static final int com_facebook_loginview_padding_right = 2131361797;
        public static final int com_facebook_loginview_padding_top = 2131361798;
        public static final int com_facebook_loginview_text_size = 2131361801;
        public static final int com_facebook_picker_divider_width = 2131361793;
        public static final int com_facebook_picker_place_image_size = 2131361792;
        public static final int com_facebook_profilepictureview_preset_size_large = 2131361804;
        public static final int com_facebook_profilepictureview_preset_size_normal = 2131361803;
        public static final int com_facebook_profilepictureview_preset_size_small = 2131361802;
        public static final int com_facebook_usersettingsfragment_profile_picture_height = 2131361795;
        public static final int com_facebook_usersettingsfragment_profile_picture_width = 2131361794;
    }

    public static final class drawable {
        public static final int amebaicon_black = 2130837504;
        public static final int amebaicon_normal = 2130837505;
        public static final int app_icon = 2130837506;
        public static final int balloon_top_black = 2130837507;
        public static final int balloon_top_normal = 2130837508;
        public static final int blue_btn = 2130837509;
        public static final int bt_bee_helper_mpc = 2130837510;
        public static final int com_facebook_button_blue = 2130837511;
        public static final int com_facebook_button_blue_focused = 2130837512;
        public static final int com_facebook_button_blue_normal = 2130837513;
        public static final int com_facebook_button_blue_pressed = 2130837514;
        public static final int com_facebook_button_check = 2130837515;
        public static final int com_facebook_button_check_off = 2130837516;
        public static final int com_facebook_button_check_on = 2130837517;
        public static final int com_facebook_button_grey_focused = 2130837518;
        public static final int com_facebook_button_grey_normal = 2130837519;
        public static final int com_facebook_button_grey_pressed = 2130837520;
        public static final int com_facebook_close = 2130837521;
        public static final int com_facebook_inverse_icon = 2130837522;
        public static final int com_facebook_list_divider = 2130837523;
        public static final int com_facebook_list_section_header_background = 2130837524;
        public static final int com_facebook_loginbutton_silver = 2130837525;
        public static final int com_facebook_logo = 2130837526;
        public static final int com_facebook_picker_item_background = 2130837527;
        public static final int com_facebook_picker_list_focused = 2130837528;
        public static final int com_facebook_picker_list_longpressed = 2130837529;
        public static final int com_facebook_picker_list_pressed = 2130837530;
        public static final int com_facebook_picker_list_selector = 2130837531;
        public static final int com_facebook_picker_list_selector_background_transition = 2130837532;
        public static final int com_facebook_picker_list_selector_disabled = 2130837533;
        public static final int com_facebook_picker_magnifier = 2130837534;
        public static final int com_facebook_picker_top_button = 2130837535;
        public static final int com_facebook_place_default_icon = 2130837536;
        public static final int com_facebook_profile_default_icon = 2130837537;
        public static final int com_facebook_profile_picture_blank_portrait = 2130837538;
        public static final int com_facebook_profile_picture_blank_square = 2130837539;
        public static final int com_facebook_top_background = 2130837540;
        public static final int com_facebook_top_button = 2130837541;
        public static final int com_facebook_usersettingsfragment_background_gradient = 2130837542;
        public static final int com_facebook_picker_default_separator_color = 2130837558;
        public static final int com_ixtefen_close = 2130837543;
        public static final int default_icon = 2130837544;
        public static final int edit_icon = 2130837545;
        public static final int googleplay_icon = 2130837546;
        public static final int grey_btn = 2130837547;
        public static final int ic_launcher = 2130837548;
        public static final int icon_back = 2130837549;
        public static final int icon_close = 2130837550;
        public static final int icon_promo = 2130837551;
        public static final int icon_reload = 2130837552;
        public static final int logo_color = 2130837553;
        public static final int logo_white = 2130837554;
        public static final int picker_corner = 2130837555;
        public static final int sample_icon = 2130837556;
        public static final int toolbar_bg = 2130837557;
    }

    public static final class id {
        public static final int agp_melvoza_logo = 2131099661;
        public static final int agp_back_button = 2131099660;
        public static final int agp_balloon = 2131099654;
        public static final int agp_balloon_text = 2131099655;
        public static final int agp_close_button = 2131099663;
        public static final int agp_icon = 2131099656;
        public static final int agp_progress_bar = 2131099657;
        public static final int agp_reload_button = 2131099662;
        public static final int agp_tools_bar = 2131099659;
        public static final int agp_webView = 2131099658;
        public static final int btn_footer = 2131099701;
        public static final int btn_ok = 2131099691;
        public static final int button = 2131099648;
        public static final int com_facebook_login_activity_progress_bar = 2131099666;
        public static final int com_facebook_picker_activity_circle = 2131099665;
        public static final int com_facebook_picker_checkbox = 2131099668;
        public static final int com_facebook_picker_checkbox_stub = 2131099672;
        public static final int com_facebook_picker_divider = 2131099676;
        public static final int com_facebook_picker_done_button = 2131099675;
        public static final int com_facebook_picker_image = 2131099669;
        public static final int com_facebook_picker_list_section_header = 2131099673;
        public static final int com_facebook_picker_list_view = 2131099664;
        public static final int com_facebook_picker_profile_pic_stub = 2131099670;
        public static final int com_facebook_picker_row_activity_circle = 2131099667;
        public static final int com_facebook_picker_search_text = 2131099681;
        public static final int com_facebook_picker_title = 2131099671;
        public static final int com_facebook_picker_title_bar = 2131099678;
        public static final int com_facebook_picker_title_bar_stub = 2131099677;
        public static final int com_facebook_picker_top_bar = 2131099674;
        public static final int com_facebook_search_bar_view = 2131099680;
        public static final int com_facebook_usersettingsfragment_login_button = 2131099684;
        public static final int com_facebook_usersettingsfragment_logo_image = 2131099682;
        public static final int com_facebook_usersettingsfragment_profile_name = 2131099683;
        public static final int currency_amount = 2131099695;
        public static final int currency_amount_button = 2131099697;
        public static final int current_amount_icon = 2131099696;
        public static final int error_panel = 2131099689;
        public static final int error_text = 2131099690;
        public static final int icon_app_point_amount = 2131099686;
        public static final int large = 2131099651;
        public static final int main_layout = 2131099649;
        public static final int menu_title = 2131099650;
        public static final int normal = 2131099652;
        public static final int picker_header_text = 2131099699;
        public static final int picker_item_desc = 2131099694;
        public static final int picker_item_icon = 2131099692;
        public static final int picker_item_list = 2131099700;
        public static final int picker_subtitle = 2131099679;
        public static final int promotionTextIcon = 2131099693;
        public static final int separator = 2131099698;
        public static final int small = 2131099653;
        public static final int success_panel = 2131099685;
        public static final int success_text = 2131099688;
        public static final int txt_app_point_amount = 2131099687;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131427328;
    }

    public static final class layout {
        public static final int agp_icon_right_top = 2130903040;
        public static final int agp_webview_activity = 2130903041;
        public static final int com_facebook_friendpickerfragment = 2130903042;
        public static final int com_facebook_login_activity_layout = 2130903043;
        public static final int com_facebook_picker_activity_circle_row = 2130903044;
        public static final int com_facebook_picker_checkbox = 2130903045;
        public static final int com_facebook_picker_image = 2130903046;
        public static final int com_facebook_picker_list_row = 2130903047;
        public static final int com_facebook_picker_list_section_header = 2130903048;
        public static final int com_facebook_picker_search_box = 2130903049;
        public static final int com_facebook_picker_title_bar = 2130903050;
        public static final int com_facebook_picker_title_bar_stub = 2130903051;
        public static final int com_facebook_placepickerfragment = 2130903052;
        public static final int com_facebook_placepickerfragment_list_row = 2130903053;
        public static final int com_facebook_search_bar_layout = 2130903054;
        public static final int com_facebook_usersettingsfragment = 2130903055;
        public static final int confirmation_popup = 2130903056;
        public static final int picker_denomination_item_view = 2130903057;
        public static final int picker_item_view = 2130903058;
        public static final int picker_separator = 2130903059;
        public static final int picker_view = 2130903060;
    }

    public static final class string {
        public static final int app_name = 2131230720;
        public static final int auth_client_needs_enabling_title = 2131230778;
        public static final int auth_client_needs_installation_title = 2131230779;
        public static final int auth_client_needs_update_title = 2131230780;
        public static final int auth_client_play_services_err_notification_msg = 2131230781;
        public static final int auth_client_requested_by_msg = 2131230782;
        public static final int auth_client_using_bad_version_title = 2131230777;
        public static final int beetalk_sdk_label_garena_login = 2131230728;
        public static final int com_facebook_choose_friends = 2131230747;
        public static final int com_facebook_dialogloginactivity_ok_button = 2131230732;
        public static final int com_facebook_internet_permission_error_message = 2131230751;
        public static final int com_facebook_internet_permission_error_title = 2131230750;
        public static final int com_facebook_loading = 2131230749;
        public static final int com_facebook_loginview_cancel_action = 2131230738;
        public static final int com_facebook_loginview_log_in_button = 2131230734;
        public static final int com_facebook_loginview_log_out_action = 2131230737;
        public static final int com_facebook_loginview_log_out_button = 2131230733;
        public static final int com_facebook_loginview_logged_in_as = 2131230735;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131230736;
        public static final int com_facebook_logo_content_description = 2131230739;
        public static final int com_facebook_nearby = 2131230748;
        public static final int com_facebook_picker_done_button_text = 2131230746;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131230744;
        public static final int com_facebook_placepicker_subtitle_format = 2131230743;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131230745;
        public static final int com_facebook_requesterror_password_changed = 2131230754;
        public static final int com_facebook_requesterror_permissions = 2131230756;
        public static final int com_facebook_requesterror_reconnect = 2131230755;
        public static final int com_facebook_requesterror_relogin = 2131230753;
        public static final int com_facebook_requesterror_web_login = 2131230752;
        public static final int com_facebook_usersettingsfragment_log_in_button = 2131230740;
        public static final int com_facebook_usersettingsfragment_logged_in = 2131230741;
        public static final int com_facebook_usersettingsfragment_not_logged_in = 2131230742;
        public static final int common_google_play_services_enable_button = 2131230763;
        public static final int common_google_play_services_enable_text = 2131230762;
        public static final int common_google_play_services_enable_title = 2131230761;
        public static final int common_google_play_services_install_button = 2131230760;
        public static final int common_google_play_services_install_text_phone = 2131230758;
        public static final int common_google_play_services_install_text_tablet = 2131230759;
        public static final int common_google_play_services_install_title = 2131230757;
        public static final int common_google_play_services_invalid_account_text = 2131230769;
        public static final int common_google_play_services_invalid_account_title = 2131230768;
        public static final int common_google_play_services_network_error_text = 2131230767;
        public static final int common_google_play_services_network_error_title = 2131230766;
        public static final int common_google_play_services_unknown_issue = 2131230770;
        public static final int common_google_play_services_unsupported_date_text = 2131230773;
        public static final int common_google_play_services_unsupported_text = 2131230772;
        public static final int common_google_play_services_unsupported_title = 2131230771;
        public static final int common_google_play_services_update_button = 2131230774;
        public static final int common_google_play_services_update_text = 2131230765;
        public static final int common_google_play_services_update_title = 2131230764;
        public static final int common_signin_button_text = 2131230775;
        public static final int common_signin_button_text_long = 2131230776;
        public static final int facebook_app_id = 2131230783;
        public static final int hud_billing_not_supported = 2131230730;
        public static final int hud_network_error = 2131230724;
        public static final int payment_item_promotion_text = 2131230731;
        public static final int picker_other_amount = 2131230722;
        public static final int s_picker_header_text = 2131230721;
        public static final int text_google_in_app_purchases = 2131230726;
        public static final int text_pay = 2131230725;
        public static final int txt_choose_provider = 2131230723;
        public static final int txt_okay = 2131230727;
        public static final int txt_payment_purchase_success = 2131230729;
    }

    public static final class style {
        public static final int Theme_Transparent = 2131296256;
        public static final int com_facebook_loginview_default_style = 2131296259;
        public static final int com_facebook_loginview_silver_style = 2131296260;
        public static final int text_error_style = 2131296257;
        public static final int text_success_style = 2131296258;
    }

    public static final class styleable {
        public static final int[] com_facebook_friend_picker_fragment = new int[]{R.attr.multi_select};
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        public static final int[] com_facebook_login_view = new int[]{R.attr.confirm_logout, R.attr.fetch_user_info, R.attr.login_text, R.attr.logout_text};
        public static final int com_facebook_login_view_confirm_logout = 0;
        public static final int com_facebook_login_view_fetch_user_info = 1;
        public static final int com_facebook_login_view_login_text = 2;
        public static final int com_facebook_login_view_logout_text = 3;
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        public static final int[] com_facebook_picker_fragment = new int[]{R.attr.show_pictures, R.attr.extra_fields, R.attr.show_title_bar, R.attr.title_text, R.attr.done_button_text, R.attr.title_bar_background, R.attr.done_button_background};
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        public static final int com_facebook_picker_fragment_title_text = 3;
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        public static final int[] com_facebook_place_picker_fragment = new int[]{R.attr.radius_in_meters, R.attr.results_limit, R.attr.search_text, R.attr.show_search_box};
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        public static final int com_facebook_profile_picture_view_preset_size = 0;
        public static final int[] com_facebook_profile_picture_view = new int[]{R.attr.preset_size, R.attr.is_cropped};
    }
}

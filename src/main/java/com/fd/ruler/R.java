package com.fd.ruler;

public final class R {
  private R() {}
  public static final class anim {
    private anim() {}

    public static int fragment_fade_in = 2130771996;

    public static int fragment_fade_out = 2130771997;

    public static int fragment_pop_in = 2130771999;

    public static int fragment_pop_out = 2130772000;
  }

  public static final class color {
    private color() {}

    public static int CeTool = 2131034112;

    public static int black = 2131034146;

    public static int bottom_nav_color = 2131034147;

    public static int bottom_nav_icon_color = 2131034148;

    public static int bottom_nav_text_color = 2131034149;

    public static int button_selected = 2131034158;

    public static int colorCompass = 2131034163;

    public static int colorDecibel = 2131034164;

    public static int colorFlashlight = 2131034165;

    public static int colorHanging = 2131034166;

    public static int colorHeight = 2131034167;

    public static int colorLength = 2131034168;

    public static int colorLevel = 2131034169;

    public static int colorMagnifier = 2131034170;

    public static int colorMarquee = 2131034171;

    public static int colorMirror = 2131034172;

    public static int colorProtractor = 2131034173;

    public static int colorRuler = 2131034174;

    public static int colorUnit = 2131034175;

    public static int decibel_0_40 = 2131034187;

    public static int decibel_110plus = 2131034188;

    public static int decibel_41_60 = 2131034189;

    public static int decibel_61_70 = 2131034190;

    public static int decibel_71_90 = 2131034191;

    public static int decibel_91_110 = 2131034192;

    public static int dialog_btn_selector = 2131034231;

    public static int gray = 2131034240;

    public static int gray_light = 2131034241;

    public static int ic_launcher_background = 2131034244;

    public static int input_bg = 2131034245;

    public static int purple_200 = 2131034880;

    public static int purple_500 = 2131034881;

    public static int purple_700 = 2131034882;

    public static int red = 2131034883;

    public static int teal_200 = 2131034896;

    public static int teal_700 = 2131034897;

    public static int white = 2131034900;
  }

  public static final class dimen {
    private dimen() {}

    public static int status_bar_height = 2131100435;
  }

  public static final class drawable {
    private drawable() {}

    public static int app_icon = 2131165303;

    public static int back = 2131165306;

    public static int background_ic = 2131165307;

    public static int bg_input_area = 2131165308;

    public static int bg_round_corner_custom = 2131165309;

    public static int bg_setting_area = 2131165310;

    public static int btn_bg = 2131165311;

    public static int btn_bg_selector = 2131165312;

    public static int btn_blue = 2131165313;

    public static int btn_cancel_bg = 2131165314;

    public static int btn_confirm_selector = 2131165319;

    public static int btn_dialog_blue = 2131165320;

    public static int btn_dialog_corner1 = 2131165321;

    public static int btn_dialog_gray = 2131165322;

    public static int btn_dialog_selector = 2131165323;

    public static int btn_dialog_selector1 = 2131165324;

    public static int btn_direction_selector = 2131165325;

    public static int center_point = 2131165330;

    public static int circle_black = 2131165331;

    public static int circle_blue = 2131165332;

    public static int circle_cyan = 2131165333;

    public static int circle_green = 2131165334;

    public static int circle_purple = 2131165335;

    public static int circle_red = 2131165336;

    public static int circle_white = 2131165337;

    public static int circle_yellow = 2131165338;

    public static int custom_checkbox_bg = 2131165358;

    public static int dashed_line_green = 2131165359;

    public static int dashed_line_orange = 2131165360;

    public static int decibel_0_20 = 2131165361;

    public static int decibel_100_plus = 2131165362;

    public static int decibel_21_40 = 2131165363;

    public static int decibel_41_60 = 2131165364;

    public static int decibel_61_80 = 2131165365;

    public static int decibel_81_100 = 2131165366;

    public static int decibel_bg_0_40 = 2131165367;

    public static int decibel_bg_110plus = 2131165368;

    public static int decibel_bg_41_60 = 2131165369;

    public static int decibel_bg_61_70 = 2131165370;

    public static int decibel_bg_71_90 = 2131165371;

    public static int decibel_bg_91_110 = 2131165372;

    public static int dial_plate = 2131165378;

    public static int dialog_background = 2131165379;

    public static int dialog_bg = 2131165380;

    public static int dialog_bg1 = 2131165381;

    public static int dialog_bg_tp = 2131165382;

    public static int dialog_rounded_white = 2131165383;

    public static int edittext_bg = 2131165384;

    public static int edittext_huansuan_bg = 2131165385;

    public static int edittext_input_bg = 2131165386;

    public static int fh = 2131165387;

    public static int frame = 2131165388;

    public static int frame2601 = 2131165389;

    public static int frame2602 = 2131165390;

    public static int frame2634 = 2131165391;

    public static int frame2686 = 2131165392;

    public static int frame2687 = 2131165393;

    public static int frame2715 = 2131165394;

    public static int green_round_bg = 2131165397;

    public static int guide_bg = 2131165398;

    public static int history_item_bg = 2131165399;

    public static int home_title_background = 2131165400;

    public static int ic_access_time_black_12dp = 2131165401;

    public static int ic_agreement = 2131165402;

    public static int ic_angle = 2131165403;

    public static int ic_app_logo = 2131165404;

    public static int ic_area = 2131165405;

    public static int ic_arrow_back_white_24dp = 2131165407;

    public static int ic_arrow_right = 2131165408;

    public static int ic_back = 2131165409;

    public static int ic_back1 = 2131165410;

    public static int ic_camera = 2131165411;

    public static int ic_capture_button = 2131165412;

    public static int ic_check = 2131165413;

    public static int ic_checked_xuanzhong = 2131165414;

    public static int ic_clear_cache = 2131165416;

    public static int ic_close = 2131165418;

    public static int ic_compass = 2131165419;

    public static int ic_compass_dial = 2131165420;

    public static int ic_compass_needle = 2131165421;

    public static int ic_complaint = 2131165422;

    public static int ic_contact_service = 2131165423;

    public static int ic_cunchu = 2131165424;

    public static int ic_decibel = 2131165425;

    public static int ic_decibel_new = 2131165426;

    public static int ic_decoration = 2131165427;

    public static int ic_delete = 2131165428;

    public static int ic_dengkai = 2131165429;

    public static int ic_density = 2131165430;

    public static int ic_edit = 2131165431;

    public static int ic_email = 2131165432;

    public static int ic_feedback = 2131165433;

    public static int ic_flashlight = 2131165434;

    public static int ic_hanging = 2131165435;

    public static int ic_help = 2131165436;

    public static int ic_launcher = 2131165438;

    public static int ic_launcher_foreground = 2131165439;

    public static int ic_launcher_round = 2131165440;

    public static int ic_length = 2131165441;

    public static int ic_level = 2131165442;

    public static int ic_level_new = 2131165443;

    public static int ic_magnifier = 2131165447;

    public static int ic_magnifier1 = 2131165448;

    public static int ic_mailbox = 2131165449;

    public static int ic_marquee = 2131165450;

    public static int ic_minus = 2131165451;

    public static int ic_mirror = 2131165452;

    public static int ic_mkf = 2131165453;

    public static int ic_my_record = 2131165458;

    public static int ic_phone = 2131165459;

    public static int ic_plus = 2131165460;

    public static int ic_privacy = 2131165461;

    public static int ic_protractor = 2131165462;

    public static int ic_protractor_image = 2131165463;

    public static int ic_protractor_new = 2131165464;

    public static int ic_recent_use = 2131165465;

    public static int ic_record = 2131165466;

    public static int ic_ruler = 2131165467;

    public static int ic_ruler_new = 2131165468;

    public static int ic_shutter = 2131165470;

    public static int ic_shutter_bg = 2131165471;

    public static int ic_target = 2131165472;

    public static int ic_teacher = 2131165473;

    public static int ic_tip_control = 2131165474;

    public static int ic_uncheck_weixuan = 2131165475;

    public static int ic_unit = 2131165476;

    public static int ic_version = 2131165477;

    public static int ic_volume = 2131165478;

    public static int ic_weight = 2131165479;

    public static int ic_yi = 2131165480;

    public static int ic_zhen = 2131165481;

    public static int icon_close = 2131165482;

    public static int icon_de = 2131165483;

    public static int icon_file = 2131165484;

    public static int icon_file_normal = 2131165485;

    public static int icon_file_selected = 2131165486;

    public static int icon_height = 2131165487;

    public static int icon_huakuai = 2131165488;

    public static int icon_index = 2131165489;

    public static int icon_index_normal = 2131165490;

    public static int icon_index_selected = 2131165491;

    public static int icon_long = 2131165492;

    public static int icon_mine = 2131165493;

    public static int icon_mine_normal = 2131165494;

    public static int icon_mine_selected = 2131165495;

    public static int icon_save = 2131165496;

    public static int icon_zhi = 2131165497;

    public static int icon_zhi_normal = 2131165498;

    public static int icon_zhi_selected = 2131165499;

    public static int image28 = 2131165500;

    public static int img_flashlight = 2131165501;

    public static int img_light_beam = 2131165502;

    public static int img_splash_title = 2131165503;

    public static int nav_compass_selector = 2131165563;

    public static int nav_footprint_selector = 2131165564;

    public static int nav_home_selector = 2131165565;

    public static int nav_mine_selector = 2131165566;

    public static int polygon = 2131165580;

    public static int polygon1 = 2131165581;

    public static int radio_problem_type_checked = 2131165582;

    public static int radio_problem_type_selector = 2131165583;

    public static int radio_problem_type_unchecked = 2131165584;

    public static int rounded_background = 2131165585;

    public static int rounded_background1 = 2131165586;

    public static int rounded_background2 = 2131165587;

    public static int rounded_background3 = 2131165588;

    public static int rounded_background4 = 2131165589;

    public static int rounded_background5 = 2131165590;

    public static int rounded_background6 = 2131165591;

    public static int rounded_card_background = 2131165592;

    public static int rounded_corner_bg = 2131165593;

    public static int rounded_primary_button = 2131165594;

    public static int seekbar_background = 2131165595;

    public static int seekbar_custom = 2131165596;

    public static int seekbar_progress = 2131165597;

    public static int seekbar_style = 2131165598;

    public static int seekbar_thumb = 2131165599;

    public static int shape_btn_background = 2131165600;

    public static int shape_circle = 2131165601;

    public static int shape_hint_background = 2131165602;

    public static int solid_line_black = 2131165603;

    public static int solid_line_green = 2131165604;

    public static int solid_line_yellow = 2131165605;

    public static int splash_background = 2131165606;

    public static int stats_background = 2131165607;

    public static int text_problem_type_selector = 2131165609;

    public static int thumb_blue = 2131165610;

    public static int title_background = 2131165611;

    public static int wixin = 2131165614;
  }

  public static final class id {
    private id() {}

    public static int back_btn = 2131230809;

    public static int back_button = 2131230810;

    public static int bottom_navigation = 2131230818;

    public static int btn_allow = 2131230823;

    public static int btn_back = 2131230824;

    public static int btn_cancel = 2131230825;

    public static int btn_capture = 2131230826;

    public static int btn_center = 2131230827;

    public static int btn_close = 2131230828;

    public static int btn_close_hint = 2131230829;

    public static int btn_color_blue = 2131230830;

    public static int btn_color_cyan = 2131230831;

    public static int btn_color_purple = 2131230832;

    public static int btn_color_red = 2131230833;

    public static int btn_color_white = 2131230834;

    public static int btn_color_yellow = 2131230835;

    public static int btn_confirm = 2131230836;

    public static int btn_delete = 2131230837;

    public static int btn_deny = 2131230838;

    public static int btn_edit_height = 2131230839;

    public static int btn_left = 2131230840;

    public static int btn_login = 2131230841;

    public static int btn_remeasure = 2131230842;

    public static int btn_right = 2131230843;

    public static int btn_start = 2131230844;

    public static int btn_submit = 2131230845;

    public static int btn_switch_camera = 2131230846;

    public static int calibrationLine = 2131230849;

    public static int camera_preview = 2131230851;

    public static int captured_image_view = 2131230853;

    public static int card_view = 2131230854;

    public static int cb_select = 2131230856;

    public static int compass_dial = 2131230875;

    public static int compass_needle = 2131230876;

    public static int decibel_pointer_view = 2131230898;

    public static int degree_text = 2131230901;

    public static int dialog_input = 2131230910;

    public static int dialog_title = 2131230911;

    public static int direction_degree_container = 2131230914;

    public static int direction_degree_text = 2131230915;

    public static int direction_text = 2131230916;

    public static int et_contact = 2131230943;

    public static int et_contact_info = 2131230944;

    public static int et_description = 2131230945;

    public static int et_height = 2131230946;

    public static int et_input = 2131230947;

    public static int et_length = 2131230948;

    public static int et_password = 2131230949;

    public static int et_phone = 2131230950;

    public static int et_problem_description = 2131230951;

    public static int fragment_container = 2131230972;

    public static int height_measure_btn_allow = 2131230985;

    public static int height_measure_btn_deny = 2131230986;

    public static int height_measure_permission_description = 2131230987;

    public static int height_measure_permission_title = 2131230988;

    public static int iv_app_icon = 2131231012;

    public static int iv_arrow = 2131231013;

    public static int iv_avatar = 2131231014;

    public static int iv_back = 2131231015;

    public static int iv_check = 2131231016;

    public static int iv_close = 2131231017;

    public static int iv_decoration = 2131231018;

    public static int iv_dry_goods = 2131231019;

    public static int iv_email_icon = 2131231020;

    public static int iv_flashlight = 2131231021;

    public static int iv_help_icon = 2131231022;

    public static int iv_icon = 2131231023;

    public static int iv_light_beam = 2131231024;

    public static int iv_logo = 2131231025;

    public static int iv_phone_icon = 2131231026;

    public static int iv_splash_image = 2131231027;

    public static int iv_target = 2131231028;

    public static int iv_tool_icon = 2131231029;

    public static int iv_use_tutorial = 2131231030;

    public static int latitude_text = 2131231034;

    public static int layout_height_measure = 2131231036;

    public static int layout_length_measure = 2131231037;

    public static int layout_tutorial_entry = 2131231038;

    public static int level_meter_view = 2131231042;

    public static int listView_history = 2131231048;

    public static int ll_bottom = 2131231050;

    public static int ll_bottom_controls = 2131231051;

    public static int ll_clear_cache = 2131231052;

    public static int ll_complaint = 2131231053;

    public static int ll_contact_service = 2131231054;

    public static int ll_email = 2131231055;

    public static int ll_feedback = 2131231056;

    public static int ll_my_record = 2131231057;

    public static int ll_other_tools = 2131231058;

    public static int ll_phone = 2131231059;

    public static int ll_privacy = 2131231060;

    public static int ll_recent_use = 2131231061;

    public static int ll_record_num = 2131231062;

    public static int ll_title_bar = 2131231063;

    public static int ll_user_agreement = 2131231064;

    public static int ll_version = 2131231065;

    public static int longitude_text = 2131231066;

    public static int magnifier_btn = 2131231068;

    public static int minus_btn = 2131231097;

    public static int nav_compass = 2131231129;

    public static int nav_footprint = 2131231130;

    public static int nav_home = 2131231131;

    public static int nav_mine = 2131231132;

    public static int permission_description = 2131231183;

    public static int permission_title = 2131231184;

    public static int plus_btn = 2131231186;

    public static int previewView = 2131231190;

    public static int preview_view = 2131231191;

    public static int progress_circle = 2131231192;

    public static int protractor_view = 2131231195;

    public static int rb_charge = 2131231198;

    public static int rb_crash = 2131231199;

    public static int rb_experience = 2131231200;

    public static int rb_function = 2131231201;

    public static int rb_other = 2131231202;

    public static int reset_container = 2131231205;

    public static int rg_problem_type = 2131231207;

    public static int ruler_view = 2131231214;

    public static int rv_angle_units = 2131231215;

    public static int rv_area_units = 2131231216;

    public static int rv_conversion_types = 2131231217;

    public static int rv_density_units = 2131231218;

    public static int rv_length_units = 2131231219;

    public static int rv_measure_tools = 2131231220;

    public static int rv_volume_units = 2131231221;

    public static int rv_weight_units = 2131231222;

    public static int sb_scroll_speed = 2131231226;

    public static int sb_text_size = 2131231227;

    public static int scale_container = 2131231229;

    public static int service_container = 2131231249;

    public static int shutter_button = 2131231256;

    public static int surfaceView = 2131231289;

    public static int texture_view = 2131231320;

    public static int title = 2131231322;

    public static int title_bar = 2131231324;

    public static int title_text = 2131231326;

    public static int toolbar = 2131231328;

    public static int toolbar_title = 2131231329;

    public static int top_bar = 2131231332;

    public static int tv_account = 2131231342;

    public static int tv_agree = 2131231343;

    public static int tv_angle = 2131231344;

    public static int tv_avg_value = 2131231345;

    public static int tv_cancel = 2131231346;

    public static int tv_clear_cache = 2131231347;

    public static int tv_complaint = 2131231348;

    public static int tv_contact_service = 2131231349;

    public static int tv_decibel_value = 2131231350;

    public static int tv_default_height = 2131231351;

    public static int tv_depression_angle = 2131231352;

    public static int tv_desc = 2131231353;

    public static int tv_elevation_angle = 2131231354;

    public static int tv_email = 2131231355;

    public static int tv_error = 2131231356;

    public static int tv_feedback = 2131231357;

    public static int tv_guide = 2131231358;

    public static int tv_guide_text = 2131231359;

    public static int tv_help_title = 2131231360;

    public static int tv_hint = 2131231361;

    public static int tv_horizontal_angle = 2131231362;

    public static int tv_link = 2131231363;

    public static int tv_marquee = 2131231364;

    public static int tv_max_value = 2131231365;

    public static int tv_measurement = 2131231366;

    public static int tv_min_value = 2131231367;

    public static int tv_my_record = 2131231368;

    public static int tv_name = 2131231369;

    public static int tv_note = 2131231370;

    public static int tv_phone = 2131231371;

    public static int tv_privacy = 2131231372;

    public static int tv_privacy_policy = 2131231373;

    public static int tv_range_info = 2131231374;

    public static int tv_record_num = 2131231375;

    public static int tv_scale_value = 2131231376;

    public static int tv_step = 2131231377;

    public static int tv_target_height = 2131231378;

    public static int tv_timestamp = 2131231379;

    public static int tv_tip = 2131231380;

    public static int tv_tips1 = 2131231381;

    public static int tv_tips2 = 2131231382;

    public static int tv_title = 2131231383;

    public static int tv_tool_desc = 2131231384;

    public static int tv_tool_name = 2131231385;

    public static int tv_tool_rating = 2131231386;

    public static int tv_unit = 2131231387;

    public static int tv_user_agreement = 2131231388;

    public static int tv_user_height = 2131231389;

    public static int tv_user_protocol = 2131231390;

    public static int tv_value = 2131231391;

    public static int tv_version = 2131231392;

    public static int tv_vertical_angle = 2131231393;

    public static int tv_welcome = 2131231394;

    public static int tv_work_time = 2131231395;

    public static int user_info_layout = 2131231401;

    public static int web_view = 2131231411;

    public static int zoom_level_text = 2131231422;

    public static int zoom_seek_bar = 2131231423;
  }

  public static final class layout {
    private layout() {}

    public static int activity_angle_conversion = 2131427356;

    public static int activity_area_conversion = 2131427357;

    public static int activity_compass = 2131427358;

    public static int activity_decibel_meter = 2131427359;

    public static int activity_density_conversion = 2131427360;

    public static int activity_feedback = 2131427361;

    public static int activity_flashlight = 2131427362;

    public static int activity_hanging_calibration = 2131427363;

    public static int activity_height_measure = 2131427364;

    public static int activity_history = 2131427365;

    public static int activity_length_conversion = 2131427366;

    public static int activity_length_measure = 2131427367;

    public static int activity_level_meter = 2131427368;

    public static int activity_login = 2131427369;

    public static int activity_magnifier = 2131427370;

    public static int activity_main = 2131427371;

    public static int activity_marquee = 2131427372;

    public static int activity_measure_result = 2131427373;

    public static int activity_mine = 2131427374;

    public static int activity_mirror = 2131427375;

    public static int activity_new_measure_result = 2131427376;

    public static int activity_protractor = 2131427377;

    public static int activity_ruler = 2131427378;

    public static int activity_service = 2131427379;

    public static int activity_settings = 2131427380;

    public static int activity_splash = 2131427381;

    public static int activity_unit_conversion = 2131427382;

    public static int activity_volume_conversion = 2131427383;

    public static int activity_web_view = 2131427384;

    public static int activity_weight_conversion = 2131427385;

    public static int complaint_activity = 2131427386;

    public static int dialog_dry_goods = 2131427403;

    public static int dialog_edit_height = 2131427404;

    public static int dialog_edit_length = 2131427405;

    public static int dialog_hanging_tips = 2131427406;

    public static int dialog_input_length = 2131427407;

    public static int dialog_measure_hint = 2131427408;

    public static int dialog_permission_camera = 2131427409;

    public static int dialog_permission_camera1 = 2131427410;

    public static int dialog_permission_camera2 = 2131427411;

    public static int dialog_permission_storage = 2131427412;

    public static int first_privacy_layout = 2131427413;

    public static int fragment_compass = 2131427414;

    public static int fragment_history = 2131427415;

    public static int fragment_home = 2131427416;

    public static int fragment_mine = 2131427417;

    public static int history_item = 2131427418;

    public static int item_angle_unit = 2131427419;

    public static int item_area_unit = 2131427420;

    public static int item_conversion_type = 2131427421;

    public static int item_density_unit = 2131427422;

    public static int item_length_unit = 2131427423;

    public static int item_other_tool = 2131427424;

    public static int item_tool_card = 2131427425;

    public static int item_volume_unit = 2131427426;

    public static int item_weight_unit = 2131427427;

    public static int tool_item = 2131427489;
  }

  public static final class menu {
    private menu() {}

    public static int bottom_navigation_menu = 2131558400;
  }

  public static final class raw {
    private raw() {}

    public static int agreement = 2131689472;

    public static int privacy = 2131689473;
  }

  public static final class string {
    private string() {}

    public static int app_chanel = 2131755036;

    public static int app_name = 2131755037;

    public static int app_subtitle = 2131755038;

    public static int calibrating = 2131755046;

    public static int calibration_success = 2131755047;

    public static int calibration_tip = 2131755048;

    public static int hanging_tips1 = 2131755076;

    public static int hanging_tips2 = 2131755077;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 2131820555;

    public static int AppTheme_TransparentStatusBar = 2131820556;

    public static int BottomDialogStyle = 2131820833;

    public static int BottomNavTextStyle = 2131820834;

    public static int CustomDialogStyle = 2131820838;

    public static int DialogAnimation = 2131820839;

    public static int FullscreenDialog = 2131820840;

    public static int SplashTheme = 2131820954;

    public static int Theme_MeasuringTool = 2131821177;

    public static int TransparentDialog = 2131821292;

    public static int TransparentDialogTheme = 2131821293;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2131951616;

    public static int data_extraction_rules = 2131951617;
  }
}

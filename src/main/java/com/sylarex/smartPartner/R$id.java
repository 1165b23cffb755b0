/*
 * Holds 3116 named int constants and nothing else: no methods, no instance state and no order of
 * calls to follow. Each field is public static final with a literal initializer, so Java treats it
 * as a constant variable. The compiler copies its number into any class that reads it, and the
 * name can serve as a switch case label. The values start at 0x7f090000 on the first field and
 * rise by one per field, in the order shown, to 0x7f090c2b on the last. Names mostly follow
 * character-code order, so all names that begin with an uppercase letter come before any lowercase
 * one.
 */
package com.sylarex.smartPartner;

/**
 * Members are reached statically, as R$id.name. The class is final and its only constructor is
 * private, so it cannot be subclassed or built from outside. Because every field is a constant
 * variable, code compiled against this class keeps the numbers it saw at compile time. After any
 * value here changes, every reader must be recompiled, or it will compare against stale numbers.
 */
public final class R$id {
  /**
   * Because this constructor is private and the class is final, only code inside this class could
   * create an instance. No instance would hold any data, since every member is static.
   */
  private R$id() {}

  /**
   * This first value, 0x7f090000, is the base of the range. ACAutoOnScene sorts ahead of ALT
   * because the second characters compare as 'C' (67) against 'L' (76). Each later field takes the
   * next integer.
   */
  public static final int ACAutoOnScene = 0x7f090000;

  /**
   * ALT is 0x7f090001, one above ACAutoOnScene. Uppercase letters carry codes 65 to 90, below the
   * lowercase codes 97 to 122. That is why this all-caps block fills the low end of the range.
   */
  public static final int ALT = 0x7f090001;

  /**
   * BOTTOM_END (0x7f090002) and BOTTOM_START (0x7f090003) sit one apart. "END" sorts before
   * "START", so the end variant always takes the smaller number of the pair. TOP_END (0x7f09001b)
   * and TOP_START (0x7f09001c) follow the same rule.
   */
  public static final int BOTTOM_END = 0x7f090002;

  public static final int BOTTOM_START = 0x7f090003;

  public static final int CTRL = 0x7f090004;

  public static final int DoorOpenedScene = 0x7f090005;

  public static final int FUNCTION = 0x7f090006;

  public static final int FixedBehind = 0x7f090007;

  public static final int FixedFront = 0x7f090008;

  /**
   * KeyA (0x7f090009) and keyA (0x7f09052c) are two separate fields with different values, because
   * Java names are case-sensitive. Mixing them up compiles cleanly but matches the wrong
   * identifier.
   */
  public static final int KeyA = 0x7f090009;

  public static final int META = 0x7f09000a;

  public static final int MatchLayout = 0x7f09000b;

  public static final int NO_DEBUG = 0x7f09000c;

  /**
   * RelativeLayout here is 0x7f09000d. It is distinct from relativeLayout (0x7f09082f) and
   * relative_layout (0x7f090830), which differ from it only by the case of the first letter or by
   * an underscore. The suffixed RelativeLayout_doorsensor and its siblings follow at 0x7f09000e to
   * 0x7f090014.
   */
  public static final int RelativeLayout = 0x7f09000d;

  public static final int RelativeLayout_doorsensor = 0x7f09000e;

  public static final int RelativeLayout_humidity_extender = 0x7f09000f;

  public static final int RelativeLayout_irsensor_electricity = 0x7f090010;

  public static final int RelativeLayout_lock_electricity = 0x7f090011;

  public static final int RelativeLayout_power_extender = 0x7f090012;

  public static final int RelativeLayout_smokesensor = 0x7f090013;

  public static final int RelativeLayout_temperature_extender = 0x7f090014;

  /**
   * SHIFT (0x7f090015) comes before SHOW_ALL (0x7f090016) because 'I' (73) is less than 'O' (79).
   * The three SHOW_ names then take 0x7f090016 to 0x7f090018 in alphabetical order of their
   * suffixes.
   */
  public static final int SHIFT = 0x7f090015;

  public static final int SHOW_ALL = 0x7f090016;

  public static final int SHOW_PATH = 0x7f090017;

  public static final int SHOW_PROGRESS = 0x7f090018;

  public static final int SYM = 0x7f090019;

  /**
   * Scale here is 0x7f09001a, while lowercase scale is 0x7f09092d. Both can appear as separate
   * labels in one switch, since their values differ.
   */
  public static final int Scale = 0x7f09001a;

  public static final int TOP_END = 0x7f09001b;

  public static final int TOP_START = 0x7f09001c;

  /**
   * Time (0x7f09001d) and lowercase time (0x7f090ae8) are distinct constants, like the other
   * capitalised names that also occur in lowercase.
   */
  public static final int Time = 0x7f09001d;

  /**
   * Translate, at 0x7f09001e, is the last name that starts with an uppercase letter. The next
   * field, a_duration, is the first lowercase one, at 0x7f09001f.
   */
  public static final int Translate = 0x7f09001e;

  /**
   * a_duration sorts before aboutUsImgv because '_' (95) is less than 'b' (98). It takes
   * 0x7f09001f, a_state takes 0x7f090020 and aboutUsImgv takes 0x7f090021. The other
   * letter_duration and letter_state pairs are not spaced evenly: b_duration is 0x7f0900d6 and
   * c_duration is 0x7f090161.
   */
  public static final int a_duration = 0x7f09001f;

  public static final int a_state = 0x7f090020;

  public static final int aboutUsImgv = 0x7f090021;

  public static final int about_btn = 0x7f090022;

  public static final int acFanView = 0x7f090023;

  public static final int ac_panel = 0x7f090024;

  public static final int accelerate = 0x7f090025;

  public static final int accept_btn = 0x7f090026;

  public static final int accept_call = 0x7f090027;

  /**
   * accessibility_action_clickable_span (0x7f090028) comes just before the custom-action run.
   * "action_c" sorts ahead of "custom" at the first differing character, 'a' against 'c'.
   */
  public static final int accessibility_action_clickable_span = 0x7f090028;

  /**
   * The 32 accessibility_custom_action_N names are ordered as text, not as numbers, so the suffix
   * cannot be used as an offset. Worked example: _0 is 0x7f090029 and _1 is 0x7f09002a, but _10 is
   * 0x7f09002b, because "10" sorts before "2". Only _0 and _1 sit at base plus suffix.
   */
  public static final int accessibility_custom_action_0 = 0x7f090029;

  public static final int accessibility_custom_action_1 = 0x7f09002a;

  /**
   * _10 through _19 fill 0x7f09002b to 0x7f090034 here, before _2. A loop that computes _0 plus n
   * would reach _10 when n is 2, not _2.
   */
  public static final int accessibility_custom_action_10 = 0x7f09002b;

  public static final int accessibility_custom_action_11 = 0x7f09002c;

  public static final int accessibility_custom_action_12 = 0x7f09002d;

  public static final int accessibility_custom_action_13 = 0x7f09002e;

  public static final int accessibility_custom_action_14 = 0x7f09002f;

  public static final int accessibility_custom_action_15 = 0x7f090030;

  public static final int accessibility_custom_action_16 = 0x7f090031;

  public static final int accessibility_custom_action_17 = 0x7f090032;

  public static final int accessibility_custom_action_18 = 0x7f090033;

  public static final int accessibility_custom_action_19 = 0x7f090034;

  /**
   * _2 lands at 0x7f090035, right after _19 (0x7f090034), and _20 to _29 follow at 0x7f090036 to
   * 0x7f09003f. The lookup from suffix to value is irregular across the run, so each name must be
   * referenced directly.
   */
  public static final int accessibility_custom_action_2 = 0x7f090035;

  public static final int accessibility_custom_action_20 = 0x7f090036;

  public static final int accessibility_custom_action_21 = 0x7f090037;

  public static final int accessibility_custom_action_22 = 0x7f090038;

  public static final int accessibility_custom_action_23 = 0x7f090039;

  public static final int accessibility_custom_action_24 = 0x7f09003a;

  public static final int accessibility_custom_action_25 = 0x7f09003b;

  public static final int accessibility_custom_action_26 = 0x7f09003c;

  public static final int accessibility_custom_action_27 = 0x7f09003d;

  public static final int accessibility_custom_action_28 = 0x7f09003e;

  public static final int accessibility_custom_action_29 = 0x7f09003f;

  /**
   * _3 is 0x7f090040, and _30 (0x7f090041) and _31 (0x7f090042) squeeze in before _4. From _4
   * (0x7f090043) to _9 (0x7f090048) the run is plain again, because no two-digit suffixes follow.
   */
  public static final int accessibility_custom_action_3 = 0x7f090040;

  public static final int accessibility_custom_action_30 = 0x7f090041;

  public static final int accessibility_custom_action_31 = 0x7f090042;

  public static final int accessibility_custom_action_4 = 0x7f090043;

  public static final int accessibility_custom_action_5 = 0x7f090044;

  public static final int accessibility_custom_action_6 = 0x7f090045;

  public static final int accessibility_custom_action_7 = 0x7f090046;

  public static final int accessibility_custom_action_8 = 0x7f090047;

  /**
   * _9 is 0x7f090048, the last of the 32 custom-action values. They span 0x7f090029 to 0x7f090048,
   * which is 0x48 - 0x29 + 1 = 32 consecutive integers.
   */
  public static final int accessibility_custom_action_9 = 0x7f090048;

  /**
   * account (0x7f090049) comes first because it is a prefix of the next names, and a shorter
   * prefix sorts first. accountDot (0x7f09004a), accountEdt and accountTv (0x7f09004c) follow.
   * Uppercase 'D', 'E' and 'T' come before '_', so account_tv comes after them, at 0x7f09004d.
   */
  public static final int account = 0x7f090049;

  public static final int accountDot = 0x7f09004a;

  public static final int accountEdt = 0x7f09004b;

  public static final int accountTv = 0x7f09004c;

  /**
   * account_tv (0x7f09004d) and accountTv (0x7f09004c) are different constants one apart. acionTv
   * (0x7f09004e) and acount_tv (0x7f09004f) follow them, because 'c' < 'i' < 'o' at the third
   * character.
   */
  public static final int account_tv = 0x7f09004d;

  public static final int acionTv = 0x7f09004e;

  public static final int acount_tv = 0x7f09004f;

  /**
   * action is 0x7f090050. Its camel-case extensions actionDown through actionUp take 0x7f090051 to
   * 0x7f090059 before any action_ name. That holds because every uppercase letter sorts below '_',
   * so action_bar does not appear until 0x7f09005a.
   */
  public static final int action = 0x7f090050;

  public static final int actionDown = 0x7f090051;

  public static final int actionDownUp = 0x7f090052;

  public static final int actionDurationTv = 0x7f090053;

  public static final int actionImgv = 0x7f090054;

  public static final int actionLabel = 0x7f090055;

  public static final int actionLayout = 0x7f090056;

  public static final int actionListView = 0x7f090057;

  public static final int actionTv = 0x7f090058;

  public static final int actionUp = 0x7f090059;

  public static final int action_bar = 0x7f09005a;

  public static final int action_bar_activity_content = 0x7f09005b;

  public static final int action_bar_container = 0x7f09005c;

  public static final int action_bar_root = 0x7f09005d;

  public static final int action_bar_spinner = 0x7f09005e;

  public static final int action_bar_subtitle = 0x7f09005f;

  public static final int action_bar_title = 0x7f090060;

  public static final int action_container = 0x7f090061;

  public static final int action_context_bar = 0x7f090062;

  public static final int action_divider = 0x7f090063;

  public static final int action_duration_layout = 0x7f090064;

  public static final int action_image = 0x7f090065;

  public static final int action_layout = 0x7f090066;

  public static final int action_list = 0x7f090067;

  public static final int action_menu_divider = 0x7f090068;

  public static final int action_menu_presenter = 0x7f090069;

  public static final int action_mode_bar = 0x7f09006a;

  public static final int action_mode_bar_stub = 0x7f09006b;

  public static final int action_mode_close_button = 0x7f09006c;

  public static final int action_name = 0x7f09006d;

  public static final int action_text = 0x7f09006e;

  public static final int action_time_layout = 0x7f09006f;

  public static final int actions = 0x7f090070;

  public static final int activateHint = 0x7f090071;

  public static final int activity_back = 0x7f090072;

  public static final int activity_chooser_view_content = 0x7f090073;

  public static final int add = 0x7f090074;

  public static final int addAutoScene = 0x7f090075;

  public static final int addBtn = 0x7f090076;

  public static final int addCameraContainer = 0x7f090077;

  public static final int addCustomScene = 0x7f090078;

  public static final int addDevBtn = 0x7f090079;

  /**
   * addImgV (0x7f09007a) and addImgv (0x7f09007b) differ only in the case of the last letter. 'V'
   * (86) sorts before 'v' (118), so the uppercase form takes the lower value. Both are real
   * constants, so choose the one the reading code expects.
   */
  public static final int addImgV = 0x7f09007a;

  public static final int addImgv = 0x7f09007b;

  public static final int addIntroduceTv = 0x7f09007c;

  public static final int addKeyBtn = 0x7f09007d;

  public static final int addMannulScene = 0x7f09007e;

  public static final int addRoomImgV = 0x7f09007f;

  public static final int addRoomLayout = 0x7f090080;

  public static final int addSceneIcon = 0x7f090081;

  public static final int addTimingBtn = 0x7f090082;

  public static final int add_by_other = 0x7f090083;

  public static final int add_delay_btn = 0x7f090084;

  public static final int add_hey_icon = 0x7f090085;

  public static final int add_icon = 0x7f090086;

  public static final int add_img = 0x7f090087;

  public static final int add_next_play = 0x7f090088;

  public static final int add_quick_ctrl = 0x7f090089;

  public static final int add_scene = 0x7f09008a;

  public static final int add_status = 0x7f09008b;

  public static final int add_text = 0x7f09008c;

  public static final int add_yinshi_icon = 0x7f09008d;

  public static final int added_recycletview = 0x7f09008e;

  public static final int added_scene_tv = 0x7f09008f;

  public static final int additionalConditionListView = 0x7f090090;

  public static final int addr_text = 0x7f090091;

  public static final int adjust_height = 0x7f090092;

  public static final int adjust_width = 0x7f090093;

  public static final int adminPasswdEdt = 0x7f090094;

  public static final int adminRecyclerView = 0x7f090095;

  public static final int adminTv = 0x7f090096;

  public static final int airPurifierView = 0x7f090097;

  public static final int air_list = 0x7f090098;

  public static final int alarm_btn = 0x7f090099;

  public static final int alarm_cycle = 0x7f09009a;

  public static final int alarm_host_name = 0x7f09009b;

  public static final int alarm_image = 0x7f09009c;

  public static final int alarm_layout = 0x7f09009d;

  public static final int alarm_name = 0x7f09009e;

  public static final int alarm_protocol_checkBox = 0x7f09009f;

  public static final int alarm_protocol_rl = 0x7f0900a0;

  public static final int alarm_repeat = 0x7f0900a1;

  public static final int alarm_setting = 0x7f0900a2;

  public static final int alarm_song = 0x7f0900a3;

  public static final int alarm_time = 0x7f0900a4;

  public static final int album_pic = 0x7f0900a5;

  public static final int albumn_btn = 0x7f0900a6;

  public static final int alertTitle = 0x7f0900a7;

  public static final int aligned = 0x7f0900a8;

  public static final int all = 0x7f0900a9;

  public static final int allMemberGoHomeLayout = 0x7f0900aa;

  public static final int allMemberGoOutLayout = 0x7f0900ab;

  public static final int allStates = 0x7f0900ac;

  public static final int allUserTv = 0x7f0900ad;

  public static final int all_corners_layout = 0x7f0900ae;

  public static final int allsize_textview = 0x7f0900af;

  public static final int always = 0x7f0900b0;

  public static final int androidx_compose_ui_view_composition_context = 0x7f0900b1;

  public static final int animateToEnd = 0x7f0900b2;

  public static final int animateToStart = 0x7f0900b3;

  public static final int antiClockwise = 0x7f0900b4;

  public static final int anticipate = 0x7f0900b5;

  public static final int anyMemberGoHomeLayout = 0x7f0900b6;

  public static final int anyMemberGoOutLayout = 0x7f0900b7;

  public static final int appIcon = 0x7f0900b8;

  public static final int appNotificationSwitch = 0x7f0900b9;

  public static final int appPswBtn = 0x7f0900ba;

  public static final int app_icon = 0x7f0900bb;

  public static final int app_version_tv = 0x7f0900bc;

  public static final int appsize_textview = 0x7f0900bd;

  public static final int arc = 0x7f0900be;

  public static final int arc_progress = 0x7f0900bf;

  public static final int arrow = 0x7f0900c0;

  public static final int arrow_icon = 0x7f0900c1;

  public static final int arrow_icon2 = 0x7f0900c2;

  public static final int arrow_img = 0x7f0900c3;

  public static final int arrow_next = 0x7f0900c4;

  public static final int asConfigured = 0x7f0900c5;

  public static final int async = 0x7f0900c6;

  public static final int atHomeAlarmImgv = 0x7f0900c7;

  public static final int atHomeLayout = 0x7f0900c8;

  public static final int atNightAlarmImgv = 0x7f0900c9;

  public static final int atNightLayout = 0x7f0900ca;

  public static final int authorizePswBtn = 0x7f0900cb;

  public static final int auto = 0x7f0900cc;

  public static final int autoComplete = 0x7f0900cd;

  public static final int autoCompleteToEnd = 0x7f0900ce;

  public static final int autoCompleteToStart = 0x7f0900cf;

  public static final int autoImgV = 0x7f0900d0;

  /**
   * This name does not follow the surrounding alphabetical order, but its value, 0x7f0900d1, still
   * fits the sequence, one above autoImgV (0x7f0900d0) and one below auto_focus (0x7f0900d2).
   * Search by exact name rather than by position when looking it up.
   */
  public static final int ralviMexTipTv = 0x7f0900d1;

  public static final int auto_focus = 0x7f0900d2;

  public static final int auto_play_layout = 0x7f0900d3;

  public static final int avtvImgv = 0x7f0900d4;

  public static final int awayHomeScene = 0x7f0900d5;

  public static final int b_duration = 0x7f0900d6;

  public static final int b_state = 0x7f0900d7;

  public static final int back = 0x7f0900d8;

  public static final int backBtn = 0x7f0900d9;

  public static final int backRY = 0x7f0900da;

  public static final int back_btn = 0x7f0900db;

  public static final int back_url = 0x7f0900dc;

  public static final int backgrouneView = 0x7f0900dd;

  public static final int barBackground = 0x7f0900de;

  public static final int barCardView = 0x7f0900df;

  public static final int barProgress = 0x7f0900e0;

  public static final int bar_graph = 0x7f0900e1;

  public static final int barrier = 0x7f0900e2;

  public static final int base_ctr_title = 0x7f0900e3;

  public static final int baseline = 0x7f0900e4;

  public static final int battery = 0x7f0900e5;

  public static final int batteryLayout = 0x7f0900e6;

  public static final int batteryTv = 0x7f0900e7;

  public static final int battery_charging_state = 0x7f0900e8;

  public static final int battery_state = 0x7f0900e9;

  public static final int beginOnFirstDraw = 0x7f0900ea;

  public static final int begin_time_tv = 0x7f0900eb;

  public static final int beginning = 0x7f0900ec;

  public static final int bestChoice = 0x7f0900ed;

  public static final int bg_imgv = 0x7f0900ee;

  public static final int bgaqrcode_camera_preview = 0x7f0900ef;

  public static final int big_pic = 0x7f0900f0;

  public static final int bind_phone_item = 0x7f0900f1;

  public static final int bind_phone_tv = 0x7f0900f2;

  public static final int bind_state = 0x7f0900f3;

  public static final int bind_state_tv = 0x7f0900f4;

  public static final int bind_wx_item = 0x7f0900f5;

  public static final int bind_wx_tv = 0x7f0900f6;

  public static final int ble_btn = 0x7f0900f7;

  public static final int ble_slava_setting_layout = 0x7f0900f8;

  public static final int ble_status = 0x7f0900f9;

  public static final int ble_upgrade_btn = 0x7f0900fa;

  public static final int ble_upgrade_img = 0x7f0900fb;

  public static final int blocking = 0x7f0900fc;

  public static final int bluetooth_setting = 0x7f0900fd;

  public static final int bnt_del = 0x7f0900fe;

  public static final int bnt_edit_con = 0x7f0900ff;

  public static final int both = 0x7f090100;

  public static final int bottom = 0x7f090101;

  public static final int bottomNavigation = 0x7f090102;

  public static final int bottom_bar = 0x7f090103;

  public static final int bottom_corners_layout = 0x7f090104;

  public static final int bounce = 0x7f090105;

  public static final int bounceBoth = 0x7f090106;

  public static final int bounceEnd = 0x7f090107;

  public static final int bounceStart = 0x7f090108;

  public static final int bound_ac_arrow = 0x7f090109;

  public static final int bound_email_tv = 0x7f09010a;

  public static final int bound_phone_num_tv = 0x7f09010b;

  public static final int brand_topbar = 0x7f09010c;

  public static final int brightnessBar = 0x7f09010d;

  public static final int brightnessLayout = 0x7f09010e;

  public static final int brightnessRadioBtn = 0x7f09010f;

  public static final int brightnessTv = 0x7f090110;

  public static final int bt_change_tooch = 0x7f090111;

  public static final int bt_pwd_change = 0x7f090112;

  /**
   * bt_start_delay_a to bt_start_delay_d take 0x7f090113 to 0x7f090116 consecutively. Letter k (a
   * = 0) therefore sits at 0x7f090113 + k; d, for example, is 0x7f090113 + 3 = 0x7f090116.
   */
  public static final int bt_start_delay_a = 0x7f090113;

  public static final int bt_start_delay_b = 0x7f090114;

  public static final int bt_start_delay_c = 0x7f090115;

  public static final int bt_start_delay_d = 0x7f090116;

  public static final int btn = 0x7f090117;

  public static final int btnAdvanced = 0x7f090118;

  public static final int btnBack = 0x7f090119;

  public static final int btnCancel = 0x7f09011a;

  public static final int btnFinish = 0x7f09011b;

  public static final int btnFormatSDCard = 0x7f09011c;

  public static final int btnIntroduce = 0x7f09011d;

  public static final int btnLineConnet = 0x7f09011e;

  public static final int btnLineConnetOk = 0x7f09011f;

  public static final int btnManageWiFiNetworks = 0x7f090120;

  public static final int btnModifySecurityCode = 0x7f090121;

  public static final int btnNext = 0x7f090122;

  public static final int btnOK = 0x7f090123;

  public static final int btnReset = 0x7f090124;

  public static final int btnRetry = 0x7f090125;

  public static final int btnStartDate = 0x7f090126;

  public static final int btnStartTime = 0x7f090127;

  public static final int btnStopDate = 0x7f090128;

  public static final int btnStopTime = 0x7f090129;

  public static final int btn_add = 0x7f09012a;

  public static final int btn_add_home = 0x7f09012b;

  public static final int btn_avtv = 0x7f09012c;

  public static final int btn_back = 0x7f09012d;

  public static final int btn_cancel = 0x7f09012e;

  public static final int btn_change_playback_rate = 0x7f09012f;

  public static final int btn_confirm = 0x7f090130;

  public static final int btn_continue = 0x7f090131;

  public static final int btn_del = 0x7f090132;

  public static final int btn_del_dev = 0x7f090133;

  public static final int btn_del_home = 0x7f090134;

  public static final int btn_del_img = 0x7f090135;

  public static final int btn_del_member = 0x7f090136;

  public static final int btn_delete = 0x7f090137;

  public static final int btn_down = 0x7f090138;

  public static final int btn_edit = 0x7f090139;

  public static final int btn_end = 0x7f09013a;

  public static final int btn_gsm_test = 0x7f09013b;

  public static final int btn_home_set = 0x7f09013c;

  public static final int btn_id_save_name = 0x7f09013d;

  public static final int btn_join = 0x7f09013e;

  public static final int btn_left = 0x7f09013f;

  public static final int btn_list = 0x7f090140;

  public static final int btn_login = 0x7f090141;

  public static final int btn_modify = 0x7f090142;

  public static final int btn_month_choose = 0x7f090143;

  public static final int btn_mute = 0x7f090144;

  public static final int btn_next = 0x7f090145;

  public static final int btn_next1 = 0x7f090146;

  public static final int btn_ok = 0x7f090147;

  public static final int btn_operate_door = 0x7f090148;

  public static final int btn_pay = 0x7f090149;

  public static final int btn_plug_switch = 0x7f09014a;

  public static final int btn_previous = 0x7f09014b;

  public static final int btn_previous1 = 0x7f09014c;

  public static final int btn_qrcode_next = 0x7f09014d;

  public static final int btn_result_test = 0x7f09014e;

  public static final int btn_right = 0x7f09014f;

  public static final int btn_satrt_delay = 0x7f090150;

  public static final int btn_set = 0x7f090151;

  public static final int btn_sw = 0x7f090152;

  public static final int btn_switch = 0x7f090153;

  public static final int btn_the_last = 0x7f090154;

  public static final int btn_the_next = 0x7f090155;

  public static final int btn_transfer = 0x7f090156;

  public static final int btn_up = 0x7f090157;

  public static final int btn_week_choose = 0x7f090158;

  public static final int btn_year_choose = 0x7f090159;

  public static final int button = 0x7f09015a;

  public static final int buttonPanel = 0x7f09015b;

  public static final int buttonTv = 0x7f09015c;

  public static final int button_container = 0x7f09015d;

  public static final int button_test = 0x7f09015e;

  public static final int buttons_three = 0x7f09015f;

  public static final int cLy = 0x7f090160;

  public static final int c_duration = 0x7f090161;

  public static final int c_state = 0x7f090162;

  public static final int cache_measures = 0x7f090163;

  public static final int call_me_switch = 0x7f090164;

  public static final int cameraListLy = 0x7f090165;

  public static final int camera_ctr = 0x7f090166;

  public static final int camera_del_btn = 0x7f090167;

  public static final int camera_full = 0x7f090168;

  public static final int camera_list_gc_ly = 0x7f090169;

  public static final int camera_list_refresh_btn = 0x7f09016a;

  public static final int camera_listview = 0x7f09016b;

  public static final int camera_name_tv = 0x7f09016c;

  public static final int can_not_get_wifi = 0x7f09016d;

  public static final int cancel = 0x7f09016e;

  public static final int cancelBtn = 0x7f09016f;

  public static final int cancel_auto_play_btn = 0x7f090170;

  public static final int cancel_bg = 0x7f090171;

  public static final int cancel_btn = 0x7f090172;

  public static final int cancel_button = 0x7f090173;

  public static final int cancel_imageview = 0x7f090174;

  public static final int cardModuleView = 0x7f090175;

  public static final int cardUnlockListView = 0x7f090176;

  public static final int cardView = 0x7f090177;

  public static final int carryVelocity = 0x7f090178;

  public static final int category_img = 0x7f090179;

  public static final int category_name = 0x7f09017a;

  /**
   * The day checkboxes follow alphabetical order, not calendar order: cb_everyday 0x7f09017b,
   * cb_friday 0x7f09017c, cb_monday 0x7f09017d. cb_ok and cb_once sit among them at 0x7f09017e and
   * 0x7f09017f, so no weekday can be reached by adding a day number to a base.
   */
  public static final int cb_everyday = 0x7f09017b;

  public static final int cb_friday = 0x7f09017c;

  public static final int cb_monday = 0x7f09017d;

  public static final int cb_ok = 0x7f09017e;

  public static final int cb_once = 0x7f09017f;

  /**
   * cb_satuarday is 0x7f090180 and cb_sunday is 0x7f090181. cb_switch (0x7f090182) splits the run
   * before cb_thursday (0x7f090183), cb_tuesday (0x7f090184) and cb_wednesday (0x7f090185).
   */
  public static final int cb_satuarday = 0x7f090180;

  public static final int cb_sunday = 0x7f090181;

  public static final int cb_switch = 0x7f090182;

  public static final int cb_thursday = 0x7f090183;

  public static final int cb_tuesday = 0x7f090184;

  public static final int cb_wednesday = 0x7f090185;

  /**
   * cb_weekend (0x7f090186) and cb_workday (0x7f090187) close this group. 'e' < 'o' at the fourth
   * character of the suffix puts weekend first.
   */
  public static final int cb_weekend = 0x7f090186;

  public static final int cb_workday = 0x7f090187;

  public static final int cbtn = 0x7f090188;

  public static final int cd_list = 0x7f090189;

  public static final int cd_view = 0x7f09018a;

  public static final int center = 0x7f09018b;

  public static final int centerLayout = 0x7f09018c;

  public static final int center_arrow = 0x7f09018d;

  public static final int center_horizontal = 0x7f09018e;

  public static final int center_vertical = 0x7f09018f;

  public static final int ch_name = 0x7f090190;

  public static final int chain = 0x7f090191;

  public static final int chains = 0x7f090192;

  public static final int change_binding_btn = 0x7f090193;

  public static final int change_wifi = 0x7f090194;

  public static final int channel = 0x7f090195;

  public static final int channelImgv = 0x7f090196;

  public static final int channelMinusImgV = 0x7f090197;

  public static final int channelPlusImgV = 0x7f090198;

  public static final int channelTv = 0x7f090199;

  public static final int channel_layout = 0x7f09019a;

  public static final int channel_list = 0x7f09019b;

  public static final int channel_name = 0x7f09019c;

  public static final int charge_btn = 0x7f09019d;

  public static final int chbShowHiddenPassword = 0x7f09019e;

  /**
   * check1 to check3 take 0x7f09019f to 0x7f0901a1, and checkBox follows at 0x7f0901a2. Digits (48
   * to 57) sort below letters, so numbered names precede any lettered extension of the same stem.
   */
  public static final int check1 = 0x7f09019f;

  public static final int check2 = 0x7f0901a0;

  public static final int check3 = 0x7f0901a1;

  /**
   * checkBox (0x7f0901a2) and the later checkbox (0x7f0901b0) are separate constants. Between them
   * lie checkBox_remember_pass, checkBox_time1 to checkBox_time3 (0x7f0901a4 to 0x7f0901a6) and
   * the other checkI/checkL/check_ names.
   */
  public static final int checkBox = 0x7f0901a2;

  public static final int checkBox_remember_pass = 0x7f0901a3;

  public static final int checkBox_time1 = 0x7f0901a4;

  public static final int checkBox_time2 = 0x7f0901a5;

  public static final int checkBox_time3 = 0x7f0901a6;

  public static final int checkImgv = 0x7f0901a7;

  public static final int checkLayout = 0x7f0901a8;

  public static final int check_all = 0x7f0901a9;

  public static final int check_macro_list = 0x7f0901aa;

  public static final int check_mode_bottom = 0x7f0901ab;

  public static final int check_mode_bottom_divider = 0x7f0901ac;

  public static final int check_mode_top = 0x7f0901ad;

  public static final int check_mode_top_divider = 0x7f0901ae;

  public static final int check_peripheral_list = 0x7f0901af;

  /**
   * checkbox here is 0x7f0901b0, fourteen above checkBox (0x7f0901a2). Code that means one of them
   * must name it exactly.
   */
  public static final int checkbox = 0x7f0901b0;

  public static final int checked = 0x7f0901b1;

  public static final int chip = 0x7f0901b2;

  public static final int chip1 = 0x7f0901b3;

  public static final int chip2 = 0x7f0901b4;

  public static final int chip3 = 0x7f0901b5;

  public static final int chip_group = 0x7f0901b6;

  /**
   * choose_15, choose_30 and choose_45 take 0x7f0901b7 to 0x7f0901b9, followed by choose_english
   * (0x7f0901ba) and choose_off (0x7f0901bb). The numeric names happen to be in numeric order here
   * only because each has two digits and a different leading digit.
   */
  public static final int choose_15 = 0x7f0901b7;

  public static final int choose_30 = 0x7f0901b8;

  public static final int choose_45 = 0x7f0901b9;

  public static final int choose_english = 0x7f0901ba;

  public static final int choose_off = 0x7f0901bb;

  public static final int chose_logo = 0x7f0901bc;

  public static final int chronometer = 0x7f0901bd;

  public static final int circle_center = 0x7f0901be;

  public static final int ckbCloundService = 0x7f0901bf;

  public static final int ckbLight = 0x7f0901c0;

  public static final int clear_play_list = 0x7f0901c1;

  public static final int clear_text = 0x7f0901c2;

  public static final int click_state = 0x7f0901c3;

  public static final int clip_horizontal = 0x7f0901c4;

  public static final int clip_vertical = 0x7f0901c5;

  public static final int clockwise = 0x7f0901c6;

  /**
   * close is 0x7f0901c7 and close_btn is 0x7f0901c8. close_btn_a to close_btn_d then take
   * 0x7f0901c9 to 0x7f0901cc, so the lettered buttons start one past the plain one.
   */
  public static final int close = 0x7f0901c7;

  public static final int close_btn = 0x7f0901c8;

  public static final int close_btn_a = 0x7f0901c9;

  public static final int close_btn_b = 0x7f0901ca;

  public static final int close_btn_c = 0x7f0901cb;

  public static final int close_btn_d = 0x7f0901cc;

  public static final int close_cam = 0x7f0901cd;

  public static final int close_tip = 0x7f0901ce;

  public static final int closest = 0x7f0901cf;

  public static final int cloud_icon = 0x7f0901d0;

  public static final int code = 0x7f0901d1;

  public static final int codeTv = 0x7f0901d2;

  public static final int code_text = 0x7f0901d3;

  public static final int coldWindImgv = 0x7f0901d4;

  public static final int collapseActionView = 0x7f0901d5;

  public static final int collect_icon = 0x7f0901d6;

  public static final int collectionImgv = 0x7f0901d7;

  public static final int collectionLayout = 0x7f0901d8;

  public static final int colorHex = 0x7f0901d9;

  public static final int colorIndicator = 0x7f0901da;

  public static final int colorPickerView = 0x7f0901db;

  public static final int colorTemRadioBtn = 0x7f0901dc;

  public static final int colorTempLayout = 0x7f0901dd;

  public static final int colorTempTv = 0x7f0901de;

  public static final int colorTempView = 0x7f0901df;

  public static final int colorTemperatureBar = 0x7f0901e0;

  public static final int commonActionLayout = 0x7f0901e1;

  public static final int commonActionView = 0x7f0901e2;

  public static final int commonDeviceLayout = 0x7f0901e3;

  public static final int commonDeviceView = 0x7f0901e4;

  public static final int common_list = 0x7f0901e5;

  public static final int common_name_layout = 0x7f0901e6;

  public static final int compareView = 0x7f0901e7;

  public static final int compose_view_saveable_id_tag = 0x7f0901e8;

  public static final int conditionDesTv = 0x7f0901e9;

  public static final int conditionImgv = 0x7f0901ea;

  public static final int conditionNameTv = 0x7f0901eb;

  public static final int condition_name = 0x7f0901ec;

  public static final int configImagv = 0x7f0901ed;

  public static final int configSubTv = 0x7f0901ee;

  public static final int configTv = 0x7f0901ef;

  public static final int config_img = 0x7f0901f0;

  public static final int confirm = 0x7f0901f1;

  public static final int confirm_button = 0x7f0901f2;

  public static final int confrimBtn = 0x7f0901f3;

  public static final int connectModuleView = 0x7f0901f4;

  public static final int connectStateContainer = 0x7f0901f5;

  public static final int connectTip = 0x7f0901f6;

  public static final int connect_module = 0x7f0901f7;

  public static final int constraint = 0x7f0901f8;

  public static final int container = 0x7f0901f9;

  public static final int content = 0x7f0901fa;

  public static final int contentPanel = 0x7f0901fb;

  public static final int content_layout = 0x7f0901fc;

  public static final int content_tab_cloud_root = 0x7f0901fd;

  public static final int content_tab_device_root = 0x7f0901fe;

  public static final int content_textview = 0x7f0901ff;

  public static final int contiguous = 0x7f090200;

  public static final int continuousVelocity = 0x7f090201;

  public static final int controlLayout = 0x7f090202;

  public static final int controlPanel = 0x7f090203;

  public static final int control_area = 0x7f090204;

  public static final int control_bar = 0x7f090205;

  public static final int control_container = 0x7f090206;

  public static final int control_ll = 0x7f090207;

  public static final int controls_shadow = 0x7f090208;

  public static final int controls_wrapper = 0x7f090209;

  public static final int coordinator = 0x7f09020a;

  public static final int copyBtn = 0x7f09020b;

  public static final int cos = 0x7f09020c;

  public static final int count_down_text = 0x7f09020d;

  public static final int counterclockwise = 0x7f09020e;

  public static final int create_code = 0x7f09020f;

  public static final int ctr_info = 0x7f090210;

  public static final int ctr_layout = 0x7f090211;

  public static final int ctr_select_img = 0x7f090212;

  public static final int ctr_title = 0x7f090213;

  public static final int ctrlAirConditionBtn = 0x7f090214;

  public static final int ctrlFreshBtn = 0x7f090215;

  public static final int ctrlHeatBtn = 0x7f090216;

  public static final int ctrlHostLayout = 0x7f090217;

  public static final int ctrl_center_arrow = 0x7f090218;

  public static final int ctrl_center_btn = 0x7f090219;

  public static final int ctrl_center_set_tv = 0x7f09021a;

  public static final int ctrl_center_tv = 0x7f09021b;

  public static final int curHumilityStatusTv = 0x7f09021c;

  public static final int curHumilityTv = 0x7f09021d;

  public static final int curLightIntensityStatusTv = 0x7f09021e;

  public static final int curLightIntensityTv = 0x7f09021f;

  public static final int currentState = 0x7f090220;

  public static final int currentTv = 0x7f090221;

  public static final int current_net = 0x7f090222;

  public static final int current_time = 0x7f090223;

  public static final int current_version = 0x7f090224;

  public static final int curtain = 0x7f090225;

  public static final int curtainColseImgv = 0x7f090226;

  public static final int curtainOpenImgv = 0x7f090227;

  public static final int curtainProgressBar = 0x7f090228;

  public static final int curtainProgressTv = 0x7f090229;

  public static final int curtainStopImgv = 0x7f09022a;

  public static final int curtainView = 0x7f09022b;

  public static final int curtain_change_dir = 0x7f09022c;

  public static final int curtain_close = 0x7f09022d;

  public static final int curtain_close_img = 0x7f09022e;

  public static final int curtain_open_img = 0x7f09022f;

  public static final int curtain_stop_img = 0x7f090230;

  public static final int custom = 0x7f090231;

  public static final int customPanel = 0x7f090232;

  public static final int cut = 0x7f090233;

  public static final int cutain_open = 0x7f090234;

  public static final int cycle_list = 0x7f090235;

  public static final int d_duration = 0x7f090236;

  public static final int d_state = 0x7f090237;

  public static final int dark = 0x7f090238;

  /**
   * dashBoard (0x7f090239) and dashboard (0x7f09023a) differ only in the case of 'B'. The
   * uppercase form sorts first and takes the smaller value.
   */
  public static final int dashBoard = 0x7f090239;

  public static final int dashboard = 0x7f09023a;

  public static final int dashboardContainer = 0x7f09023b;

  public static final int dataBinding = 0x7f09023c;

  public static final int data_layout = 0x7f09023d;

  public static final int date_picker_actions = 0x7f09023e;

  public static final int debug_info = 0x7f09023f;

  public static final int debug_switch = 0x7f090240;

  public static final int decelerate = 0x7f090241;

  public static final int decelerateAndComplete = 0x7f090242;

  public static final int decode = 0x7f090243;

  public static final int decode_failed = 0x7f090244;

  public static final int decode_succeeded = 0x7f090245;

  public static final int decor_content_parent = 0x7f090246;

  public static final int default_activity_button = 0x7f090247;

  /**
   * default_state_radio_a to default_state_radio_d occupy 0x7f090248 to 0x7f09024b, and
   * default_state_set_btn comes right after at 0x7f09024c. "radio" sorts before "set" because 'r'
   * < 's'.
   */
  public static final int default_state_radio_a = 0x7f090248;

  public static final int default_state_radio_b = 0x7f090249;

  public static final int default_state_radio_c = 0x7f09024a;

  public static final int default_state_radio_d = 0x7f09024b;

  public static final int default_state_set_btn = 0x7f09024c;

  public static final int defence = 0x7f09024d;

  public static final int defence_layout = 0x7f09024e;

  public static final int defence_plan_arrow = 0x7f09024f;

  public static final int defence_plan_button = 0x7f090250;

  public static final int defence_plan_parent_layout = 0x7f090251;

  public static final int defence_plan_retry = 0x7f090252;

  public static final int defence_plan_set_layout = 0x7f090253;

  public static final int defence_plan_status_retry = 0x7f090254;

  public static final int defence_state = 0x7f090255;

  public static final int defence_toggle_button = 0x7f090256;

  public static final int defualt_name_list = 0x7f090257;

  public static final int delBtn = 0x7f090258;

  public static final int delImgV = 0x7f090259;

  public static final int del_btn = 0x7f09025a;

  public static final int del_button = 0x7f09025b;

  public static final int del_home_note = 0x7f09025c;

  public static final int del_icon = 0x7f09025d;

  public static final int delayTimeTv = 0x7f09025e;

  public static final int delayView = 0x7f09025f;

  public static final int delay_hour = 0x7f090260;

  public static final int delay_layout = 0x7f090261;

  public static final int delay_list = 0x7f090262;

  public static final int delay_minute = 0x7f090263;

  /**
   * delay_onoff_a to delay_onoff_d take 0x7f090264 to 0x7f090267. delay_seconds and
   * delay_seconds_unit (0x7f090268, 0x7f090269) then separate them from delay_switch_a to
   * delay_switch_d (0x7f09026a to 0x7f09026d). Matching letters in the two runs are six apart:
   * delay_switch_a - delay_onoff_a = 0x26a - 0x264 = 6.
   */
  public static final int delay_onoff_a = 0x7f090264;

  public static final int delay_onoff_b = 0x7f090265;

  public static final int delay_onoff_c = 0x7f090266;

  public static final int delay_onoff_d = 0x7f090267;

  public static final int delay_seconds = 0x7f090268;

  public static final int delay_seconds_unit = 0x7f090269;

  public static final int delay_switch_a = 0x7f09026a;

  public static final int delay_switch_b = 0x7f09026b;

  public static final int delay_switch_c = 0x7f09026c;

  public static final int delay_switch_d = 0x7f09026d;

  public static final int delay_time = 0x7f09026e;

  public static final int delayed_input_text = 0x7f09026f;

  public static final int delayed_start = 0x7f090270;

  public static final int delayed_stop = 0x7f090271;

  public static final int delayed_turnoff = 0x7f090272;

  public static final int delayed_turnon = 0x7f090273;

  public static final int delete = 0x7f090274;

  public static final int delete_card = 0x7f090275;

  public static final int delete_code = 0x7f090276;

  public static final int delete_playback = 0x7f090277;

  public static final int delete_playback_device = 0x7f090278;

  public static final int deltaRelative = 0x7f090279;

  public static final int deodorateImgV = 0x7f09027a;

  public static final int dependency_ordering = 0x7f09027b;

  public static final int design_bottom_sheet = 0x7f09027c;

  public static final int design_menu_item_action_area = 0x7f09027d;

  public static final int design_menu_item_action_area_stub = 0x7f09027e;

  public static final int design_menu_item_text = 0x7f09027f;

  public static final int design_navigation_view = 0x7f090280;

  public static final int detail = 0x7f090281;

  public static final int detailBtn = 0x7f090282;

  public static final int detail_layout = 0x7f090283;

  public static final int detector_type = 0x7f090284;

  public static final int devIcon = 0x7f090285;

  public static final int devIconImgv = 0x7f090286;

  public static final int devImgv = 0x7f090287;

  public static final int devListView = 0x7f090288;

  public static final int devName = 0x7f090289;

  public static final int devNameBgImgV = 0x7f09028a;

  public static final int devNameEdt = 0x7f09028b;

  public static final int devNameTv = 0x7f09028c;

  public static final int devRoomTv = 0x7f09028d;

  public static final int devStateTv = 0x7f09028e;

  public static final int dev_carrier = 0x7f09028f;

  public static final int dev_icon = 0x7f090290;

  public static final int dev_img = 0x7f090291;

  public static final int dev_list = 0x7f090292;

  public static final int dev_manage_btn = 0x7f090293;

  public static final int dev_manage_img = 0x7f090294;

  public static final int dev_name = 0x7f090295;

  public static final int dev_room = 0x7f090296;

  public static final int dev_state = 0x7f090297;

  public static final int dev_temp_view = 0x7f090298;

  public static final int dev_type = 0x7f090299;

  public static final int dev_version_show = 0x7f09029a;

  public static final int deviceEmptyTv = 0x7f09029b;

  public static final int deviceIcon = 0x7f09029c;

  public static final int deviceListLabel = 0x7f09029d;

  public static final int deviceName = 0x7f09029e;

  public static final int deviceNameEdt = 0x7f09029f;

  public static final int deviceOfflineNoteTv = 0x7f0902a0;

  public static final int deviceStateLayout = 0x7f0902a1;

  public static final int deviceTemplateListView = 0x7f0902a2;

  public static final int device_delete = 0x7f0902a3;

  public static final int device_info_layout = 0x7f0902a4;

  public static final int device_list = 0x7f0902a5;

  public static final int device_list_cur_ver = 0x7f0902a6;

  public static final int device_list_download_rl = 0x7f0902a7;

  public static final int device_list_mac = 0x7f0902a8;

  public static final int device_list_name = 0x7f0902a9;

  public static final int device_list_percent = 0x7f0902aa;

  public static final int device_list_pic = 0x7f0902ab;

  public static final int device_list_progressbar = 0x7f0902ac;

  public static final int device_name = 0x7f0902ad;

  public static final int device_rssi = 0x7f0902ae;

  public static final int device_status = 0x7f0902af;

  public static final int device_type_sn = 0x7f0902b0;

  public static final int device_upgrade = 0x7f0902b1;

  public static final int deviveList = 0x7f0902b2;

  public static final int dialog_button = 0x7f0902b3;

  public static final int dialog_loading_view = 0x7f0902b4;

  public static final int dialog_view = 0x7f0902b5;

  public static final int dimensions = 0x7f0902b6;

  public static final int dimmerPanelView = 0x7f0902b7;

  public static final int dimmerSwitchView = 0x7f0902b8;

  public static final int dimmingPanelRoadTv = 0x7f0902b9;

  public static final int direct = 0x7f0902ba;

  public static final int directCtrlLayout = 0x7f0902bb;

  public static final int directory_list = 0x7f0902bc;

  public static final int disableHome = 0x7f0902bd;

  public static final int disableIntraAutoTransition = 0x7f0902be;

  public static final int disablePostScroll = 0x7f0902bf;

  public static final int disableScroll = 0x7f0902c0;

  public static final int disabled = 0x7f0902c1;

  public static final int disadded_scene_tv = 0x7f0902c2;

  public static final int disalarmLayout = 0x7f0902c3;

  public static final int disarmAlarmImgv = 0x7f0902c4;

  public static final int disjoint = 0x7f0902c5;

  public static final int display_layout = 0x7f0902c6;

  public static final int display_set_layout = 0x7f0902c7;

  public static final int divider = 0x7f0902c8;

  public static final int dns = 0x7f0902c9;

  public static final int door_state = 0x7f0902ca;

  public static final int door_state_img = 0x7f0902cb;

  public static final int doorbellSongTv = 0x7f0902cc;

  public static final int doorbellSoundTv = 0x7f0902cd;

  public static final int doorbellTitle = 0x7f0902ce;

  public static final int doorlockV2View = 0x7f0902cf;

  public static final int dotIcon = 0x7f0902d0;

  public static final int dotImgv = 0x7f0902d1;

  public static final int downImgV = 0x7f0902d2;

  public static final int down_layout = 0x7f0902d3;

  public static final int download_info_progress = 0x7f0902d4;

  public static final int downloading = 0x7f0902d5;

  public static final int downloading_number = 0x7f0902d6;

  public static final int dragAnticlockwise = 0x7f0902d7;

  public static final int dragClockwise = 0x7f0902d8;

  public static final int dragDown = 0x7f0902d9;

  public static final int dragEnd = 0x7f0902da;

  public static final int dragLeft = 0x7f0902db;

  public static final int dragRight = 0x7f0902dc;

  public static final int dragStart = 0x7f0902dd;

  public static final int dragUp = 0x7f0902de;

  public static final int dropdown_menu = 0x7f0902df;

  public static final int duration = 0x7f0902e0;

  public static final int durationNoteTv = 0x7f0902e1;

  public static final int durationTv = 0x7f0902e2;

  public static final int durationView = 0x7f0902e3;

  public static final int dynamicPasswordView = 0x7f0902e4;

  public static final int dynamic_ly = 0x7f0902e5;

  public static final int dynamic_tv = 0x7f0902e6;

  public static final int e_duration = 0x7f0902e7;

  public static final int e_state = 0x7f0902e8;

  public static final int easeIn = 0x7f0902e9;

  public static final int easeInOut = 0x7f0902ea;

  public static final int easeOut = 0x7f0902eb;

  public static final int east = 0x7f0902ec;

  public static final int ed_tooch_name = 0x7f0902ed;

  public static final int ed_tooch_pwd = 0x7f0902ee;

  public static final int editTimerName = 0x7f0902ef;

  public static final int edit_query = 0x7f0902f0;

  public static final int edit_text = 0x7f0902f1;

  public static final int edtConfirmPassword = 0x7f0902f2;

  public static final int edtNewPassword = 0x7f0902f3;

  public static final int edtNickName = 0x7f0902f4;

  public static final int edtOldPassword = 0x7f0902f5;

  public static final int edtPassword = 0x7f0902f6;

  public static final int edtSecurityCode = 0x7f0902f7;

  public static final int edtUID = 0x7f0902f8;

  public static final int edtWiFiPassword = 0x7f0902f9;

  public static final int effectiveCount = 0x7f0902fa;

  public static final int effectiveTime = 0x7f0902fb;

  public static final int effectiveTimePeriod = 0x7f0902fc;

  /**
   * effective_count (0x7f0902fd) comes after effectiveCount (0x7f0902fa), effectiveTime and
   * effectiveTimePeriod, because the uppercase 'C' and 'T' sort below '_'. The camel-case and
   * underscore names are separate constants.
   */
  public static final int effective_count = 0x7f0902fd;

  public static final int effective_count_label = 0x7f0902fe;

  public static final int effective_count_note = 0x7f0902ff;

  public static final int effective_time = 0x7f090300;

  public static final int effective_time_label = 0x7f090301;

  public static final int effective_time_perid = 0x7f090302;

  public static final int effective_time_perid_label = 0x7f090303;

  public static final int effective_time_period_note = 0x7f090304;

  public static final int elastic = 0x7f090305;

  public static final int emptyLayout = 0x7f090306;

  public static final int emptyTv = 0x7f090307;

  public static final int emptyView = 0x7f090308;

  public static final int empty_icon = 0x7f090309;

  public static final int empty_tip_tv = 0x7f09030a;

  public static final int empty_tv = 0x7f09030b;

  public static final int empty_view = 0x7f09030c;

  public static final int encrypt_button = 0x7f09030d;

  public static final int encrypt_parent_layout = 0x7f09030e;

  public static final int end = 0x7f09030f;

  public static final int endHourWheelView = 0x7f090310;

  public static final int endMinWheelView = 0x7f090311;

  public static final int endTimeTv = 0x7f090312;

  public static final int endToStart = 0x7f090313;

  public static final int end_hour = 0x7f090314;

  public static final int end_minute = 0x7f090315;

  public static final int end_time = 0x7f090316;

  public static final int end_time_hour = 0x7f090317;

  public static final int end_time_label = 0x7f090318;

  public static final int end_time_min = 0x7f090319;

  public static final int end_time_tv = 0x7f09031a;

  public static final int enterAlways = 0x7f09031b;

  public static final int enterAlwaysCollapsed = 0x7f09031c;

  public static final int errorPage = 0x7f09031d;

  public static final int error_info_tv = 0x7f09031e;

  public static final int error_prompt = 0x7f09031f;

  public static final int error_replay_btn = 0x7f090320;

  public static final int et_code = 0x7f090321;

  public static final int et_img_code = 0x7f090322;

  public static final int et_imgcode = 0x7f090323;

  public static final int et_password = 0x7f090324;

  public static final int et_username = 0x7f090325;

  public static final int event = 0x7f090326;

  public static final int eventLayout = 0x7f090327;

  public static final int exe_state = 0x7f090328;

  public static final int exitImgv = 0x7f090329;

  public static final int exitUntilCollapsed = 0x7f09032a;

  public static final int exit_btn = 0x7f09032b;

  public static final int exit_full_screen_btn = 0x7f09032c;

  public static final int exit_hotel_system_btn = 0x7f09032d;

  public static final int expand_activities_button = 0x7f09032e;

  public static final int expanded_menu = 0x7f09032f;

  public static final int expendablelistview = 0x7f090330;

  public static final int expenses_history = 0x7f090331;

  public static final int ez_device_flip_layout = 0x7f090332;

  public static final int ez_device_serial = 0x7f090333;

  public static final int ez_device_serial_layout = 0x7f090334;

  public static final int ez_tab_content_frame = 0x7f090335;

  public static final int ezopen_realplay_operate_bar = 0x7f090336;

  public static final int ezopen_realplay_operate_bar2 = 0x7f090337;

  public static final int ezupgrade_button = 0x7f090338;

  public static final int ezupgrade_ll_btn = 0x7f090339;

  public static final int ezupgrade_ll_progress = 0x7f09033a;

  public static final int ezupgrade_progress_text = 0x7f09033b;

  public static final int ezupgrade_text_version_desc = 0x7f09033c;

  public static final int f_duration = 0x7f09033d;

  public static final int f_state = 0x7f09033e;

  public static final int fade = 0x7f09033f;

  public static final int failedMsg = 0x7f090340;

  public static final int fanView = 0x7f090341;

  public static final int faultStatusImgv = 0x7f090342;

  public static final int fault_status_icon = 0x7f090343;

  /**
   * fb1 (0x7f090344), fb1SwitchView (0x7f090345), fb2 and fb3 (0x7f090347) come before fbA
   * (0x7f090348), because the digits '1' to '3' sort below 'A'.
   */
  public static final int fb1 = 0x7f090344;

  public static final int fb1SwitchView = 0x7f090345;

  public static final int fb2 = 0x7f090346;

  public static final int fb3 = 0x7f090347;

  /**
   * The fbA to fbD groups each hold ten names in the same suffix order: the bare name, ImgV,
   * Layout, NotCrtl, NoteTv, Off, On, RoadGroup, RockBack and Tv. Their bases are therefore ten
   * apart: fbA 0x7f090348, fbB 0x7f090352, fbC 0x7f09035c, fbD 0x7f090366. Within a group, NotCrtl
   * precedes NoteTv because 'C' (67) < 'e' (101).
   */
  public static final int fbA = 0x7f090348;

  public static final int fbAImgV = 0x7f090349;

  public static final int fbALayout = 0x7f09034a;

  public static final int fbANotCrtl = 0x7f09034b;

  public static final int fbANoteTv = 0x7f09034c;

  public static final int fbAOff = 0x7f09034d;

  public static final int fbAOn = 0x7f09034e;

  public static final int fbARoadGroup = 0x7f09034f;

  public static final int fbARockBack = 0x7f090350;

  public static final int fbATv = 0x7f090351;

  /**
   * fbB sits at 0x7f090352, which is fbA (0x7f090348) + 10. Its fbBTv is 0x7f09035b, ten above
   * fbATv (0x7f090351), as the equal group sizes give.
   */
  public static final int fbB = 0x7f090352;

  public static final int fbBImgV = 0x7f090353;

  public static final int fbBLayout = 0x7f090354;

  public static final int fbBNotCrtl = 0x7f090355;

  public static final int fbBNoteTv = 0x7f090356;

  public static final int fbBOff = 0x7f090357;

  public static final int fbBOn = 0x7f090358;

  public static final int fbBRoadGroup = 0x7f090359;

  public static final int fbBRockBack = 0x7f09035a;

  public static final int fbBTv = 0x7f09035b;

  public static final int fbC = 0x7f09035c;

  public static final int fbCImgV = 0x7f09035d;

  public static final int fbCLayout = 0x7f09035e;

  public static final int fbCNotCrtl = 0x7f09035f;

  public static final int fbCNoteTv = 0x7f090360;

  public static final int fbCOff = 0x7f090361;

  public static final int fbCOn = 0x7f090362;

  public static final int fbCRoadGroup = 0x7f090363;

  public static final int fbCRockBack = 0x7f090364;

  public static final int fbCTv = 0x7f090365;

  public static final int fbD = 0x7f090366;

  public static final int fbDImgV = 0x7f090367;

  public static final int fbDLayout = 0x7f090368;

  public static final int fbDNotCrtl = 0x7f090369;

  public static final int fbDNoteTv = 0x7f09036a;

  public static final int fbDOff = 0x7f09036b;

  public static final int fbDOn = 0x7f09036c;

  public static final int fbDRoadGroup = 0x7f09036d;

  public static final int fbDRockBack = 0x7f09036e;

  public static final int fbDTv = 0x7f09036f;

  /**
   * From E onward each group has only six names: Layout, NotCrtl, Off, On, RoadGroup and RockBack,
   * with no bare name, ImgV, NoteTv or Tv. The spacing therefore drops from ten to six: fbELayout
   * 0x7f090370, fbFLayout 0x7f090376, fbGLayout 0x7f09037c, fbHLayout 0x7f090382.
   */
  public static final int fbELayout = 0x7f090370;

  public static final int fbENotCrtl = 0x7f090371;

  public static final int fbEOff = 0x7f090372;

  public static final int fbEOn = 0x7f090373;

  public static final int fbERoadGroup = 0x7f090374;

  public static final int fbERockBack = 0x7f090375;

  public static final int fbFLayout = 0x7f090376;

  public static final int fbFNotCrtl = 0x7f090377;

  public static final int fbFOff = 0x7f090378;

  public static final int fbFOn = 0x7f090379;

  public static final int fbFRoadGroup = 0x7f09037a;

  public static final int fbFRockBack = 0x7f09037b;

  public static final int fbGLayout = 0x7f09037c;

  public static final int fbGNotCrtl = 0x7f09037d;

  public static final int fbGOff = 0x7f09037e;

  public static final int fbGOn = 0x7f09037f;

  public static final int fbGRoadGroup = 0x7f090380;

  public static final int fbGRockBack = 0x7f090381;

  public static final int fbHLayout = 0x7f090382;

  public static final int fbHNotCrtl = 0x7f090383;

  public static final int fbHOff = 0x7f090384;

  public static final int fbHOn = 0x7f090385;

  public static final int fbHRoadGroup = 0x7f090386;

  public static final int fbHRockBack = 0x7f090387;

  /**
   * fbSwitchView (0x7f090388) follows fbHRockBack (0x7f090387), because 'S' (83) is greater than
   * 'H' (72). It also precedes fb_a (0x7f090389), since any uppercase letter sorts below '_'.
   */
  public static final int fbSwitchView = 0x7f090388;

  /**
   * fb_a to fb_d each carry four names (the base, _duration, _img and _name), so their bases step
   * by four: fb_a 0x7f090389, fb_b 0x7f09038d, fb_c 0x7f090391, fb_d 0x7f090395. These underscore
   * names are separate from the fbA camel-case group above.
   */
  public static final int fb_a = 0x7f090389;

  public static final int fb_a_duration = 0x7f09038a;

  public static final int fb_a_img = 0x7f09038b;

  public static final int fb_a_name = 0x7f09038c;

  public static final int fb_b = 0x7f09038d;

  public static final int fb_b_duration = 0x7f09038e;

  public static final int fb_b_img = 0x7f09038f;

  public static final int fb_b_name = 0x7f090390;

  public static final int fb_c = 0x7f090391;

  public static final int fb_c_duration = 0x7f090392;

  public static final int fb_c_img = 0x7f090393;

  public static final int fb_c_name = 0x7f090394;

  public static final int fb_d = 0x7f090395;

  public static final int fb_d_duration = 0x7f090396;

  public static final int fb_d_img = 0x7f090397;

  public static final int fb_d_name = 0x7f090398;

  /**
   * fb_e to fb_h have no _duration entry, so each carries three names and the step drops to three:
   * fb_e 0x7f090399, fb_f 0x7f09039c, fb_g 0x7f09039f, fb_h 0x7f0903a2.
   */
  public static final int fb_e = 0x7f090399;

  public static final int fb_e_img = 0x7f09039a;

  public static final int fb_e_name = 0x7f09039b;

  public static final int fb_f = 0x7f09039c;

  public static final int fb_f_img = 0x7f09039d;

  public static final int fb_f_name = 0x7f09039e;

  public static final int fb_g = 0x7f09039f;

  public static final int fb_g_img = 0x7f0903a0;

  public static final int fb_g_name = 0x7f0903a1;

  public static final int fb_h = 0x7f0903a2;

  public static final int fb_h_img = 0x7f0903a3;

  public static final int fb_h_name = 0x7f0903a4;

  /**
   * fb_scene_switch (0x7f0903a5) follows fb_h_name (0x7f0903a4), and fb_state follows at
   * 0x7f0903a6, since 's' sorts after every single letter from a to h.
   */
  public static final int fb_scene_switch = 0x7f0903a5;

  public static final int fb_state = 0x7f0903a6;

  public static final int fileIdTv = 0x7f0903a7;

  public static final int file_list_info = 0x7f0903a8;

  public static final int file_list_pic = 0x7f0903a9;

  public static final int file_list_title = 0x7f0903aa;

  public static final int file_list_url = 0x7f0903ab;

  public static final int file_size_text = 0x7f0903ac;

  public static final int fill = 0x7f0903ad;

  public static final int fill_horizontal = 0x7f0903ae;

  public static final int fill_vertical = 0x7f0903af;

  public static final int filled = 0x7f0903b0;

  public static final int fingerPrintUnlockListView = 0x7f0903b1;

  public static final int finger_switch = 0x7f0903b2;

  public static final int fingerprint_description = 0x7f0903b3;

  public static final int fingerprint_error = 0x7f0903b4;

  public static final int fingerprint_icon = 0x7f0903b5;

  public static final int fingerprint_status = 0x7f0903b6;

  public static final int fingerprint_subtitle = 0x7f0903b7;

  public static final int fireware_ver_tv = 0x7f0903b8;

  public static final int firmware_updata_list = 0x7f0903b9;

  public static final int firmware_updates_btn = 0x7f0903ba;

  public static final int firmware_updates_img = 0x7f0903bb;

  public static final int firmware_ver = 0x7f0903bc;

  public static final int firmware_version = 0x7f0903bd;

  public static final int firstMemberGoHomeLayout = 0x7f0903be;

  public static final int fitToContents = 0x7f0903bf;

  public static final int fixed = 0x7f0903c0;

  public static final int fl_search_view = 0x7f0903c1;

  public static final int flip = 0x7f0903c2;

  public static final int floating = 0x7f0903c3;

  public static final int flowLayout = 0x7f0903c4;

  public static final int flow_area = 0x7f0903c5;

  public static final int flowlayout = 0x7f0903c6;

  public static final int flt_layout = 0x7f0903c7;

  public static final int footer = 0x7f0903c8;

  public static final int footer_content = 0x7f0903c9;

  public static final int footer_hint = 0x7f0903ca;

  public static final int footer_hint_more = 0x7f0903cb;

  public static final int footer_hint_textview = 0x7f0903cc;

  public static final int footer_loading_layout = 0x7f0903cd;

  public static final int footer_progressbar = 0x7f0903ce;

  public static final int footetTv = 0x7f0903cf;

  public static final int forever = 0x7f0903d0;

  public static final int forget_pass = 0x7f0903d1;

  public static final int forward = 0x7f0903d2;

  public static final int fragment_container = 0x7f0903d3;

  public static final int fragment_container_view_tag = 0x7f0903d4;

  public static final int freshImgV = 0x7f0903d5;

  public static final int fridayImgv = 0x7f0903d6;

  public static final int fridayLayout = 0x7f0903d7;

  public static final int frost = 0x7f0903d8;

  public static final int fullScreenBack = 0x7f0903d9;

  public static final int fullscreen_button = 0x7f0903da;

  public static final int fullscreen_full_button = 0x7f0903db;

  public static final int g_duration = 0x7f0903dc;

  public static final int g_state = 0x7f0903dd;

  public static final int generalRecyclerView = 0x7f0903de;

  public static final int get_camera_fail_tip_ly = 0x7f0903df;

  public static final int get_camera_list_fail_tv = 0x7f0903e0;

  public static final int ghost_view = 0x7f0903e1;

  public static final int ghost_view_holder = 0x7f0903e2;

  public static final int glide_custom_view_target_tag = 0x7f0903e3;

  public static final int gmt = 0x7f0903e4;

  public static final int goHomeTv = 0x7f0903e5;

  public static final int goOutAlarmImgv = 0x7f0903e6;

  public static final int goOutTv = 0x7f0903e7;

  public static final int go_binding_btn = 0x7f0903e8;

  public static final int gone = 0x7f0903e9;

  public static final int graph = 0x7f0903ea;

  public static final int graph_wrap = 0x7f0903eb;

  public static final int grid_list_itme_img = 0x7f0903ec;

  public static final int gridview = 0x7f0903ed;

  public static final int groupContainer = 0x7f0903ee;

  public static final int group_divider = 0x7f0903ef;

  public static final int grouping = 0x7f0903f0;

  public static final int groups = 0x7f0903f1;

  public static final int gsm_topbar = 0x7f0903f2;

  public static final int guideline = 0x7f0903f3;

  public static final int h_duration = 0x7f0903f4;

  public static final int h_state = 0x7f0903f5;

  public static final int has_bound_views = 0x7f0903f6;

  public static final int head_layout = 0x7f0903f7;

  public static final int header = 0x7f0903f8;

  public static final int header_arrow = 0x7f0903f9;

  public static final int header_content = 0x7f0903fa;

  public static final int header_hint = 0x7f0903fb;

  public static final int header_hint_more = 0x7f0903fc;

  public static final int header_hint_textview = 0x7f0903fd;

  public static final int header_parent = 0x7f0903fe;

  public static final int header_progress = 0x7f0903ff;

  public static final int header_progressbar = 0x7f090400;

  public static final int header_text = 0x7f090401;

  public static final int header_text_ll = 0x7f090402;

  public static final int header_time = 0x7f090403;

  public static final int header_time_layout = 0x7f090404;

  public static final int header_title = 0x7f090405;

  public static final int help = 0x7f090406;

  public static final int helpTop = 0x7f090407;

  public static final int hey_btn_exit_storage_card = 0x7f090408;

  public static final int hey_btn_formatted_storage_card = 0x7f090409;

  public static final int hey_btn_set_time = 0x7f09040a;

  public static final int hey_moniter = 0x7f09040b;

  public static final int hey_radioGroup_night_vision = 0x7f09040c;

  public static final int hey_radioGroup_touch = 0x7f09040d;

  public static final int hey_rbtn_always_record = 0x7f09040e;

  public static final int hey_rbtn_always_touch_warn = 0x7f09040f;

  public static final int hey_rbtn_auto_night_vision = 0x7f090410;

  public static final int hey_rbtn_change_display_record = 0x7f090411;

  public static final int hey_rbtn_close_night_vision = 0x7f090412;

  public static final int hey_rbtn_custom_touch_warn = 0x7f090413;

  public static final int hey_rbtn_open_night_vision = 0x7f090414;

  public static final int hey_set_btn_ok = 0x7f090415;

  /**
   * The hey_tv_set_time names run in slot order: time1_left 0x7f090416, time1_right 0x7f090417,
   * time2_left 0x7f090418, up to time3_right 0x7f09041b. Slot n's left value is 0x7f090416 + 2 *
   * (n - 1); for n = 3 that is 0x7f09041a.
   */
  public static final int hey_tv_set_time1_left = 0x7f090416;

  public static final int hey_tv_set_time1_right = 0x7f090417;

  public static final int hey_tv_set_time2_left = 0x7f090418;

  public static final int hey_tv_set_time2_right = 0x7f090419;

  public static final int hey_tv_set_time3_left = 0x7f09041a;

  public static final int hey_tv_set_time3_right = 0x7f09041b;

  public static final int hide_in_inspector_tag = 0x7f09041c;

  public static final int hideable = 0x7f09041d;

  public static final int hijackSwitch = 0x7f09041e;

  public static final int hint = 0x7f09041f;

  public static final int historyBtn = 0x7f090420;

  public static final int history_btn = 0x7f090421;

  public static final int history_icon = 0x7f090422;

  public static final int history_img = 0x7f090423;

  public static final int history_indicator = 0x7f090424;

  public static final int history_list = 0x7f090425;

  public static final int hitory_viewpager = 0x7f090426;

  public static final int hms_message_text = 0x7f090427;

  public static final int hms_progress_bar = 0x7f090428;

  public static final int hms_progress_text = 0x7f090429;

  public static final int home = 0x7f09042a;

  public static final int homeAsUp = 0x7f09042b;

  public static final int homeBg = 0x7f09042c;

  public static final int homeEmptyLayout = 0x7f09042d;

  public static final int homeEmptyTv = 0x7f09042e;

  public static final int homeEmptyView = 0x7f09042f;

  public static final int homeImgV = 0x7f090430;

  public static final int homeLayout = 0x7f090431;

  public static final int homeNameTv = 0x7f090432;

  public static final int home_control_center_label = 0x7f090433;

  public static final int home_img = 0x7f090434;

  public static final int home_list = 0x7f090435;

  public static final int home_name = 0x7f090436;

  public static final int home_select = 0x7f090437;

  public static final int honorRequest = 0x7f090438;

  public static final int horizontal = 0x7f090439;

  public static final int horizontalBattery = 0x7f09043a;

  public static final int horizontalView = 0x7f09043b;

  public static final int horizontal_only = 0x7f09043c;

  public static final int host = 0x7f09043d;

  public static final int hostHum = 0x7f09043e;

  public static final int hostImv = 0x7f09043f;

  public static final int hostLightIntensity = 0x7f090440;

  public static final int hostTem = 0x7f090441;

  public static final int host_ip = 0x7f090442;

  public static final int host_list = 0x7f090443;

  public static final int host_logo = 0x7f090444;

  public static final int host_mac = 0x7f090445;

  public static final int host_name = 0x7f090446;

  public static final int host_room = 0x7f090447;

  public static final int hour = 0x7f090448;

  public static final int hourWheelView = 0x7f090449;

  public static final int hum = 0x7f09044a;

  public static final int hunAndTemView = 0x7f09044b;

  public static final int icon = 0x7f09044c;

  public static final int icon2 = 0x7f09044d;

  public static final int iconImagv = 0x7f09044e;

  public static final int iconImgv = 0x7f09044f;

  public static final int iconListView = 0x7f090450;

  public static final int icon_a = 0x7f090451;

  public static final int icon_add_tosee_camera = 0x7f090452;

  public static final int icon_alipay = 0x7f090453;

  /**
   * The icon_aron suffixes are ordered as text, so two-digit numbers come first: icon_aron10
   * 0x7f090454, _12 0x7f090455, _15 0x7f090456, _16 0x7f090457, then _3 0x7f090458. Numbers 7, 11,
   * 13 and 14 are absent, so no arithmetic from the suffix works.
   */
  public static final int icon_aron10 = 0x7f090454;

  public static final int icon_aron12 = 0x7f090455;

  public static final int icon_aron15 = 0x7f090456;

  public static final int icon_aron16 = 0x7f090457;

  /**
   * icon_aron3 is 0x7f090458, after icon_aron16 (0x7f090457), because "3" compares greater than
   * "1". The remaining _4, _5, _6, _8 and _9 take 0x7f090459 to 0x7f09045d.
   */
  public static final int icon_aron3 = 0x7f090458;

  public static final int icon_aron4 = 0x7f090459;

  public static final int icon_aron5 = 0x7f09045a;

  public static final int icon_aron6 = 0x7f09045b;

  public static final int icon_aron8 = 0x7f09045c;

  public static final int icon_aron9 = 0x7f09045d;

  public static final int icon_arrow = 0x7f09045e;

  public static final int icon_arrow2 = 0x7f09045f;

  public static final int icon_arrow3 = 0x7f090460;

  public static final int icon_arrow5 = 0x7f090461;

  public static final int icon_b = 0x7f090462;

  public static final int icon_c = 0x7f090463;

  public static final int icon_camera_smart = 0x7f090464;

  public static final int icon_camera_smart1 = 0x7f090465;

  public static final int icon_camera_tr = 0x7f090466;

  public static final int icon_d = 0x7f090467;

  public static final int icon_dev = 0x7f090468;

  public static final int icon_ecpenses_result = 0x7f090469;

  public static final int icon_frame = 0x7f09046a;

  public static final int icon_go_head1 = 0x7f09046b;

  public static final int icon_go_headys = 0x7f09046c;

  public static final int icon_goahead = 0x7f09046d;

  public static final int icon_goahead1 = 0x7f09046e;

  public static final int icon_group = 0x7f09046f;

  public static final int icon_hey_go_headys = 0x7f090470;

  public static final int icon_link = 0x7f090471;

  public static final int icon_only = 0x7f090472;

  public static final int icon_rl = 0x7f090473;

  public static final int icon_thinker = 0x7f090474;

  public static final int icon_wechat = 0x7f090475;

  public static final int icon_wireless = 0x7f090476;

  public static final int idTv = 0x7f090477;

  public static final int ifRoom = 0x7f090478;

  public static final int ignore = 0x7f090479;

  public static final int ignoreRequest = 0x7f09047a;

  public static final int image = 0x7f09047b;

  /**
   * image1 to image3 take 0x7f09047c to 0x7f09047e. imageBg (0x7f09047f) separates them from
   * imageView (0x7f090480), and imageView1 to imageView4 follow at 0x7f090481 to 0x7f090484.
   */
  public static final int image1 = 0x7f09047c;

  public static final int image2 = 0x7f09047d;

  public static final int image3 = 0x7f09047e;

  public static final int imageBg = 0x7f09047f;

  public static final int imageView = 0x7f090480;

  public static final int imageView1 = 0x7f090481;

  public static final int imageView2 = 0x7f090482;

  public static final int imageView3 = 0x7f090483;

  public static final int imageView4 = 0x7f090484;

  public static final int image_1 = 0x7f090485;

  public static final int image_delay_set = 0x7f090486;

  public static final int image_loading = 0x7f090487;

  public static final int image_repeat_set = 0x7f090488;

  public static final int image_timer_set = 0x7f090489;

  /**
   * image_timer_set (0x7f090489) comes just before its lettered forms image_timer_set_a to
   * image_timer_set_d, at 0x7f09048a to 0x7f09048d. The plain name is one less than the _a form.
   */
  public static final int image_timer_set_a = 0x7f09048a;

  public static final int image_timer_set_b = 0x7f09048b;

  public static final int image_timer_set_c = 0x7f09048c;

  public static final int image_timer_set_d = 0x7f09048d;

  public static final int image_turnon_set = 0x7f09048e;

  public static final int image_view_crop = 0x7f09048f;

  public static final int image_view_logo = 0x7f090490;

  public static final int image_view_state_aspect_ratio = 0x7f090491;

  public static final int image_view_state_rotate = 0x7f090492;

  public static final int image_view_state_scale = 0x7f090493;

  public static final int img = 0x7f090494;

  public static final int imgAnimation = 0x7f090495;

  public static final int imgV = 0x7f090496;

  public static final int img_1 = 0x7f090497;

  public static final int img_2 = 0x7f090498;

  public static final int img_3 = 0x7f090499;

  public static final int img_action = 0x7f09049a;

  public static final int img_at_home = 0x7f09049b;

  public static final int img_at_night = 0x7f09049c;

  public static final int img_bell = 0x7f09049d;

  public static final int img_cancel_input = 0x7f09049e;

  public static final int img_delay = 0x7f09049f;

  public static final int img_disarm = 0x7f0904a0;

  public static final int img_edit_repeat = 0x7f0904a1;

  public static final int img_exit_account = 0x7f0904a2;

  public static final int img_go_out = 0x7f0904a3;

  public static final int img_isopen = 0x7f0904a4;

  public static final int img_people = 0x7f0904a5;

  public static final int img_remote_chose = 0x7f0904a6;

  public static final int img_show = 0x7f0904a7;

  public static final int img_song = 0x7f0904a8;

  public static final int img_sound = 0x7f0904a9;

  public static final int img_start_time = 0x7f0904aa;

  public static final int img_turnoff_time = 0x7f0904ab;

  public static final int img_url_show = 0x7f0904ac;

  public static final int immediateStop = 0x7f0904ad;

  public static final int included = 0x7f0904ae;

  public static final int indexableLayout = 0x7f0904af;

  public static final int info = 0x7f0904b0;

  public static final int infoIconImgV = 0x7f0904b1;

  public static final int inputLinearlayout = 0x7f0904b2;

  public static final int input_hint = 0x7f0904b3;

  /**
   * input_pw1 to input_pw4 occupy 0x7f0904b4 to 0x7f0904b7 in numeric order. Single-digit suffixes
   * sort the same as text and as numbers, so input_pw(n) is 0x7f0904b3 + n.
   */
  public static final int input_pw1 = 0x7f0904b4;

  public static final int input_pw2 = 0x7f0904b5;

  public static final int input_pw3 = 0x7f0904b6;

  public static final int input_pw4 = 0x7f0904b7;

  public static final int inside = 0x7f0904b8;

  public static final int inspection_slot_table_set = 0x7f0904b9;

  public static final int intellingent_img = 0x7f0904ba;

  public static final int intercom_volume = 0x7f0904bb;

  public static final int interval_line = 0x7f0904bc;

  public static final int invisible = 0x7f0904bd;

  public static final int invitaionLayout = 0x7f0904be;

  public static final int inward = 0x7f0904bf;

  public static final int io_icon = 0x7f0904c0;

  public static final int io_model = 0x7f0904c1;

  public static final int io_modular = 0x7f0904c2;

  public static final int ip = 0x7f0904c3;

  public static final int ipTv = 0x7f0904c4;

  public static final int ipTvView = 0x7f0904c5;

  public static final int ip_addr = 0x7f0904c6;

  public static final int ip_name = 0x7f0904c7;

  public static final int ip_show = 0x7f0904c8;

  public static final int irSensorLayout = 0x7f0904c9;

  public static final int isHomeQuickImgv = 0x7f0904ca;

  public static final int isSetCenterImgv = 0x7f0904cb;

  public static final int italic = 0x7f0904cc;

  public static final int itemBrightnessTv = 0x7f0904cd;

  public static final int itemContainer = 0x7f0904ce;

  public static final int itemIcon = 0x7f0904cf;

  public static final int itemLayout = 0x7f0904d0;

  public static final int itemName = 0x7f0904d1;

  public static final int itemRecyclerView = 0x7f0904d2;

  public static final int itemRl = 0x7f0904d3;

  public static final int item_battery = 0x7f0904d4;

  public static final int item_battery_humidity = 0x7f0904d5;

  public static final int item_battery_humidity_header = 0x7f0904d6;

  public static final int item_battery_power = 0x7f0904d7;

  public static final int item_battery_temperature = 0x7f0904d8;

  public static final int item_battery_temperature_header = 0x7f0904d9;

  public static final int item_bell_header = 0x7f0904da;

  public static final int item_bell_layout = 0x7f0904db;

  public static final int item_cantainer = 0x7f0904dc;

  public static final int item_checked = 0x7f0904dd;

  public static final int item_doorsensor = 0x7f0904de;

  public static final int item_doorsensor_power = 0x7f0904df;

  public static final int item_doorsensor_status = 0x7f0904e0;

  public static final int item_et_confirm = 0x7f0904e1;

  public static final int item_et_password = 0x7f0904e2;

  public static final int item_et_ssid = 0x7f0904e3;

  public static final int item_icon = 0x7f0904e4;

  public static final int item_icon_area = 0x7f0904e5;

  public static final int item_io_online = 0x7f0904e6;

  public static final int item_io_type = 0x7f0904e7;

  public static final int item_irsensor = 0x7f0904e8;

  public static final int item_irsensor_power = 0x7f0904e9;

  public static final int item_irsensor_status = 0x7f0904ea;

  public static final int item_item_sound_song = 0x7f0904eb;

  public static final int item_lock = 0x7f0904ec;

  public static final int item_lock_power = 0x7f0904ed;

  public static final int item_lock_status = 0x7f0904ee;

  public static final int item_macropanel = 0x7f0904ef;

  public static final int item_manipulator_online = 0x7f0904f0;

  public static final int item_manipulator_type = 0x7f0904f1;

  public static final int item_name = 0x7f0904f2;

  public static final int item_offline = 0x7f0904f3;

  public static final int item_online = 0x7f0904f4;

  public static final int item_parent = 0x7f0904f5;

  public static final int item_play_btn = 0x7f0904f6;

  public static final int item_room = 0x7f0904f7;

  public static final int item_shakesensor = 0x7f0904f8;

  public static final int item_siren_layout = 0x7f0904f9;

  public static final int item_slected = 0x7f0904fa;

  public static final int item_smokesensor = 0x7f0904fb;

  public static final int item_smokesensor_power = 0x7f0904fc;

  public static final int item_smokesensor_status = 0x7f0904fd;

  public static final int item_sound = 0x7f0904fe;

  public static final int item_sound_song_header = 0x7f0904ff;

  public static final int item_sound_song_layout = 0x7f090500;

  public static final int item_sound_volume = 0x7f090501;

  public static final int item_sound_volume_header = 0x7f090502;

  public static final int item_switch = 0x7f090503;

  public static final int item_thi_sensor = 0x7f090504;

  public static final int item_touch_helper_previous_elevation = 0x7f090505;

  public static final int item_type = 0x7f090506;

  public static final int item_veiw = 0x7f090507;

  public static final int item_waterleaksensor = 0x7f090508;

  public static final int iv_child = 0x7f090509;

  public static final int iv_diantai = 0x7f09050a;

  public static final int iv_final_state = 0x7f09050b;

  public static final int iv_fri = 0x7f09050c;

  public static final int iv_full_screen = 0x7f09050d;

  public static final int iv_guangbo = 0x7f09050e;

  public static final int iv_image = 0x7f09050f;

  public static final int iv_imgcode = 0x7f090510;

  public static final int iv_intercom = 0x7f090511;

  public static final int iv_local = 0x7f090512;

  public static final int iv_migu = 0x7f090513;

  public static final int iv_mon = 0x7f090514;

  public static final int iv_music = 0x7f090515;

  public static final int iv_mute = 0x7f090516;

  public static final int iv_qrcode = 0x7f090517;

  public static final int iv_record = 0x7f090518;

  public static final int iv_sautr = 0x7f090519;

  public static final int iv_scene = 0x7f09051a;

  public static final int iv_shot = 0x7f09051b;

  public static final int iv_sun = 0x7f09051c;

  public static final int iv_switch = 0x7f09051d;

  public static final int iv_thur = 0x7f09051e;

  public static final int iv_tingshu = 0x7f09051f;

  public static final int iv_tues = 0x7f090520;

  public static final int iv_unlock = 0x7f090521;

  public static final int iv_vol_down = 0x7f090522;

  public static final int iv_vol_up = 0x7f090523;

  public static final int iv_wen = 0x7f090524;

  public static final int jdplayActionLayout = 0x7f090525;

  public static final int jdplayActionTv = 0x7f090526;

  public static final int jdplayView = 0x7f090527;

  public static final int jdplay_music_resource = 0x7f090528;

  public static final int joystick_view = 0x7f090529;

  public static final int jumpToEnd = 0x7f09052a;

  public static final int jumpToStart = 0x7f09052b;

  /**
   * keyA (0x7f09052c) is separate from KeyA (0x7f090009) near the top. Each of keyA to keyD is
   * followed by its Imagv name, so the plain key names step by two: keyB 0x7f09052e, keyC
   * 0x7f090530, keyD 0x7f090532.
   */
  public static final int keyA = 0x7f09052c;

  public static final int keyAImagv = 0x7f09052d;

  public static final int keyB = 0x7f09052e;

  public static final int keyBImagv = 0x7f09052f;

  public static final int keyC = 0x7f090530;

  public static final int keyCImagv = 0x7f090531;

  public static final int keyD = 0x7f090532;

  public static final int keyDImagv = 0x7f090533;

  public static final int keyManageBtn = 0x7f090534;

  public static final int key_del = 0x7f090535;

  public static final int key_del_all = 0x7f090536;

  public static final int key_icon = 0x7f090537;

  public static final int key_name = 0x7f090538;

  public static final int key_pic = 0x7f090539;

  public static final int key_text = 0x7f09053a;

  public static final int key_text_title = 0x7f09053b;

  /**
   * The keyboard digit names sort by their spelled-out words, not by digit: eight 0x7f09053c, five
   * 0x7f09053d, four 0x7f09053e, nine 0x7f09053f, one 0x7f090540. A digit cannot be added to a
   * base to find its key.
   */
  public static final int keyboard_eight = 0x7f09053c;

  public static final int keyboard_five = 0x7f09053d;

  public static final int keyboard_four = 0x7f09053e;

  public static final int keyboard_nine = 0x7f09053f;

  /**
   * keyboard_one is 0x7f090540, keyboard_seven 0x7f090541 and keyboard_six 0x7f090542. Then come
   * three (0x7f090543), two (0x7f090544) and finally zero (0x7f090545), which holds the highest
   * value despite the lowest digit.
   */
  public static final int keyboard_one = 0x7f090540;

  public static final int keyboard_seven = 0x7f090541;

  public static final int keyboard_six = 0x7f090542;

  public static final int keyboard_three = 0x7f090543;

  public static final int keyboard_two = 0x7f090544;

  public static final int keyboard_zero = 0x7f090545;

  public static final int labeled = 0x7f090546;

  public static final int landscape_monitor = 0x7f090547;

  public static final int language_arrow = 0x7f090548;

  public static final int language_btn = 0x7f090549;

  public static final int language_item = 0x7f09054a;

  public static final int language_list = 0x7f09054b;

  public static final int language_type_tip = 0x7f09054c;

  public static final int language_type_tv = 0x7f09054d;

  public static final int lastMemberGoOutLayout = 0x7f09054e;

  public static final int last_version = 0x7f09054f;

  public static final int lastest_version = 0x7f090550;

  public static final int launch_product_query = 0x7f090551;

  public static final int layout = 0x7f090552;

  public static final int layout_ac = 0x7f090553;

  public static final int layout_aspect_ratio = 0x7f090554;

  public static final int layout_more_ly = 0x7f090555;

  public static final int layout_rotate_wheel = 0x7f090556;

  public static final int layout_scale_wheel = 0x7f090557;

  public static final int layout_tv_stb = 0x7f090558;

  public static final int leading_text = 0x7f090559;

  public static final int leakageCurrentTv = 0x7f09055a;

  public static final int learn_code = 0x7f09055b;

  public static final int leaveLayout = 0x7f09055c;

  public static final int lechange_moniter = 0x7f09055d;

  public static final int ledImgV = 0x7f09055e;

  public static final int led_on_switch = 0x7f09055f;

  public static final int led_setting = 0x7f090560;

  public static final int left = 0x7f090561;

  public static final int leftImgV = 0x7f090562;

  public static final int leftToRight = 0x7f090563;

  public static final int left_dismiss_space = 0x7f090564;

  public static final int left_tv = 0x7f090565;

  public static final int legacy = 0x7f090566;

  public static final int level_tv = 0x7f090567;

  public static final int light = 0x7f090568;

  public static final int lightIntensity = 0x7f090569;

  public static final int lightOffImgv = 0x7f09056a;

  public static final int lightOnImgv = 0x7f09056b;

  public static final int lightProgressBar = 0x7f09056c;

  public static final int lightProgressTv = 0x7f09056d;

  public static final int light_off_img = 0x7f09056e;

  public static final int light_on_img = 0x7f09056f;

  public static final int light_on_switch = 0x7f090570;

  public static final int line = 0x7f090571;

  public static final int line1 = 0x7f090572;

  public static final int line3 = 0x7f090573;

  public static final int lineConnectContainer = 0x7f090574;

  public static final int line_ap = 0x7f090575;

  public static final int line_b = 0x7f090576;

  public static final int line_c = 0x7f090577;

  public static final int line_d = 0x7f090578;

  public static final int linear = 0x7f090579;

  public static final int linear_buttons = 0x7f09057a;

  public static final int linear_icons = 0x7f09057b;

  public static final int linkStateImgv = 0x7f09057c;

  public static final int link_ly = 0x7f09057d;

  public static final int link_state = 0x7f09057e;

  public static final int link_state_tv = 0x7f09057f;

  public static final int link_tv = 0x7f090580;

  public static final int linkingProgressBar = 0x7f090581;

  public static final int list = 0x7f090582;

  public static final int listMode = 0x7f090583;

  public static final int listView = 0x7f090584;

  public static final int listView_device = 0x7f090585;

  public static final int list_camera = 0x7f090586;

  public static final int list_item = 0x7f090587;

  public static final int list_view = 0x7f090588;

  public static final int listview = 0x7f090589;

  public static final int listview_line = 0x7f09058a;

  public static final int liveLayout = 0x7f09058b;

  public static final int live_button_linearlayout = 0x7f09058c;

  /**
   * ll__settime_a to ll__settime_d (0x7f09058d to 0x7f090590) come before ll_a_name (0x7f090591).
   * The second '_' (95) in "ll__" is less than 'a' (97).
   */
  public static final int ll__settime_a = 0x7f09058d;

  public static final int ll__settime_b = 0x7f09058e;

  public static final int ll__settime_c = 0x7f09058f;

  public static final int ll__settime_d = 0x7f090590;

  public static final int ll_a_name = 0x7f090591;

  public static final int ll_a_time = 0x7f090592;

  public static final int ll_action_item = 0x7f090593;

  public static final int ll_add_base_host_guide = 0x7f090594;

  public static final int ll_add_part_host_guide = 0x7f090595;

  public static final int ll_add_self = 0x7f090596;

  public static final int ll_add_template = 0x7f090597;

  public static final int ll_alarm_pro = 0x7f090598;

  public static final int ll_at_home = 0x7f090599;

  public static final int ll_at_night = 0x7f09059a;

  public static final int ll_authority = 0x7f09059b;

  public static final int ll_b = 0x7f09059c;

  public static final int ll_b_name = 0x7f09059d;

  public static final int ll_b_time = 0x7f09059e;

  /**
   * ll_btn_1 to ll_btn_6 take 0x7f09059f to 0x7f0905a4, one per digit, and ll_btn_parent follows
   * at 0x7f0905a5. Digits sort below letters.
   */
  public static final int ll_btn_1 = 0x7f09059f;

  public static final int ll_btn_2 = 0x7f0905a0;

  public static final int ll_btn_3 = 0x7f0905a1;

  public static final int ll_btn_4 = 0x7f0905a2;

  public static final int ll_btn_5 = 0x7f0905a3;

  public static final int ll_btn_6 = 0x7f0905a4;

  public static final int ll_btn_parent = 0x7f0905a5;

  public static final int ll_c = 0x7f0905a6;

  public static final int ll_c_name = 0x7f0905a7;

  public static final int ll_c_time = 0x7f0905a8;

  public static final int ll_call_number = 0x7f0905a9;

  public static final int ll_child = 0x7f0905aa;

  public static final int ll_clean = 0x7f0905ab;

  public static final int ll_code = 0x7f0905ac;

  public static final int ll_collect = 0x7f0905ad;

  public static final int ll_condition_item = 0x7f0905ae;

  public static final int ll_d = 0x7f0905af;

  public static final int ll_d_name = 0x7f0905b0;

  public static final int ll_d_time = 0x7f0905b1;

  public static final int ll_default_state = 0x7f0905b2;

  public static final int ll_delay__settime = 0x7f0905b3;

  public static final int ll_diantai = 0x7f0905b4;

  public static final int ll_disarm = 0x7f0905b5;

  public static final int ll_e_name = 0x7f0905b6;

  public static final int ll_end__settime = 0x7f0905b7;

  public static final int ll_end_wheel = 0x7f0905b8;

  public static final int ll_expenses_record = 0x7f0905b9;

  public static final int ll_f_name = 0x7f0905ba;

  public static final int ll_footer_add = 0x7f0905bb;

  public static final int ll_g_name = 0x7f0905bc;

  public static final int ll_gas_guard_bind_manipulator = 0x7f0905bd;

  public static final int ll_go_out = 0x7f0905be;

  public static final int ll_guangbo = 0x7f0905bf;

  public static final int ll_h_name = 0x7f0905c0;

  public static final int ll_has_home = 0x7f0905c1;

  public static final int ll_icon = 0x7f0905c2;

  public static final int ll_img_and_text = 0x7f0905c3;

  public static final int ll_img_code = 0x7f0905c4;

  public static final int ll_imgcode = 0x7f0905c5;

  public static final int ll_info = 0x7f0905c6;

  public static final int ll_lecheng_btn = 0x7f0905c7;

  public static final int ll_light_on = 0x7f0905c8;

  public static final int ll_local = 0x7f0905c9;

  public static final int ll_migu = 0x7f0905ca;

  public static final int ll_music = 0x7f0905cb;

  public static final int ll_mutually_exclusive = 0x7f0905cc;

  public static final int ll_mutually_exclusive_group1 = 0x7f0905cd;

  public static final int ll_mutually_exclusive_group2 = 0x7f0905ce;

  public static final int ll_network_lock = 0x7f0905cf;

  public static final int ll_no_set = 0x7f0905d0;

  public static final int ll_none_home = 0x7f0905d1;

  public static final int ll_off__settime = 0x7f0905d2;

  public static final int ll_ok = 0x7f0905d3;

  public static final int ll_on__settime = 0x7f0905d4;

  public static final int ll_part_bind = 0x7f0905d5;

  public static final int ll_part_mark = 0x7f0905d6;

  public static final int ll_power = 0x7f0905d7;

  public static final int ll_power_detial_btn = 0x7f0905d8;

  public static final int ll_power_rate = 0x7f0905d9;

  public static final int ll_recharge_history = 0x7f0905da;

  public static final int ll_remote_icon = 0x7f0905db;

  public static final int ll_security_icon = 0x7f0905dc;

  public static final int ll_sock_all = 0x7f0905dd;

  public static final int ll_speed_ctr = 0x7f0905de;

  public static final int ll_start__settime = 0x7f0905df;

  public static final int ll_success = 0x7f0905e0;

  public static final int ll_temp_ctr = 0x7f0905e1;

  public static final int ll_time_con = 0x7f0905e2;

  public static final int ll_timer_settime = 0x7f0905e3;

  public static final int ll_tingshu = 0x7f0905e4;

  public static final int ll_two_buttons = 0x7f0905e5;

  public static final int ll_voltage_rate = 0x7f0905e6;

  public static final int ll_yinshi_btn = 0x7f0905e7;

  public static final int llyCloundService = 0x7f0905e8;

  public static final int llyStatus1 = 0x7f0905e9;

  public static final int llyStatus2 = 0x7f0905ea;

  public static final int llyStatus3 = 0x7f0905eb;

  public static final int loadLayout = 0x7f0905ec;

  public static final int load_bar = 0x7f0905ed;

  public static final int load_view = 0x7f0905ee;

  public static final int loadingTextView = 0x7f0905ef;

  public static final int loading_pb_ly = 0x7f0905f0;

  public static final int loading_play_btn = 0x7f0905f1;

  public static final int loading_text = 0x7f0905f2;

  public static final int loading_view = 0x7f0905f3;

  public static final int local = 0x7f0905f4;

  /**
   * local_alarm1 to local_alarm3 (0x7f0905f5 to 0x7f0905f7) and local_l1 to local_l3 (0x7f0905f8
   * to 0x7f0905fa) lie back to back. local_time_part1 to local_time_part3 (0x7f0905fb to
   * 0x7f0905fd) continue the run, so matching numbers are three apart across the three groups.
   */
  public static final int local_alarm1 = 0x7f0905f5;

  public static final int local_alarm2 = 0x7f0905f6;

  public static final int local_alarm3 = 0x7f0905f7;

  public static final int local_l1 = 0x7f0905f8;

  public static final int local_l2 = 0x7f0905f9;

  public static final int local_l3 = 0x7f0905fa;

  public static final int local_time_part1 = 0x7f0905fb;

  public static final int local_time_part2 = 0x7f0905fc;

  public static final int local_time_part3 = 0x7f0905fd;

  public static final int locate_check_box = 0x7f0905fe;

  public static final int locationLabelTv = 0x7f0905ff;

  public static final int locationLayout = 0x7f090600;

  public static final int locationNoteTv = 0x7f090601;

  public static final int locationSwitch = 0x7f090602;

  public static final int locationTv = 0x7f090603;

  public static final int logTitleTv = 0x7f090604;

  public static final int logTv = 0x7f090605;

  public static final int login_layout = 0x7f090606;

  public static final int logout = 0x7f090607;

  public static final int logoutBtn = 0x7f090608;

  public static final int logout_btn = 0x7f090609;

  public static final int logout_item = 0x7f09060a;

  public static final int low_power = 0x7f09060b;

  public static final int lower_power_switch = 0x7f09060c;

  public static final int lstEventList = 0x7f09060d;

  public static final int lstEventSearch = 0x7f09060e;

  public static final int mac = 0x7f09060f;

  public static final int macEdt = 0x7f090610;

  public static final int macTv = 0x7f090611;

  public static final int mac_addr = 0x7f090612;

  public static final int mac_edt = 0x7f090613;

  public static final int mac_show = 0x7f090614;

  public static final int macroEmptyTv = 0x7f090615;

  /**
   * macroPanel (0x7f090616) is followed by macroPanel1 (0x7f090617) and macroPanel4 (0x7f090618),
   * with no 2 or 3. The lettered macroPanelA and its extensions start at 0x7f090619.
   */
  public static final int macroPanel = 0x7f090616;

  public static final int macroPanel1 = 0x7f090617;

  public static final int macroPanel4 = 0x7f090618;

  public static final int macroPanelA = 0x7f090619;

  public static final int macroPanelAImgV = 0x7f09061a;

  public static final int macroPanelATv = 0x7f09061b;

  public static final int macroPanelB = 0x7f09061c;

  public static final int macroPanelC = 0x7f09061d;

  public static final int macroPanelD = 0x7f09061e;

  public static final int macroPanelView = 0x7f09061f;

  public static final int macroSwitch = 0x7f090620;

  public static final int macroTemplateListView = 0x7f090621;

  public static final int macro_list_sync_ok = 0x7f090622;

  public static final int mainLayout = 0x7f090623;

  public static final int main_layout = 0x7f090624;

  public static final int main_parent = 0x7f090625;

  public static final int mainview = 0x7f090626;

  public static final int mamber_name = 0x7f090627;

  public static final int manipulator_view = 0x7f090628;

  public static final int manualBtn = 0x7f090629;

  public static final int manualLayout = 0x7f09062a;

  public static final int manualOnly = 0x7f09062b;

  public static final int mas_content = 0x7f09062c;

  public static final int mask = 0x7f09062d;

  public static final int masked = 0x7f09062e;

  public static final int match_constraint = 0x7f09062f;

  public static final int match_parent = 0x7f090630;

  public static final int material_clock_display = 0x7f090631;

  public static final int material_clock_face = 0x7f090632;

  public static final int material_clock_hand = 0x7f090633;

  public static final int material_clock_period_am_button = 0x7f090634;

  public static final int material_clock_period_pm_button = 0x7f090635;

  public static final int material_clock_period_toggle = 0x7f090636;

  public static final int material_hour_text_input = 0x7f090637;

  public static final int material_hour_tv = 0x7f090638;

  public static final int material_label = 0x7f090639;

  public static final int material_minute_text_input = 0x7f09063a;

  public static final int material_minute_tv = 0x7f09063b;

  public static final int material_textinput_timepicker = 0x7f09063c;

  public static final int material_timepicker_cancel_button = 0x7f09063d;

  public static final int material_timepicker_container = 0x7f09063e;

  public static final int material_timepicker_edit_text = 0x7f09063f;

  public static final int material_timepicker_mode_button = 0x7f090640;

  public static final int material_timepicker_ok_button = 0x7f090641;

  public static final int material_timepicker_view = 0x7f090642;

  public static final int material_value_index = 0x7f090643;

  public static final int matte_image = 0x7f090644;

  public static final int maxPlaceholder = 0x7f090645;

  public static final int maxPlaceholderLayout = 0x7f090646;

  public static final int maxTempEdt = 0x7f090647;

  public static final int mcu = 0x7f090648;

  public static final int memberIconImgv = 0x7f090649;

  public static final int memberLayout = 0x7f09064a;

  public static final int memberNameTv = 0x7f09064b;

  public static final int member_account = 0x7f09064c;

  public static final int member_authority = 0x7f09064d;

  public static final int member_layout = 0x7f09064e;

  public static final int member_list = 0x7f09064f;

  public static final int member_photo = 0x7f090650;

  public static final int menuImgV = 0x7f090651;

  public static final int menu_crop = 0x7f090652;

  public static final int menu_layout = 0x7f090653;

  public static final int menu_loader = 0x7f090654;

  public static final int menu_play = 0x7f090655;

  public static final int message = 0x7f090656;

  public static final int message1 = 0x7f090657;

  public static final int message_check = 0x7f090658;

  public static final int message_from = 0x7f090659;

  public static final int message_from_tip = 0x7f09065a;

  public static final int message_image = 0x7f09065b;

  public static final int message_layout = 0x7f09065c;

  public static final int message_list = 0x7f09065d;

  public static final int message_time = 0x7f09065e;

  public static final int message_type = 0x7f09065f;

  public static final int message_unread = 0x7f090660;

  public static final int mic_btn = 0x7f090661;

  public static final int mid = 0x7f090662;

  public static final int middle = 0x7f090663;

  public static final int minPlaceholder = 0x7f090664;

  public static final int minPlaceholderLayout = 0x7f090665;

  public static final int minTempEdt = 0x7f090666;

  public static final int minWheelView = 0x7f090667;

  public static final int mini = 0x7f090668;

  public static final int minute = 0x7f090669;

  public static final int mobile_template_btn = 0x7f09066a;

  public static final int mobile_template_img = 0x7f09066b;

  public static final int modeImgv = 0x7f09066c;

  public static final int mode_icom = 0x7f09066d;

  public static final int mode_img = 0x7f09066e;

  public static final int mode_layout = 0x7f09066f;

  public static final int mode_list = 0x7f090670;

  public static final int mode_panel = 0x7f090671;

  public static final int mode_state = 0x7f090672;

  public static final int mode_tv = 0x7f090673;

  public static final int model = 0x7f090674;

  public static final int modify_btn = 0x7f090675;

  public static final int modify_password_layout = 0x7f090676;

  public static final int mondayImgv = 0x7f090677;

  public static final int mondayLayout = 0x7f090678;

  public static final int monitor = 0x7f090679;

  public static final int monitor_view = 0x7f09067a;

  public static final int month_grid = 0x7f09067b;

  public static final int month_navigation_bar = 0x7f09067c;

  public static final int month_navigation_fragment_toggle = 0x7f09067d;

  public static final int month_navigation_next = 0x7f09067e;

  public static final int month_navigation_previous = 0x7f09067f;

  public static final int month_title = 0x7f090680;

  public static final int more_btn = 0x7f090681;

  public static final int motion_base = 0x7f090682;

  public static final int moveOutImgV = 0x7f090683;

  public static final int msg_xlist = 0x7f090684;

  public static final int mtrl_anchor_parent = 0x7f090685;

  public static final int mtrl_calendar_day_selector_frame = 0x7f090686;

  public static final int mtrl_calendar_days_of_week = 0x7f090687;

  public static final int mtrl_calendar_frame = 0x7f090688;

  public static final int mtrl_calendar_main_pane = 0x7f090689;

  public static final int mtrl_calendar_months = 0x7f09068a;

  public static final int mtrl_calendar_selection_frame = 0x7f09068b;

  public static final int mtrl_calendar_text_input_frame = 0x7f09068c;

  public static final int mtrl_calendar_year_selector_frame = 0x7f09068d;

  public static final int mtrl_card_checked_layer_id = 0x7f09068e;

  public static final int mtrl_child_content_container = 0x7f09068f;

  public static final int mtrl_internal_children_alpha_tag = 0x7f090690;

  public static final int mtrl_motion_snapshot_view = 0x7f090691;

  public static final int mtrl_picker_fullscreen = 0x7f090692;

  public static final int mtrl_picker_header = 0x7f090693;

  public static final int mtrl_picker_header_selection_text = 0x7f090694;

  public static final int mtrl_picker_header_title_and_selection = 0x7f090695;

  public static final int mtrl_picker_header_toggle = 0x7f090696;

  public static final int mtrl_picker_text_input_date = 0x7f090697;

  public static final int mtrl_picker_text_input_range_end = 0x7f090698;

  public static final int mtrl_picker_text_input_range_start = 0x7f090699;

  public static final int mtrl_picker_title_text = 0x7f09069a;

  public static final int mtrl_view_tag_bottom_padding = 0x7f09069b;

  public static final int multiply = 0x7f09069c;

  public static final int musicPanelRecyclerView = 0x7f09069d;

  public static final int muteImgv = 0x7f09069e;

  public static final int muti_control_title = 0x7f09069f;

  public static final int mutil_control_btn = 0x7f0906a0;

  public static final int mutil_control_img = 0x7f0906a1;

  /**
   * The eight mutual-exclusion radio names are contiguous, from group1_radio_a 0x7f0906a2 to
   * group2_radio_d 0x7f0906a9. Letter k (a = 0) of group g is therefore 0x7f0906a2 + 4 * (g - 1) +
   * k; group2_radio_b, for example, is 0x7f0906a2 + 4 + 1 = 0x7f0906a7.
   */
  public static final int mutually_exclusive_group1_radio_a = 0x7f0906a2;

  public static final int mutually_exclusive_group1_radio_b = 0x7f0906a3;

  public static final int mutually_exclusive_group1_radio_c = 0x7f0906a4;

  public static final int mutually_exclusive_group1_radio_d = 0x7f0906a5;

  public static final int mutually_exclusive_group2_radio_a = 0x7f0906a6;

  public static final int mutually_exclusive_group2_radio_b = 0x7f0906a7;

  public static final int mutually_exclusive_group2_radio_c = 0x7f0906a8;

  public static final int mutually_exclusive_group2_radio_d = 0x7f0906a9;

  public static final int mutually_exclusive_set_btn = 0x7f0906aa;

  public static final int myRetry = 0x7f0906ab;

  public static final int name = 0x7f0906ac;

  public static final int nameEdt = 0x7f0906ad;

  public static final int nameLayout = 0x7f0906ae;

  public static final int nameTv = 0x7f0906af;

  public static final int name_a = 0x7f0906b0;

  public static final int name_arrow = 0x7f0906b1;

  public static final int name_b = 0x7f0906b2;

  public static final int name_c = 0x7f0906b3;

  public static final int name_card = 0x7f0906b4;

  public static final int name_d = 0x7f0906b5;

  public static final int name_del = 0x7f0906b6;

  public static final int name_layout = 0x7f0906b7;

  public static final int name_text = 0x7f0906b8;

  public static final int name_textview = 0x7f0906b9;

  public static final int name_tv = 0x7f0906ba;

  public static final int navigation_bar_item_icon_view = 0x7f0906bb;

  public static final int navigation_bar_item_labels_group = 0x7f0906bc;

  public static final int navigation_bar_item_large_label_view = 0x7f0906bd;

  public static final int navigation_bar_item_small_label_view = 0x7f0906be;

  public static final int navigation_header_container = 0x7f0906bf;

  public static final int negationSwitch = 0x7f0906c0;

  public static final int network_lock_switch = 0x7f0906c1;

  public static final int never = 0x7f0906c2;

  public static final int neverCompleteToEnd = 0x7f0906c3;

  public static final int neverCompleteToStart = 0x7f0906c4;

  public static final int new_invitation_tip = 0x7f0906c5;

  public static final int new_password = 0x7f0906c6;

  public static final int next = 0x7f0906c7;

  public static final int next_btn = 0x7f0906c8;

  public static final int next_play_btn = 0x7f0906c9;

  public static final int nick_name_edt = 0x7f0906ca;

  public static final int nick_name_item = 0x7f0906cb;

  public static final int nick_name_tv = 0x7f0906cc;

  public static final int noScroll = 0x7f0906cd;

  public static final int noState = 0x7f0906ce;

  public static final int noText = 0x7f0906cf;

  public static final int no_camera_tip_ly = 0x7f0906d0;

  public static final int no_channel_tip = 0x7f0906d1;

  public static final int no_home = 0x7f0906d2;

  public static final int no_message_button = 0x7f0906d3;

  public static final int no_message_layout = 0x7f0906d4;

  public static final int no_message_text = 0x7f0906d5;

  public static final int no_more_hint = 0x7f0906d6;

  public static final int none = 0x7f0906d7;

  public static final int none_center_btn = 0x7f0906d8;

  public static final int none_login_btn = 0x7f0906d9;

  public static final int normal = 0x7f0906da;

  public static final int north = 0x7f0906db;

  public static final int note = 0x7f0906dc;

  public static final int noteTv = 0x7f0906dd;

  public static final int notiSwitch = 0x7f0906de;

  public static final int notification_background = 0x7f0906df;

  public static final int notification_bar_image = 0x7f0906e0;

  public static final int notification_large_icon1 = 0x7f0906e1;

  public static final int notification_large_icon2 = 0x7f0906e2;

  public static final int notification_main_column = 0x7f0906e3;

  public static final int notification_main_column_container = 0x7f0906e4;

  public static final int notification_switch = 0x7f0906e5;

  public static final int notification_text = 0x7f0906e6;

  public static final int notification_title = 0x7f0906e7;

  public static final int notifySwitch = 0x7f0906e8;

  public static final int novideo_img = 0x7f0906e9;

  public static final int novideo_img_device = 0x7f0906ea;

  /**
   * num (0x7f0906eb) is followed by num0 to num9 at 0x7f0906ec to 0x7f0906f5. Each single-digit
   * suffix sorts in numeric order, so digit d maps to 0x7f0906ec + d; d = 9 gives 0x7f0906f5.
   * numImgv follows at 0x7f0906f6.
   */
  public static final int num = 0x7f0906eb;

  public static final int num0 = 0x7f0906ec;

  public static final int num1 = 0x7f0906ed;

  public static final int num2 = 0x7f0906ee;

  public static final int num3 = 0x7f0906ef;

  public static final int num4 = 0x7f0906f0;

  public static final int num5 = 0x7f0906f1;

  public static final int num6 = 0x7f0906f2;

  public static final int num7 = 0x7f0906f3;

  public static final int num8 = 0x7f0906f4;

  public static final int num9 = 0x7f0906f5;

  public static final int numImgv = 0x7f0906f6;

  public static final int numLayout = 0x7f0906f7;

  public static final int numberUnlockListView = 0x7f0906f8;

  public static final int off = 0x7f0906f9;

  public static final int offBtn = 0x7f0906fa;

  public static final int off_hour = 0x7f0906fb;

  public static final int off_minute = 0x7f0906fc;

  public static final int off_panel = 0x7f0906fd;

  public static final int off_seconds = 0x7f0906fe;

  public static final int offline_bg = 0x7f0906ff;

  public static final int ok = 0x7f090700;

  public static final int okBtn = 0x7f090701;

  public static final int okImgV = 0x7f090702;

  public static final int ok_btn = 0x7f090703;

  public static final int on = 0x7f090704;

  public static final int onAttachStateChangeListener = 0x7f090705;

  public static final int onBtn = 0x7f090706;

  public static final int onDateChanged = 0x7f090707;

  public static final int onTimeImgv = 0x7f090708;

  public static final int on_hour = 0x7f090709;

  /**
   * on_hour (0x7f090709) is followed by on_hour_a to on_hour_d (0x7f09070a to 0x7f09070d). The
   * same five-name shape repeats for on_minute (0x7f09070e) and on_seconds (0x7f090713), so
   * matching letters across the three units are five apart: on_minute_a - on_hour_a = 0x70f -
   * 0x70a = 5.
   */
  public static final int on_hour_a = 0x7f09070a;

  public static final int on_hour_b = 0x7f09070b;

  public static final int on_hour_c = 0x7f09070c;

  public static final int on_hour_d = 0x7f09070d;

  public static final int on_minute = 0x7f09070e;

  public static final int on_minute_a = 0x7f09070f;

  public static final int on_minute_b = 0x7f090710;

  public static final int on_minute_c = 0x7f090711;

  public static final int on_minute_d = 0x7f090712;

  /**
   * on_seconds_a (0x7f090714) sits five above on_minute_a (0x7f09070f) and ten above on_hour_a
   * (0x7f09070a), which completes the hour, minute and second pattern.
   */
  public static final int on_seconds = 0x7f090713;

  public static final int on_seconds_a = 0x7f090714;

  public static final int on_seconds_b = 0x7f090715;

  public static final int on_seconds_c = 0x7f090716;

  public static final int on_seconds_d = 0x7f090717;

  public static final int oneKeyView = 0x7f090718;

  public static final int oneTimeLayout = 0x7f090719;

  public static final int onecTimeImgv = 0x7f09071a;

  public static final int onecTimeLayout = 0x7f09071b;

  public static final int online = 0x7f09071c;

  public static final int onlineStatusLayout = 0x7f09071d;

  public static final int online_mode = 0x7f09071e;

  public static final int online_state = 0x7f09071f;

  public static final int open_alarm = 0x7f090720;

  /**
   * open_btn_a to open_btn_d take 0x7f090721 to 0x7f090724. Unlike close_btn, there is no plain
   * open_btn name ahead of them.
   */
  public static final int open_btn_a = 0x7f090721;

  public static final int open_btn_b = 0x7f090722;

  public static final int open_btn_c = 0x7f090723;

  public static final int open_btn_d = 0x7f090724;

  public static final int operateNoteTv = 0x7f090725;

  public static final int operateTv = 0x7f090726;

  public static final int os_version_show = 0x7f090727;

  public static final int otg_btn = 0x7f090728;

  public static final int other_state = 0x7f090729;

  public static final int outline = 0x7f09072a;

  public static final int outside = 0x7f09072b;

  public static final int outward = 0x7f09072c;

  public static final int overshoot = 0x7f09072d;

  public static final int oxygenImgV = 0x7f09072e;

  public static final int packed = 0x7f09072f;

  public static final int panelDeviceInfo = 0x7f090730;

  public static final int panelEnvironmentMode = 0x7f090731;

  public static final int panelEventSetting = 0x7f090732;

  public static final int panelFormatSDCard = 0x7f090733;

  public static final int panelLayout = 0x7f090734;

  public static final int panelRecordSetting = 0x7f090735;

  public static final int panelTimeZone = 0x7f090736;

  public static final int panelVideoFlip = 0x7f090737;

  public static final int panelVideoQualitySetting = 0x7f090738;

  public static final int panelWiFiSetting = 0x7f090739;

  public static final int pannel_info = 0x7f09073a;

  public static final int pannl_swicht_btn = 0x7f09073b;

  public static final int parallax = 0x7f09073c;

  public static final int parent = 0x7f09073d;

  public static final int parentPanel = 0x7f09073e;

  public static final int parentRelative = 0x7f09073f;

  public static final int parent_matrix = 0x7f090740;

  public static final int part_alarm_tip = 0x7f090741;

  public static final int part_icon = 0x7f090742;

  public static final int part_img = 0x7f090743;

  public static final int part_list = 0x7f090744;

  public static final int part_name = 0x7f090745;

  public static final int part_state = 0x7f090746;

  public static final int pass_type_icon = 0x7f090747;

  public static final int password_layout = 0x7f090748;

  public static final int password_modify_item = 0x7f090749;

  public static final int password_toggle = 0x7f09074a;

  public static final int path = 0x7f09074b;

  public static final int pathRelative = 0x7f09074c;

  public static final int pay_type_icon = 0x7f09074d;

  public static final int payment_type_1 = 0x7f09074e;

  public static final int payment_type_2 = 0x7f09074f;

  public static final int pbLoad = 0x7f090750;

  public static final int pb_notlist_title_bar_landscape = 0x7f090751;

  public static final int pb_progress = 0x7f090752;

  public static final int pb_search_content_tab = 0x7f090753;

  public static final int pb_search_tab_btn_cloud = 0x7f090754;

  public static final int pb_search_tab_btn_device = 0x7f090755;

  public static final int pb_title_bar_landscape = 0x7f090756;

  public static final int peekHeight = 0x7f090757;

  public static final int peopleAwayScene = 0x7f090758;

  public static final int peopleComeScene = 0x7f090759;

  public static final int percent = 0x7f09075a;

  public static final int peripheral_list_sync_ok = 0x7f09075b;

  public static final int phoneAlarmSwitch = 0x7f09075c;

  public static final int phone_num = 0x7f09075d;

  public static final int physicalPswBtn = 0x7f09075e;

  public static final int pin = 0x7f09075f;

  public static final int pir_on = 0x7f090760;

  public static final int playOrPause = 0x7f090761;

  public static final int play_btn = 0x7f090762;

  public static final int play_control_bar = 0x7f090763;

  public static final int play_hey_camera_main = 0x7f090764;

  public static final int play_list_title = 0x7f090765;

  public static final int play_mode = 0x7f090766;

  public static final int play_mode_switch = 0x7f090767;

  public static final int play_pause = 0x7f090768;

  public static final int playback_play_button = 0x7f090769;

  public static final int playback_sound_button = 0x7f09076a;

  public static final int playlist = 0x7f09076b;

  public static final int plug_name = 0x7f09076c;

  public static final int plug_state = 0x7f09076d;

  /**
   * plug_state (0x7f09076d) comes directly before plug_state_a to plug_state_d (0x7f09076e to
   * 0x7f090771).
   */
  public static final int plug_state_a = 0x7f09076e;

  public static final int plug_state_b = 0x7f09076f;

  public static final int plug_state_c = 0x7f090770;

  public static final int plug_state_d = 0x7f090771;

  public static final int port_view = 0x7f090772;

  public static final int position = 0x7f090773;

  public static final int postLayout = 0x7f090774;

  public static final int powerSaveImgV = 0x7f090775;

  public static final int powerTv = 0x7f090776;

  public static final int power_all = 0x7f090777;

  public static final int power_off_time = 0x7f090778;

  public static final int power_on_time = 0x7f090779;

  public static final int power_rate = 0x7f09077a;

  public static final int power_state = 0x7f09077b;

  public static final int prev = 0x7f09077c;

  public static final int preview_view = 0x7f09077d;

  public static final int privacy_policy = 0x7f09077e;

  /**
   * progress (0x7f09077f), progressBar (0x7f090780), progress_bar (0x7f090785) and progressbar
   * (0x7f09078a) are four different constants. The uppercase 'B' sorts below '_', which sorts
   * below lowercase 'b'.
   */
  public static final int progress = 0x7f09077f;

  public static final int progressBar = 0x7f090780;

  public static final int progressBar1 = 0x7f090781;

  public static final int progressPanel = 0x7f090782;

  public static final int progressTv = 0x7f090783;

  public static final int progress_area = 0x7f090784;

  public static final int progress_bar = 0x7f090785;

  public static final int progress_circular = 0x7f090786;

  public static final int progress_horizontal = 0x7f090787;

  public static final int progress_seekbar = 0x7f090788;

  public static final int progress_tv = 0x7f090789;

  public static final int progressbar = 0x7f09078a;

  public static final int projectorView = 0x7f09078b;

  public static final int psw = 0x7f09078c;

  public static final int pswEdt = 0x7f09078d;

  public static final int psw_again = 0x7f09078e;

  public static final int ptzListView = 0x7f09078f;

  public static final int ptzRecyclerView = 0x7f090790;

  public static final int ptz_bottom_btn = 0x7f090791;

  public static final int ptz_close_btn = 0x7f090792;

  public static final int ptz_control_ly = 0x7f090793;

  public static final int ptz_flip_btn = 0x7f090794;

  public static final int ptz_left_btn = 0x7f090795;

  public static final int ptz_right_btn = 0x7f090796;

  public static final int ptz_top_btn = 0x7f090797;

  public static final int pullDownFromTop = 0x7f090798;

  public static final int pullFromEnd = 0x7f090799;

  public static final int pullFromStart = 0x7f09079a;

  public static final int pullUpFromBottom = 0x7f09079b;

  public static final int pull_refresh = 0x7f09079c;

  public static final int purityImgV = 0x7f09079d;

  public static final int push_big_bigtext_defaultView = 0x7f09079e;

  public static final int push_big_bigview_defaultView = 0x7f09079f;

  public static final int push_big_defaultView = 0x7f0907a0;

  public static final int push_big_notification = 0x7f0907a1;

  public static final int push_big_notification_content = 0x7f0907a2;

  public static final int push_big_notification_date = 0x7f0907a3;

  public static final int push_big_notification_icon = 0x7f0907a4;

  public static final int push_big_notification_icon2 = 0x7f0907a5;

  public static final int push_big_notification_title = 0x7f0907a6;

  public static final int push_big_pic_default_Content = 0x7f0907a7;

  public static final int push_big_text_notification_area = 0x7f0907a8;

  public static final int push_pure_bigview_banner = 0x7f0907a9;

  public static final int push_pure_bigview_expanded = 0x7f0907aa;

  public static final int push_pure_close = 0x7f0907ab;

  public static final int pwd = 0x7f0907ac;

  public static final int qrCode = 0x7f0907ad;

  public static final int quality_balanced_btn = 0x7f0907ae;

  public static final int quality_flunet_btn = 0x7f0907af;

  public static final int quality_hd_btn = 0x7f0907b0;

  public static final int query_exception_ly = 0x7f0907b1;

  public static final int queryingCameraRyt = 0x7f0907b2;

  public static final int quick_ctrl_gridview = 0x7f0907b3;

  public static final int quit = 0x7f0907b4;

  public static final int radio = 0x7f0907b5;

  public static final int radioGroup_video_mode = 0x7f0907b6;

  public static final int ragioGroup = 0x7f0907b7;

  public static final int randomBtn = 0x7f0907b8;

  public static final int randomImgV = 0x7f0907b9;

  public static final int ratio = 0x7f0907ba;

  /**
   * rbRoad1 and rbRoad2 (0x7f0907bb, 0x7f0907bc) come before rbRoadOff, rbRoadOn and rbRoadOnOff
   * (0x7f0907bd to 0x7f0907bf). "Off" precedes "On" because 'f' (102) < 'n' (110), and "On"
   * precedes "OnOff" as its prefix.
   */
  public static final int rbRoad1 = 0x7f0907bb;

  public static final int rbRoad2 = 0x7f0907bc;

  public static final int rbRoadOff = 0x7f0907bd;

  public static final int rbRoadOn = 0x7f0907be;

  public static final int rbRoadOnOff = 0x7f0907bf;

  public static final int rcLightView = 0x7f0907c0;

  public static final int re_next_area = 0x7f0907c1;

  public static final int read_button = 0x7f0907c2;

  /**
   * real_ctr_icon1 to real_ctr_icon6 (0x7f0907c3 to 0x7f0907c8) are immediately followed by
   * real_ctr_text1 to real_ctr_text6 (0x7f0907c9 to 0x7f0907ce). The text for slot n is therefore
   * six above its icon; slot 2 gives 0x7f0907c4 + 6 = 0x7f0907ca.
   */
  public static final int real_ctr_icon1 = 0x7f0907c3;

  public static final int real_ctr_icon2 = 0x7f0907c4;

  public static final int real_ctr_icon3 = 0x7f0907c5;

  public static final int real_ctr_icon4 = 0x7f0907c6;

  public static final int real_ctr_icon5 = 0x7f0907c7;

  public static final int real_ctr_icon6 = 0x7f0907c8;

  public static final int real_ctr_text1 = 0x7f0907c9;

  public static final int real_ctr_text2 = 0x7f0907ca;

  public static final int real_ctr_text3 = 0x7f0907cb;

  public static final int real_ctr_text4 = 0x7f0907cc;

  public static final int real_ctr_text5 = 0x7f0907cd;

  public static final int real_ctr_text6 = 0x7f0907ce;

  public static final int realplay_capture_iv = 0x7f0907cf;

  public static final int realplay_capture_rl = 0x7f0907d0;

  public static final int realplay_capture_watermark_iv = 0x7f0907d1;

  public static final int realplay_control_rl = 0x7f0907d2;

  public static final int realplay_flow_tv = 0x7f0907d3;

  public static final int realplay_full_anim_btn = 0x7f0907d4;

  public static final int realplay_full_flow_ly = 0x7f0907d5;

  public static final int realplay_full_flow_tv = 0x7f0907d6;

  public static final int realplay_full_operate_bar = 0x7f0907d7;

  public static final int realplay_full_play_btn = 0x7f0907d8;

  public static final int realplay_full_previously_btn = 0x7f0907d9;

  public static final int realplay_full_ptz_anim_btn = 0x7f0907da;

  public static final int realplay_full_ptz_btn = 0x7f0907db;

  public static final int realplay_full_ptz_prompt_iv = 0x7f0907dc;

  public static final int realplay_full_rate_tv = 0x7f0907dd;

  public static final int realplay_full_sound_btn = 0x7f0907de;

  public static final int realplay_full_talk_anim_btn = 0x7f0907df;

  public static final int realplay_full_talk_btn = 0x7f0907e0;

  public static final int realplay_full_video_btn = 0x7f0907e1;

  public static final int realplay_full_video_container = 0x7f0907e2;

  public static final int realplay_full_video_start_btn = 0x7f0907e3;

  public static final int realplay_loading = 0x7f0907e4;

  public static final int realplay_loading_rl = 0x7f0907e5;

  public static final int realplay_page_anim_iv = 0x7f0907e6;

  public static final int realplay_page_ly = 0x7f0907e7;

  public static final int realplay_play_btn = 0x7f0907e8;

  public static final int realplay_play_iv = 0x7f0907e9;

  public static final int realplay_play_rl = 0x7f0907ea;

  public static final int realplay_previously_btn = 0x7f0907eb;

  public static final int realplay_previously_btn2 = 0x7f0907ec;

  public static final int realplay_previously_btn_ly = 0x7f0907ed;

  public static final int realplay_previously_btn_ly2 = 0x7f0907ee;

  public static final int realplay_privacy_btn = 0x7f0907ef;

  public static final int realplay_privacy_btn2 = 0x7f0907f0;

  public static final int realplay_privacy_ly = 0x7f0907f1;

  public static final int realplay_prompt_rl = 0x7f0907f2;

  public static final int realplay_ptz_btn = 0x7f0907f3;

  public static final int realplay_ptz_btn2 = 0x7f0907f4;

  public static final int realplay_ptz_btn_ly = 0x7f0907f5;

  public static final int realplay_ptz_btn_ly2 = 0x7f0907f6;

  public static final int realplay_ptz_direction_iv = 0x7f0907f7;

  public static final int realplay_quality_btn = 0x7f0907f8;

  public static final int realplay_ratio_tv = 0x7f0907f9;

  public static final int realplay_record_iv = 0x7f0907fa;

  public static final int realplay_record_ly = 0x7f0907fb;

  public static final int realplay_record_tv = 0x7f0907fc;

  public static final int realplay_sound_btn = 0x7f0907fd;

  public static final int realplay_ssl_btn = 0x7f0907fe;

  public static final int realplay_ssl_btn2 = 0x7f0907ff;

  public static final int realplay_ssl_btn_ly = 0x7f090800;

  public static final int realplay_ssl_btn_ly2 = 0x7f090801;

  public static final int realplay_stream_btn = 0x7f090802;

  public static final int realplay_stream_layout = 0x7f090803;

  public static final int realplay_sv = 0x7f090804;

  public static final int realplay_talk_btn = 0x7f090805;

  public static final int realplay_talk_btn2 = 0x7f090806;

  public static final int realplay_talk_btn_ly = 0x7f090807;

  public static final int realplay_talk_btn_ly2 = 0x7f090808;

  public static final int realplay_tip_tv = 0x7f090809;

  public static final int realplay_video_btn = 0x7f09080a;

  public static final int realplay_video_btn2 = 0x7f09080b;

  public static final int realplay_video_container = 0x7f09080c;

  public static final int realplay_video_container2 = 0x7f09080d;

  public static final int realplay_video_container_ly = 0x7f09080e;

  public static final int realplay_video_container_ly2 = 0x7f09080f;

  public static final int realplay_video_start_btn = 0x7f090810;

  public static final int realplay_video_start_btn2 = 0x7f090811;

  public static final int reconfig_btn = 0x7f090812;

  public static final int reconnect_btn = 0x7f090813;

  public static final int recordType = 0x7f090814;

  public static final int record_code_btn = 0x7f090815;

  public static final int record_layout = 0x7f090816;

  public static final int record_main_fragment = 0x7f090817;

  public static final int record_money = 0x7f090818;

  public static final int record_name_textview = 0x7f090819;

  public static final int record_time = 0x7f09081a;

  public static final int record_type = 0x7f09081b;

  public static final int record_video_SurfaceView = 0x7f09081c;

  public static final int rectangles = 0x7f09081d;

  public static final int recy = 0x7f09081e;

  /**
   * recyclerView (0x7f09081f), recyclerView2 (0x7f090820) and recycler_view (0x7f090821) are
   * separate constants. The '2' and the uppercase 'V' both sort below '_'.
   */
  public static final int recyclerView = 0x7f09081f;

  public static final int recyclerView2 = 0x7f090820;

  public static final int recycler_view = 0x7f090821;

  public static final int redPoint = 0x7f090822;

  public static final int refresh = 0x7f090823;

  public static final int refreshBtn = 0x7f090824;

  /**
   * refreshLayout (0x7f090825) and refresh_layout (0x7f090826) differ only in word separation and
   * are different values.
   */
  public static final int refreshLayout = 0x7f090825;

  public static final int refresh_layout = 0x7f090826;

  public static final int refresh_view = 0x7f090827;

  public static final int refreshable_view = 0x7f090828;

  public static final int refuse_btn = 0x7f090829;

  public static final int refuse_call = 0x7f09082a;

  public static final int register_now = 0x7f09082b;

  public static final int register_rule = 0x7f09082c;

  public static final int register_tip = 0x7f09082d;

  public static final int register_title = 0x7f09082e;

  public static final int relativeLayout = 0x7f09082f;

  public static final int relative_layout = 0x7f090830;

  public static final int relaySwitchView = 0x7f090831;

  public static final int relay_switch = 0x7f090832;

  public static final int remarkDot = 0x7f090833;

  public static final int remarkEdt = 0x7f090834;

  public static final int remote_list_page = 0x7f090835;

  public static final int remote_loading_buffer_tv = 0x7f090836;

  public static final int remote_loading_iv = 0x7f090837;

  public static final int remote_name = 0x7f090838;

  public static final int remote_playback_area = 0x7f090839;

  public static final int remote_playback_capture_btn = 0x7f09083a;

  public static final int remote_playback_download_btn = 0x7f09083b;

  public static final int remote_playback_pause_btn = 0x7f09083c;

  public static final int remote_playback_sound_btn = 0x7f09083d;

  public static final int remote_playback_video_recording_btn = 0x7f09083e;

  public static final int remote_playback_wnd_sv = 0x7f09083f;

  public static final int remoteplayback_begin_time_tv = 0x7f090840;

  public static final int remoteplayback_capture_iv = 0x7f090841;

  public static final int remoteplayback_capture_rl = 0x7f090842;

  public static final int remoteplayback_capture_watermark_iv = 0x7f090843;

  public static final int remoteplayback_control_rl = 0x7f090844;

  public static final int remoteplayback_end_time_tv = 0x7f090845;

  public static final int remoteplayback_file_time_bar = 0x7f090846;

  public static final int remoteplayback_flow_tv = 0x7f090847;

  public static final int remoteplayback_full_down_btn = 0x7f090848;

  public static final int remoteplayback_full_flow_ly = 0x7f090849;

  public static final int remoteplayback_full_flow_tv = 0x7f09084a;

  public static final int remoteplayback_full_operate_bar = 0x7f09084b;

  public static final int remoteplayback_full_play_btn = 0x7f09084c;

  public static final int remoteplayback_full_previously_btn = 0x7f09084d;

  public static final int remoteplayback_full_rate_tv = 0x7f09084e;

  public static final int remoteplayback_full_sound_btn = 0x7f09084f;

  public static final int remoteplayback_full_video_btn = 0x7f090850;

  public static final int remoteplayback_full_video_container = 0x7f090851;

  public static final int remoteplayback_full_video_start_btn = 0x7f090852;

  public static final int remoteplayback_loading_ly = 0x7f090853;

  public static final int remoteplayback_loading_pb_ly = 0x7f090854;

  public static final int remoteplayback_loading_play_btn = 0x7f090855;

  public static final int remoteplayback_loading_tv = 0x7f090856;

  public static final int remoteplayback_operate_bar = 0x7f090857;

  public static final int remoteplayback_page_ly = 0x7f090858;

  public static final int remoteplayback_play_btn = 0x7f090859;

  public static final int remoteplayback_play_rl = 0x7f09085a;

  public static final int remoteplayback_previously_btn = 0x7f09085b;

  public static final int remoteplayback_progress_ly = 0x7f09085c;

  public static final int remoteplayback_progress_seekbar = 0x7f09085d;

  public static final int remoteplayback_progressbar = 0x7f09085e;

  public static final int remoteplayback_ratio_tv = 0x7f09085f;

  public static final int remoteplayback_record_iv = 0x7f090860;

  public static final int remoteplayback_record_ly = 0x7f090861;

  public static final int remoteplayback_record_tv = 0x7f090862;

  public static final int remoteplayback_replay_btn = 0x7f090863;

  public static final int remoteplayback_small_previously_btn = 0x7f090864;

  public static final int remoteplayback_small_video_btn = 0x7f090865;

  public static final int remoteplayback_small_video_container = 0x7f090866;

  public static final int remoteplayback_small_video_start_btn = 0x7f090867;

  public static final int remoteplayback_sound_btn = 0x7f090868;

  public static final int remoteplayback_sv = 0x7f090869;

  public static final int remoteplayback_time_tv = 0x7f09086a;

  public static final int remoteplayback_timebar = 0x7f09086b;

  public static final int remoteplayback_timebar_rl = 0x7f09086c;

  public static final int remoteplayback_tip_tv = 0x7f09086d;

  public static final int remoteplayback_video_btn = 0x7f09086e;

  public static final int remoteplayback_video_container = 0x7f09086f;

  public static final int remoteplayback_video_start_btn = 0x7f090870;

  public static final int repeatImgV = 0x7f090871;

  public static final int repeatTime = 0x7f090872;

  public static final int repeatTv = 0x7f090873;

  public static final int repeatView = 0x7f090874;

  public static final int repeat_ex = 0x7f090875;

  public static final int repeat_layout = 0x7f090876;

  public static final int repeat_time = 0x7f090877;

  public static final int repeat_time_label = 0x7f090878;

  public static final int repeat_tv = 0x7f090879;

  public static final int replay_btn = 0x7f09087a;

  public static final int restart_preview = 0x7f09087b;

  public static final int result_list = 0x7f09087c;

  public static final int retry_button = 0x7f09087d;

  public static final int returnImgV = 0x7f09087e;

  public static final int return_scan_result = 0x7f09087f;

  public static final int reverseSawtooth = 0x7f090880;

  public static final int rf315mView = 0x7f090881;

  public static final int right = 0x7f090882;

  public static final int rightBtn = 0x7f090883;

  public static final int rightImgV = 0x7f090884;

  /**
   * rightImgV (0x7f090884) and rightImgv (0x7f090885) differ only in the case of the last letter,
   * and the uppercase form takes the smaller value.
   */
  public static final int rightImgv = 0x7f090885;

  public static final int rightRL = 0x7f090886;

  public static final int rightToLeft = 0x7f090887;

  public static final int right_btn = 0x7f090888;

  public static final int right_dismiss_space = 0x7f090889;

  public static final int right_icon = 0x7f09088a;

  public static final int right_side = 0x7f09088b;

  public static final int right_tv = 0x7f09088c;

  public static final int rl_a = 0x7f09088d;

  public static final int rl_a_time = 0x7f09088e;

  public static final int rl_ac_bind = 0x7f09088f;

  public static final int rl_add_config = 0x7f090890;

  public static final int rl_add_hey = 0x7f090891;

  public static final int rl_add_other_way = 0x7f090892;

  public static final int rl_add_tosee_camera = 0x7f090893;

  public static final int rl_add_ying_shi = 0x7f090894;

  public static final int rl_at_home = 0x7f090895;

  public static final int rl_at_night = 0x7f090896;

  public static final int rl_authority = 0x7f090897;

  public static final int rl_auto_alarm = 0x7f090898;

  public static final int rl_b = 0x7f090899;

  public static final int rl_b_time = 0x7f09089a;

  public static final int rl_battery = 0x7f09089b;

  public static final int rl_c = 0x7f09089c;

  public static final int rl_c_time = 0x7f09089d;

  public static final int rl_carrier = 0x7f09089e;

  /**
   * The rl_choose numbers sort as text: _1 0x7f09089f, _100 0x7f0908a0, _15 0x7f0908a1, _20
   * 0x7f0908a2, _200 0x7f0908a3, _30 0x7f0908a4, _45 0x7f0908a5, _50 0x7f0908a6. "100" lands
   * before "15" because '0' < '5' at the second character.
   */
  public static final int rl_choose_1 = 0x7f09089f;

  public static final int rl_choose_100 = 0x7f0908a0;

  public static final int rl_choose_15 = 0x7f0908a1;

  public static final int rl_choose_20 = 0x7f0908a2;

  public static final int rl_choose_200 = 0x7f0908a3;

  public static final int rl_choose_30 = 0x7f0908a4;

  public static final int rl_choose_45 = 0x7f0908a5;

  public static final int rl_choose_50 = 0x7f0908a6;

  /**
   * rl_choose_english (0x7f0908a7) and rl_choose_off (0x7f0908a8) follow all the numbered
   * rl_choose names, because letters sort above digits.
   */
  public static final int rl_choose_english = 0x7f0908a7;

  public static final int rl_choose_off = 0x7f0908a8;

  public static final int rl_control_center = 0x7f0908a9;

  public static final int rl_d = 0x7f0908aa;

  public static final int rl_d_time = 0x7f0908ab;

  public static final int rl_delay = 0x7f0908ac;

  public static final int rl_dev_con = 0x7f0908ad;

  public static final int rl_dev_name = 0x7f0908ae;

  public static final int rl_device_version = 0x7f0908af;

  public static final int rl_disalarm = 0x7f0908b0;

  public static final int rl_doorlock_status = 0x7f0908b1;

  public static final int rl_edit_delayed = 0x7f0908b2;

  public static final int rl_edit_repeat = 0x7f0908b3;

  public static final int rl_edit_timer = 0x7f0908b4;

  public static final int rl_effective_count = 0x7f0908b5;

  public static final int rl_effective_end_time = 0x7f0908b6;

  public static final int rl_effective_start_time = 0x7f0908b7;

  public static final int rl_effective_time = 0x7f0908b8;

  public static final int rl_effective_time_perid = 0x7f0908b9;

  public static final int rl_file_id = 0x7f0908ba;

  public static final int rl_final_state = 0x7f0908bb;

  public static final int rl_finger_auth = 0x7f0908bc;

  public static final int rl_fireware_ver = 0x7f0908bd;

  public static final int rl_firmware_version = 0x7f0908be;

  /**
   * The rl_ weekday rows are spread alphabetically across the whole rl_ block rather than kept
   * together: rl_fri 0x7f0908bf, rl_mon 0x7f0908d0, rl_satur 0x7f0908e6, rl_sun 0x7f0908f4,
   * rl_thur 0x7f0908f7, rl_tues 0x7f0908fb, rl_wen 0x7f090900.
   */
  public static final int rl_fri = 0x7f0908bf;

  public static final int rl_help = 0x7f0908c0;

  public static final int rl_heyCamera_device_item = 0x7f0908c1;

  public static final int rl_history = 0x7f0908c2;

  public static final int rl_home_name = 0x7f0908c3;

  public static final int rl_host_name = 0x7f0908c4;

  public static final int rl_hum_battery = 0x7f0908c5;

  public static final int rl_icon = 0x7f0908c6;

  public static final int rl_intercom_volume = 0x7f0908c7;

  public static final int rl_item = 0x7f0908c8;

  public static final int rl_key_photo = 0x7f0908c9;

  public static final int rl_leave_home = 0x7f0908ca;

  public static final int rl_led_on = 0x7f0908cb;

  public static final int rl_low_power_mode = 0x7f0908cc;

  public static final int rl_mac = 0x7f0908cd;

  public static final int rl_manage_key = 0x7f0908ce;

  public static final int rl_mcu = 0x7f0908cf;

  public static final int rl_mon = 0x7f0908d0;

  public static final int rl_name = 0x7f0908d1;

  public static final int rl_newest_show = 0x7f0908d2;

  public static final int rl_node_address = 0x7f0908d3;

  public static final int rl_notification = 0x7f0908d4;

  public static final int rl_notify = 0x7f0908d5;

  public static final int rl_online = 0x7f0908d6;

  public static final int rl_os_version = 0x7f0908d7;

  public static final int rl_ota = 0x7f0908d8;

  public static final int rl_payment_type_1 = 0x7f0908d9;

  public static final int rl_payment_type_2 = 0x7f0908da;

  public static final int rl_pir_on = 0x7f0908db;

  public static final int rl_playback = 0x7f0908dc;

  public static final int rl_power_battery = 0x7f0908dd;

  public static final int rl_power_doorlock = 0x7f0908de;

  public static final int rl_record_list = 0x7f0908df;

  public static final int rl_record_time = 0x7f0908e0;

  public static final int rl_repeat = 0x7f0908e1;

  public static final int rl_repeat_time = 0x7f0908e2;

  public static final int rl_ring_volume = 0x7f0908e3;

  public static final int rl_room = 0x7f0908e4;

  public static final int rl_room_bg_monitor = 0x7f0908e5;

  public static final int rl_satur = 0x7f0908e6;

  public static final int rl_sd_available = 0x7f0908e7;

  public static final int rl_sd_format = 0x7f0908e8;

  public static final int rl_sd_total = 0x7f0908e9;

  public static final int rl_select = 0x7f0908ea;

  public static final int rl_select_four = 0x7f0908eb;

  public static final int rl_select_one = 0x7f0908ec;

  public static final int rl_select_three = 0x7f0908ed;

  public static final int rl_select_two = 0x7f0908ee;

  public static final int rl_send_code_dev = 0x7f0908ef;

  public static final int rl_simplefied_chinese = 0x7f0908f0;

  public static final int rl_slave_info = 0x7f0908f1;

  public static final int rl_start_time = 0x7f0908f2;

  public static final int rl_stop_time = 0x7f0908f3;

  public static final int rl_sun = 0x7f0908f4;

  public static final int rl_tem_battery = 0x7f0908f5;

  public static final int rl_text_container = 0x7f0908f6;

  public static final int rl_thur = 0x7f0908f7;

  public static final int rl_time_zone = 0x7f0908f8;

  public static final int rl_title = 0x7f0908f9;

  public static final int rl_traditional_chiness = 0x7f0908fa;

  public static final int rl_tues = 0x7f0908fb;

  public static final int rl_turnoff_set = 0x7f0908fc;

  public static final int rl_turnoff_time = 0x7f0908fd;

  public static final int rl_turnon_time = 0x7f0908fe;

  public static final int rl_user_protocol = 0x7f0908ff;

  public static final int rl_wen = 0x7f090900;

  public static final int rl_wifi_hide = 0x7f090901;

  /**
   * road1Btn to road4Tv alternate Btn and Tv, two per number. The Btn for road n is 0x7f090902 + 2
   * * (n - 1), and its Tv is one above; road3Btn, for example, is 0x7f090906 and road3Tv is
   * 0x7f090907.
   */
  public static final int road1Btn = 0x7f090902;

  public static final int road1Tv = 0x7f090903;

  public static final int road2Btn = 0x7f090904;

  public static final int road2Tv = 0x7f090905;

  public static final int road3Btn = 0x7f090906;

  public static final int road3Tv = 0x7f090907;

  public static final int road4Btn = 0x7f090908;

  public static final int road4Tv = 0x7f090909;

  public static final int roadColorTemProgressBar = 0x7f09090a;

  public static final int roadColorTemProgressTv = 0x7f09090b;

  public static final int roadLayout = 0x7f09090c;

  public static final int roadLightProgressBar = 0x7f09090d;

  public static final int roadLightProgressTv = 0x7f09090e;

  public static final int roadOff = 0x7f09090f;

  public static final int roadOn = 0x7f090910;

  public static final int roadRadioGroup = 0x7f090911;

  public static final int roadViewLayout = 0x7f090912;

  public static final int road_name = 0x7f090913;

  public static final int rockerView = 0x7f090914;

  public static final int roomLayout = 0x7f090915;

  public static final int roomName = 0x7f090916;

  public static final int roomNameTv = 0x7f090917;

  public static final int roomTv = 0x7f090918;

  public static final int room_background = 0x7f090919;

  public static final int room_device_choose_viewpager = 0x7f09091a;

  public static final int room_host_name = 0x7f09091b;

  public static final int room_icon = 0x7f09091c;

  public static final int room_name = 0x7f09091d;

  public static final int root_rl = 0x7f09091e;

  public static final int root_view = 0x7f09091f;

  public static final int rotate = 0x7f090920;

  public static final int rotate_scroll_wheel = 0x7f090921;

  public static final int rounded = 0x7f090922;

  public static final int row_index_key = 0x7f090923;

  public static final int rv_recycleView = 0x7f090924;

  public static final int saturdayImgv = 0x7f090925;

  public static final int saturdayLayout = 0x7f090926;

  public static final int save_btn = 0x7f090927;

  public static final int save_non_transition_alpha = 0x7f090928;

  public static final int save_overlay_view = 0x7f090929;

  public static final int save_timer = 0x7f09092a;

  public static final int sawtooth = 0x7f09092b;

  public static final int sb_led_brigth = 0x7f09092c;

  public static final int scale = 0x7f09092d;

  public static final int scale_scroll_wheel = 0x7f09092e;

  public static final int scanBtn = 0x7f09092f;

  public static final int scanLayout = 0x7f090930;

  public static final int scanSubDevBtn = 0x7f090931;

  public static final int scan_btn = 0x7f090932;

  public static final int scanf_btn = 0x7f090933;

  public static final int sceneIcon = 0x7f090934;

  public static final int sceneLayout = 0x7f090935;

  public static final int sceneModeLayout = 0x7f090936;

  public static final int sceneName = 0x7f090937;

  public static final int sceneNameTv = 0x7f090938;

  public static final int sceneNameView = 0x7f090939;

  public static final int sceneSettingBtn = 0x7f09093a;

  public static final int sceneTypeImgv = 0x7f09093b;

  public static final int sceneView = 0x7f09093c;

  public static final int scene_des = 0x7f09093d;

  public static final int scene_gridview = 0x7f09093e;

  public static final int scene_icon = 0x7f09093f;

  public static final int scene_name = 0x7f090940;

  public static final int scene_temp_view = 0x7f090941;

  public static final int screen = 0x7f090942;

  public static final int scroll = 0x7f090943;

  public static final int scrollIndicatorDown = 0x7f090944;

  public static final int scrollIndicatorUp = 0x7f090945;

  public static final int scrollView = 0x7f090946;

  public static final int scroll_layout = 0x7f090947;

  public static final int scrollable = 0x7f090948;

  public static final int sd_available = 0x7f090949;

  public static final int sd_card_memory = 0x7f09094a;

  public static final int sd_total = 0x7f09094b;

  public static final int searchAnim = 0x7f09094c;

  public static final int searchBtn = 0x7f09094d;

  public static final int searchEditTextContainer = 0x7f09094e;

  public static final int searchTv = 0x7f09094f;

  public static final int search_badge = 0x7f090950;

  public static final int search_bar = 0x7f090951;

  public static final int search_button = 0x7f090952;

  public static final int search_close_btn = 0x7f090953;

  public static final int search_content = 0x7f090954;

  public static final int search_edit_frame = 0x7f090955;

  public static final int search_go_btn = 0x7f090956;

  public static final int search_mag_icon = 0x7f090957;

  public static final int search_plate = 0x7f090958;

  public static final int search_song_view = 0x7f090959;

  public static final int search_src_text = 0x7f09095a;

  public static final int search_view = 0x7f09095b;

  public static final int search_voice_btn = 0x7f09095c;

  public static final int searching_view = 0x7f09095d;

  public static final int searchview = 0x7f09095e;

  public static final int securittModeImgv = 0x7f09095f;

  public static final int securittModeTv = 0x7f090960;

  public static final int securittModeView = 0x7f090961;

  public static final int securityLayout = 0x7f090962;

  public static final int securityModeImgV = 0x7f090963;

  public static final int securityModeLayout = 0x7f090964;

  public static final int securityModeSwitch = 0x7f090965;

  public static final int securityModeTv = 0x7f090966;

  public static final int securityRCView = 0x7f090967;

  public static final int security_icon = 0x7f090968;

  public static final int security_progressbar = 0x7f090969;

  public static final int security_title = 0x7f09096a;

  /**
   * seekBar (0x7f09096b) and seekbar (0x7f09096c) are adjacent, case-distinct constants.
   */
  public static final int seekBar = 0x7f09096b;

  public static final int seekbar = 0x7f09096c;

  public static final int seekbar_value = 0x7f09096d;

  public static final int select_dialog_listview = 0x7f09096e;

  public static final int select_text = 0x7f09096f;

  public static final int selected = 0x7f090970;

  public static final int selectedIcon = 0x7f090971;

  public static final int selected_icon = 0x7f090972;

  public static final int selection_type = 0x7f090973;

  public static final int sendCodeTv = 0x7f090974;

  public static final int send_code_dev_name = 0x7f090975;

  public static final int sensorImgV = 0x7f090976;

  public static final int sensorView = 0x7f090977;

  public static final int separate_line = 0x7f090978;

  public static final int serial = 0x7f090979;

  public static final int serialNoteTv = 0x7f09097a;

  public static final int serial_layout = 0x7f09097b;

  public static final int seriesNumberEt = 0x7f09097c;

  public static final int setBtn = 0x7f09097d;

  public static final int setCtrlCenterLayout = 0x7f09097e;

  public static final int setHomeQuickLayout = 0x7f09097f;

  public static final int setIconLayout = 0x7f090980;

  public static final int setRoomLayout = 0x7f090981;

  public static final int setSensorLayout = 0x7f090982;

  public static final int setWifiImgv = 0x7f090983;

  public static final int set_indoor_tem_tv = 0x7f090984;

  public static final int set_mode = 0x7f090985;

  public static final int set_tem_hum_img = 0x7f090986;

  public static final int set_tem_tv = 0x7f090987;

  public static final int set_wind_dir = 0x7f090988;

  public static final int set_wind_speed = 0x7f090989;

  public static final int setting = 0x7f09098a;

  public static final int settingImgV = 0x7f09098b;

  public static final int setting_btn = 0x7f09098c;

  public static final int setting_main_fragment = 0x7f09098d;

  public static final int settings_container = 0x7f09098e;

  public static final int shareLayout = 0x7f09098f;

  public static final int sharedValueSet = 0x7f090990;

  public static final int sharedValueUnset = 0x7f090991;

  public static final int shortcut = 0x7f090992;

  public static final int shot_btn = 0x7f090993;

  public static final int showCustom = 0x7f090994;

  public static final int showHome = 0x7f090995;

  public static final int showPhotos = 0x7f090996;

  public static final int showPhotos_head = 0x7f090997;

  public static final int showTitle = 0x7f090998;

  public static final int show_play_camera = 0x7f090999;

  public static final int show_protoco = 0x7f09099a;

  public static final int sim_card_num = 0x7f09099b;

  public static final int simplefied_chinese = 0x7f09099c;

  public static final int sin = 0x7f09099d;

  public static final int singer_name = 0x7f09099e;

  public static final int sirenAlarmNoteTv = 0x7f09099f;

  public static final int sirenAlarmSwitch = 0x7f0909a0;

  public static final int sirenSongTv = 0x7f0909a1;

  public static final int sirenSoundTv = 0x7f0909a2;

  public static final int sirenTitle = 0x7f0909a3;

  public static final int siren_song = 0x7f0909a4;

  public static final int size = 0x7f0909a5;

  public static final int size_layout = 0x7f0909a6;

  public static final int skipCollapsed = 0x7f0909a7;

  public static final int skipped = 0x7f0909a8;

  public static final int slave_config_label = 0x7f0909a9;

  public static final int slave_img = 0x7f0909aa;

  public static final int sleepImgV = 0x7f0909ab;

  public static final int slide = 0x7f0909ac;

  public static final int slide_up_img = 0x7f0909ad;

  public static final int small_btn = 0x7f0909ae;

  public static final int smallicon = 0x7f0909af;

  public static final int snTv = 0x7f0909b0;

  public static final int snackbar_action = 0x7f0909b1;

  public static final int snackbar_text = 0x7f0909b2;

  public static final int snap = 0x7f0909b3;

  public static final int snapMargins = 0x7f0909b4;

  /**
   * After the lettered sock_name_a to sock_name_d (0x7f0909b5 to 0x7f0909b8), the spelled-out
   * numbers follow in word order: four 0x7f0909b9, one 0x7f0909ba, three 0x7f0909bb, two
   * 0x7f0909bc.
   */
  public static final int sock_name_a = 0x7f0909b5;

  public static final int sock_name_b = 0x7f0909b6;

  public static final int sock_name_c = 0x7f0909b7;

  public static final int sock_name_d = 0x7f0909b8;

  public static final int sock_name_four = 0x7f0909b9;

  public static final int sock_name_one = 0x7f0909ba;

  public static final int sock_name_three = 0x7f0909bb;

  public static final int sock_name_two = 0x7f0909bc;

  /**
   * sock_select_ uses the same word order: four 0x7f0909bd, one 0x7f0909be, three 0x7f0909bf, two
   * 0x7f0909c0. So "one" maps to the second value, not the first.
   */
  public static final int sock_select_four = 0x7f0909bd;

  public static final int sock_select_one = 0x7f0909be;

  public static final int sock_select_three = 0x7f0909bf;

  public static final int sock_select_two = 0x7f0909c0;

  public static final int socketRoadGroup = 0x7f0909c1;

  public static final int socketView = 0x7f0909c2;

  public static final int song_img = 0x7f0909c3;

  public static final int song_index = 0x7f0909c4;

  public static final int song_listview = 0x7f0909c5;

  public static final int song_name = 0x7f0909c6;

  public static final int song_singer = 0x7f0909c7;

  public static final int song_tv = 0x7f0909c8;

  public static final int soundBoxView = 0x7f0909c9;

  public static final int soundBtn = 0x7f0909ca;

  public static final int soundButton = 0x7f0909cb;

  public static final int south = 0x7f0909cc;

  public static final int spacer = 0x7f0909cd;

  public static final int special_effects_controller_view_tag = 0x7f0909ce;

  public static final int speed_icon = 0x7f0909cf;

  public static final int spinEnvironment = 0x7f0909d0;

  public static final int spinEventNotification = 0x7f0909d1;

  public static final int spinEventType = 0x7f0909d2;

  public static final int spinMotionDetection = 0x7f0909d3;

  public static final int spinRecordingMode = 0x7f0909d4;

  public static final int spinTimeZone = 0x7f0909d5;

  public static final int spinVideoFlip = 0x7f0909d6;

  public static final int spinVideoQuality = 0x7f0909d7;

  public static final int spinWiFiSSID = 0x7f0909d8;

  public static final int spinner = 0x7f0909d9;

  public static final int spline = 0x7f0909da;

  public static final int split_action_bar = 0x7f0909db;

  public static final int spread = 0x7f0909dc;

  public static final int spread_inside = 0x7f0909dd;

  public static final int spring = 0x7f0909de;

  public static final int square = 0x7f0909df;

  public static final int src_atop = 0x7f0909e0;

  public static final int src_in = 0x7f0909e1;

  public static final int src_over = 0x7f0909e2;

  public static final int srl_tag = 0x7f0909e3;

  public static final int ssidEdt = 0x7f0909e4;

  public static final int ssis_layout = 0x7f0909e5;

  public static final int standard = 0x7f0909e6;

  public static final int start = 0x7f0909e7;

  public static final int startHorizontal = 0x7f0909e8;

  public static final int startTimeTv = 0x7f0909e9;

  public static final int startToEnd = 0x7f0909ea;

  public static final int startVertical = 0x7f0909eb;

  public static final int start_delay = 0x7f0909ec;

  public static final int start_hour = 0x7f0909ed;

  public static final int start_minute = 0x7f0909ee;

  public static final int start_time = 0x7f0909ef;

  public static final int start_time_hour = 0x7f0909f0;

  public static final int start_time_label = 0x7f0909f1;

  public static final int start_time_min = 0x7f0909f2;

  public static final int stateIcon = 0x7f0909f3;

  public static final int stateRadioGroup = 0x7f0909f4;

  public static final int stateTv = 0x7f0909f5;

  public static final int state_aspect_ratio = 0x7f0909f6;

  public static final int state_icon = 0x7f0909f7;

  public static final int state_rotate = 0x7f0909f8;

  public static final int state_scale = 0x7f0909f9;

  public static final int staticLayout = 0x7f0909fa;

  public static final int staticPostLayout = 0x7f0909fb;

  public static final int static_ly = 0x7f0909fc;

  public static final int static_tv = 0x7f0909fd;

  public static final int status = 0x7f0909fe;

  public static final int status_bar_latest_event_content = 0x7f0909ff;

  public static final int stbView = 0x7f090a00;

  public static final int stepView = 0x7f090a01;

  public static final int steps_indicator = 0x7f090a02;

  public static final int sticky_layout = 0x7f090a03;

  public static final int stop = 0x7f090a04;

  public static final int stop_time = 0x7f090a05;

  public static final int storage_layout = 0x7f090a06;

  public static final int storage_list = 0x7f090a07;

  public static final int storage_name = 0x7f090a08;

  public static final int storage_status = 0x7f090a09;

  public static final int stretch = 0x7f090a0a;

  public static final int sub = 0x7f090a0b;

  public static final int subContentView = 0x7f090a0c;

  public static final int subLayout = 0x7f090a0d;

  public static final int sub_text = 0x7f090a0e;

  public static final int sub_tmp_hum = 0x7f090a0f;

  public static final int submenuarrow = 0x7f090a10;

  public static final int submit_area = 0x7f090a11;

  public static final int successIcon = 0x7f090a12;

  public static final int sundayImgv = 0x7f090a13;

  public static final int sundayLayout = 0x7f090a14;

  public static final int sunlightImgv = 0x7f090a15;

  public static final int super_hd_btn = 0x7f090a16;

  public static final int supportScrollUp = 0x7f090a17;

  public static final int surfaceView = 0x7f090a18;

  public static final int sw_led_mode = 0x7f090a19;

  public static final int swipe_content = 0x7f090a1a;

  public static final int swipe_left = 0x7f090a1b;

  public static final int swipe_right = 0x7f090a1c;

  /**
   * switch1 to switch4 each carry a base, an _img and a _tv name, so the bases step by three:
   * switch1 0x7f090a1d, switch2 0x7f090a20, switch3 0x7f090a23, switch4 0x7f090a26. The _img for
   * switch n is 0x7f090a1e + 3 * (n - 1).
   */
  public static final int switch1 = 0x7f090a1d;

  public static final int switch1_img = 0x7f090a1e;

  public static final int switch1_tv = 0x7f090a1f;

  public static final int switch2 = 0x7f090a20;

  public static final int switch2_img = 0x7f090a21;

  public static final int switch2_tv = 0x7f090a22;

  public static final int switch3 = 0x7f090a23;

  public static final int switch3_img = 0x7f090a24;

  public static final int switch3_tv = 0x7f090a25;

  public static final int switch4 = 0x7f090a26;

  public static final int switch4_img = 0x7f090a27;

  public static final int switch4_tv = 0x7f090a28;

  /**
   * switchImgV (0x7f090a29) and switchImgv (0x7f090a2a) are case-distinct neighbours, placed after
   * switch4_tv (0x7f090a28) because 'I' sorts above any digit.
   */
  public static final int switchImgV = 0x7f090a29;

  public static final int switchImgv = 0x7f090a2a;

  public static final int switchPanel = 0x7f090a2b;

  public static final int switchPanelView = 0x7f090a2c;

  public static final int switchRoadGroup = 0x7f090a2d;

  public static final int switchWidget = 0x7f090a2e;

  public static final int switch_btn = 0x7f090a2f;

  public static final int switch_enable = 0x7f090a30;

  public static final int switch_hide = 0x7f090a31;

  public static final int switch_icon = 0x7f090a32;

  public static final int switch_img = 0x7f090a33;

  public static final int switch_imgV = 0x7f090a34;

  public static final int switch_rotate = 0x7f090a35;

  public static final int switch_tv = 0x7f090a36;

  public static final int switch_video = 0x7f090a37;

  public static final int switch_view = 0x7f090a38;

  public static final int switch_warn = 0x7f090a39;

  public static final int switch_watermark = 0x7f090a3a;

  public static final int sync_data_view = 0x7f090a3b;

  public static final int sync_macro_list = 0x7f090a3c;

  public static final int sync_ok = 0x7f090a3d;

  public static final int sync_peripheral_list = 0x7f090a3e;

  public static final int tabLayout = 0x7f090a3f;

  public static final int tabMode = 0x7f090a40;

  public static final int tab_alarmlist_btn = 0x7f090a41;

  public static final int tab_devicedefence_btn = 0x7f090a42;

  public static final int tab_devicedefence_rl = 0x7f090a43;

  public static final int tab_devicepicture_btn = 0x7f090a44;

  public static final int tab_devicevideo_btn = 0x7f090a45;

  public static final int tab_remoteplayback_btn = 0x7f090a46;

  public static final int tab_setdevice_btn = 0x7f090a47;

  public static final int tabs = 0x7f090a48;

  public static final int tag_accessibility_actions = 0x7f090a49;

  public static final int tag_accessibility_clickable_spans = 0x7f090a4a;

  public static final int tag_accessibility_heading = 0x7f090a4b;

  public static final int tag_accessibility_pane_title = 0x7f090a4c;

  public static final int tag_key_position = 0x7f090a4d;

  public static final int tag_on_apply_window_listener = 0x7f090a4e;

  public static final int tag_on_receive_content_listener = 0x7f090a4f;

  public static final int tag_on_receive_content_mime_types = 0x7f090a50;

  public static final int tag_screen_reader_focusable = 0x7f090a51;

  public static final int tag_state_description = 0x7f090a52;

  public static final int tag_transition_group = 0x7f090a53;

  public static final int tag_unhandled_key_event_manager = 0x7f090a54;

  public static final int tag_unhandled_key_listeners = 0x7f090a55;

  public static final int tag_window_insets_animation_callback = 0x7f090a56;

  public static final int takePhotos = 0x7f090a57;

  public static final int takePhotos_head = 0x7f090a58;

  public static final int talkback_close_btn = 0x7f090a59;

  public static final int talkback_control_btn = 0x7f090a5a;

  public static final int talkback_rv = 0x7f090a5b;

  public static final int tem = 0x7f090a5c;

  public static final int temTv = 0x7f090a5d;

  public static final int tem_text = 0x7f090a5e;

  public static final int tem_tv = 0x7f090a5f;

  public static final int tem_unit_arrow = 0x7f090a60;

  public static final int tem_unit_btn = 0x7f090a61;

  public static final int tem_unit_tv = 0x7f090a62;

  public static final int tempImgv = 0x7f090a63;

  public static final int temp_icon = 0x7f090a64;

  public static final int testBtn = 0x7f090a65;

  public static final int test_checkbox_android_button_tint = 0x7f090a66;

  public static final int test_checkbox_app_button_tint = 0x7f090a67;

  public static final int test_radiobutton_android_button_tint = 0x7f090a68;

  public static final int test_radiobutton_app_button_tint = 0x7f090a69;

  public static final int test_title = 0x7f090a6a;

  public static final int test_title1 = 0x7f090a6b;

  /**
   * text (0x7f090a6c) is followed by text1 to text3 (0x7f090a6d to 0x7f090a6f), then textEnd and
   * other camel-case names. textView1 to textView4 sit later, at 0x7f090a76 to 0x7f090a79.
   */
  public static final int text = 0x7f090a6c;

  public static final int text1 = 0x7f090a6d;

  public static final int text2 = 0x7f090a6e;

  public static final int text3 = 0x7f090a6f;

  public static final int textEnd = 0x7f090a70;

  public static final int textSpacerNoButtons = 0x7f090a71;

  public static final int textSpacerNoTitle = 0x7f090a72;

  public static final int textStart = 0x7f090a73;

  public static final int textTop = 0x7f090a74;

  public static final int textView = 0x7f090a75;

  public static final int textView1 = 0x7f090a76;

  public static final int textView2 = 0x7f090a77;

  public static final int textView3 = 0x7f090a78;

  public static final int textView4 = 0x7f090a79;

  public static final int textWatcher = 0x7f090a7a;

  public static final int text_Account_Bal = 0x7f090a7b;

  public static final int text_account = 0x7f090a7c;

  public static final int text_action = 0x7f090a7d;

  public static final int text_action_name = 0x7f090a7e;

  public static final int text_action_time = 0x7f090a7f;

  public static final int text_bal = 0x7f090a80;

  public static final int text_bind_menber = 0x7f090a81;

  public static final int text_bind_nember = 0x7f090a82;

  public static final int text_btn_back = 0x7f090a83;

  public static final int text_btn_ok = 0x7f090a84;

  public static final int text_camera_name = 0x7f090a85;

  public static final int text_camerano = 0x7f090a86;

  public static final int text_cancel = 0x7f090a87;

  public static final int text_channel = 0x7f090a88;

  public static final int text_channel_name = 0x7f090a89;

  public static final int text_channle = 0x7f090a8a;

  public static final int text_close = 0x7f090a8b;

  public static final int text_code_sended = 0x7f090a8c;

  public static final int text_con_time = 0x7f090a8d;

  public static final int text_confirm = 0x7f090a8e;

  public static final int text_consume = 0x7f090a8f;

  public static final int text_ctr_who = 0x7f090a90;

  public static final int text_curtain_state = 0x7f090a91;

  public static final int text_delay = 0x7f090a92;

  public static final int text_dev_name = 0x7f090a93;

  public static final int text_dev_type = 0x7f090a94;

  public static final int text_door_state = 0x7f090a95;

  public static final int text_duration = 0x7f090a96;

  public static final int text_end = 0x7f090a97;

  public static final int text_finger_auth = 0x7f090a98;

  public static final int text_has_add = 0x7f090a99;

  public static final int text_home_name = 0x7f090a9a;

  public static final int text_host_name = 0x7f090a9b;

  public static final int text_hum = 0x7f090a9c;

  public static final int text_identify = 0x7f090a9d;

  public static final int text_input_end_icon = 0x7f090a9e;

  public static final int text_input_error_icon = 0x7f090a9f;

  public static final int text_input_start_icon = 0x7f090aa0;

  public static final int text_ip_state = 0x7f090aa1;

  public static final int text_ir_duration = 0x7f090aa2;

  public static final int text_is_rc_mode = 0x7f090aa3;

  public static final int text_item_name = 0x7f090aa4;

  public static final int text_keep_state_time = 0x7f090aa5;

  public static final int text_key = 0x7f090aa6;

  public static final int text_key_name = 0x7f090aa7;

  public static final int text_language = 0x7f090aa8;

  public static final int text_loading = 0x7f090aa9;

  public static final int text_marks = 0x7f090aaa;

  public static final int text_mode = 0x7f090aab;

  public static final int text_modify = 0x7f090aac;

  public static final int text_money = 0x7f090aad;

  public static final int text_money_lable = 0x7f090aae;

  public static final int text_msg = 0x7f090aaf;

  public static final int text_msg_time = 0x7f090ab0;

  public static final int text_msg_year = 0x7f090ab1;

  public static final int text_my = 0x7f090ab2;

  public static final int text_name = 0x7f090ab3;

  public static final int text_online = 0x7f090ab4;

  public static final int text_part = 0x7f090ab5;

  public static final int text_part_info = 0x7f090ab6;

  public static final int text_part_name = 0x7f090ab7;

  public static final int text_pass_tip = 0x7f090ab8;

  public static final int text_password = 0x7f090ab9;

  public static final int text_pay_result = 0x7f090aba;

  public static final int text_phone = 0x7f090abb;

  public static final int text_plug_name = 0x7f090abc;

  public static final int text_port = 0x7f090abd;

  public static final int text_power = 0x7f090abe;

  public static final int text_privacy = 0x7f090abf;

  public static final int text_protoco = 0x7f090ac0;

  public static final int text_recharge = 0x7f090ac1;

  public static final int text_remarks = 0x7f090ac2;

  public static final int text_repeat = 0x7f090ac3;

  public static final int text_result_name = 0x7f090ac4;

  public static final int text_room_name = 0x7f090ac5;

  public static final int text_setting = 0x7f090ac6;

  public static final int text_share = 0x7f090ac7;

  public static final int text_slave_type = 0x7f090ac8;

  public static final int text_sn = 0x7f090ac9;

  public static final int text_start = 0x7f090aca;

  public static final int text_state = 0x7f090acb;

  public static final int text_tem = 0x7f090acc;

  public static final int text_temp = 0x7f090acd;

  public static final int text_time = 0x7f090ace;

  public static final int text_timer_name = 0x7f090acf;

  public static final int text_tip = 0x7f090ad0;

  public static final int text_title = 0x7f090ad1;

  public static final int text_type = 0x7f090ad2;

  public static final int text_updata_info = 0x7f090ad3;

  public static final int text_valid_time = 0x7f090ad4;

  public static final int text_view_crop = 0x7f090ad5;

  public static final int text_view_rotate = 0x7f090ad6;

  public static final int text_view_scale = 0x7f090ad7;

  public static final int text_viltage = 0x7f090ad8;

  public static final int text_watts = 0x7f090ad9;

  public static final int textinput_counter = 0x7f090ada;

  public static final int textinput_error = 0x7f090adb;

  public static final int textinput_helper_text = 0x7f090adc;

  public static final int textinput_placeholder = 0x7f090add;

  public static final int textinput_prefix_text = 0x7f090ade;

  public static final int textinput_suffix_text = 0x7f090adf;

  public static final int third_app_dl_progress_text = 0x7f090ae0;

  public static final int third_app_dl_progressbar = 0x7f090ae1;

  public static final int third_app_warn_text = 0x7f090ae2;

  public static final int thumb = 0x7f090ae3;

  public static final int thumbCardView = 0x7f090ae4;

  public static final int thumbPlaceholder = 0x7f090ae5;

  public static final int thurdayImgv = 0x7f090ae6;

  public static final int thurdayLayout = 0x7f090ae7;

  public static final int time = 0x7f090ae8;

  public static final int timeLayout = 0x7f090ae9;

  public static final int timeTv = 0x7f090aea;

  public static final int time_clock = 0x7f090aeb;

  public static final int time_hour = 0x7f090aec;

  public static final int time_label = 0x7f090aed;

  public static final int time_min = 0x7f090aee;

  public static final int time_picker = 0x7f090aef;

  public static final int time_scope = 0x7f090af0;

  public static final int time_sec = 0x7f090af1;

  public static final int time_set_btn = 0x7f090af2;

  public static final int time_zone = 0x7f090af3;

  public static final int timeline_image = 0x7f090af4;

  public static final int timer = 0x7f090af5;

  public static final int timer_list = 0x7f090af6;

  public static final int timer_name = 0x7f090af7;

  public static final int timer_repeat = 0x7f090af8;

  public static final int timer_switch = 0x7f090af9;

  public static final int timer_time = 0x7f090afa;

  public static final int timingImgV = 0x7f090afb;

  public static final int timingOneHourThirtyMinBtn = 0x7f090afc;

  public static final int timing_shut_down = 0x7f090afd;

  public static final int timing_start = 0x7f090afe;

  public static final int tip = 0x7f090aff;

  public static final int tipTextView = 0x7f090b00;

  public static final int tipTv = 0x7f090b01;

  public static final int tip_ap = 0x7f090b02;

  public static final int tip_tv = 0x7f090b03;

  public static final int tips = 0x7f090b04;

  public static final int title = 0x7f090b05;

  public static final int titleBar = 0x7f090b06;

  public static final int titleDividerNoCustom = 0x7f090b07;

  public static final int titleTv = 0x7f090b08;

  public static final int title_bar = 0x7f090b09;

  public static final int title_bar_landscape = 0x7f090b0a;

  public static final int title_bar_portrait = 0x7f090b0b;

  public static final int title_layout = 0x7f090b0c;

  public static final int title_template = 0x7f090b0d;

  public static final int title_text = 0x7f090b0e;

  public static final int toHome = 0x7f090b0f;

  public static final int toHomeLayout = 0x7f090b10;

  public static final int to_app_setting = 0x7f090b11;

  public static final int to_location_setting = 0x7f090b12;

  public static final int toggle = 0x7f090b13;

  public static final int togglePwd = 0x7f090b14;

  public static final int togglePwd1 = 0x7f090b15;

  public static final int togglePwd2 = 0x7f090b16;

  public static final int toolbar = 0x7f090b17;

  public static final int toolbar_title = 0x7f090b18;

  public static final int top = 0x7f090b19;

  public static final int topBar = 0x7f090b1a;

  public static final int topLayout = 0x7f090b1b;

  public static final int topPanel = 0x7f090b1c;

  public static final int topTip = 0x7f090b1d;

  public static final int top_bar = 0x7f090b1e;

  public static final int total_time = 0x7f090b1f;

  public static final int touch_loading_buffer_tv = 0x7f090b20;

  public static final int touch_outside = 0x7f090b21;

  public static final int touch_progress_layout = 0x7f090b22;

  public static final int traditional_chiness = 0x7f090b23;

  public static final int trail_text = 0x7f090b24;

  public static final int transitionToEnd = 0x7f090b25;

  public static final int transitionToStart = 0x7f090b26;

  public static final int transition_current_scene = 0x7f090b27;

  public static final int transition_layout_save = 0x7f090b28;

  public static final int transition_position = 0x7f090b29;

  public static final int transition_scene_layoutid_cache = 0x7f090b2a;

  public static final int transition_transform = 0x7f090b2b;

  public static final int triangle = 0x7f090b2c;

  public static final int triggerListView = 0x7f090b2d;

  public static final int tuesdayImgv = 0x7f090b2e;

  public static final int tuesdayLayout = 0x7f090b2f;

  public static final int turn_off_img = 0x7f090b30;

  public static final int turn_on_img = 0x7f090b31;

  public static final int tv = 0x7f090b32;

  public static final int tvCounttime = 0x7f090b33;

  public static final int tvCounttimeTips = 0x7f090b34;

  public static final int tvDelaySet = 0x7f090b35;

  public static final int tvDelaysetTips = 0x7f090b36;

  public static final int tvDeviceWifiConfigTip = 0x7f090b37;

  public static final int tvLoadText = 0x7f090b38;

  public static final int tvMore = 0x7f090b39;

  public static final int tvSSID = 0x7f090b3a;

  public static final int tvStatus = 0x7f090b3b;

  public static final int tvSuccess = 0x7f090b3c;

  public static final int tvTip = 0x7f090b3d;

  public static final int tvTitle = 0x7f090b3e;

  public static final int tvView = 0x7f090b3f;

  public static final int tv_at_home = 0x7f090b40;

  public static final int tv_at_night = 0x7f090b41;

  public static final int tv_child = 0x7f090b42;

  /**
   * tv_code1 to tv_code6 occupy 0x7f090b43 to 0x7f090b48 in digit order, so code n is 0x7f090b42 +
   * n.
   */
  public static final int tv_code1 = 0x7f090b43;

  public static final int tv_code2 = 0x7f090b44;

  public static final int tv_code3 = 0x7f090b45;

  public static final int tv_code4 = 0x7f090b46;

  public static final int tv_code5 = 0x7f090b47;

  public static final int tv_code6 = 0x7f090b48;

  public static final int tv_content = 0x7f090b49;

  public static final int tv_datetime = 0x7f090b4a;

  public static final int tv_delay_set = 0x7f090b4b;

  public static final int tv_delay_time_detail = 0x7f090b4c;

  public static final int tv_device_state = 0x7f090b4d;

  public static final int tv_diantai = 0x7f090b4e;

  public static final int tv_disarm = 0x7f090b4f;

  public static final int tv_end_time = 0x7f090b50;

  public static final int tv_footer = 0x7f090b51;

  public static final int tv_full_screen = 0x7f090b52;

  public static final int tv_go_out = 0x7f090b53;

  public static final int tv_guangbo = 0x7f090b54;

  public static final int tv_header = 0x7f090b55;

  public static final int tv_hour = 0x7f090b56;

  public static final int tv_hour_a = 0x7f090b57;

  public static final int tv_hour_b = 0x7f090b58;

  public static final int tv_hour_c = 0x7f090b59;

  public static final int tv_hour_d = 0x7f090b5a;

  public static final int tv_index = 0x7f090b5b;

  public static final int tv_intercom = 0x7f090b5c;

  public static final int tv_lasted_time = 0x7f090b5d;

  public static final int tv_load_more_message = 0x7f090b5e;

  public static final int tv_local = 0x7f090b5f;

  public static final int tv_migu = 0x7f090b60;

  public static final int tv_music = 0x7f090b61;

  public static final int tv_mute = 0x7f090b62;

  public static final int tv_no_result = 0x7f090b63;

  public static final int tv_power_state = 0x7f090b64;

  public static final int tv_record = 0x7f090b65;

  public static final int tv_repeat = 0x7f090b66;

  public static final int tv_repeat_datetime = 0x7f090b67;

  public static final int tv_repeat_hour = 0x7f090b68;

  public static final int tv_repeatdays = 0x7f090b69;

  public static final int tv_repeattime_title = 0x7f090b6a;

  public static final int tv_rotate = 0x7f090b6b;

  public static final int tv_scene = 0x7f090b6c;

  public static final int tv_shot = 0x7f090b6d;

  public static final int tv_socket_name = 0x7f090b6e;

  public static final int tv_soket_abcd = 0x7f090b6f;

  public static final int tv_start_time = 0x7f090b70;

  public static final int tv_start_time_set = 0x7f090b71;

  public static final int tv_state = 0x7f090b72;

  public static final int tv_state_in_history = 0x7f090b73;

  public static final int tv_status = 0x7f090b74;

  public static final int tv_stop_time_set = 0x7f090b75;

  public static final int tv_switch_status = 0x7f090b76;

  public static final int tv_time_detail = 0x7f090b77;

  public static final int tv_timer_set = 0x7f090b78;

  public static final int tv_tingshu = 0x7f090b79;

  public static final int tv_tip = 0x7f090b7a;

  public static final int tv_turnoff_set = 0x7f090b7b;

  public static final int tv_turnon_time = 0x7f090b7c;

  public static final int tv_unlock = 0x7f090b7d;

  public static final int tv_video = 0x7f090b7e;

  public static final int tv_vol_down = 0x7f090b7f;

  public static final int tv_vol_up = 0x7f090b80;

  public static final int tv_warn = 0x7f090b81;

  public static final int tv_watermark = 0x7f090b82;

  public static final int txtBitRate = 0x7f090b83;

  public static final int txtCapabilities = 0x7f090b84;

  public static final int txtDeviceModel = 0x7f090b85;

  public static final int txtDeviceVersion = 0x7f090b86;

  public static final int txtEventTime = 0x7f090b87;

  public static final int txtEventType = 0x7f090b88;

  public static final int txtFrameCount = 0x7f090b89;

  public static final int txtFrameRate = 0x7f090b8a;

  public static final int txtIncompleteFrameCount = 0x7f090b8b;

  public static final int txtLevel = 0x7f090b8c;

  public static final int txtResolution = 0x7f090b8d;

  public static final int txtResult = 0x7f090b8e;

  public static final int txtSSID = 0x7f090b8f;

  public static final int txtSearchPredefined = 0x7f090b90;

  public static final int txtStartTime = 0x7f090b91;

  public static final int txtStopTime = 0x7f090b92;

  public static final int txtStorageFreeSize = 0x7f090b93;

  public static final int txtStorageTotalSize = 0x7f090b94;

  public static final int txtVenderName = 0x7f090b95;

  public static final int txtWiFiSSID = 0x7f090b96;

  public static final int txtWiFiSecurity = 0x7f090b97;

  public static final int txtWiFiSignal = 0x7f090b98;

  public static final int txtWiFiStatus = 0x7f090b99;

  public static final int typeTv = 0x7f090b9a;

  public static final int typeView = 0x7f090b9b;

  public static final int ucrop = 0x7f090b9c;

  public static final int ucrop_frame = 0x7f090b9d;

  public static final int ucrop_photobox = 0x7f090b9e;

  public static final int uidEdt = 0x7f090b9f;

  public static final int unValidTime = 0x7f090ba0;

  public static final int unValidTimeTv = 0x7f090ba1;

  public static final int unchecked = 0x7f090ba2;

  public static final int underline = 0x7f090ba3;

  public static final int uniform = 0x7f090ba4;

  public static final int unit = 0x7f090ba5;

  public static final int unlabeled = 0x7f090ba6;

  public static final int up = 0x7f090ba7;

  public static final int upDownImgV = 0x7f090ba8;

  public static final int upImgV = 0x7f090ba9;

  public static final int updata_list = 0x7f090baa;

  public static final int updateBtn = 0x7f090bab;

  public static final int updateLaterTv = 0x7f090bac;

  public static final int update_btn = 0x7f090bad;

  public static final int update_progress_bar = 0x7f090bae;

  public static final int update_tip = 0x7f090baf;

  public static final int upgradeBtn = 0x7f090bb0;

  public static final int upush_notification1 = 0x7f090bb1;

  public static final int upush_notification2 = 0x7f090bb2;

  public static final int usb_status = 0x7f090bb3;

  public static final int useLogo = 0x7f090bb4;

  public static final int user = 0x7f090bb5;

  public static final int userIconLayout = 0x7f090bb6;

  public static final int userImgEmptyView = 0x7f090bb7;

  public static final int userImgv = 0x7f090bb8;

  public static final int userInfoLayout = 0x7f090bb9;

  public static final int userNameTv = 0x7f090bba;

  public static final int userPhoto = 0x7f090bbb;

  public static final int user_name = 0x7f090bbc;

  public static final int user_name_tv = 0x7f090bbd;

  public static final int user_protocol = 0x7f090bbe;

  public static final int user_protocol_rl = 0x7f090bbf;

  /**
   * v1 to v6 occupy 0x7f090bc0 to 0x7f090bc5 consecutively, so vN is 0x7f090bbf + N.
   */
  public static final int v1 = 0x7f090bc0;

  public static final int v2 = 0x7f090bc1;

  public static final int v3 = 0x7f090bc2;

  public static final int v4 = 0x7f090bc3;

  public static final int v5 = 0x7f090bc4;

  public static final int v6 = 0x7f090bc5;

  public static final int validTime = 0x7f090bc6;

  public static final int validTimeLayout = 0x7f090bc7;

  public static final int validTimeTv = 0x7f090bc8;

  public static final int value = 0x7f090bc9;

  public static final int valueShow = 0x7f090bca;

  public static final int valueTv = 0x7f090bcb;

  public static final int valueView = 0x7f090bcc;

  public static final int value_warn = 0x7f090bcd;

  public static final int verifyCodeTipTv = 0x7f090bce;

  public static final int verifycodeEditTextContainer = 0x7f090bcf;

  public static final int verifycodeEt = 0x7f090bd0;

  public static final int version = 0x7f090bd1;

  public static final int version_arrow = 0x7f090bd2;

  public static final int version_layout = 0x7f090bd3;

  public static final int version_newest = 0x7f090bd4;

  public static final int version_notice = 0x7f090bd5;

  public static final int version_textview = 0x7f090bd6;

  public static final int vertical = 0x7f090bd7;

  public static final int vertical_only = 0x7f090bd8;

  public static final int vg_err_info = 0x7f090bd9;

  public static final int vg_error_tips = 0x7f090bda;

  public static final int vg_play_window = 0x7f090bdb;

  public static final int videoLayout = 0x7f090bdc;

  public static final int video_button = 0x7f090bdd;

  public static final int video_curtain = 0x7f090bde;

  public static final int viewBar = 0x7f090bdf;

  /**
   * viewPager (0x7f090be0) and viewpager (0x7f090be8) are separate constants eight apart, with the
   * view_ names between them because '_' sorts between 'P' and 'p'.
   */
  public static final int viewPager = 0x7f090be0;

  public static final int view_offset_helper = 0x7f090be1;

  public static final int view_overlay = 0x7f090be2;

  public static final int view_transition = 0x7f090be3;

  public static final int view_tree_lifecycle_owner = 0x7f090be4;

  public static final int view_tree_saved_state_registry_owner = 0x7f090be5;

  public static final int view_tree_view_model_store_owner = 0x7f090be6;

  public static final int viewfinder_view = 0x7f090be7;

  public static final int viewpager = 0x7f090be8;

  public static final int visible = 0x7f090be9;

  public static final int visible_removing_fragment_view_tag = 0x7f090bea;

  public static final int visit_text = 0x7f090beb;

  public static final int voiceButton = 0x7f090bec;

  public static final int voice_ripple_view = 0x7f090bed;

  public static final int volMinusImgV = 0x7f090bee;

  public static final int volPlusImgV = 0x7f090bef;

  public static final int voltageTv = 0x7f090bf0;

  public static final int voltage_rate = 0x7f090bf1;

  public static final int volume_bar = 0x7f090bf2;

  public static final int volumn_bar = 0x7f090bf3;

  public static final int volumn_btn = 0x7f090bf4;

  public static final int volumn_view = 0x7f090bf5;

  public static final int wait_tv = 0x7f090bf6;

  public static final int weather_info = 0x7f090bf7;

  public static final int weather_info_api_source = 0x7f090bf8;

  public static final int weather_text = 0x7f090bf9;

  public static final int webView = 0x7f090bfa;

  public static final int welcomeTv = 0x7f090bfb;

  public static final int wensdayImgv = 0x7f090bfc;

  public static final int wensdayLayout = 0x7f090bfd;

  public static final int west = 0x7f090bfe;

  public static final int wheelView = 0x7f090bff;

  public static final int wheel_hour = 0x7f090c00;

  public static final int wheel_min = 0x7f090c01;

  public static final int wheel_sec = 0x7f090c02;

  public static final int wheel_state = 0x7f090c03;

  public static final int wide = 0x7f090c04;

  public static final int widget_empty_view = 0x7f090c05;

  public static final int wifiIconImgv = 0x7f090c06;

  public static final int wifiName = 0x7f090c07;

  public static final int wifiNametv = 0x7f090c08;

  public static final int wifiPasswdEdt = 0x7f090c09;

  public static final int wifiPaw = 0x7f090c0a;

  public static final int wifiPswtv = 0x7f090c0b;

  public static final int wifiSetting = 0x7f090c0c;

  public static final int wifi_link_ly = 0x7f090c0d;

  public static final int wifi_link_tv = 0x7f090c0e;

  public static final int wifi_list = 0x7f090c0f;

  public static final int wifi_name = 0x7f090c10;

  public static final int windClassImgv = 0x7f090c11;

  public static final int windDirImgv = 0x7f090c12;

  public static final int windSpeedImgV = 0x7f090c13;

  public static final int wind_dir_img = 0x7f090c14;

  public static final int wind_dir_tv = 0x7f090c15;

  public static final int wind_speed_img = 0x7f090c16;

  public static final int wind_speed_tv = 0x7f090c17;

  public static final int wiredConnectLayout = 0x7f090c18;

  public static final int wirelessConnectLayout = 0x7f090c19;

  public static final int withText = 0x7f090c1a;

  public static final int withinBounds = 0x7f090c1b;

  public static final int wlan_ssid = 0x7f090c1c;

  public static final int wrap = 0x7f090c1d;

  public static final int wrap_content = 0x7f090c1e;

  public static final int wrap_content_constrained = 0x7f090c1f;

  public static final int wrapped_composition_tag = 0x7f090c20;

  public static final int wrapper_controls = 0x7f090c21;

  public static final int wrapper_reset_rotate = 0x7f090c22;

  public static final int wrapper_rotate_by_angle = 0x7f090c23;

  public static final int wrapper_states = 0x7f090c24;

  public static final int ws_ll_pass_tip = 0x7f090c25;

  public static final int wx_login_btn = 0x7f090c26;

  public static final int x_left = 0x7f090c27;

  public static final int x_right = 0x7f090c28;

  public static final int ying_shi_moniter = 0x7f090c29;

  public static final int zbarview = 0x7f090c2a;

  /**
   * This last value, 0x7f090c2b, caps the range. 0xc2b is 3115, so the range from 0x7f090000 holds
   * exactly 3116 integers, one for each field declared above.
   */
  public static final int zero_corner_chip = 0x7f090c2b;
}

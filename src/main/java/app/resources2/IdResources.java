/*
 * Maps names to fixed int values, one public static final field per name, with no state and no
 * methods. Each field is a compile-time constant, so the Java compiler copies its value into any
 * class that reads it, and a change here reaches that class only once it is recompiled. The fields
 * form two runs, each ordered by name with values rising: a long run ending at wrap_content, then
 * a shorter one from app_icon to progressBar.
 */
package app.resources2;

/**
 * Declared final so it cannot be subclassed; since every member is static, callers read
 * IdResources.name without needing an instance.
 */
public final class IdResources {
    /**
     * 2131361810 is the smallest value in the class; every other field here holds a larger one.
     */
    public static final int accessibility_action_clickable_span = 2131361810;
    /**
     * Names in this run sort as strings, not numbers, so _10 through _19 come right after _1;
     * values still climb by one per line, which puts accessibility_custom_action_2 at 2131361823,
     * twelve above _0 at 2131361811.
     */
    public static final int accessibility_custom_action_0 = 2131361811;
    public static final int accessibility_custom_action_1 = 2131361812;
    public static final int accessibility_custom_action_10 = 2131361813;
    public static final int accessibility_custom_action_11 = 2131361814;
    public static final int accessibility_custom_action_12 = 2131361815;
    public static final int accessibility_custom_action_13 = 2131361816;
    public static final int accessibility_custom_action_14 = 2131361817;
    public static final int accessibility_custom_action_15 = 2131361818;
    public static final int accessibility_custom_action_16 = 2131361819;
    public static final int accessibility_custom_action_17 = 2131361820;
    public static final int accessibility_custom_action_18 = 2131361821;
    public static final int accessibility_custom_action_19 = 2131361822;
    public static final int accessibility_custom_action_2 = 2131361823;
    public static final int accessibility_custom_action_20 = 2131361824;
    public static final int accessibility_custom_action_21 = 2131361825;
    public static final int accessibility_custom_action_22 = 2131361826;
    public static final int accessibility_custom_action_23 = 2131361827;
    public static final int accessibility_custom_action_24 = 2131361828;
    public static final int accessibility_custom_action_25 = 2131361829;
    public static final int accessibility_custom_action_26 = 2131361830;
    public static final int accessibility_custom_action_27 = 2131361831;
    public static final int accessibility_custom_action_28 = 2131361832;
    public static final int accessibility_custom_action_29 = 2131361833;
    public static final int accessibility_custom_action_3 = 2131361834;
    public static final int accessibility_custom_action_30 = 2131361835;
    public static final int accessibility_custom_action_31 = 2131361836;
    public static final int accessibility_custom_action_4 = 2131361837;
    public static final int accessibility_custom_action_5 = 2131361838;
    public static final int accessibility_custom_action_6 = 2131361839;
    public static final int accessibility_custom_action_7 = 2131361840;
    public static final int accessibility_custom_action_8 = 2131361841;
    public static final int accessibility_custom_action_9 = 2131361842;
    /**
     * Values step by ten here, from 2131361842 to 2131361852; gaps like this recur through the
     * run, so no value can be worked out from its neighbour.
     */
    public static final int action_bar = 2131361852;
    public static final int action_bar_activity_content = 2131361853;
    public static final int action_bar_container = 2131361854;
    public static final int action_bar_root = 2131361855;
    public static final int action_bar_spinner = 2131361856;
    public static final int action_bar_subtitle = 2131361857;
    public static final int action_bar_title = 2131361858;
    public static final int action_container = 2131361861;
    public static final int action_context_bar = 2131361862;
    public static final int action_divider = 2131361863;
    public static final int action_image = 2131361869;
    public static final int action_menu_divider = 2131361871;
    public static final int action_menu_presenter = 2131361872;
    public static final int action_mode_bar = 2131361873;
    public static final int action_mode_bar_stub = 2131361874;
    public static final int action_mode_close_button = 2131361875;
    public static final int action_text = 2131361881;
    public static final int actions = 2131361882;
    public static final int activity_chooser_view_content = 2131361886;
    public static final int add = 2131361887;
    public static final int alertTitle = 2131361890;
    public static final int async = 2131361916;
    public static final int blocking = 2131361934;
    public static final int bottom = 2131361936;
    public static final int buttonPanel = 2131362015;
    public static final int checkbox = 2131362063;
    public static final int chronometer = 2131362066;
    public static final int content = 2131362090;
    public static final int contentPanel = 2131362092;
    public static final int custom = 2131362105;
    public static final int customPanel = 2131362106;
    public static final int decor_content_parent = 2131362128;
    public static final int default_activity_button = 2131362129;
    public static final int dialog_button = 2131362140;
    public static final int edit_query = 2131362172;
    public static final int end = 2131362177;
    public static final int expand_activities_button = 2131362254;
    public static final int expanded_menu = 2131362255;
    public static final int forever = 2131362279;
    public static final int fragment_container_view_tag = 2131362283;
    public static final int group_divider = 2131362299;
    public static final int home = 2131362324;
    public static final int icon = 2131362356;
    public static final int icon_group = 2131362358;
    public static final int image = 2131362367;
    public static final int info = 2131362381;
    public static final int italic = 2131362391;
    public static final int left = 2131362499;
    public static final int line1 = 2131362505;
    public static final int line3 = 2131362506;
    public static final int listMode = 2131362509;
    public static final int list_item = 2131362512;
    public static final int message = 2131362728;
    public static final int multiply = 2131362762;
    public static final int none = 2131362787;
    public static final int normal = 2131362788;
    public static final int notification_background = 2131362791;
    public static final int notification_main_column = 2131362793;
    public static final int notification_main_column_container = 2131362794;
    public static final int parentPanel = 2131362817;
    public static final int progress_circular = 2131362869;
    public static final int progress_horizontal = 2131362870;
    public static final int radio = 2131362876;
    public static final int right = 2131362954;
    public static final int right_icon = 2131362956;
    public static final int right_side = 2131362957;
    public static final int screen = 2131363026;
    public static final int scrollIndicatorDown = 2131363028;
    public static final int scrollIndicatorUp = 2131363029;
    public static final int scrollView = 2131363030;
    /**
     * The ten search_ entries run from 2131363033 to 2131363042 with no gap, one value per name in
     * name order.
     */
    public static final int search_badge = 2131363033;
    public static final int search_bar = 2131363034;
    public static final int search_button = 2131363035;
    public static final int search_close_btn = 2131363036;
    public static final int search_edit_frame = 2131363037;
    public static final int search_go_btn = 2131363038;
    public static final int search_mag_icon = 2131363039;
    public static final int search_plate = 2131363040;
    public static final int search_src_text = 2131363041;
    public static final int search_voice_btn = 2131363042;
    public static final int select_dialog_listview = 2131363043;
    public static final int shortcut = 2131363053;
    public static final int spacer = 2131363078;
    public static final int split_action_bar = 2131363082;
    public static final int src_atop = 2131363087;
    public static final int src_in = 2131363088;
    public static final int src_over = 2131363089;
    public static final int start = 2131363091;
    public static final int submenuarrow = 2131363103;
    public static final int submit_area = 2131363105;
    public static final int tabMode = 2131363112;
    public static final int tag_accessibility_actions = 2131363117;
    public static final int tag_accessibility_clickable_spans = 2131363118;
    public static final int tag_accessibility_heading = 2131363119;
    /**
     * The tag_ entries are not consecutive: tag_accessibility_pane_title at 2131363120 is followed
     * by tag_screen_reader_focusable at 2131363124.
     */
    public static final int tag_accessibility_pane_title = 2131363120;
    public static final int tag_screen_reader_focusable = 2131363124;
    public static final int tag_transition_group = 2131363126;
    public static final int tag_unhandled_key_event_manager = 2131363127;
    public static final int tag_unhandled_key_listeners = 2131363128;
    public static final int text = 2131363132;
    public static final int text2 = 2131363134;
    public static final int textSpacerNoButtons = 2131363136;
    public static final int textSpacerNoTitle = 2131363137;
    public static final int time = 2131363211;
    public static final int title = 2131363214;
    public static final int titleDividerNoCustom = 2131363215;
    public static final int title_template = 2131363217;
    public static final int top = 2131363220;
    public static final int topPanel = 2131363223;
    /**
     * The step from topPanel at 2131363223 to uniform at 2131363605 is 382, so values near the end
     * of the run are far sparser than near its start.
     */
    public static final int uniform = 2131363605;
    public static final int up = 2131363607;
    public static final int visible_removing_fragment_view_tag = 2131363635;
    /**
     * wrap_content, at 2131363648, closes the first run and holds the highest value in the class.
     */
    public static final int wrap_content = 2131363648;
    /**
     * This run is sorted on its own, and its values fall between those of the first run, such as
     * app_icon at 2131361909 between alertTitle at 2131361890 and async at 2131361916, so a
     * field's position in the class says nothing about the size of its value.
     */
    public static final int app_icon = 2131361909;
    public static final int app_name = 2131361910;
    /**
     * The four circle_ entries take consecutive values 2131362068 through 2131362071 in name
     * order, which is four, one, three, two rather than counting order.
     */
    public static final int circle_four = 2131362068;
    public static final int circle_one = 2131362069;
    public static final int circle_three = 2131362070;
    public static final int circle_two = 2131362071;
    public static final int error_container = 2131362183;
    /**
     * StringResources declares a field of the same name with a different value, so only the class
     * qualifier tells the two apart.
     */
    public static final int error_message = 2131362184;
    public static final int gridview = 2131362298;
    public static final int loading_animation = 2131362677;
    public static final int pay_via_text_view = 2131362827;
    public static final int phonepe_webview = 2131362843;
    public static final int progressBar = 2131362861;
}

/*
 * Maps names to fixed int values, one public static final field per name, with no state or
 * methods. As compile-time constants the values are copied by the Java compiler into each class
 * that reads them, so a change here reaches those classes only after they are recompiled. The
 * fields form two runs, each in name order with rising values: one ending at
 * status_bar_notification_info_overflow, then one from cancel to pay_via.
 */
package app.resources2;

public final class StringResources {
    /**
     * The 27 abc_ entries take consecutive values from 2132017156 to 2132017182 with no gaps.
     */
    public static final int abc_action_bar_home_description = 2132017156;
    public static final int abc_action_bar_up_description = 2132017157;
    public static final int abc_action_menu_overflow_description = 2132017158;
    public static final int abc_action_mode_done = 2132017159;
    public static final int abc_activity_chooser_view_see_all = 2132017160;
    public static final int abc_activitychooserview_choose_application = 2132017161;
    public static final int abc_capital_off = 2132017162;
    public static final int abc_capital_on = 2132017163;
    public static final int abc_menu_alt_shortcut_label = 2132017164;
    public static final int abc_menu_ctrl_shortcut_label = 2132017165;
    public static final int abc_menu_delete_shortcut_label = 2132017166;
    public static final int abc_menu_enter_shortcut_label = 2132017167;
    public static final int abc_menu_function_shortcut_label = 2132017168;
    public static final int abc_menu_meta_shortcut_label = 2132017169;
    public static final int abc_menu_shift_shortcut_label = 2132017170;
    public static final int abc_menu_space_shortcut_label = 2132017171;
    public static final int abc_menu_sym_shortcut_label = 2132017172;
    public static final int abc_prepend_shortcut_label = 2132017173;
    public static final int abc_search_hint = 2132017174;
    public static final int abc_searchview_description_clear = 2132017175;
    public static final int abc_searchview_description_query = 2132017176;
    public static final int abc_searchview_description_search = 2132017177;
    public static final int abc_searchview_description_submit = 2132017178;
    public static final int abc_searchview_description_voice = 2132017179;
    public static final int abc_shareactionprovider_share_with = 2132017180;
    public static final int abc_shareactionprovider_share_with_application = 2132017181;
    public static final int abc_toolbar_collapse_description = 2132017182;
    /**
     * After the abc_ run the values jump from 2132017182 to 2132017203 and stay sparse;
     * intent_sdk_name at 2132017451 is followed by load_again at 2132017953.
     */
    public static final int back_button_warning = 2132017203;
    public static final int common_google_play_services_unknown_issue = 2132017257;
    public static final int intent_sdk_name = 2132017451;
    public static final int load_again = 2132017953;
    public static final int no_upi_app_found_error = 2132018079;
    public static final int pay_with = 2132018110;
    public static final int ph_merchantLogoUrl = 2132018116;
    public static final int ph_merchantName = 2132018117;
    public static final int phonepe_app_package = 2132018120;
    public static final int phonepe_app_package_preprod = 2132018121;
    public static final int progress = 2132018137;
    public static final int retry = 2132018162;
    public static final int search_menu_title = 2132018169;
    public static final int status_bar_notification_info_overflow = 2132018210;
    /**
     * This run starts below the end of the one above: cancel at 2132017216 falls between
     * back_button_warning at 2132017203 and the entry after it at 2132017257.
     */
    public static final int cancel = 2132017216;
    public static final int cancel_confirmation = 2132017217;
    /**
     * Shares its name with IdResources.error_message but holds 2132017336 rather than 2131362184,
     * so callers must qualify it by class.
     */
    public static final int error_message = 2132017336;
    public static final int getting_apps = 2132017363;
    public static final int ok = 2132018087;
    /**
     * pay_via at 2132018109 sits one below pay_with at 2132018110 from the first run.
     */
    public static final int pay_via = 2132018109;
}

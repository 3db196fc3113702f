/*
 * Maps 174 names to int values inside a final class that has no methods or instance state, and
 * callers only read the constants. Values rise strictly from 2131230791 to 2131231202 in the same
 * order as the names sort, so every value is distinct. The run still has gaps: of the 412 numbers
 * in that span, only 174 are used. Because each field is a compile-time constant, javac inlines
 * the number into each class that reads it, so those classes must be recompiled before a changed
 * value reaches them. Distinct constant values also let any of these names serve as a switch case
 * label.
 */
package app.resources3;

/**
 * Declared final so no subclass can add constants or hide these ones. The implicit public
 * constructor still exists, but an instance has no fields of its own, so it gives nothing beyond
 * what the static fields already provide.
 */
public final class DrawableResources
{
    /**
     * This first value, 2131230791, is above the last value in AnimatorResources, 2130837534, so
     * when constants from the two classes are compared as plain ints they never collide.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230791;
    public static final int abc_action_bar_item_background_material = 2131230792;
    public static final int abc_btn_borderless_material = 2131230793;
    public static final int abc_btn_check_material = 2131230794;
    public static final int abc_btn_check_material_anim = 2131230795;
    /**
     * Numeric suffixes such as _000 and _015 are part of the names and sort as text, so _000 gets
     * 2131230796 and _015 gets the next number, 2131230797.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230796;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230797;
    public static final int abc_btn_colored_material = 2131230798;
    public static final int abc_btn_default_mtrl_shape = 2131230799;
    public static final int abc_btn_radio_material = 2131230800;
    public static final int abc_btn_radio_material_anim = 2131230801;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230802;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230803;
    /**
     * The same text ordering puts _00001 at 2131230804 ahead of _00012 at 2131230805.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230804;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230805;
    public static final int abc_cab_background_internal_bg = 2131230806;
    public static final int abc_cab_background_top_material = 2131230807;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230808;
    public static final int abc_control_background_material = 2131230809;
    public static final int abc_dialog_material_background = 2131230810;
    public static final int abc_edit_text_material = 2131230811;
    public static final int abc_ic_ab_back_material = 2131230812;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230813;
    public static final int abc_ic_clear_material = 2131230814;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230815;
    public static final int abc_ic_go_search_api_material = 2131230816;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230817;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230818;
    public static final int abc_ic_menu_overflow_material = 2131230819;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230820;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230821;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230822;
    public static final int abc_ic_search_api_material = 2131230823;
    public static final int abc_ic_voice_search_api_material = 2131230824;
    public static final int abc_item_background_holo_dark = 2131230825;
    public static final int abc_item_background_holo_light = 2131230826;
    public static final int abc_list_divider_material = 2131230827;
    public static final int abc_list_divider_mtrl_alpha = 2131230828;
    public static final int abc_list_focused_holo = 2131230829;
    public static final int abc_list_longpressed_holo = 2131230830;
    public static final int abc_list_pressed_holo_dark = 2131230831;
    public static final int abc_list_pressed_holo_light = 2131230832;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230833;
    public static final int abc_list_selector_background_transition_holo_light = 2131230834;
    public static final int abc_list_selector_disabled_holo_dark = 2131230835;
    public static final int abc_list_selector_disabled_holo_light = 2131230836;
    public static final int abc_list_selector_holo_dark = 2131230837;
    public static final int abc_list_selector_holo_light = 2131230838;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230839;
    public static final int abc_popup_background_mtrl_mult = 2131230840;
    public static final int abc_ratingbar_indicator_material = 2131230841;
    public static final int abc_ratingbar_material = 2131230842;
    public static final int abc_ratingbar_small_material = 2131230843;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230844;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230845;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230846;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230847;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230848;
    public static final int abc_seekbar_thumb_material = 2131230849;
    public static final int abc_seekbar_tick_mark_material = 2131230850;
    public static final int abc_seekbar_track_material = 2131230851;
    public static final int abc_spinner_mtrl_am_alpha = 2131230852;
    public static final int abc_spinner_textfield_background_material = 2131230853;
    /**
     * The letter b sorts before h, so _star_black_48dp takes 2131230854 and _star_half_black_48dp
     * takes 2131230855.
     */
    public static final int abc_star_black_48dp = 2131230854;
    public static final int abc_star_half_black_48dp = 2131230855;
    public static final int abc_switch_thumb_material = 2131230856;
    public static final int abc_switch_track_mtrl_alpha = 2131230857;
    public static final int abc_tab_indicator_material = 2131230858;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230859;
    public static final int abc_text_cursor_material = 2131230860;
    public static final int abc_text_select_handle_left_mtrl = 2131230861;
    public static final int abc_text_select_handle_middle_mtrl = 2131230862;
    public static final int abc_text_select_handle_right_mtrl = 2131230863;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230864;
    public static final int abc_textfield_default_mtrl_alpha = 2131230865;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230866;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230867;
    public static final int abc_textfield_search_material = 2131230868;
    public static final int abc_vector_test = 2131230869;
    /**
     * The sequence jumps here from 2131230869 to 2131230874, so the four numbers 2131230870
     * through 2131230873 match no constant in this class. Code that steps from one value to the
     * next by adding one would land on those unused numbers.
     */
    public static final int avd_hide_password = 2131230874;
    public static final int avd_show_password = 2131230875;
    /**
     * The next jump is from 2131230875 to 2131230916, which skips 40 numbers.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230916;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230917;
    public static final int btn_checkbox_unchecked_mtrl = 2131230918;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230919;
    /**
     * The values jump from 2131230919 to 2131230930 here, skipping ten numbers between the
     * checkbox and radio groups.
     */
    public static final int btn_radio_off_mtrl = 2131230930;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230931;
    public static final int btn_radio_on_mtrl = 2131230932;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230933;
    /**
     * The values jump again from 2131230933 to 2131230974, so 40 numbers between the btn_radio and
     * design_ groups have no name.
     */
    public static final int design_fab_background = 2131230974;
    public static final int design_ic_visibility = 2131230975;
    public static final int design_ic_visibility_off = 2131230976;
    public static final int design_password_eye = 2131230977;
    public static final int design_snackbar_background = 2131230978;
    /**
     * ic_clock_black_24dp takes 2131231021, after a jump of 42 from design_snackbar_background at
     * 2131230978. ic_keyboard_black_24dp follows at 2131231037, a further skip of 15 numbers.
     */
    public static final int ic_clock_black_24dp = 2131231021;
    public static final int ic_keyboard_black_24dp = 2131231037;
    /**
     * The three ic_m3_chip entries occupy 2131231041 through 2131231043 with no gap. The ic_mtrl
     * entries then resume at 2131231046, leaving 2131231044 and 2131231045 unused.
     */
    public static final int ic_m3_chip_check = 2131231041;
    public static final int ic_m3_chip_checked_circle = 2131231042;
    public static final int ic_m3_chip_close = 2131231043;
    public static final int ic_mtrl_checked_circle = 2131231046;
    public static final int ic_mtrl_chip_checked_black = 2131231047;
    public static final int ic_mtrl_chip_checked_circle = 2131231048;
    public static final int ic_mtrl_chip_close_circle = 2131231049;
    /**
     * After ic_mtrl_chip_close_circle at 2131231049, the sequence jumps to 2131231089 and skips 39
     * numbers. From here through notify_panel_notification_icon_bg, only one more gap appears.
     */
    public static final int m3_appbar_background = 2131231089;
    public static final int m3_popupmenu_background_overlay = 2131231090;
    public static final int m3_radiobutton_ripple = 2131231091;
    public static final int m3_selection_control_ripple = 2131231092;
    public static final int m3_tabs_background = 2131231093;
    public static final int m3_tabs_line_indicator = 2131231094;
    public static final int m3_tabs_rounded_line_indicator = 2131231095;
    public static final int m3_tabs_transparent_background = 2131231096;
    public static final int material_cursor_drawable = 2131231097;
    public static final int material_ic_calendar_black_24dp = 2131231098;
    public static final int material_ic_clear_black_24dp = 2131231099;
    public static final int material_ic_edit_black_24dp = 2131231100;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231101;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231102;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231103;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231104;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231105;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231106;
    public static final int mtrl_bottomsheet_drag_handle = 2131231107;
    /**
     * mtrl_checkbox_button_checked_unchecked takes 2131231109, ahead of mtrl_checkbox_button_icon
     * at 2131231110, because c sorts before i. mtrl_checkbox_button_unchecked_checked comes only
     * at 2131231117, after all seven icon entries.
     */
    public static final int mtrl_checkbox_button = 2131231108;
    public static final int mtrl_checkbox_button_checked_unchecked = 2131231109;
    public static final int mtrl_checkbox_button_icon = 2131231110;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231111;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231112;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231113;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231114;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231115;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231116;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131231117;
    public static final int mtrl_dialog_background = 2131231118;
    public static final int mtrl_dropdown_arrow = 2131231119;
    public static final int mtrl_ic_arrow_drop_down = 2131231120;
    public static final int mtrl_ic_arrow_drop_up = 2131231121;
    public static final int mtrl_ic_cancel = 2131231122;
    public static final int mtrl_ic_check_mark = 2131231123;
    public static final int mtrl_ic_checkbox_checked = 2131231124;
    public static final int mtrl_ic_checkbox_unchecked = 2131231125;
    public static final int mtrl_ic_error = 2131231126;
    public static final int mtrl_ic_indeterminate = 2131231127;
    public static final int mtrl_navigation_bar_item_background = 2131231128;
    public static final int mtrl_popupmenu_background = 2131231129;
    public static final int mtrl_popupmenu_background_overlay = 2131231130;
    /**
     * Ten mtrl_switch_thumb entries occupy 2131231131 through 2131231140 with no gap.
     * mtrl_switch_track continues straight on at 2131231141.
     */
    public static final int mtrl_switch_thumb = 2131231131;
    public static final int mtrl_switch_thumb_checked = 2131231132;
    public static final int mtrl_switch_thumb_checked_pressed = 2131231133;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131231134;
    public static final int mtrl_switch_thumb_pressed = 2131231135;
    public static final int mtrl_switch_thumb_pressed_checked = 2131231136;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131231137;
    public static final int mtrl_switch_thumb_unchecked = 2131231138;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131231139;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131231140;
    public static final int mtrl_switch_track = 2131231141;
    public static final int mtrl_switch_track_decoration = 2131231142;
    public static final int mtrl_tabs_default_indicator = 2131231143;
    public static final int navigation_empty_icon = 2131231144;
    /**
     * navigation_empty_icon holds 2131231144 and this entry holds 2131231146. That makes
     * 2131231145 the only number in the run from 2131231089 to 2131231157 with no constant.
     */
    public static final int notification_action_background = 2131231146;
    public static final int notification_bg = 2131231147;
    public static final int notification_bg_low = 2131231148;
    public static final int notification_bg_low_normal = 2131231149;
    public static final int notification_bg_low_pressed = 2131231150;
    public static final int notification_bg_normal = 2131231151;
    public static final int notification_bg_normal_pressed = 2131231152;
    public static final int notification_icon_background = 2131231153;
    public static final int notification_template_icon_bg = 2131231154;
    public static final int notification_template_icon_low_bg = 2131231155;
    public static final int notification_tile_bg = 2131231156;
    public static final int notify_panel_notification_icon_bg = 2131231157;
    /**
     * The value jumps from 2131231157 to 2131231200, so the 42 numbers 2131231158 through
     * 2131231199 match no constant in this class.
     */
    public static final int test_level_drawable = 2131231200;
    public static final int tooltip_frame_dark = 2131231201;
    /**
     * The highest value here, 2131231202, sits 16252445 below Integer.MAX_VALUE (2147483647).
     * Adding an offset larger than that to this value wraps the int to a negative number.
     */
    public static final int tooltip_frame_light = 2131231202;
}

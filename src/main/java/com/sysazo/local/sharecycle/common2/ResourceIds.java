/*
 * Holds Android resource IDs as int constants, split into StringIds for string resources and
 * DrawableIds for drawable resources. SharecycleCompany reads ten of them: an icon drawable and a
 * detail string for each of its five companies. Within each nested class the constants are sorted
 * by name and their values rise in that same order. No value appears twice in the file.
 */
package com.sysazo.local.sharecycle.common2;

/**
 * This annotation only silences unused-member warnings in tools and has no effect at runtime.
 */
@SuppressWarnings("unused")
public final class ResourceIds {

    /**
     * String IDs lie between 2131689472 and 2131689747. The largest drawable ID, 2131165604, is
     * below the smallest of these, so an int from one nested class never equals one from the
     * other.
     */
    public static final class StringIds {

        /**
         * Each constant is a static final int with a literal value, so Java inlines it into every
         * class that reads it. A changed value reaches a reader only after that reader is
         * recompiled.
         */
        public static final int abc_action_bar_home_description = 2131689472;
        public static final int abc_action_bar_up_description = 2131689473;
        public static final int abc_action_menu_overflow_description = 2131689474;
        public static final int abc_action_mode_done = 2131689475;
        public static final int abc_activity_chooser_view_see_all = 2131689476;
        public static final int abc_activitychooserview_choose_application = 2131689477;
        public static final int abc_capital_off = 2131689478;
        public static final int abc_capital_on = 2131689479;
        public static final int abc_font_family_body_1_material = 2131689480;
        public static final int abc_font_family_body_2_material = 2131689481;
        public static final int abc_font_family_button_material = 2131689482;
        public static final int abc_font_family_caption_material = 2131689483;
        public static final int abc_font_family_display_1_material = 2131689484;
        public static final int abc_font_family_display_2_material = 2131689485;
        public static final int abc_font_family_display_3_material = 2131689486;
        public static final int abc_font_family_display_4_material = 2131689487;
        public static final int abc_font_family_headline_material = 2131689488;
        public static final int abc_font_family_menu_material = 2131689489;
        public static final int abc_font_family_subhead_material = 2131689490;
        public static final int abc_font_family_title_material = 2131689491;
        public static final int abc_menu_alt_shortcut_label = 2131689492;
        public static final int abc_menu_ctrl_shortcut_label = 2131689493;
        public static final int abc_menu_delete_shortcut_label = 2131689494;
        public static final int abc_menu_enter_shortcut_label = 2131689495;
        public static final int abc_menu_function_shortcut_label = 2131689496;
        public static final int abc_menu_meta_shortcut_label = 2131689497;
        public static final int abc_menu_shift_shortcut_label = 2131689498;
        public static final int abc_menu_space_shortcut_label = 2131689499;
        public static final int abc_menu_sym_shortcut_label = 2131689500;
        public static final int abc_prepend_shortcut_label = 2131689501;
        public static final int abc_search_hint = 2131689502;
        public static final int abc_searchview_description_clear = 2131689503;
        public static final int abc_searchview_description_query = 2131689504;
        public static final int abc_searchview_description_search = 2131689505;
        public static final int abc_searchview_description_submit = 2131689506;
        public static final int abc_searchview_description_voice = 2131689507;
        public static final int abc_shareactionprovider_share_with = 2131689508;
        public static final int abc_shareactionprovider_share_with_application = 2131689509;
        /**
         * This ends the abc_ block: its 39 constants run without gaps from 2131689472 to
         * 2131689510.
         */
        public static final int abc_toolbar_collapse_description = 2131689510;
        /**
         * The values are not dense: app_name jumps from 2131689510 to 2131689527, so no string ID
         * can be found by adding an offset to another.
         */
        public static final int app_name = 2131689527;
        /**
         * Five of the port_detail constants below are SharecycleCompany detail strings:
         * port_detail_reserve_docomo for DOCOMO_BIKESHARE, port_detail_use_bicycle for
         * HELLO_CYCLING, port_detial_use_pippa for PIPPA, port_detail_use_cogicogi for COGICOGI
         * and port_detail_show_detail_bicycle for OTHERS.
         */
        public static final int port_detail_reserve_bicycle = 2131689696;
        public static final int port_detail_reserve_docomo = 2131689697;
        public static final int port_detail_show_detail_bicycle = 2131689698;
        public static final int port_detail_use_bicycle = 2131689701;
        public static final int port_detail_use_cogicogi = 2131689702;
        /**
         * SharecycleCompany.PIPPA refers to this constant by the exact name port_detial_use_pippa,
         * so renaming it means changing that reference too.
         */
        public static final int port_detial_use_pippa = 2131689703;
        /**
         * The last two string IDs, 2131689724 and 2131689747, keep the rising order, with further
         * gaps between them.
         */
        public static final int search_menu_title = 2131689724;
        public static final int status_bar_notification_info_overflow = 2131689747;

    }

    /**
     * A DrawableIds value goes where a drawable ID is expected; SharecycleCompany passes five of
     * them as its iconRes.
     */
    public static final class DrawableIds {

        /**
         * The abc_ block here holds 84 constants that run without gaps from 2131165190 to
         * 2131165273.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;

        public static final int abc_action_bar_item_background_material = 2131165191;

        public static final int abc_btn_borderless_material = 2131165192;

        public static final int abc_btn_check_material = 2131165193;

        public static final int abc_btn_check_to_on_mtrl_000 = 2131165194;

        public static final int abc_btn_check_to_on_mtrl_015 = 2131165195;

        public static final int abc_btn_colored_material = 2131165196;

        public static final int abc_btn_default_mtrl_shape = 2131165197;

        public static final int abc_btn_radio_material = 2131165198;

        public static final int abc_btn_radio_to_on_mtrl_000 = 2131165199;

        public static final int abc_btn_radio_to_on_mtrl_015 = 2131165200;

        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165201;

        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165202;

        public static final int abc_cab_background_internal_bg = 2131165203;

        public static final int abc_cab_background_top_material = 2131165204;

        public static final int abc_cab_background_top_mtrl_alpha = 2131165205;

        public static final int abc_control_background_material = 2131165206;

        public static final int abc_dialog_material_background = 2131165207;

        public static final int abc_edit_text_material = 2131165208;

        public static final int abc_ic_ab_back_material = 2131165209;

        public static final int abc_ic_arrow_drop_right_black_24dp = 2131165210;

        public static final int abc_ic_clear_material = 2131165211;

        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165212;

        public static final int abc_ic_go_search_api_material = 2131165213;

        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165214;

        public static final int abc_ic_menu_cut_mtrl_alpha = 2131165215;

        public static final int abc_ic_menu_overflow_material = 2131165216;

        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165217;

        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165218;

        public static final int abc_ic_menu_share_mtrl_alpha = 2131165219;

        public static final int abc_ic_search_api_material = 2131165220;

        public static final int abc_ic_star_black_16dp = 2131165221;

        public static final int abc_ic_star_black_36dp = 2131165222;

        public static final int abc_ic_star_black_48dp = 2131165223;

        public static final int abc_ic_star_half_black_16dp = 2131165224;

        public static final int abc_ic_star_half_black_36dp = 2131165225;

        public static final int abc_ic_star_half_black_48dp = 2131165226;

        public static final int abc_ic_voice_search_api_material = 2131165227;

        public static final int abc_item_background_holo_dark = 2131165228;

        public static final int abc_item_background_holo_light = 2131165229;

        public static final int abc_list_divider_material = 2131165230;

        public static final int abc_list_divider_mtrl_alpha = 2131165231;

        public static final int abc_list_focused_holo = 2131165232;

        public static final int abc_list_longpressed_holo = 2131165233;

        public static final int abc_list_pressed_holo_dark = 2131165234;

        public static final int abc_list_pressed_holo_light = 2131165235;

        public static final int abc_list_selector_background_transition_holo_dark = 2131165236;

        public static final int abc_list_selector_background_transition_holo_light = 2131165237;

        public static final int abc_list_selector_disabled_holo_dark = 2131165238;

        public static final int abc_list_selector_disabled_holo_light = 2131165239;

        public static final int abc_list_selector_holo_dark = 2131165240;

        public static final int abc_list_selector_holo_light = 2131165241;

        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165242;

        public static final int abc_popup_background_mtrl_mult = 2131165243;

        public static final int abc_ratingbar_indicator_material = 2131165244;

        public static final int abc_ratingbar_material = 2131165245;

        public static final int abc_ratingbar_small_material = 2131165246;

        public static final int abc_scrubber_control_off_mtrl_alpha = 2131165247;

        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165248;

        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165249;

        public static final int abc_scrubber_primary_mtrl_alpha = 2131165250;

        public static final int abc_scrubber_track_mtrl_alpha = 2131165251;

        public static final int abc_seekbar_thumb_material = 2131165252;

        public static final int abc_seekbar_tick_mark_material = 2131165253;

        public static final int abc_seekbar_track_material = 2131165254;

        public static final int abc_spinner_mtrl_am_alpha = 2131165255;

        public static final int abc_spinner_textfield_background_material = 2131165256;

        public static final int abc_switch_thumb_material = 2131165257;

        public static final int abc_switch_track_mtrl_alpha = 2131165258;

        public static final int abc_tab_indicator_material = 2131165259;

        public static final int abc_tab_indicator_mtrl_alpha = 2131165260;

        public static final int abc_text_cursor_material = 2131165261;

        public static final int abc_text_select_handle_left_mtrl_dark = 2131165262;

        public static final int abc_text_select_handle_left_mtrl_light = 2131165263;

        public static final int abc_text_select_handle_middle_mtrl_dark = 2131165264;

        public static final int abc_text_select_handle_middle_mtrl_light = 2131165265;

        public static final int abc_text_select_handle_right_mtrl_dark = 2131165266;

        public static final int abc_text_select_handle_right_mtrl_light = 2131165267;

        public static final int abc_textfield_activated_mtrl_alpha = 2131165268;

        public static final int abc_textfield_default_mtrl_alpha = 2131165269;

        public static final int abc_textfield_search_activated_mtrl_alpha = 2131165270;

        public static final int abc_textfield_search_default_mtrl_alpha = 2131165271;

        public static final int abc_textfield_search_material = 2131165272;

        public static final int abc_vector_test = 2131165273;

        /**
         * The icon_ constants are the iconRes values of SharecycleCompany. icon_docomo,
         * icon_hello, icon_pippa and icon_cogicogi serve the four named companies and icon_defalut
         * serves OTHERS. Their values skip numbers, for example from 2131165387 to 2131165391.
         */
        public static final int icon_cogicogi = 2131165387;

        public static final int icon_defalut = 2131165391;

        public static final int icon_docomo = 2131165392;

        public static final int icon_hello = 2131165393;

        public static final int icon_pippa = 2131165397;

        /**
         * The five map_icon grouping constants run from 2131165482 to 2131165486. Four are spelled
         * map_icon_sherecycle_ and the hello one map_icon_sharecycle_, which is why sorting by
         * name puts the hello one first.
         */
        public static final int map_icon_sharecycle_hello_grouping = 2131165482;

        public static final int map_icon_sherecycle_cogicogi_grouping = 2131165483;

        public static final int map_icon_sherecycle_default_grouping = 2131165484;

        public static final int map_icon_sherecycle_docomo_grouping = 2131165485;

        public static final int map_icon_sherecycle_pippa_grouping = 2131165486;

        /**
         * This group shows that neighbouring values can have gaps: notification_bg_normal_pressed
         * is 2131165542, and the next constant, notification_icon_background, is 2131165544.
         */
        public static final int notification_action_background = 2131165536;

        public static final int notification_bg = 2131165537;

        public static final int notification_bg_low = 2131165538;

        public static final int notification_bg_low_normal = 2131165539;

        public static final int notification_bg_low_pressed = 2131165540;

        public static final int notification_bg_normal = 2131165541;

        public static final int notification_bg_normal_pressed = 2131165542;

        public static final int notification_icon_background = 2131165544;

        public static final int notification_template_icon_bg = 2131165545;

        public static final int notification_template_icon_low_bg = 2131165546;

        public static final int notification_tile_bg = 2131165547;

        public static final int notify_panel_notification_icon_bg = 2131165548;

        /**
         * The pin_ constants from here to pin_pippa_9 run without gaps from 2131165549 to
         * 2131165573.
         */
        public static final int pin_cogicogi = 2131165549;

        public static final int pin_defalut = 2131165550;

        public static final int pin_docomo = 2131165551;

        /**
         * pin_docomo_0 through pin_docomo_9 are ten consecutive values, so within this run
         * pin_docomo_0 plus n equals pin_docomo_n for n from 0 to 9. For example, 2131165552 + 3 =
         * 2131165555, the value of pin_docomo_3.
         */
        public static final int pin_docomo_0 = 2131165552;

        public static final int pin_docomo_1 = 2131165553;

        public static final int pin_docomo_2 = 2131165554;

        public static final int pin_docomo_3 = 2131165555;

        public static final int pin_docomo_4 = 2131165556;

        public static final int pin_docomo_5 = 2131165557;

        public static final int pin_docomo_6 = 2131165558;

        public static final int pin_docomo_7 = 2131165559;

        public static final int pin_docomo_8 = 2131165560;

        public static final int pin_docomo_9 = 2131165561;

        public static final int pin_hello = 2131165562;

        public static final int pin_pippa = 2131165563;

        /**
         * The same holds for pin_pippa_0 through pin_pippa_9: 2131165564 + 9 = 2131165573, the
         * value of pin_pippa_9. pin_hello and pin_cogicogi have no numbered variants.
         */
        public static final int pin_pippa_0 = 2131165564;

        public static final int pin_pippa_1 = 2131165565;

        public static final int pin_pippa_2 = 2131165566;

        public static final int pin_pippa_3 = 2131165567;

        public static final int pin_pippa_4 = 2131165568;

        public static final int pin_pippa_5 = 2131165569;

        public static final int pin_pippa_6 = 2131165570;

        public static final int pin_pippa_7 = 2131165571;

        public static final int pin_pippa_8 = 2131165572;

        public static final int pin_pippa_9 = 2131165573;

        /**
         * After pin_pippa_9 the values jump from 2131165573 to 2131165603, so the two
         * tooltip_frame constants do not continue the pin_ run.
         */
        public static final int tooltip_frame_dark = 2131165603;

        public static final int tooltip_frame_light = 2131165604;

    }

}

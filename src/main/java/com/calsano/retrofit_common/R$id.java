/*
 * Holds integer identifiers, one public static final int per name, of the kind Android code passes
 * to view lookups such as findViewById or uses as keys for View.setTag(int, Object). The class has
 * no behaviour beyond these constants and a private constructor, so nothing here keeps state or
 * needs calls in any order. Values are positive, strictly increasing down the listing and pairwise
 * distinct, and the names appear in character-code order, where digits and uppercase letters sort
 * before the underscore and lowercase letters after it. Each field is a compile-time constant, so
 * the Java compiler copies its value into every class that reads it, and a changed value reaches
 * those classes only when they are recompiled.
 */
package com.calsano.retrofit_common;

/**
 * Declared final and given only static members, so it serves purely as a namespace: code reads the
 * fields through the class name, and no subclass can add or shadow identifiers.
 */
public final class R$id {
    /**
     * Every value in the class is an int literal between 2131296276 here and 2131297568 on the
     * last field, well below Integer.MAX_VALUE of 2147483647, so all are positive, nonzero and
     * never equal to View.NO_ID, which is -1.
     */
    public static final int accessibility_action_clickable_span = 2131296276;
    /**
     * The numbered actions run from 0 to 31, thirty-two constants in all, but their values follow
     * string order rather than numeric order, so the index in a name cannot be turned into an
     * identifier by arithmetic.
     */
    public static final int accessibility_custom_action_0 = 2131296277;
    public static final int accessibility_custom_action_1 = 2131296278;
    /**
     * Worked case: adding 2 to accessibility_custom_action_0 gives 2131296277 + 2 = 2131296279,
     * which is this constant for action 10, not action 2; a loop over actions has to list the
     * fields by name.
     */
    public static final int accessibility_custom_action_10 = 2131296279;
    public static final int accessibility_custom_action_11 = 2131296280;
    public static final int accessibility_custom_action_12 = 2131296281;
    public static final int accessibility_custom_action_13 = 2131296282;
    public static final int accessibility_custom_action_14 = 2131296283;
    public static final int accessibility_custom_action_15 = 2131296284;
    public static final int accessibility_custom_action_16 = 2131296285;
    public static final int accessibility_custom_action_17 = 2131296286;
    public static final int accessibility_custom_action_18 = 2131296287;
    public static final int accessibility_custom_action_19 = 2131296288;
    /**
     * Action 2 sits at 2131296289, after the ten constants for actions 10 through 19, because the
     * character '0' after "1" sorts before the end-of-name comparison with "2".
     */
    public static final int accessibility_custom_action_2 = 2131296289;
    public static final int accessibility_custom_action_20 = 2131296290;
    public static final int accessibility_custom_action_21 = 2131296291;
    public static final int accessibility_custom_action_22 = 2131296292;
    public static final int accessibility_custom_action_23 = 2131296293;
    public static final int accessibility_custom_action_24 = 2131296294;
    public static final int accessibility_custom_action_25 = 2131296295;
    public static final int accessibility_custom_action_26 = 2131296296;
    public static final int accessibility_custom_action_27 = 2131296297;
    public static final int accessibility_custom_action_28 = 2131296298;
    public static final int accessibility_custom_action_29 = 2131296299;
    /**
     * Actions 3 and 30 to 31 repeat the same pattern: 2131296300 for action 3, then 2131296301 and
     * 2131296302 for 30 and 31, then action 4 at 2131296303.
     */
    public static final int accessibility_custom_action_3 = 2131296300;
    public static final int accessibility_custom_action_30 = 2131296301;
    public static final int accessibility_custom_action_31 = 2131296302;
    public static final int accessibility_custom_action_4 = 2131296303;
    public static final int accessibility_custom_action_5 = 2131296304;
    public static final int accessibility_custom_action_6 = 2131296305;
    public static final int accessibility_custom_action_7 = 2131296306;
    public static final int accessibility_custom_action_8 = 2131296307;
    public static final int accessibility_custom_action_9 = 2131296308;
    /**
     * Digits and uppercase letters sort before the underscore, so action0 (2131296309) and
     * actionIcon (2131296310) come before every action_ name, which start at action_bar with
     * 2131296311.
     */
    public static final int action0 = 2131296309;
    public static final int actionIcon = 2131296310;
    public static final int action_bar = 2131296311;
    public static final int action_bar_activity_content = 2131296312;
    public static final int action_bar_container = 2131296313;
    public static final int action_bar_root = 2131296314;
    public static final int action_bar_spinner = 2131296315;
    public static final int action_bar_subtitle = 2131296316;
    public static final int action_bar_title = 2131296317;
    public static final int action_container = 2131296318;
    public static final int action_context_bar = 2131296319;
    public static final int action_divider = 2131296320;
    public static final int action_fragment = 2131296321;
    public static final int action_fragment_background = 2131296322;
    public static final int action_fragment_root = 2131296323;
    public static final int action_image = 2131296324;
    public static final int action_menu_divider = 2131296325;
    public static final int action_menu_presenter = 2131296326;
    public static final int action_mode_bar = 2131296327;
    public static final int action_mode_bar_stub = 2131296328;
    public static final int action_mode_close_button = 2131296329;
    public static final int action_text = 2131296330;
    public static final int actions = 2131296331;
    public static final int activated = 2131296332;
    public static final int activity_chooser_view_content = 2131296333;
    /**
     * Values are not contiguous: add is 2131296334 and alertTitle 2131296335, but always jumps to
     * 2131296338, so code must not assume the next name's identifier is the previous one plus one.
     */
    public static final int add = 2131296334;
    public static final int alertTitle = 2131296335;
    public static final int always = 2131296338;
    /**
     * From always (2131296338) to async (2131296374) the step is 36, another gap that keeps any
     * offset-based lookup between neighbouring names from holding.
     */
    public static final int async = 2131296374;
    public static final int auto = 2131296375;
    public static final int background = 2131296382;
    public static final int background_container = 2131296383;
    public static final int background_imagein = 2131296384;
    public static final int background_imageout = 2131296385;
    public static final int bar1 = 2131296386;
    public static final int bar2 = 2131296387;
    public static final int bar3 = 2131296388;
    public static final int blocking = 2131296393;
    public static final int bottom = 2131296394;
    public static final int bottom_spacer = 2131296396;
    public static final int browse_container_dock = 2131296407;
    public static final int browse_dummy = 2131296408;
    public static final int browse_frame = 2131296409;
    public static final int browse_grid = 2131296410;
    public static final int browse_grid_dock = 2131296411;
    public static final int browse_headers = 2131296412;
    public static final int browse_headers_dock = 2131296413;
    public static final int browse_headers_root = 2131296414;
    public static final int browse_title_group = 2131296415;
    /**
     * buttonPanel (2131296418) precedes button_cancel (2131296431) because 'P' sorts before '_'; a
     * change that renames a constant can move its place in this order without changing its value.
     */
    public static final int button = 2131296417;
    public static final int buttonPanel = 2131296418;
    public static final int button_cancel = 2131296431;
    public static final int button_capture = 2131296432;
    public static final int button_close = 2131296437;
    public static final int button_confirm = 2131296440;
    public static final int button_facing = 2131296450;
    /**
     * The three button_select constants are adjacent (2131296484 to 2131296486) while their
     * neighbours button_facing and button_start are far off, so nearness of names says nothing
     * about nearness of values.
     */
    public static final int button_select_by_capture = 2131296484;
    public static final int button_select_cancel = 2131296485;
    public static final int button_select_from_gallery = 2131296486;
    public static final int button_start = 2131296492;
    public static final int cancel_action = 2131296508;
    /**
     * Because every field is a constant expression and all values differ, any set of these names
     * can serve as case labels in one switch statement without a duplicate-label error.
     */
    public static final int center = 2131296511;
    public static final int checkbox = 2131296516;
    public static final int checked = 2131296517;
    public static final int chronometer = 2131296524;
    public static final int column = 2131296532;
    public static final int container = 2131296536;
    public static final int container_list = 2131296537;
    public static final int container_select_photo_nav = 2131296538;
    public static final int content = 2131296539;
    public static final int contentPanel = 2131296540;
    public static final int content_container = 2131296541;
    public static final int content_fragment = 2131296542;
    public static final int content_frame = 2131296543;
    public static final int content_text = 2131296545;
    public static final int control_bar = 2131296547;
    public static final int controls_card = 2131296548;
    public static final int controls_card_right_panel = 2131296549;
    public static final int controls_container = 2131296550;
    public static final int controls_dock = 2131296551;
    public static final int coordinator = 2131296552;
    public static final int current_time = 2131296556;
    public static final int custom = 2131296557;
    public static final int customPanel = 2131296558;
    public static final int day_container = 2131296562;
    public static final int day_picker = 2131296563;
    public static final int decor_content_parent = 2131296566;
    public static final int default_activity_button = 2131296567;
    public static final int description = 2131296569;
    public static final int description_dock = 2131296570;
    public static final int design_bottom_sheet = 2131296571;
    public static final int design_menu_item_action_area = 2131296572;
    public static final int design_menu_item_action_area_stub = 2131296573;
    public static final int design_menu_item_text = 2131296574;
    public static final int design_navigation_view = 2131296575;
    public static final int details_background_view = 2131296576;
    /**
     * The details constants from details_background_view to details_rows_dock form one run of
     * eleven consecutive values, 2131296576 through 2131296586, with no gap inside it.
     */
    public static final int details_fragment_root = 2131296577;
    public static final int details_frame = 2131296578;
    public static final int details_overview = 2131296579;
    public static final int details_overview_actions = 2131296580;
    public static final int details_overview_actions_background = 2131296581;
    public static final int details_overview_description = 2131296582;
    public static final int details_overview_image = 2131296583;
    public static final int details_overview_right_panel = 2131296584;
    public static final int details_root = 2131296585;
    public static final int details_rows_dock = 2131296586;
    public static final int dialog_button = 2131296587;
    public static final int dummy = 2131296603;
    public static final int edit_query = 2131296624;
    public static final int end = 2131296633;
    public static final int end_padder = 2131296635;
    public static final int error_frame = 2131296638;
    public static final int expand_activities_button = 2131296646;
    public static final int expanded_menu = 2131296648;
    public static final int extra = 2131296651;
    public static final int extra_badge = 2131296652;
    public static final int fade_out_edge = 2131296654;
    public static final int fill = 2131296656;
    public static final int filled = 2131296659;
    public static final int fixed = 2131296661;
    public static final int fixed_foot_container = 2131296662;
    public static final int fixed_head_container = 2131296663;
    public static final int foreground_container = 2131296667;
    public static final int forever = 2131296668;
    public static final int fragment_container_view_tag = 2131296669;
    public static final int ghost_view = 2131296671;
    public static final int glide_custom_view_target_tag = 2131296673;
    public static final int grid_frame = 2131296680;
    public static final int group_divider = 2131296683;
    public static final int guidance_breadcrumb = 2131296688;
    public static final int guidance_container = 2131296689;
    public static final int guidance_description = 2131296690;
    public static final int guidance_icon = 2131296691;
    public static final int guidance_title = 2131296692;
    /**
     * The guidedactions constants form a run of seventeen consecutive values, 2131296693 through
     * 2131296709; guidedactions_content2 (2131296695) and guidedactions_list2 (2131296703) are
     * separate identifiers, not aliases of their unnumbered partners.
     */
    public static final int guidedactions_activator_item = 2131296693;
    public static final int guidedactions_content = 2131296694;
    public static final int guidedactions_content2 = 2131296695;
    public static final int guidedactions_item_checkmark = 2131296696;
    public static final int guidedactions_item_chevron = 2131296697;
    public static final int guidedactions_item_content = 2131296698;
    public static final int guidedactions_item_description = 2131296699;
    public static final int guidedactions_item_icon = 2131296700;
    public static final int guidedactions_item_title = 2131296701;
    public static final int guidedactions_list = 2131296702;
    public static final int guidedactions_list2 = 2131296703;
    public static final int guidedactions_list_background = 2131296704;
    public static final int guidedactions_list_background2 = 2131296705;
    public static final int guidedactions_root = 2131296706;
    public static final int guidedactions_root2 = 2131296707;
    public static final int guidedactions_sub_list = 2131296708;
    public static final int guidedactions_sub_list_background = 2131296709;
    public static final int guidedstep_background = 2131296710;
    public static final int guidedstep_background_view_root = 2131296711;
    public static final int guidedstep_root = 2131296712;
    public static final int home = 2131296717;
    public static final int hovercard_panel = 2131296720;
    public static final int icon = 2131296721;
    public static final int icon_frame = 2131296722;
    public static final int icon_group = 2131296723;
    public static final int image = 2131296728;
    public static final int info = 2131296729;
    /**
     * infoOver, infoUnder and infoUnderWithExtra (2131296730 to 2131296732) come before info_field
     * (2131296733) since uppercase letters sort ahead of the underscore; each of these four holds
     * its own value.
     */
    public static final int infoOver = 2131296730;
    public static final int infoUnder = 2131296731;
    public static final int infoUnderWithExtra = 2131296732;
    public static final int info_field = 2131296733;
    public static final int initial = 2131296735;
    public static final int italic = 2131296738;
    public static final int item_touch_helper_previous_elevation = 2131296739;
    public static final int label = 2131296751;
    public static final int labeled = 2131296753;
    public static final int lb_action_button = 2131296756;
    /**
     * The lb_control constants run without gaps from 2131296757 to 2131296769, thirteen values in
     * the alphabetical order of their names, so a switch over them can list cases in this same
     * order.
     */
    public static final int lb_control_closed_captioning = 2131296757;
    public static final int lb_control_fast_forward = 2131296758;
    public static final int lb_control_fast_rewind = 2131296759;
    public static final int lb_control_high_quality = 2131296760;
    public static final int lb_control_more_actions = 2131296761;
    public static final int lb_control_picture_in_picture = 2131296762;
    public static final int lb_control_play_pause = 2131296763;
    public static final int lb_control_repeat = 2131296764;
    public static final int lb_control_shuffle = 2131296765;
    public static final int lb_control_skip_next = 2131296766;
    public static final int lb_control_skip_previous = 2131296767;
    public static final int lb_control_thumbs_down = 2131296768;
    public static final int lb_control_thumbs_up = 2131296769;
    public static final int lb_details_description_body = 2131296770;
    public static final int lb_details_description_subtitle = 2131296771;
    public static final int lb_details_description_title = 2131296772;
    public static final int lb_focus_animator = 2131296773;
    public static final int lb_guidedstep_background = 2131296774;
    public static final int lb_parallax_source = 2131296775;
    public static final int lb_results_frame = 2131296776;
    public static final int lb_row_container_header_dock = 2131296777;
    public static final int lb_search_bar = 2131296778;
    public static final int lb_search_bar_badge = 2131296779;
    public static final int lb_search_bar_items = 2131296780;
    public static final int lb_search_bar_speech_orb = 2131296781;
    public static final int lb_search_frame = 2131296782;
    public static final int lb_search_text_editor = 2131296783;
    public static final int lb_shadow_focused = 2131296784;
    public static final int lb_shadow_impl = 2131296785;
    public static final int lb_shadow_normal = 2131296786;
    public static final int lb_slide_transition_value = 2131296787;
    /**
     * left (2131296791) follows lb_slide_transition_value (2131296787) after a gap of four, and
     * line1 and line3 differ by only one, so the number in a name has no link to the identifier's
     * value.
     */
    public static final int left = 2131296791;
    public static final int line1 = 2131296793;
    public static final int line3 = 2131296794;
    public static final int listMode = 2131296796;
    public static final int list_item = 2131296797;
    public static final int logo = 2131296801;
    public static final int main = 2131296802;
    public static final int mainOnly = 2131296803;
    public static final int main_icon = 2131296804;
    public static final int main_image = 2131296805;
    public static final int masked = 2131296807;
    /**
     * The mediaItem, mediaList and mediaRow names in camel case (2131296828 to 2131296836) all
     * come before media_actions (2131296837), again because uppercase letters sort ahead of the
     * underscore.
     */
    public static final int mediaItemActionsContainer = 2131296828;
    public static final int mediaItemDetails = 2131296829;
    public static final int mediaItemDuration = 2131296830;
    public static final int mediaItemName = 2131296831;
    public static final int mediaItemNumberViewFlipper = 2131296832;
    public static final int mediaItemRow = 2131296833;
    public static final int mediaListHeader = 2131296834;
    public static final int mediaRowSelector = 2131296835;
    public static final int mediaRowSeparator = 2131296836;
    public static final int media_actions = 2131296837;
    public static final int message = 2131296839;
    public static final int mini = 2131296841;
    public static final int month_container = 2131296842;
    /**
     * month_container is 2131296842 but month_picker is 2131296848, six apart, while
     * year_container and year_picker at the end differ by one; paired names share no fixed
     * spacing.
     */
    public static final int month_picker = 2131296848;
    public static final int more_actions_dock = 2131296850;
    public static final int mtrl_child_content_container = 2131296862;
    public static final int mtrl_internal_children_alpha_tag = 2131296863;
    public static final int mui_animated_view = 2131296875;
    public static final int mui_fragment_container = 2131296876;
    public static final int mui_view_action_bar_container = 2131296877;
    public static final int mui_view_action_bar_stub = 2131296878;
    public static final int mui_view_content_container = 2131296879;
    public static final int multiply = 2131296880;
    /**
     * The widest gap in the class is here: multiply is 2131296880 and navigation_header_container
     * is 2131297122, a step of 242, so values after this point cannot be reached by counting from
     * earlier ones.
     */
    public static final int navigation_header_container = 2131297122;
    public static final int navigator_container = 2131297139;
    public static final int none = 2131297143;
    public static final int normal = 2131297144;
    public static final int notification_background = 2131297145;
    public static final int notification_main_column = 2131297146;
    public static final int notification_main_column_container = 2131297147;
    /**
     * off (2131297148) and on (2131297149) are distinct values, as are checked and unchecked, so
     * code comparing against one of a pair must name the exact constant it means.
     */
    public static final int off = 2131297148;
    public static final int on = 2131297149;
    public static final int onboarding_fragment_root = 2131297150;
    public static final int outline = 2131297153;
    public static final int page_container = 2131297156;
    public static final int page_indicator = 2131297157;
    public static final int parallax = 2131297158;
    public static final int parentPanel = 2131297160;
    public static final int parent_matrix = 2131297162;
    public static final int paused = 2131297166;
    public static final int pb_loading_bar = 2131297167;
    public static final int photo_ratio_list = 2131297172;
    public static final int photo_resolution_list = 2131297173;
    public static final int picker = 2131297174;
    public static final int pin = 2131297176;
    public static final int playback_controls_dock = 2131297177;
    public static final int playback_fragment_background = 2131297178;
    public static final int playback_fragment_root = 2131297179;
    public static final int playback_progress = 2131297180;
    public static final int playing = 2131297181;
    /**
     * progress_circular and progress_horizontal are consecutive, 2131297185 and 2131297186, and
     * radio follows at 2131297188 after a gap of two.
     */
    public static final int progress_circular = 2131297185;
    public static final int progress_horizontal = 2131297186;
    public static final int radio = 2131297188;
    public static final int recycler_view = 2131297193;
    public static final int refresh_layout = 2131297194;
    public static final int right = 2131297204;
    public static final int right_icon = 2131297206;
    public static final int right_side = 2131297207;
    public static final int row_content = 2131297211;
    public static final int row_header = 2131297212;
    public static final int row_header_description = 2131297213;
    public static final int save_non_transition_alpha = 2131297227;
    public static final int scale_frame = 2131297233;
    public static final int screen = 2131297234;
    /**
     * scrollIndicatorDown, scrollIndicatorUp, scrollView, scroll_view and scrollable hold five
     * different values from 2131297236 to 2131297240; scrollView and scroll_view differ only by
     * case and underscore, so swapping one for the other addresses a different view.
     */
    public static final int scrollIndicatorDown = 2131297236;
    public static final int scrollIndicatorUp = 2131297237;
    public static final int scrollView = 2131297238;
    public static final int scroll_view = 2131297239;
    public static final int scrollable = 2131297240;
    /**
     * The search constants from search_badge to search_voice_btn form eleven consecutive values,
     * 2131297241 through 2131297251.
     */
    public static final int search_badge = 2131297241;
    public static final int search_bar = 2131297242;
    public static final int search_button = 2131297243;
    public static final int search_close_btn = 2131297244;
    public static final int search_edit_frame = 2131297245;
    public static final int search_go_btn = 2131297246;
    public static final int search_mag_icon = 2131297247;
    public static final int search_orb = 2131297248;
    public static final int search_plate = 2131297249;
    public static final int search_src_text = 2131297250;
    public static final int search_voice_btn = 2131297251;
    public static final int secondary_controls_dock = 2131297252;
    public static final int seekbar = 2131297253;
    public static final int seekbar_value = 2131297254;
    public static final int select_dialog_listview = 2131297255;
    public static final int selected = 2131297256;
    public static final int separate_time = 2131297258;
    public static final int separator = 2131297259;
    public static final int shortcut = 2131297280;
    public static final int snackbar_action = 2131297288;
    public static final int snackbar_text = 2131297289;
    public static final int spacer = 2131297293;
    public static final int special_effects_controller_view_tag = 2131297294;
    public static final int spinner = 2131297295;
    public static final int split_action_bar = 2131297297;
    public static final int src_atop = 2131297301;
    public static final int src_in = 2131297302;
    public static final int src_over = 2131297303;
    public static final int start = 2131297305;
    public static final int status_bar_latest_event_content = 2131297316;
    public static final int stretch = 2131297321;
    public static final int submenuarrow = 2131297323;
    public static final int submit_area = 2131297324;
    public static final int switchWidget = 2131297326;
    public static final int tabMode = 2131297327;
    /**
     * The tag_ constants run from 2131297328 to 2131297341 but skip 2131297332 between
     * tag_accessibility_pane_title and tag_on_apply_window_listener, so this group is thirteen
     * values, not fourteen.
     */
    public static final int tag_accessibility_actions = 2131297328;
    public static final int tag_accessibility_clickable_spans = 2131297329;
    public static final int tag_accessibility_heading = 2131297330;
    public static final int tag_accessibility_pane_title = 2131297331;
    public static final int tag_on_apply_window_listener = 2131297333;
    public static final int tag_on_receive_content_listener = 2131297334;
    public static final int tag_on_receive_content_mime_types = 2131297335;
    public static final int tag_screen_reader_focusable = 2131297336;
    public static final int tag_state_description = 2131297337;
    public static final int tag_transition_group = 2131297338;
    public static final int tag_unhandled_key_event_manager = 2131297339;
    public static final int tag_unhandled_key_listeners = 2131297340;
    public static final int tag_window_insets_animation_callback = 2131297341;
    /**
     * text (2131297350) and text2 (2131297351) are adjacent, but textSpacerNoButtons starts at
     * 2131297353, skipping one value.
     */
    public static final int text = 2131297350;
    public static final int text2 = 2131297351;
    public static final int textSpacerNoButtons = 2131297353;
    public static final int textSpacerNoTitle = 2131297354;
    public static final int textinput_counter = 2131297360;
    public static final int textinput_error = 2131297361;
    public static final int textinput_helper_text = 2131297362;
    public static final int thumbs_row = 2131297366;
    public static final int time = 2131297367;
    public static final int title = 2131297370;
    public static final int titleDividerNoCustom = 2131297371;
    public static final int title_badge = 2131297372;
    public static final int title_orb = 2131297373;
    public static final int title_template = 2131297374;
    public static final int title_text = 2131297375;
    public static final int top = 2131297380;
    public static final int topPanel = 2131297381;
    public static final int total_time = 2131297383;
    public static final int touch_outside = 2131297384;
    /**
     * transitionPosition (2131297389) and transition_position (2131297394) are two separate
     * identifiers five apart; code reading one will not see data stored under the other.
     */
    public static final int transitionPosition = 2131297389;
    public static final int transition_current_scene = 2131297392;
    public static final int transition_layout_save = 2131297393;
    public static final int transition_position = 2131297394;
    public static final int transition_scene_layoutid_cache = 2131297395;
    public static final int transition_transform = 2131297396;
    public static final int transport_row = 2131297397;
    public static final int tti_title_back = 2131297399;
    public static final int tti_title_menu = 2131297400;
    public static final int tti_title_text = 2131297401;
    public static final int ttl_title_container = 2131297402;
    /**
     * The tv_ constants are scattered, 2131297413, 2131297414, 2131297428, 2131297430 and
     * 2131297434, so the gaps between them vary from one to fourteen.
     */
    public static final int tv_confirm_message = 2131297413;
    public static final int tv_confirm_title = 2131297414;
    public static final int tv_error_message = 2131297428;
    public static final int tv_loading_message = 2131297430;
    public static final int tv_message = 2131297434;
    /**
     * After tv_message (2131297434) the next value is unchecked at 2131297486, a step of 52, the
     * second widest gap in the listing.
     */
    public static final int unchecked = 2131297486;
    public static final int uniform = 2131297487;
    public static final int unlabeled = 2131297488;
    public static final int up = 2131297489;
    public static final int video_surface = 2131297492;
    public static final int video_surface_container = 2131297493;
    /**
     * The view_ names run from 2131297496 to 2131297547 with scattered gaps; for example
     * view_count is 2131297511 and view_date_picker 2131297512, but view_icon jumps to 2131297516.
     */
    public static final int view_animated_image = 2131297496;
    public static final int view_animated_pager = 2131297497;
    public static final int view_camera = 2131297500;
    public static final int view_cancel = 2131297501;
    public static final int view_capture_container = 2131297502;
    public static final int view_captured_check = 2131297503;
    public static final int view_check = 2131297504;
    public static final int view_check_all = 2131297505;
    public static final int view_check_container = 2131297506;
    public static final int view_check_stub = 2131297507;
    public static final int view_close = 2131297508;
    public static final int view_complete = 2131297509;
    public static final int view_count = 2131297511;
    public static final int view_date_picker = 2131297512;
    public static final int view_icon = 2131297516;
    public static final int view_last_modified = 2131297517;
    public static final int view_loading_bar = 2131297519;
    public static final int view_message = 2131297521;
    public static final int view_message_text = 2131297522;
    public static final int view_name = 2131297525;
    public static final int view_offset_helper = 2131297526;
    public static final int view_page_title_back = 2131297527;
    public static final int view_page_title_cancel = 2131297528;
    public static final int view_page_title_edit = 2131297529;
    public static final int view_prompt_text = 2131297530;
    public static final int view_result_cancel = 2131297531;
    public static final int view_result_confirm = 2131297532;
    public static final int view_root = 2131297533;
    public static final int view_scroll_top = 2131297534;
    public static final int view_settings = 2131297535;
    public static final int view_size = 2131297536;
    public static final int view_text_container = 2131297537;
    public static final int view_time_picker = 2131297538;
    public static final int view_title = 2131297540;
    /**
     * These three view_tree constants are consecutive, 2131297544 to 2131297546, and view_type
     * follows directly at 2131297547.
     */
    public static final int view_tree_lifecycle_owner = 2131297544;
    public static final int view_tree_saved_state_registry_owner = 2131297545;
    public static final int view_tree_view_model_store_owner = 2131297546;
    public static final int view_type = 2131297547;
    public static final int visible = 2131297558;
    public static final int visible_removing_fragment_view_tag = 2131297559;
    public static final int week_container = 2131297561;
    public static final int week_view = 2131297562;
    public static final int wrap_content = 2131297566;
    public static final int year_container = 2131297567;
    /**
     * year_picker holds the largest value in the class, 2131297568; with
     * accessibility_action_clickable_span at 2131296276 the whole span is 1292, far more than the
     * number of constants, which confirms the listing is sparse.
     */
    public static final int year_picker = 2131297568;

    /**
     * A private constructor means no instance can be made from outside, and with no instance
     * methods or fields, an instance would carry nothing anyway; all access goes through the
     * static fields.
     */
    private R$id() {
    }
}

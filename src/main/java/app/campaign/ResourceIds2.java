/*
 * Holds named int constants, grouped by name prefix, that other code reads as static fields; the
 * class has no methods or instance state. Most constants get their value where they are declared.
 * Twelve are declared blank and receive their values in the static initializer below. Both kinds
 * hold the same sort of number, but Java treats them differently, which matters when a value
 * changes or is used in a switch.
 */
package app.campaign;

public final class ResourceIds2 {
    /**
     * Blank final, so its value comes from the static initializer and it is not a compile-time
     * constant. Each read is a real field access that first triggers this class's initialization,
     * and the field cannot serve as a switch case label.
     */
    public static final int ub_usabilla_logo;

    /**
     * Initialized with a constant expression, so it is a compile-time constant. javac copies the
     * number into every class that reads it, and those classes keep the old number until they are
     * recompiled after a change here.
     */
    public static final int ub_dialog_playStore_title =2131820733;
    public static final int ub_dialog_playStore_message =2131820730;
    /**
     * Declared blank like the other ub_button_*_default fields. The static initializer must assign
     * it exactly once, or the class does not compile.
     */
    public static final int ub_button_playStore_default;
    public static final int ub_dialog_playStore_positive =2131820732;
    public static final int ub_button_close_default;
    public static final int ub_dialog_playStore_negative =2131820731;
    public static final int ub_button_continue_default;
    public static final int ub_button_submit_default;
    public static final int ub_playStore_prefix;

    public static final int status_bar_notification_info_overflow =2131820719;

    public static final int search_menu_title =2131820717;
    public static final int ub_take_picture =2131820759;

    public static final int ub_screenshot_preview =2131820757;

    public static final int abc_activitychooserview_choose_application =2131820549;
    public static final int abc_searchview_description_voice =2131820567;
    public static final int abc_toolbar_collapse_description =2131820570;
    public static final int abc_menu_alt_shortcut_label =2131820552;
    public static final int abc_search_hint =2131820562;
    public static final int abc_menu_function_shortcut_label =2131820556;
    public static final int abc_action_mode_done =2131820547;
    public static final int abc_activity_chooser_view_see_all =2131820548;
    public static final int abc_shareactionprovider_share_with =2131820568;
    public static final int abc_menu_meta_shortcut_label =2131820557;
    public static final int abc_searchview_description_clear =2131820563;
    public static final int abc_capital_on =2131820551;
    public static final int abc_action_bar_home_description =2131820544;
    public static final int abc_shareactionprovider_share_with_application =2131820569;
    public static final int abc_menu_ctrl_shortcut_label =2131820553;
    public static final int abc_capital_off =2131820550;
    public static final int abc_action_bar_up_description =2131820545;
    public static final int abc_prepend_shortcut_label =2131820561;
    public static final int abc_menu_shift_shortcut_label =2131820558;
    public static final int abc_searchview_description_search =2131820565;
    public static final int abc_searchview_description_submit =2131820566;
    public static final int abc_menu_space_shortcut_label =2131820559;
    public static final int abc_searchview_description_query =2131820564;
    public static final int abc_menu_sym_shortcut_label =2131820560;
    public static final int abc_menu_delete_shortcut_label =2131820554;
    public static final int abc_action_menu_overflow_description =2131820546;
    public static final int abc_menu_enter_shortcut_label =2131820555;

    public static final int ub_camera_access_allow =2131820727;
    public static final int ub_camera_access_denied =2131820728;
    public static final int ub_camera_access_denied_details =2131820729;

    public static final int ub_element_mood_dislike =2131820735;
    public static final int ub_element_mood_five_star =2131820736;
    public static final int ub_element_mood_four_star =2131820737;
    public static final int ub_element_mood_hate =2131820738;
    public static final int ub_element_mood_like =2131820739;
    public static final int ub_element_mood_love =2131820740;
    public static final int ub_element_mood_neutral =2131820741;
    public static final int ub_element_mood_one_star =2131820742;
    public static final int ub_element_mood_select_rating;
    public static final int ub_element_mood_three_star =2131820744;
    public static final int ub_element_mood_two_star =2131820745;
    public static final int ub_element_required;
    public static final int ub_element_screenshot_delete =2131820747;
    public static final int ub_element_screenshot_edit =2131820748;
    public static final int ub_element_screenshot_message =2131820749;
    public static final int ub_element_screenshot_title;
    public static final int ub_element_slider_select_rating;
    public static final int ub_field_error;
    public static final int ub_sdk_permission_disabled_label =2131820758;

    public static final int ub_edit_title;
    static {
        // Assigns each of the twelve blank finals declared above, once each. Across the whole
        // class, no two fields share a value.
        ub_edit_title =2131820734;
        ub_button_close_default =2131820723;
        ub_button_continue_default =2131820724;
        ub_button_playStore_default =2131820725;
        ub_button_submit_default =2131820726;
        ub_element_mood_select_rating =2131820743;
        ub_element_required =2131820746;
        ub_element_screenshot_title =2131820750;
        ub_element_slider_select_rating =2131820751;
        ub_field_error =2131820752;
        ub_playStore_prefix =2131820756;
        ub_usabilla_logo =2131820760;
    }

    /**
     * These three come after the static block but are compile-time constants, so their position
     * relative to it has no effect on when they hold their values.
     */
    public static final int ub_menu_add =2131820753;
    public static final int ub_menu_done =2131820754;
    public static final int ub_menu_undo =2131820755;

}

package com.ralredor.newlive;

public final class R
{

    public static final class anim
    {

        public static final int abc_fade_in = 0x7f010000;
        public static final int abc_fade_out = 0x7f010001;
        public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
        public static final int abc_popup_enter = 0x7f010003;
        public static final int abc_popup_exit = 0x7f010004;
        public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
        public static final int abc_slide_in_bottom = 0x7f010006;
        public static final int abc_slide_in_top = 0x7f010007;
        public static final int abc_slide_out_bottom = 0x7f010008;
        public static final int abc_slide_out_top = 0x7f010009;
        public static final int abc_tooltip_enter = 0x7f01000a;
        public static final int abc_tooltip_exit = 0x7f01000b;
        public static final int arrow_translation = 0x7f01000c;
        public static final int bottom_in = 0x7f01000d;
        public static final int bottom_out = 0x7f01000e;
        public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01000f;
        public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010010;
        public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010011;
        public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010012;
        public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010013;
        public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010014;
        public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010015;
        public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010016;
        public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010017;
        public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010018;
        public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010019;
        public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001a;
        public static final int cash_bottom_in = 0x7f01001b;
        public static final int cash_top_out = 0x7f01001c;
        public static final int family_scale = 0x7f01001d;
        public static final int host_cycle = 0x7f01001e;
        public static final int host_shake = 0x7f01001f;
        public static final int host_shake_y = 0x7f010020;
        public static final int lb_decelerator_2 = 0x7f010021;
        public static final int lb_decelerator_4 = 0x7f010022;
        public static final int left_in = 0x7f010023;
        public static final int left_out = 0x7f010024;
        public static final int right_in = 0x7f010025;
        public static final int scan_translation = 0x7f010026;
        public static final int set_album_tip_anim = 0x7f010027;
        public static final int sign_scale = 0x7f010028;
        public static final int sign_tip_scale = 0x7f010029;
        public static final int top_in = 0x7f01002a;

        public anim()
        {
        }
    }

    public static final class animator
    {

        public static final int lb_guidedactions_item_pressed = 0x7f020000;
        public static final int lb_guidedactions_item_unpressed = 0x7f020001;
        public static final int lb_guidedstep_slide_down = 0x7f020002;
        public static final int lb_guidedstep_slide_up = 0x7f020003;
        public static final int lb_onboarding_description_enter = 0x7f020004;
        public static final int lb_onboarding_logo_enter = 0x7f020005;
        public static final int lb_onboarding_logo_exit = 0x7f020006;
        public static final int lb_onboarding_page_indicator_enter = 0x7f020007;
        public static final int lb_onboarding_page_indicator_fade_in = 0x7f020008;
        public static final int lb_onboarding_page_indicator_fade_out = 0x7f020009;
        public static final int lb_onboarding_start_button_fade_in = 0x7f02000a;
        public static final int lb_onboarding_start_button_fade_out = 0x7f02000b;
        public static final int lb_onboarding_title_enter = 0x7f02000c;
        public static final int lb_playback_bg_fade_in = 0x7f02000d;
        public static final int lb_playback_bg_fade_out = 0x7f02000e;
        public static final int lb_playback_controls_fade_in = 0x7f02000f;
        public static final int lb_playback_controls_fade_out = 0x7f020010;
        public static final int lb_playback_description_fade_in = 0x7f020011;
        public static final int lb_playback_description_fade_out = 0x7f020012;
        public static final int lb_playback_rows_fade_in = 0x7f020013;
        public static final int lb_playback_rows_fade_out = 0x7f020014;

        public animator()
        {
        }
    }

    public static final class array
    {

        public static final int cancel_account_reason = 0x7f030000;
        public static final int child_time_list = 0x7f030001;
        public static final int main_menu_list_ic_normal = 0x7f030002;
        public static final int main_menu_list_ic_selected = 0x7f030003;
        public static final int main_menu_list_id = 0x7f030004;
        public static final int main_menu_list_text = 0x7f030005;
        public static final int playbill_vip = 0x7f030006;
        public static final int setting_decoder = 0x7f030007;
        public static final int setting_display = 0x7f030008;
        public static final int setting_favorite = 0x7f030009;
        public static final int setting_favorite_barage = 0x7f03000a;
        public static final int setting_favorite_have_clock = 0x7f03000b;
        public static final int setting_nums = 0x7f03000c;
        public static final int setting_options_switcher = 0x7f03000d;
        public static final int setting_playCollection = 0x7f03000e;
        public static final int setting_playhis = 0x7f03000f;
        public static final int setting_switch = 0x7f030010;
        public static final int setting_user_feedback = 0x7f030011;
        public static final int sound_key = 0x7f030012;
        public static final int sound_priority = 0x7f030013;
        public static final int sound_show_time = 0x7f030014;
        public static final int voice_list_btn = 0x7f030015;
        public static final int voice_list_btn_linked = 0x7f030016;
        public static final int voice_list_content = 0x7f030017;
        public static final int voice_list_ic = 0x7f030018;
        public static final int voice_list_name = 0x7f030019;
        public static final int voice_list_subtitle = 0x7f03001a;
        public static final int voice_list_type = 0x7f03001b;

        public array()
        {
        }
    }

    public static final class bool
    {

        public static final int abc_action_bar_embed_tabs = 0x7f050000;
        public static final int abc_allow_stacked_button_bar = 0x7f050001;
        public static final int abc_config_actionMenuItemAllCaps = 0x7f050002;

        public bool()
        {
        }
    }


    public R()
    {
    }
}

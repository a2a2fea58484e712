package com.zennorel.common;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130968622;
        public static final int coordinatorLayoutStyle = 2130968738;
        public static final int font = 2130968799;
        public static final int fontProviderAuthority = 2130968801;
        public static final int fontProviderCerts = 2130968802;
        public static final int fontProviderFetchStrategy = 2130968803;
        public static final int fontProviderFetchTimeout = 2130968804;
        public static final int fontProviderPackage = 2130968805;
        public static final int fontProviderQuery = 2130968806;
        public static final int fontStyle = 2130968807;
        public static final int fontWeight = 2130968808;
        public static final int keylines = 2130968841;
        public static final int layout_anchor = 2130968912;
        public static final int layout_anchorGravity = 2130968913;
        public static final int layout_behavior = 2130968915;
        public static final int layout_dodgeInsetEdges = 2130968959;
        public static final int layout_insetEdge = 2130968968;
        public static final int layout_keyline = 2130968969;
        public static final int statusBarBackground = 2130969130;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099933;
        public static final int notification_icon_bg_color = 2131099934;
        public static final int notification_material_background_media_default_color = 2131099935;
        public static final int primary_text_default_material_dark = 2131099951;
        public static final int ripple_material_light = 2131099984;
        public static final int secondary_text_default_material_dark = 2131099994;
        public static final int secondary_text_default_material_light = 2131099995;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165260;
        public static final int compat_button_inset_vertical_material = 2131165261;
        public static final int compat_button_padding_horizontal_material = 2131165262;
        public static final int compat_button_padding_vertical_material = 2131165263;
        public static final int compat_control_corner_material = 2131165264;
        public static final int notification_action_icon_size = 2131165375;
        public static final int notification_action_text_size = 2131165376;
        public static final int notification_big_circle_margin = 2131165377;
        public static final int notification_content_margin_start = 2131165378;
        public static final int notification_large_icon_height = 2131165379;
        public static final int notification_large_icon_width = 2131165380;
        public static final int notification_main_column_padding_top = 2131165381;
        public static final int notification_media_narrow_margin = 2131165382;
        public static final int notification_right_icon_size = 2131165383;
        public static final int notification_right_side_padding_top = 2131165384;
        public static final int notification_small_icon_background_padding = 2131165385;
        public static final int notification_small_icon_size_as_large = 2131165386;
        public static final int notification_subtext_size = 2131165387;
        public static final int notification_top_pad = 2131165388;
        public static final int notification_top_pad_large_text = 2131165389;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231611;
        public static final int notification_bg = 2131231612;
        public static final int notification_bg_low = 2131231613;
        public static final int notification_bg_low_normal = 2131231614;
        public static final int notification_bg_low_pressed = 2131231615;
        public static final int notification_bg_normal = 2131231616;
        public static final int notification_bg_normal_pressed = 2131231617;
        public static final int notification_icon_background = 2131231618;
        public static final int notification_template_icon_bg = 2131231619;
        public static final int notification_template_icon_low_bg = 2131231620;
        public static final int notification_tile_bg = 2131231621;
        public static final int notify_panel_notification_icon_bg = 2131231626;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296262;
        public static final int action_container = 2131296270;
        public static final int action_divider = 2131296272;
        public static final int action_image = 2131296273;
        public static final int action_text = 2131296279;
        public static final int actions = 2131296280;
        public static final int async = 2131296331;
        public static final int blocking = 2131296345;
        public static final int bottom = 2131296347;
        public static final int cancel_action = 2131296358;
        public static final int chronometer = 2131296382;
        public static final int end = 2131296434;
        public static final int end_padder = 2131296435;
        public static final int forever = 2131296477;
        public static final int icon = 2131296492;
        public static final int icon_group = 2131296493;
        public static final int info = 2131296527;
        public static final int italic = 2131296532;
        public static final int left = 2131297331;
        public static final int line1 = 2131297337;
        public static final int line3 = 2131297338;
        public static final int media_actions = 2131297402;
        public static final int none = 2131297428;
        public static final int normal = 2131297429;
        public static final int notification_background = 2131297433;
        public static final int notification_main_column = 2131297436;
        public static final int notification_main_column_container = 2131297437;
        public static final int right = 2131297479;
        public static final int right_icon = 2131297480;
        public static final int right_side = 2131297482;
        public static final int start = 2131297594;
        public static final int status_bar_latest_event_content = 2131297595;
        public static final int tag_transition_group = 2131297604;
        public static final int text = 2131297607;
        public static final int text2 = 2131297608;
        public static final int time = 2131297618;
        public static final int title = 2131297622;
        public static final int top = 2131297632;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361803;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427749;
        public static final int notification_action_tombstone = 2131427750;
        public static final int notification_media_action = 2131427751;
        public static final int notification_media_cancel_action = 2131427752;
        public static final int notification_template_big_media = 2131427753;
        public static final int notification_template_big_media_custom = 2131427754;
        public static final int notification_template_big_media_narrow = 2131427755;
        public static final int notification_template_big_media_narrow_custom = 2131427756;
        public static final int notification_template_custom_big = 2131427757;
        public static final int notification_template_icon_group = 2131427758;
        public static final int notification_template_lines_media = 2131427759;
        public static final int notification_template_media = 2131427760;
        public static final int notification_template_media_custom = 2131427761;
        public static final int notification_template_part_chronometer = 2131427762;
        public static final int notification_template_part_time = 2131427763;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131624570;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689734;
        public static final int TextAppearance_Compat_Notification_Info = 2131689735;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689736;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689737;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689738;
        public static final int TextAppearance_Compat_Notification_Media = 2131689739;
        public static final int TextAppearance_Compat_Notification_Time = 2131689740;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689741;
        public static final int TextAppearance_Compat_Notification_Title = 2131689742;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689743;
        public static final int Widget_Compat_NotificationActionContainer = 2131689866;
        public static final int Widget_Compat_NotificationActionText = 2131689867;
        public static final int Widget_Support_CoordinatorLayout = 2131689879;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ColorStateListItem = {16843173, 16843551, 2130968622};

        private styleable() {
        }

        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] CoordinatorLayout = {2130968841, 2130969130};

        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130968912, 2130968913, 2130968915, 2130968959, 2130968968, 2130968969};

        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int[] FontFamily = {2130968801, 2130968802, 2130968803, 2130968804, 2130968805, 2130968806};

        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968799, 2130968807, 2130968808};

        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}

/*
 * Holds integer resource ids grouped by kind in constant-only nested classes, plus styleable
 * arrays of attribute ids with index constants that give each attribute's position in its array.
 * Nothing runs here: callers read the constants, and each index constant is meaningful only
 * against the array declared just before it. For example, CoordinatorLayout_layout_behavior = 3
 * picks ATTRS_2[3], which is 0x7f040420, the value of Attr.layout_behavior.
 */
package com.heytap.msp.sdk.test;

public final class ResourceIds {
  /**
   * No instances are made because every member is static, and each nested class repeats this
   * private constructor.
   */
  private ResourceIds() {
  }

  /**
   * Every id in Attr shares the upper bits 0x7f04, and several reappear as entries of the
   * Styleable arrays, so changing one here without its matching array entry breaks that pairing.
   */
  public static final class Attr {
    /**
     * These are compile-time int constants, so other classes inline the value when they are
     * compiled, and a changed id reaches them only after they are recompiled.
     */
    public static final int attr_7f040031 = 0x7f040031;
    public static final int attr_7f04041b = 0x7f04041b;
    public static final int keylines = 0x7f04041d;
    public static final int layout_anchor = 0x7f04041e;
    public static final int layout_anchorGravity = 0x7f04041f;
    public static final int layout_behavior = 0x7f040420;
    public static final int layout_dodgeInsetEdges = 0x7f040421;
    public static final int layout_insetEdge = 0x7f040422;
    public static final int statusBarBackground = 0x7f040424;
    public static final int tabMode = 0x7f040425;
    /**
     * attr_7f040426 sits at ATTRS_3[8], matching CoordinatorLayout_Layout_attr_7f040426 = 8.
     */
    public static final int attr_7f040426 = 0x7f040426;
    /**
     * attr_7f040722 is ATTRS_3[9], the last slot, matching index 9.
     */
    public static final int attr_7f040722 = 0x7f040722;

    private Attr() {
    }
  }

  /**
   * Bool ids all start with 0x7f06, and the jump from 0x7f06001c to 0x7f060578 shows that ids are
   * not consecutive, so none can be derived from its neighbour.
   */
  public static final class Bool {
    public static final int abc_action_bar_embed_tabs = 0x7f06001b;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 0x7f06001c;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f060578;
    public static final int abc_config_closeDialogWhenTouchOutside = 0x7f060579;

    private Bool() {
    }
  }

  /**
   * All Dimen ids start with 0x7f07: the first seven run from 0x7f07008d to 0x7f070093, and the
   * rest run without gaps from 0x7f07059a to 0x7f0705a8.
   */
  public static final class Dimen {
    public static final int design_appbar_elevation = 0x7f07008d;
    public static final int design_fab_border_width = 0x7f07008e;
    public static final int design_fab_image_size = 0x7f07008f;
    public static final int design_fab_size_mini = 0x7f070090;
    public static final int design_fab_size_normal = 0x7f070091;
    public static final int design_fab_translation_z_hovered_focused = 0x7f070092;
    public static final int design_fab_translation_z_pressed = 0x7f070093;
    public static final int mtrl_toolbar_shadow_height = 0x7f07059a;
    public static final int notification_action_icon_size = 0x7f07059b;
    public static final int notification_action_text_size = 0x7f07059c;
    public static final int notification_big_circle_margin = 0x7f07059d;
    public static final int notification_content_margin_start = 0x7f07059e;
    public static final int notification_large_icon_height = 0x7f07059f;
    public static final int notification_large_icon_width = 0x7f0705a0;
    public static final int notification_main_column_padding_top = 0x7f0705a1;
    public static final int notification_media_narrow_margin = 0x7f0705a2;
    public static final int notification_right_icon_size = 0x7f0705a3;
    public static final int notification_right_side_padding_top = 0x7f0705a4;
    public static final int notification_small_icon_background_padding = 0x7f0705a5;
    public static final int notification_small_icon_size_as_large = 0x7f0705a6;
    public static final int notification_subtext_size = 0x7f0705a7;
    public static final int notification_top_pad = 0x7f0705a8;

    private Dimen() {
    }
  }

  /**
   * Drawable2 ids run without gaps from 0x7f08033d to 0x7f080348, twelve entries.
   */
  public static final class Drawable2 {
    public static final int notification_action_background = 0x7f08033d;
    public static final int notification_bg = 0x7f08033e;
    public static final int notification_bg_low = 0x7f08033f;
    public static final int notification_bg_low_normal = 0x7f080340;
    public static final int notification_bg_low_pressed = 0x7f080341;
    public static final int notification_bg_normal = 0x7f080342;
    public static final int notification_bg_normal_pressed = 0x7f080343;
    public static final int notification_icon_background = 0x7f080344;
    public static final int notification_template_icon_bg = 0x7f080345;
    public static final int notification_template_icon_low_bg = 0x7f080346;
    public static final int notification_tile_bg = 0x7f080347;
    public static final int notify_panel_notification_icon_bg = 0x7f080348;

    private Drawable2() {
    }
  }

  /**
   * Id values start with 0x7f09 and rise with each line. They are consecutive from again at
   * 0x7f090010 through top at 0x7f09002f, then gaps open, as from 0x7f090030 to 0x7f090039.
   */
  public static final class Id {
    public static final int again = 0x7f090010;
    public static final int back = 0x7f090011;
    public static final int bottom = 0x7f090012;
    public static final int bottom_end = 0x7f090013;
    public static final int bottom_start = 0x7f090014;
    public static final int coordinator_root = 0x7f090015;
    public static final int dff = 0x7f090016;
    public static final int fixed = 0x7f090017;
    public static final int forever = 0x7f090018;
    public static final int icon_group = 0x7f090019;
    /**
     * The four item_touch_helper_previous_elevation entries are distinct ids, 0x7f09001a to
     * 0x7f09001d, not aliases of one value.
     */
    public static final int item_touch_helper_previous_elevation = 0x7f09001a;
    public static final int item_touch_helper_previous_elevation2 = 0x7f09001b;
    public static final int item_touch_helper_previous_elevation3 = 0x7f09001c;
    public static final int item_touch_helper_previous_elevation4 = 0x7f09001d;
    public static final int left = 0x7f09001e;
    public static final int line1 = 0x7f09001f;
    public static final int line3 = 0x7f090020;
    public static final int none = 0x7f090021;
    public static final int normal = 0x7f090022;
    public static final int parent = 0x7f090023;
    public static final int parent_matrix = 0x7f090024;
    public static final int right = 0x7f090025;
    public static final int rtl = 0x7f090026;
    public static final int scrollable = 0x7f090027;
    public static final int selected_view = 0x7f090028;
    public static final int start = 0x7f090029;
    public static final int tag_transition_group = 0x7f09002a;
    public static final int tag_unhandled_key_event_manager = 0x7f09002b;
    public static final int tag_unhandled_key_listeners = 0x7f09002c;
    public static final int text = 0x7f09002d;
    public static final int text2 = 0x7f09002e;
    public static final int top = 0x7f09002f;
    public static final int transition_current_scene = 0x7f090030;
    public static final int transition_layout_save = 0x7f090039;
    public static final int transition_position = 0x7f09003b;
    public static final int transition_scene_layoutid_cache = 0x7f09003c;
    public static final int transition_transform = 0x7f090042;
    /**
     * From here on, each name spells its own hex value, so a reader can see the id without a
     * lookup.
     */
    public static final int id_7f090043 = 0x7f090043;
    public static final int id_7f09005c = 0x7f09005c;
    public static final int id_7f090068 = 0x7f090068;
    public static final int id_7f09008d = 0x7f09008d;
    public static final int id_7f0900dd = 0x7f0900dd;
    public static final int id_7f090118 = 0x7f090118;
    public static final int id_7f090151 = 0x7f090151;
    public static final int id_7f090153 = 0x7f090153;
    public static final int id_7f09015d = 0x7f09015d;
    public static final int id_7f090163 = 0x7f090163;
    public static final int id_7f090185 = 0x7f090185;
    public static final int id_7f090186 = 0x7f090186;
    public static final int id_7f0901e3 = 0x7f0901e3;
    public static final int id_7f0901e5 = 0x7f0901e5;
    public static final int id_7f0901e6 = 0x7f0901e6;
    public static final int id_7f0901e7 = 0x7f0901e7;
    public static final int id_7f090229 = 0x7f090229;
    public static final int id_7f09022a = 0x7f09022a;
    public static final int id_7f09028d = 0x7f09028d;
    public static final int id_7f09028e = 0x7f09028e;
    public static final int id_7f09028f = 0x7f09028f;
    public static final int id_7f090290 = 0x7f090290;
    public static final int id_7f090294 = 0x7f090294;
    public static final int id_7f090296 = 0x7f090296;
    public static final int id_7f090297 = 0x7f090297;
    public static final int id_7f090298 = 0x7f090298;
    public static final int id_7f09029f = 0x7f09029f;
    public static final int id_7f0902a0 = 0x7f0902a0;
    public static final int id_7f0902b1 = 0x7f0902b1;
    public static final int id_7f0902b4 = 0x7f0902b4;

    private Id() {
    }
  }

  public static final class IntegerRes {
    public static final int app_bar_elevation_anim_duration = 0x7f0a0057;

    private IntegerRes() {
    }
  }

  /**
   * After the lone 0x7f0c008e, Layout ids run without gaps from 0x7f0c00ed to 0x7f0c00f2, and
   * layout_7f0c00f2 names its own value.
   */
  public static final class Layout {
    public static final int design_layout_snackbar_include = 0x7f0c008e;
    public static final int notification_action_tombstone = 0x7f0c00ed;
    public static final int notification_template_custom_big = 0x7f0c00ee;
    public static final int notification_template_media_custom = 0x7f0c00ef;
    public static final int notification_template_part_chronometer = 0x7f0c00f0;
    public static final int notification_template_part_time = 0x7f0c00f1;
    public static final int layout_7f0c00f2 = 0x7f0c00f2;

    private Layout() {
    }
  }

  public static final class Mipmap {
    public static final int ic_launcher = 0x7f11011b;

    private Mipmap() {
    }
  }

  /**
   * Str values rise line by line, so the order test, test2, test3, test4, test1, test5 follows the
   * ids and not the digits in the names; test1 is 0x7f1204d3, after test4 at 0x7f1202dc.
   */
  public static final class Str {
    public static final int status_bar_notification_info_overflow = 0x7f1202d8;
    public static final int test = 0x7f1202d9;
    public static final int test2 = 0x7f1202da;
    public static final int test3 = 0x7f1202db;
    public static final int test4 = 0x7f1202dc;
    public static final int test1 = 0x7f1204d3;
    public static final int test5 = 0x7f1204d4;

    private Str() {
    }
  }

  /**
   * Each int[] here is followed by index constants whose values are positions in that array. Every
   * array is in ascending order, so inserting an id anywhere but the end shifts the later
   * positions, and each later index constant must then be raised by one.
   */
  public static final class Styleable {
    /**
     * ATTRS_1 has five entries and the ActionBar indices cover 0 to 4; ATTRS_1[3] is 0x7f040031,
     * the same value as Attr.attr_7f040031.
     */
    public static final int[] ATTRS_1 = {0x010101a5, 0x0101031f, 0x01010647, 0x7f040031, 0x7f0404b2};
    public static final int ActionBar_background = 0x00000000;
    public static final int ActionBar_backgroundSplit = 0x00000001;
    public static final int ActionBar_height = 0x00000002;
    public static final int ActionBar_title = 0x00000003;
    public static final int ActionBar_subtitle = 0x00000004;
    /**
     * ATTRS_2 has seven entries, indices 0 to 6. The first six equal Attr.keylines through
     * Attr.layout_insetEdge in order, while the last, 0x7f040423, has no Attr constant in this
     * file.
     */
    public static final int[] ATTRS_2 = {0x7f04041d, 0x7f04041e, 0x7f04041f, 0x7f040420, 0x7f040421, 0x7f040422, 0x7f040423};
    public static final int CoordinatorLayout_keylines = 0x00000000;
    public static final int CoordinatorLayout_layout_anchor = 0x00000001;
    public static final int CoordinatorLayout_layout_anchorGravity = 0x00000002;
    public static final int CoordinatorLayout_layout_behavior = 0x00000003;
    public static final int CoordinatorLayout_layout_dodgeInsetEdges = 0x00000004;
    public static final int CoordinatorLayout_layout_insetEdge = 0x00000005;
    /**
     * CoordinatorLayout_layout_keyline = 6 therefore reads 0x7f040423.
     */
    public static final int CoordinatorLayout_layout_keyline = 0x00000006;
    /**
     * ATTRS_3 has ten entries, indices 0 to 9; positions 5 to 9 hold the Attr values
     * attr_7f04041b, statusBarBackground, tabMode, attr_7f040426 and attr_7f040722.
     */
    public static final int[] ATTRS_3 = {0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f04041b, 0x7f040424, 0x7f040425, 0x7f040426, 0x7f040722};
    /**
     * These indices are read against ATTRS_3, not ATTRS_2, so the same suffix gives different
     * positions in the two groups: layout_behavior is 3 under CoordinatorLayout_ but 0 here.
     */
    public static final int CoordinatorLayout_Layout_layout_behavior = 0x00000000;
    public static final int CoordinatorLayout_Layout_layout_anchor = 0x00000001;
    public static final int CoordinatorLayout_Layout_layout_keyline = 0x00000002;
    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 0x00000003;
    public static final int CoordinatorLayout_Layout_layout_insetEdge = 0x00000004;
    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 0x00000005;
    public static final int CoordinatorLayout_Layout_statusBarBackground = 0x00000006;
    public static final int CoordinatorLayout_Layout_tabMode = 0x00000007;
    public static final int CoordinatorLayout_Layout_attr_7f040426 = 0x00000008;
    public static final int CoordinatorLayout_Layout_attr_7f040722 = 0x00000009;
    /**
     * ATTRS_4 has twelve entries, indices 0 to 11, and none of them is declared in the Attr class
     * of this file.
     */
    public static final int[] ATTRS_4 = {0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513};
    public static final int FontFamilyFont_android_font = 0x00000000;
    public static final int FontFamilyFont_android_fontWeight = 0x00000001;
    public static final int FontFamilyFont_android_fontStyle = 0x00000002;
    public static final int FontFamilyFont_android_ttcIndex = 0x00000003;
    public static final int FontFamilyFont_android_fontVariationSettings = 0x00000004;
    /**
     * From index 5 on, the names carry the hex value found at that position; index 5 reads
     * 0x010101a4.
     */
    public static final int FontFamilyFont_android_010101a4 = 0x00000005;
    public static final int FontFamilyFont_android_01010201 = 0x00000006;
    public static final int FontFamilyFont_android_0101020b = 0x00000007;
    public static final int FontFamilyFont_android_01010510 = 0x00000008;
    public static final int FontFamilyFont_android_01010511 = 0x00000009;
    /**
     * Indices 10 and 11 read the last two entries, 0x01010512 and 0x01010513.
     */
    public static final int FontFamilyFont_ttcIndex = 0x0000000a;
    public static final int FontFamilyFont_fontVariationSettings = 0x0000000b;
    /**
     * ATTRS_5 shares its first entry, 0x010101a5, with ATTRS_1, so one id can appear in more than
     * one array, and positions count only within each array.
     */
    public static final int[] ATTRS_5 = {0x010101a5, 0x01010514};
    public static final int LinearLayoutCompat_Layout_android_layout_gravity = 0x00000000;
    public static final int LinearLayoutCompat_Layout_android_layout_weight = 0x00000001;

    private Styleable() {
    }
  }
}

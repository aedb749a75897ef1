/*
 * Maps names to Android dimension resource IDs as plain int constants, so a size such as an image
 * height or a text size can be looked up by name through the Resources API. Each ID packs the
 * package byte 0x7f, the dimension type byte 0x0c and a 16-bit entry index. For
 * about_image_height, 0x7f0c002a gives entry 0x002a, which is 42. The class keeps no state, and
 * its values mean something only against the resource table they belong to.
 */
package at.elravo.events.core;

public final class Dimens {
	/**
	 * Declaration order does not follow entry order: height here is 0x2a and width 0x29. Across
	 * the class the entries 0x0000 to 0x002d each appear once, so only the value, not the
	 * position, picks the resource.
	 */
	public static final int about_image_height = 0x7f0c002a;
	public static final int about_image_width = 0x7f0c0029;

	public static final int abc_action_bar_default_height = 0x7f0c0002;

	public static final int abc_action_bar_icon_vertical_padding = 0x7f0c0003;

	public static final int abc_action_bar_progress_bar_size = 0x7f0c000a;

	public static final int abc_action_bar_stacked_max_height = 0x7f0c0009;

	public static final int abc_action_bar_stacked_tab_max_width = 0x7f0c0001;

	public static final int abc_action_bar_subtitle_bottom_margin = 0x7f0c0007;

	public static final int abc_action_bar_subtitle_text_size = 0x7f0c0005;

	public static final int abc_action_bar_subtitle_top_margin = 0x7f0c0006;

	public static final int abc_action_bar_title_text_size = 0x7f0c0004;

	public static final int abc_action_button_min_width = 0x7f0c0008;

	public static final int abc_config_prefDialogWidth = 0x7f0c0000;

	public static final int abc_dropdownitem_icon_width = 0x7f0c0010;

	public static final int abc_dropdownitem_text_padding_left = 0x7f0c000e;

	public static final int abc_dropdownitem_text_padding_right = 0x7f0c000f;

	public static final int abc_panel_menu_list_width = 0x7f0c000b;

	public static final int abc_search_view_preferred_width = 0x7f0c000d;

	public static final int abc_search_view_text_min_width = 0x7f0c000c;

	public static final int contestant_grid_width = 0x7f0c0022;

	/**
	 * Widths and heights are separate entries of the same int type, so passing
	 * contestant_icon_width where the height is meant compiles and silently yields the other size.
	 */
	public static final int contestant_icon_height = 0x7f0c0024;

	public static final int contestant_icon_width = 0x7f0c0023;

	public static final int contestant_image_height = 0x7f0c0021;

	public static final int contestant_image_width = 0x7f0c0020;

	public static final int default_gap = 0x7f0c0011;

	public static final int list_cell_height = 0x7f0c0014;

	public static final int list_header_icon_height = 0x7f0c001a;

	public static final int list_header_icon_width = 0x7f0c0019;

	public static final int list_icon_height = 0x7f0c0016;

	public static final int list_icon_indicator_height = 0x7f0c0018;

	public static final int list_icon_indicator_width = 0x7f0c0017;

	public static final int list_icon_width = 0x7f0c0015;

	public static final int list_tiny_text_width = 0x7f0c0028;

	public static final int match_cell_height = 0x7f0c002b;

	public static final int match_icon_height = 0x7f0c002d;

	public static final int match_icon_width = 0x7f0c002c;

	public static final int padding_mini = 0x7f0c0012;

	public static final int padding_normal = 0x7f0c0013;

	public static final int person_image_height = 0x7f0c0026;

	public static final int person_image_width = 0x7f0c0025;

	public static final int text_large = 0x7f0c001f;

	public static final int text_medium = 0x7f0c001e;

	public static final int text_normal = 0x7f0c001d;

	public static final int text_small = 0x7f0c001c;

	public static final int text_tiny = 0x7f0c001b;

	public static final int timetable_time_width = 0x7f0c0027;
}

/*
 * Names the Android layout resources, the XML view trees that activities and fragments inflate, as
 * int constants so that a layout can be passed by name to calls such as setContentView or
 * LayoutInflater.inflate. Each ID has 0x7f as its package byte and 0x03 as its type byte. The low
 * 16 bits run from 0x0000 for abc_action_bar_decor to 0x004d for
 * support_simple_spinner_dropdown_item, rising by one per constant in declaration order. The class
 * holds only these values.
 */
package at.elravo.events.core;

/**
 * Here entry order equals alphabetical name order. The 24 abc_ layouts take 0x0000 to 0x0017, and
 * activity_about follows at 0x0018, which is 24.
 */
public final class Layouts {

	public static final int abc_action_bar_decor = 0x7f030000;

	public static final int abc_action_bar_decor_include = 0x7f030001;

	public static final int abc_action_bar_decor_overlay = 0x7f030002;

	public static final int abc_action_bar_home = 0x7f030003;

	public static final int abc_action_bar_tab = 0x7f030004;

	public static final int abc_action_bar_tabbar = 0x7f030005;

	public static final int abc_action_bar_title_item = 0x7f030006;

	public static final int abc_action_bar_view_list_nav_layout = 0x7f030007;

	public static final int abc_action_menu_item_layout = 0x7f030008;

	public static final int abc_action_menu_layout = 0x7f030009;

	public static final int abc_action_mode_bar = 0x7f03000a;

	public static final int abc_action_mode_close_item = 0x7f03000b;

	public static final int abc_activity_chooser_view = 0x7f03000c;

	public static final int abc_activity_chooser_view_include = 0x7f03000d;

	public static final int abc_activity_chooser_view_list_item = 0x7f03000e;

	public static final int abc_expanded_menu_layout = 0x7f03000f;

	public static final int abc_list_menu_item_checkbox = 0x7f030010;

	public static final int abc_list_menu_item_icon = 0x7f030011;

	public static final int abc_list_menu_item_layout = 0x7f030012;

	public static final int abc_list_menu_item_radio = 0x7f030013;

	public static final int abc_popup_menu_item_layout = 0x7f030014;

	public static final int abc_screen = 0x7f030015;

	public static final int abc_search_dropdown_item_icons_2line = 0x7f030016;

	public static final int abc_search_view = 0x7f030017;

	/**
	 * The activity_ layouts span 0x0018 to 0x0022, eleven entries. activity_entry_list at
	 * 0x7f03001b shares its name with Menus.activity_entry_list at 0x7f0e0002, but their type
	 * bytes differ, so one cannot stand in for the other.
	 */
	public static final int activity_about = 0x7f030018;

	public static final int activity_category = 0x7f030019;

	public static final int activity_club = 0x7f03001a;

	public static final int activity_entry_list = 0x7f03001b;

	public static final int activity_event = 0x7f03001c;

	public static final int activity_live = 0x7f03001d;

	public static final int activity_main = 0x7f03001e;

	public static final int activity_person = 0x7f03001f;

	public static final int activity_results = 0x7f030020;

	public static final int activity_team = 0x7f030021;

	public static final int activity_timetable = 0x7f030022;

	public static final int entry = 0x7f030023;

	/**
	 * The fragment_ layouts run unbroken from 0x0024 to 0x003b, twenty-four entries. A new one
	 * slotted between them by name would not match these numbers unless the values were
	 * reassigned.
	 */
	public static final int fragment_category_list = 0x7f030024;

	public static final int fragment_club = 0x7f030025;

	public static final int fragment_club_list = 0x7f030026;

	public static final int fragment_contestants = 0x7f030027;

	public static final int fragment_dialog_subscription = 0x7f030028;

	public static final int fragment_draw_list = 0x7f030029;

	public static final int fragment_event = 0x7f03002a;

	public static final int fragment_event_categories = 0x7f03002b;

	public static final int fragment_event_entries = 0x7f03002c;

	public static final int fragment_event_list = 0x7f03002d;

	public static final int fragment_event_search = 0x7f03002e;

	public static final int fragment_function_list = 0x7f03002f;

	public static final int fragment_live = 0x7f030030;

	public static final int fragment_livematch_page = 0x7f030031;

	public static final int fragment_livetimetable_page = 0x7f030032;

	public static final int fragment_match_list = 0x7f030033;

	public static final int fragment_person = 0x7f030034;

	public static final int fragment_person_list = 0x7f030035;

	public static final int fragment_pool = 0x7f030036;

	public static final int fragment_result_list = 0x7f030037;

	public static final int fragment_team = 0x7f030038;

	public static final int fragment_team_list = 0x7f030039;

	public static final int fragment_timetable = 0x7f03003a;

	public static final int fragment_timetable_list = 0x7f03003b;

	public static final int grid_contestant = 0x7f03003c;

	/**
	 * The list_ layouts occupy 0x003d to 0x0048. Layouts.list_item is not among them, and Ids.list
	 * and Ids.list_item are unrelated ints of the ID type.
	 */
	public static final int list_category = 0x7f03003d;

	public static final int list_club = 0x7f03003e;

	public static final int list_event = 0x7f03003f;

	public static final int list_function = 0x7f030040;

	public static final int list_livetime = 0x7f030041;

	public static final int list_match = 0x7f030042;

	public static final int list_member = 0x7f030043;

	public static final int list_menu = 0x7f030044;

	public static final int list_result = 0x7f030045;

	public static final int list_search = 0x7f030046;

	public static final int list_team = 0x7f030047;

	public static final int list_timetable = 0x7f030048;

	/**
	 * Layouts.match is 0x7f030049 while Ids.match is 0x7f08006c. The same name in two classes
	 * gives two different ints, so the class qualifier decides which kind of resource a call
	 * receives.
	 */
	public static final int match = 0x7f030049;

	public static final int row_livematchhistory = 0x7f03004a;

	public static final int separator = 0x7f03004b;

	public static final int spinner_string = 0x7f03004c;

	/**
	 * support_simple_spinner_dropdown_item is entry 0x004d, which is 77 and the last layout entry.
	 */
	public static final int support_simple_spinner_dropdown_item = 0x7f03004d;
}

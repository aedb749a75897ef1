/*
 * Gives names to Android ID resources, the integers that identify views in inflated layouts and
 * items in menus, so code can find a view or match a selected item by name. Every constant has
 * 0x7f as its top byte and 0x08 as its type byte, with the entry index in the low 16 bits. For
 * example, action_bar at 0x7f080030 is entry 0x0030, or 48. Being static final ints, they are
 * compile-time constants, so they can serve as case labels when dispatching on an item's ID, and
 * their values are folded into the code that uses them.
 */
package at.elravo.events.core;

/**
 * The type byte 0x08 sets these apart from Dimens (0x0c) and Layouts (0x03). All of them are plain
 * ints, though, so handing one of these to a call that wants a layout compiles, and the mix-up
 * only shows at run time.
 */
public final class Ids {
	/**
	 * action_bar is entry 0x0030 and action_bar_container 0x002f, so names that sort together can
	 * be out of numeric order, and related views share no part of the number that code could test.
	 */
	public static final int action_bar = 0x7f080030;

	public static final int action_bar_activity_content = 0x7f080018;

	public static final int action_bar_container = 0x7f08002f;

	public static final int action_bar_overlay_layout = 0x7f080033;

	public static final int action_bar_root = 0x7f08002e;

	public static final int action_bar_subtitle = 0x7f080037;

	public static final int action_bar_title = 0x7f080036;

	public static final int action_context_bar = 0x7f080031;

	/**
	 * Entries 0x00b6 to 0x00c1, the highest in the class, are filled one each by action_hotels,
	 * action_licenses, action_link, action_refresh, action_results, action_search, action_streams,
	 * action_tickets, action_timetable and the three actions_ names.
	 */
	public static final int action_hotels = 0x7f0800bf;

	public static final int action_licenses = 0x7f0800b6;

	public static final int action_link = 0x7f0800bc;

	public static final int action_menu_divider = 0x7f080019;

	public static final int action_menu_presenter = 0x7f08001a;

	public static final int action_mode_bar = 0x7f080045;

	public static final int action_mode_bar_stub = 0x7f080044;

	public static final int action_mode_close_button = 0x7f080038;

	public static final int action_refresh = 0x7f0800c1;

	public static final int action_results = 0x7f0800ba;

	public static final int action_search = 0x7f0800b7;

	public static final int action_streams = 0x7f0800be;

	public static final int action_tickets = 0x7f0800bd;

	public static final int action_timetable = 0x7f0800b9;

	public static final int actions_event = 0x7f0800b8;

	public static final int actions_links = 0x7f0800bb;

	public static final int actions_refresh = 0x7f0800c0;

	public static final int activity_chooser_view_content = 0x7f080039;

	public static final int default_activity_button = 0x7f08003c;

	public static final int expand_activities_button = 0x7f08003a;

	public static final int ad_view = 0x7f080065;

	public static final int app = 0x7f080057;

	public static final int apply = 0x7f080079;

	public static final int cancel = 0x7f080078;

	public static final int club_container = 0x7f080095;

	/**
	 * The red and blue parts of a match interleave: points_red is 0x008b, comment_red 0x008c,
	 * points_blue 0x008d and comment_blue 0x008e. Code for each side must use that side's own
	 * constant.
	 */
	public static final int comment_red = 0x7f08008c;

	public static final int comment_blue = 0x7f08008e;

	/**
	 * The elravo block holds container 0x0058, image 0x0059 and links 0x005a to 0x005d. The
	 * sportdata block follows at 0x005e to 0x0063, but sportdata_youtube and sportdata_web are
	 * declared further down the class.
	 */
	public static final int container_elravo = 0x7f080058;

	public static final int container_sportdata = 0x7f08005e;

	public static final int content = 0x7f08006f;

	public static final int contestants = 0x7f080064;

	public static final int elravo_facebook = 0x7f08005c;

	public static final int elravo_google = 0x7f08005a;

	public static final int elravo_twitter = 0x7f08005b;

	public static final int elravo_web = 0x7f08005d;

	public static final int drawer_layout = 0x7f08006e;

	public static final int event_from_to = 0x7f08007c;

	public static final int event_title = 0x7f08007b;

	public static final int flag_container = 0x7f0800ae;

	/**
	 * hybrid is entry 0x0004. Together with none 0x0000, normal 0x0001, satellite 0x0002 and
	 * terrain 0x0003, which are declared further down, it holds the five lowest entries of the
	 * class.
	 */
	public static final int hybrid = 0x7f080004;

	public static final int image = 0x7f08003b;

	public static final int image_elravo = 0x7f080059;

	public static final int image_sportdata = 0x7f08005f;

	public static final int info = 0x7f080056;

	public static final int live_data = 0x7f08007e;

	public static final int loading = 0x7f08007a;

	public static final int main = 0x7f080068;

	public static final int match = 0x7f08006c;

	public static final int match_container = 0x7f0800aa;

	public static final int menu = 0x7f080070;

	public static final int notes = 0x7f080069;

	public static final int pager = 0x7f080066;

	public static final int pager_title = 0x7f080067;

	public static final int reminders = 0x7f08007f;

	public static final int sportdata_facebook = 0x7f080060;

	public static final int sportdata_twitter = 0x7f080062;

	/**
	 * public final static has the same meaning in Java as the public static final used above; the
	 * modifier order changes nothing.
	 */
	public final static int home = 0x7f080017;
	public final static int up = 0x7f080035;
	public final static int title = 0x7f08003f;
	public final static int text = 0x7f080071;
	public final static int title_container = 0x7f080046;
	public final static int shortcut = 0x7f080042;
	public final static int radio = 0x7f080043;
	public final static int expanded_menu = 0x7f080040;
	public final static int checkbox = 0x7f080041;
	public final static int right_container = 0x7f080048;
	public final static int right = 0x7f080024;
	public final static int top = 0x7f080021;
	public final static int bottom = 0x7f080022;
	public final static int center = 0x7f080029;
	public final static int split_action_bar = 0x7f080032;
	public final static int edit_query = 0x7f08004a;
	public final static int search_bar = 0x7f08004b;
	public final static int search_badge = 0x7f08004c;
	public final static int search_button = 0x7f08004d;
	public final static int search_edit_frame = 0x7f08004e;
	public final static int search_mag_icon = 0x7f08004f;
	public final static int search_plate = 0x7f080050;
	public final static int submit_area = 0x7f080053;
	public final static int search_src_text = 0x7f080051;
	public final static int search_close_btn = 0x7f080052;
	public final static int search_voice_btn = 0x7f080055;
	public final static int search_go_btn = 0x7f080054;

	public final static int coaches = 0x7f08009c;
	public final static int address = 0x7f080087;
	public final static int club = 0x7f080096;
	public final static int name = 0x7f080098;
	public final static int category = 0x7f08008a;
	public final static int map = 0x7f080089;
	public final static int country = 0x7f080086;
	public final static int location_separator = 0x7f080085;
	public final static int cell = 0x7f080099;
	public final static int empty = 0x7f080075;
	public final static int grid = 0x7f080074;
	public final static int list = 0x7f080073;
	public final static int sportdata_youtube = 0x7f080061;
	public final static int timetable = 0x7f08006d;
	public final static int search = 0x7f08006b;
	public final static int running = 0x7f080090;
	public final static int cancelled = 0x7f08006a;

	/**
	 * The registration views use entries 0x0080 to 0x0084. Of these, registration_mode at 0x0082
	 * is declared with the alphabetical block below, not here.
	 */
	public final static int registration_separator = 0x7f080080;
	public final static int registration_container = 0x7f080081;
	public final static int registration_open = 0x7f080083;
	public final static int registration_from_to = 0x7f080084;

	/**
	 * flag_red, vs and flag_blue take consecutive entries 0x00af, 0x00b0 and 0x00b1, while
	 * name_red 0x00ad and name_blue 0x00b2 sit on either side of them.
	 */
	public final static int points_red = 0x7f08008b;
	public final static int flag_red = 0x7f0800af;
	public final static int vs = 0x7f0800b0;
	public final static int points_blue = 0x7f08008d;
	public final static int flag_blue = 0x7f0800b1;

	/**
	 * From here to the end, constants are declared in alphabetical name order rather than entry
	 * order. For example, actual is 0x0092 and actual_label 0x0091.
	 */
	public final static int actual = 0x7f080092;
	public final static int actual_label = 0x7f080091;
	public final static int alignBounds = 0x7f08001f;
	public final static int alignMargins = 0x7f080020;
	public final static int always = 0x7f08000f;
	public final static int beginning = 0x7f080014;
	public final static int blue = 0x7f0800b5;
	public final static int center_horizontal = 0x7f080027;
	public final static int center_vertical = 0x7f080025;
	public final static int clip_horizontal = 0x7f08002c;
	public final static int clip_vertical = 0x7f08002b;
	public final static int collapseActionView = 0x7f080011;
	public final static int comment = 0x7f0800b4;
	public final static int count = 0x7f080072;
	public final static int date = 0x7f0800a1;
	public final static int day = 0x7f080077;
	public final static int dialog = 0x7f080012;
	public final static int difference = 0x7f0800a3;
	public final static int disableHome = 0x7f08000c;
	public final static int dropdown = 0x7f080013;
	public final static int end = 0x7f080016;
	public final static int estimated = 0x7f0800a2;
	public final static int fill = 0x7f08002a;
	public final static int fill_horizontal = 0x7f080028;
	public final static int fill_vertical = 0x7f080026;
	public final static int flag = 0x7f0800a5;
	public final static int from = 0x7f0800a7;
	public final static int history = 0x7f08008f;
	public final static int homeAsUp = 0x7f080009;
	public final static int horizontal = 0x7f08001d;
	public final static int icon = 0x7f08003e;
	public final static int icon_blue = 0x7f0800ac;
	public final static int icon_red = 0x7f0800ab;
	public final static int ifRoom = 0x7f08000e;
	public final static int indicator = 0x7f0800a0;
	public final static int individuals = 0x7f08009a;
	public final static int left = 0x7f080023;
	public final static int left_icon = 0x7f080047;
	public final static int listMode = 0x7f080005;
	public final static int list_item = 0x7f08003d;
	public final static int map_container = 0x7f080088;
	public final static int matches = 0x7f080094;
	public final static int matches_label = 0x7f080093;
	public final static int middle = 0x7f080015;
	public final static int name_blue = 0x7f0800b2;
	public final static int name_red = 0x7f0800ad;
	public final static int never = 0x7f08000d;
	public final static int none = 0x7f080000;
	public final static int normal = 0x7f080001;
	public final static int officials = 0x7f08009e;
	public final static int other = 0x7f0800a6;
	public final static int placement = 0x7f0800a4;
	public final static int progress_circular = 0x7f08001b;
	public final static int progress_horizontal = 0x7f08001c;
	public final static int red = 0x7f0800b3;
	public final static int referees = 0x7f08009d;
	public final static int registration_mode = 0x7f080082;
	public final static int right_icon = 0x7f080049;
	public final static int satellite = 0x7f080002;
	public final static int showCustom = 0x7f08000b;
	public final static int showHome = 0x7f080008;
	public final static int showTitle = 0x7f08000a;
	public final static int sportdata_web = 0x7f080063;
	public final static int start = 0x7f08002d;
	public final static int sub_title = 0x7f0800a9;
	public final static int subscriptions_header = 0x7f08007d;
	public final static int tabMode = 0x7f080006;
	public final static int teams = 0x7f08009b;
	public final static int teams_container = 0x7f080097;
	public final static int terrain = 0x7f080003;
	public final static int to = 0x7f0800a8;
	public final static int top_action_bar = 0x7f080034;
	/**
	 * individuals, teams, coaches, referees, officials and total take the consecutive entries
	 * 0x009a to 0x009f, although they are declared in separate places.
	 */
	public final static int total = 0x7f08009f;
	public final static int useLogo = 0x7f080007;
	public final static int vertical = 0x7f08001e;
	public final static int week = 0x7f080076;
	public final static int withText = 0x7f080010;
}

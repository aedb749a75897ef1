/*
 * Collects string resource ids in one class so the screens refer to StringIds rather than to R
 * directly. Each field copies the matching R.string value, under the same name, when the class is
 * initialised. The values are ids, not text: they must go through a Context or a view that
 * resolves resources, such as ActionBar.setTitle(int) or Tab.setText(int), which take them
 * directly.
 */
package at.elravo.events.core;

/**
 * Holds string resource IDs, taken from R, under the names the code reads.
 */
public final class StringIds {
	/**
	 * Like every field here, a plain int copied from R, so a new entry needs the string in the
	 * resources first, or this line does not compile.
	 */
	public static final int action_hotel = R.string.action_hotel;

	public static final int action_stream = R.string.action_stream;

	public static final int categories = R.string.categories;

	public static final int category_individual = R.string.category_individual;

	public static final int category_team = R.string.category_team;

	public static final int choose_hotel = R.string.choose_hotel;

	public static final int choose_stream = R.string.choose_stream;

	public static final int closed = R.string.closed;

	public static final int clubs = R.string.clubs;

	public static final int coaches = R.string.coaches;

	public static final int contestants = R.string.contestants;

	public static final int contestants_hidden = R.string.contestants_hidden;

	public static final int dialog_licenses = R.string.dialog_licenses;

	public static final int entries = R.string.entries;

	public static final int error_event_info = R.string.error_event_info;

	public static final int error_events_list = R.string.error_events_list;

	public static final int error_person_image = R.string.error_person_image;

	public static final int event_next_week = R.string.event_next_week;

	public static final int event_tomorrow = R.string.event_tomorrow;

	public static final int individuals = R.string.individuals;

	public static final int info_event_info = R.string.info_event_info;

	public static final int live_match = R.string.live_match;

	public static final int live_timetable = R.string.live_timetable;

	public static final int loading_events = R.string.loading_events;

	public static final int menu_about = R.string.menu_about;

	public static final int menu_closed = R.string.menu_closed;

	public static final int menu_header_app = R.string.menu_header_app;

	public static final int menu_header_recent = R.string.menu_header_recent;

	public static final int menu_header_tournaments = R.string.menu_header_tournaments;

	public static final int menu_help = R.string.menu_help;

	public static final int menu_list = R.string.menu_list;

	public static final int menu_map = R.string.menu_map;

	public static final int menu_open = R.string.menu_open;

	public static final int menu_subscribed = R.string.menu_subscribed;

	public static final int no_subscriptions = R.string.no_subscriptions;

	public static final int officials = R.string.officials;

	public static final int open = R.string.open;

	public static final int point_change = R.string.point_change;

	public static final int purchase = R.string.purchase;

	public static final int purchase_explain = R.string.purchase_explain;

	public static final int purchase_required = R.string.purchase_required;

	public static final int push_error = R.string.push_error;

	public static final int referees = R.string.referees;

	public static final int representatives = R.string.representatives;

	public static final int sex_female = R.string.sex_female;

	public static final int sex_male = R.string.sex_male;

	public static final int subscription_failed = R.string.subscription_failed;

	public static final int subscription_options = R.string.subscription_options;

	public static final int subscription_success = R.string.subscription_success;

	/**
	 * Title of a person's second tab for anyone who is not an official; PersonActivity picks
	 * tab_functions for officials instead.
	 */
	public static final int tab_categories = R.string.tab_categories;

	public static final int tab_draws = R.string.tab_draws;

	public static final int tab_entries = R.string.tab_entries;

	/**
	 * Chosen by PersonActivity only when the person's type is Official.
	 */
	public static final int tab_functions = R.string.tab_functions;

	/**
	 * Title of a person's first tab, which is added only when the pager has more than one page.
	 */
	public static final int tab_information = R.string.tab_information;

	public static final int teams = R.string.teams;

	/**
	 * The action bar title of ResultsActivity, with the event title set as the subtitle below it.
	 */
	public static final int title_results = R.string.title_results;

	/**
	 * The action bar title of TimetableActivity, likewise paired with the event title as subtitle.
	 */
	public static final int title_timetable = R.string.title_timetable;

	public static final int waiting = R.string.waiting;
}

/*
 * Gathers drawable resource IDs from R into constants named after the resources, so code reads
 * them through this class.
 */
package at.elravo.events.core;

/**
 * Holds drawable resource IDs, taken from R, under the names the code reads.
 */
public final class DrawableIds {
	public static final int ic_action_achievement = R.drawable.ic_action_achievement;

	public static final int ic_action_help = R.drawable.ic_action_help;

	public static final int ic_action_list = R.drawable.ic_action_list;

	public static final int ic_action_map = R.drawable.ic_action_map;

	public static final int ic_action_timetable = R.drawable.ic_action_timetable;

	public static final int ic_athlete = R.drawable.ic_athlete;

	public static final int ic_launcher = R.drawable.ic_launcher;

	public static final int ic_navigation_drawer = R.drawable.ic_navigation_drawer;

	public static final int ic_person = R.drawable.ic_person;
}

/*
 * Fixed set of main menu entries, each pairing an icon resource id, a title string resource id and
 * a lowercase string key given at construction and exposed through final getters. ABOUT and HELP
 * share the same icon resource.
 */
package at.elravo.entry;

import at.elravo.events.core.DrawableIds;
import at.elravo.events.core.StringIds;

public enum MainMenuItem {
  LIST(DrawableIds.ic_action_list, StringIds.menu_list, "list"),
  MAP(DrawableIds.ic_action_map, StringIds.menu_map, "map"),
  ABOUT(DrawableIds.ic_action_help, StringIds.menu_about, "about"),
  SUBSCRIBED(DrawableIds.ic_action_timetable, StringIds.menu_subscribed,
      "subscribed"),
  HELP(DrawableIds.ic_action_help, StringIds.menu_help, "help");

  private int iconRes;
  private int titleRes;
  private String key;

  private MainMenuItem(int iconRes, int titleRes, String key) {
    this.iconRes = iconRes;
    this.titleRes = titleRes;
    this.key = key;
  }

  public final int getIconRes() {
    return iconRes;
  }

  public final int getTitleRes() {
    return titleRes;
  }

  public final String getKey() {
    return key;
  }
}

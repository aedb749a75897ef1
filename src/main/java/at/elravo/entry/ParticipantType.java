/*
 * Participant categories, each carrying a label string resource and a broader role resource.
 * Individual, Team and Club share the contestants role, while Coach, Referee and Official share
 * the representatives role.
 */
package at.elravo.entry;

import at.elravo.events.core.StringIds;

public enum ParticipantType {
  Individual(StringIds.individuals, StringIds.contestants),
  Team(StringIds.teams, StringIds.contestants),
  Club(StringIds.clubs, StringIds.contestants),
  Coach(StringIds.coaches, StringIds.representatives),
  Referee(StringIds.referees, StringIds.representatives),
  Official(StringIds.officials, StringIds.representatives);

  private int labelRes;
  private int roleRes;

  private ParticipantType(int labelRes, int roleRes) {
    this.labelRes = labelRes;
    this.roleRes = roleRes;
  }

  public final int getLabelRes() {
    return labelRes;
  }

  public final int getRoleRes() {
    return roleRes;
  }
}

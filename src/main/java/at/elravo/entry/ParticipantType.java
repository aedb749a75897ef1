package at.elravo.entry;

import at.elravo.events.core.StringIds;

public enum ParticipantType {
  /**
   * Each constant pairs a plural label resource with a group resource; the first three share the
   * contestants group, the last three the representatives group.
   */
  Individual(StringIds.individuals, StringIds.contestants),
  Team(StringIds.teams, StringIds.contestants),
  Club(StringIds.clubs, StringIds.contestants),
  Coach(StringIds.coaches, StringIds.representatives),
  Referee(StringIds.referees, StringIds.representatives),
  Official(StringIds.officials, StringIds.representatives);

  private int contestantsRes;
  private int roleRes;

  private ParticipantType(int contestantsRes, int roleRes) {
    this.contestantsRes = contestantsRes;
    this.roleRes = roleRes;
  }

  public final int getContestantsRes() {
    return contestantsRes;
  }

  public final int getRoleRes() {
    return roleRes;
  }
}

/*
 * Immutable snapshot of a match's red points, blue points and comment, all as strings, set once in
 * the constructor and not mapped from JSON.
 */
package at.elravo.events.core.model;

public class LiveMatchHistory {

    private String pointsRed;
    private String pointsBlue;
    private String comment;

    public LiveMatchHistory(String pointsRed, String pointsBlue, String comment) {
        this.pointsRed = pointsRed;
        this.pointsBlue = pointsBlue;
        this.comment = comment;
    }

    public String getPointsRed() {
        return pointsRed;
    }

    public String getPointsBlue() {
        return pointsBlue;
    }

    public String getComment() {
        return comment;
    }

}

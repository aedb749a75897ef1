/*
 * Shows one live match: both sides' names, points, comments, images and flags, plus a table of how
 * the score developed. Views, the event store and the image loader are captured in onCreateView.
 * render draws only once both a match and the store exist, so the render triggered by setLiveMatch
 * before the view is built does nothing, and onResume draws again. Tapping a side's icon, name or
 * flag passes that participant to the ResultListener, and the image requests kept per slot are
 * cancelled in onDestroy.
 */
package at.elravo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import at.elravo.entry.Participant;
import at.elravo.entry.ParticipantType;
import at.elravo.events.core.DrawableIds;
import at.elravo.events.core.Dimens;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.StringIds;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.app.EventCache;
import at.elravo.events.core.helpers.Strings;
import at.elravo.events.core.model.Category;
import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.LiveMatch;
import at.elravo.events.core.model.LiveMatchHistory;
import at.elravo.listeners.CategoryListener;
import at.elravo.listeners.ResultListener;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class LiveMatchFragment extends BaseEventFragment {

    /**
     * Newest match state; older states are reached by following getPrevious.
     */
    private LiveMatch liveMatch;
    private TextView categoryText;

    ImageView redIcon;
    private TextView redName;
    private TextView redPoints;
    private TextView redComment;
    ImageView redFlag;

    ImageView blueIcon;
    private TextView blueName;
    private TextView bluePoints;
    private TextView blueComment;
    ImageView blueFlag;
    private TableLayout historyTable;

    /**
     * Set in onCreateView; render takes a non-null value as the sign that the views exist.
     */
    private EventCache dataManager;
    private ImageLoader imageLoader;
    /**
     * Only the latest request per slot is held, for cancelling in onDestroy.
     */
    private ImageLoader.ImageContainer redIconRequest;
    private ImageLoader.ImageContainer blueIconRequest;
    private ImageLoader.ImageContainer redFlagRequest;
    private ImageLoader.ImageContainer blueFlagRequest;
    /**
     * Kept from onCreateView to inflate history rows on later renders.
     */
    private LayoutInflater inflater;

    ResultListener resultListener;
    private CategoryListener categoryListener;

    public static LiveMatchFragment newInstance(LiveMatch model, CategoryListener categoryListener, ResultListener resultListener) {
        LiveMatchFragment f = new LiveMatchFragment();
        f.setLiveMatch(model);
        f.setCategoryListener(categoryListener);
        f.setResultListener(resultListener);
        return f;
    }

    public final void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public final void setCategoryListener(CategoryListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    /**
     * Renders at once; before onCreateView this has no effect, and onResume draws the match later.
     */
    public final void setLiveMatch(LiveMatch liveMatch) {
        this.liveMatch = liveMatch;
        render();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.fragment_livematch_page, null);
        categoryText = (TextView) view.findViewById(Ids.category);
        redIcon = (ImageView) view.findViewById(Ids.icon_red);
        redName = (TextView) view.findViewById(Ids.name_red);
        redPoints = (TextView) view.findViewById(Ids.points_red);
        redComment = (TextView) view.findViewById(Ids.comment_red);
        redFlag = (ImageView) view.findViewById(Ids.flag_red);
        blueIcon = (ImageView) view.findViewById(Ids.icon_blue);
        blueName = (TextView) view.findViewById(Ids.name_blue);
        bluePoints = (TextView) view.findViewById(Ids.points_blue);
        blueComment = (TextView) view.findViewById(Ids.comment_blue);
        blueFlag = (ImageView) view.findViewById(Ids.flag_blue);
        historyTable = (TableLayout) view.findViewById(Ids.history);
        EventApp eventApp = getEventApp();
        dataManager = eventApp.getEventStore();
        imageLoader = eventApp.getImageLoader();
        this.inflater = inflater;
        return view;
    }

    /**
     * A missing event or category ends the method silently, leaving the views as they were.
     */
    private void render() {
        if (liveMatch != null && dataManager != null) {
            Event event = dataManager.getEvent(liveMatch.getEventId());
            if (event != null) {
                Category category = dataManager.getCategory(event, liveMatch.getCategoryId());
                if (category != null) {
                    categoryText.setText(category.getName());
                    final Participant red;
                    final Participant blue;
                    // In team categories member ids resolve to teams, otherwise to athletes. A
                    // side for which hasRed or hasBlue is false stays null, and its views are
                    // skipped below.
                    if (category.isTeam()) {
                        red = liveMatch.hasRed() ? dataManager.getTeam(event, liveMatch.getRed().getMemberId()) : null;
                        blue = liveMatch.hasBlue() ? dataManager.getTeam(event, liveMatch.getBlue().getMemberId()) : null;
                    } else {
                        red = liveMatch.hasRed() ? dataManager.getAthlete(event, liveMatch.getRed().getMemberId()) : null;
                        blue = liveMatch.hasBlue() ? dataManager.getAthlete(event, liveMatch.getBlue().getMemberId()) : null;
                    }
                    // The dimension resource in pixels, truncated to int, caps both width and
                    // height of the participant images.
                    int iconSize = (int) getEventApp().getResources().getDimension(Dimens.match_icon_width);
                    if (red != null) {
                        // Only non-team participants get an icon, their own image when present and
                        // otherwise the default athlete drawable; a team's icon view is left
                        // untouched.
                        if (red.hasImage() && red.getType() != ParticipantType.Team) {
                            redIconRequest = imageLoader.get(red.getImageUrl(), new ImageLoader.ImageListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                }

                                @Override
                                public void onResponse(ImageLoader.ImageContainer response, boolean immediate) {
                                    redIcon.setImageBitmap(response.getBitmap());
                                    redIcon.setVisibility(View.VISIBLE);
                                }
                            }, iconSize, iconSize);
                        } else if (red.getType() != ParticipantType.Team){
                            redIcon.setImageResource(DrawableIds.ic_athlete);
                            redIcon.setVisibility(View.VISIBLE);
                        }
                        if (red.getClub().hasLocation()) {
                            // Flag images are requested without a size limit, unlike the icons
                            // above.
                            redFlagRequest = imageLoader.get(red.getClub().getLocation().getFlag(), new ImageLoader.ImageListener() {
                                @Override
                                public final void onErrorResponse(VolleyError error) {
                                }

                                @Override
                                public void onResponse(ImageLoader.ImageContainer response, boolean immediate) {
                                    redFlag.setImageBitmap(response.getBitmap());
                                }
                            });
                        }
                        redName.setText(red.getName());
                        // Points and comment come from the match state, not from the participant.
                        redPoints.setText(liveMatch.getRed().getPoints());
                        redComment.setText(liveMatch.getRed().getComment());
                        // The listener captures this side's participant, so icon, name and flag
                        // all report the same one.
                        final View.OnClickListener redClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resultListener.onResult(red);

                            }
                        };
                        redIcon.setOnClickListener(redClickListener);
                        redName.setOnClickListener(redClickListener);
                        redFlag.setOnClickListener(redClickListener);
                    }
                    if (blue != null) {
                        if (blue.hasImage() && blue.getType() != ParticipantType.Team) {
                            blueIconRequest = imageLoader.get(blue.getImageUrl(), new ImageLoader.ImageListener() {
                                @Override
                                public final void onErrorResponse(VolleyError error) {
                                }

                                @Override
                                public void onResponse(ImageLoader.ImageContainer response, boolean immediate) {
                                    blueIcon.setImageBitmap(response.getBitmap());
                                    blueIcon.setVisibility(View.VISIBLE);
                                }
                            }, iconSize, iconSize);
                        } else if (blue.getType() != ParticipantType.Team){
                            blueIcon.setImageResource(DrawableIds.ic_athlete);
                            blueIcon.setVisibility(View.VISIBLE);
                        }
                        if (blue.getClub().hasLocation()) {
                            blueFlagRequest = imageLoader.get(blue.getClub().getLocation().getFlag(), new ImageLoader.ImageListener() {
                                @Override
                                public final void onErrorResponse(VolleyError error) {
                                }

                                @Override
                                public void onResponse(ImageLoader.ImageContainer response, boolean immediate) {
                                    blueFlag.setImageBitmap(response.getBitmap());
                                }
                            });
                        }
                        blueName.setText(blue.getName());
                        bluePoints.setText(liveMatch.getBlue().getPoints());
                        blueComment.setText(liveMatch.getBlue().getComment());
                        final View.OnClickListener blueClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resultListener.onResult(blue);

                            }
                        };
                        blueIcon.setOnClickListener(blueClickListener);
                        blueName.setOnClickListener(blueClickListener);
                        blueFlag.setOnClickListener(blueClickListener);
                    }

                    // Rows are added newest first, in the order the walk below visits states.
                    List<LiveMatchHistory> history = new ArrayList<LiveMatchHistory>();
                    LiveMatch m = liveMatch;
                    String pointChange = getEventApp().getResources().getString(StringIds.point_change);
                    // walk back through the match states; points equal to the previous state are blanked
                    while (m != null) {
                        String pointsRed = redPointsOf(m);
                        String pointsBlue = bluePointsOf(m);
                        String comment = Strings.nullToEmpty(m.getComment());
                        m = m.getPrevious();
                        if (m != null) {
                            String prevRed = redPointsOf(m);
                            String prevBlue = bluePointsOf(m);
                            // For example, red "3" and blue "1" now, after red "2" and blue "1"
                            // before, gives red "3" and blue "" for this row. The oldest state has
                            // no previous, so its points are shown unblanked.
                            pointsRed = Strings.nullToEmpty(pointsRed).equals(prevRed) ? "" : Strings.nullToEmpty(pointsRed);
                            pointsBlue = Strings.nullToEmpty(pointsBlue).equals(prevBlue) ? "" : Strings.nullToEmpty(pointsBlue);
                        }
                        // A row with no comment but at least one shown point value gets the
                        // point_change text; a row where nothing changed keeps its empty comment.
                        if (comment != null && (comment.isEmpty() && ((pointsBlue != null && !pointsBlue.isEmpty()) || (pointsRed != null && !pointsRed.isEmpty())))) {
                            comment = pointChange;
                        }
                        history.add(new LiveMatchHistory(pointsRed, pointsBlue, comment));
                    }
                    // Old rows are removed first so repeated renders do not append the history
                    // twice.
                    historyTable.removeAllViews();
                    for (LiveMatchHistory liveMatchHistory : history) {
                        TableRow row = (TableRow) inflater.inflate(Layouts.row_livematchhistory, null);
                        ((TextView) row.findViewById(Ids.red)).setText(liveMatchHistory.getPointsRed());
                        ((TextView) row.findViewById(Ids.comment)).setText(liveMatchHistory.getComment());
                        ((TextView) row.findViewById(Ids.blue)).setText(liveMatchHistory.getPointsBlue());
                        historyTable.addView(row);
                    }
                }
            }
        }
    }

    /**
     * A state without a red side counts as "", so a missing side compares equal to empty points in
     * the history walk.
     */
    private String redPointsOf(LiveMatch m) {
        String pointsRed;
        if (m.hasRed()) {
            pointsRed = m.getRed().getPoints();
        } else {
            pointsRed = "";
        }
        return pointsRed;
    }

    /**
     * Same as redPointsOf, for the blue side.
     */
    private String bluePointsOf(LiveMatch m) {
        String pointsBlue;
        if (m.hasBlue()) {
            pointsBlue = m.getBlue().getPoints();
        } else {
            pointsBlue = "";
        }
        return pointsBlue;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, which draws a match that was set before the view existed.
        render();
    }

    @Override
    public final void onDestroy() {
        // Each image request started in render is cancelled here; only the last request
        // per slot is kept, so earlier ones from repeated renders are not reached.
        super.onDestroy();
        if (redIconRequest != null) {
            redIconRequest.cancelRequest();
        }
        if (redFlagRequest != null) {
            redFlagRequest.cancelRequest();
        }
        if (blueIconRequest != null) {
            blueIconRequest.cancelRequest();
        }
        if (blueFlagRequest != null) {
            blueFlagRequest.cancelRequest();
        }
    }

}

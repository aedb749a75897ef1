/*
 * Builds one sorted search list of an event's participants, clubs and categories, and forwards a
 * tapped result to the matching listener. The event is stored in the fragment arguments as a
 * bundle and rebuilt against the event store in onActivityCreated, while the three listeners are
 * plain fields set in newInstance. An AsyncTask collects the results off the UI thread and hands
 * them to the adapter. setItems then shows a filtered list, and clear restores the full one kept
 * in entries.
 */
package at.elravo.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import at.elravo.adapter.SearchAdapter;
import at.elravo.entry.ItemsListener;
import at.elravo.entry.Participant;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.app.EventCache;
import at.elravo.events.core.helpers.SearchResult;
import at.elravo.events.core.model.Category;
import at.elravo.events.core.model.Club;
import at.elravo.events.core.model.Event;
import at.elravo.listeners.CategoryListener;
import at.elravo.listeners.ClubListener;
import at.elravo.listeners.ResultListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class EventSearchFragment extends BaseEventFragment implements AdapterView.OnItemClickListener, ItemsListener<SearchResult> {

    private static final String EXTRA_EVENT = "at.elravo.events.karate.fragments.EventSearchFragment.EXTRA_EVENT";
    private StickyListHeadersListView listView;

    /**
     * Full sorted result list from the background task; null until that task finishes.
     */
    List<SearchResult> entries;
    SearchAdapter adapter;

    private ResultListener resultListener;
    private ClubListener clubListener;
    private CategoryListener categoryListener;
    private Event event;

    public static EventSearchFragment newInstance(Event event, ResultListener resultListener,
                                                  ClubListener clubListener, CategoryListener categoryListener) {
        EventSearchFragment f = new EventSearchFragment();
        Bundle extras = new Bundle();
        // Only the bundle form of the event is kept; onActivityCreated turns it back into an
        // Event.
        extras.putBundle(EXTRA_EVENT, event.toBundle());
        f.setArguments(extras);
        f.resultListener = resultListener;
        f.clubListener = clubListener;
        f.categoryListener = categoryListener;
        return f;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(Layouts.fragment_event_search, null);
        listView = (StickyListHeadersListView) v.findViewById(Ids.list);
        listView.setOnItemClickListener(this);
        return v;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arg = getArguments();
        event = Event.fromBundle(arg.getBundle(EXTRA_EVENT), getEventApp().getEventStore());
        EventApp eventApp = getEventApp();
        new AsyncTask<Event, Object, List<SearchResult>>() {

            @Override
            protected final List<SearchResult> doInBackground(Event... params) {
                List<SearchResult> results = new ArrayList<SearchResult>();
                Event event = params[0];
                EventApp eventApp = getEventApp();
                if (eventApp != null) {
                    EventCache dataManager = eventApp.getEventStore();
                    // Participants and clubs are listed only when the event has clubs and also
                    // shows entries, whereas categories below depend only on hasCategories.
                    if (event.hasClubs() && event.isShowEntries()) {
                        for (Participant participant : dataManager.getAllEntries(event)) {
                            results.add(new SearchResult(participant));
                        }
                        for (Club club : event.getClubs()) {
                            results.add(new SearchResult(club));
                        }
                    }
                    List<Category> categories = event.getCategories();
                    if (event.hasCategories()) {
                        for (Category category : categories) {
                                results.add(new SearchResult(category));
                        }
                    }
                    // SearchResult's natural order decides where participants, clubs and
                    // categories end up in the mixed list.
                    Collections.sort(results);
                }
                // Without an EventApp an empty list is returned, not null.
                return results;
            }

            @Override
            protected final void onPostExecute(List<SearchResult> results) {
                // Keeping the full list lets clear() bring it back after filtering.
                entries = results;
                adapter.setItems(entries);
                resetView();
            }
        }.execute(event);
        // The adapter is made after execute but before onPostExecute can run, since this method
        // and onPostExecute both run on the UI thread. It therefore starts with entries still null
        // and gets the results in onPostExecute.
        adapter = new SearchAdapter(eventApp, entries);
        listView.setAdapter(adapter);
    }

    @Override
    public final void setItems(List<SearchResult> items) {
        // Collections.sort reorders the caller's list in place before it is shown.
        Collections.sort(items);
        adapter.setItems(items);
    }

    @Override
    public final void clear() {
        // adapter is null until onActivityCreated, so a clear before then does nothing.
        if (adapter != null) {
            adapter.setItems(entries);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's current list, which may be a filtered one rather than
        // entries.
        SearchResult res = adapter.getItems().get(position);
        // The three checks are independent, so a result carrying more than one kind notifies each
        // matching listener.
        if (res.hasParticipant()) {
            resultListener.onResult(res.getParticipant());
        }
        if (res.hasClub()) {
            clubListener.onClub(res.getClub());
        }
        if (res.hasCategory()) {
            categoryListener.onCategory(res.getCategory());
        }
    }

}

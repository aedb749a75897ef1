/*
 * Fills the navigation list with three sections, each under its own header: the list and map
 * items, the event store's recent events, then about, subscribed and help. Clicks are resolved
 * through the list's adapter and forwarded to the given SubscriptionListener, which is wrapped so
 * every click is also tracked. The constructor builds the menu once; buildMenu can be called again
 * to reread the recent events.
 */
package at.elravo.navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import at.elravo.adapter.EventListAdapter;
import at.elravo.adapter.MenuAdapter;
import at.elravo.entry.MainMenuItem;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.StringIds;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.Event;
import at.elravo.listeners.SubscriptionListener;
import at.elravo.sections.SectionedAdapter;

public class MenuListController implements AdapterView.OnItemClickListener {
    private static final String TAG = MenuListController.class.getSimpleName();
    private ListView listView;
    private EventApp app;

    private MainMenuItem[] listTypes = new MainMenuItem[]{MainMenuItem.LIST, MainMenuItem.MAP};

    private MainMenuItem[] aboutTypes = new MainMenuItem[]{MainMenuItem.ABOUT, MainMenuItem.SUBSCRIBED, MainMenuItem.HELP};
    private SubscriptionListener menuListener;

    public MenuListController(EventApp eventApp, ListView listView, SubscriptionListener menuListener) {
        // Wrapped here so the click handler reaches the caller's listener only through the
        // analytics tracker.
        this.menuListener = new MenuClickTracker(this, eventApp.getTracker(), menuListener);
        this.listView = listView;
        app = eventApp;
        listView.setOnItemClickListener(this);
        buildMenu();
    }

    private static View createHeaderView(LayoutInflater layoutInflater, int title) {
        View view = layoutInflater.inflate(Layouts.separator, null);
        ((TextView) view.findViewById(Ids.text)).setText(title);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        // Recent-event rows yield Event objects; any other item is cast to MainMenuItem.
        if (object instanceof Event) {
            Event event = (Event) object;
            menuListener.onEvent(event);
        } else {
            MainMenuItem item = (MainMenuItem) object;
            menuListener.onMenuItem(item);
        }
    }

    public final void buildMenu() {
        LayoutInflater inflater = LayoutInflater.from(app);

        MenuAdapter menuAdapter = new MenuAdapter(app, listTypes);
        MenuAdapter aboutAdapter = new MenuAdapter(app, aboutTypes);

        EventListAdapter recentEvents = new EventListAdapter(app, app.getEventStore().getRecentEvents(), Layouts.list_menu);

        SectionedAdapter sectionAdapter = new SectionedAdapter();

        // Headers and sections are added in display order: a header, then its section, then the
        // next header.
        sectionAdapter.addHeader(createHeaderView(inflater, StringIds.menu_header_tournaments));
        sectionAdapter.addSection(menuAdapter);
        sectionAdapter.addHeader(createHeaderView(inflater, StringIds.menu_header_recent));
        sectionAdapter.addSection(recentEvents);
        sectionAdapter.addHeader(createHeaderView(inflater, StringIds.menu_header_app));
        sectionAdapter.addSection(aboutAdapter);
        listView.setAdapter(sectionAdapter);
    }
}

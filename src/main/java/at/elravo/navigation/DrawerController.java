/*
 * Connects a DrawerLayout to the activity's action bar. The toggle, registered as the layout's
 * drawer listener, follows the drawer's opening and closing, and the home button is enabled and
 * shown as up. The drawer runnables use its public fields to open and close the layout.
 */
package at.elravo.navigation;

import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;

import at.elravo.events.core.ABaseActivity;
import at.elravo.events.core.DrawableIds;
import at.elravo.events.core.StringIds;

public final class DrawerController {
    public ActionBarDrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;

    public DrawerController(final ABaseActivity activity, final DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, DrawableIds.ic_navigation_drawer, StringIds.menu_open, StringIds.menu_closed);
        drawerLayout.setDrawerListener(drawerToggle);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

}

/*
 * Ties the action bar drawer indicator to a drawer layout, keeping references to that layout and
 * to the app's navigation drawer object.
 */
package navigation;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixnerex.polaris.R;
import com.ixnerex.polaris.main.navigation.MainNavigationDrawer;

/**
 * Keeps the action bar drawer indicator in sync with the open state of the navigation drawer.
 */
public final class NavigationDrawerToggle extends ActionBarDrawerToggle {

    public final DrawerLayout drawerLayout;
    public final int openRes;
    public final int closeRes;
    public final MainNavigationDrawer navigationDrawer;

    public NavigationDrawerToggle(MainNavigationDrawer navDrawer, Activity activity, DrawerLayout drawerLayout) {
        // One string resource serves as both the open and close accessibility description, and
        // openRes and closeRes record that same resource.
        super(activity, drawerLayout, R.string.navigation_drawer_toggle, R.string.navigation_drawer_toggle);
        this.navigationDrawer = navDrawer;

        this.drawerLayout = drawerLayout;

        openRes = R.string.navigation_drawer_toggle;
        closeRes = R.string.navigation_drawer_toggle;
    }
}

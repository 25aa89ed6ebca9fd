package navigation;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixnerex.polaris.main.navigation.MainNavigationDrawer;

/**
 * Keeps the action bar drawer indicator in sync with the open state of the navigation drawer.
 */
public final class NavigationDrawerToggle implements V.c_2 {

    public final DrawerLayout drawerLayout;
    public final f.b_2 toggleDelegate;
    public final h.a_2 arrowDrawable;
    public final int openRes;
    public final int closeRes;
    public final MainNavigationDrawer navigationDrawer;
    public boolean warned;

    public NavigationDrawerToggle(MainNavigationDrawer navDrawer, Activity activity, DrawerLayout drawerLayout) {
        this.navigationDrawer = navDrawer;
        this.warned = false;

        if (activity instanceof f.c_2) {
            this.toggleDelegate = ((f.c_2) activity).getDrawerToggleDelegate();
        } else {
            toggleDelegate = new n2.c_2(activity, 23);
        }

        this.drawerLayout = drawerLayout;

        openRes = 2131755038;
        closeRes = 2131755038;

        arrowDrawable = new h.a_2(toggleDelegate.n());
        toggleDelegate.k();
    }

    public final void setProgress(float progress) {
        if (progress == 1f) {
            if (!arrowDrawable.i) {
                arrowDrawable.i = true;
                arrowDrawable.invalidateSelf();
            }
        } else if (progress == 0f) {
            if (arrowDrawable.i) {
                arrowDrawable.i = false;
                arrowDrawable.invalidateSelf();
            }
        }

        if (arrowDrawable.j != progress) {
            arrowDrawable.j = progress;
            arrowDrawable.invalidateSelf();
        }
    }

    /**
     * Synchronize the state of the drawer indicator/affordance with the linked DrawerLayout.
     */
    public final void syncState() {
        // If the navDrawer is open, show the close indicator
        View drawerView = drawerLayout.d(GravityCompat.START);
        if (drawerView != null ? DrawerLayout.m(drawerView) : false) {
            setProgress(1f);
        } else {
            setProgress(0f);
        }

        View startDrawer = drawerLayout.d(GravityCompat.START);
        int contentDescRes = (startDrawer != null ? DrawerLayout.m(startDrawer) : false) ? closeRes : openRes;
        f.b_2 delegate = toggleDelegate;

        if (!warned && !delegate.h()) {
            Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon" +
                    " is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            warned = true;
        }

        delegate.e(arrowDrawable, contentDescRes);
    }
}

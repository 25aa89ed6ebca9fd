/*
 * Builds and drives the main activity's navigation drawer. initDrawer finds the layout views,
 * installs the toolbar as the action bar and attaches the drawer toggle, then creates the list
 * adapter, so updateNavigationItems only works after it. The drawer reads the LoggedInUser
 * UserCapabilities injected from the application's object graph: reloadCapabilities refreshes them
 * from the app-wide home summary, and updateNavigationItems turns them into list entries. Inner
 * listeners route header buttons and list taps back into MainActivity and hand any exception to
 * MobileUtil.handleException.
 */
package com.ixnerex.polaris.main.navigation;

import app.ui.EdgeToEdgeHelper;

import android.app.FragmentManager;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.main.activity.util.UserCapabilities;
import com.ixnerex.polaris.polaris.view.PolarisWebViewActivity;
import com.ixnerex.polaris.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import navigation.MainNavigationAdapter;
import navigation.NavigationDrawerToggle;
import navigation.NavigationItem;

public class MainNavigationDrawer {
    public final MainActivity activity;
    public DrawerLayout drawerLayout;
    public ListView drawerList;
    public Toolbar toolbar;
    public RelativeLayout headerLayout;
    public MainNavigationAdapter navigationAdapter;
    public NavigationDrawerToggle drawerToggle;
    public CharSequence drawerTitle;

    /**
     * Filled by the object graph inside the constructor, so it is set before any other method
     * runs.
     */
    @Named("LoggedInUser")
    @Inject
    UserCapabilities userCapabilities;

    public MainNavigationDrawer(MainActivity activity) {
        this.activity = activity;
        ((PolarisApp)activity.getApplicationContext()).objectGraph.inject(this);
    }

    public final void initDrawer() {
        drawerTitle = activity.getTitle();

        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

        headerLayout = (RelativeLayout) activity.findViewById(R.id.drawer_header);
        // Passing null still marks the header clickable, so taps on it are consumed instead of
        // reaching the views behind it.
        headerLayout.setOnClickListener(null);

        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Must come before the getSupportActionBar calls below, which configure this toolbar.
        activity.setSupportActionBar(toolbar);
        EdgeToEdgeHelper.applyTopInsetPadding(toolbar);

        drawerToggle = new NavigationDrawerToggle(this, activity, drawerLayout);
        drawerLayout.addDrawerListener(drawerToggle);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setHomeButtonEnabled(true);

        // Runs last and creates navigationAdapter; updateNavigationItems dereferences it, so it
        // must not be called before initDrawer.
        this.setupNavigationDrawer(activity, headerLayout);
    }

    /**
     * Clears both fields first because updateFromSummary leaves canViewPsa unchanged when the
     * summary or its nested data is null; with a null PolarisApp.homeSummaryDetails the flag ends
     * false.
     */
    public final void reloadCapabilities(){
        userCapabilities.canViewPsa = false;
        userCapabilities.homeSummary = null;
        userCapabilities.updateFromSummary(PolarisApp.homeSummaryDetails);
    }

    /**
     * Rebuilds the list from scratch: it holds the PSA entry only when canViewPsa is true and is
     * empty otherwise, replacing whatever the adapter showed.
     */
    public final void updateNavigationItems(){
        boolean psaUICapable = userCapabilities.canViewPsa;
        ArrayList<NavigationItem> items = new ArrayList<NavigationItem>();

        if(psaUICapable){
            NavigationItem psa = new NavigationItem();
            // The item click listener compares view tags against this same string.
            psa.tag = "psaUI";
            psa.index = R.string.psaUI;
            psa.label = MobileUtil.getResourceString(activity, R.string.psaUI);
            psa.iconRes = R.drawable.ic_psa_nonselected;
            psa.selectedIconRes = R.drawable.ic_psa_selected;
            items.add(psa);
        }

        navigationAdapter.items = items;
        navigationAdapter.notifyDataSetChanged();
    }

    private void setupNavigationDrawer(final MainActivity activity, RelativeLayout drawer_header) {
        TextView homeViewButton = (TextView) activity.findViewById(R.id.navigation_drawer_homeviewbutton);
        homeViewButton.setOnClickListener(new SwitchViewClickListener(activity));

        // Looked up inside the header rather than the activity.
        TextView navigation_drawer_refresh = (TextView) drawer_header.findViewById(R.id.navigation_drawer_refresh);
        navigation_drawer_refresh.setOnClickListener(new RefreshClickListener(activity));

        // Set the adapter for the list view
        drawerList = (ListView) activity.findViewById(R.id.left_drawer);
        DrawerItemClickListener itemClickListener = new DrawerItemClickListener(activity);
        drawerList.setOnItemClickListener(itemClickListener);

        // updateNavigationItems later replaces its items list.
        navigationAdapter = new MainNavigationAdapter(PolarisApp.getAppContext(), activity);
        drawerList.setAdapter(navigationAdapter);
    }

    /**
     * Switches MainActivity back to the home tab and asks it to reload content.
     */
    public class SwitchViewClickListener implements View.OnClickListener {
        public final MainActivity activity;

        public SwitchViewClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            try {
                activity.activeTab = R.string.home;
                activity.requestNewContentUpdate();
            } catch (Exception exception) {
                MobileUtil.handleException(activity, exception);
            }
        }
    }

    /**
     * Asks MainActivity to re-run its login check.
     */
    public class RefreshClickListener implements View.OnClickListener {
        public final MainActivity activity;

        public RefreshClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            try {
                activity.requestLoginCheck();
            } catch (Exception exception) {
                MobileUtil.handleException(activity, exception);
            }
        }
    }

    /* The click listener for ListView in the navigation drawer */
    public class DrawerItemClickListener implements ListView.OnItemClickListener {
        public final MainActivity activity;

        public DrawerItemClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onItemClick(AdapterView parent, View view, int position, long id) {

            try {
                // Only when the adapter is enabled and the tapped position is already selected is
                // the open drawer closed without further work.
                if(navigationAdapter != null && navigationAdapter.enabled && navigationAdapter.selectedIndex==position) {
                    if (drawerLayout != null) {
                        // Tapping the already selected item while the drawer is open just closes it
                        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                            activity.navigationDrawer.drawerLayout.closeDrawers();
                            return;
                        }
                    }
                }

                final String tag = (String) view.getTag();

                Window window = activity.getWindow();
                // Clears FLAG_NOT_TOUCHABLE so the window accepts touch input again before
                // navigating.
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                FragmentManager fragmentManager = activity.getFragmentManager();
                // popBackStack is asynchronous, so the count stays fixed during the loop and one
                // pop is queued per entry; three entries queue three pops.
                for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
                    fragmentManager.popBackStack();
                }

                // The PSA entry is not marked selected because choosing it leaves this activity.
                if(navigationAdapter!=null && !"psaUI".equals(tag)){
                    MainNavigationAdapter adapter = navigationAdapter;
                    adapter.enabled = true;
                    adapter.selectedIndex = position;
                }

                if (tag.equals("psaUI")) {
                    activity.navigationDrawer.drawerLayout.closeDrawers();
                    Intent intent = new Intent(activity, PolarisWebViewActivity.class);
                    // REORDER_TO_FRONT brings an existing web view activity forward instead of
                    // stacking a second one, and finish then removes MainActivity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(intent);
                    activity.finish();
                }

                // Redraws the list so the new selection shows.
                navigationAdapter.notifyDataSetChanged();

            } catch (Exception exception) {
                MobileUtil.handleException(activity, exception);
            }

        }
    }
}

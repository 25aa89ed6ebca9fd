/*
 * Main screen shown after login. onCreate injects its dependencies from the application's object
 * graph and sets crash and analytics collection from the host type. It then logs out, sends the
 * user back to login, or inflates the layout and either selects a tab or starts fingerprint login.
 * Logout, logout-dialog and content-refresh requests go through SettingsController with a
 * MainHandler, and the handler acts on the activity when it receives message code 3004, 3005 or
 * 3007. The static fields on PolarisApp (mainActivity, isInBackground, isWindowFocused) are shared
 * with the rest of the app. The paused and fragmentPending fields hold back a fragment transaction
 * until onResume.
 */
package com.ixnerex.polaris.main.activity;

import app.SessionManager;

import app.ui.EdgeToEdgeHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.PolarisBaseAppCompatActivity;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.login.util.LoginUtil;
import com.ixnerex.polaris.main.activity.util.UserCapabilities;
import com.ixnerex.polaris.main.navigation.MainNavigationDrawer;
import com.ixnerex.polaris.service.login.data.controller.LoginController;
import com.ixnerex.polaris.service.login.data.tos.RecordUserAccessRequest;
import com.ixnerex.polaris.service.login.event.LoginEvent;
import com.ixnerex.polaris.service.util.NetworkErrorHelper;
import com.ixnerex.polaris.settings.activities.SettingsFragment;
import com.ixnerex.polaris.settings.controllers.SettingsController;
import com.ixnerex.polaris.settings.util.SettingsUtil;
import com.ixnerex.polaris.touchId.util.TouchIdUtil;
import com.ixnerex.polaris.util.EventBusInterface;
import com.ixnerex.polaris.util.ForceUpdateChecker;
import com.ixnerex.polaris.util.MobileUtil;

import dagger.ObjectGraph;
import databinding.ActivityMainBinding;
import common.BaseHandler;
import settings.SettingsChangeListener;
import push.PushRegistrar;
import pushservice.PushRegistrationService;
import pushtask.PushRegistrationTask;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.inject.Inject;
import javax.inject.Named;

import navigation.MainNavigationAdapter;
import navigation.NavigationDrawerToggle;
import navigation.NavigationItem;

public class MainActivity extends PolarisBaseAppCompatActivity implements
    SettingsChangeListener, ForceUpdateChecker.OnUpdateNeededListener {

  public static final int UNSET_TAB = 0;
  /**
   * Holds a string resource id: R.string.settings picks the settings screen, and any value of zero
   * or less means no tab was asked for.
   */
  public Integer activeTab = UNSET_TAB;
  /**
   * Set in onPause and cleared in onResume; selectActiveTab checks it before committing a
   * fragment.
   */
  public boolean paused;
  public MainNavigationDrawer navigationDrawer;
  public MainHandler handler;
  public SettingsFragment settingsFragment;
  public ForceUpdateChecker forceUpdateChecker;
  /**
   * Set when selectActiveTab ran while paused, so onResume commits settingsFragment later.
   */
  public boolean fragmentPending = false;
  public ActivityMainBinding binding;

  /**
   * The injected fields stay null until graph.inject runs in onCreate.
   */
  @Inject
  EventBusInterface mEventBus;
  @Inject
  SettingsController mSettingsController;
  @Inject
  SettingsUtil settingsUtil;
  @Inject
  @Named("LoggedInUser")
  public UserCapabilities mUserCapabilities;
  @Inject
  TouchIdUtil touchIdUtil;
  @Inject
  LoginUtil loginUtil;
  @Inject
  LoginController loginController;

  /**
   * The order matters: injection and the handler must exist before logout(),
   * registerPushNotifications() or touchIdUtil are used further down.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Static reference that MainHandler finishes and clears on message code 3007.
    PolarisApp.mainActivity = this;
    PolarisApp application = (PolarisApp) getApplicationContext();
    ObjectGraph graph = application.objectGraph;
    graph.inject(this);
    handler = new MainHandler(this);
    // Under Robolectric the build fingerprint is "robolectric", so Firebase is skipped there.
    if (!"robolectric".equals(Build.FINGERPRINT)) {
      FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
      if (crashReporter != null) {
        // Crash and analytics collection are enabled only when SessionManager.isLegacyHost()
        // returns true.
        crashReporter.setCrashlyticsCollectionEnabled(SessionManager.isLegacyHost());
      } else {
        throw new NullPointerException("FirebaseCrashlytics component is not present.");
      }
      FirebaseAnalytics firebaseAnalytics =  FirebaseAnalytics.getInstance(SessionManager.context);
      firebaseAnalytics.setAnalyticsCollectionEnabled(SessionManager.isLegacyHost());
    }
    // In this branch navigationDrawer and binding stay null, which is why onPostCreate and
    // onConfigurationChanged check navigationDrawer for null.
    if (getIntent() != null && getIntent().getBooleanExtra("Logout_polaris_mobile_app", false)) {
      logout();
      getIntent().removeExtra("Logout_polaris_mobile_app");
    } else {
      navigationDrawer = new MainNavigationDrawer(this);
      registerPushNotifications();
      // onSaveInstanceState always writes app_killed=true, so when db_query_enabled is false a
      // recreated activity restarts at LoginActivity instead of restoring.
      if (!PolarisApp.getAppContext().getResources().getBoolean(R.bool.db_query_enabled) &&
          savedInstanceState != null && savedInstanceState.getBoolean("app_killed")) {
        Intent restartIntent = new Intent(PolarisApp.getAppContext(), LoginActivity.class);
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(restartIntent);
        finish();
      } else {
        try {
          // When isAutoLogoutException is true, no layout is inflated and binding stays null, so
          // applyCapabilityLayout is skipped as well.
          boolean userDoesnotHavePermission = false;
          Bundle bundle = getIntent().getExtras();
          if (bundle != null) {
            boolean isLogout = bundle.getBoolean("isLogOut");
            userDoesnotHavePermission = bundle.getBoolean("isAutoLogoutException");
            // The whole incoming bundle is forwarded to LoginActivity, and the early return means
            // forceUpdateChecker is not created.
            if (isLogout) {
              Intent loginIntent = new Intent(PolarisApp.getAppContext(), LoginActivity.class);
              loginIntent.putExtra("isLogOut", true);
              loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              loginIntent.putExtras(bundle);
              startActivity(loginIntent);
              finish();
              return;
            }
          }
          if (!userDoesnotHavePermission) {
            binding = ActivityMainBinding.inflate(getLayoutInflater());
            setContentView(binding.rootView);
            // apply the window insets to the fragment container
            EdgeToEdgeHelper.applyDefaultInsets(binding.fragmentContainer);
            // Mode 0 is logout; MainClickListener treats every other mode, here 1, as "open the
            // other app".
            binding.logoutView.setOnClickListener(new MainClickListener(this, 0));
            binding.openAppView.setOnClickListener(new MainClickListener(this, 1));
            // The extra counts only when it is an Integer; any other type leaves activeTab
            // unchanged.
            if (getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().get("ActiveTab") instanceof Integer) {
              activeTab = (Integer) getIntent().getExtras().get("ActiveTab");
            }
            // The drawer is initialised and its items built from the reloaded capabilities before
            // any tab selection, because selectActiveTab clicks those items.
            updateUserName();
            navigationDrawer.initDrawer();
            navigationDrawer.reloadCapabilities();
            navigationDrawer.updateNavigationItems();
            if (settingsFragment == null) {
              // Fingerprint login runs only when it is available, an encrypted password is stored,
              // and SAML is off. For example, with a stored password and SAML enabled, the active
              // tab is selected directly.
              if (touchIdUtil.isTouchIdAvailable()) {
                if (!SessionManager.readPref("Encrypted_Password").isEmpty() && !PolarisApp.isSamlEnabled()) {
                  startTouchIdLogin();
                } else {
                  selectActiveTab();
                }
              } else {
                selectActiveTab();
              }
            }
          }
          if (binding != null) {
            applyCapabilityLayout();
          }
          // This activity is the listener, so onUpdateNeeded receives the result.
          forceUpdateChecker = new ForceUpdateChecker(this);
        } catch (Exception e) {
          // Any exception during set-up is passed to MobileUtil.handleException instead of
          // crashing onCreate.
          MobileUtil.handleException(this, e);
        }
      }
    }
  }

  /**
   * Needs a non-null binding. A user without canViewPsa gets an empty, hidden fragment container,
   * the no-capabilities layout, a fullscreen window and a hidden action bar; otherwise each of
   * these is reversed.
   */
  public final void applyCapabilityLayout() {
    if (!mUserCapabilities.canViewPsa) {
      ((FrameLayout) binding.fragmentContainer).removeAllViews();
      binding.fragmentContainer.setVisibility(View.GONE);
      binding.noCapabilitiesLayout.setVisibility(View.VISIBLE);

      getWindow()
          .addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow()
          .clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      if (getSupportActionBar() != null)
        getSupportActionBar().hide();
      // Strictly greater than UPSIDE_DOWN_CAKE, so insetView is shown only from the next API level
      // up.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        binding.insetView.setVisibility(View.VISIBLE);
      }
    } else {
      binding.fragmentContainer.setVisibility(View.VISIBLE);
      binding.noCapabilitiesLayout.setVisibility(View.GONE);
      getWindow()
          .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow()
          .addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      if (getSupportActionBar() != null)
        getSupportActionBar().show();
    }
  }

  /**
   * A user without PSA access who turns the setting on is logged out at once; every other case
   * shows the logout dialog with the toggle state.
   */
  public final void handleSettingToggle(boolean state) {
    if (!mUserCapabilities.canViewPsa && state) {
      logout();
    } else {
      settingsUtil.showLogoutDialog(this, handler, state);
    }
  }

  /**
   * The dialog-shown flag is set before the dialog opens, so fingerprint login is offered at most
   * once until logout() clears the flag. When no dialog is shown, the active tab is selected
   * instead.
   */
  public final void startTouchIdLogin() {
    try {
      if (!touchIdUtil.isTouchIdAssociated()) {
        if (!touchIdUtil.isTouchIdDialogShown()) {
          Cipher cipher = touchIdUtil.createFingerprintCipher();
          if (cipher != null) {
            touchIdUtil.setTouchIdDialogShown(true);
            touchIdUtil.showAuthenticationDialog(this, cipher, this);
          } else {
            selectActiveTab();
            // A null cipher means fingerprint login cannot be associated, so the normal screen is
            // shown with a toast.
            Toast.makeText(this, getResources().getString(R.string.touch_id_association_failed), Toast.LENGTH_SHORT).show();
          }
        } else {
          selectActiveTab();
        }
      } else {
        selectActiveTab();
        touchIdUtil.setTouchIdDialogShown(true);
      }
    } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException
        | IOException | NoSuchProviderException | InvalidAlgorithmParameterException
        | NoSuchPaddingException | UnrecoverableKeyException | InvalidKeyException e) {
      // Key store and cipher errors are reported through their message only.
      MobileUtil.handleException(this, e.getMessage());
    }
  }

  /**
   * With a positive activeTab, this sets the title and closes the drawer. For the settings tab it
   * also replaces the container with a new SettingsFragment. Otherwise it clicks drawer item 1,
   * then the "psaUI" item when the user can view PSA.
   */
  public final void selectActiveTab() {
    String fragmentTag = null;
    // A null or zero activeTab falls through to the drawer-click path below.
    if (activeTab != null && activeTab > UNSET_TAB) {
      // For the settings tab, the drawer adapter is disabled, and the fragment is tagged so the
      // transaction below can find it by name.
      if (activeTab.equals(R.string.settings)) {
        MainNavigationAdapter adapter = navigationDrawer.navigationAdapter;
        if (adapter != null) {
          adapter.enabled = false;
        }
        settingsFragment = new SettingsFragment();
        fragmentTag = "SettingsFragment";
      }
      setTitle(MobileUtil.getResourceString(this, activeTab));
      navigationDrawer.drawerLayout.closeDrawer(GravityCompat.START);
      // While the activity is paused no transaction is committed; fragmentPending makes onResume
      // commit it instead.
      if (settingsFragment != null && !paused) {
        ((FrameLayout) findViewById(R.id.container)).removeAllViews();
        getFragmentManager()
            .beginTransaction()
            .replace(R.id.container, settingsFragment, fragmentTag)
            .commit();
      }
      if (paused) {
        fragmentPending = true;
      }
    } else {
      // select the first app item in the drawer
      MainNavigationAdapter adapter = navigationDrawer.navigationAdapter;
      // Position 1 is clicked, so the adapter needs at least two items.
      if (adapter != null && adapter.getCount() > 1) {
        navigationDrawer.drawerList.performItemClick(navigationDrawer.navigationAdapter.getView(1, null, null), 1,
            navigationDrawer.navigationAdapter.getItemId(1));
      }
      if (mUserCapabilities.canViewPsa) {
        // select the drawer item with the PSA key
        String psaKey = "psaUI";
        if (!TextUtils.isEmpty(psaKey)) {
          MainNavigationAdapter menuAdapter = navigationDrawer.navigationAdapter;
          if (menuAdapter != null && menuAdapter.getCount() > 0) {
            int count = navigationDrawer.navigationAdapter.getCount();
            // Linear scan for the first item tagged "psaUI"; clicking it overrides the earlier
            // click on position 1, and if no item matches, that first click stands.
            for (int position = 0; position < count; position++) {
              NavigationItem navigationItem = (NavigationItem) navigationDrawer.navigationAdapter.items.get(position);
              if (navigationItem != null && psaKey.equals(navigationItem.tag)) {
                MainNavigationAdapter itemAdapter = navigationDrawer.navigationAdapter;
                if (itemAdapter != null && itemAdapter.getCount() > position) {
                  navigationDrawer.drawerList.performItemClick(
                      navigationDrawer.navigationAdapter.getView(position, null, null), position,
                      navigationDrawer.navigationAdapter.getItemId(position));
                }
                return;
              }
            }
          }
        }
      }
    }
  }

  /**
   * With a package name present the logout check goes out as a broadcast; otherwise code 3005
   * makes MainHandler show the logout dialog with state true.
   */
  public final void requestLoginCheck() {
    if (!TextUtils.isEmpty(MobileUtil.getAppPackageName())) {
      loginUtil.sendCanLogoutBroadcast();
    } else {
      mSettingsController.dispatchSettingsMessage(
          3005,
          handler,
          null
      );
    }
  }

  /**
   * MainHandler answers code 3004 with NewContent=true by running selectActiveTab 100 ms later.
   */
  public final void requestNewContentUpdate() {
    HashMap<String, Object> params = new HashMap<>();
    params.put("NewContent", true);
    mSettingsController.dispatchSettingsMessage(3004, handler, params);
  }

  /**
   * Code 3007 makes MainHandler clear registration data and restart at LoginActivity. The flag is
   * reset so the fingerprint dialog can be offered again after the next login.
   */
  public final void logout() {
    mSettingsController.dispatchSettingsMessage(
        3007,
        handler,
        null
    );
    touchIdUtil.setTouchIdDialogShown(false);
  }

  /**
   * Every link of the summary chain is null-checked; if any is missing, the label keeps its
   * current text.
   */
  public final void updateUserName() {
    TextView userNameLabel = findViewById(R.id.user_name);
    if (userNameLabel != null) {
      if (PolarisApp.homeSummaryDetails != null && PolarisApp.homeSummaryDetails
          .getD() != null && PolarisApp.homeSummaryDetails
          .getD().getUserSummary() != null &&
          PolarisApp.homeSummaryDetails
              .getD().getUserSummary().getUser() != null) {
        userNameLabel
            .setText(PolarisApp.homeSummaryDetails.getD()
                .getUserSummary().getUser().getDisplayText());
      }
    }
  }

  /**
   * Sends login action 2020 with an "activity" access-type request. The handler is null, so no
   * reply comes back to this activity.
   */
  public final void recordActivityAccess() {
    final RecordUserAccessRequest recordUserAccessRequest = new RecordUserAccessRequest();
    final RecordUserAccessRequest.UserAccessParam userAccessParam = new RecordUserAccessRequest.UserAccessParam();
    recordUserAccessRequest.userAccessParam = userAccessParam;
    userAccessParam.accessTypeUri = "urn:ixnerex:user-access-type:activity";
    HashMap<String, Object> params = new HashMap<String, Object>();
    params.put(RecordUserAccessRequest.REQUEST_KEY,
        recordUserAccessRequest);
    loginController.dispatchLoginAction(2020, null,
        params);
  }

  @Override
  public final void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // navigationDrawer is null when onCreate took the logout branch.
    if (navigationDrawer != null) {
      NavigationDrawerToggle drawerToggle = navigationDrawer.drawerToggle;
      if (drawerToggle != null) {
        drawerToggle.syncState();
      }
    }
  }

  @Override
  public final void onResume() {
    // super.onResume runs inside the try, so any exception from resume is only printed.
    try {
      super.onResume();
      loginUtil.notifyTenantMigration();
      paused = false;
      // Same rule as in onCreate: only an Integer extra replaces activeTab.
      if (getIntent() != null && getIntent().getExtras() != null &&
          getIntent().getExtras().get("ActiveTab") instanceof Integer) {
        activeTab = (Integer) getIntent().getExtras().get("ActiveTab");
      }
      boolean isUnitTestRunning = "robolectric".equals(Build.FINGERPRINT);
      // The update check runs only on the settings tab or for users without PSA access. For
      // example, activeTab 0 with canViewPsa true skips it.
      if (forceUpdateChecker != null && !isUnitTestRunning && (activeTab
          .intValue() == R.string.settings || !mUserCapabilities.canViewPsa)) {
        forceUpdateChecker.checkForceUpdate();
      }
      // Push registration is attempted again on every resume, not only in onCreate.
      registerPushNotifications();
      if (fragmentPending) {
        // paused was cleared above, so this commits whenever a settings fragment exists. The
        // pending flag is dropped either way.
        if (settingsFragment != null && !paused) {
          getFragmentManager()
              .beginTransaction()
              .replace(R.id.container, settingsFragment)
              .commit();
        }
        fragmentPending = false;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
    paused = true;
  }

  @Override
  public final void onStart() {
    super.onStart();
    // Registration here and unregistration in onStop limit event delivery, such as
    // onEventMainThread, to the time the activity is started.
    mEventBus.registerActivity(this);
    if (PolarisApp.isInBackground) {
      PolarisApp.isInBackground = false;
    }
  }

  @Override
  public final void onStop() {
    super.onStop();
    mEventBus.unregisterActivity(this);
    // The app counts as backgrounded only when the window has also lost focus, as recorded by
    // onWindowFocusChanged.
    if (!PolarisApp.isWindowFocused) {
      PolarisApp.isInBackground = true;
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // The view binding is dropped so the destroyed view tree is not kept alive.
    binding = null;
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (navigationDrawer != null) {
      NavigationDrawerToggle drawerToggle = navigationDrawer.drawerToggle;
      if (drawerToggle != null) {
        drawerToggle.onConfigurationChanged(newConfig);
        drawerToggle.syncState();
      }
    }
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is
    // present.
    getMenuInflater().inflate(R.menu.menu_main, menu);
    return true;
  }

  //Called by eventbus
  public void onEventMainThread(LoginEvent event) {
    if ("TenantMigrated".equals(event.eventName)) {
      loginUtil.showTenantMigrationDialog(this);
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    MobileUtil.hideKeyboard(this);
    NavigationDrawerToggle drawerToggle = navigationDrawer.drawerToggle;
    // The home button toggles the drawer without breaking its lock mode. A visible drawer closes
    // unless it is LOCKED_OPEN; otherwise it opens unless it is LOCKED_CLOSED. The click is
    // consumed either way.
    if (item != null && item.getItemId() == android.R.id.home) {
      // toggle the drawer unless its lock mode prevents it
      DrawerLayout drawerLayout = drawerToggle.drawerLayout;
      int lockMode = drawerLayout.getDrawerLockMode(GravityCompat.START);
      if (drawerLayout.isDrawerVisible(GravityCompat.START)
          && lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
        drawerLayout.closeDrawer(GravityCompat.START);
      } else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
        drawerLayout.openDrawer(GravityCompat.START);
      }
      return true;
    }
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return false;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void setTitle(CharSequence title) {
    // The title goes to the drawer's toolbar and is kept as drawerTitle, so navigationDrawer must
    // already exist.
    navigationDrawer.drawerTitle = title;
    navigationDrawer.toolbar.setTitle(title);
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    // The saved state holds only the app_killed marker that onCreate checks.
    outState.clear();
    outState.putBoolean("app_killed", true);
  }

  @Override
  public final void onWindowFocusChanged(boolean hasFocus) {
    // The focus flag is stored before super runs, and onStop reads it.
    PolarisApp.isWindowFocused = hasFocus;
    super.onWindowFocusChanged(hasFocus);
  }

  @Override
  public final void onUpdateNeeded(final boolean hasRecommendedUpdate) {
    MobileUtil.showConfirmDialog(this, hasRecommendedUpdate);
  }


  public final void registerPushNotifications() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    // The preference flag records whether registration was attempted, and commit() writes it at
    // once.
    if (NetworkErrorHelper.isNetworkAvailable() && SessionManager.isLegacyHost()) {
      prefs.edit().putBoolean("PushNotificationAppLoginFlag", true).commit();
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("Context", this);
      // The PushRegistrar singleton is created lazily under a class lock, so concurrent callers
      // create at most one.
      synchronized (PushRegistrar.class) {
        if (PushRegistrar.instance == null) {
          PushRegistrar.instance = new PushRegistrar();
        }
      }
      new PushRegistrationService();
      // register for push notifications on a background thread
      PushRegistrationTask registrationTask = new PushRegistrationTask();
      registrationTask.handler = handler;
      registrationTask.params = params;
      new Thread(registrationTask).start();
    } else {
      prefs.edit().putBoolean("PushNotificationAppLoginFlag", false).commit();
    }
  }


  /**
   * Handles the result codes that SettingsController sends back for this activity.
   */
  public static class MainHandler extends BaseHandler {
    public MainHandler(MainActivity activity) {
      super(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
      // Code 1002 is first passed to BaseHandler, then still goes through the switch below.
      if (msg.what == 1002) {
        super.handleMessage(msg);
      }
      // Work is done only when the handler is not released, the base class reports it alive, and
      // the activity is still held.
      if (!released) {
        if (isAlive()) {
          MainActivity activity = (MainActivity) getActivity();
          if (activity != null) {
            try {
              switch (msg.what) {
                case 3004:
                  // Code 3004 expects a Map with a Boolean "NewContent". The no-argument Handler
                  // posts to the current thread's looper after 100 ms.
                  Map<String, Object> params = (Map<String, Object>) msg.obj;
                  Boolean newContent = (Boolean) params.get("NewContent");
                  if (Boolean.TRUE.equals(newContent)) {
                    new Handler().postDelayed(new SelectTabRunnable(
                        activity), 100);
                  }
                  break;
                case 3005:
                  activity.settingsUtil.showLogoutDialog(getActivity(), activity.handler, true);
                  break;
                case 3007:
                  // The login bundle keeps the message's own data and adds the stored company and
                  // user name. The new task-clearing intent replaces everything, and both the
                  // static main activity and the handler's activity are finished.
                  SettingsUtil.clearRegistrationData(activity);
                  Bundle loginBundle = msg.getData();
                  loginBundle.putString("company", SessionManager.readPref("Company"));
                  loginBundle.putString("userName", SessionManager.readPref("UserName"));
                  loginBundle.putBoolean("isLogOut", true);
                  Intent intent = new Intent(PolarisApp.getAppContext(),
                      LoginActivity.class);
                  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                      | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                  intent.putExtras(loginBundle);
                  if (PolarisApp.mainActivity != null) {
                    PolarisApp.mainActivity.finish();
                    PolarisApp.mainActivity = null;
                  }
                  activity.startActivity(intent);
                  activity.finish();
                  break;
              }
            } catch (Exception e) {
              // An exception inside a case is reported through MobileUtil.handleException for this
              // activity.
              MobileUtil.handleException(activity, e);
            }
          }
        }
      }
    }
  }
}

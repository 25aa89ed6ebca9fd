/*
 * Lists the MFA methods carried in the "MFADetails" extra and opens the code-entry screen for the
 * chosen one. onCreate builds the layout and toolbar, creates MfaMethodsHandler, then calls
 * loadMethods to fill the RecyclerView adapter. The handler hides the overlay for every message
 * and, on a successful 2016 send-code result, calls openMfaActivity. That method forwards
 * selectedMethod, the password and the login state URI as extras. selectedMethod must be assigned
 * before a 2016 result arrives.
 */
package com.ixnerex.polaris.login.activities;

import app.login.ui.MfaMethodsAdapter;
import app.ui.EdgeToEdgeHelper;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.service.login.data.tos.MFADetails;
import com.ixnerex.polaris.service.login.data.tos.MFAMethods;
import com.ixnerex.polaris.service.login.data.tos.SendOTPResponse;
import com.ixnerex.polaris.util.MobileUtil;
import com.ixnerex.polaris.util.OverlayHandler;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import views.ToolbarBinding;
import layouts.MfaMethodsBinding;
import common.BaseHandler;

/**
 * This activity list out the MFA methods available for the user
 */
public class MFAMethodsActivity extends LoginParentActivity {

    public MfaMethodsBinding binding;
    @Inject
    EventBus mEventBus;
    public ToolbarBinding toolbarBinding;

    /**
     * Passed to MFAActivity as the "Mfa_Method" extra, where setupViews reads it.
     */
    public MFAMethods selectedMethod;
    public MFADetails details;
    /**
     * Copied from the incoming "Password" extra only when non-empty, and passed on unchanged.
     * MFAActivity decrypts it when building requests.
     */
    public String password;
    public MfaMethodsAdapter adapter;
    public MfaMethodsHandler handler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ((PolarisApp) getApplicationContext()).objectGraph.inject(this);
        try {
            super.onCreate(savedInstanceState);
            // Inflate and setup the main layout view
            binding = MfaMethodsBinding.inflate(getLayoutInflater());
            // Inflate and setup the toolbar view
            toolbarBinding = ToolbarBinding.bind(binding.root);
            setContentView(binding.root);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                toolbarBinding.toolbar.setVisibility(View.VISIBLE);
                EdgeToEdgeHelper.setLightStatusBarIcons(this);
                setSupportActionBar(toolbarBinding.toolbar);
                setTitle("");
                EdgeToEdgeHelper.clearInsetsPadding(toolbarBinding.toolbar);
            } else {
                toolbarBinding.toolbar.setVisibility(View.GONE);
            }
            ((RelativeLayout) binding.header.first).setVisibility(View.VISIBLE);
            ((TextView) binding.header.second).setText(MobileUtil.getResourceString(MFAMethodsActivity.this, R.string.mfa_toolbar_title));
            handler = new MfaMethodsHandler(this);
            loadMethods();
        } catch (Exception e) {
            MobileUtil.handleException(MFAMethodsActivity.this, e);
        }
    }

    public static class MfaMethodsHandler extends BaseHandler {
        public final MFAMethodsActivity activity;

        public MfaMethodsHandler(final MFAMethodsActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public final void handleMessage(final Message message) {
            super.handleMessage(message);
            final MFAMethodsActivity activity = this.activity;
            if (activity != null) {
                // The overlay is hidden for every message, success or failure, before the switch.
                final OverlayHandler overlayHandler = OverlayHandler.getInstance();
                if (overlayHandler != null) {
                    overlayHandler.hide();
                }
                switch (message.what) {
                    case 1002:
                        MobileUtil.handleException(activity, message.obj);
                        break;
                    case 2016:
                        if (message.obj != null && message.obj instanceof SendOTPResponse) {
                            SendOTPResponse otpResponse = (SendOTPResponse) message.obj;
                            if (otpResponse.success) {
                                // Only a successful SendOTPResponse moves on to code entry. A
                                // failed one only hides the overlay.
                                activity.openMfaActivity();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public final void openMfaActivity() {
        final Intent intent = new Intent(this, MFAActivity.class);
        intent.putExtra("Mfa_Method", (Parcelable) selectedMethod);
        intent.putExtra("Password", password);
        // The URI is added only when non-empty, which matches MFAActivity.buildRequestParams
        // adding "loginStateUri" only when the extra is present.
        if (!TextUtils.isEmpty(details.loginStateUri)) intent.putExtra("LoginStateUri", details.loginStateUri);
        startActivity(intent);
    }


    public final void loadMethods() {
        final Intent intent = getIntent();
        // details stays null when the extra is missing, yet the adapter's items are read from
        // details below, so callers must supply "MFADetails".
        if (intent.getParcelableExtra("MFADetails") != null) {
            details = intent.getParcelableExtra("MFADetails");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("Password"))) {
            password = intent.getStringExtra("Password");
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is turned off, so the list does not run its own nested scroll.
        binding.recyclerView.setNestedScrollingEnabled(false);
        adapter = new MfaMethodsAdapter(MFAMethodsActivity.this);
        binding.recyclerView.setAdapter(adapter);
        // The list is assigned to the adapter directly, so notifyDataSetChanged is needed to draw
        // it.
        adapter.items = details.mfaMethodsArrayList;
        adapter.notifyDataSetChanged();
    }
}

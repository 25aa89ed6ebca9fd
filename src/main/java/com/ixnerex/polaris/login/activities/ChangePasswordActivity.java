/*
 * Change-password screen: onCreate inflates the form, injects fields and wires the three password
 * inputs to editor, touch and focus listeners, with a debounced watcher on the new-password field.
 * showPasswordStrength renders a strength result into a frame that starts hidden. The submit
 * button calls saveNewPassword, which runs validateInputs against the decrypted "Password" intent
 * extra and, on success, sends the form through submitAuthRetry with presenter as the handler.
 * Session credentials live in static SessionManager fields, which onSaveInstanceState writes to
 * the Bundle and onRestoreInstanceState copies back before reinitialising cookies.
 */
package com.ixnerex.polaris.login.activities;

import views.ViewFinder;

import app.databinding.FormBinding;
import app.ui.EdgeToEdgeHelper;
import app.ui.PasswordStrengthMessages;
import app.login.ui.ChangePasswordEditorListener;
import app.login.ui.TouchListener;
import app.SessionManager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.service.login.data.tos.GetPasswordStrength;
import com.ixnerex.polaris.touchId.util.TouchIdUtil;
import com.ixnerex.polaris.util.MobileUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.inject.Inject;

import widgets.FocusChangeListener;
import views.ToolbarBinding;

public class ChangePasswordActivity extends LoginParentActivity {
    /**
     * Inflated in onCreate; every view access in this class goes through it, so it is null until
     * inflation has run.
     */
    public FormBinding binding;
    /**
     * Receives login-controller results; LoginParentActivity passes it as the handler when this
     * activity dispatches auth requests.
     */
    public ChangePasswordHandler presenter;

    @Inject
    EventBus mEventBus;

    /**
     * Wraps the toolbar found in the inflated layout; its root becomes the support action bar.
     */
    public ToolbarBinding toolbarBinding;

    /**
     * Toggles masking when a finger lifts on the end icon of a password field, and returns true
     * only then, so other touches pass through. In LTR the hit area starts at the right edge minus
     * the width of drawable slot 2: with getRight 1000 and a 48-wide icon, a raw x of 952 or more
     * toggles. In RTL the left edge plus the width of drawable slot 0 is used. A null
     * transformation means the text is visible, so it switches to the hidden icon and masks;
     * otherwise it shows the text and the shown icon.
     */
    public static boolean onPasswordToggleTouch(final ChangePasswordActivity activity, View v, MotionEvent event) {
        boolean isTouchEventHandled = false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            EditText textInput = (EditText) v;
            // Focus moves to the field on every ACTION_UP, even when the touch misses the icon.
            textInput.requestFocus();
            if (textInput.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                if (event.getRawX() <= (v.getLeft() + textInput.getCompoundDrawables()[0].getBounds().width())) {
                    if (textInput.getTransformationMethod() == null) {
                        // The relative setter places the icon in the end slot, which is the left
                        // side in RTL.
                        textInput.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_password_hidden, 0);
                        textInput.setTransformationMethod(new PasswordTransformationMethod());
                    } else {
                        textInput.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_password_shown, 0);
                        textInput.setTransformationMethod(null);
                    }
                    isTouchEventHandled = true;
                }
            } else {
                if (event.getRawX() >= (v.getRight() - textInput.getCompoundDrawables()[2].getBounds().width())) {
                    if (textInput.getTransformationMethod() == null) {
                        textInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_hidden, 0);
                        textInput.setTransformationMethod(new PasswordTransformationMethod());
                    } else {
                        textInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_shown, 0);
                        textInput.setTransformationMethod(null);
                    }
                    isTouchEventHandled = true;
                }
            }
        }
        return isTouchEventHandled;
    }

    /**
     * Waits for typing to pause: each edit cancels the pending Timer and schedules a fresh
     * PasswordInputTimerTask for 1000 ms, so only the last edit in a burst reaches the task.
     */
    public static class DebounceTextWatcher implements TextWatcher {
        public final ChangePasswordActivity activity;

        public DebounceTextWatcher(ChangePasswordActivity activity) {
            this.activity = activity;
        }
        
        /**
         * Replaced on every edit, since a cancelled Timer cannot be scheduled again.
         */
        public Timer timer;
        public Handler handler;
        @Override
        public final void afterTextChanged(final Editable editable) {

            if (timer != null)
                timer.cancel();

            // Created lazily on the first edit, bound to the thread that calls afterTextChanged,
            // and kept for later edits.
            if (handler == null) {
                handler = new Handler();
            }
            timer = new Timer();
            // The task receives this watcher and the Editable; with edits at 0 ms and 600 ms it
            // fires once, at 1600 ms.
            timer.schedule(new PasswordInputTimerTask(this, editable), 1000L);
        }

        @Override
        public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            // All setup sits in one try, so a failure at any step, including the missing-toolbar
            // exception below, skips the remaining wiring and goes to MobileUtil.handleException.
            super.onCreate(savedInstanceState);

            binding = FormBinding.inflate(getLayoutInflater());
            View rootLayout = binding.rootView;
            Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(rootLayout, R.id.toolbar);
            // A layout without the toolbar ID fails at once with the resource name instead of
            // leaving a null action bar.
            if (toolbar == null) {
                String resourceName = rootLayout.getResources().getResourceName(R.id.toolbar);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            toolbarBinding = new ToolbarBinding(toolbar);
            // Object-graph injection follows, so mEventBus and the parent's controller fields are
            // filled before any listener below can dispatch a request.
            setContentView(binding.rootView);

            ((PolarisApp) getApplicationContext()).objectGraph.inject(this);

            setSupportActionBar(toolbarBinding.root);
            setTitle(MobileUtil.getResourceString(this, R.string.change_password_title));

            EdgeToEdgeHelper.applyTopInsetPadding(toolbarBinding.root);
            EdgeToEdgeHelper.applyDefaultInsets(binding.scrollView);

            // update colors
            binding.currentPasswordLabel.setTextColor(ContextCompat.getColor(this, R.color.label_text));
            binding.newPasswordLabel.setTextColor(ContextCompat.getColor(this, R.color.label_text));
            binding.confirmPasswordLabel.setTextColor(ContextCompat.getColor(this, R.color.label_text));
            // The button starts enabled; saveNewPassword disables it once the inputs pass
            // validation.
            binding.submitButton.setText(MobileUtil.getResourceString(this, R.string.change_password_submit));
            binding.submitButton.setEnabled(true);
            binding.submitButton.setOnClickListener(v -> saveNewPassword(v));
            // Built before the listeners, so the presenter exists by the time any input callback
            // or submit dispatch uses it.
            presenter = new ChangePasswordHandler(this);
            // The integer given to each editor and touch listener matches the field: 0 for
            // confirm, 1 for current, 2 for new.
            binding.confirmPasswordInput.setOnEditorActionListener(new ChangePasswordEditorListener(this, 0));
            binding.confirmPasswordInput.setOnTouchListener(new TouchListener(this, 0));
            binding.statusText.setText(MobileUtil.getResourceString(this, R.string.strength_heading_text));
            binding.strengthCaption.setText(MobileUtil.getResourceString(this, R.string.strength_caption_text));
            binding.currentPasswordInput.setOnEditorActionListener(new ChangePasswordEditorListener(this, 1));
            // currentPasswordInput gets the first focus; its text is sent as "password".
            binding.currentPasswordInput.requestFocus();

            binding.currentPasswordInput.setOnTouchListener(new TouchListener(this, 1));
            binding.newPasswordInput.setOnEditorActionListener(new ChangePasswordEditorListener(this, 2));

            // Only newPasswordInput, whose text is sent as "newPassword", triggers the debounced
            // strength check.
            binding.newPasswordInput.addTextChangedListener(new DebounceTextWatcher(this));
            binding.newPasswordInput.setOnTouchListener(new TouchListener(this, 2));
            // Only the new-password field gets a focus listener.
            binding.newPasswordInput.setOnFocusChangeListener(new FocusChangeListener(this, 1));

            // The strength frame stays hidden until showPasswordStrength makes it visible.
            binding.frameContainer.setVisibility(View.GONE);
        } catch(Exception e) {
            MobileUtil.handleException(this, e);
        }

    }

    /**
     * Copies the three stored values back into the static SessionManager fields, also writing the
     * company into PolarisApp.serverUrl and the user name into PolarisApp.tenantId; a missing key
     * yields null. Cookies are reinitialised only after every static is set.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String companyName = savedInstanceState.getString("Company");
        String userName = savedInstanceState.getString("UserName");
        String password = savedInstanceState.getString("Password");
        SessionManager.companyName = companyName;
        PolarisApp.serverUrl = companyName;
        SessionManager.userName = userName;
        PolarisApp.tenantId = userName;
        SessionManager.password = password;
        SessionManager.initCookies(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Writes the static session values under the same keys onRestoreInstanceState reads, so a
        // recreated activity can rebuild the session.
        super.onSaveInstanceState(outState);
        outState.putString("Company", SessionManager.companyName);
        outState.putString("UserName", SessionManager.userName);
        outState.putString("Password", SessionManager.password);
    }

    /**
     * Returns true only when all three fields are non-empty, currentPasswordInput equals the
     * decrypted "Password" extra, and newPasswordInput both differs from currentPasswordInput and
     * matches confirmPasswordInput (trimmed). Every other outcome shows one toast and returns false.
     */
    public final boolean validateInputs() {
        String currentPassword = binding.currentPasswordInput.getText().toString();
        String newPassword = binding.newPasswordInput.getText().toString();
        String confirmPassword = binding.confirmPasswordInput.getText().toString();

        // Empty checks run in field order, current then new then confirm, so only the first empty
        // field's toast shows; an empty confirm field reuses the mismatch message.
        if (!currentPassword.isEmpty() && !newPassword.isEmpty() && !confirmPassword.isEmpty()) {
            Intent intent = getIntent();

            String encryptedPassword = "";
            String decryptedPassword = "";
            // If the extra is missing or decryption fails, decryptedPassword stays "", so the
            // non-empty currentPasswordInput cannot match and the wrong-current-password toast shows.
            if (!TextUtils.isEmpty(intent.getStringExtra("Password"))) {
                encryptedPassword = intent.getStringExtra("Password");
                try {
                    decryptedPassword = TouchIdUtil.decrypt(encryptedPassword);
                } catch (Exception e) {
                    MobileUtil.handleException(this, e.getMessage());
                }
            }

            // This comparison is exact while the later ones trim: a current input of " abc" fails
            // against a decrypted "abc", but a new input of " abc " against a current "abc" counts
            // as the same password.
            if (decryptedPassword.equals(currentPassword)) {
                if (currentPassword.trim().equals(newPassword.trim())) {
                    String sameNewPwdMsg = MobileUtil.getResourceString(this, R.string.password_same_as_current);
                    Toast.makeText(this, sameNewPwdMsg, Toast.LENGTH_SHORT).show();
                } else if (newPassword.trim().equals(confirmPassword.trim())) {
                    return true;
                } else {
                    String mismatchPwdMsg = MobileUtil.getResourceString(this, R.string.password_mismatch);
                    Toast.makeText(this, mismatchPwdMsg, Toast.LENGTH_SHORT).show();
                }
            } else {
                String wrongCurrentPwdMsg = MobileUtil.getResourceString(this, R.string.current_password_wrong);
                Toast.makeText(this, wrongCurrentPwdMsg, Toast.LENGTH_SHORT).show();
            }
        } else if(currentPassword.isEmpty()) {
            String emptyCurrentPwdMsg = MobileUtil.getResourceString(this, R.string.current_password_required);
            Toast.makeText(this, emptyCurrentPwdMsg, Toast.LENGTH_SHORT).show();
        } else if(newPassword.isEmpty()) {
            String emptyNewPwdMsg = MobileUtil.getResourceString(this, R.string.new_password_required);
            Toast.makeText(this, emptyNewPwdMsg, Toast.LENGTH_SHORT).show();
        } else if(confirmPassword.isEmpty()) {
            String emptyConfirmPwdMsg = MobileUtil.getResourceString(this, R.string.password_mismatch);
            Toast.makeText(this, emptyConfirmPwdMsg, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Shows the strength frame and styles the divider and label by score: 0 and 1 both render as
     * weak, 2 as fair, 3 as good, 4 as strong, and any other score keeps the previous styling.
     */
    public final void showPasswordStrength(GetPasswordStrength passwordStrength) {
        binding.frameContainer.setVisibility(View.VISIBLE);
        switch (passwordStrength.score) {
            case 0:
                binding.dividerView.setBackgroundColor(ContextCompat.getColor(this, R.color.strength_weak));
                binding.strengthLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.strength_weak_background));
                binding.strengthLabel.setText(MobileUtil.getResourceString(this, R.string.strength_weak_label));
                break;
            case 1:
                binding.dividerView.setBackgroundColor(ContextCompat.getColor(this, R.color.strength_weak));
                binding.strengthLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.strength_weak_background));
                binding.strengthLabel.setText(MobileUtil.getResourceString(this, R.string.strength_weak_label));
                break;
            case 2:
                binding.dividerView.setBackgroundColor(ContextCompat.getColor(this, R.color.strength_fair));
                binding.strengthLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.strength_fair_background));
                binding.strengthLabel.setText(MobileUtil.getResourceString(this, R.string.strength_fair_label));
                break;
            case 3:
                binding.dividerView.setBackgroundColor(ContextCompat.getColor(this, R.color.strength_good));
                binding.strengthLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.strength_good_background));
                binding.strengthLabel.setText(MobileUtil.getResourceString(this, R.string.strength_good_label));
                break;
            case 4:
                binding.dividerView.setBackgroundColor(ContextCompat.getColor(this, R.color.strength_strong));
                binding.strengthLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.strength_strong_background));
                binding.strengthLabel.setText(MobileUtil.getResourceString(this, R.string.strength_strong_label));
                break;
        }
        String feedback = "";
        // Scores 3 and 4 hide the feedback row without rewriting messageText. For lower scores the
        // list holds the resolved warning first, then each suggestion whose message resolves
        // non-empty; URIs that resolve to empty are dropped.
        if (passwordStrength.score != 3 && passwordStrength.score != 4) {
            final TextView messageText = binding.messageText;
            List<String> listString = new ArrayList<>();
            if (!TextUtils.isEmpty(passwordStrength.warningUri) && !TextUtils.isEmpty(PasswordStrengthMessages.getWarningMessage(this, passwordStrength.warningUri)))
                listString.add(PasswordStrengthMessages.getWarningMessage(this, passwordStrength.warningUri));
            // A null suggestion list is skipped rather than iterated.
            if (passwordStrength.suggestionUris != null) {
                for (final String s : passwordStrength.suggestionUris)
                    if (!TextUtils.isEmpty(PasswordStrengthMessages.getSuggestionMessage(this, s)))
                        listString.add(PasswordStrengthMessages.getSuggestionMessage(this, s));
            }
            if (!listString.isEmpty()) {
                binding.buttonRow.setVisibility(View.VISIBLE);
                // Each entry becomes a dash line, so a warning plus one suggestion gives "- w\n-
                // s\n"; with no entries feedback stays empty, which clears messageText while the
                // row is hidden.
                for (final String aListString : listString) feedback += "- " + aListString + "\n";
            } else {
                binding.buttonRow.setVisibility(View.GONE);
            }
            messageText.setText(feedback);
        } else {
            binding.buttonRow.setVisibility(View.GONE);
        }
    }

    // SERVICE CALLS
    public void saveNewPassword(View button) {
        try {
            // Runs before validation, so the keyboard closes even when the inputs are rejected.
            MobileUtil.hideKeyboard(this);
            if (validateInputs()) {
                // Disabling submit and showing progress before dispatch keeps a second tap from
                // sending a second request.
                binding.submitButton.setEnabled(false);
                binding.progressBar.setVisibility(View.VISIBLE);

                HashMap<String, Object> params = new HashMap<>();

                // The credentials come from the static session fields, currentPasswordInput is sent as
                // "password" and newPasswordInput as "newPassword".
                params.put("company", SessionManager.companyName);
                params.put("userName", SessionManager.userName);
                params.put("password", binding.currentPasswordInput.getText().toString());
                params.put("newPassword", binding.newPasswordInput.getText().toString());

                Intent intent = getIntent();
                // The login-state URI is forwarded only when the launching intent carries a
                // non-empty one.
                if (!TextUtils.isEmpty(intent.getStringExtra("LoginStateUri"))) {
                    params.put("loginStateUri", intent.getStringExtra("LoginStateUri"));
                }
                // Uses the retry dispatch path, with presenter as the result handler.
                submitAuthRetry(params);
            }
        } catch(Exception e) {
            // Any exception from validation, parameter building or dispatch is handed to
            // MobileUtil.handleException.
            MobileUtil.handleException(this, e);
        }
    }

}

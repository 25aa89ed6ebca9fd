/*
 * Lists authentication providers as buttons on the login screen. onCreateViewHolder inflates a
 * row, checks its button and divider views, and wraps them in a holder. onBindViewHolder labels
 * the button, stores the provider on the holder and attaches a ProviderClickListener. A tap then
 * passes that provider to loginActivity.openProviderUrl when that field is set. SAML providers get
 * a generic SSO label, while other providers keep their own display text.
 */
package app.login.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ixnerex.polaris.R;
import com.ixnerex.polaris.databinding.AuthProviderListItemLayoutBinding;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.service.login.data.tos.AuthenticationServiceProvider;
import com.ixnerex.polaris.util.MobileUtil;

import recycler.RecyclerAdapter;
import recycler.RecyclerHolder;
import views.ViewFinder;

import java.util.List;

public class ProviderAdapter extends RecyclerAdapter {
    /**
     * Assigned by callers. Null is treated as an empty list.
     */
    public List<AuthenticationServiceProvider> items;
    public final Activity activity;
    /**
     * Not set by the constructor. While it is null, button taps do nothing.
     */
    public LoginActivity loginActivity;

    public ProviderAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerHolder viewHolder, final int position) {
        ProviderViewHolder holder = (ProviderViewHolder) viewHolder;
        // Cleared first so a holder bound while the list is null or empty never keeps a previous
        // provider.
        holder.provider = null;

        if (items != null && !items.isEmpty()) {
            AuthenticationServiceProvider provider = items.get(position);

            // SAML 1.1 and SAML 2 identity provider protocols
            final String samlv1 = "urn:ixnerex:identity-provider-protocol:saml11";
            final String samlv2 = "urn:ixnerex:identity-provider-protocol:saml2";

            // SAML 1.1 and SAML 2 authentication provider URNs
            final String samlv1Port = "urn:ixnerex-saas-security:authentication-provider:saml-11";
            final String samlv2Port = "urn:ixnerex-saas-security:authentication-provider:saml-2";

            // protocolUri takes priority over providerUri. For example, with protocolUri null and
            // providerUri equal to the saml-2 provider URN, the row still gets the SSO label.
            String protocolUrl =
                    provider.protocolUri != null ? provider.protocolUri : provider.providerUri;
            String buttonText = provider.displayText;

            if (!TextUtils.isEmpty(protocolUrl)) {
                // All four SAML identifiers share one label, and any other value keeps
                // displayText. Empty or null identifiers skip the switch entirely.
                switch (protocolUrl) {
                    case samlv2:
                    case samlv1:
                    case samlv1Port:
                    case samlv2Port:
                        // This case has no break and falls into default, which only breaks, so the
                        // label stands.
                        buttonText = "" + MobileUtil.getResourceString(activity, R.string.login_providerSSO_title);
                    default:
                        break;
                }
            }

            holder.binding.button.setText(buttonText);

            holder.provider = provider;
            ProviderClickListener providerClickListener = new ProviderClickListener(this, holder);
            holder.binding.button.setOnClickListener(providerClickListener);

        }
        // Background and text style are reset on every bind, even when there are no items.
        holder.binding.button.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_button));
        holder.binding.button.setTextAppearance(R.style.GoogleText);

        // Only the last row hides its divider. For example, with 3 items, position 2 hides it and
        // positions 0 and 1 show it.
        if (position == getItemCount() - 1) {
            holder.binding.view.setVisibility(View.GONE);
        } else {
            holder.binding.view.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final RecyclerHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.auth_provider_list_item_layout, parent, false);
        int id = R.id.button;
        Button button = (Button) ViewFinder.findView(view, R.id.button);
        if (button != null) {
            LinearLayout root = (LinearLayout) view;
            View view_ = ViewFinder.findView(view, R.id.view);
            if (view_ != null) {
                AuthProviderListItemLayoutBinding bind = new AuthProviderListItemLayoutBinding(root, button, view_);
                return new ProviderViewHolder(bind);
            }


            // Reached only when the button exists but the divider is missing, so the exception
            // names the divider ID.
            id = R.id.view;
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static class ProviderViewHolder extends RecyclerHolder {
        /**
         * Mutable because each bind replaces it. The click listener reads it at tap time.
         */
        public AuthenticationServiceProvider provider;
        public final AuthProviderListItemLayoutBinding binding;

        public ProviderViewHolder(final AuthProviderListItemLayoutBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }

    }
}

/*
 * Shows MFA methods in a recycler, one row per MFAMethods item. onCreateViewHolder inflates the
 * row layout, checks that its views exist, and wraps them in a binding and a holder.
 * onBindViewHolder fills the title and subtitle according to the method type. Each holder colours
 * its title and attaches a HolderClickListener with code 5 to the whole row.
 */
package app.login.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixnerex.polaris.R;
import com.ixnerex.polaris.databinding.MfaMethodsListItemLayoutBinding;
import com.ixnerex.polaris.service.login.data.tos.MFAMethods;
import com.ixnerex.polaris.util.MobileUtil;

import listeners.HolderClickListener;
import recycler.RecyclerAdapter;
import recycler.RecyclerHolder;
import views.ViewFinder;

import java.util.List;

public class MfaMethodsAdapter extends RecyclerAdapter {
    /**
     * Assigned by callers. Null is treated as an empty list by getItemCount and onBindViewHolder.
     */
    public List<MFAMethods> items;
    public final Activity activity;

    public MfaMethodsAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerHolder viewHolder, final int position) {
        MfaMethodViewHolder holder = (MfaMethodViewHolder) viewHolder;
        if (items != null && !items.isEmpty()) {
            // Email methods show a localized email title, with the masked address as subtitle.
            if ((items.get(position)).mfaMethodType.equals("urn:ixnerex:multi-factor-authentication-type:email")) {

                holder.binding.titleText.setText(MobileUtil.getResourceString(activity, R.string.authentication_mfa_method_email));
                holder.binding.subtitleText.setText(MobileUtil.maskEmail((items.get(position)).mfaMethodValue));

            }
            // TOTP methods show the app title and a label followed by the raw method value. A type
            // matching neither URN sets no text, so a recycled row keeps whatever it showed
            // before.
            if ((items.get(position)).mfaMethodType.equals("urn:ixnerex:multi-factor-authentication-type:totp")) {

                holder.binding.titleText.setText(MobileUtil.getResourceString(activity, R.string.authentication_mfa_method_app));
                holder.binding.subtitleText.setText(MobileUtil.getResourceString(activity, R.string.mfa_label) + " " + (items.get(position)).mfaMethodValue);
            }


        }
    }

    @Override
    public final RecyclerHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.mfa_methods_list_item_layout, parent, false);
        LinearLayout root = (LinearLayout) view;
        // viewId follows the lookup in progress, so a failure names that view. For example, a
        // missing subtitle_text reports subtitle_text.
        int viewId = R.id.title_text;
        TextView titleText = (TextView) ViewFinder.findView(view, R.id.title_text);
        if (titleText != null) {

            viewId = R.id.subtitle_text;
            TextView subtitleText = (TextView) ViewFinder.findView(view, R.id.subtitle_text);
            if (subtitleText != null) {
                viewId = R.id.view;
                // This view is only checked for presence. The binding is built from the root,
                // subtitle and title alone.
                View view_ = ViewFinder.findView(view, R.id.view);
                if (view_ != null) {
                    MfaMethodsListItemLayoutBinding bind = new MfaMethodsListItemLayoutBinding(root, subtitleText, titleText);
                    return new MfaMethodViewHolder(bind, activity);
                }
            }

        }
        // Every failed lookup ends here, with a NullPointerException naming the missing resource.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static class MfaMethodViewHolder extends RecyclerHolder {
        public final Activity activity;
        public final MfaMethodsListItemLayoutBinding binding;

        public MfaMethodViewHolder(final MfaMethodsListItemLayoutBinding binding, final Activity activity) {
            super(binding.rootView);
            this.activity = activity;
            this.binding = binding;

            // The title colour is set once per holder, not on each bind.
            int textColor = ContextCompat.getColor(activity, R.color.primaryDark);
            binding.titleText.setTextColor(textColor);

            // The whole row is the click target, and 5 is passed as-is to HolderClickListener to
            // pick its behaviour.
            HolderClickListener mfaClickListener = new HolderClickListener(this, 5);
            binding.rootView.setOnClickListener(mfaClickListener);

        }
    }
}

package listeners;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.SessionManager;
import app.login.ui.MfaMethodsAdapter;

import com.ixnerex.polaris.login.activities.MFAMethodsActivity;
import com.ixnerex.polaris.util.OverlayHandler;

import java.util.HashMap;

/**
 * Tap on an MFA method row: the row's method becomes the selected one and a code is requested for
 * it (2016). MfaMethodsHandler hides the overlay and opens MFAActivity when the code was sent.
 */
public final class HolderClickListener implements View.OnClickListener {
    public final int kind;
    public final MfaMethodsAdapter.MfaMethodViewHolder holder;

    public HolderClickListener(MfaMethodsAdapter.MfaMethodViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        MFAMethodsActivity activity = (MFAMethodsActivity) holder.activity;
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        activity.selectedMethod = activity.adapter.items.get(position);
        OverlayHandler.getInstance().show(activity);

        HashMap<String, Object> params = new HashMap<>();
        params.put("company", SessionManager.companyName);
        params.put("mfaMethodUri", activity.selectedMethod.mfaMethodUri);
        if (!TextUtils.isEmpty(activity.details.loginStateUri)) {
            params.put("loginStateUri", activity.details.loginStateUri);
        }
        activity.submitMfaRequest(params);
    }
}

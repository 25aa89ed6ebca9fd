/*
 * Forwards a provider button tap to the adapter's login activity, passing the provider the holder
 * holds at the moment of the click. Nothing happens while the adapter has no loginActivity set.
 */
package app.login.ui;

import android.view.View;

public final class ProviderClickListener implements View.OnClickListener {
    public final ProviderAdapter adapter;
    public final ProviderAdapter.ProviderViewHolder holder;

    public ProviderClickListener(final ProviderAdapter adapter, final ProviderAdapter.ProviderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.loginActivity != null) {
            adapter.loginActivity.openProviderUrl(holder.provider);
        }
    }
}

package callbacks;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnerex.polaris.polaris.view.PolarisWebViewActivity;
import com.ixnerex.polaris.util.OverlayHandler;

/**
 * WebViewClient of the PSA screen: the blocking overlay shown while the page loads is hidden once
 * the page has finished loading.
 */
public class WebViewClientImpl extends WebViewClient {
    public final PolarisWebViewActivity activity;

    public WebViewClientImpl(PolarisWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        OverlayHandler.getInstance().hide();
    }
}

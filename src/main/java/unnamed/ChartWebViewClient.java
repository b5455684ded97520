package unnamed;

import android.webkit.WebViewClient;

/**
 * Keeps the chart page's own navigation inside the chart WebView.
 */
public final class ChartWebViewClient extends WebViewClient {
}

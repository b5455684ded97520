package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.brilaria.ui.MainActivity;

/**
 * Hides the loading indicator that the chart page shows while its WebView loads.
 */
public final class ChartWebChromeClient extends WebChromeClient {
    public final SpeedChartPresenter presenter;

    public ChartWebChromeClient(SpeedChartPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // The indicator is hidden only once loading reports 100 percent; lower values leave it
        // showing.
        if (newProgress >= 100) {
            MainActivity activity = (MainActivity) presenter.getActivity();
            // Null when the presenter is detached, so a late callback does nothing. A non-null
            // host must be a MainActivity or the cast throws.
            if (activity != null) {
                activity.setLoadingVisible(false);
            }
        }
    }
}

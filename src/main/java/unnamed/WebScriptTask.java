package unnamed;

/**
 * Chart page work on the main thread: kind 4 runs a script in the chart WebView, kind 5 switches
 * the speed screen to the product the chart asked for.
 */
public final class WebScriptTask implements Runnable {
    public final SpeedChartPresenter presenter;
    public final int kind;
    public final Object payload;

    public WebScriptTask(SpeedChartPresenter presenter, int kind, Object payload) {
        this.presenter = presenter;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Kind 5 needs payload to be a BasePacket; every other kind casts it to the script text.
        if (kind == 5) {
            presenter.speedFragment.selectOrder(presenter, new SessionContext((BasePacket) payload, 2), true);
        } else if (presenter.chartWebView != null) {
            presenter.chartWebView.evaluateJavascript((String) payload, null);
        }
    }
}

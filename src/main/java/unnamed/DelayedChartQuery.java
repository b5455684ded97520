package unnamed;

/**
 * Sends a candle query of the chart page once the feed runs the asked product (kind 0 after a
 * product switch, kind 1 as a retry).
 */
public final class DelayedChartQuery implements Runnable {
    public final SpeedChartPresenter presenter;
    public final String code;
    public final String interval;
    public final boolean isTs;
    public final int count;
    /**
     * End of the asked range, in epoch seconds.
     */
    public final long endEpochSeconds;
    public final int kind;

    public DelayedChartQuery(SpeedChartPresenter presenter, String code, String interval, boolean isTs, int count, long endEpochSeconds, int kind) {
        this.presenter = presenter;
        this.code = code;
        this.interval = interval;
        this.isTs = isTs;
        this.count = count;
        this.endEpochSeconds = endEpochSeconds;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // kind only tells the two uses apart; both send the same query with the stored values.
        presenter.requestCandleStickData(code, interval, isTs, count, endEpochSeconds);
    }
}

package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answers the chart page's queryAllSymbols with the products the app offers.
 */
public final class QueryAllTask implements Runnable {
    public final int kind;
    public final SpeedChartPresenter presenter;

    public QueryAllTask(int kind, SpeedChartPresenter presenter) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        try {
            JSONArray symbols = new JSONArray();
            // A target without a product is skipped, so the reply can list fewer symbols than
            // there are targets. An empty registry still sends an empty array.
            ArrayList targets = ProductRegistry.getInstance().getTargets();
            for (int i = 0; i < targets.size(); i++) {
                SessionContext target = (SessionContext) targets.get(i);
                if (target.product == null) {
                    continue;
                }
                JSONObject symbol = new JSONObject();
                symbol.put("code", target.product.code);
                symbol.put("name", target.product.displayName);
                symbols.put(symbol);
            }
            presenter.dispatchWebEvent("symbolEvent", "responseQueryAllSymbols", symbols.toString());
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }
}

package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley callbacks of the public-IP lookups: kind 26 takes the reply, kind 27 the error.
 */
public final class ResponseListener implements Response.Listener<String>, Response.ErrorListener {
    public final int kind;

    public ResponseListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(String response) {
        // The first service that answers is enough: its address goes into the login's packets
        // (PacketBuilder), and the lookups still queued are cancelled.
        BottomSheetUtils.pendingMessage = response.trim();
        // With no queue nothing is cancelled, and any later reply overwrites the stored address.
        if (NetworkHolder.requestQueue != null) {
            NetworkHolder.requestQueue.cancelAll("PublicIP");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed lookup only gets logged; the login goes on without it.
        ErrorLogger.log(error);
    }
}

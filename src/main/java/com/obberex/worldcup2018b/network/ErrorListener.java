package com.obberex.worldcup2018b.network;

import com.android.volley.VolleyError;

/**
 * Receives the failure of a request, on the main thread.
 */
public interface ErrorListener {

    /**
     * error wraps the IOException, which also covers a non-2xx status.
     */
    void onError(VolleyError error);
}

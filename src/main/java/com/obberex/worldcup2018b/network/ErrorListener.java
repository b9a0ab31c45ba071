package com.obberex.worldcup2018b.network;

import com.a.a.r;

/**
 * Receives the failure of a request, on the main thread.
 */
public interface ErrorListener {

    void onError(r error);
}

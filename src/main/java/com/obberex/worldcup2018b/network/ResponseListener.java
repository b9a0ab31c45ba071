package com.obberex.worldcup2018b.network;

/**
 * Receives the body text of a successful request, on the main thread.
 */
public interface ResponseListener {

    /**
     * From HttpGetRequest, response is always the body as a String.
     */
    void onResponse(Object response);
}

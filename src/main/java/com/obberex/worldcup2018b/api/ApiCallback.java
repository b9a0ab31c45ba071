/*
 * Typed result callback; onSuccess may throw JSONException, and failures arrive as a VolleyError.
 */
package com.obberex.worldcup2018b.api;

import com.android.volley.VolleyError;

import org.json.JSONException;

public interface ApiCallback<T> {
    void onSuccess(T response) throws JSONException;
    void onError(VolleyError error);
}

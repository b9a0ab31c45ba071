package com.obberex.worldcup2018b.api;

import com.a.a.r;

import org.json.JSONException;

public interface ApiCallback<T> {
    void onSuccess(T response) throws JSONException;
    void onError(r error);
}

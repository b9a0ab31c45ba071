// Plain stand-in for the push registration service: no server is contacted; each install gets a token of its own.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /** The token is "token-" + the sender ids + "-" + an id made once per install and kept. */
    public String register(String... senderIds) throws IOException {
        SharedPreferences prefs = context.getSharedPreferences("gcm_standin", Context.MODE_PRIVATE);
        String installId = prefs.getString("install_id", null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", installId).commit();
        }
        // Unlike the real call, no server is asked and IOException never comes.
        return "token-" + TextUtils.join(",", senderIds) + "-" + installId;
    }
}

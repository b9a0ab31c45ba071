/*
 * Runs a GET outside Volley's queue, on a new Thread for each request, and posts the outcome back
 * through a Handler bound to the main looper. query builds the query string from the params, and
 * get opens an HttpURLConnection, checks the status code and reads the whole body. Failures are
 * wrapped in a VolleyError so that callers keep using a Volley-style error type. The progress
 * dialog, if any, is dismissed before the listener runs.
 */
package com.obberex.worldcup2018b.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends one GET request when constructed, on a background thread, with the params URL-encoded in
 * the query. The body text goes to the ResponseListener, a failure (I/O error or a non-2xx status)
 * to the ErrorListener, both on the main thread. While showProgress is set and the context is an
 * Activity, a progress dialog shows until the answer arrives.
 */
public class HttpGetRequest {

    public HttpGetRequest(Context context, String url, Map<String, String> params, boolean showProgress,
                          final ResponseListener responseListener, final ErrorListener errorListener) {
        // The params are appended as they are, so url must not already carry a query: url "u?a=1"
        // with params {b=2} becomes "u?a=1?b=2".
        final String requestUrl = url + query(params);
        // Only an Activity context gets a dialog; for any other context progressDialog stays null
        // and is skipped later.
        final ProgressDialog progressDialog = showProgress && context instanceof Activity
                ? ProgressDialog.show(context, null, "Loading...") : null;
        // Bound to the main looper, so the listeners run on the UI thread whichever thread built
        // this object.
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                // After the try, either body holds the text or failure holds the error, and that
                // choice decides which listener runs below.
                String body = null;
                VolleyError failure = null;
                try {
                    body = get(requestUrl);
                } catch (IOException e) {
                    failure = new VolleyError(e);
                }
                // Copied into final locals so that the inner Runnable can capture them.
                final String response = body;
                final VolleyError error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // isShowing skips a dialog that has already been closed.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (error == null) {
                            responseListener.onResponse(response);
                        } else {
                            errorListener.onError(error);
                        }
                    }
                });
            }
        }).start();
    }

    private static String query(Map<String, String> params) {
        // A null map and an empty map both add nothing, leaving the url as it was given.
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder("?");
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A length above 1 means a pair already follows "?", so each later pair is
                // preceded by "&": {a=1, b=x y} gives "?a=1&b=x+y", in the map's iteration order.
                if (query.length() > 1) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // The platform always supports UTF-8, so this only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            // Any status outside 200 to 299 becomes an IOException and so reaches the
            // ErrorListener.
            if (status < 200 || status > 299) {
                throw new IOException("HTTP status " + status + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the stream in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // disconnect runs whether reading succeeded or threw.
            connection.disconnect();
        }
    }
}

/*
 * Gets a push registration id, stores it in shared preferences under "regId" and reports it to the
 * app's server. ensureRegistered calls register only when the in-memory id is empty. register
 * reuses a stored id if one exists; otherwise it starts an AsyncTask that registers with the
 * sender id and, on a non-empty result, stores and uploads it. requestPendingNotifications sends
 * the stored id to ask the server for pending notifications.
 */
package com.obberex.worldcup2018b.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.api.ApiCallback;
import com.obberex.worldcup2018b.api.ApiClient;

import java.io.IOException;

public class GcmRegistrar {
	Context context;
	GoogleCloudMessaging gcmClient;
	String regId;

	public GcmRegistrar(Context context) {
		this.context = (Context) context;

	}

	private String loadRegId(Context context) {
		SharedPreferences sharedPref = this.context.getSharedPreferences("share_prefences", Context.MODE_PRIVATE);
		// An absent key reads as "", so callers test for emptiness, not null.
		String firstStart = sharedPref.getString("regId", "");
		if (firstStart.isEmpty())
			return "";
		else
			return firstStart;
	}

	private void storeRegId(Context context, String regId) {
		SharedPreferences sharedPref = this.context.getSharedPreferences("share_prefences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor2 = sharedPref.edit();
		String firstStart = sharedPref.getString("regId", "");
		// This only fails when both the stored and the new id are empty. With the non-empty id
		// from onPostExecute, the id is written and sent every time.
		if (!firstStart.isEmpty() || !firstStart.equals(regId)) {
			// clear() deletes every other key in this preferences file before regId is written.
			editor2.clear();
			editor2.putString("regId", regId);
			editor2.commit();
			sendRegIdToServer(regId);
		}
	}

	private void sendRegIdToServer(String regId) {
		ApiClient.sendRegId(context, regId, new ApiCallback<Object>() {
			@Override
			public void onError(VolleyError error) {
				error.printStackTrace();
				Log.d("GCM", "Store RegId to server faile");
			}

			@Override
			public void onSuccess(Object response) {
				Log.d("GCM", "Store RegId to server success");
			}
		});

	}

	private String register() {
		gcmClient = GoogleCloudMessaging.getInstance(context);
		regId = loadRegId(context);
		// The background task has not finished here, so regId is still empty when logged and when
		// tested below. The upload of a new id happens later in storeRegId.
		if (TextUtils.isEmpty(regId)) {
			registerInBackground();
			Log.d("GCM", "registerGCM - successfully registered with GCM server - regId: " + regId);
		}
		// An id that was already stored is sent to the server again on every register call.
		if (!regId.isEmpty())
			sendRegIdToServer(regId);
		return regId;
	}

	private void registerInBackground() {

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					if (gcmClient == null) {
						gcmClient = GoogleCloudMessaging.getInstance(context);
					}

					// If register throws, regId keeps its earlier value, the empty string loaded
					// in register, so onPostExecute stores nothing.
					regId = gcmClient.register(context.getResources().getString(R.string.sender_id));
					Log.d("GCM", "registerInBackground - regId: " + regId);
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
					Log.d("GCM", "Register in background Error: " + msg);
				}
				return regId;
			}

			@Override
			protected void onPostExecute(String msg) {
				super.onPostExecute(msg);
				if (!msg.equals("")) {
					storeRegId(context, msg);

				}
			}
		}.execute(null, null, null);

	}

	public void ensureRegistered() {
		// regId starts null; TextUtils.isEmpty treats null and "" alike, so the first call always
		// registers.
		if (TextUtils.isEmpty(regId)) {
			regId = register();
		} else {
			Toast.makeText(context, "Already Registered with GCM Server!", Toast.LENGTH_LONG).show();
		}
	}

	public void requestPendingNotifications() {
		gcmClient = GoogleCloudMessaging.getInstance(context);
		String regid = loadRegId(context);
		ApiClient.requestPendingNotifications(context, regid, new ApiCallback<Object>() {
			@Override
			public void onError(VolleyError error) {
				error.printStackTrace();
				Log.d("GCM", "Request for pending notification faile");
			}

			@Override
			public void onSuccess(Object response) {
				Log.d("GCM", "Request for pending notification success");
			}
		});
	}

	/**
	 * Shows a fixed toast for any broadcast it receives once a caller registers it.
	 */
	public final BroadcastReceiver timeUpReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle data = intent.getExtras();
			String message = data.getString("message");
			Toast toast = Toast.makeText(context,
					"Don't panik but your time is up!!!!.", Toast.LENGTH_LONG);
			toast.show();
		}
	};

}

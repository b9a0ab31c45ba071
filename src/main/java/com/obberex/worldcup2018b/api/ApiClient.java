/*
 * Wraps each server endpoint in a static method that builds a parameter map, creates an
 * HttpGetRequest for a fixed URL and hands the outcome to an ApiCallback. Every success listener
 * passes the raw response object to callback.onSuccess; a JSONException thrown there is wrapped in
 * a VolleyError and passed to callback.onError, so a callback can get onError after a partly run
 * onSuccess. Several calls add the device identifier from DeviceInfo as the ime parameter. The
 * methods keep no state and no reference to the request they create, and two of them report
 * failures only after a delay posted through a Handler.
 */
package com.obberex.worldcup2018b.api;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.VolleyError;
import com.obberex.worldcup2018b.database.AppDataRepository;
import com.obberex.worldcup2018b.network.ErrorListener;
import com.obberex.worldcup2018b.network.HttpGetRequest;
import com.obberex.worldcup2018b.network.ResponseListener;
import com.obberex.worldcup2018b.object.Attachment;
import com.obberex.worldcup2018b.util.DeviceInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ApiClient {
    /**
     * Requests the feed with no parameters and no progress indicator; the response reaches the
     * callback untouched as an Object, so the callback must know its concrete type and cast it
     * itself.
     */
    public static void fetchNews(final Context context, final ApiCallback<Object> callback){
        new HttpGetRequest(context, "http://football-data.example/index.php/api/showRss", null, false, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                // onSuccess is declared to throw JSONException so callbacks can parse inside it;
                // catching it here sends a parse failure down the same onError path as a network
                // failure, and the same pattern repeats in every method below.
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    callback.onError(new VolleyError(e));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Registers the push token together with the device identifier. The type is sent as the
     * literal "1", unlike the "android" value sent by requestPendingNotifications, and the
     * progress flag is fixed to false.
     */
    public static void sendRegId(final Context context, final String token, final ApiCallback<Object> callback){
        Map<String, String> params = new HashMap<String, String>();

        params.put("gcm_id", token);
        params.put("ime", DeviceInfo.getDeviceId2(context));
        params.put("type", "1");

        new HttpGetRequest(context, "http://football-data.example/index.php/api/deviceRegister", params, false, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                    // Reached only when onSuccess returns normally; if it throws, the catch
                    // reports onError and this success log is skipped.
                    Log.d("GCM", "store to server success");
                } catch (JSONException e) {
                    callback.onError(new VolleyError(e));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
                Log.d("GCM", "store to server error");
            }
        });
    }

    /**
     * Uses the same dashboard endpoint as getRecentMatches but adds the nor parameter, sent
     * exactly as given; the caller's showProgress decides whether a progress indicator is
     * requested.
     */
    public static void fetchNextMatches(final Context context, final String nor, final boolean showProgress, final ApiCallback<Object> callback){
        Map<String, String> params = new HashMap<String, String>();

        params.put("nor", nor);

        new HttpGetRequest(context, "http://football-data.example/index.php/api/showDashboard", params, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    callback.onError(new VolleyError(e));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Reads the settings the server holds for this device, keyed only by the ime device identifier
     * that updateSetting also sends.
     */
    public static void getSetting(Context context, boolean showProgress, final ApiCallback<Object> callback){
        Map<String, String> params = new HashMap<String, String>();

        params.put("ime", DeviceInfo.getDeviceId2(context));
        new HttpGetRequest(context, "http://football-data.example/index.php/api/showDeviceSetting", params, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    callback.onError(new VolleyError(e));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Sends the notification switch and the chosen clubs for this device. clubIds must not be null
     * because size() is called on it, and the ids appear in the string in the list's iteration
     * order.
     */
    public static void updateSetting(Context context, boolean status, List<String> clubIds, boolean showProgress, final ApiCallback<Object> callback){
        // Club ids are sent wrapped in commas, e.g. ",1,2,"
        String clubIdString = ",";

        // An empty list skips the loop and sends a lone ","; a duplicate id is appended twice,
        // since nothing filters the list, so ["3", "3"] gives ",3,3,".
        if (clubIds.size() > 0){
            Iterator it = clubIds.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();

                clubIdString += key + ",";
            }
        }
        Log.d("euro", clubIdString);

        Map<String, String> params = new HashMap<String, String>();

        // The boolean travels as "1" or "0", the same text encoding ClubSettingWriter uses for
        // local flags.
        params.put("status", (status ? "1" : "0"));
        params.put("clubId", clubIdString);
        params.put("ime", DeviceInfo.getDeviceId2(context));

        new HttpGetRequest(context, "http://football-data.example/index.php/api/updateDeviceSetting", params, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    callback.onError(new VolleyError(e));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Loads one match by id. Successes reach the callback at once, while failures are held back by
     * the delayed post in the error listener.
     */
    public static void fetchMatchDetail(String matchId, final Context context, final boolean showProgress, final ApiCallback<Object> callback){
        Map<String, String> params = new HashMap<String, String>();

        params.put("id", matchId);

        new HttpGetRequest(context, "http://football-data.example/index.php/api/showMatchDetail", params, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    callback.onError(new VolleyError(e));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(final VolleyError error) {
                // Report the error after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(error);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Asks the push gateway host, not the football-data host used elsewhere, for notifications,
     * sending the id of the newest locally stored news item.
     */
    public static void requestPendingNotifications(final Context context, String registrationId, final ApiCallback<Object> callback){
        // A fresh AppDataRepository is built on each call just to read the latest stored news
        // item.
        AppDataRepository repo = new AppDataRepository(context);
        Attachment latestPost = repo.getLatestNews();

        // With no stored news item the method returns before any request, and the callback is
        // never invoked, so a caller must not wait on it in that case.
        if (latestPost == null){
            return;
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put("gcm_id", registrationId);
        params.put("ime", DeviceInfo.getDeviceId2(context));
        params.put("type", "android");
        params.put("LastPostId", latestPost.getId());

        new HttpGetRequest(context, "http://push-gateway.example/request.php/", params, false, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                    Log.d("GCM", "Request for pending notification successful");
                } catch (JSONException e) {
                    callback.onError(new VolleyError(e));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
                Log.d("GCM", "Request for pending notification failed ");
            }
        });
    }

    /**
     * Fetches the club list; no parameters are sent, so the request carries no device id.
     */
    public static void fetchTeams(final Context context, final boolean showProgress, final ApiCallback<Object> callback){
        new HttpGetRequest(context, "http://football-data.example/index.php/api/showClubList", null, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    callback.onError(new VolleyError(e));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Lists matches for one group, sending groupId under the same parameter name that getStanding
     * uses.
     */
    public static void getMatchesByGroup(String groupId, Context context, final boolean showProgress, final ApiCallback<Object> callback){
        Map<String, String> params = new HashMap<String, String>();

        params.put("groupId", groupId);

        new HttpGetRequest(context, "http://football-data.example/index.php/api/showMatchListByGroup", params, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    callback.onError(new VolleyError(e));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Reads app-wide settings from the settingApp endpoint with no parameters, so nothing device
     * specific is sent.
     */
    public static void fetchOpeningTime(final Context context, final boolean showProgress, final ApiCallback<Object> callback){
        new HttpGetRequest(context, "http://football-data.example/index.php/api/settingApp", null, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    callback.onError(new VolleyError(e));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Lists matches for one club; the id goes out as clubId, the same parameter name updateSetting
     * uses for its comma-wrapped list.
     */
    public static void getMatchesByTeam(String clubId, Context context, final boolean showProgress, final ApiCallback<Object> callback){
        Map<String, String> params = new HashMap<String, String>();

        params.put("clubId", clubId);

        new HttpGetRequest(context, "http://football-data.example/index.php/api/showMatchListByClub", params, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    callback.onError(new VolleyError(e));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Calls the same dashboard endpoint as fetchNextMatches, but with null parameters, so no nor
     * value is sent.
     */
    public static void getRecentMatches(final Context context, final boolean showProgress, final ApiCallback<Object> callback){
        new HttpGetRequest(context, "http://football-data.example/index.php/api/showDashboard", null, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    callback.onError(new VolleyError(e));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Fetches the standing table for one group, keyed by groupId.
     */
    public static void getStanding(String groupId, Context context, final boolean showProgress, final ApiCallback<Object> callback){
        Map<String, String> params = new HashMap<String, String>();

        params.put("groupId", groupId);

        new HttpGetRequest(context, "http://football-data.example/index.php/api/showGroupStanding", params, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    callback.onError(new VolleyError(e));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Fetches the full match list with no parameters.
     */
    public static void getAllMatches(final Context context, final boolean showProgress, final ApiCallback<Object> callback){
        new HttpGetRequest(context, "http://football-data.example/index.php/api/showMatchList", null, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    callback.onError(new VolleyError(e));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Fetches the lineup for one match; the id parameter name matches fetchMatchDetail and
     * getMatchTimeline, so the same match id value works for all three.
     */
    public static void fetchLineup(String matchId, Context context, final boolean showProgress, final ApiCallback<Object> callback){
        Map<String, String> params = new HashMap<String, String>();

        params.put("id", matchId);

        new HttpGetRequest(context, "http://football-data.example/index.php/api/showLineup", params, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    callback.onError(new VolleyError(e));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Fetches the group list with no parameters.
     */
    public static void fetchGroups(final Context context, final boolean showProgress, final ApiCallback<Object> callback){
        new HttpGetRequest(context, "http://football-data.example/index.php/api/showGroup", null, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    callback.onError(new VolleyError(e));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Fetches the event timeline for one match, keyed by the match id.
     */
    public static void getMatchTimeline(String matchId, Context context, final boolean showProgress, final ApiCallback<Object> callback){
        Map<String, String> params = new HashMap<String, String>();

        params.put("id", matchId);

        new HttpGetRequest(context, "http://football-data.example/index.php/api/showEvents", params, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    callback.onError(new VolleyError(e));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Fetches the top scorer list with no parameters.
     */
    public static void getTopScorers(final Context context, final boolean showProgress, final ApiCallback<Object> callback){
        new HttpGetRequest(context, "http://football-data.example/index.php/api/showTopScores", null, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    callback.onError(new VolleyError(e));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Fetches the knockout tree. Failures reach the callback only after 1500 ms, half a second
     * later than in fetchMatchDetail, while successes are delivered at once.
     */
    public static void fetchKnockoutMatches(final Context context, final boolean showProgress, final ApiCallback<Object> callback){
        new HttpGetRequest(context, "http://football-data.example/index.php/api/showTreeView", null, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    callback.onError(new VolleyError(e));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(final VolleyError error) {
                // Report the error after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(error);
                    }
                }, 1500);
            }
        });
    }
}

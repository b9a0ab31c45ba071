package com.obberex.worldcup2018b.api;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.a.a.r;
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
    public static void getRss(final Context context, final ApiCallback<Object> callback){
        new HttpGetRequest(context, "http://football-data.example/index.php/api/showRss", null, false, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(r error) {
                callback.onError(error);
            }
        });
    }

    public static void registerDevice(final Context context, final String token, final ApiCallback<Object> callback){
        Map<String, String> params = new HashMap<String, String>();

        params.put("gcm_id", token);
        params.put("ime", DeviceInfo.getDeviceId2(context));
        params.put("type", "1");

        new HttpGetRequest(context, "http://football-data.example/index.php/api/deviceRegister", params, false, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                    Log.d("GCM", "store to server success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(r error) {
                callback.onError(error);
                Log.d("GCM", "store to server error");
            }
        });
    }

    public static void getDashboardByNor(final Context context, final String nor, final boolean showProgress, final ApiCallback<Object> callback){
        Map<String, String> params = new HashMap<String, String>();

        params.put("nor", nor);

        new HttpGetRequest(context, "http://football-data.example/index.php/api/showDashboard", params, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(r error) {
                callback.onError(error);
            }
        });
    }

    public static void getDeviceSetting(Context context, boolean showProgress, final ApiCallback<Object> callback){
        Map<String, String> params = new HashMap<String, String>();

        params.put("ime", DeviceInfo.getDeviceId2(context));
        new HttpGetRequest(context, "http://football-data.example/index.php/api/showDeviceSetting", params, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(r error) {
                callback.onError(error);
            }
        });
    }

    public static void updateDeviceSetting(Context context, boolean status, List<String> clubIds, boolean showProgress, final ApiCallback<Object> callback){
        // Club ids are sent wrapped in commas, e.g. ",1,2,"
        String clubIdString = ",";

        if (clubIds.size() > 0){
            Iterator it = clubIds.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();

                clubIdString += key + ",";
            }
        }
        Log.d("euro", clubIdString);

        Map<String, String> params = new HashMap<String, String>();

        params.put("status", (status ? "1" : "0"));
        params.put("clubId", clubIdString);
        params.put("ime", DeviceInfo.getDeviceId2(context));

        new HttpGetRequest(context, "http://football-data.example/index.php/api/updateDeviceSetting", params, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(r error) {
                callback.onError(error);
            }
        });
    }

    public static void getMatchDetail(String matchId, final Context context, final boolean showProgress, final ApiCallback<Object> callback){
        Map<String, String> params = new HashMap<String, String>();

        params.put("id", matchId);

        new HttpGetRequest(context, "http://football-data.example/index.php/api/showMatchDetail", params, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(final r error) {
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

    public static void requestPendingNotification(final Context context, String registrationId, final ApiCallback<Object> callback){
        AppDataRepository repo = new AppDataRepository(context);
        Attachment latestPost = repo.getLatestNews();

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
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(r error) {
                callback.onError(error);
                Log.d("GCM", "Request for pending notification failed ");
            }
        });
    }

    public static void getClubList(final Context context, final boolean showProgress, final ApiCallback<Object> callback){
        new HttpGetRequest(context, "http://football-data.example/index.php/api/showClubList", null, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(r error) {
                callback.onError(error);
            }
        });
    }

    public static void getMatchListByGroup(String groupId, Context context, final boolean showProgress, final ApiCallback<Object> callback){
        Map<String, String> params = new HashMap<String, String>();

        params.put("groupId", groupId);

        new HttpGetRequest(context, "http://football-data.example/index.php/api/showMatchListByGroup", params, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(r error) {
                callback.onError(error);
            }
        });
    }

    public static void getAppSettings(final Context context, final boolean showProgress, final ApiCallback<Object> callback){
        new HttpGetRequest(context, "http://football-data.example/index.php/api/settingApp", null, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(r error) {
                callback.onError(error);
            }
        });
    }

    public static void getMatchListByClub(String clubId, Context context, final boolean showProgress, final ApiCallback<Object> callback){
        Map<String, String> params = new HashMap<String, String>();

        params.put("clubId", clubId);

        new HttpGetRequest(context, "http://football-data.example/index.php/api/showMatchListByClub", params, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(r error) {
                callback.onError(error);
            }
        });
    }

    public static void getDashboard(final Context context, final boolean showProgress, final ApiCallback<Object> callback){
        new HttpGetRequest(context, "http://football-data.example/index.php/api/showDashboard", null, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(r error) {
                callback.onError(error);
            }
        });
    }

    public static void getGroupStanding(String groupId, Context context, final boolean showProgress, final ApiCallback<Object> callback){
        Map<String, String> params = new HashMap<String, String>();

        params.put("groupId", groupId);

        new HttpGetRequest(context, "http://football-data.example/index.php/api/showGroupStanding", params, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(r error) {
                callback.onError(error);
            }
        });
    }

    public static void getMatchList(final Context context, final boolean showProgress, final ApiCallback<Object> callback){
        new HttpGetRequest(context, "http://football-data.example/index.php/api/showMatchList", null, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(r error) {
                callback.onError(error);
            }
        });
    }

    public static void getLineup(String matchId, Context context, final boolean showProgress, final ApiCallback<Object> callback){
        Map<String, String> params = new HashMap<String, String>();

        params.put("id", matchId);

        new HttpGetRequest(context, "http://football-data.example/index.php/api/showLineup", params, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(r error) {
                callback.onError(error);
            }
        });
    }

    public static void getGroups(final Context context, final boolean showProgress, final ApiCallback<Object> callback){
        new HttpGetRequest(context, "http://football-data.example/index.php/api/showGroup", null, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(r error) {
                callback.onError(error);
            }
        });
    }

    public static void getEvents(String matchId, Context context, final boolean showProgress, final ApiCallback<Object> callback){
        Map<String, String> params = new HashMap<String, String>();

        params.put("id", matchId);

        new HttpGetRequest(context, "http://football-data.example/index.php/api/showEvents", params, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(r error) {
                callback.onError(error);
            }
        });
    }

    public static void getTopScores(final Context context, final boolean showProgress, final ApiCallback<Object> callback){
        new HttpGetRequest(context, "http://football-data.example/index.php/api/showTopScores", null, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(r error) {
                callback.onError(error);
            }
        });
    }

    public static void getTreeView(final Context context, final boolean showProgress, final ApiCallback<Object> callback){
        new HttpGetRequest(context, "http://football-data.example/index.php/api/showTreeView", null, showProgress, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(final r error) {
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

/*
 * Restarts SyncService when a broadcast carrying the exact action string arrives; broadcasts with
 * any other action are ignored.
 */
package com.obberex.worldcup2018b.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obberex.worldcup2018b.gcm.SyncService;

/**
 * Starts SyncService again on the "com.obberex.worldcup2018b.RestartSyncService" broadcast.
 */
public class RestartSyncReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant means a null action simply fails the check instead of
        // throwing.
        if ("com.obberex.worldcup2018b.RestartSyncService".equals(intent.getAction())) {
            context.startService(new Intent(context, SyncService.class));
        }
    }
}

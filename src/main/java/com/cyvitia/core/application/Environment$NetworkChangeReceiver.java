/*
 * When a connectivity broadcast arrives and a network is available, flushes the outbox through the
 * service if settings are initialised, or otherwise asks Environment to fetch its settings again.
 */
package com.cyvitia.core.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvitia.core.util.NetUtils;

public class Environment$NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetUtils.isNetworkAvailable(context)) {
                Environment env = Application.getEnvironment();
                if (env != null) {
                    if (Environment$INITIALISATION_STATE.INITIALISED.equals(env.initialisationState)) {
                        Environment.startCyvitiaService(context);
                    } else {
                        // fetchSettings does nothing while a settings task is pending, so repeated
                        // broadcasts start at most one request.
                        env.fetchSettings(context);
                    }
                } else {
                    Environment$NetworkChangeReceiver.class.getName();
                }
            }
        }
    }

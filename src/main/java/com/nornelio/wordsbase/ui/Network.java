package com.nornelio.wordsbase.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.util.Properties;

/**
 * Answers whether the device has a connected network, using a ConnectivityManager that is looked
 * up once and cached in a static field. The first lookup also copies the system default proxy into
 * the HTTP proxy properties.
 */
public class Network {
    private static ConnectivityManager connectivityManager;

    /**
     * Only the first call with the manager still null fetches it and applies the proxy; the result
     * is always true.
     */
    public static boolean initManager(Context context) {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            applyProxy();
        }
        return true;
    }

    public static boolean isConnected(Context context) {
        return hasConnection(context);
    }

    private static boolean hasConnection(Context context) {
        initManager(context);
        // With no active network, this returns false.
        NetworkInfo active = connectivityManager.getActiveNetworkInfo();
        if (active != null) {
            return active.isConnected();
        }
        return false;
    }

    /**
     * If there is no default proxy host, the resulting NullPointerException is swallowed, as is a
     * SecurityException.
     */
    private static void applyProxy() {
        try {
            Properties properties = System.getProperties();
            properties.put("http.proxyHost", Proxy.getDefaultHost().toString());
            properties.put("http.proxyPort", Integer.toString(Proxy.getDefaultPort()));
            System.setProperties(properties);
        } catch (SecurityException | NullPointerException e) {
        }
    }
}

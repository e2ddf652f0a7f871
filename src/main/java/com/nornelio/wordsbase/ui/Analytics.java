/*
 * Keeps one eagerly created Analytics instance that callers reach through getInstance to report
 * screens, events, timings, transactions and user properties. Every tracking, dispatch and flush
 * method here has an empty body, so these calls currently have no effect.
 */
package com.nornelio.wordsbase.ui;

import android.app.Activity;

public class Analytics {
    private static volatile Analytics instance = new Analytics();


    private Analytics() {
    }

    public static Analytics getInstance() {
        return instance;
    }

    public void trackScreen(Activity activity, String screenName) {
    }

    public void trackEvent(String event) {
    }

    public void trackEventWithLabel(String category, String action, String label) {
    }

    public void trackTiming(String category, long value, long duration) {
    }

    public void trackTransaction(String orderId, String productName, String currency, double value) {
    }

    public void setUserProperty(String propertyName, String value) {
    }

    public void dispatch() {
    }

    public void flush() {
    }
}

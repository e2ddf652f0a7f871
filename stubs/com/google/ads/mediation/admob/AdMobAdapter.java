/*
 * Stand-in for AdMob's com.google.ads.mediation.admob.AdMobAdapter: the adapter class that keys the
 * AdMob network extras of an AdRequest (the app uses only the class itself).
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}

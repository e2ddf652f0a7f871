/*
 * Application class that turns on multidex support through MultiDexApplication.
 */
package com.nornelio.wordsbase.common;

public class Application extends androidx.multidex.MultiDexApplication {
}

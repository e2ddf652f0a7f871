package com.nornelio.wordsbase.ui;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.nornelio.wordsbase.StringResourceIds;

/**
 * Loads Firebase Remote Config values and pushes them into AdManager, AppIntegrityGuard and
 * CreditStore. init sets the settings and defaults from StringResourceIds.remote_config, applies
 * those defaults at once so the app has values before any network reply, and then calls fetch.
 * FetchListener activates the fetched values and calls applyValues again.
 */
public class RemoteConfig {
    private static volatile RemoteConfig instance = new RemoteConfig();
    /**
     * Cache expiry passed to fetch, 3600 seconds or one hour. It becomes 0 only in developer mode,
     * which the builder in init turns off, so it stays 3600 there.
     */
    private static int fetchIntervalSeconds = 3600;
    FirebaseRemoteConfig remoteConfig = null;

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        return instance;
    }

    public void init() {
        try {
            this.remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings confsettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
            if (confsettings.isDeveloperModeEnabled()) {
                fetchIntervalSeconds = 0;
            }
            this.remoteConfig.setConfigSettings(confsettings);
            this.remoteConfig.setDefaults(StringResourceIds.remote_config);
            applyValues();
            fetch();
        } catch (Exception e) {
        }
    }

    /**
     * Each consumer is updated in its own try, so a missing or malformed key skips only that
     * group. If init failed and remoteConfig is null, all of them are skipped.
     */
    public void applyValues() {
        try {
            AdManager.getInstance().updateHouseAdIds(this.remoteConfig.getString("ad_house"));
        } catch (Exception e1) {
        }
        try {
            AdManager.getInstance().setDirectSaleFlags(this.remoteConfig.getLong("direct_sale"), this.remoteConfig.getLong("direct_sale_player_stats"), this.remoteConfig.getDouble("direct_sale_player_spend_probability"));
        } catch (Exception e12) {
        }
        try {
            AppIntegrityGuard.getInstance().setVersionLimits(this.remoteConfig.getLong("version_number"), this.remoteConfig.getLong("version_block"));
        } catch (Exception e13) {
        }
        try {
            CreditStore.getInstance().updateConfig(this.remoteConfig.getString("shopping_list"), this.remoteConfig.getString("shopping_product_names"), this.remoteConfig.getString("shopping_product_values"), this.remoteConfig.getLong("shopping_cost1"), this.remoteConfig.getLong("shopping_cost2"), this.remoteConfig.getLong("shopping_cost3"), this.remoteConfig.getLong("shopping_cost4"), this.remoteConfig.getLong("shopping_prize_game"), this.remoteConfig.getLong("shopping_prize_video"), this.remoteConfig.getLong("shopping_prize_notification"), this.remoteConfig.getLong("shopping_reward_cap"));
        } catch (Exception e14) {
        }
    }

    public void fetch() {
        try {
            // Firebase reuses cached values younger than the interval instead of contacting the
            // server.
            this.remoteConfig.fetch((long) fetchIntervalSeconds).addOnCompleteListener(new FetchListener(this));
        } catch (Exception e) {
        }
    }
}

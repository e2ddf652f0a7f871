package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.Settings;

/**
 * Minimal settings: identity, icon, gameId and description only. Every other field keeps its
 * Settings value.
 */
public class ColorRingsSettings extends Settings {

    public ColorRingsSettings() {
        appPackageName = "com.nornelio.rings";
        notificationLabel = "ColorRings";
        appNameRes = StringIds.app_rings;
        iconRes = IconIds.icon_rings;
        gameId = 40;
        houseAdDescription = StringIds.hads_cr_description;
    }

    public static final int animationId = AnimationIds.anim_rings;
}

package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.Settings;

/**
 * Minimal settings: identity, icon, gameId and description only. Every other field keeps its
 * Settings value.
 */
public class BoxToppleSettings extends Settings {

    public BoxToppleSettings() {
        appPackageName = "com.nornelio.boxtopple";
        notificationLabel = "BoxTopple";
        appNameRes = StringIds.app_boxtopple;
        iconRes = IconIds.icon_boxtopple;
        gameId = 19;
        houseAdDescription = StringIds.hads_bt_description;
    }

    public static final int animationId = AnimationIds.anim_boxtopple;
}

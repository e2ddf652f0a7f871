package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.Settings;

/**
 * Minimal config: only name, locale, ids, adPrimary and emptyMessage are set; language and every
 * other field keep the values Settings gives them.
 */
public class TanksGameConfig extends Settings {
    /** Animation resource for this game. */
    public static final int animationRes = AnimationIds.anim_tanks;

    public TanksGameConfig() {
        // Game Configuration
        username = "com.nornelio.tanks";
        locale = "TANKS";
        mode = StringIds.app_tanks;
        volume = IconIds.icon_tanks;

        adPrimary = 39;

        emptyMessage = StringIds.hads_ta_description;
    }
}

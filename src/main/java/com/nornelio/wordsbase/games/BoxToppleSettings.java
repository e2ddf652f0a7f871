package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.Settings;

/**
 * Minimal settings: identity, icon, adPrimary and description only. Every other field keeps its
 * Settings value.
 */
public class BoxToppleSettings extends Settings {

    public BoxToppleSettings() {
        username = "com.nornelio.boxtopple";
        locale = "BoxTopple";
        mode = StringIds.app_boxtopple;
        volume = IconIds.icon_boxtopple;
        adPrimary = 19;
        emptyMessage = StringIds.hads_bt_description;
    }

    public static final int animationId = AnimationIds.anim_boxtopple;
}

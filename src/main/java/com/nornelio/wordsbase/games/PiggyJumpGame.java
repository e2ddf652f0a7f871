package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.app.Settings;

/**
 * Sets only names, title, icon, mode and description; every other field, language included, keeps
 * the Settings value.
 */
public class PiggyJumpGame extends Settings {

    public static final int animationRes = AnimationIds.anim_piggyjump;

    public PiggyJumpGame() {

        username = "com.example.piggyjump";
        locale = "PiggyJump";

        mode = StringIds.app_piggyjump;
        volume = IconIds.icon_piggyjump;
        adPrimary = 21;

        emptyMessage = StringIds.hads_pj_description;
    }
}

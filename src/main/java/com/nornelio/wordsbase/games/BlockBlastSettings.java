package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.Settings;

/**
 * Minimal settings: identity, icon, gameId and description only. Every other field keeps its
 * Settings value.
 */
public class BlockBlastSettings extends Settings {

    public BlockBlastSettings() {
        appPackageName = "com.nornelio.blast";
        notificationLabel = "BlockBlast";
        appNameRes = StringIds.app_blockblast;
        iconRes = IconIds.icon_blockblast;
        gameId = 41;
        houseAdDescription = StringIds.hads_bb_description;
    }

    public static final int animationId = AnimationIds.anim_blockblast;
}

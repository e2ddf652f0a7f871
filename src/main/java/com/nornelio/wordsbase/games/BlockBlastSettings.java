package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.Settings;

/**
 * Minimal settings: identity, icon, adPrimary and description only. Every other field keeps its
 * Settings value.
 */
public class BlockBlastSettings extends Settings {

    public BlockBlastSettings() {
        username = "com.nornelio.blast";
        locale = "BlockBlast";
        mode = StringIds.app_blockblast;
        volume = IconIds.icon_blockblast;
        adPrimary = 41;
        emptyMessage = StringIds.hads_bb_description;
    }

    public static final int animationId = AnimationIds.anim_blockblast;
}

package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.Settings;

/**
 * Minimal settings: identity, icon, adPrimary and description only. Every other field keeps its
 * Settings value.
 */
public class ColorRingsSettings extends Settings {

    public ColorRingsSettings() {
        username = "com.nornelio.rings";
        locale = "ColorRings";
        mode = StringIds.app_rings;
        volume = IconIds.icon_rings;
        adPrimary = 40;
        emptyMessage = StringIds.hads_cr_description;
    }

    public static final int animationId = AnimationIds.anim_rings;
}

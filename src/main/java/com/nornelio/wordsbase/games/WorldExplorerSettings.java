package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.app.Settings;

/**
 * Minimal settings with no language, ad ids or badge list. Every other field keeps its Settings
 * value.
 */
public class WorldExplorerSettings extends Settings {

    public WorldExplorerSettings() {
        username = "com.nornelio.worldexplorer";
        locale = "WorldExplorer";
        mode = StringIds.app_worldexplorer;
        volume = IconIds.icon_worldexplorer;
        adPrimary = 22;
        emptyMessage = StringIds.hads_we_description;
    }

    public static final int animationId = AnimationIds.anim_worldexplorer;
}

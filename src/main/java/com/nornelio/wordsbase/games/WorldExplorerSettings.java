/*
 * Sets only the world explorer game's package name, notification label, app name, icon, gameId 22
 * and house ad description; every other Settings field keeps its inherited value.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.app.Settings;

public class WorldExplorerSettings extends Settings {

    public WorldExplorerSettings() {
        appPackageName = "com.nornelio.worldexplorer";
        notificationLabel = "WorldExplorer";
        appNameRes = StringIds.app_worldexplorer;
        iconRes = IconIds.icon_worldexplorer;
        gameId = 22;
        houseAdDescription = StringIds.hads_we_description;
    }

    public static final int animationId = AnimationIds.anim_worldexplorer;
}

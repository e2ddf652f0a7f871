package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.app.Settings;

/**
 * Sets only names, title, icon, game id and description; every other field, language included, keeps
 * the Settings value.
 */
public class Minesweeper3DGame extends Settings {

    public static final int animationRes = AnimationIds.anim_minesweeper3d;

    public Minesweeper3DGame() {

        appPackageName = "com.example.minesweeper3d";
        notificationLabel = "Minesweeper3D";

        appNameRes = StringIds.app_minesweeper3d;
        iconRes = IconIds.icon_minesweeper3d;
        gameId = 20;

        houseAdDescription = StringIds.hads_m3d_description;
    }
}

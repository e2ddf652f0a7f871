package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.app.Settings;

/**
 * Sets only names, title, icon, mode and description; every other field, language included, keeps
 * the Settings value.
 */
public class Minesweeper3DGame extends Settings {

    public static final int animationRes = AnimationIds.anim_minesweeper3d;

    public Minesweeper3DGame() {

        username = "com.example.minesweeper3d";
        locale = "Minesweeper3D";

        mode = StringIds.app_minesweeper3d;
        volume = IconIds.icon_minesweeper3d;
        adPrimary = 20;

        emptyMessage = StringIds.hads_m3d_description;
    }
}

package com.nornelio.wordsbase.data;

import android.content.Context;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.grid.WordGroup;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads a game's packs from the app's assets, file levels/<game id>.txt, as plain text:
 * <pre>
 * # a comment
 * pack|difficulty=1|percent=1|total=5|label=Animals
 * title=First|data=...
 * </pre>
 * A "pack" line starts a pack of that difficulty (difficulty=* serves every difficulty that has
 * no packs of its own); each line after it is one level, as '|'-separated key=value pairs. Keys of
 * a pack: difficulty, percent (the pack's number in stats and captions; default its position),
 * total (its size caption), label, rank (a string resource name). Keys of a level: see
 * Board.set; image names a drawable. Every call reads the file anew, so each game gets fresh
 * boards. All shipped packs are free (unlocked).
 */
public class LevelLoader {

    /** The packs of the game for the difficulty, in file order; empty when there are none. */
    public static ArrayList<WordGroup> load(Context context, int gameType, int difficulty) {
        ArrayList<WordGroup> own = new ArrayList<>();
        ArrayList<WordGroup> any = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("levels/" + gameType + ".txt"), "UTF-8"))) {
            ArrayList<WordGroup> current = null;
            WordGroup group = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\\|");
                if (fields[0].equals("pack")) {
                    String level = value(fields, "difficulty", "*");
                    current = level.equals("*") ? any : level.equals("" + difficulty) ? own : null;
                    group = current == null ? null : newGroup(fields, current.size() + 1);
                    if (group != null) {
                        current.add(group);
                    }
                } else if (group != null) {
                    group.getItems().add(newBoard(fields));
                }
            }
        } catch (Exception e) {
            // no level file for this game: no packs
        }
        return own.isEmpty() ? any : own;
    }

    /** One pack of the game for the difficulty, or null when there is no such pack. */
    public static WordGroup load(Context context, int gameType, int difficulty, int pack) {
        ArrayList<WordGroup> packs = load(context, gameType, difficulty);
        return pack >= 0 && pack < packs.size() ? packs.get(pack) : null;
    }

    private static WordGroup newGroup(String[] fields, int number) {
        WordGroup group = new WordGroup(number, Integer.parseInt(value(fields, "percent", "" + number)),
                Integer.parseInt(value(fields, "total", "0")));
        group.setLabel(value(fields, "label", ""));
        String rank = value(fields, "rank", "");
        if (!rank.isEmpty()) {
            group.setRank(resourceId(R.string.class, rank));
        }
        group.disable();
        return group;
    }

    private static Board newBoard(String[] fields) {
        Board board = new Board();
        for (String field : fields) {
            int eq = field.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = field.substring(0, eq).trim();
            String value = field.substring(eq + 1).trim();
            if (key.equals("image")) {
                value = "" + resourceId(R.drawable.class, value);
            }
            board.set(key, value);
        }
        return board;
    }

    private static String value(String[] fields, String key, String defValue) {
        for (String field : fields) {
            if (field.startsWith(key + "=")) {
                return field.substring(key.length() + 1).trim();
            }
        }
        return defValue;
    }

    /** The id of a resource named in the level text; 0 when there is none by that name. */
    private static int resourceId(Class<?> type, String name) {
        try {
            return type.getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}

/*
 * Holds one group of boards with its counters and captions, and picks the caption to show for a
 * given language id. Progress, done count, title, description, label and rank are set from outside
 * after construction. The board list is filled through the live list that getItems returns.
 */
package com.nornelio.wordsbase.grid;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

public class WordGroup {

    private ArrayList<Board> items = new ArrayList<>();

    private int number = 0;
    private int percent = 0;
    private int total = 0;
    private int done = 0;
    private float progress = 0;
    private String title = "";
    private String defaultLabel = "";
    private String description = "";
    private String subtitle = "";
    private boolean enabled = true;
    private String localizedLabel2 = "";
    private String localizedLabel1 = "";
    private String localizedLabel3 = ""; //Label espanhol
    private int rank = 0;

    /**
     * The difficulty argument is stored as percent, which getLabel formats as its last-resort
     * caption.
     */
    public WordGroup(int number, int difficulty, int total){

        this.number = number;
        this.percent = difficulty;
        this.total = total;
    }

    public ArrayList<Board> getItems() {
        return items;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public String getDescription() {
        return description;
    }

    public int getPercent() {
        return percent;
    }

    public int getRank() {
        return rank;
    }

    public float getProgress(){
        return progress;
    }

    public int getDone(){
        return done;
    }

    public int getTotal(){
        return total;
    }

    /**
     * Concatenating with "" means a null title passed to setTitle comes back as the text "null",
     * not as null.
     */
    public String getTitle(){
        return "" + title;
    }

    public boolean isEnabled(){
        return enabled;
    }

    public void disable(){
        this.enabled = false;
    }

    /**
     * Checks the per-language captions for ids 1, 3 and 2 first, each only when non-empty, then
     * the caption from setLabel, then percent. A percent of 0 gives the free word for the device's
     * default locale, not for languageID. Any other percent is padded to two digits, so 7 gives
     * "07" and 12 gives "12".
     */
    public String getLabel(int languageID){

        if (!TextUtils.isEmpty(localizedLabel1) && languageID == 1)
        {
            return localizedLabel1;
        }

        if (!TextUtils.isEmpty(localizedLabel3) && languageID == 3)
        {
            return localizedLabel3;
        }

        if (!TextUtils.isEmpty(localizedLabel2) && languageID == 2)
        {
            return localizedLabel2;
        }

        if (defaultLabel.length() > 0) {
            return defaultLabel;

        } else {

            if (percent==0) {

                return LanguageInfo.getFreeLabel(LanguageInfo.getIdFromLocale(Locale.getDefault()));

            } else {

                return percent < 10 ? "0" + percent : "" + percent;

            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns 0 when the list is null instead of throwing.
     */
    public int getItemCount(){
        return items != null ? items.size() : 0;
    }

    public void setProgress(float f){
        this.progress = f;
    }

    public void setDescription(String description){ this.description = description; }

    /** The caption getLabel gives for every language. */
    public void setLabel(String label) { this.defaultLabel = label; }

    public void setRank(int rank) { this.rank = rank; }
}

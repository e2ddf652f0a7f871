/*
 * Maps an integer language id, 1 to 43 in these tables, to what the grid screens show for a
 * language: a Locale, a native display name, a flag drawable id, a short code, and localized
 * captions for free items, grid sizes and completion. Most lookups are plain switches on the id,
 * so each table is kept in step with the others by hand, and an id missing from a table falls back
 * to en-US, the empty string or 0 depending on the method. getIdFromLocale goes the other way,
 * turning a device Locale into an id that these same lookups can use. A LanguageInfo instance only
 * captures one id and its mixed-case display name when it is built.
 */
package com.nornelio.wordsbase.grid;

import com.nornelio.wordsbase.DrawableIds;

import java.util.Locale;

/**
 * Instances never change after construction: id and name have no setters, so showing a different
 * language means building a new LanguageInfo.
 */
public class LanguageInfo {
    private int id = 0;
    private String name = "";

    /**
     * The name is resolved once here, in its mixed-case form; an id that getDisplayName does not
     * know leaves name as the empty string while id still keeps the given value.
     */
    public LanguageInfo(int id){
        this.id = id;
        name = getDisplayName(id,false);
    }

    /**
     * Builds a new Locale on every call, so results should be compared with equals rather than ==.
     * The Locale chosen here also drives uppercasing in getDisplayName for most ids.
     */
    public static Locale getLocale(int id){

        switch (id){
            // Ids 1 and 25 share the language pt and differ only by country, which is also how
            // getIdFromLocale tells them apart.
            case 1: return new Locale("pt","BR");
            case 2: return new Locale("en","US");
            case 3: return new Locale("es","ES");
            case 4: return new Locale("it","IT");
            case 5: return new Locale("ru","RU");

            case 6: return new Locale("bg","BG");
            case 7: return new Locale("cs","CZ");
            case 8: return new Locale("da","DK");
            case 9: return new Locale("de","DE");
            case 10: return new Locale("el","GR");
            case 11: return new Locale("et","EE");
            case 12: return new Locale("fi","FI");
            case 13: return new Locale("fr","FR");

            case 14: return new Locale("he","IL");
            case 15: return new Locale("hr","HR");
            case 16: return new Locale("hu","HU");
            case 17: return new Locale("id","ID");
            case 18: return new Locale("is","IS");
            case 19: return new Locale("lt","LT");
            case 20: return new Locale("lv","LV");
            case 21: return new Locale("mk","MK");
            case 22: return new Locale("nl","NL");
            case 23: return new Locale("no","NO");
            case 24: return new Locale("pl","PL");
            case 25: return new Locale("pt","PT");
            case 26: return new Locale("ro","RO");
            case 27: return new Locale("sk","SK");
            case 28: return new Locale("sl","SI");
            case 29: return new Locale("sq","AL");
            case 30: return new Locale("sv","SE");
            case 31: return new Locale("tr","TR");

            case 32: return new Locale("ja","JP");
            case 33: return new Locale("ko","KR");
            case 34: return new Locale("zh","CN");
            case 35: return new Locale("zh","TW");

            // Ids 34 and 36 both produce zh-CN.
            case 36: return new Locale("zh","CN");
            case 37: return new Locale("hi","IN");
            case 38: return new Locale("eo","UY");
            case 39: return new Locale("en","US");

            // Ids 39 to 43 get en-US, the same as the default branch, so their names are
            // uppercased with English case rules.
            case 40: return new Locale("en","US");
            case 41: return new Locale("en","US");
            case 42: return new Locale("en","US");
            case 43: return new Locale("en","US"); //binário

            // Zero, negative ids and ids above 43 land here instead of failing.
            default: return new Locale("en","US");
        }
    }

    public int getId(){
        return id;
    }

    public String getName(){
        return name;
    }

    /**
     * Returns the language's name written in its own script, or the uppercased name when upper is
     * true. Uppercasing uses that language's own locale rather than the device default, so
     * locale-specific case rules follow the language. For example, id 1 with upper set gives
     * "PORTUGUÊS (BR)". Scripts without letter case, such as the Japanese, Korean, Chinese, Hebrew
     * and Hindi names, come back unchanged either way.
     */
    public static String getDisplayName(int id, boolean upper){

        switch (id){
            case 1: return upper ? "Português (BR)".toUpperCase(getLocale(1)) : "Português (BR)";
            case 2: return upper ? "English".toUpperCase(getLocale(2)) : "English";
            case 3: return upper ? "Español".toUpperCase(getLocale(3)) : "Español";
            case 4: return upper ? "Italiano".toUpperCase(getLocale(4)) : "Italiano";
            case 5: return upper ? "Русский".toUpperCase(getLocale(5)) : "Русский";

            case 6: return upper ? "български".toUpperCase(getLocale(6)) : "български";
            case 7: return upper ? "Čeština".toUpperCase(getLocale(7)) : "Čeština";
            case 8: return upper ? "Dansk".toUpperCase(getLocale(8)) : "Dansk";
            case 9: return upper ? "Deutsch".toUpperCase(getLocale(9)) : "Deutsch";
            case 10: return upper ? "Ελληνική".toUpperCase(getLocale(10)) : "Ελληνική";
            case 11: return upper ? "Eesti".toUpperCase(getLocale(11)) : "Eesti";
            case 12: return upper ? "Suomi".toUpperCase(getLocale(12)) : "Suomi";
            case 13: return upper ? "Français".toUpperCase(getLocale(13)) : "Français";

            case 14: return upper ? "ברית".toUpperCase(getLocale(14)) : "ברית";
            case 15: return upper ? "Hrvatskom".toUpperCase(getLocale(15)) : "Hrvatskom";
            case 16: return upper ? "Magyar".toUpperCase(getLocale(16)) : "Magyar";
            case 17: return upper ? "Indonesia".toUpperCase(getLocale(17)) : "Indonesia";
            case 18: return upper ? "Íslensku".toUpperCase(getLocale(18)) : "Íslensku";
            case 19: return upper ? "Lietuvių".toUpperCase(getLocale(19)) : "Lietuvių";
            case 20: return upper ? "Latviešu".toUpperCase(getLocale(20)) : "Latviešu";
            case 21: return upper ? "Македонски".toUpperCase(getLocale(21)) : "Македонски";

            case 22: return upper ? "Nederlandse".toUpperCase(getLocale(22)) : "Nederlandse";
            case 23: return upper ? "Norsk".toUpperCase(getLocale(23)) : "Norsk";
            case 24: return upper ? "Polski".toUpperCase(getLocale(24)) : "Polski";
            case 25: return upper ? "Português (PT)".toUpperCase(getLocale(25)) : "Português (PT)";
            case 26: return upper ? "Română".toUpperCase(getLocale(26)) : "Română";
            case 27: return upper ? "Slovenčina".toUpperCase(getLocale(27)) : "Slovenčina";
            case 28: return upper ? "Slovenski".toUpperCase(getLocale(28)) : "Slovenski";
            case 29: return upper ? "Shqiptare".toUpperCase(getLocale(29)) : "Shqiptare";
            case 30: return upper ? "Svenska".toUpperCase(getLocale(30)) : "Svenska";
            case 31: return upper ? "Türk".toUpperCase(getLocale(31)) : "Türk";

            case 32: return upper ? "日本語".toUpperCase(getLocale(32)) : "日本語";
            case 33: return upper ? "한국어".toUpperCase(getLocale(33)) : "한국어";
            // These two cases build their Locale inline instead of calling getLocale; the names
            // are Han characters, so uppercasing leaves them unchanged whichever locale is passed.
            case 34: return upper ? "台語".toUpperCase(new Locale("zh","TW")) : "台語";
            case 35: return upper ? "普通話".toUpperCase(new Locale("zh","CN")) : "普通話";

            case 36: return upper ? "Chinese (Pinyin)".toUpperCase(getLocale(36)) : "Chinese (Pinyin)";
            case 37: return upper ? "हिन्दी".toUpperCase(getLocale(37)) : "हिन्दी";
            case 38: return upper ? "Esperanto".toUpperCase(new Locale("en","US")) : "Esperanto";
            case 39: return upper ? "Klingon".toUpperCase(getLocale(39)) : "Klingon";

            case 40: return upper ? "Symbols".toUpperCase(getLocale(40)) : "Symbols";
            case 41: return upper ? "Numbers".toUpperCase(getLocale(41)) : "Numbers";
            case 42: return upper ? "Numbers: Hexadecimals".toUpperCase(getLocale(42)) : "Numbers: Hexadecimals";
            case 43: return upper ? "Numbers: Binaries".toUpperCase(getLocale(43)) : "Numbers: Binaries";

            // An unknown id yields the empty string whether or not upper is set, and the
            // constructor stores that as the name.
            default: return "";
        }
    }


    /**
     * Only a percentage of exactly 100 can produce a word; every other value, including a negative
     * one or one above 100, is shown as the number plus a percent sign, so 45 gives "45%". At 100,
     * gridtypes 1 and 3 have words only for languages 1, 2 and 38, and the two grid types swap
     * which of the two word forms each language gets. Every other gridtype returns "COMPLETE"
     * whatever the language.
     */
    public static String getCompletionLabel(int gridtype, int languageID, int percentage){

        if (percentage==100) {

            switch (gridtype) {
                case 1:
                    if (languageID == 1) {
                        return "COMPLETA";
                    }
                    if (languageID == 2 || languageID == 38) {
                        return "COMPLETO";
                    }
                    // Break, not return: gridtype 1 with, say, language 5 leaves the switch and
                    // reaches the final line, which shows "100%".
                    break;

                case 3:
                    if (languageID == 1) {
                        return "COMPLETO";
                    }
                    if (languageID == 2 || languageID == 38) {
                        return "COMPLETA";
                    }
                    break;

                default:
                    return "COMPLETE";
            }
        }

        return percentage+"%";
    }

    /**
     * Returns a constant from DrawableIds for ids 1 to 43 and 0 for anything else. Ids 35 and 36
     * share the same flag.
     */
    public static int getFlagResource(int id){

        switch (id) {

            case 1: return DrawableIds.flag_br;
            case 2: return DrawableIds.flag_us;
            case 3: return DrawableIds.flag_es;
            case 4: return DrawableIds.flag_it;
            case 5: return DrawableIds.flag_ru;

            case 6: return DrawableIds.flag_bg;
            case 7: return DrawableIds.flag_cz;
            case 8: return DrawableIds.flag_dk;
            case 9: return DrawableIds.flag_de;
            case 10: return DrawableIds.flag_gr;
            case 11: return DrawableIds.flag_ee;
            case 12: return DrawableIds.flag_fi;
            case 13: return DrawableIds.flag_fr;

            case 14: return DrawableIds.flag_il;
            case 15: return DrawableIds.flag_hr;
            case 16: return DrawableIds.flag_hu;
            case 17: return DrawableIds.flag_id;
            case 18: return DrawableIds.flag_is;
            case 19: return DrawableIds.flag_lt;
            case 20: return DrawableIds.flag_lv;
            case 21: return DrawableIds.flag_mk;

            case 22: return DrawableIds.flag_nl;
            case 23: return DrawableIds.flag_no;
            case 24: return DrawableIds.flag_pl;
            case 25: return DrawableIds.flag_pt;
            case 26: return DrawableIds.flag_ro;
            case 27: return DrawableIds.flag_sk;
            case 28: return DrawableIds.flag_si;
            case 29: return DrawableIds.flag_al;
            case 30: return DrawableIds.flag_se;
            case 31: return DrawableIds.flag_tr;

            case 32: return DrawableIds.flag_jp;
            case 33: return DrawableIds.flag_kr;
            case 34: return DrawableIds.flag_tw;
            case 35: return DrawableIds.flag_cn;
            case 36: return DrawableIds.flag_cn;

            case 37: return DrawableIds.flag_hi;
            case 38: return DrawableIds.flag_ep;
            case 39: return DrawableIds.flag_kl;
            case 40: return DrawableIds.flag_sy;

            case 41: return DrawableIds.flag_nd;
            case 42: return DrawableIds.flag_nh;
            case 43: return DrawableIds.flag_nb;

            // Callers get 0 here, never an exception, for an id outside the table.
            default: return 0;
        }
    }

    //Maps a locale to a language id, English when nothing matches
    public static int getIdFromLocale(Locale locale){

        // locale must not be null, because getLanguage is called on it directly. The two
        // Portuguese checks run first and need a matching country as well: pt with any other
        // region, such as pt-AO, matches neither, and no later check tests pt alone, so it ends at
        // the English fallback.
        if (locale.getLanguage().equals("pt") && locale.getCountry().equals("BR")){
            return 1;
        }

        if (locale.getLanguage().equals("pt") && locale.getCountry().equals("PT")){
            return 25;
        }

        // Any English region maps to 2. From here on most checks test only the language and ignore
        // the country, so es-MX gives 3 and fr-CA gives 13.
        if (locale.getLanguage().equals("en")){
            return 2;
        }

        if (locale.getLanguage().equals("es")){
            return 3;
        }

        if (locale.getLanguage().equals("it")){
            return 4;
        }

        if (locale.getLanguage().equals("ru")){
            return 5;
        }

        if (locale.getLanguage().equals("de")){
            return 9;
        }

        if (locale.getLanguage().equals("fr")){
            return 13;
        }

        if (locale.getLanguage().equals("da")){
            return 8;
        }

        if (locale.getLanguage().equals("no")){
            return 23;
        }

        if (locale.getLanguage().equals("bg")){
            return 6;
        }

        if (locale.getLanguage().equals("cs")){
            return 7;
        }

        if (locale.getLanguage().equals("da")){
            return 8;
        }

        if (locale.getLanguage().equals("el")){
            return 10;
        }

        if (locale.getLanguage().equals("et")){
            return 11;
        }
        if (locale.getLanguage().equals("fi")){
            return 12;
        }
        // Both the current and the legacy ISO code are accepted, because older Java versions
        // report the Hebrew language as iw and the Indonesian language as in.
        if (locale.getLanguage().equals("he") || locale.getLanguage().equals("iw")){
            return 14;
        }
        if (locale.getLanguage().equals("hr")){
            return 15;
        }
        if (locale.getLanguage().equals("hu")){
            return 16;
        }
        // Same pairing of current and legacy codes as for Hebrew above.
        if (locale.getLanguage().equals("id") || locale.getLanguage().equals("in")){
            return 17;
        }
        if (locale.getLanguage().equals("is")){
            return 18;
        }
        if (locale.getLanguage().equals("lt")){
            return 19;
        }
        if (locale.getLanguage().equals("lv")){
            return 20;
        }
        if (locale.getLanguage().equals("mk")){
            return 21;
        }
        if (locale.getLanguage().equals("nl")){
            return 22;
        }
        if (locale.getLanguage().equals("pl")){
            return 24;
        }

        if (locale.getLanguage().equals("ro")){
            return 26;
        }

        if (locale.getLanguage().equals("sk")){
            return 27;
        }
        if (locale.getLanguage().equals("sl")){
            return 28;
        }
        if (locale.getLanguage().equals("sq")){
            return 29;
        }
        if (locale.getLanguage().equals("sv")){
            return 30;
        }
        if (locale.getLanguage().equals("tr")){
            return 31;
        }

        if (locale.getLanguage().equals("ja")){
            return 32;
        }
        if (locale.getLanguage().equals("ko")){
            return 33;
        }
        // Chinese needs an exact country: zh-CN gives 35 and zh-TW gives 34, while zh with any
        // other region, or with none, falls through to 2. No locale ever maps to id 36 or to ids
        // 39 to 43.
        if (locale.getLanguage().equals("zh") && locale.getCountry().equals("CN")){
            return 35;
        }
        if (locale.getLanguage().equals("zh") && locale.getCountry().equals("TW")){
            return 34;
        }
        if (locale.getLanguage().equals("hi")){
            return 37;
        }
        if (locale.getLanguage().equals("eo")){
            return 38;
        }

        return 2;
    }

    /**
     * Nested switches on gridtype, then language, then level; any combination that does not match
     * breaks out and returns the empty string at the end. Gridtypes 1 and 3 have word captions
     * only for languages 1 and 2, levels 1 to 4. Only the default gridtype gives every other
     * language the English words, so gridtype 1 with language 5 and level 2 returns "", while
     * gridtype 2 with the same inputs returns "MEDIUM".
     */
    public static String getSizeLabel(int level, int gridtype, int languageid){

        switch (gridtype) {
            case 1:
                switch (languageid) {

                    case 1:
                        switch (level) {
                            case 1:
                                return "PEQUENAS";

                            case 2:
                                return "NORMAIS";
                            case 3:
                                return "GRANDES";
                            case 4:
                                return "MISTAS";
                        }
                        break;

                    case 2:
                        switch (level) {
                            case 1:
                                return "PEQUENO";

                            case 2:
                                return "MÉDIO";
                            case 3:
                                return "GRANDE";
                            case 4:
                                return "MISTO";
                        }
                        break;

                    case 9:
                        // For languages 9, 25, 27 and 28, level is used as the side length itself
                        // and is not range-checked, so level 8 gives "8 x 8" and 0 gives "0 x 0".
                        return level + " x " + level;

                    case 25:
                        return level + " x " + level;

                    case 27:
                        return level + " x " + level;

                    case 28:
                        return level + " x " + level;

                    // For language 38, level is an index instead: 1, 2 and 3 map to the fixed
                    // sizes, and level 4 or any other value matches nothing and yields "".
                    case 38:
                        switch (level) {
                            case 1:
                                return "6 x 6";

                            case 2:
                                return "8 x 8";
                            case 3:
                                return "10 x 10";

                        }
                        break;
                }
                break;

            // Uses the same language structure as gridtype 1, but with a different set of words
            // per level.
            case 3:
                switch (languageid) {

                    case 1:
                        switch (level) {
                            case 1:
                                return "PEQUEÑOS";

                            case 2:
                                return "NORMALES";
                            case 3:
                                return "GRANDES";
                            case 4:
                                return "MIXTOS";
                        }
                        break;

                    case 2:
                        switch (level) {
                            case 1:
                                return "PEQUEÑA";

                            case 2:
                                return "NORMAL";
                            case 3:
                                return "GRANDE";
                            case 4:
                                return "MIXTAS";
                        }
                        break;

                    case 9:
                        return level + " x " + level;

                    case 25:
                        return level + " x " + level;

                    case 27:
                        return level + " x " + level;

                    case 28:
                        return level + " x " + level;

                    case 38:
                        switch (level) {
                            case 1:
                                return "6 x 6";

                            case 2:
                                return "8 x 8";
                            case 3:
                                return "10 x 10";

                        }
                        break;
                }
                break;

            // Languages 1 and 2 have no case in this branch, so they reach the inner default and
            // get the English words.
            default:
                switch (languageid) {

                    case 9:
                        return level + " x " + level;

                    case 25:
                        return level + " x " + level;

                    case 27:
                        return level + " x " + level;

                    case 28:
                        return level + " x " + level;

                    case 38:
                        switch (level) {
                            case 1:
                                return "6 x 6";

                            case 2:
                                return "8 x 8";
                            case 3:
                                return "10 x 10";

                        }
                        break;

                    default:
                        switch (level) {
                            case 1:
                                return "SMALL";

                            case 2:
                                return "MEDIUM";
                            case 3:
                                return "LARGE";
                            case 4:
                                return "MIXED";
                        }
                        // Levels outside 1 to 4 break out here and end as the empty string.
                        break;
                }
                break;
        }

        return "";
    }

    /**
     * Only languages 1 and 3 have their own word; every other id, including unknown ones, gets
     * "Free".
     */
    public static String getFreeLabel(int languageid){
        switch (languageid){
            case 1:
                return "Grátis";
            case 3:
                return "Gratis";
            default:
                return "Free";
        }
    }

    /**
     * Returns a short code per id, most of them two-letter country codes; an id with no case gives
     * "". The cases are not in numeric order, so check the whole switch before adding an id. The
     * codes for 41 to 43 start with # and are not country codes.
     */
    public static String getCode(int languageid){
        switch (languageid){
            case 1: return "PTBR";
            case 25: return "PTPT";
            case 2: return "EN";
            case 3: return "ES";
            case 4: return "IT";
            case 9: return "DE";
            case 13: return "FR";
            case 8: return "DK";
            case 23: return "NO";
            case 5: return "RU";
            case 6: return "BG";
            case 7: return "CZ";
            case 10: return "GR";
            case 11: return "EE";
            case 12: return "FI";
            case 14: return "IL";
            case 15: return "HR";
            case 16: return "HU";
            case 17: return "ID";
            case 18: return "IS";
            case 19: return "LT";
            case 20: return "LV";
            case 21: return "MK";
            case 22: return "NL";
            case 24: return "PL";
            case 26: return "RO";
            case 27: return "SK";
            case 28: return "SI";
            case 29: return "AL";
            case 30: return "SE";
            case 31: return "TR";

            case 32: return "JP";
            case 34: return "CHT";
            case 35: return "CHS";
            case 36: return "CHP";
            case 33: return "KR";

            case 37: return "HI";
            case 38: return "EO";
            case 39: return "KG";
            case 40: return "SY";

            case 41: return "#D";
            case 42: return "#H";
            case 43: return "#B";

            default: return "";
        }
    }

    //Verifica se é um idioma suportado
    public static boolean isSupported(int id){
        // Returns true for any id, including ids that the other lookups send to their fallback
        // values.
        return true;
    }
}

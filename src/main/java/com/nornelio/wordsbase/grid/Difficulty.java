package com.nornelio.wordsbase.grid;

import com.nornelio.wordsbase.StringIds;

/**
 * Difficulty codes. The cards of the difficulty screen give easy 1, medium 2, hard 3 and
 * English 4, whatever the language. The "none" card, and a language whose packs open without the
 * difficulty screen, give the special code language * 10 + 6 (6 for no language), the numbers the
 * gated packs are unlocked by (16, 26, 46, 96, 136). Stats, progress and purchases are keyed by
 * these codes.
 */
public final class Difficulty {

	public static final int EASY = 1;
	public static final int MEDIUM = 2;
	public static final int HARD = 3;
	public static final int ENGLISH = 4;
	private static final int SPECIAL = 6;

	public static int easy(int language) { return EASY; }
	public static int medium(int language) { return MEDIUM; }
	public static int hard(int language) { return HARD; }
	public static int english(int language) { return ENGLISH; }
	/** Mode codes (10001 classic, 10002 special, 10003 online) are no language: 6, the code tic-tac-toe's two players play under. */
	public static int none(int language) { return (language < 10000 ? language * 10 : 0) + SPECIAL; }

	public static boolean isEasy(int code) { return code == EASY; }
	public static boolean isMedium(int code) { return code == MEDIUM; }
	public static boolean isHard(int code) { return code == HARD; }
	public static boolean isEnglish(int code) { return code == ENGLISH; }
	public static boolean isSpecial(int code) { return code > 0 && code % 10 == SPECIAL; }
	/** A language's own code other than its special one. */
	public static boolean isExtended(int code) { return code > 10 && !isSpecial(code); }

	/** Dictionary: the easy card guesses the definition, the medium card the word. */
	public static boolean isWordMode(int code) { return isMedium(code); }
	/** Flags quiz: the easy card shows flags, the medium card globes. */
	public static boolean isFlagsMode(int code) { return isEasy(code); }
	public static boolean isMapsMode(int code) { return isMedium(code); }

	/** The difficulty used where the difficulty screen is skipped. */
	public static int getDefaultDifficulty(int language) { return none(language); }

	/** The code a card's difficulty has for the language: the special code moves to the language. */
	public static int adjustDifficulty(int language, int code) {
		return isSpecial(code) ? none(language) : code;
	}

	public static int getGameType(int language, int code) { return adjustDifficulty(language, code); }

	/** Stats key of games whose progress is kept per language rather than per difficulty. */
	public static int roundFor(int language) { return none(language); }
	public static int getStatsKey(int gameType, int language) { return roundFor(language); }

	/** Label of the code, 0 when it has none. */
	public static int getLabelRes(int code) {
		switch (code) {
			case EASY: return StringIds.easy;
			case MEDIUM: return StringIds.medium;
			case HARD: return StringIds.hard;
			case ENGLISH: return StringIds.english;
		}
		return 0;
	}

	/** English name of the code, for analytics. */
	public static String getName(int code) {
		switch (code) {
			case EASY: return "Easy";
			case MEDIUM: return "Medium";
			case HARD: return "Hard";
			case ENGLISH: return "English";
		}
		return isSpecial(code) ? "Special" : "Other";
	}
}

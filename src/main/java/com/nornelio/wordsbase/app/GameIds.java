/*
 * Translates between a game's lowercase key string and its numeric id, and from that id to a
 * display-style name. idFromName lowers its input with Locale.ENGLISH and tests it against each
 * key in turn, returning 0 when none matches. nameFromId switches on the id and returns an empty
 * string for ids it does not list. Both cover the ids 1 through 41, the same ids
 * GameSettings.createGame accepts, but the two string sets differ, so the methods are not inverses
 * of each other.
 */
package com.nornelio.wordsbase.app;

import java.util.Locale;

@SuppressWarnings({"EmptyMethod", "unused"})
public class GameIds {

    // Each test lowers name again and compares with equals, so matching is whole-string and
    // case-insensitive: "SeaBattle" gives 24, while "sea battle" or "SeaBattle " with a trailing
    // space gives 0. A null name throws NullPointerException at the first toLowerCase call. Every
    // key is distinct, so the order of the tests does not change any result.
    public static int idFromName(String name) {
        if(name.toLowerCase(Locale.ENGLISH).equals("boxtopple")) return 19;
        if(name.toLowerCase(Locale.ENGLISH).equals("crosswords")) return 1;
        if(name.toLowerCase(Locale.ENGLISH).equals("dictionary")) return 5;
        if(name.toLowerCase(Locale.ENGLISH).equals("fifteen")) return 9;
        if(name.toLowerCase(Locale.ENGLISH).equals("hangman")) return 3;
        if(name.toLowerCase(Locale.ENGLISH).equals("icons")) return 16;
        if(name.toLowerCase(Locale.ENGLISH).equals("jigsaw.animals")) return 11;
        if(name.toLowerCase(Locale.ENGLISH).equals("jigsaw.cities")) return 12;
        if(name.toLowerCase(Locale.ENGLISH).equals("jigsaw.flowers")) return 13;
        if(name.toLowerCase(Locale.ENGLISH).equals("jigsaw.landscapes")) return 14;
        if(name.toLowerCase(Locale.ENGLISH).equals("math")) return 15;
        if(name.toLowerCase(Locale.ENGLISH).equals("memory")) return 8;
        if(name.toLowerCase(Locale.ENGLISH).equals("minesweeper3d")) return 20;
        if(name.toLowerCase(Locale.ENGLISH).equals("piggyjump")) return 21;
        if(name.toLowerCase(Locale.ENGLISH).equals("sudoku")) return 17;
        if(name.toLowerCase(Locale.ENGLISH).equals("tictactoe")) return 4;
        if(name.toLowerCase(Locale.ENGLISH).equals("wheelofluck")) return 7;
        if(name.toLowerCase(Locale.ENGLISH).equals("wordsearch")) return 2;
        // equals needs the whole string, so "wordsearch" has already returned 2 above and only the
        // exact "wordsearch2" reaches 6.
        if(name.toLowerCase(Locale.ENGLISH).equals("wordsearch2")) return 6;
        if(name.toLowerCase(Locale.ENGLISH).equals("wordsearch3")) return 10;
        if(name.toLowerCase(Locale.ENGLISH).equals("words")) return 18;
        if(name.toLowerCase(Locale.ENGLISH).equals("worldexplorer")) return 22;
        if(name.toLowerCase(Locale.ENGLISH).equals("anagram")) return 23;
        if(name.toLowerCase(Locale.ENGLISH).equals("seabattle")) return 24;
        if(name.toLowerCase(Locale.ENGLISH).equals("queens")) return 25;
        if(name.toLowerCase(Locale.ENGLISH).equals("flags")) return 26;
        if(name.toLowerCase(Locale.ENGLISH).equals("flow")) return 27;
        if(name.toLowerCase(Locale.ENGLISH).equals("flow2")) return 28;
        if(name.toLowerCase(Locale.ENGLISH).equals("rps")) return 29;
        if(name.toLowerCase(Locale.ENGLISH).equals("pegsolitaire")) return 30;
        if(name.toLowerCase(Locale.ENGLISH).equals("sudoku2")) return 31;
        if(name.toLowerCase(Locale.ENGLISH).equals("dice")) return 32;
        if(name.toLowerCase(Locale.ENGLISH).equals("2048")) return 33;
        if(name.toLowerCase(Locale.ENGLISH).equals("kakuro")) return 34;
        if(name.toLowerCase(Locale.ENGLISH).equals("killersudoku")) return 35;
        if(name.toLowerCase(Locale.ENGLISH).equals("traffic")) return 36;
        if(name.toLowerCase(Locale.ENGLISH).equals("truco")) return 37;
        if(name.toLowerCase(Locale.ENGLISH).equals("wordsearchsnake")) return 38;
        if(name.toLowerCase(Locale.ENGLISH).equals("tanks")) return 39;
        if(name.toLowerCase(Locale.ENGLISH).equals("rings")) return 40;
        if(name.toLowerCase(Locale.ENGLISH).equals("blockblast")) return 41;
        // Any unmatched name ends here; no key maps to 0, and GameSettings.createGame(0) returns
        // null.
        return 0;
    }

    // The names returned here are not idFromName keys. 5 gives "DictionaryGame", whose lowercase
    // "dictionarygame" is not a key, so idFromName turns it into 0. 17 gives "Sudoku", which does
    // map back to 17.
    public static String nameFromId(int id) {
        switch (id) {
            case 19: return "BoxTopple";
            case 1: return "Crosswords";
            case 5: return "DictionaryGame";
            case 9: return "FifteenPuzzle";
            case 3: return "Hangman";
            case 16: return "IconsQuiz";
            case 11: return "JigsawPuzzleAnimals";
            case 12: return "JigsawPuzzleCities";
            case 13: return "JigsawPuzzleFlowers";
            case 14: return "JigsawPuzzleLandscapes";
            case 15: return "MathGame";
            case 8: return "MemoryGame";
            case 20: return "Minesweeper3D";
            case 21: return "PiggyJump";
            case 17: return "Sudoku";
            case 4: return "TicTacToe";
            case 7: return "WheelOfLuck";
            case 2: return "WordSearch1";
            case 6: return "WordSearch2";
            case 10: return "WordSearch3";
            case 18: return "Words";
            case 22: return "WorldExplorer";
            case 23: return "AnagramGame";
            case 24: return "SeaBattle";
            case 25: return "EightQueens";
            case 26: return "FlagsQuiz";
            case 27: return "ColorPipes1";
            case 28: return "ColorPipes2";
            case 29: return "RockPaperScissors";
            case 30: return "PegSolitaire";
            case 31: return "Sudoku2";
            case 32: return "FiveDice";
            case 33: return "Game2048";
            case 34: return "Kakuro";
            case 35: return "KillerSudoku";
            case 36: return "Traffic";
            case 37: return "Truco";
            case 38: return "WordSearchSnake";
            case 39: return "TANKS";
            case 40: return "ColorRings";
            case 41: return "BlockBlast";
        }
        // Reached for 0 and for any id outside 1 to 41.
        return "";
    }
}

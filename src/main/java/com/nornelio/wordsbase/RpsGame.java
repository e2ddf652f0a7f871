/*
 * Runs a timed match of rock-paper-scissors variants against a computer opponent, with six packs
 * of 3, 5, 7 or 9 weapons, where the first side to three round wins takes the game and a tied
 * round is replayed. setup binds the views and collaborators, startGame resets the score and opens
 * round one, and an outside loop then calls tick repeatedly. A player pick starts the countdown,
 * the opponent picks at a point set by difficulty, and at time-out compareWeapons scores the
 * round, followed by a pause and finishRound. playerChoice, opponentChoice and resultMessage are
 * shared across these steps.
 */
package com.nornelio.wordsbase;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment.ActivityCallbacks;
import com.nornelio.wordsbase.common.DebugLog;
import com.nornelio.wordsbase.grid.Difficulty;
import com.nornelio.wordsbase.grid.StringLookup;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.SetupFlag;
import com.nornelio.wordsbase.ui.SystemUiHelper;
import com.nornelio.wordsbase.ui.ToolbarViews;

import java.util.Random;

/**
 * Nearly every method touches Android views, so tick, startGame and the other view-touching calls
 * must run on the thread that owns those views, as Android requires.
 */
public class RpsGame {
	/**
	 * Supplied by setup; it drives both the opponent's weapon draw and the shouldOpponentWin roll,
	 * so its seeding decides the computer's play.
	 */
	private Random random = null;
	/**
	 * Tested only through Difficulty.isEasy, isMedium and isHard; it chooses both the third of the
	 * round in which the opponent picks and the odds that the pick is forced to win.
	 */
	private int difficulty = 0;
	/**
	 * Pack number 1 to 6; it selects the slot count in startGame, the rule table in
	 * compareWeapons, the images in getWeaponDrawable and the achievement in finishRound.
	 */
	private int pack = 0;
	/**
	 * May be null; finishRound then skips both the analytics event and the achievement unlock,
	 * since both sit behind the same check.
	 */
	private ActivityCallbacks achievements = null;
	/**
	 * Set by setWeaponCount; getOpponentChoice draws from 1 up to this value, so it must be at
	 * least 1 by the time the opponent picks.
	 */
	private int weaponCount = 0;

	/**
	 * Round countdown in ticks, ROUND_TIME at round start; tick lowers it only while a round is
	 * live, and the round resolves once it drops below zero.
	 */
	private int timeLeft = 0;
	/**
	 * Ticks left in the post-round pause; set to 100 at time-out and lowered only while
	 * resultPending is true.
	 */
	private int pauseTicks = 0;
	/**
	 * Set once either side reaches three wins; it stops the countdown in tick until startGame
	 * clears it.
	 */
	private boolean gameOver = false;
	/**
	 * True during the pause after a resolved round; the countdown is frozen and finishRound runs
	 * when pauseTicks goes negative.
	 */
	private boolean resultPending = false;
	/**
	 * While true the countdown does not move; finishRound sets it at each round start and
	 * selectPlayerWeapon clears it, so the clock starts only once the player has picked.
	 */
	private boolean waitingForPlayer = false;

	/**
	 * One-shot guards for the three bands of a round, so each band's opponent check in tick runs
	 * at most once per round; finishRound clears all three.
	 */
	private boolean firstThirdDone = false;
	private boolean secondThirdDone = false;
	private boolean lastThirdDone = false;

	/**
	 * Optional; every vibrate call checks it for null first.
	 */
	private Vibrator vibrator = null;
	
	// UI
	private Toolbar toolbar = null;
	/**
	 * Given by setup; startGame sizes it to ROUND_TIME and fills it, and finishRound hides it at
	 * game over. No method in this class moves its progress after startGame.
	 */
	private ProgressBar progressBar = null;

	/**
	 * Holds the matchup message after a round, a blank between rounds and the won or lost text at
	 * the end.
	 */
	private TextView resultText = null;

	/**
	 * Shows the player's current pick; it is emptied between rounds and at game end.
	 */
	private ImageView playerWeapon = null;
	private TextView playerName = null;
	/**
	 * playerResults and opponentResults each gain one icon per decisive round; startGame empties
	 * both.
	 */
	private LinearLayout playerResults = null;

	/**
	 * Shows the opponent's pick, kept fully or nearly transparent by chooseOpponentWeapon until
	 * tick sets its alpha to 1 at time-out.
	 */
	private ImageView opponentWeapon = null;
	private TextView opponentName = null;
	private LinearLayout opponentResults = null;

	/**
	 * Ten fixed weapon buttons wired in setup; slot n stands for weapon n of the current pack, and
	 * setWeaponCount shows only the first weaponCount of them.
	 */
	ImageView weaponSlot01 = null;
	ImageView weaponSlot02 = null;
	ImageView weaponSlot03 = null;
	ImageView weaponSlot04 = null;
	ImageView weaponSlot05 = null;
	ImageView weaponSlot06 = null;
	ImageView weaponSlot07 = null;
	ImageView weaponSlot08 = null;
	ImageView weaponSlot09 = null;
	ImageView weaponSlot10 = null;

	/**
	 * Shown only at game end and hidden again by startGame; its click listener is set in setup.
	 */
	private CardView nextButton = null;

	/**
	 * String resource id of the last matchup text set by compareWeapons; 0 means none has been set
	 * yet, and tick then leaves resultText unchanged.
	 */
	private int resultMessage = 0;
	
	// game items
	private int playerChoice = 0; 
	/**
	 * playerChoice and opponentChoice hold 1-based weapon numbers within the pack, with 0 meaning
	 * no pick yet; finishRound resets both at each round start.
	 */
	private int opponentChoice = 0; 
	/**
	 * Round wins per side; more than 2 for either side, that is three, ends the game in
	 * finishRound and switches updateTitle to the final text.
	 */
	private int playerWins = 0; 
	private int opponentWins = 0;
	/**
	 * Five decisive rounds is the most a first-to-three game can take (3 to 2); finishRound ends
	 * the game on the win counts, not on this value.
	 */
	private int roundsToWin = 5;
	/**
	 * Counts the rounds shown in the title; a tie does not advance it, so a replayed round keeps
	 * its number.
	 */
	private int roundNumber = 0;
	/**
	 * Set by a tie in tick and consumed by the next finishRound to keep roundNumber unchanged.
	 */
	private boolean tieRoundFlag = false;	
	
	/**
	 * Round length in ticks. Integer thirds split it at 53 and 26: the first band spans timeLeft
	 * 79 to 54, the second 52 to 27 and the last 25 to 0, while 80, 53 and 26 match no band.
	 */
	private static final int ROUND_TIME = 80;

	/**
	 * Uses the same three-win threshold as finishRound: while neither side has three wins the
	 * title shows the formatted round number, otherwise both the title and the result text show
	 * won or lost. A 2 to 2 score still counts as in progress; 3 to 1 shows won.
	 */
	public void updateTitle() {
		if ((playerWins <= 2) && (opponentWins <= 2)) {
			toolbar.setTitle(String.format(getText(R.string.rps_round), roundNumber));
		}
		else {
			if (playerWins > opponentWins) {
				toolbar.setTitle(R.string.rps_won);
				resultText.setText(R.string.rps_won);
			}
			else {
				toolbar.setTitle(R.string.rps_lost);
				resultText.setText(R.string.rps_lost);
			}
		}
	}

	/**
	 * Requires setup to have run, as every view field is null before it. Resets the score and
	 * round state, sizes the weapon row for the pack, refills the timer bar and clears the board
	 * before opening the first round.
	 */
	public void startGame() {
		DebugLog.logGame("difficulty = " + difficulty);
		DebugLog.logGame("pack = " + pack);

		// state
		roundsToWin = 5;
		// Starts at 0 because the finishRound call at the end increments it to 1 before writing
		// the title.
		roundNumber = 0;
		waitingForPlayer = true;
		tieRoundFlag = false;
		playerChoice = 0; 
		opponentChoice = 0; 
		playerWins = 0;
		opponentWins = 0;

		// UI
		switch (pack) {
			// Packs 1 and 2 have three weapons, 3 and 4 have five, 5 has seven and 6 has nine; any
			// other pack leaves weaponCount and the slot images as they were.
			case 1:
			case 2:
				setWeaponCount(3);
				weaponSlot01.setImageResource(getWeaponDrawable(pack, 1));
				weaponSlot02.setImageResource(getWeaponDrawable(pack, 2));
				weaponSlot03.setImageResource(getWeaponDrawable(pack, 3));
				break;
			case 3:
			case 4:
				setWeaponCount(5);
				weaponSlot01.setImageResource(getWeaponDrawable(pack, 1));
				weaponSlot02.setImageResource(getWeaponDrawable(pack, 2));
				weaponSlot03.setImageResource(getWeaponDrawable(pack, 3));
				weaponSlot04.setImageResource(getWeaponDrawable(pack, 4));
				weaponSlot05.setImageResource(getWeaponDrawable(pack, 5));
				break;
			case 5:
				setWeaponCount(7);
				weaponSlot01.setImageResource(getWeaponDrawable(pack, 1));
				weaponSlot02.setImageResource(getWeaponDrawable(pack, 2));
				weaponSlot03.setImageResource(getWeaponDrawable(pack, 3));
				weaponSlot04.setImageResource(getWeaponDrawable(pack, 4));
				weaponSlot05.setImageResource(getWeaponDrawable(pack, 5));
				weaponSlot06.setImageResource(getWeaponDrawable(pack, 6));
				weaponSlot07.setImageResource(getWeaponDrawable(pack, 7));
				break;
			case 6:
				// Nine is the largest count used, so slot ten stays hidden in every pack handled
				// here.
				setWeaponCount(9);
				weaponSlot01.setImageResource(getWeaponDrawable(pack, 1));
				weaponSlot02.setImageResource(getWeaponDrawable(pack, 2));
				weaponSlot03.setImageResource(getWeaponDrawable(pack, 3));
				weaponSlot04.setImageResource(getWeaponDrawable(pack, 4));
				weaponSlot05.setImageResource(getWeaponDrawable(pack, 5));
				weaponSlot06.setImageResource(getWeaponDrawable(pack, 6));
				weaponSlot07.setImageResource(getWeaponDrawable(pack, 7));
				weaponSlot08.setImageResource(getWeaponDrawable(pack, 8));
				weaponSlot09.setImageResource(getWeaponDrawable(pack, 9));
				break;
		}
		// Cleared here so tick can count down again after a previous game ended.
		gameOver = false;
		nextButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		// The bar's range equals the round length, and it starts full.
		progressBar.setMax(ROUND_TIME);
		progressBar.setProgress(ROUND_TIME);
		playerWeapon.setImageBitmap(null);
		opponentWeapon.setImageBitmap(null);
		// Removing the icon rows wipes the previous game's win markers.
		playerResults.removeAllViews();
		opponentResults.removeAllViews();

		// With both win counts at zero this always takes finishRound's next-round branch: weapons
		// enabled, timer at ROUND_TIME, waiting for the player.
		finishRound();
	}

	/**
	 * Static so buildRulesText can use it too; it resolves through the GameSettings singleton's
	 * context, so that context must exist before any title or rules text is built.
	 */
	private static String getText(int resId) {
		return GameSettings.getInstance().getContext().getResources().getText(resId).toString();
	}

	/**
	 * Stores the count used as getOpponentChoice's range and shows slot n only when n is at most
	 * count; count 5 shows slots 1 to 5 and hides 6 to 10 with GONE so they take no space, and
	 * count 0 hides all ten at game end.
	 */
	private void setWeaponCount(int count) {
		weaponCount = count;

		weaponSlot01.setVisibility(1 <= count  ? View.VISIBLE: View.GONE);
		weaponSlot02.setVisibility(2 <= count  ? View.VISIBLE: View.GONE);
		weaponSlot03.setVisibility(3 <= count  ? View.VISIBLE: View.GONE);
		weaponSlot04.setVisibility(4 <= count  ? View.VISIBLE: View.GONE);
		weaponSlot05.setVisibility(5 <= count  ? View.VISIBLE: View.GONE);
		weaponSlot06.setVisibility(6 <= count  ? View.VISIBLE: View.GONE);
		weaponSlot07.setVisibility(7 <= count  ? View.VISIBLE: View.GONE);
		weaponSlot08.setVisibility(8 <= count  ? View.VISIBLE: View.GONE);
		weaponSlot09.setVisibility(9 <= count  ? View.VISIBLE: View.GONE);
		weaponSlot10.setVisibility(10 <= count ? View.VISIBLE: View.GONE);
	}

	/**
	 * Scores the player's current pick against the given opponent weapon from the player's side: 1
	 * win, -1 loss, 0 tie, and sets resultMessage to the matchup text as a side effect.
	 * getOpponentChoice calls it while testing candidates and tick calls it for the real result,
	 * so resultMessage matches whichever call ran last.
	 */
	private int compareWeapons(int opponent) {
		int result = 0;

		// Equal picks tie in every pack before any table lookup, so the inner tables never list a
		// weapon against itself.
		if (playerChoice == opponent) {
			result = 0;

			resultMessage = R.string.rps_tie;
			return result;
		}

		// Nested switch on pack, then player weapon, then opponent weapon. One message id serves
		// both orders of a pair, so rock against paper and paper against rock both set
		// rps_paper_rock. In packs 3 to 6 an opponent number missing from the table leaves result
		// 0 and resultMessage unchanged.
		switch (pack) {
			// Packs 1 and 2 list one case and send everything else to default, so any opponent
			// other than the listed one, 0 included, counts as the remaining weapon: rock against
			// 0 scores as a win over scissors.
			case 1:
				switch (playerChoice) {
					case 1: // rock
						switch (opponent) {
							case 2: // paper
								result = -1; // loss

								resultMessage = R.string.rps_paper_rock;
								
								break;
							default: // scissors
								result = 1; // win

								resultMessage = R.string.rps_rock_scissors;
								
								break;
						}
						break;
					case 2: // paper
						switch (opponent) {
							case 1: // rock
								result = 1; // win

								resultMessage = R.string.rps_paper_rock;
								
								break;
							default: // scissors
								result = -1; // loss

								resultMessage = R.string.rps_scissors_paper;
								
								break;
						}
						break;
					case 3: // scissors
						switch (opponent) {
							case 1: // rock
								result = -1; // loss

								resultMessage = R.string.rps_rock_scissors;
								
								break;
							default: // paper
								result = 1; // win

								resultMessage = R.string.rps_scissors_paper;
								
								break;
						}
						break;
				}
				break;
			// Same three-way cycle as pack 1 with other weapons: devil beats fire, fire beats
			// vampire and vampire beats devil.
			case 2:
				switch (playerChoice) {
					case 1: // devil
						switch (opponent) {
							case 2: // vampire
								result = -1; // loss

								resultMessage = R.string.rps_vampire_devil;
								
								break;
							default: // fire
								result = 1; // win

								resultMessage = R.string.rps_devil_fire;
								
								break;
						}
						break;
					case 2: // vampire
						switch (opponent) {
							case 1: // devil
								result = 1; // win

								resultMessage = R.string.rps_vampire_devil;
								
								break;
							default: // fire
								result = -1; // loss

								resultMessage = R.string.rps_fire_vampire;
								
								break;
						}
						break;
					case 3: // fire
						switch (opponent) {
							case 1: // devil
								result = -1; // loss

								resultMessage = R.string.rps_devil_fire;
								
								break;
							default: // vampire
								result = 1; // win

								resultMessage = R.string.rps_fire_vampire;
								
								break;
						}
						break;
				}
				break;
			// Five weapons, each beating two and losing to two: monkey beats robot and ninja,
			// pirate beats monkey and robot, robot beats ninja and zombie, ninja beats pirate and
			// zombie, zombie beats monkey and pirate.
			case 3:
				switch (playerChoice) {
					case 1: // monkey
						switch (opponent) {
							case 2: // pirate
								result = -1; // loss

								resultMessage = R.string.rps_pirate_monkey;

								break;
							case 3: // robot
								result = 1; // win

								resultMessage = R.string.rps_monkey_robot;
								
								break;
							case 4: // ninja
								result = 1; // win

								resultMessage = R.string.rps_monkey_ninja;
								
								break;
							case 5: // zombie
								result = -1; // loss

								resultMessage = R.string.rps_zombie_monkey;
								
								break;
						}
						break;
					case 2: // pirate
						switch (opponent) {
							case 1: // monkey
								result = 1; // win

								resultMessage = R.string.rps_pirate_monkey;
								
								break;
							case 3: // robot
								result = 1; //win

								resultMessage = R.string.rps_pirate_robot;
								
								break;
							case 4: // ninja
								result = -1; //loss

								resultMessage = R.string.rps_ninja_pirate;
								
								break;
							case 5: // zombie
								result = -1; //loss

								resultMessage = R.string.rps_zombie_pirate;
								
								break;
						}
						break;
					case 3: // robot
						switch (opponent) {
							case 1: // monkey
								result = -1; // loss

								resultMessage = R.string.rps_monkey_robot;
								
								break;
							case 2: // pirate
								result = -1; // loss

								resultMessage = R.string.rps_pirate_robot;
								
								break;
							case 4: // ninja
								result = 1; //win

								resultMessage = R.string.rps_robot_ninja;
								
								break;
							case 5: // zombie
								result = 1; //win

								resultMessage = R.string.rps_robot_zombie;
								
								break;
						}
						break;
					case 4: // ninja
						switch (opponent) {
							case 1: // monkey
								result = -1; // loss

								resultMessage = R.string.rps_monkey_ninja;
								
								break;
							case 2: // pirate
								result = 1; // win

								resultMessage = R.string.rps_ninja_pirate;
								
								break;
							case 3: // robot
								result = -1; // loss

								resultMessage = R.string.rps_robot_ninja;
								
								break;
							case 5: // zombie
								result = 1; // win

								resultMessage = R.string.rps_ninja_zombie;
								
								break;
						}
						break;
					case 5: // zombie
						switch (opponent) {
							case 1: // monkey
								result = 1; // win

								resultMessage = R.string.rps_zombie_monkey;
								
								break;
							case 2: // pirate
								result = 1; // win

								resultMessage = R.string.rps_zombie_pirate;
								
								break;
							case 3: // robot
								result = -1; // loss

								resultMessage = R.string.rps_robot_zombie;
								
								break;
							case 4: // ninja
								result = -1; // loss

								resultMessage = R.string.rps_ninja_zombie;
								
								break;
						}
						break;
				}
				break;
			// Pack 1's three weapons plus alien and lizard, each winning two of four: rock beats
			// scissors and lizard, paper beats rock and alien, scissors beats paper and lizard,
			// alien beats rock and scissors, lizard beats paper and alien.
			case 4:
				switch (playerChoice) {
					case 1: // rock
						switch (opponent) {
							case 2: // paper
								result = -1; // loss

								resultMessage = R.string.rps_paper_rock;
								
								break;
							case 3: // scissors
								result = 1; // win

								resultMessage = R.string.rps_rock_scissors;
								
								break;
							case 4: // alien
								result = -1; // loss

								resultMessage = R.string.rps_alien_rock;
								
								break;
							case 5: // lizard
								result = 1; // win

								resultMessage = R.string.rps_rock_lizard;
								
								break;
						}
						break;
					case 2: // paper
						switch (opponent) {
							case 1: // rock
								result = 1; // win

								resultMessage = R.string.rps_paper_rock;

								break;
							case 3: // scissors
								result = -1; // loss

								resultMessage = R.string.rps_scissors_paper;

								break;
							case 4: // alien
								result = 1; // win

								resultMessage = R.string.rps_paper_alien;

								break;
							case 5: // lizard
								result = -1; // loss

								resultMessage = R.string.rps_lizard_paper;

								break;
						}
						break;
					case 3: // scissors
						switch (opponent) {
							case 1: // rock
								result = -1; // loss

								resultMessage = R.string.rps_rock_scissors;

								break;
							case 2: // paper
								result = 1; // win

								resultMessage = R.string.rps_scissors_paper;

								break;
							case 4: // alien
								result = -1; // loss

								resultMessage = R.string.rps_alien_scissors;

								break;
							case 5: // lizard
								result = 1; // win

								resultMessage = R.string.rps_scissors_lizard;

								break;
						}
						break;
					case 4: // alien
						switch (opponent) {
							case 1: // rock
								result = 1; // win

								resultMessage = R.string.rps_alien_rock;

								break;
							case 2: // paper
								result = -1; // loss

								resultMessage = R.string.rps_paper_alien;

								break;
							case 3: // scissors
								result = 1; // win

								resultMessage = R.string.rps_alien_scissors;

								break;
							case 5: // lizard
								result = -1; // loss

								resultMessage = R.string.rps_lizard_alien;

								break;
						}
						break;
					case 5: // lizard
						switch (opponent) {
							case 1: // rock
								result = -1; // loss

								resultMessage = R.string.rps_rock_lizard;

								break;
							case 2: // paper
								result = 1; // win

								resultMessage = R.string.rps_lizard_paper;

								break;
							case 3: // scissors
								result = -1; // loss

								resultMessage = R.string.rps_scissors_lizard;

								break;
							case 4: // alien
								result = 1; // win

								resultMessage = R.string.rps_lizard_alien;

								break;
						}
						break;
				}
				break;
			// Seven weapons, each beating three and losing to three; rock, for instance, beats
			// scissors, fire and sponge and loses to paper, air and water.
			case 5:
				switch (playerChoice) {
					case 1: // rock
						switch (opponent) {
							case 2: // paper
								result = -1; // loss

								resultMessage = R.string.rps_paper_rock;
								
								break;
							case 3: // scissors
								result = 1; // win

								resultMessage = R.string.rps_rock_scissors;
								
								break;
							case 4: // fire
								result = 1; // win

								resultMessage = R.string.rps_rock_fire;
								 
								break;
							case 5: // sponge
								result = 1; // win

								resultMessage = R.string.rps_rock_sponge;
								
								break;
							case 6: // air
								result = -1; // loss

								resultMessage = R.string.rps_air_rock;
								
								break;
							case 7: // water
								result = -1; // loss

								resultMessage = R.string.rps_water_rock;
								
								break;
						}
						break;
					case 2: // paper
						switch (opponent) {
							case 1: // rock
								result = 1; // win

								resultMessage = R.string.rps_paper_rock;
								
								break;
							case 3: // scissors
								result = -1; // loss

								resultMessage = R.string.rps_scissors_paper;
								
								break;
							case 4: // fire
								result = -1; // loss

								resultMessage = R.string.rps_fire_paper;
								
								break;
							case 5: // sponge
								result = -1; // loss

								resultMessage = R.string.rps_sponge_paper;
								
								break;
							case 6: // air
								result = 1; // win

								resultMessage = R.string.rps_paper_air;
								
								break;
							case 7: // water
								result = 1; // win

								resultMessage = R.string.rps_paper_water;
								
								break;
						}
						break;
					case 3: // scissors
						switch (opponent) {
							case 1: // rock
								result = -1; // loss

								resultMessage = R.string.rps_rock_scissors;
								
								break;
							case 2: // paper
								result = 1; // win

								resultMessage = R.string.rps_scissors_paper;
								
								break;
							case 4: // fire
								result = -1; // loss

								resultMessage = R.string.rps_fire_scissors;
								
								break;
							case 5: // sponge
								result = 1; // win

								resultMessage = R.string.rps_scissors_sponge;
								
								break;
							case 6: // air
								result = 1; // win

								resultMessage = R.string.rps_scissors_air;
								
								break;
							case 7: // water
								result = -1; // loss

								resultMessage = R.string.rps_water_scissors;
								
								break;
						}
						break;
					case 4: // fire
						switch (opponent) {
							case 1: // rock
								result = -1; // loss

								resultMessage = R.string.rps_rock_fire;
								 
								break;
							case 2: // paper
								result = 1; // win

								resultMessage = R.string.rps_fire_paper;
								
								break;
							case 3: // scissors
								result = 1; // win

								resultMessage = R.string.rps_fire_scissors;
								
								break;
							case 5: // sponge
								result = 1; // win

								resultMessage = R.string.rps_fire_sponge;
								
								break;
							case 6: // air
								result = -1; // loss

								resultMessage = R.string.rps_air_fire;
								
								break;
							case 7: // water
								result = -1; // loss

								resultMessage = R.string.rps_water_fire;
								
								break;
						}
						break;
					case 5: // sponge
						switch (opponent) {
							case 1: // rock
								result = -1; // loss

								resultMessage = R.string.rps_rock_sponge;
								
								break;
							case 2: // paper
								result = 1; // win

								resultMessage = R.string.rps_sponge_paper;
								
								break;
							case 3: // scissors
								result = -1; // loss

								resultMessage = R.string.rps_scissors_sponge;
								
								break;
							case 4: // fire
								result = -1; // loss

								resultMessage = R.string.rps_fire_sponge;
								
								break;
							case 6: // air
								result = 1; // win

								resultMessage = R.string.rps_sponge_air;
								
								break;
							case 7: // water
								result = 1; // win

								resultMessage = R.string.rps_sponge_water;
								
								break;
						}
						break;
					case 6: // air
						switch (opponent) {
							case 1: // rock
								result = 1; // win

								resultMessage = R.string.rps_air_rock;
								
								break;
							case 2: // paper
								result = -1; // loss

								resultMessage = R.string.rps_paper_air;
								
								break;
							case 3: // scissors
								result = -1; // loss

								resultMessage = R.string.rps_scissors_air;
								
								break;
							case 4: // fire
								result = 1; // win

								resultMessage = R.string.rps_air_fire;
								
								break;
							case 5: // sponge
								result = -1; // loss

								resultMessage = R.string.rps_sponge_air;
								
								break;
							case 7: // water
								result = 1; // win

								resultMessage = R.string.rps_air_water;
								
								break;
						}
						break;
					case 7: // water
						switch (opponent) {
							case 1: // rock
								result = 1; // win

								resultMessage = R.string.rps_water_rock;
								
								break;
							case 2: // paper
								result = -1; // loss

								resultMessage = R.string.rps_paper_water;
								
								break;
							case 3: // scissors
								result = 1; // win

								resultMessage = R.string.rps_water_scissors;
								
								break;
							case 4: // fire
								result = 1; // win

								resultMessage = R.string.rps_water_fire;
								
								break;
							case 5: // sponge
								result = -1; // loss

								resultMessage = R.string.rps_sponge_water;
								
								break;
							case 6: // air
								result = -1; // loss

								resultMessage = R.string.rps_air_water;
								
								break;
						}
						break;
				}
				break;
			// Pack 5's seven weapons with the same results among themselves, plus human and gun,
			// so each of the nine beats four and loses to four; human beats paper, sponge, air and
			// water, and gun beats rock, scissors, fire and human.
			case 6:
				switch (playerChoice) {
					case 1: // rock
						switch (opponent) {
							case 2: // paper
								result = -1; // loss

								resultMessage = R.string.rps_paper_rock;

								break;
							case 3: // scissors
								result = 1; // win

								resultMessage = R.string.rps_rock_scissors;

								break;
							case 4: // fire
								result = 1; // win

								resultMessage = R.string.rps_rock_fire;

								break;
							case 5: // sponge
								result = 1; // win

								resultMessage = R.string.rps_rock_sponge;

								break;
							case 6: // air
								result = -1; // loss

								resultMessage = R.string.rps_air_rock;

								break;
							case 7: // water
								result = -1; // loss

								resultMessage = R.string.rps_water_rock;

								break;
							case 8: // human
								result = 1; // win

								resultMessage = R.string.rps_rock_human;

								break;
							case 9: // gun
								result = -1; // loss

								resultMessage = R.string.rps_gun_rock;
								
								break;
						}
						break;
					case 2: // paper
						switch (opponent) {
							case 1: // rock
								result = 1; // win

								resultMessage = R.string.rps_paper_rock;

								break;
							case 3: // scissors
								result = -1; // loss

								resultMessage = R.string.rps_scissors_paper;

								break;
							case 4: // fire
								result = -1; // loss

								resultMessage = R.string.rps_fire_paper;

								break;
							case 5: // sponge
								result = -1; // loss

								resultMessage = R.string.rps_sponge_paper;

								break;
							case 6: // air
								result = 1; // win

								resultMessage = R.string.rps_paper_air;

								break;
							case 7: // water
								result = 1; // win

								resultMessage = R.string.rps_paper_water;

								break;
							case 8: // human
								result = -1; // loss

								resultMessage = R.string.rps_human_paper;

								break;
							case 9: // gun
								result = 1; // win

								resultMessage = R.string.rps_paper_gun;

								break;
						}
						break;
					case 3: // scissors
						switch (opponent) {
							case 1: // rock
								result = -1; // loss

								resultMessage = R.string.rps_rock_scissors;

								break;
							case 2: // paper
								result = 1; // win

								resultMessage = R.string.rps_scissors_paper;

								break;
							case 4: // fire
								result = -1; // loss

								resultMessage = R.string.rps_fire_scissors;

								break;
							case 5: // sponge
								result = 1; // win

								resultMessage = R.string.rps_scissors_sponge;

								break;
							case 6: // air
								result = 1; // win

								resultMessage = R.string.rps_scissors_air;

								break;
							case 7: // water
								result = -1; // loss

								resultMessage = R.string.rps_water_scissors;

								break;
							case 8: // human
								result = 1; // win

								resultMessage = R.string.rps_scissors_human;

								break;
							case 9: // gun
								result = -1; // loss

								resultMessage = R.string.rps_gun_scissors;

								break;
						}
						break;
					case 4: // fire
						switch (opponent) {
							case 1: // rock
								result = -1; // loss

								resultMessage = R.string.rps_rock_fire;

								break;
							case 2: // paper
								result = 1; // win

								resultMessage = R.string.rps_fire_paper;

								break;
							case 3: // scissors
								result = 1; // win

								resultMessage = R.string.rps_fire_scissors;

								break;
							case 5: // sponge
								result = 1; // win

								resultMessage = R.string.rps_fire_sponge;

								break;
							case 6: // air
								result = -1; // loss

								resultMessage = R.string.rps_air_fire;

								break;
							case 7: // water
								result = -1; // loss

								resultMessage = R.string.rps_water_fire;

								break;
							case 8: // human
								result = 1; // win

								resultMessage = R.string.rps_fire_human;

								break;
							case 9: // gun
								result = -1; // loss

								resultMessage = R.string.rps_gun_fire;

								break;
						}
						break;
					case 5: // sponge
						switch (opponent) {
							case 1: // rock
								result = -1; // loss

								resultMessage = R.string.rps_rock_sponge;

								break;
							case 2: // paper
								result = 1; // win

								resultMessage = R.string.rps_sponge_paper;

								break;
							case 3: // scissors
								result = -1; // loss

								resultMessage = R.string.rps_scissors_sponge;

								break;
							case 4: // fire
								result = -1; // loss

								resultMessage = R.string.rps_fire_sponge;

								break;
							case 6: // air
								result = 1; // win

								resultMessage = R.string.rps_sponge_air;

								break;
							case 7: // water
								result = 1; // win

								resultMessage = R.string.rps_sponge_water;

								break;
							case 8: // human
								result = -1; // loss

								resultMessage = R.string.rps_human_sponge;

								break;
							case 9: // gun
								result = 1; // win

								resultMessage = R.string.rps_sponge_gun;

								break;
						}
						break;
					case 6: // air
						switch (opponent) {
							case 1: // rock
								result = 1; // win

								resultMessage = R.string.rps_air_rock;

								break;
							case 2: // paper
								result = -1; // loss

								resultMessage = R.string.rps_paper_air;

								break;
							case 3: // scissors
								result = -1; // loss

								resultMessage = R.string.rps_scissors_air;

								break;
							case 4: // fire
								result = 1; // win

								resultMessage = R.string.rps_air_fire;

								break;
							case 5: // sponge
								result = -1; // loss

								resultMessage = R.string.rps_sponge_air;

								break;
							case 7: // water
								result = 1; // win

								resultMessage = R.string.rps_air_water;

								break;
							case 8: // human
								result = -1; // loss

								resultMessage = R.string.rps_human_air;

								break;
							case 9: // gun
								result = 1; // win

								resultMessage = R.string.rps_air_gun;

								break;
						}
						break;
					case 7: // water
						switch (opponent) {
							case 1: // rock
								result = 1; // win

								resultMessage = R.string.rps_water_rock;

								break;
							case 2: // paper
								result = -1; // loss

								resultMessage = R.string.rps_paper_water;

								break;
							case 3: // scissors
								result = 1; // win

								resultMessage = R.string.rps_water_scissors;

								break;
							case 4: // fire
								result = 1; // win

								resultMessage = R.string.rps_water_fire;

								break;
							case 5: // sponge
								result = -1; // loss

								resultMessage = R.string.rps_sponge_water;

								break;
							case 6: // air
								result = -1; // loss

								resultMessage = R.string.rps_air_water;

								break;
							case 8: // human
								result = -1; // loss

								resultMessage = R.string.rps_human_water;

								break;
							case 9: // gun
								result = 1; // win

								resultMessage = R.string.rps_water_gun;

								break;
						}
						break;
					case 8: // human
						switch (opponent) {
							case 1: // rock
								result = -1; // loss

								resultMessage = R.string.rps_rock_human;

								break;
							case 2: // paper
								result = 1; // win

								resultMessage = R.string.rps_human_paper;

								break;
							case 3: // scissors
								result = -1; // loss

								resultMessage = R.string.rps_scissors_human;

								break;
							case 4: // fire
								result = -1; // loss

								resultMessage = R.string.rps_fire_human;

								break;
							case 5: // sponge
								result = 1; // win

								resultMessage = R.string.rps_human_sponge;

								break;
							case 6: // air
								result = 1; // win

								resultMessage = R.string.rps_human_air;

								break;
							case 7: // water
								result = 1; // win

								resultMessage = R.string.rps_human_water;

								break;
							case 9: // gun
								result = -1; // loss

								resultMessage = R.string.rps_gun_human;

								break;
						}
						break;
					case 9: // gun
						switch (opponent) {
							case 1: // rock
								result = 1; // win

								resultMessage = R.string.rps_gun_rock;

								break;
							case 2: // paper
								result = -1; // loss

								resultMessage = R.string.rps_paper_gun;

								break;
							case 3: // scissors
								result = 1; // win

								resultMessage = R.string.rps_gun_scissors;

								break;
							case 4: // fire
								result = 1; // win

								resultMessage = R.string.rps_gun_fire;

								break;
							case 5: // sponge
								result = -1; // loss

								resultMessage = R.string.rps_sponge_gun;

								break;
							case 6: // air
								result = -1; // loss

								resultMessage = R.string.rps_air_gun;

								break;
							case 7: // water
								result = -1; // loss

								resultMessage = R.string.rps_water_gun;

								break;
							case 8: // human
								result = 1; // win

								resultMessage = R.string.rps_gun_human;

								break;
						}
						break;
				}
				break;
		}

		// Reaching here gives the decisive result from the tables, or 0 if no case matched.
		return result;
	}

	/**
	 * Clearing waitingForPlayer starts tick's countdown. The slots stay enabled, so the player may
	 * switch picks during the round and whichever playerChoice stands at time-out is scored; an
	 * opponent pick made earlier was tested against the older choice and is not redrawn.
	 */
	final void selectPlayerWeapon(int weapon) {
		DebugLog.logGame("select player weapon: " + weapon);
		
		setWeaponsEnabled(true);
		
		playerChoice = weapon;
		playerWeapon.setImageResource(getWeaponDrawable(pack, weapon));

		waitingForPlayer = false;
	}

	public void onRoundHint(int state) {
		// nothing
	}
	
	/**
	 * One step of the game clock, called repeatedly from outside. In order it counts down a live
	 * round, runs down the result pause and opens the next round when it expires, lets the
	 * opponent pick in the band matching its difficulty, and resolves the round once timeLeft goes
	 * below zero.
	 */
	public void tick() {
		// The countdown is frozen during the result pause, after game over and until the player
		// has picked.
		if (!resultPending && !gameOver && !waitingForPlayer) {
			timeLeft--;
		}
		
		// From 100, pauseTicks reaches -1 on the 101st paused tick, which triggers finishRound
		// below.
		if (resultPending) {
			pauseTicks--;
		}

		// finishRound runs before the band checks, so the reset timeLeft of ROUND_TIME falls in no
		// band on this same tick.
		if (pauseTicks < 0) {
			pauseTicks = 0;
			resultPending = false;

			finishRound();
		}
		
		// first 1/3
		if ((timeLeft < ROUND_TIME) && (timeLeft > (ROUND_TIME * 2) / 3)) {
			// Easy opponents choose here, on the first counted tick (timeLeft 79), so their faint
			// image is on show for the rest of the round.
			if (!firstThirdDone) {
				DebugLog.logGame("first third");
				firstThirdDone = true;

				if (Difficulty.isEasy(difficulty)) {
					chooseOpponentWeapon();
				}
			}
		}
		// second 1/3
		else if ((timeLeft < (ROUND_TIME * 2) / 3) && (timeLeft > ROUND_TIME / 3)) {
			// Medium opponents choose once timeLeft first falls to 52.
			if (!secondThirdDone) {
				DebugLog.logGame("second third");
				secondThirdDone = true;

				if (Difficulty.isMedium(difficulty)) {
					chooseOpponentWeapon();
				}
			}
		}
		// third 1/3
		else if ((timeLeft < ROUND_TIME / 3) && (timeLeft >= 0)) {
			// Hard opponents choose at timeLeft 25, the latest band, and their image stays fully
			// transparent. After time-out timeLeft is held at 0, which lies in this band, so this
			// guard keeps the branch from firing again during the pause or after game over.
			if (!lastThirdDone) {
				DebugLog.logGame("third third");
				lastThirdDone = true;

				if (Difficulty.isHard(difficulty)) {
					chooseOpponentWeapon();
				}
			}
		}
		// time over: resolve the round
		else if (timeLeft < 0) {
			// Reached on the tick after timeLeft hits 0, that is on the 81st counted tick from 80.
			// If the difficulty passed none of the three tests above, opponentChoice is still 0
			// here.
			DebugLog.logGame("time finished");

			// Disabling the slots freezes playerChoice for scoring; finishRound enables them again
			// when the next round opens.
			setWeaponsEnabled(false);

			// Clamping to 0 and setting waitingForPlayer keeps the clock still until finishRound
			// resets it.
			timeLeft = 0;
			waitingForPlayer = true;

			int result = compareWeapons(opponentChoice);
			DebugLog.logGame("round result: " + result);

			// compareWeapons has just overwritten resultMessage for this pair; it is 0 only if no
			// call has ever set it.
			if (resultMessage != 0) {
				resultText.setText(resultMessage);
			}

			// The round winner's row gets icon state 2 and the loser's row state 1; a tie adds no
			// icon to either.
			if (result == 1) { // player win
				playerWins++;

				// Transparent background and opaque dark grey text (ARGB 0xFF333333), the same
				// neutral look finishRound applies to both labels.
				playerName.setBackgroundColor(Color.TRANSPARENT);
				playerName.setTextColor(0xFF333333);

				playerResults.addView(createResultIcon(2));
				opponentResults.addView(createResultIcon(1));

				// Vibration length in milliseconds marks the outcome: 100 for a player win, 200
				// for a loss and 50 for a tie.
				if (vibrator != null) {
					vibrator.vibrate(100);
				}
			}
			else if (result == -1) { // computer win
				opponentWins++;

				opponentName.setBackgroundColor(Color.TRANSPARENT);
				opponentName.setTextColor(0xFF333333);

				opponentResults.addView(createResultIcon(2));
				playerResults.addView(createResultIcon(1));

				if (vibrator != null) {
					vibrator.vibrate(200);
				}
			}
			else if (result == 0) { // tie
				// Tells finishRound not to advance roundNumber, so the tied round is replayed
				// under the same number.
				tieRoundFlag = true;

				if (vibrator != null) {
					vibrator.vibrate(50);
				}
			}

			// Reveals the opponent's pick, which was hidden or faint until now.
			opponentWeapon.setAlpha(1f);

			// With resultPending set, the next ticks freeze the clock and run this pause down to
			// finishRound.
			pauseTicks = 100;
			resultPending = true;
		}
	}

	/**
	 * Builds an unsized icon view from the GameSettings context; states 0, 1 and 2 pick one of
	 * three drawables, and any other value leaves the view without an image.
	 */
	private ImageView createResultIcon(int state) {
		ImageView result = new ImageView(GameSettings.getInstance().getContext());

		switch (state) {
			case 0:
				result.setImageResource(R.drawable.puzzle50);
				break;
			case 1:
				result.setImageResource(R.drawable.puzzle51);
				break;
			case 2:
				result.setImageResource(R.drawable.puzzle52);
				break;
		}

		return result;
	}

	/**
	 * Draws weapons at random until one gives the outcome decided by shouldOpponentWin. Without
	 * the forced win it accepts only a player win or a tie, so the opponent wins a round only when
	 * the roll says so. Pack 1 with the player on rock: paper is the only forced-win pick, while
	 * rock and scissors are the fair ones, accepted with chance 2/3 per draw. It needs weaponCount
	 * of at least 1, as Random.nextInt throws on 0, and a player pick that some weapon beats.
	 */
	private int getOpponentChoice() {
		boolean cheat = shouldOpponentWin();
		DebugLog.logGame("opponent should win: " + cheat);

		int choice;

		while (true) {
			// nextInt(weaponCount) gives 0 to weaponCount-1, and adding 1 maps it onto the 1-based
			// weapon numbers, for five weapons 0..4 to 1..5.
			choice = random.nextInt(weaponCount) + 1;

			// Each trial overwrites resultMessage; tick recomputes it for the final pair at
			// time-out.
			int win = compareWeapons(choice);

			// A draw that fits neither test, such as a player win when a forced win is wanted,
			// loops for another draw.
			if (!cheat && ((win == 1) || (win == 0))) {
				break;
			}
			else if (cheat && (win == -1)) {
				break;
			}
		}

		DebugLog.logGame("select opponent weapon: " + choice);
		return choice;
	}

	/**
	 * Toggles all ten slots, hidden ones included. Disabled slots dim to alpha 0.1, but
	 * AppConfig.debugMode keeps them at full alpha while still disabling them.
	 */
	private void setWeaponsEnabled(boolean enabled) {
		weaponSlot01.setEnabled(enabled);
		weaponSlot02.setEnabled(enabled);
		weaponSlot03.setEnabled(enabled);
		weaponSlot04.setEnabled(enabled);
		weaponSlot05.setEnabled(enabled);
		weaponSlot06.setEnabled(enabled);
		weaponSlot07.setEnabled(enabled);
		weaponSlot08.setEnabled(enabled);
		weaponSlot09.setEnabled(enabled);
		weaponSlot10.setEnabled(enabled);

		weaponSlot01.setAlpha((enabled || AppConfig.debugMode) ? 1f : 0.1f);
		weaponSlot02.setAlpha((enabled || AppConfig.debugMode) ? 1f : 0.1f);
		weaponSlot03.setAlpha((enabled || AppConfig.debugMode) ? 1f : 0.1f);
		weaponSlot04.setAlpha((enabled || AppConfig.debugMode) ? 1f : 0.1f);
		weaponSlot05.setAlpha((enabled || AppConfig.debugMode) ? 1f : 0.1f);
		weaponSlot06.setAlpha((enabled || AppConfig.debugMode) ? 1f : 0.1f);
	
		weaponSlot07.setAlpha((enabled || AppConfig.debugMode) ? 1f : 0.1f);
		weaponSlot08.setAlpha((enabled || AppConfig.debugMode) ? 1f : 0.1f);
		weaponSlot09.setAlpha((enabled || AppConfig.debugMode) ? 1f : 0.1f);
		weaponSlot10.setAlpha((enabled || AppConfig.debugMode) ? 1f : 0.1f);

	}

	/**
	 * Rolls whether this round's opponent pick must beat the player. nextInt(10)+1 is uniform on
	 * 1..10, so the tests at most 3, 5 and 7 give 30%, 50% and 70%. Debug mode and any difficulty
	 * outside the three tests return false, leaving the opponent only ties or player wins.
	 */
	public boolean shouldOpponentWin() {
		if (AppConfig.debugMode) {
			return false;
		}

		if (Difficulty.isEasy(difficulty)) {
			return random.nextInt(10) + 1 <= 3; // 30%
		}
		else if (Difficulty.isMedium(difficulty)) {
			return random.nextInt(10) + 1 <= 5; // 50%
		}
		else if (Difficulty.isHard(difficulty)) {
			return random.nextInt(10) + 1 <= 7; // 70%
		}

		return false;
	}

	/**
	 * Called after each result pause and once by startGame. With three wins on either side it ends
	 * the game; otherwise it clears the board and opens the next round. Both name labels return to
	 * their neutral colors first in either case.
	 */
	private void finishRound() {
		// reset name colors
		playerName.setBackgroundColor(Color.TRANSPARENT);
		playerName.setTextColor(0xFF333333);

		opponentName.setBackgroundColor(Color.TRANSPARENT);
		opponentName.setTextColor(0xFF333333);

		// Three wins ends the game; a decisive game takes at most five decisive rounds, while ties
		// add extra rounds.
		if ((playerWins > 2) || (opponentWins > 2)) {
			DebugLog.logGame("game finished1: " + (roundNumber == roundsToWin));
			DebugLog.logGame("game finished2: " + (playerWins > 2));
			DebugLog.logGame("game finished3: " + (opponentWins > 2));

			// Freezes tick's countdown until the next startGame.
			gameOver = true;

			progressBar.setVisibility(View.INVISIBLE);
			// Count 0 hides every weapon slot.
			setWeaponCount(0);

			// Equal wins cannot reach here, since only one side scores per round and the game ends
			// as soon as one side has three, so the else branch means the opponent won.
			if (playerWins > opponentWins) { // player won
				toolbar.setTitle(R.string.rps_won);
				resultText.setText(R.string.rps_won);
			}
			else {
				toolbar.setTitle(R.string.rps_lost);
				resultText.setText(R.string.rps_lost);
			}

			playerWeapon.setImageBitmap(null);
			opponentWeapon.setImageBitmap(null);

			nextButton.setVisibility(View.VISIBLE);

			// Awarded only for a player win and only when callbacks were given; the difficulty
			// test and the pack pick one of eighteen analytics event names and an achievement id
			// looked up through StringLookup.getMessage.
			if ((achievements != null) && (playerWins > opponentWins)) {
				if (Difficulty.isEasy(difficulty)) { // easy
					switch (pack) {
						case 1:
							Analytics.getInstance().trackEvent("RPS_ACHIEVEMENT_EASY_1");
							achievements.unlockAchievement(StringLookup.getMessage(2401));
							break;
						case 2:
							Analytics.getInstance().trackEvent("RPS_ACHIEVEMENT_EASY_2");
							achievements.unlockAchievement(StringLookup.getMessage(2402));
							break;
						case 3:
							Analytics.getInstance().trackEvent("RPS_ACHIEVEMENT_EASY_3");
							achievements.unlockAchievement(StringLookup.getMessage(2403));
							break;
						case 4:
							Analytics.getInstance().trackEvent("RPS_ACHIEVEMENT_EASY_4");
							achievements.unlockAchievement(StringLookup.getMessage(2404));
							break;
						case 5:
							Analytics.getInstance().trackEvent("RPS_ACHIEVEMENT_EASY_5");
							achievements.unlockAchievement(StringLookup.getMessage(2405));
							break;
						case 6:
							Analytics.getInstance().trackEvent("RPS_ACHIEVEMENT_EASY_6");
							achievements.unlockAchievement(StringLookup.getMessage(2406));
							break;
					}
				}
				else if (Difficulty.isMedium(difficulty)) { // medium
					switch (pack) {
						case 1:
							Analytics.getInstance().trackEvent("RPS_ACHIEVEMENT_MEDIUM_1");
							achievements.unlockAchievement(StringLookup.getMessage(2407));
							break;
						case 2:
							Analytics.getInstance().trackEvent("RPS_ACHIEVEMENT_MEDIUM_2");
							achievements.unlockAchievement(StringLookup.getMessage(2408));
							break;
						case 3:
							Analytics.getInstance().trackEvent("RPS_ACHIEVEMENT_MEDIUM_3");
							achievements.unlockAchievement(StringLookup.getMessage(2409));
							break;
						case 4:
							Analytics.getInstance().trackEvent("RPS_ACHIEVEMENT_MEDIUM_4");
							achievements.unlockAchievement(StringLookup.getMessage(2410));
							break;
						case 5:
							Analytics.getInstance().trackEvent("RPS_ACHIEVEMENT_MEDIUM_5");
							achievements.unlockAchievement(StringLookup.getMessage(2411));
							break;
						case 6:
							Analytics.getInstance().trackEvent("RPS_ACHIEVEMENT_MEDIUM_6");
							achievements.unlockAchievement(StringLookup.getMessage(2412));
							break;
					}
				}
				else if (Difficulty.isHard(difficulty)) { // hard
					switch (pack) {
						case 1:
							Analytics.getInstance().trackEvent("RPS_ACHIEVEMENT_HARD_1");
							achievements.unlockAchievement(StringLookup.getMessage(2413));
							break;
						case 2:
							Analytics.getInstance().trackEvent("RPS_ACHIEVEMENT_HARD_2");
							achievements.unlockAchievement(StringLookup.getMessage(2414));
							break;
						case 3:
							Analytics.getInstance().trackEvent("RPS_ACHIEVEMENT_HARD_3");
							achievements.unlockAchievement(StringLookup.getMessage(2415));
							break;
						case 4:
							Analytics.getInstance().trackEvent("RPS_ACHIEVEMENT_HARD_4");
							achievements.unlockAchievement(StringLookup.getMessage(2416));
							break;
						case 5:
							Analytics.getInstance().trackEvent("RPS_ACHIEVEMENT_HARD_5");
							achievements.unlockAchievement(StringLookup.getMessage(2417));
							break;
						case 6:
							Analytics.getInstance().trackEvent("RPS_ACHIEVEMENT_HARD_6");
							achievements.unlockAchievement(StringLookup.getMessage(2418));
							break;
					}
				}
			}

			// Runs at every game end, won or lost.
			SetupFlag.getInstance().setFlag();
		}
		else {
			// Next round: slots enabled again, picks cleared and the board emptied, with the timer
			// back at full but still until the player picks.
			setWeaponsEnabled(true);

			playerChoice = 0;
			opponentChoice = 0;
			
			playerWeapon.setImageBitmap(null);
			opponentWeapon.setImageBitmap(null);

			resultText.setText(" ");

			// update round
			if (!tieRoundFlag) {
				// A tie in round 2 leaves roundNumber at 2, so the title shows round 2 again.
				roundNumber++;
			}

			tieRoundFlag = false;
			timeLeft = ROUND_TIME;
			waitingForPlayer = true;

			// Re-arming the three band guards lets the opponent pick again in the new round.
			firstThirdDone = false;
			secondThirdDone = false;
			lastThirdDone = false;

			// update
			toolbar.setTitle(String.format(getText(R.string.rps_round), roundNumber));
		
			DebugLog.logGame("next round: " + roundNumber);
		}
	}

	/**
	 * Stores the opponent's pick and loads its image at once, but hard mode keeps it at alpha 0
	 * and the other modes at 0.05, a faint hint, until tick reveals it at time-out.
	 */
	private void chooseOpponentWeapon() {
		opponentChoice = getOpponentChoice();
		opponentWeapon.setImageResource(getWeaponDrawable(pack, opponentChoice));
		
		if (Difficulty.isHard(difficulty)) {
			opponentWeapon.setAlpha(0f);
		}
		else {
			opponentWeapon.setAlpha(0.05f);
		}
	}

	/**
	 * Only marks the game as not over; views and collaborators stay null until setup, which must
	 * run before startGame or tick.
	 */
	public RpsGame(Context context) {
		init(context);
	}

	private void init(Context context) {
		gameOver = false;

	}

	/**
	 * Stores the collaborators and caches each view from the given root by id, plus the toolbar
	 * from ToolbarViews; every weapon slot and the next button get a listener that holds this
	 * game. Calling it again re-reads the views and replaces the listeners.
	 */
	public void setup(ActivityCallbacks achievements, Vibrator vibrator, int difficulty, int pack, Random random,
			ProgressBar progressBar, View view) {
		this.achievements = achievements;
		this.vibrator = vibrator;
		this.difficulty = difficulty;
		this.pack = pack;
		this.random = random;
		this.progressBar = progressBar;

		toolbar = ToolbarViews.getInstance().getToolbar();

		resultText = (TextView) view.findViewById(R.id.results);
		playerWeapon = (ImageView) view.findViewById(R.id.player_weapon);
		playerResults = (LinearLayout) view.findViewById(R.id.player_results);
		playerName = (TextView) view.findViewById(R.id.player_name);
		opponentWeapon = (ImageView) view.findViewById(R.id.opponent_weapon);
		opponentResults = (LinearLayout) view.findViewById(R.id.opponent_results);
		opponentName = (TextView) view.findViewById(R.id.opponent_name);

		nextButton = (CardView) view.findViewById(R.id.next);
		nextButton.setOnClickListener(new NextClickListener(this));

		weaponSlot01 = (ImageView) view.findViewById(R.id.weapon01);
		weaponSlot01.setOnClickListener(new SlotOneClickListener(this));
		weaponSlot02 = (ImageView) view.findViewById(R.id.weapon02);
		weaponSlot02.setOnClickListener(new SlotTwoClickListener(this));
		weaponSlot03 = (ImageView) view.findViewById(R.id.weapon03);
		weaponSlot03.setOnClickListener(new SlotThreeClickListener(this));
		weaponSlot04 = (ImageView) view.findViewById(R.id.weapon04);
		weaponSlot04.setOnClickListener(new SlotFourClickListener(this));
		weaponSlot05 = (ImageView) view.findViewById(R.id.weapon05);
		weaponSlot05.setOnClickListener(new SlotFiveClickListener(this));
		weaponSlot06 = (ImageView) view.findViewById(R.id.weapon06);
		weaponSlot06.setOnClickListener(new SlotSixClickListener(this));
		weaponSlot07 = (ImageView) view.findViewById(R.id.weapon07);
		weaponSlot07.setOnClickListener(new SlotSevenClickListener(this));
		weaponSlot08 = (ImageView) view.findViewById(R.id.weapon08);
		weaponSlot08.setOnClickListener(new SlotEightClickListener(this));
		weaponSlot09 = (ImageView) view.findViewById(R.id.weapon09);
		weaponSlot09.setOnClickListener(new SlotNineClickListener(this));
		weaponSlot10 = (ImageView) view.findViewById(R.id.weapon10);
		weaponSlot10.setOnClickListener(new SlotTenClickListener(this));
	}

	/**
	 * Builds a square weapon image sized through LinearLayout.LayoutParams to one tenth of the
	 * screen width, 108 by 108 pixels on a 1080-pixel-wide screen; being static, it needs no game
	 * state.
	 */
	public static ImageView createWeaponView(int pack, int weapon) {
		ImageView result = new ImageView(GameSettings.getInstance().getContext());

		int width = SystemUiHelper.getInstance().getScreenWidth() / 10;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		result.setLayoutParams(params);
		result.setImageResource(getWeaponDrawable(pack, weapon));

		return result;
	}

	/**
	 * Lets the caller freeze or release the countdown: true stops timeLeft from moving in tick,
	 * and false lets it run even before the player has picked.
	 */
	public void setWaitingForPlayer(boolean waiting) {
		waitingForPlayer = waiting;
	}

	/**
	 * Maps a pack and a 1-based weapon number to an image. Packs reuse images for shared weapons:
	 * pack 4 starts with pack 1's three, packs 5 and 6 share their first seven, and pack 2's third
	 * image is the fourth in packs 5 and 6. An unknown pack or weapon falls back to puzzle100,
	 * through break for packs 1 to 4 and through default for 5 and 6.
	 */
	private static int getWeaponDrawable(int pack, int weapon) {
		switch (pack) {
			case 1:
				switch (weapon) {
					case 1: return R.drawable.puzzle01;
					case 2: return R.drawable.puzzle02;
					case 3: return R.drawable.puzzle03;
				}
				break;
			case 2:
				switch (weapon) {
					case 1: return R.drawable.puzzle04;
					case 2: return R.drawable.puzzle05;
					case 3: return R.drawable.puzzle06;
				}
				break;
			case 3:
				switch (weapon) {
					case 1: return R.drawable.puzzle14;
					case 2: return R.drawable.puzzle15;
					case 3: return R.drawable.puzzle16;
					case 4: return R.drawable.puzzle17;
					case 5: return R.drawable.puzzle18;
				}
				break;
			case 4:
				switch (weapon) {
					case 1: return R.drawable.puzzle01;
					case 2: return R.drawable.puzzle02;
					case 3: return R.drawable.puzzle03;
					case 4: return R.drawable.puzzle12;
					case 5: return R.drawable.puzzle13;
				}
				break;
			case 5:
				switch (weapon) {
					case 1: return R.drawable.puzzle01;
					case 2: return R.drawable.puzzle02;
					case 3: return R.drawable.puzzle03;
					case 4: return R.drawable.puzzle06;
					case 5: return R.drawable.puzzle07;
					case 6: return R.drawable.puzzle08;
					case 7: return R.drawable.puzzle09;
					default: return R.drawable.puzzle100;
				}
			case 6:
				switch (weapon) {
					case 1: return R.drawable.puzzle01;
					case 2: return R.drawable.puzzle02;
					case 3: return R.drawable.puzzle03;
					case 4: return R.drawable.puzzle06;
					case 5: return R.drawable.puzzle07;
					case 6: return R.drawable.puzzle08;
					case 7: return R.drawable.puzzle09;
					case 8: return R.drawable.puzzle10;
					case 9: return R.drawable.puzzle11;
					default: return R.drawable.puzzle100;
				}
		}

		return R.drawable.puzzle100;
	}

	/**
	 * Stays 0 from time-out through the result pause, and after game over.
	 */
	public int getTimeLeft() {
		return timeLeft;
	}

	public long getDelay() {
		return 0;
	}

	/**
	 * Lists each winning pair once, one per line, as resource strings joined by newlines after a
	 * leading newline and with no trailing one. Packs 1 to 6 give 3, 3, 10, 10, 21 and 36 lines,
	 * n(n-1)/2 for n weapons, and any other pack gives just the newline. The entries use the same
	 * message ids as compareWeapons' tables, so both must change together.
	 */
	public static String buildRulesText(int pack) {
		StringBuilder text = new StringBuilder();
		
		text.append("\n");

		switch (pack) {
			case 1:
				text.append(getText(R.string.rps_rock_scissors));
				text.append("\n");
				text.append(getText(R.string.rps_scissors_paper));
				text.append("\n");
				text.append(getText(R.string.rps_paper_rock));
				break;
			case 2:
				text.append(getText(R.string.rps_devil_fire));
				text.append("\n");
				text.append(getText(R.string.rps_fire_vampire));
				text.append("\n");
				text.append(getText(R.string.rps_vampire_devil));
				break;
			case 3:
				// Grouped by winning weapon, two lines each, in weapon order monkey, pirate,
				// robot, ninja, zombie.
				text.append(getText(R.string.rps_monkey_robot));
				text.append("\n");
				text.append(getText(R.string.rps_monkey_ninja));
				text.append("\n");
				text.append(getText(R.string.rps_pirate_monkey));
				text.append("\n");
				text.append(getText(R.string.rps_pirate_robot));
				text.append("\n");
				text.append(getText(R.string.rps_robot_ninja));
				text.append("\n");
				text.append(getText(R.string.rps_robot_zombie));
				text.append("\n");
				text.append(getText(R.string.rps_ninja_pirate));
				text.append("\n");
				text.append(getText(R.string.rps_ninja_zombie));
				text.append("\n");
				text.append(getText(R.string.rps_zombie_monkey));
				text.append("\n");
				text.append(getText(R.string.rps_zombie_pirate));
				break;
			case 4:
				text.append(getText(R.string.rps_rock_scissors));
				text.append("\n");
				text.append(getText(R.string.rps_rock_lizard));
				text.append("\n");
				text.append(getText(R.string.rps_paper_rock));
				text.append("\n");
				text.append(getText(R.string.rps_paper_alien));
				text.append("\n");
				text.append(getText(R.string.rps_scissors_paper));
				text.append("\n");
				text.append(getText(R.string.rps_scissors_lizard));
				text.append("\n");
				text.append(getText(R.string.rps_alien_rock));
				text.append("\n");
				text.append(getText(R.string.rps_alien_scissors));
				text.append("\n");
				text.append(getText(R.string.rps_lizard_paper));
				text.append("\n");
				text.append(getText(R.string.rps_lizard_alien));
				break;
			case 5:
				// Grouped by winning weapon, three lines each across the seven weapons.
				text.append(getText(R.string.rps_rock_scissors));
				text.append("\n");
				text.append(getText(R.string.rps_rock_fire));
				text.append("\n");
				text.append(getText(R.string.rps_rock_sponge));
				text.append("\n");
				text.append(getText(R.string.rps_paper_rock));
				text.append("\n");
				text.append(getText(R.string.rps_paper_air));
				text.append("\n");
				text.append(getText(R.string.rps_paper_water));
				text.append("\n");
				text.append(getText(R.string.rps_scissors_paper));
				text.append("\n");
				text.append(getText(R.string.rps_scissors_sponge));
				text.append("\n");
				text.append(getText(R.string.rps_scissors_air));
				text.append("\n");
				text.append(getText(R.string.rps_fire_paper));
				text.append("\n");
				text.append(getText(R.string.rps_fire_scissors));
				text.append("\n");
				text.append(getText(R.string.rps_fire_sponge));
				text.append("\n");
				text.append(getText(R.string.rps_sponge_paper));
				text.append("\n");
				text.append(getText(R.string.rps_sponge_air));
				text.append("\n");
				text.append(getText(R.string.rps_sponge_water));
				text.append("\n");
				text.append(getText(R.string.rps_air_rock));
				text.append("\n");
				text.append(getText(R.string.rps_air_fire));
				text.append("\n");
				text.append(getText(R.string.rps_air_water));
				text.append("\n");
				text.append(getText(R.string.rps_water_rock));
				text.append("\n");
				text.append(getText(R.string.rps_water_scissors));
				text.append("\n");
				text.append(getText(R.string.rps_water_fire));
				break;
			case 6:
				// Grouped by winning weapon, four lines each across the nine weapons, with the
				// human and gun groups last.
				text.append(getText(R.string.rps_rock_scissors));
				text.append("\n");
				text.append(getText(R.string.rps_rock_fire));
				text.append("\n");
				text.append(getText(R.string.rps_rock_sponge));
				text.append("\n");
				text.append(getText(R.string.rps_rock_human));
				text.append("\n");
				text.append(getText(R.string.rps_paper_rock));
				text.append("\n");
				text.append(getText(R.string.rps_paper_air));
				text.append("\n");
				text.append(getText(R.string.rps_paper_water));
				text.append("\n");
				text.append(getText(R.string.rps_paper_gun));
				text.append("\n");
				text.append(getText(R.string.rps_scissors_paper));
				text.append("\n");
				text.append(getText(R.string.rps_scissors_sponge));
				text.append("\n");
				text.append(getText(R.string.rps_scissors_air));
				text.append("\n");
				text.append(getText(R.string.rps_scissors_human));
				text.append("\n");
				text.append(getText(R.string.rps_fire_paper));
				text.append("\n");
				text.append(getText(R.string.rps_fire_scissors));
				text.append("\n");
				text.append(getText(R.string.rps_fire_sponge));
				text.append("\n");
				text.append(getText(R.string.rps_fire_human));
				text.append("\n");
				text.append(getText(R.string.rps_sponge_paper));
				text.append("\n");
				text.append(getText(R.string.rps_sponge_air));
				text.append("\n");
				text.append(getText(R.string.rps_sponge_water));
				text.append("\n");
				text.append(getText(R.string.rps_sponge_gun));
				text.append("\n");
				text.append(getText(R.string.rps_air_rock));
				text.append("\n");
				text.append(getText(R.string.rps_air_fire));
				text.append("\n");
				text.append(getText(R.string.rps_air_water));
				text.append("\n");
				text.append(getText(R.string.rps_air_gun));
				text.append("\n");
				text.append(getText(R.string.rps_water_rock));
				text.append("\n");
				text.append(getText(R.string.rps_water_scissors));
				text.append("\n");
				text.append(getText(R.string.rps_water_fire));
				text.append("\n");
				text.append(getText(R.string.rps_water_gun));
				text.append("\n");
				text.append(getText(R.string.rps_human_paper));
				text.append("\n");
				text.append(getText(R.string.rps_human_sponge));
				text.append("\n");
				text.append(getText(R.string.rps_human_air));
				text.append("\n");
				text.append(getText(R.string.rps_human_water));
				text.append("\n");
				text.append(getText(R.string.rps_gun_rock));
				text.append("\n");
				text.append(getText(R.string.rps_gun_scissors));
				text.append("\n");
				text.append(getText(R.string.rps_gun_fire));
				text.append("\n");
				text.append(getText(R.string.rps_gun_human));
				break;
		}

		return text.toString();
	}
	
}

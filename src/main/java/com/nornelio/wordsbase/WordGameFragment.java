/*
 * Hosts one of many board and word games, picked by the numeric gameType from GameSettings, and
 * routes menu, keyboard, help-dialog and network input to the board view for that type. Level data
 * moves through two AsyncTasks. LoadProgressTask reads the stored stats row for the current item
 * and hands its saved progress to the board. SaveProgressTask writes the board back and, on
 * advance or retreat, moves itemIndex and starts a new LoadProgressTask. The lifecycle callbacks,
 * both tasks and the small listener classes share the timing fields (clockStartTime, elapsedTime,
 * bestTime, pausedDuration) and the flags inputEnabled, hintUsed, leaving and exiting. The board
 * fields are only usable after onCreateView has run the setup method for the current type.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseDialogFragment;
import com.nornelio.wordsbase.common.DebugLog;
import com.nornelio.wordsbase.dialogs.ConfirmDialog;
import com.nornelio.wordsbase.dialogs.SolveOptionsDialog;
import com.nornelio.wordsbase.character.CharacterSprite;
import com.nornelio.wordsbase.data.LevelLoader;
import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.grid.Difficulty;
import com.nornelio.wordsbase.grid.LanguageInfo;
import com.nornelio.wordsbase.grid.StringLookup;
import com.nornelio.wordsbase.storage.StatsDatabase;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.AdManager;
import com.nornelio.wordsbase.ui.AppIntegrityGuard;
import com.nornelio.wordsbase.ui.CreditStore;
import com.nornelio.wordsbase.ui.Network;
import com.nornelio.wordsbase.ui.SystemUiHelper;
import com.nornelio.wordsbase.ui.ThemeStyler;
import com.nornelio.wordsbase.ui.ToolbarViews;
import com.nornelio.wordsbase.view.SnackbarHelper;
import com.nornelio.wordsbase.view.ToastHelper;

import java.util.Locale;
import java.util.Random;

/**
 * Most state read here, such as gameType, isNewRound, isForfeitAllowed, isHintsEnabled, isTimed,
 * isFinished and the per-game board views, is not declared in this class and comes from
 * MultiplayerGameFragment or its ancestors. Each game type number selects one branch in almost
 * every switch below. Adding a type means touching onCreateView, both tasks and the option
 * handlers together.
 */
public class WordGameFragment extends MultiplayerGameFragment {

    /**
     * Shown again after every level change in SaveProgressTask.onPostExecute. For crosswords it is
     * made visible while the board is unfinished and its text is cleared once the game is over.
     */
    private TextView tipText = null;

    /**
     * Built from GameSettings' layout for gameMode in onCreateView and rebuilt in
     * LoadProgressTask.onPostExecute. The rebuild also restores any key labels that
     * KeyboardActionListener blanked during the previous word.
     */
    Keyboard keyboard = null;
    /**
     * Created in onCreate on the thread that runs it. onDestroy removes every pending callback and
     * message and then drops the reference.
     */
    Handler handler = null;

    /**
     * Progress overlay pieces. Each task shows them in onPreExecute and LoadProgressTask hides
     * them again in onPostExecute.
     */
    private LinearLayout progressLayout = null;
    private ProgressBar progressBar = null;
    private TextView progressText = null;

    /**
     * Tutorial overlay pieces. showTutorial fills and shows them and startGame hides the layout.
     */
    private RelativeLayout tutorialLayout = null;
    private TextView tutorialTitle = null;
    private TextView tutorialText = null;
    private ImageView tutorialClose = null;

    private TextView finishedText = null;
    /**
     * Set true in onCreate before the control thread starts and false in onDestroy.
     */
    boolean running = true;
    /**
     * Marks that help or a solve was used, or that the player left a game in progress. It is
     * passed as the showLoading argument to SaveProgressTask by requestNextLevel, previousLevel
     * and loadNextLevel. Every successful load, resetBoard and peg-solitaire undo clear it.
     */
    boolean hintUsed = false;
    /**
     * Once true, Back no longer reaches confirmExit and onPause stops saving. It is set by
     * confirmExit and when SaveProgressTask walks itemIndex past either end of the item list.
     */
    private boolean exiting = false;

    /**
     * Timing in milliseconds. clockStartTime is restarted whenever play begins. elapsedTime is
     * seeded from the stored bestTime on each load. pausedDuration accumulates time between
     * onPause and onResume, and pauseTime holds the onPause timestamp until onResume consumes it
     * (0 means none pending).
     */
    long clockStartTime = System.currentTimeMillis();
    long elapsedTime = 0;
    long bestTime = 0;
    long pausedDuration = 0;
    private long pauseTime = 0;

    /**
     * Read from the stats row's "completion" column. For hangman it carries total plays, paired
     * with bestTime holding total wins.
     */
    private int completionValue = 0;

    int pendingAction = 0;

    private Button helpButton = null;

    boolean leaving = false;
    boolean interstitialShown = false;

    /**
     * Crossword cursor (the getL/getC/getHorizontal values), kept across pause and restore. -1
     * means nothing has been saved yet.
     */
    private int savedL = -1;
    private int savedC = -1;
    private int savedHorizontal = -1;
    /**
     * Gates the help, show, undo, redo, fill and settings menu items and is set per type after
     * each load. showTutorial clears it and startGame sets it.
     */
    boolean inputEnabled = false;

    /**
     * Run through executeMenuOption at the end of every load. Because executeMenuOption returns at
     * once for a negative option, -1 means no option is pending, and it is set back to -1 after
     * each run.
     */
    private int pendingOption = -1;

    private VelocityTracker velocityTracker2 = null;

    final Runnable updateRunnable = new GameTicker(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // new Handler() binds to the Looper of the calling thread, so runnables posted to it run
        // on the thread that called onCreate.
        handler = new Handler();
        // Set before the thread below starts, so the flag is already true when PostingLoop, which
        // is handed this fragment, begins.
        running = true;
        (new Thread(new PostingLoop(this), "GameControl")).start();
    }

    /**
     * Rules applied to each item: a feature that GameSettings turns off is hidden. Playing actions
     * (help, show, undo, redo, fill, settings) need both !isNewRound and inputEnabled. Navigation
     * items (reset, next, previous, tutorial) need only !isNewRound, and night mode is always
     * shown when offered. Code that changes these flags calls invalidateOptionsMenu so that this
     * method runs again.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){

        // isTimed is set by showTutorial and cleared by startGame, so no game items are inflated
        // while the tutorial overlay is up.
        if (isTimed)
            return;

        inflater.inflate(MenuIds.game, menu);

        MenuItem item;
        item = menu.findItem(IdRes.help);
        if (item != null){
            if (GameSettings.getInstance().hasHelp()) {
                // Help is hidden outright when the shop is active, the tutorial text is empty and
                // detectPublisherApp returns a positive count. Otherwise it follows the usual
                // playing rule.
                if (CreditStore.getInstance().canShop() && TextUtils.isEmpty(GameSettings.getInstance().getTutorialText()) && AppIntegrityGuard.getInstance().detectPublisherApp() > 0) {
                    item.setEnabled(false);
                    item.setVisible(false);
                }
                else {
                    item.setEnabled(!isNewRound && inputEnabled);
                    item.setVisible(!isNewRound && inputEnabled);
                }
            }
            else
                item.setVisible(false);
        }

        item = menu.findItem(IdRes.show);
        if (item != null){
            if (GameSettings.getInstance().hasShow()) {
                item.setEnabled(!isNewRound && inputEnabled);
                item.setVisible(!isNewRound && inputEnabled);
            }
            else
                item.setVisible(false);
        }

        item = menu.findItem(IdRes.undo);
        if (item != null){
            if (GameSettings.getInstance().hasUndo()) {
                item.setEnabled(!isNewRound && inputEnabled);
                item.setVisible(!isNewRound && inputEnabled);
            }
            else
                item.setVisible(false);
        }

        item = menu.findItem(IdRes.redo);
        if (item != null){
            if (GameSettings.getInstance().hasRedo()) {
                item.setEnabled(!isNewRound && inputEnabled);
                item.setVisible(!isNewRound && inputEnabled);
            }
            else
                item.setVisible(false);
        }

        item = menu.findItem(IdRes.reset);
        if (item != null){
            if (GameSettings.getInstance().hasReset()) {
                item.setEnabled(!isNewRound);
                item.setVisible(!isNewRound);
                // Whether reset sits on the toolbar or in the overflow menu comes from
                // GameSettings rather than the menu resource.
                item.setShowAsAction(GameSettings.getInstance().resetShowsAsAction() ? MenuItem.SHOW_AS_ACTION_ALWAYS : MenuItem.SHOW_AS_ACTION_NEVER);
            }
            else
                item.setVisible(false);
        }

        item = menu.findItem(IdRes.next);
        if (item != null){
            if (GameSettings.getInstance().hasNext()) {
                item.setEnabled(!isNewRound);
                item.setVisible(!isNewRound);
            }
            else
                item.setVisible(false);
        }

        item = menu.findItem(IdRes.previous);
        if (item != null){
            if (GameSettings.getInstance().hasPrevious()) {
                item.setEnabled(!isNewRound);
                item.setVisible(!isNewRound);
            }
            else
                item.setVisible(false);
        }

        item = menu.findItem(IdRes.fill);
        if (item != null){
            if (GameSettings.getInstance().hasFill()) {
                item.setEnabled(!isNewRound && inputEnabled);
                item.setVisible(!isNewRound && inputEnabled);
            }
            else
                item.setVisible(false);
        }

        item = menu.findItem(IdRes.night);
        if (item != null){
            if (GameSettings.getInstance().hasNightToggle()) {
                item.setEnabled(true);
                item.setVisible(true);
            }
            else
                item.setVisible(false);
        }

        item = menu.findItem(IdRes.tutorial);
        if (item != null){

            if (GameSettings.getInstance().hasTutorial() && GameSettings.getInstance().tutorialAvailable()) {
                item.setEnabled(!isNewRound);
                item.setVisible(!isNewRound);
            }
            else
                item.setVisible(false);
        }

        item = menu.findItem(IdRes.settings);
        if (item != null){
            if (GameSettings.getInstance().hasSettings()) {
                item.setEnabled(!isNewRound && inputEnabled);
                item.setVisible(!isNewRound && inputEnabled);
            }
            else
                item.setVisible(false);
        }

        // The superclass runs after the items are set, so any items it adds are not touched by the
        // rules above.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressLint({ "InlinedApi", "InflateParams", "CutPasteId" })
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        gameType = GameSettings.getInstance().loadGameType();

        // Inflated with no parent and attachToRoot false, using the layout GameSettings chooses
        // for the game type. A null result makes the fragment show no view.
        View view = inflater.inflate(GameSettings.getInstance().getLayoutResId(), null, false);
        if (view == null)
            return null;

        vibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // Saved instance state wins over the arguments. The keys must match those written in
        // onSaveInstanceState and onPause ("level").
        if (savedInstanceState != null) {

            gameMode = savedInstanceState.getInt("language");
            roundNumber = savedInstanceState.getInt("difficulty");
            wordLength = savedInstanceState.getInt("size");

            groupIndex = savedInstanceState.getInt("pack", -1);
            itemIndex = savedInstanceState.getInt("level", -1);

            // Without a stored seed the current time is used, so each fresh start gets a different
            // Random sequence. Reusing a stored seed replays the same sequence.
            seed = savedInstanceState.getLong("seed", System.currentTimeMillis());
            isHardMode = savedInstanceState.getBoolean("turn", false);

            // The crossword cursor is read only from saved state. Starting from arguments leaves
            // all three values at -1.
            savedL = savedInstanceState.getInt("data1", -1);
            savedC = savedInstanceState.getInt("data2", -1);
            savedHorizontal = savedInstanceState.getInt("data3", -1);
        }
        else if (getArguments() != null) {

            gameMode = getArguments().getInt("language");
            roundNumber = getArguments().getInt("difficulty");
            wordLength = getArguments().getInt("size");

            groupIndex = getArguments().getInt("pack", -1);
            itemIndex = getArguments().getInt("level", -1);

            seed = getArguments().getLong("seed", System.currentTimeMillis());
            isHardMode = getArguments().getBoolean("turn", false);
        }

        // A negative gameMode, a roundNumber of 0 or less, or a failed version check each end the
        // game the same way: un-suppress the toolbar, pop the back stack and return null. Any
        // exception from popBackStack is ignored.
        if (gameMode < 0) {
            ToolbarViews.getInstance().setSuppressed(false);
            try {
                getFragmentManager().popBackStack();
            }
            catch (Exception ignored) {
            }
            return null;
        }

        if (roundNumber <= 0) {
            ToolbarViews.getInstance().setSuppressed(false);
            try {
                getFragmentManager().popBackStack();
            }
            catch (Exception ignored) {
            }
            return null;
        }

        if (!AppIntegrityGuard.getInstance().checkVersionGame(getContext(), true)) {
            ToolbarViews.getInstance().setSuppressed(false);
            try {
                getFragmentManager().popBackStack();
            }
            catch (Exception ignored) {
            }
            return null;
        }

        locale2 = LanguageInfo.getLocale(gameMode);
        // Seeded from the value above, so the same seed gives the same random choices.
        random = new Random(seed);

        // Player preferences are copied once here, so a later change in the settings screen is not
        // seen until the fragment is created again.
        isSoundOn = com.nornelio.wordsbase.storage.Settings.getInstance().isSound();
        isVibrateOn = com.nornelio.wordsbase.storage.Settings.getInstance().isVibrate();
        isOpponentFirst = com.nornelio.wordsbase.storage.Settings.getInstance().isJump();
        isOpponentSecond = com.nornelio.wordsbase.storage.Settings.getInstance().isCheck();
        isTimerShown = com.nornelio.wordsbase.storage.Settings.getInstance().isGrid();

        adContainer = (RelativeLayout) view.findViewById(IdRes.layout);

        tipText = (TextView) view.findViewById(IdRes.tip);
        timerView  = (TextView) view.findViewById(IdRes.time);

        progressLayout = (LinearLayout) view.findViewById(IdRes.progress);
        progressBar = (ProgressBar) view.findViewById(IdRes.progress_bar);
        progressText  = (TextView) view.findViewById(IdRes.progress_text);
        applyTitleTypeface(progressText);

        finishedText = (TextView) view.findViewById(IdRes.finished);
        applyTitleTypeface(finishedText);

        // Board sizing starts from the full screen: width as the board size and height as the row
        // extent, with no horizontal offset.
        boardSize = SystemUiHelper.getInstance().getScreenWidth();
        boardRows = SystemUiHelper.getInstance().getScreenHeight();
        fullBoardSize = boardSize;
        offsetX = 0;

        resultFormat = getStringResource(locale2, StringIds.multiplayer_summary);
        // LoadProgressTask loads the same list again for single-player rounds, so edits made to
        // this copy do not survive a load.
        rounds = LevelLoader.load(getActivity(), gameType, roundNumber);

        tutorialTitle = (TextView)view.findViewById(IdRes.tutorial_title);
        applyTitleTypeface(tutorialTitle);

        tutorialText = (TextView) view.findViewById(IdRes.tutorial_text);
        applyDefaultTypeface(tutorialText);

        tutorialLayout = (RelativeLayout) view.findViewById(IdRes.tutorial);
        tutorialClose = (ImageView)view.findViewById(IdRes.tutorial_close);

        // The full tutorial appears on first play (tutorial flag 1 unset) or on every start when
        // showTutorialAlways is set. Otherwise the hint toast appears once, and flag 2 is set so
        // it is not shown again. startGame sets flag 1.
        if ((GameSettings.getInstance().hasTutorial() && !com.nornelio.wordsbase.storage.Settings.getInstance().isTutorial(1)) || (GameSettings.getInstance().showTutorialAlways())) {
            showTutorial();
        }
        else if (GameSettings.getInstance().showHintTutorial() && !com.nornelio.wordsbase.storage.Settings.getInstance().isTutorial(2)) {
            ToastHelper.showResource(getActivity(), GameSettings.getInstance().getTutorialMessageRes(), Toast.LENGTH_LONG, null);
            com.nornelio.wordsbase.storage.Settings.getInstance().setTutorial(2, true);
        }

        // The toolbar game button is shared outside this fragment, so its listener and enabled
        // state are reset here each time a view is built.
        ToolbarViews.getInstance().getGameButton().setOnClickListener(new GameButtonClickListener(this));
        ToolbarViews.getInstance().getGameButton().setEnabled(true);
        applyTitleTypeface(ToolbarViews.getInstance().getGameButtonText());

        titleView = (TextView)view.findViewById(IdRes.next_text);
        cardContainer = (CardView)view.findViewById(IdRes.next);
        // The next card starts hidden and is revealed elsewhere when a level ends. Tapping it does
        // what the toolbar button does.
        if (cardContainer != null) {
            cardContainer.setVisibility(View.GONE);
            cardContainer.setEnabled(true);
            cardContainer.setOnClickListener(new NextCardClickListener(this));
        }

        helpButton = (Button) view.findViewById(IdRes.help);
        if (helpButton != null) {
            helpButton.setOnClickListener(new HelpClickListener(this));
            // The help button shows only in single-player rounds of games that offer help.
            setViewVisible(helpButton, (!isNewRound && GameSettings.getInstance().hasHelp()));
        }

        // With the finished text turned off, both the message and the game button are GONE. With
        // it on, the message is visible and the button stays INVISIBLE, keeping its space in the
        // layout until it is revealed.
        if (!GameSettings.getInstance().showFinishedText()) {
            if (finishedText != null)
                finishedText.setVisibility(View.GONE);
            else
                ToolbarViews.getInstance().getGameMessageText().setVisibility(View.GONE);

            ToolbarViews.getInstance().getGameButton().setVisibility(View.GONE);
        }
        else {
            if (finishedText != null)
                finishedText.setVisibility(View.VISIBLE);
            else
                ToolbarViews.getInstance().getGameMessageText().setVisibility(View.VISIBLE);

            ToolbarViews.getInstance().getGameButton().setVisibility(View.INVISIBLE);
        }

        // The on-screen keyboard is used only by games that GameSettings marks as keyboard games.
        // Physical keys for those games go through handleKeyEvent instead.
        if (GameSettings.getInstance().hasKeyboard()) {

            keyboardView = (KeyboardView) view.findViewById(IdRes.keyboard);

            // a hardware keyboard is exposed, so the on-screen one is not needed
            if (getResources().getConfiguration().keyboard == Configuration.KEYBOARD_QWERTY && getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
                keyboardView.setVisibility(View.GONE);
            else {
                keyboard = new Keyboard(getActivity(), GameSettings.getInstance().getKeyboardLayout(gameMode));
                // Key preview popups follow the GameSettings flag, and every key press goes to
                // KeyboardActionListener.
                keyboardView.setPreviewEnabled(GameSettings.getInstance().keyboardPreview());
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(new KeyboardActionListener(this));
            }
        }

        // Sets the finished text, game-button text and card title from GameSettings before any
        // game is set up.
        updateButtons();

        // Each setup method builds the board view for its type and returns false on failure, which
        // makes onCreateView return null. A type with no case here gets no board but still returns
        // the view.
        switch (gameType) {

            case 1:
                if (!setupCrosswords(view, tipText))
                    return null;
                break;

            case 2:
            case 6:
            case 10:
            case 38:
                if (!setupWordSearch(view))
                    return null;
                break;

            case 3:
                if (!setupHangman(view, tipText))
                    return null;
                break;

            case 4:
                if (!setupTicTacToe(view, getActionBarCompat()))
                    return null;
                break;

            case 5:
                if (!setupDictionaryGame(view))
                    return null;
                break;

            case 7:
                if (!setupWheelOfLuck(view, tipText))
                    return null;
                break;

            case 8:
                if (!setupMemory(view, getActionBarCompat()))
                    return null;
                break;

            case 9:
            case 11:
            case 12:
            case 13:
            case 14:
                if (!setupJigsaw(view, getActionBarCompat()))
                    return null;
                break;

            case 15:
                if (!setupMathGame(view))
                    return null;
                break;

            case 16:
            case 26:
                if (!setupImageQuizGame(view))
                    return null;
                break;

            case 17:
            case 34:
                if (!setupSudoku(view))
                    return null;
                break;

            case 18:
                if (!setupWords(view))
                    return null;
                break;

            case 23:
                if (!setupAnagram(view))
                    return null;
                break;

            case 25:
                if (!setupQueens(view))
                    return null;
                break;

            case 27:
            case 28:
                if (!setupFlow(view))
                    return null;
                break;

            case 29:
                if (!setupRpsGame(view))
                    return null;
                break;

            case 30:
                if (!setupPegSolitaire(view))
                    return null;
                break;

            case 36:
                if (!setupTraffic(view))
                    return null;
                break;
        }

        // Menu callbacks are enabled only after a board has been set up, so onCreateOptionsMenu
        // never runs against a missing board.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared first so the control thread sees the fragment is gone before the handler and
        // tracker are released.
        running = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages((Object)null);
            handler = null;
        }
        if (velocityTracker2 != null) {
            velocityTracker2.recycle();
            velocityTracker2 = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home arrow behaves like Back: it goes through confirmExit, which may ask for
        // confirmation or save first.
        if (item.getItemId() == android.R.id.home) {
            confirmExit();
            return true;
        }
        else if (item.getItemId() == IdRes.help) {
            // -1001 is the help code that onMenuAction turns into the solve-options dialog.
            onMenuAction(-1001, false);
            return true;
        }
        else if (item.getItemId() == IdRes.show) {

            switch (gameType) {

                case 9:
                case 11:
                case 12:
                case 13:
                case 14:
                    // For the jigsaw types the show item toggles the reveal state, so a second tap
                    // undoes the first.
                    jigsawBoard.toggleReveal();
                    jigsawBoard.invalidate();
                    break;

                case 18:
                    wordsBoard.showFoundWords();
                    break;
            }
            return true;
        }
        else if (item.getItemId() == IdRes.undo) {

            switch (gameType) {

                case 17:
                case 34:
                    sudokuBoard.undo();
                    break;

                case 30:
                    pegSolitaireBoard.undo();
                    // A peg-solitaire undo reopens play: the round counts as in progress again and
                    // an earlier solve no longer marks it as helped.
                    isForfeitAllowed = true;
                    hintUsed = false;
                    break;
            }
            return true;
        }
        else if (item.getItemId() == IdRes.redo) {

            switch (gameType) {

                case 17:
                case 34:
                    sudokuBoard.redo();
                    break;
            }
            return true;
        }
        else if (item.getItemId() == IdRes.next) {

            switch (gameType) {

                case 27:
                case 28:
                case 36:
                    // Only flow and traffic offer next and previous from the menu. They go through
                    // the same save-then-load path as the game button.
                    requestNextLevel();
                    break;
            }
            return true;
        }
        else if (item.getItemId() == IdRes.previous) {

            switch (gameType) {

                case 27:
                case 28:
                case 36:
                    previousLevel();
                    break;
            }
            return true;
        }
        else if (item.getItemId() == IdRes.fill) {

            switch (gameType) {

                case 17:
                    if (sudokuBoard != null)
                        sudokuBoard.fillCandidates();
                    break;
            }
            return true;
        }
        else if (item.getItemId() == IdRes.settings) {

            switch (gameType) {

                case 17:
                case 34:
                    try {
                        if (getActivity() != null) {
                            // Settings here is the class of that name in this package, started as
                            // an activity, not the storage.Settings used for preferences. The
                            // quick_settings extra and the slide animation are passed with it, and
                            // any failure to start it is ignored.
                            Intent i = new Intent(getActivity(), Settings.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            i.putExtra("quick_settings", true);
                            startActivity(i);
                            getActivity().overridePendingTransition(AnimationIds.slide_in_left, AnimationIds.slide_out_left);
                        }
                    } catch (Exception ignored) { }
                    break;
            }
            return true;
        }
        else if (item.getItemId() == IdRes.night) {

            // Flips the stored night-mode preference, then restyles the spinner and ads and
            // recolors the live board of the current type. The menu is rebuilt so its icons follow
            // the new theme.
            com.nornelio.wordsbase.storage.Settings.getInstance().setNightMode(!com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode());
            ThemeStyler.getInstance().applyIndeterminateProgress(progressBar);
            setupAds();

            switch (gameType) {

                case 2:
                case 6:
                case 10:
                case 38:
                    wordSearchBoard.updateColors();
                    wordSearchBoard.invalidate();
                    break;

                case 27:
                case 28:
                    flowBoard.applyTheme();
                    flowBoard.invalidate();
                    break;

                case 17:
                case 34:
                    sudokuBoard.applyThemeColors();
                    sudokuBoard.invalidate();
                    break;

                case 36:
                    trafficBoard.applyTheme();
                    trafficBoard.invalidate();
                    break;
            }

            try {
                if (getActivity() != null)
                    getActivity().invalidateOptionsMenu();
            } catch (Exception ignored) { }

            return true;
        }
        else if (item.getItemId() == IdRes.reset) {

            // Resetting normally needs confirmation. A finished peg-solitaire board or a solved
            // traffic board resets at once, while a missing board still asks.
            boolean needsConfirm = true;

            switch (gameType) {

                case 30:
                    needsConfirm = (pegSolitaireBoard == null || !pegSolitaireBoard.isFinished());
                    break;

                case 36:
                    needsConfirm = (trafficBoard == null || !trafficBoard.isSolved());
                    break;
            }

            if (needsConfirm) {
                BaseDialogFragment dlg = ConfirmDialog.newInstance(getDefaultTypeface(), getTitleTypeface(), gameMode, GameSettings.getInstance().getResetMessageRes());
                dlg.setYesCallback(new ResetBoardConfirmListener(this));
                dlg.setNoCallback(new ResetBoardCancelListener(this));
                showDialogFragment(dlg);
            }
            else
                resetBoard();

            return true;
        }
        else if (item.getItemId() == IdRes.tutorial) {
            // Setting isFinished here means that when the tutorial is dismissed, startGame neither
            // restarts the clock nor unpauses a timed game, because it does both only when
            // isFinished is false.
            leaving = false;
            isFinished = true;
            showTutorial();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        super.onPause();
        // Recorded before the version check so that onResume can always pair it with a resume
        // time.
        pauseTime = System.currentTimeMillis();

        if (!AppIntegrityGuard.getInstance().checkVersionGame(getContext(), false))
            return;

        // Writing the level back into the arguments lets a fragment rebuilt from its arguments
        // open on the level being played.
        if (getArguments() != null)
            getArguments().putInt("level", itemIndex);

        switch (gameType) {

            // The crossword cursor is captured here so that onResume can put the selection back.
            case 1:
                savedL = crosswordsBoard.getL();
                savedC = crosswordsBoard.getC();
                savedHorizontal = crosswordsBoard.getHorizontal();
                break;

            case 27:
            case 28:
                flowBoard.reportProgress();
                break;

            case 36:
                trafficBoard.reportProgress();
                break;
        }

        // With save-on-pause, a multiplayer round is finished first and then the board is saved
        // quietly: no overlay, no level change. The SaveProgressTask constructor clears
        // isForfeitAllowed and isHintsEnabled immediately.
        if (GameSettings.getInstance().saveOnPause()) {
            if (isNewRound)
                finishMultiplayer(isForfeitAllowed);

            if (!exiting) {
                try {
                    new SaveProgressTask(false,false, false, false, false).execute();
                } catch (Exception ignored) { }
            }
        }

        // Achievement counters are bumped on every pause for word search, flow and traffic, using
        // names looked up by StringLookup.
        if (callbacks != null) {

            switch (gameType) {

                case 2:
                    callbacks.incrementAchievement(StringLookup.getText(21), 1);
                    break;

                case 27:
                    callbacks.incrementAchievement(StringLookup.getText(1916), 1);
                    break;

                case 36:
                    callbacks.incrementAchievement(StringLookup.getText(2716), 1);
                    break;
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        Analytics.getInstance().trackScreen(getActivity(), "GameControl");
        // Ad placement, toolbar visibility and the spinner style are applied before the version
        // check, so they are set even when the game itself does not resume.
        AdManager.getInstance().setPlacement("/GameControl", false, true, false);
        ToolbarViews.getInstance().updateVisibility(false, true, false);
        ThemeStyler.getInstance().applyIndeterminateProgress(progressBar);

        if (!AppIntegrityGuard.getInstance().checkVersionGame(getContext(), false))
            return;

        ToolbarViews.getInstance().setSuppressed(true);
        // If an interstitial was shown since the last level change, the real paused time is added.
        // Otherwise 1 ms is added. Either way, any resume after a pause leaves pausedDuration
        // nonzero, which the branch further down uses to skip reloading.
        if (pauseTime > 0) {
            if (interstitialShown)
                pausedDuration += System.currentTimeMillis() - pauseTime;
            else
                pausedDuration += 1;

            pauseTime = 0;
        }

        // Cleared so that only an interstitial shown after this resume affects the next pause.
        interstitialShown = false;
        setDrawerEnabled(false);
        if (!GameSettings.getInstance().showSubtitle())
            ToolbarViews.getInstance().getToolbar().setSubtitle(null);

        switch (gameType) {

            // Restores the crossword selection captured in onPause or onSaveInstanceState.
            case 1:
                if (crosswordsBoard != null)
                    crosswordsBoard.selectCell(savedL, savedC, savedHorizontal);
                break;

            case 17:
            case 34:
                if (sudokuBoard != null)
                    sudokuBoard.reloadSettings();
                break;
        }

        // With save-on-pause the board was written in onPause, so it is always reloaded. Without
        // it, only the first resume loads. Trace: pauseTime is 0 at first resume, so
        // pausedDuration stays 0 and the load runs (and zeroes it again). After a pause, at least
        // 1 ms is added, so the next resume skips the load and keeps the live board.
        if (GameSettings.getInstance().saveOnPause()) {
            try {
                new LoadProgressTask(true).execute();
            } catch (Exception ignored) { }
        }
        else {
            if (pausedDuration == 0) {
                try {
                    new LoadProgressTask(true).execute();
                } catch (Exception ignored) { }
            }

            // Without save-on-pause, the round is treated as still in progress after every resume.
            leaving = false;
            isForfeitAllowed = true;
        }

        // The matching counters for resumes use different StringLookup indexes from the ones used
        // on pause.
        if (callbacks != null) {

            switch (gameType) {

                case 2:
                    callbacks.incrementAchievement(StringLookup.getText(16), 1);
                    break;

                case 27:
                    callbacks.incrementAchievement(StringLookup.getText(1915), 1);
                    break;

                case 36:
                    callbacks.incrementAchievement(StringLookup.getText(2715), 1);
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);

        // These keys mirror the ones read in onCreateView. The crossword cursor is stored only
        // when a crossword board exists.
        savedInstanceState.putInt("language", this.gameMode);
        savedInstanceState.putInt("difficulty", roundNumber);
        savedInstanceState.putInt("size", wordLength);

        savedInstanceState.putInt("pack", groupIndex);
        savedInstanceState.putInt("level", itemIndex);

        savedInstanceState.putBoolean("wasPlaying", isForfeitAllowed);

        if (gameType == 1 && crosswordsBoard != null) {
            savedInstanceState.putInt("data1", crosswordsBoard.getL());
            savedInstanceState.putInt("data2", crosswordsBoard.getC());
            savedInstanceState.putInt("data3", crosswordsBoard.getHorizontal());
        }
    }

    /**
     * Ends the tutorial state that showTutorial set up and marks tutorial 1 as seen. When
     * isFinished is false, it also restarts the clock and releases timed games that
     * LoadProgressTask held while tutorial 1 was unseen (dictionary paused, math timer frozen,
     * image quiz suspended, rock-paper-scissors waiting). isFinished is then cleared for the next
     * tutorial.
     */
    final void startGame() {

        com.nornelio.wordsbase.storage.Settings.getInstance().setTutorial(1, true);

        isTimed = false;
        inputEnabled = true;
        tutorialLayout.setVisibility(View.GONE);
        isForfeitAllowed = true;
        if (!isFinished) {

            clockStartTime = System.currentTimeMillis();

            switch (gameType) {

                case 5:
                    dictionaryGame.setPaused(false);
                    break;

                case 15:
                    mathGame.setTimerFrozen(false);
                    break;

                case 29:
                    rpsGame.startGame();
                    break;

                case 16:
                case 26:
                    imageQuizGame.setSuspended(false);
                    break;

            }
        }
        ToolbarViews.getInstance().getToolbar().setVisibility(View.VISIBLE);
        ToolbarViews.getInstance().getToolbarExtended().setVisibility(View.VISIBLE);

        // The menu is rebuilt because isTimed and inputEnabled changed, and onCreateOptionsMenu
        // shows the playing items again.
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();

        if (GameSettings.getInstance().showHintTutorial() && !com.nornelio.wordsbase.storage.Settings.getInstance().isTutorial(2)) {

            ToastHelper.showResource(getActivity(), GameSettings.getInstance().getTutorialMessageRes(), Toast.LENGTH_LONG, null);
            com.nornelio.wordsbase.storage.Settings.getInstance().setTutorial(2, true);
        }

        isFinished = false;
    }

    /**
     * In multiplayer the player must confirm quitting. In hangman demo mode the first exit only
     * leaves demo mode. Otherwise a round in progress, or one where help was used, shows an
     * interstitial and saves with finishGame set, so SaveProgressTask.onPostExecute restores the
     * toolbar. Any other round restores the toolbar and logs the exit directly.
     */
    private void confirmExit() {

        if (isNewRound) {
            BaseDialogFragment dlg = ConfirmDialog.newInstance(getDefaultTypeface(), getTitleTypeface(), gameMode, StringIds.multiplayer_quit);
            dlg.setYesCallback(new QuitGameListener(this));
            dlg.setNoCallback(new EmptyDialogListener(this));
            showDialogFragment(dlg);
        }
        else {

            if (gameType == 3 && hangmanBoard.isDemoMode()) {
                bottomContainer.setVisibility(View.VISIBLE);
                hangmanBoard.setDemoMode(false);
                return;
            }

            exiting = true;
            leaving = true;

            if (isForfeitAllowed || hintUsed){

                // Set so that a later exit attempt in the same state also takes the save path.
                hintUsed = true;

                try {

                    AdManager.getInstance().showInterstitial(getActivity(), true);

                    new SaveProgressTask(true, false, true, false, false).execute();
                } catch (Exception ignored) { }
            }
            else {

                ToolbarViews.getInstance().setSuppressed(false);
                ToolbarViews.getInstance().refreshMenu(getActivity(), getFragmentManager());
                ToolbarViews.getInstance().updateVisibility(true, false, true);

                Analytics.getInstance().trackTransaction("game", "exit", Difficulty.getName(roundNumber).toLowerCase(Locale.ENGLISH), roundCount);
            }
        }
    }

    /**
     * Multiplayer rounds go through the NEXT handshake in nextLevel. Single-player rounds save
     * with advance set, and SaveProgressTask.onPostExecute then moves itemIndex forward (except
     * for types 4 and 15) and starts the next load.
     */
    final void requestNextLevel() {

        Analytics.getInstance().trackScreen(getActivity(), "GameControl");

        if (isNewRound)
            nextLevel();
        else {

            // The wheel is reset for a new round before saving. setReset(true) makes the next load
            // show the keyboard again.
            if (gameType == 7) {
                wheelOfLuckBoard.nextRound();
                wheelOfLuckBoard.showControls(false);
                wheelOfLuckBoard.setReset(true);
            }

            try {
                if (cardContainer != null)
                    cardContainer.setVisibility(View.GONE);
                new SaveProgressTask(hintUsed, true, false, false, false).execute();
            } catch (Exception ignored) { }
        }
    }

    /**
     * Two-step handshake in which isHintsEnabled marks that a NEXT request is pending. Trace: A
     * presses next, sends NEXT and sets the flag. B receives it, shows the accept text and sets
     * its own flag. When B presses next, B sends NEXT and, with its flag already set, loads. A
     * receives that NEXT with its flag set and loads as well. The SaveProgressTask constructor
     * clears the flag.
     */
    private void nextLevel() {

        if (callbacks != null)
            callbacks.sendMessage("NEXT");

        if (!isHintsEnabled) {

            // While waiting, the game button and the next card are disabled so the request cannot
            // be sent twice.
            if (getActivity() != null && ToolbarViews.getInstance().getGameButtonText() != null) {
                ToastHelper.show(getActivity(), getStringResource(locale2, StringIds.multiplayer_toast_waiting), Toast.LENGTH_LONG, getDefaultTypeface());
                setTextResourceLocalized(locale2, ToolbarViews.getInstance().getGameButtonText(), StringIds.multiplayer_waiting, false);
                setTextResourceLocalized(locale2, titleView, StringIds.multiplayer_waiting, false);
            }
            if (ToolbarViews.getInstance().getGameButton() != null)
                ToolbarViews.getInstance().getGameButton().setEnabled(false);

            if (cardContainer != null)
                cardContainer.setEnabled(false);

            isHintsEnabled = true;
        }
        else
            loadNextLevel();
    }

    /**
     * Mirror of requestNextLevel with retreat instead of advance. In multiplayer it runs the same
     * forward NEXT handshake.
     */
    private void previousLevel() {

        Analytics.getInstance().trackScreen(getActivity(), "GameControl");

        if (isNewRound)
            nextLevel();
        else {

            if (gameType == 7) {
                wheelOfLuckBoard.nextRound();
                wheelOfLuckBoard.showControls(false);
                wheelOfLuckBoard.setReset(true);
            }

            try {
                if (cardContainer != null)
                    cardContainer.setVisibility(View.GONE);
                new SaveProgressTask(hintUsed, false, false, false, true).execute();
            } catch (Exception ignored) { }
        }
    }

    /**
     * Restarts the clock and clears stored time, pause time, help use and input locks before
     * resetting the board of the current type. Any exception is swallowed, so a missing board
     * still leaves these fields reset.
     */
    final void resetBoard() {

        try {
            Analytics.getInstance().trackScreen(getActivity(), "GameControl");
            Analytics.getInstance().trackEventWithLabel("game", "help", "reset_board");

            clockStartTime = System.currentTimeMillis();
            pausedDuration = 0;
            bestTime = 0;

            inputEnabled = true;
            hintUsed = false;
            isForfeitAllowed = true;

            switch (gameType) {

                case 17:
                case 34:
                    sudokuBoard.clearBoard();
                    break;

                case 9:
                case 11:
                case 12:
                case 13:
                case 14:
                    jigsawBoard.reset();
                    break;

                case 27:
                case 28:
                    flowBoard.clearBoard();
                    break;

                case 36:
                    trafficBoard.reloadBoard();
                    break;

                case 25:
                    queensBoard.reset();
                    break;

                case 30:
                    pegSolitaireBoard.reset();
                    break;
            }
            // The menu is rebuilt because inputEnabled may have gone from false to true.
            if (getActivity() != null)
                getActivity().invalidateOptionsMenu();
        }
        catch (Exception ignored) { }
    }

    /**
     * Only hangman has a demo mode. Its bottom controls are hidden until confirmExit leaves demo
     * mode.
     */
    final void startDemoMode() {

        if (gameType == 3) {
            ToastHelper.show(getActivity(), getStringResource(locale2, StringIds.hm_demo_mode), Toast.LENGTH_SHORT, getDefaultTypeface());
            bottomContainer.setVisibility(View.GONE);
            hangmanBoard.setDemoMode(true);
        }
    }

    /**
     * Runs once both multiplayer players have agreed to move on. Tic-tac-toe restarts the board in
     * place with the current item, without any task. The word games, flow and traffic save with
     * both advance and reset set, so SaveProgressTask writes no stats but still advances and
     * reloads. Other types do nothing here.
     */
    private void loadNextLevel() {

        if (getActivity() != null) {

            switch (gameType) {

                case 4:

                    updateScore(false, false);
                    maybeShowFeedbackPrompt();

                    currentItem = roundItems.get(itemIndex);
                    // getText returns a CharSequence, so it is turned into a String before being
                    // used as the format pattern for the item's target.
                    ToastHelper.show(getActivity(), String.format("" + getText(StringIds.ttt_target), currentItem.getTarget()), Toast.LENGTH_SHORT, getDefaultTypeface());
                    ticTacToeBoard.startGame(currentItem, gameMode);

                    ticTacToeBoard.invalidate();

                    ToolbarViews.getInstance().getGameButton().setVisibility(View.INVISIBLE);
                    ToolbarViews.getInstance().getGameButton().setEnabled(true);

                    updateButtons();
                    // Clears the pending NEXT flag so the next round starts its own handshake.
                    isHintsEnabled = false;
                    isForfeitAllowed = true;
                    break;

                case 2:
                case 6:
                case 10:
                case 18:
                case 38:

                    try {
                        new SaveProgressTask(hintUsed, true, false, true, false).execute();
                    } catch (Exception ignored) { }
                    break;

                case 27:
                case 28:
                case 36:

                    try {
                        if (cardContainer != null) {
                            // INVISIBLE rather than GONE keeps the card's space while the save and
                            // load run.
                            cardContainer.setVisibility(View.INVISIBLE);
                            cardContainer.setEnabled(true);
                        }

                        new SaveProgressTask(hintUsed, true, false, true, false).execute();
                    } catch (Exception ignored) { }
                    break;
            }
        }
    }

    private void showTutorial() {

        // isTimed hides the game menu and inputEnabled blocks play until startGame reverses both.
        isTimed = true;
        inputEnabled = false;
        tutorialLayout.setVisibility(View.VISIBLE);
        tutorialLayout.setOnTouchListener(new TutorialTouchListener(this));
        if (tutorialClose != null)
            tutorialClose.setOnClickListener(new TutorialCloseClickListener(this));

        ThemeStyler.getInstance().applyOverlayBackground(tutorialLayout);

        // For the usual tutorial, title and body come from resources, with an alternate body when
        // the shop is off. A text-only tutorial keeps the layout's own text, except
        // rock-paper-scissors, which builds its rules for pack groupIndex + 1.
        if (!GameSettings.getInstance().isTutorialTextOnly()) {
            setTextResourceLocalized(locale2, tutorialTitle, GameSettings.getInstance().getTutorialTitleRes(), false);
            setTextResourceLocalized(locale2, tutorialText, CreditStore.getInstance().canShop() ? GameSettings.getInstance().getTutorialTextRes() : GameSettings.getInstance().getTutorialAltTextRes(), false);
        }
        else if (gameType == 29) {
            setTextResourceLocalized(locale2, tutorialTitle, GameSettings.getInstance().getTutorialTitleRes(), false);
            setTextWithCase(locale2, tutorialText, RpsGame.buildRulesText(groupIndex + 1), false);
        }

        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();
    }

    private void updateButtons() {

        // The final true argument differs from the false used elsewhere for these setters.
        setTextResourceLocalized(locale2, finishedText, GameSettings.getInstance().getFinishedTextRes(), true);
        setTextResourceLocalized(locale2, ToolbarViews.getInstance().getGameButtonText(), GameSettings.getInstance().getButtonTextRes(), true);
        setTextResourceLocalized(locale2, titleView, GameSettings.getInstance().getButtonTextRes(), true);
    }

    /**
     * Before running an option it checks credits at price slot option + 1, for example option 2
     * uses slot 3. Without enough credits it returns and, when offline, says the internet is
     * needed. Option 99 skips the check and asks for confirmation, and confirming runs option 3
     * through MenuYesCallback.
     */
    void handleMenuOption(final int option){

        DebugLog.logGame("handleMenuOption: " + option);

        if (CreditStore.getInstance().canShop() && !CreditStore.getInstance().hasCredits(CreditStore.getInstance().getPrice(option + 1)) && option != 99) {

            DebugLog.logGame("no credits");
            Analytics.getInstance().trackEventWithLabel("shopping", "no_credits", "option_" + option);

            if (!Network.isConnected(getActivity())) {

                SnackbarHelper.show(getActivity(), getView(), getText(StringIds.error_internet_required).toString(), Snackbar.LENGTH_LONG);
                Analytics.getInstance().trackEventWithLabel("shopping", "no_credits", "offline");
            }

            return;
        }

        if (option != 99)
            executeMenuOption(option);
        else {
            BaseDialogFragment dlg = ConfirmDialog.newInstance(getDefaultTypeface(), getTitleTypeface(), gameMode, GameSettings.getInstance().getOptionConfirmMessageRes());
            dlg.setYesCallback(new MenuYesCallback(this));
            dlg.setNoCallback(new EmptyDialogListener(this));
            showDialogFragment(dlg);
        }
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {

        // Volume keys and a null event are left to the system. Any other key is reported as
        // handled, even when nothing acts on it.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && event != null) {

            try {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Only keyboard games take physical keys. KEYCODE_A is 29 and KEYCODE_Z is 54,
                    // so adding 36 maps them to 65 and 90, the same codes the on-screen keys use.
                    // Delete becomes -1002, and any other key opens help except in the wheel,
                    // crossword and hangman.
                    if (GameSettings.getInstance().hasKeyboard()) {
                        // letters are passed on as their character codes
                        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z)
                            onMenuAction(keyCode + 36, false);
                        else if (keyCode == KeyEvent.KEYCODE_DEL)
                            onMenuAction(-1002, false);
                        else if (gameType != 7 && gameType != 1 && gameType != 3)
                            onMenuAction(-1001, false);
                    }

                    // The exiting check stops repeated Back presses from starting a second exit.
                    if (keyCode == KeyEvent.KEYCODE_BACK && !exiting) {
                        confirmExit();
                    }
                }
            }
            catch (Exception ex) { return false; }

            return true;
        }

        return false;
    }

    /**
     * Codes are letters (65-90), -1001 for help and -1002 for delete. haptic is true only for
     * on-screen keys. The first positive code of a round not yet started starts the clock. Each
     * game then takes the code, and help opens the solve-options dialog.
     */
    private void onMenuAction(int option, boolean haptic){

        if (!isForfeitAllowed && option > 0) {
            clockStartTime = System.currentTimeMillis();
            isForfeitAllowed = true;
        }

        switch (gameType) {

            case 7:
                // When the wheel is not taking letters, the method returns before the help check
                // and the vibration.
                if (!wheelOfLuckBoard.isInputEnabled())
                    return;

                wheelOfLuckBoard.onLetterGuessed(option);
                break;

            case 3:
                // Hangman ignores the help code, while the crossword board receives every code,
                // including -1001 and -1002.
                if (option != -1001)
                    hangmanBoard.guessLetter(option);
                break;

            case 1:
                crosswordsBoard.revealLetter(option);
                break;

            case 29:
                // Rock-paper-scissors answers any key or help request with its rules overlay and
                // never opens the solve dialog.
                showTutorial();
                return;
        }

        // -1001 opens the help dialog
        if (option == -1001) {

            // Restart in the dialog follows the confirm-on-exit setting unless the type overrides
            // it. Solve is offered unless flow reports no hint available or traffic is not
            // animating.
            boolean hasRestart = GameSettings.getInstance().isConfirmOnExit();
            boolean hasSolve;

            switch (gameType) {

                case 27:
                case 28:
                    hasSolve = flowBoard.hasHintAvailable();
                    hasRestart = true;
                    break;

                case 1:
                    hasRestart = crosswordsBoard.hasActiveWord();
                    hasSolve = true;
                    break;

                case 17:
                case 34:
                    hasRestart = true;
                    hasSolve = true;
                    break;

                case 36:
                    hasSolve = trafficBoard.isAnimating();
                    hasRestart = true;
                    break;

                default:
                    hasSolve = true;
                    break;
            }

            // Each dialog outcome (dismiss, yes, no, later) is wired to its own callback object,
            // so the help options reach the game through those callbacks.
            BaseDialogFragment dlg = SolveOptionsDialog.newInstance(getDefaultTypeface(), getTitleTypeface(), gameMode, hasRestart, gameType, true, hasSolve, true, true);
            dlg.setDismissCallback(new SolveCheckCallback(this));
            dlg.setYesCallback(new SolveLetterCallback(this));
            dlg.setNoCallback(new SolveWordCallback(this));
            dlg.setLaterCallback(new SolveBoardCallback(this));
            showDialogFragment(dlg);
        }

        // A short 25 ms buzz, only for on-screen keys and only when vibration is on.
        if (isVibrateOn && haptic)
            vibrator.vibrate(25L);
    }

    /**
     * Messages are '#'-separated. "NEXT" drives the handshake described at nextLevel, and anything
     * else carries a move for the current game type. For example, "W#CAT#3" on a word-search board
     * calls revealWord("CAT", 3). The first part is checked only for NEXT. Too few parts are
     * ignored, and so is a number that does not parse.
     */
    public void onNetworkMessage(String message) {

        String[] parts = message.split("#");

        if (parts[0].equals("NEXT")) {

            // The peer asked first: show the accept text and set the flag so that the local press
            // loads at once. If this side had already asked, the peer's NEXT is the agreement.
            if (!isHintsEnabled) {

                if (getActivity() != null) {
                    ToastHelper.show(getActivity(), getStringResource(locale2, StringIds.multiplayer_toast_request), Toast.LENGTH_LONG, getDefaultTypeface());
                    setTextResourceLocalized(locale2, ToolbarViews.getInstance().getGameButtonText(), StringIds.multiplayer_accept, true);
                    setTextResourceLocalized(locale2, titleView, StringIds.multiplayer_accept, true);
                }

                isHintsEnabled = true;
            }
            else
                loadNextLevel();
        }
        else {

            try {
                switch (gameType) {

                    case 2:
                    case 6:
                    case 10:
                    case 38:
                        if (parts.length > 2)
                            wordSearchBoard.revealWord(parts[1], Integer.parseInt(parts[2]));
                        break;

                    case 18:
                        if (parts.length > 2)
                            wordsBoard.markWordFound(parts[1], Integer.parseInt(parts[2]));
                        break;

                    case 4:
                        if (parts.length > 2)
                            ticTacToeBoard.placeNought(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
                        break;

                    case 36:
                        if (parts.length > 1)
                            trafficBoard.setHintText(parts[1]);
                        break;

                    case 27:
                    case 28:
                        if (parts.length > 1)
                            flowBoard.applyOpponentConnections(parts[1]);
                        break;
                }
            } catch (NumberFormatException ignored) { }
        }
    }

    /**
     * Option 0 checks the board, 1 solves a letter, 2 solves a word and 3 solves the board, as the
     * analytics labels show. A negative option does nothing. Outside flow and traffic, solving the
     * board ends input and counts as help used. When the shop is on, credits at slot option + 1
     * are then spent and the option goes to the board of the current type.
     */
    private void executeMenuOption(int option) {

        DebugLog.logGame("executeMenuOption: " + option);
        if (option < 0)
            return;

        switch (option) {

            case 0:
                Analytics.getInstance().trackEventWithLabel("game", "help", "check_board");
                break;

            case 1:
                Analytics.getInstance().trackEventWithLabel("game", "help", "solve_letter");
                break;

            case 2:
                Analytics.getInstance().trackEventWithLabel("game", "help", "solve_word");
                break;

            case 3:
                Analytics.getInstance().trackEventWithLabel("game", "help", "solve_board");

                switch (gameType) {

                    case 27:
                    case 28:
                    case 36:
                        break;

                    default:
                        inputEnabled = false;
                        hintUsed = true;
                        break;
                }
                break;
        }

        if (CreditStore.getInstance().canShop())
            CreditStore.getInstance().useCredits(CreditStore.getInstance().getPrice(option + 1));

        switch (gameType) {

            case 2:
            case 6:
            case 10:
            case 38:
                wordSearchBoard.useHint(option);
                break;

            case 23:
                anagramBoard.useHint(option);
                break;

            case 17:
            case 34:
                sudokuBoard.giveHint(option);
                break;

            case 1:
                crosswordsBoard.useHelp(option);
                break;

            case 3:
                hangmanBoard.revealLetter(option);
                break;

            case 9:
            case 11:
            case 12:
            case 13:
            case 14:
                jigsawBoard.applyAction(option);
                break;

            case 18:
                wordsBoard.revealHint(option);
                break;

            case 27:
            case 28:
                flowBoard.setBoardHint(option);
                break;

            case 36:
                trafficBoard.showHelp(option);
                break;

            case 25:
                queensBoard.onCountChanged(option);
                break;
        }

        // Cleared so the option is not run again at the end of the next load.
        pendingOption = -1;

        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();
    }

    /**
     * doInBackground runs on a worker thread and sets up board objects and shared fields.
     * onPreExecute and onPostExecute run on the main thread and show, start and invalidate the
     * views.
     */
    private class LoadProgressTask extends AsyncTask<Void, Void, Void> {

        boolean showProgress = false;
        String savedProgress = "";

        public LoadProgressTask(boolean bShowProgress) {
            showProgress = bShowProgress;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Stats are cleared first, so a level with no stored row starts at zero time and no
            // progress.
            bestTime = 0;
            completionValue = 0;
            pausedDuration = 0;

            // Clamps to the last item, for example 5 items with itemIndex 7 gives 4. An empty list
            // would give -1, but the check below then keeps currentItem unchanged.
            if (roundItems != null && itemIndex >= roundItems.size())
                itemIndex = roundItems.size() - 1;

            if (roundItems != null && roundItems.size() > 0)
                currentItem = roundItems.get(itemIndex);

            switch (gameType) {

                case 1:
                    if (crosswordsBoard != null)
                        crosswordsBoard.setBoard(currentItem, locale2);
                    break;

                case 17:
                case 34:
                    if (sudokuBoard != null)
                        sudokuBoard.setBoardListener(currentItem);
                    break;

                case 23:
                    if (anagramBoard != null)
                        anagramBoard.setBoard(currentItem);
                    break;

                case 2:
                case 6:
                case 10:
                case 38:
                    if (wordSearchBoard != null) {
                        updateScore(false, false);
                        wordSearchBoard.setBoard(currentItem, locale2);
                    }
                    break;

                case 27:
                case 28:
                    if (flowBoard != null) {
                        updateScore(false, false);
                        flowBoard.setBoard(currentItem);
                    }
                    break;

                case 36:
                    if (trafficBoard != null) {
                        updateScore(false, false);
                        trafficBoard.setBoard(currentItem);
                    }
                    break;

                // Hangman deals its whole word list in onPostExecute, so it stays at index 0.
                case 3:
                    itemIndex = 0;
                    break;

                case 4:
                    if (ticTacToeBoard != null) {
                        // only a finished round counts (a board not yet dealt reads 0-0, a tie)
                        if (ticTacToeBoard.isFinished())
                            updateScore(false, false);
                        ticTacToeBoard.startGame(currentItem, gameMode);
                    }
                    break;

                case 18:
                    if (wordsBoard != null) {
                        updateScore(false, false);
                        wordsBoard.loadBoard(currentItem, locale2);
                    }
                    break;

                case 9:
                    if (jigsawBoard != null)
                        jigsawBoard.markLayoutDirty();

                    break;

                case 11:
                case 12:
                case 13:
                case 14:
                    if (jigsawBoard != null) {
                        jigsawBoard.setLevel(currentItem);
                        // the next picture is laid out and dealt on the next draw, as game 9's
                        jigsawBoard.markLayoutDirty();
                    }

                    break;

                case 25:
                    if (queensBoard != null)
                        queensBoard.setBoard(currentItem);

                    break;

                case 30:
                    if (pegSolitaireBoard != null)
                        pegSolitaireBoard.setBoard(currentItem);

                    break;

            }

            // Only single-player rounds reload rounds, load bitmaps and read stored stats.
            // Multiplayer rounds keep the state set above.
            if (!isNewRound) {

                rounds = LevelLoader.load(getActivity(), gameType, roundNumber);

                // The stats row is normally keyed by pack and level. Hangman uses the pack's
                // getPercent value with level 0. Jigsaw uses the item's category and 1000 *
                // wordLength + itemIndex, for example wordLength 4 and item 7 gives level 4007.
                // SaveProgressTask writes with the same keys.
                int num = groupIndex;
                int level = itemIndex;

                switch (gameType) {

                    case 8:
                        SoundPlayer.init();
                        GameViewMemory.loadBitmaps();
                        memoryBoard.setupBoard();
                        break;

                    case 7:
                        SoundPlayer.init();
                        GameViewWheelOfLuck.loadBitmaps();
                        break;

                    case 3:
                        SoundPlayer.init();
                        CharacterSprite.loadBitmaps();

                        itemIndex = 0;
                        num = rounds.get(groupIndex).getPercent();
                        break;

                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        // Called before level is reassigned, so the bitmap load receives the plain
                        // itemIndex.
                        GameViewJigsaw.loadBitmap(level);
                        num = currentItem.getCategoryId();
                        level = (1000 * wordLength) + itemIndex;
                        break;

                    case 27:
                    case 28:
                        if (flowBoard != null)
                            flowBoard.markReady();
                        break;

                    case 36:
                        if (trafficBoard != null)
                            trafficBoard.start();
                        break;

                    case 25:
                        if (queensBoard != null)
                            queensBoard.loadBitmaps();
                        break;

                    case 30:
                        if (pegSolitaireBoard != null)
                            pegSolitaireBoard.loadBoard();
                        break;

                }

                try {
                    // Only the first row is read. With no row, bestTime, completionValue and
                    // savedProgress keep their cleared values. Any exception is swallowed, and the
                    // database is closed either way.
                    Cursor cr = StatsDatabase.getStatsCursor(getActivity(), roundNumber, num, level);
                    if (cr != null) {
                        if (cr.getCount() != 0) {

                            cr.moveToFirst();
                            bestTime = cr.getLong(cr.getColumnIndexOrThrow("time"));
                            completionValue = cr.getInt(cr.getColumnIndexOrThrow("completion"));
                            savedProgress = cr.getString(cr.getColumnIndexOrThrow("progress"));
                        }

                        cr.close();
                    }
                } catch (Exception ignored) { }

                StatsDatabase.close();

                if (AppConfig.testMode) {
                    Random r = new Random();
                    // In test mode the stored time is replaced by a random value from 45000 to
                    // 164000 ms.
                    bestTime = (r.nextInt(120) + 45) * 1000;
                }

                // The clock continues from the stored time, so a half-played level shows its
                // earlier time. For the scored games bestTime is a score, and onPostExecute passes
                // it on as such.
                elapsedTime = bestTime;
                clockStartTime = System.currentTimeMillis();

                if (roundItems != null && roundItems.size() > 0) {

                    if (itemIndex >= roundItems.size())
                        itemIndex = roundItems.size() - 1;

                    currentItem = roundItems.get(itemIndex);
                }

                // With no item, the progress restore is skipped, but onPostExecute still runs.
                if (currentItem == null)
                    return null;

                switch (gameType) {

                    case 1:
                    case 2:
                    case 6:
                    case 10:
                    case 38:
                    case 17:
                    case 34:
                    case 23:
                        // The stored progress string is applied to the item. The matching board
                        // reads it when it loads in onPostExecute.
                        currentItem.setProgress(savedProgress);
                        break;

                    case 18:
                        currentItem.setProgress(savedProgress);
                        // the words view reads the found words when it loads the board
                        if (wordsBoard != null)
                            wordsBoard.loadBoard(currentItem, locale2);
                        break;

                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        currentItem.setProgress(savedProgress);
                        break;

                    case 27:
                    case 28:
                        currentItem.setProgress(savedProgress);
                        break;

                    case 36:
                        currentItem.setProgress(savedProgress);
                        break;

                    case 25:
                        currentItem.setProgress(savedProgress);
                        break;

                    case 30:
                        currentItem.setProgress(savedProgress);
                        // Peg solitaire keeps its saved position but always starts its clock from
                        // zero.
                        elapsedTime = 0;
                        bestTime = 0;
                        break;

                }
            }

            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the background work, so the overlay is visible
            // throughout the load.
            if (showProgress && progressLayout != null) {
                progressLayout.setVisibility(View.VISIBLE);

                if (GameSettings.getInstance().getProgressLoadingRes() != 0)
                    setTextResourceLocalized(locale2, progressText, GameSettings.getInstance().getProgressLoadingRes(), false);
            }
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Only the task that showed the overlay hides it.
            if (this.showProgress && progressLayout != null)
                progressLayout.setVisibility(View.GONE);

            // Splits the milliseconds into minutes and seconds, for example 125000 ms gives 125 s,
            // shown as 2 min 5 s.
            updateTimerDisplay(elapsedTime / 1000 / 60, (elapsedTime / 1000) % 60);

            // Most types follow one pattern: start the board, clear hintUsed and inputEnabled,
            // restart the clock only if the board is unfinished, the round has not started and
            // tutorial 1 has been seen (so it does not run under the overlay), then re-enable
            // input for single-player rounds or when AppConfig allows advancing. Timed games are
            // instead held paused while the tutorial is unseen.
            switch (gameType) {

                case 23:
                    if (anagramBoard != null) {

                        anagramBoard.initGame();
                        hintUsed = false;
                        inputEnabled = false;

                        if (!anagramBoard.isComplete() && !isForfeitAllowed && com.nornelio.wordsbase.storage.Settings.getInstance().isTutorial(1)) {
                            clockStartTime = System.currentTimeMillis();
                            isForfeitAllowed = true;
                        }

                        if (!isNewRound || AppConfig.allowAdvance)
                            inputEnabled = anagramBoard.isPlaying();

                        if (getActivity() != null)
                            getActivity().invalidateOptionsMenu();

                        anagramBoard.invalidate();
                    }
                    break;

                case 1:
                    if (crosswordsBoard != null) {

                        crosswordsBoard.resetGame();
                        crosswordsBoard.checkBoard();

                        hintUsed = false;
                        inputEnabled = false;
                        if (!crosswordsBoard.isGameOver()) {

                            if (!isForfeitAllowed && com.nornelio.wordsbase.storage.Settings.getInstance().isTutorial(1)) {
                                clockStartTime = System.currentTimeMillis();
                                isForfeitAllowed = true;
                            }

                            tipText.setVisibility(View.VISIBLE);

                            keyboardView.setVisibility(View.VISIBLE);
                            inputEnabled = true;
                        }
                        else
                            tipText.setText("");

                        if (getActivity() != null)
                            getActivity().invalidateOptionsMenu();

                        // The cursor saved in onPause or the saved state is reapplied after the
                        // reset and check above.
                        crosswordsBoard.selectCell(savedL, savedC, savedHorizontal);
                        crosswordsBoard.invalidate();
                    }
                    break;

                case 4:
                    if (ticTacToeBoard != null) {
                        ticTacToeBoard.resetResultCard();
                        ticTacToeBoard.invalidate();

                        isForfeitAllowed = true;
                    }
                    break;

                case 3:
                    if (hangmanBoard != null) {

                        // Hangman's stored time and completion are its running win and play
                        // totals, written by SaveProgressTask.
                        hangmanBoard.setTotals((int)bestTime, completionValue);
                        hangmanBoard.startRound(roundItems, null, false);

                        isForfeitAllowed = true;
                        hintUsed = false;
                        inputEnabled = true;

                        if (getActivity() != null)
                            getActivity().invalidateOptionsMenu();

                        hangmanBoard.invalidate();
                    }
                    break;

                case 5:
                    if (dictionaryGame != null) {
                        dictionaryGame.start(roundItems, roundNumber);
                        dictionaryGame.setBonus((int) bestTime);

                        isForfeitAllowed = true;

                        // Held paused until startGame, which sets tutorial 1 and releases it.
                        if (!com.nornelio.wordsbase.storage.Settings.getInstance().isTutorial(1))
                            dictionaryGame.setPaused(true);
                    }
                    break;

                case 7:
                    if (wheelOfLuckBoard != null) {
                        wheelOfLuckBoard.showControls(wheelOfLuckBoard.isInputEnabled());
                    }
                    break;

                case 8:
                    if (memoryBoard != null) {
                        memoryBoard.invalidate();

                        hintUsed = false;
                        isForfeitAllowed = true;
                    }
                    break;

                case 15:
                    if (mathGame != null) {
                        mathGame.start(currentItem, roundNumber, itemIndex);
                        mathGame.setBaseScore((int)bestTime);

                        isForfeitAllowed = true;

                        if (!com.nornelio.wordsbase.storage.Settings.getInstance().isTutorial(1))
                            mathGame.setTimerFrozen(true);
                    }
                    break;

                case 16:
                case 26:
                    if (imageQuizGame != null) {
                        imageQuizGame.startGame(roundItems, roundNumber, rounds.get(groupIndex).getLabel(gameMode));
                        imageQuizGame.setRoundBonus((int)bestTime);

                        isForfeitAllowed = true;

                        if (!com.nornelio.wordsbase.storage.Settings.getInstance().isTutorial(1))
                            imageQuizGame.setSuspended(true);
                    }
                    break;

                case 2:
                case 6:
                case 10:
                case 38:
                    if (wordSearchBoard != null) {
                        wordSearchBoard.showIntro();
                        // True only on the pack's last item, for example index 9 of 10 items.
                        wordSearchBoard.setLastFromPack(itemIndex == (roundItems.size() - 1));
                        wordSearchBoard.checkWord(0, 0, 0, 0);
                        hintUsed = false;
                        inputEnabled = false;

                        if (!wordSearchBoard.isFinished()) {

                            if (!isForfeitAllowed && com.nornelio.wordsbase.storage.Settings.getInstance().isTutorial(1)) {
                                clockStartTime = System.currentTimeMillis();
                                isForfeitAllowed = true;
                            }

                            inputEnabled = !isNewRound || AppConfig.allowAdvance;
                        }

                        if (getActivity() != null)
                            getActivity().invalidateOptionsMenu();

                        wordSearchBoard.invalidate();
                    }
                    break;

                case 9:
                case 11:
                case 12:
                case 13:
                case 14:
                    if (jigsawBoard != null) {
                        jigsawBoard.invalidate();

                        if (!isForfeitAllowed && com.nornelio.wordsbase.storage.Settings.getInstance().isTutorial(1)) {
                            clockStartTime = System.currentTimeMillis();
                            hintUsed = false;
                            isForfeitAllowed = true;
                        }

                        if (!jigsawBoard.isFinished() && getActivity() != null) {
                            inputEnabled = true;
                            getActivity().invalidateOptionsMenu();
                        }
                    }
                    break;

                case 18:
                    if (wordsBoard != null) {
                        wordsBoard.refreshScore();
                        wordsBoard.submitSelection(0, 0 , 0 , 0);
                        hintUsed = false;
                        inputEnabled = false;

                        if (!wordsBoard.isGameOver()) {

                            if (!isForfeitAllowed && com.nornelio.wordsbase.storage.Settings.getInstance().isTutorial(1)) {
                                clockStartTime = System.currentTimeMillis();
                                isForfeitAllowed = true;
                            }

                            inputEnabled = !isNewRound || AppConfig.allowAdvance;
                        }

                        if (getActivity() != null)
                            getActivity().invalidateOptionsMenu();

                        wordsBoard.invalidate();
                    }
                    break;

                case 27:
                case 28:
                    if (flowBoard != null) {
                        flowBoard.loadBoard();
                        hintUsed = false;
                        inputEnabled = false;

                        if (!flowBoard.isFinished() && !isForfeitAllowed && com.nornelio.wordsbase.storage.Settings.getInstance().isTutorial(1)) {
                            clockStartTime = System.currentTimeMillis();
                            isForfeitAllowed = true;
                        }

                        if (!isNewRound || AppConfig.allowAdvance)
                            inputEnabled = flowBoard.isSinglePlayerInProgress();

                        if (getActivity() != null)
                            getActivity().invalidateOptionsMenu();

                        flowBoard.invalidate();
                    }
                    break;

                case 36:
                    if (trafficBoard != null) {
                        trafficBoard.setupBoard();
                        hintUsed = false;
                        inputEnabled = false;

                        if (!trafficBoard.isSolved() && !isForfeitAllowed && com.nornelio.wordsbase.storage.Settings.getInstance().isTutorial(1)) {
                            clockStartTime = System.currentTimeMillis();
                            isForfeitAllowed = true;
                        }

                        if (!isNewRound || AppConfig.allowAdvance)
                            inputEnabled = trafficBoard.isInteractive();

                        if (getActivity() != null)
                            getActivity().invalidateOptionsMenu();

                        trafficBoard.invalidate();
                    }
                    break;

                case 29:
                    if (rpsGame != null) {
                        rpsGame.startGame();
                        rpsGame.onRoundHint((int) bestTime);

                        isForfeitAllowed = true;

                        if (!com.nornelio.wordsbase.storage.Settings.getInstance().isTutorial(1))
                            rpsGame.setWaitingForPlayer(true);
                    }
                    break;

                case 17:
                case 34:
                    if (sudokuBoard != null) {
                        sudokuBoard.loadBoard();

                        hintUsed = false;
                        if (!sudokuBoard.isSolved()) {

                            if (!isForfeitAllowed && com.nornelio.wordsbase.storage.Settings.getInstance().isTutorial(1)) {
                                clockStartTime = System.currentTimeMillis();
                                isForfeitAllowed = true;
                            }

                            if (!isNewRound || AppConfig.allowAdvance)
                                inputEnabled = true;
                        }

                        if (getActivity() != null)
                            getActivity().invalidateOptionsMenu();

                        sudokuBoard.invalidate();
                    }
                    break;

                case 25:
                    if (queensBoard != null) {
                        queensBoard.newGame();

                        hintUsed = false;
                        inputEnabled = false;

                        if (!queensBoard.isSolved() && !isForfeitAllowed && com.nornelio.wordsbase.storage.Settings.getInstance().isTutorial(1)) {
                            clockStartTime = System.currentTimeMillis();
                            isForfeitAllowed = true;
                        }

                        if (getActivity() != null)
                            getActivity().invalidateOptionsMenu();

                        queensBoard.invalidate();
                    }
                    break;

                case 30:
                    if (pegSolitaireBoard != null) {
                        pegSolitaireBoard.setupBoard();

                        hintUsed = false;
                        inputEnabled = false;

                        if (!pegSolitaireBoard.isFinished() && !isForfeitAllowed && com.nornelio.wordsbase.storage.Settings.getInstance().isTutorial(1)) {
                            clockStartTime = System.currentTimeMillis();
                            isForfeitAllowed = true;
                        }

                        if (!isNewRound || AppConfig.allowAdvance)
                            inputEnabled = pegSolitaireBoard.isInteractive();

                        if (getActivity() != null)
                            getActivity().invalidateOptionsMenu();

                        pegSolitaireBoard.invalidate();
                    }
                    break;

            }

            // The keyboard is rebuilt after each load. Hangman skips it in demo mode. The wheel
            // rebuilds only after setReset(true) from a level change and clears that flag each
            // time.
            boolean showKeyboard = true;

            switch (gameType) {

                case 3:
                    showKeyboard = !hangmanBoard.isDemoMode();
                    break;

                case 7:
                    showKeyboard = wheelOfLuckBoard.isResetPending();
                    wheelOfLuckBoard.setReset(false);
                    break;

            }

            if (GameSettings.getInstance().hasKeyboard() && showKeyboard && getActivity() != null && isAdded()) {

                if (getResources().getConfiguration().keyboard == Configuration.KEYBOARD_QWERTY && getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
                    keyboardView.setVisibility(View.GONE);
                else {
                    keyboard = new Keyboard(getActivity(), GameSettings.getInstance().getKeyboardLayout(gameMode));
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setVisibility(View.VISIBLE);
                }
            }

            // Runs any help option queued before the load, now that the new board exists.
            executeMenuOption(pendingOption);
            leaving = false;
        }
    }

    /**
     * The constructor runs on the creating thread and at once clears isForfeitAllowed and
     * isHintsEnabled. Because isForfeitAllowed is false, the first letter typed after the save
     * restarts the clock in onMenuAction.
     */
    private class SaveProgressTask extends AsyncTask<Void, Void, Void> {

        boolean showLoading = false;
        boolean advanceLevel = false;
        boolean retreatLevel = false;
        boolean finishGame = false;
        boolean resetProgress = false;

        public SaveProgressTask(boolean bShowLoading, boolean shouldAdv, boolean shouldFinish, boolean shouldReset, boolean shouldRetreat) {

            this.showLoading = bShowLoading;
            this.advanceLevel = shouldAdv;
            this.retreatLevel = shouldRetreat;
            this.finishGame = shouldFinish;
            this.resetProgress = shouldReset;

            isForfeitAllowed = false;
            isHintsEnabled = false;
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Multiplayer rounds and saves with resetProgress write nothing, but onPostExecute
            // still advances or retreats.
            if (!isNewRound && !resetProgress) {

                Board board = null;

                switch (gameType) {

                    case 1:
                        if (crosswordsBoard != null) {
                            board = crosswordsBoard.getBoard();
                            // The crossword cursor is captured while reading the board, alongside
                            // onPause.
                            savedL = crosswordsBoard.getL();
                            savedC = crosswordsBoard.getC();
                            savedHorizontal = crosswordsBoard.getHorizontal();
                        }
                        break;

                    case 23:
                        if (anagramBoard != null)
                            board = anagramBoard.getBoard();
                        break;

                    case 18:
                        if (wordsBoard != null)
                            board = wordsBoard.getBoard();
                        break;

                    case 2:
                    case 6:
                    case 10:
                    case 38:
                        if (wordSearchBoard != null)
                            board = wordSearchBoard.getBoard();
                        break;

                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        if (jigsawBoard != null)
                            board = jigsawBoard.getBoard();
                        break;

                    case 27:
                    case 28:
                        if (flowBoard != null)
                            board = flowBoard.getBoard();
                        break;

                    case 36:
                        if (trafficBoard != null)
                            board = trafficBoard.getBoard();
                        break;

                    case 17:
                    case 34:
                        if (sudokuBoard != null)
                            board = sudokuBoard.getBoard();
                        break;

                    case 30:
                        if (pegSolitaireBoard != null)
                            board = pegSolitaireBoard.getBoard();
                        break;

                    case 25:
                        if (queensBoard != null)
                            board = queensBoard.getBoard();
                        break;

                }

                try {

                    switch (gameType) {

                        case 1:
                        case 2:
                        case 6:
                        case 10:
                        case 38:
                        case 17:
                        case 34:
                            if (getActivity() != null && board != null)
                                StatsDatabase.saveStats(getActivity(), roundNumber, groupIndex, itemIndex, elapsedTime, board.getMoveCount(), board.getCompletion(), board.getProgress());
                            break;

                        case 18:
                            if (getActivity() != null && board != null)
                                StatsDatabase.saveStats(getActivity(), roundNumber, groupIndex, itemIndex, elapsedTime, board.getMoveCount(), board.getCompletion(), board.getProgress());
                            break;

                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            // Jigsaw rows use the category and the 1000 * wordLength + itemIndex
                            // level, matching how LoadProgressTask reads them.
                            if (getActivity() != null && board != null)
                                StatsDatabase.saveStats(getActivity(), roundNumber, board.getCategoryId(), itemIndex + (1000 * wordLength), elapsedTime, board.getMoveCount(), board.getCompletion(), board.getProgress());
                            break;

                        case 3:
                            if (getActivity() != null && hangmanBoard != null) {
                                bestTime = hangmanBoard.getTotalWins();
                                completionValue = hangmanBoard.getTotalPlays();

                                // Hangman stores wins as the time and plays as the completion,
                                // keyed by the pack's getPercent value and level 0.
                                int num = rounds.get(groupIndex).getPercent();
                                StatsDatabase.saveStats(getActivity(), roundNumber, num, 0, bestTime, 0, completionValue, "");
                            }
                            break;

                        case 23:
                        case 25:
                        case 27:
                        case 28:
                        case 30:
                        case 36:
                            // For these types, a first round stores the loaded bestTime and later
                            // rounds store elapsedTime.
                            if (getActivity() != null && board != null)
                                StatsDatabase.saveStats(getActivity(), roundNumber, groupIndex, itemIndex, isFirstRound ? bestTime : elapsedTime, board.getMoveCount(), board.getCompletion(), board.getProgress());
                            break;

                        // These games only compute a score here. The value is kept in bestTime and
                        // no stats row is written for them.
                        case 5:
                            if (dictionaryGame != null)
                                bestTime = dictionaryGame.submitScore();
                            break;

                        case 15:
                            if (mathGame != null)
                                bestTime = mathGame.getFinalScore();

                            break;

                        case 16:
                        case 26:
                            if (imageQuizGame != null)
                                bestTime = imageQuizGame.getFinalScore();

                            break;

                        case 29:
                            if (rpsGame != null)
                                bestTime = rpsGame.getDelay();

                            break;

                        case 7:
                            if (wheelOfLuckBoard != null)
                                wheelOfLuckBoard.submitScore();

                            break;

                    }

                    // Types 6 and 10 also record a pack slot: the current index while completion
                    // is under 100, otherwise the next one. For example, finishing item 3 records
                    // 4.
                    if (gameType == 6 || gameType == 10)
                        com.nornelio.wordsbase.storage.Settings.getInstance().setProgressSlot(gameMode, groupIndex, board.getCompletion() < 100 ? itemIndex : itemIndex + 1);

                } catch (Exception ignored) { }

                StatsDatabase.close();

                // BackupManager.dataChanged asks Android to schedule a backup of the app's data
                // after each write.
                try {
                    // auto backup
                    if (getActivity() != null)
                        new BackupManager(getActivity()).dataChanged();
                } catch (Exception ignored) { }

            }

            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();

            if (showLoading && !isNewRound) {
                progressLayout.setVisibility(View.VISIBLE);

                if (GameSettings.getInstance().getProgressSavingRes() != 0)
                    setTextResourceLocalized(locale2, progressText, GameSettings.getInstance().getProgressSavingRes(), false);
            }
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The words board's status text is cleared after every save, whether or not the level
            // changes.
            if (gameType == 18)
                wordsBoard.clearStatusText();

            // Multiplayer advances only show the feedback prompt. Single-player advances step
            // itemIndex, except tic-tac-toe and math, which keep a single item. Stepping past the
            // end, for example from 9 to 10 with 10 items, ends the game.
            if (advanceLevel) {
                if (isNewRound)
                    maybeShowFeedbackPrompt();
                else {

                    if (gameType != 4 && gameType != 15)
                        itemIndex++;

                    if (roundItems != null && roundItems.size() > 0) {
                        if (itemIndex >= roundItems.size()) {
                            exiting = true;
                            finishGame = true;
                        }
                    }
                }
            }

            // Retreat steps back even in multiplayer. Going below 0 ends the game.
            if (retreatLevel) {

                itemIndex--;
                if (roundItems != null && roundItems.size() > 0) {
                    if (itemIndex < 0) {
                        exiting = true;
                        finishGame = true;
                    }
                }
            }

            // Ending restores the toolbar and logs the exit, then returns without loading
            // anything.
            if (finishGame) {

                ToolbarViews.getInstance().setSuppressed(false);
                ToolbarViews.getInstance().refreshMenu(getActivity(), getFragmentManager());
                ToolbarViews.getInstance().updateVisibility(true, false, true);

                Analytics.getInstance().trackTransaction("game", "exit", Difficulty.getName(roundNumber), roundCount);
                return;
            }

            // Only level changes reload. The interstitial result is kept for onResume's pause
            // accounting, and the end-of-level controls are reset before the next LoadProgressTask
            // starts.
            if (advanceLevel || retreatLevel) {

                if (!isNewRound)
                    interstitialShown = AdManager.getInstance().showInterstitial(getActivity(), false);

                if (tipText != null)
                    tipText.setVisibility(View.VISIBLE);

                if (finishedText != null && !GameSettings.getInstance().showFinishedText())
                    finishedText.setVisibility(View.GONE);

                if (ToolbarViews.getInstance().getGameButton() != null) {
                    ToolbarViews.getInstance().getGameButton().setVisibility(View.GONE);
                    ToolbarViews.getInstance().getGameButton().setEnabled(true);
                }

                if (cardContainer != null) {
                    cardContainer.setVisibility(View.GONE);
                    cardContainer.setEnabled(true);
                }

                updateButtons();

                try {
                    new LoadProgressTask(true).execute();
                } catch (Exception ignored) { }
            }
        }
    }

    /**
     * The toolbar game button and the next card both move on to the next level.
     */
    static class GameButtonClickListener implements View.OnClickListener {
        final WordGameFragment owner;
        GameButtonClickListener(WordGameFragment owner) {
            this.owner = owner;
        }
        @Override
        public void onClick(View view) {
            owner.requestNextLevel();
        }
    }

    /**
     * Adds nothing to GameButtonClickListener, so tapping the card behaves exactly like the
     * toolbar button.
     */
    static class NextCardClickListener extends GameButtonClickListener {
        NextCardClickListener(WordGameFragment owner) {
            super(owner);
        }
    }

    /**
     * The help button opens the same help dialog as the menu item.
     */
    static class HelpClickListener implements View.OnClickListener {
        final WordGameFragment owner;
        HelpClickListener(WordGameFragment owner) {
            this.owner = owner;
        }
        @Override
        public void onClick(View view) {
            owner.onMenuAction(-1001, false);
        }
    }

    /**
     * On-screen keys reach the game as codes: letters 65-90, -1001 help, -1002 delete. Key
     * presses vibrate. In hangman and the wheel a guessed letter is used up: its key's label is
     * blanked (as hangman's hints do), and a blank key does nothing until the keyboard is rebuilt
     * for the next word.
     */
    static class KeyboardActionListener implements KeyboardView.OnKeyboardActionListener {
        final WordGameFragment owner;
        KeyboardActionListener(WordGameFragment owner) {
            this.owner = owner;
        }
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // For hangman and the wheel, the last key whose first code equals primaryCode is the
            // one whose label may be blanked.
            Keyboard.Key used = null;
            if (owner.gameType == 3 || owner.gameType == 7) {
                for (Keyboard.Key key : owner.keyboardView.getKeyboard().getKeys()) {
                    if (key.codes[0] == primaryCode)
                        used = key;
                }
                if (used != null && TextUtils.isEmpty(used.label))
                    return;
                // the wheel takes a letter only after a spin lands on cash
                if (owner.gameType == 7 && !owner.wheelOfLuckBoard.isInputEnabled())
                    used = null;
            }
            // Help and delete codes pass through here too. Blanking happens only after the game
            // has taken the letter, and a wheel that refuses letters leaves the label untouched.
            owner.onMenuAction(primaryCode, true);
            if (used != null) {
                used.label = "";
                owner.keyboardView.invalidateAllKeys();
            }
        }
        /**
         * Presses, text input and swipes are not used, so only onKey reaches the game.
         */
        @Override public void onPress(int primaryCode) { }
        @Override public void onRelease(int primaryCode) { }
        @Override public void onText(CharSequence text) { }
        @Override public void swipeLeft() { }
        @Override public void swipeRight() { }
        @Override public void swipeDown() { }
        @Override public void swipeUp() { }
    }

    /**
     * Swallows touches on the tutorial overlay, so the board gets no input until startGame runs.
     */
    static class TutorialTouchListener implements View.OnTouchListener {
        final WordGameFragment owner;
        TutorialTouchListener(WordGameFragment owner) {
            this.owner = owner;
        }
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returning true consumes every touch on the overlay.
            return true;
        }
    }

    /**
     * Confirming the solve dialog solves the whole board (option 3).
     */
    static class MenuYesCallback implements BaseDialogFragment.YesCallback {
        final WordGameFragment owner;
        MenuYesCallback(WordGameFragment owner) {
            this.owner = owner;
        }
        @Override
        public void onYes() {
            owner.executeMenuOption(3);
        }
    }
}

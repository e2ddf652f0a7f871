/*
 * Runs the app's single-activity shell. It builds the toolbar, navigation drawer and fragment
 * container, and swaps the main menu, language picker and game fragments in that container. It
 * also passes Play Games calls (achievements, leaderboards, events, scores) through for its
 * fragments. For two-player matches, a quick match or a friend invitation leads to a real-time
 * room. The room callbacks keep the `room` field current and decide which side hosts, and an OK
 * waiting-room result calls configureGame. The host then sends a '#'-separated SETUP message so
 * both sides call startGame with the same difficulty and seed. The `configuring` flag is set by
 * setWaitingState with a non-negative id and cleared by -1, and it gates the invite, join and
 * waiting-room steps. leaveRoom is the common exit that resets all of this.
 */
package com.nornelio.wordsbase;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.nornelio.wordsbase.store.StoreActivity;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.DebugLog;
import com.nornelio.wordsbase.dialogs.MultiplayerDialog;
import com.nornelio.wordsbase.grid.Difficulty;
import com.nornelio.wordsbase.grid.LanguageInfo;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.AppIntegrityGuard;
import com.nornelio.wordsbase.ui.CreditStore;
import com.nornelio.wordsbase.ui.AdManager;
import com.nornelio.wordsbase.ui.NotificationHelper;
import com.nornelio.wordsbase.ui.PlayerStatsTracker;
import com.nornelio.wordsbase.ui.ThemeStyler;
import com.nornelio.wordsbase.ui.ToolbarViews;
import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Implements the room, message and invitation listener interfaces so that RoomConfig builders and
 * the invitation registration can hand this activity in as the receiver of every multiplayer
 * callback.
 */
public class ActivityMain extends StoreActivity implements BaseFragment.ActivityCallbacks, RealTimeMessageReceivedListener, RoomStatusUpdateListener, RoomUpdateListener, OnInvitationReceivedListener {
	
	/**
	 * The list position is used directly as an index into drawerItems, so the adapter and
	 * drawerItems must stay in the same order.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            onDrawerItemSelected(position);
        }
    }
	
	/**
	 * Request codes for startActivityForResult. onActivityResult acts only on InviteFriend,
	 * InvitationInbox, WaitingRoom and DeepLink; results for Achievements and Leaderboards match
	 * no case and are ignored.
	 */
	private static final int ResultCode_InviteFriend = 10000;	
	private static final int ResultCode_Achievements = 10001;
	private static final int ResultCode_Leaderboards = 10002;
	private static final int ResultCode_WaitingRoom = 10004;	
	/**
	 * Not private, unlike its siblings, so other classes in this package can start the invitation
	 * inbox with the code that onActivityResult expects.
	 */
	static final int ResultCode_InvitationInbox = 10003;
	private static final int ResultCode_DeepLink = 10005;
	
	/**
	 * Read once in onCreate. Used for Difficulty.adjustDifficulty in configureGame and passed to
	 * the store and the multiplayer dialog.
	 */
	int defaultLanguage = 0;
	
	private FrameLayout layoutFrame = null;
	private FrameLayout fragmentContainer = null;
	private RelativeLayout multiplayerLayout = null;
	private ImageView challengesIcon = null;
	private RelativeLayout mainLayout = null;
	private TextView progressText = null;
	/**
	 * Cached by findGameFragment. setWaitingState(-1) resets it to null so that the next lookup
	 * finds the fragment that startGame just created.
	 */
	WordGameFragment gameFragment = null;
	
	/**
	 * Filled in onConnectedToRoom and read by sendMessage to choose recipients.
	 */
	private ArrayList<Participant> participants = null;
	/**
	 * Decided in onPeersConnected once two players are connected. Only the hosting side generates
	 * the seed and sends SETUP in configureGame.
	 */
	boolean hosting = false;
	/**
	 * True while the multiplayer overlay is up, between setWaitingState(non-negative) and
	 * setWaitingState(-1). Picker, inbox and room results are acted on only while it is true.
	 */
	private boolean configuring = false;
	private boolean alreadyPlaying = false;
	/**
	 * Set by the host to the current time in milliseconds. It seeds the random difficulty and
	 * travels in SETUP so both boards are built from the same value.
	 */
	private long gameSeed = 0;
	private Room room = null;
	/**
	 * 0 means not chosen yet, so a received SETUP fills it in. -1 asks the host to pick one at
	 * random in configureGame.
	 */
	int difficulty = 0;
	
	private String invitationId = null;
	private String myParticipantId = null;
	
	String lastMessage = null;
	/**
	 * Index 0 holds the command word (SETUP, NEXT or another). The remaining entries are its
	 * '#'-separated arguments.
	 */
	String[] messageParts = null;
	
	/**
	 * Searches the container only while the cache is empty. If another fragment type sits there,
	 * the cache stays null and the message handlers skip forwarding.
	 */
	private void findGameFragment() {
		if (gameFragment == null) {
			Fragment fragment = getSupportFragmentManager().findFragmentById(IdRes.fragment);
			if (fragment != null) {
				if (fragment instanceof WordGameFragment) {
					gameFragment = (WordGameFragment) fragment;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		defaultLanguage = GameSettings.getInstance().getDefaultLanguage();
		
		setContentView(LayoutRes.activity);
		
		ToolbarViews.getInstance().bindViews(this);
		
		// Set up the action bar.
		setSupportActionBar(ToolbarViews.getInstance().getToolbar());

		if (ToolbarViews.getInstance().getToolbar() != null) {
			try {
				// Inflating the menu into the toolbar is wrapped so that a failure here does not
				// stop activity creation.
				ToolbarViews.getInstance().getToolbar().inflateMenu(MenuIds.main);
			} catch (Exception e) {}
		}
		
		initAds();
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		 
		layoutFrame = (FrameLayout) findViewById(IdRes.layout);
		fragmentContainer = (FrameLayout) findViewById(IdRes.fragment);
		mainLayout = (RelativeLayout) findViewById(IdRes.main);
		multiplayerLayout = (RelativeLayout) findViewById(IdRes.multiplayer);
		challengesIcon = (ImageView) findViewById(IdRes.challenges);
		progressText = (TextView) findViewById(IdRes.progress_text);
		applyTitleTypeface(progressText);
					
		int screenLayout = getResources().getConfiguration().screenLayout;
		
        // set up the drawer
        drawerLayout = (DrawerLayout) findViewById(IdRes.drawer_layout);
        drawerList = (ListView) findViewById(IdRes.drawer);
        drawerAdapter = new DrawerAdapter(getApplicationContext(), drawerItems);
        drawerList.setAdapter(drawerAdapter);

        // Set the drawer toggle as the DrawerListener
        drawerToggle = new MainDrawerToggle(this, this, drawerLayout, GameSettings.getInstance().getAppNameResource(), GameSettings.getInstance().getAppNameResource());
        
        drawerLayout.setDrawerListener(drawerToggle);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        
        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
        
        // The drawer is rebuilt again from onSignInSucceeded, onSignInFailed and sign-out, so its
        // Play Games entries follow the account state.
        rebuildDrawer(isConnected());

		
		// The main menu is added only on a fresh start. On recreation the fragment manager
		// restores whatever fragment was showing.
		if (savedInstanceState == null) {
			showMainFragment(true);
		}
		
		final int menuVisibility = GameSettings.getInstance().hasAchievementsButton()?View.VISIBLE:View.GONE;
		ToolbarViews.getInstance().getAchievementsButton().setVisibility(menuVisibility);
		ToolbarViews.getInstance().getAchievementsButton().setOnClickListener(new AchievementsClickListener(this));
		
		final int leaderboardsVisibility = GameSettings.getInstance().hasLeaderboardsButton()?View.VISIBLE:View.GONE;
		ToolbarViews.getInstance().getLeaderboardsButton().setVisibility(leaderboardsVisibility);
		ToolbarViews.getInstance().getLeaderboardsButton().setOnClickListener(new LeaderboardsClickListener(this));
		
		final int challengesVisibility = GameSettings.getInstance().hasChallengesButton()?View.VISIBLE:View.GONE;
		ToolbarViews.getInstance().getChallengeButton().setVisibility(challengesVisibility);
		ToolbarViews.getInstance().getChallengeButton().setOnClickListener(new ChallengesClickListener(this));
		
		// Visible only when all three hold: the promo setting is on, the store is enabled, and the
		// shop is not suppressed.
		final int shoppingPromoVisibility = (GameSettings.getInstance().hasShoppingPromoButton() && AppConfig.storeEnabled && !AppConfig.isShopSuppressed())?View.VISIBLE:View.GONE;
		ToolbarViews.getInstance().getShoppingPromoButton().setVisibility(shoppingPromoVisibility);
		ToolbarViews.getInstance().getShoppingPromoButton().setOnClickListener(new ShoppingPromoClickListener(this));
		
		final int shoppingListVisibility = CreditStore.getInstance().canShop()?View.VISIBLE:View.GONE;
		// The shopping list needs the store enabled and detectPublisherApp() to return 0 before
		// the canShop result is applied. Otherwise the button is hidden whatever canShop says.
		ToolbarViews.getInstance().getShoppingListButton().setVisibility(AppConfig.storeEnabled && (AppIntegrityGuard.getInstance().detectPublisherApp() == 0)?shoppingListVisibility:View.GONE);
		ToolbarViews.getInstance().getShoppingListButton().setOnClickListener(new ShoppingListClickListener(this));
		
		if (GameSettings.getInstance().hasNotifications()) {
			// check if we were started from a notification
			handleNotificationLaunch(getIntent());
		}
	}
	
	
	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);

		if (GameSettings.getInstance().hasNotifications()) {
			// check if we were started from a notification
			handleNotificationLaunch(newIntent);
		}
	}
	
	@Override
	public void onBackPressed() {
		try {
			if (configuring == true) {
				leaveCurrentRoom();
			}
			else {
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				else {
					if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
						if (!(getSupportFragmentManager().findFragmentByTag("fragment") instanceof WordGameFragment)) {
							getSupportFragmentManager().popBackStack();
						}
					}
					else {
						super.onBackPressed();
					}
				}
			}
		}
		catch (Exception ex) {}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (drawerToggle != null){
			drawerToggle.syncState();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggle
		if (drawerToggle != null){
			drawerToggle.onConfigurationChanged(newConfig);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MenuIds.main, menu);
				
		MenuItem languageItem = menu.findItem(IdRes.language);

		if (GameSettings.getInstance().hasLanguageMenu() && drawerEnabled) {
			languageItem.setIcon(LanguageInfo.getFlagResource(getLanguage()));
			languageItem.setVisible(true);
		}
		else {
			languageItem.setVisible(false);
		}
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		overridePendingTransition(AnimationIds.slide_in_right, AnimationIds.slide_out_right);
		
		try {
			if (item.getItemId() == android.R.id.home) {
				if (drawerEnabled) {
					if (drawerLayout.isDrawerOpen(drawerList)) {
						drawerLayout.closeDrawer(drawerList);
					} else {
						drawerLayout.openDrawer(drawerList);
					}
				}
				else {
					ToolbarViews.getInstance().refreshMenu(this, getSupportFragmentManager());
				}
			}
			else if (item.getItemId() == IdRes.language) {
				LanguageSelectFragment newFragment = new LanguageSelectFragment();
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.setCustomAnimations(AnimationIds.slide_in_left, AnimationIds.slide_out_left, AnimationIds.slide_in_right, AnimationIds.slide_out_right);
				// Replaces the container under the "fragment" tag and adds the change to the back
				// stack, so back returns to the previous screen. onKeyDown and onBackPressed look
				// fragments up by that tag.
				transaction.replace(IdRes.fragment, newFragment, "fragment");
				transaction.addToBackStack(null);
				transaction.commit();
				
				return true;
			}
			else if (drawerToggle != null) {
				if (drawerToggle.onOptionsItemSelected(item)) {
					return true;
				}
			}
		}
		catch (Exception ex) {}
		
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);

		switch (request) {
			case ResultCode_DeepLink:
				try {
					if (response == Activity.RESULT_OK) {
						Analytics.getInstance().trackEventWithLabel("invitation", "result", "success");
					} else {
						Analytics.getInstance().trackEventWithLabel("invitation", "result", "failure");
					}
				} catch (Exception ex) {
					Analytics.getInstance().trackEventWithLabel("invitation", "result", "failure");
				}
				
	            break;
			case ResultCode_InviteFriend:
				DebugLog.logMultiplayer("onActivityResult - players selected result");
				if (configuring == true) {
					Analytics.getInstance().trackEventWithLabel("challenges", "friends", "invitation_sent");
					
					handleSelectPlayersResult(response, data);
				}
				else {
					Analytics.getInstance().trackEventWithLabel("challenges", "friends", "not_configuring");
					DebugLog.logMultiplayer("onActivityResult - not configuring");
					leaveCurrentRoom();
				}
				break;
			case ResultCode_InvitationInbox:
				DebugLog.logMultiplayer("onActivityResult - invitation result");
				if (configuring == true) {
					Analytics.getInstance().trackEventWithLabel("challenges", "friends", "invitation_received");
					
					handleInvitationResult(response, data);
				}
				else {
					Analytics.getInstance().trackEventWithLabel("challenges", "friends", "not_configuring");
					DebugLog.logMultiplayer("onActivityResult - not configuring");
					leaveCurrentRoom();
				}
				break;
			case ResultCode_WaitingRoom:
				// A null data intent skips the whole waiting-room case, so no action is taken on
				// it at all.
				if (data != null) {
					Bundle extra = data.getExtras();
					Room currentRoom = extra.getParcelable("room");

					if (response == Activity.RESULT_OK) {
						DebugLog.logMultiplayer("onActivityResult - waiting room result, config game");
						// configureGame does work only when hosting. So an OK on the client side
						// (hosting false) starts nothing itself and just waits for the host's
						// SETUP message.
						if (configuring == true || !hosting) {
							Analytics.getInstance().trackEventWithLabel("challenges", "waiting_room", "start_game");
							
							configureGame();
						}
						else {
							Analytics.getInstance().trackEventWithLabel("challenges", "waiting_room", "not_configuring");
							DebugLog.logMultiplayer("onActivityResult - not configuring");
							leaveCurrentRoom();
						}
					}
					else if (response == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
						Analytics.getInstance().trackEventWithLabel("challenges", "waiting_room", "user_left_room");
						DebugLog.logMultiplayer("onActivityResult - waiting room result, user left room");
						leaveRoom(currentRoom);
					}
					else if (response == Activity.RESULT_CANCELED) {
						Analytics.getInstance().trackEventWithLabel("challenges", "waiting_room", "user_canceled");
						DebugLog.logMultiplayer("onActivityResult - waiting room result, user canceled");
						leaveRoom(currentRoom);
					}
				}			
				break;
				
		}
	}
	
	/**
	 * Passes the field, which may already be null. leaveRoom then skips the leave request but
	 * still resets the waiting state.
	 */
	private void leaveCurrentRoom() {
		leaveRoom(room);
	}
	
	private void keepScreenOn() {
		// Set when a room create or join starts. Cleared in leaveRoom.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void allowScreenOff() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	/**
	 * Dispatches on the entry's action. Each external launch is wrapped so that a missing target
	 * activity is ignored. The drawer is closed after every branch.
	 */
	private void onDrawerItemSelected(int position) {
		MenuEntry item = drawerItems.get(position);
		
		if (item.getAction() == MenuEntry.MenuAction.SETTINGS) {
			try {
				Analytics.getInstance().trackEventWithLabel("menu", "drawer", "settings");
				
				Intent intent = new Intent(this, Settings.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				overridePendingTransition(AnimationIds.slide_in_left, AnimationIds.slide_out_left);
			}
			catch (Exception ex) {}
		}
		else if (item.getAction() == MenuEntry.MenuAction.SHARE) {
			try {
				Analytics.getInstance().trackEventWithLabel("menu", "drawer", "share");
				
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, getText(GameSettings.getInstance().getAppNameResource()) + " - " + getText(StringIds.invite_message));
				intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + GameSettings.getInstance().getPackageId());
				startActivity(intent);
				overridePendingTransition(AnimationIds.slide_in_left, AnimationIds.slide_out_left);
			}
			catch (Exception ex) {}
		}
		else if (item.getAction() == MenuEntry.MenuAction.LIKE) {
			try {
				Analytics.getInstance().trackEventWithLabel("menu", "drawer", "like");
				
				String likeUrl = AdManager.getInstance().getFacebookUrl(getApplicationContext());
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(likeUrl)));
				overridePendingTransition(AnimationIds.slide_in_left, AnimationIds.slide_out_left);
			}
			catch (Exception ex) {}
		}
		else if (item.getAction() == MenuEntry.MenuAction.RATE) {
			try {
				Analytics.getInstance().trackEventWithLabel("menu", "drawer", "rate");
				
				// Turns off the rate reminder before opening the store listing, so the prompt is
				// cleared even if the launch fails.
				com.nornelio.wordsbase.storage.Settings.getInstance().setRememberToRate(false);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GameSettings.getInstance().getPackageId())));
			}
			catch (Exception ex) {}
		}
		else if (item.getAction() == MenuEntry.MenuAction.DOWNLOAD) {
			// track the item by its English title
			Configuration englishConfig = new Configuration(getResources().getConfiguration());
			englishConfig.locale = new Locale("en");
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			String englishTitle = new Resources(getAssets(), metrics, englishConfig).getString(item.getIconRes());
			Analytics.getInstance().trackEventWithLabel("menu", "drawer", englishTitle);
			
			try {
				startActivity(item.getIntent());
			}
			catch (Exception ex) {}
		}
		else if (item.getAction() == MenuEntry.MenuAction.BUY) {
			Analytics.getInstance().trackEventWithLabel("menu", "drawer", "buy");
			
			showStore("drawer", GameSettings.getInstance().getStoreItems(), defaultLanguage, languageIndex);
		}
		else if (item.getAction() == MenuEntry.MenuAction.GOOGLE_PLAY_GAMES) {
			// Signed-in players get the specific Play Games screen. When signed out, any such
			// entry starts sign-in instead.
			if (isConnected()) {
				if (item.getIconRes() == StringIds.achievements) {
					Analytics.getInstance().trackEventWithLabel("menu", "drawer", "achievements");
					showAchievements();
				}
				else if (item.getIconRes() == StringIds.leaderboards) {
					Analytics.getInstance().trackEventWithLabel("menu", "drawer", "leaderboards");
					
					// A main leaderboard id of 0 means none is configured, so the full leaderboard
					// list is shown instead.
					if (GameSettings.getInstance().getMainLeaderboard() != 0) {  // show specific leaderboard
						showLeaderboard(GameSettings.getInstance().getMainLeaderboard());
					}
					else { // show all the leaderboards
						showLeaderboards();
					}
				}
				else if (item.getIconRes() == StringIds.challenges) {
					Analytics.getInstance().trackEventWithLabel("menu", "drawer", "challenges");
					showChallengesDialog();
				}
				else if (item.getIconRes() == StringIds.sign_out) {
					Analytics.getInstance().trackEventWithLabel("account", "sign_out", "request");
					// After signing out, onSignInFailed refreshes the menu fragment.
					// rebuildDrawer(false) then forces the signed-out drawer entries.
					signOutPlayer();
					onSignInFailed();
					rebuildDrawer(false);
				}
			}
			else {
				Analytics.getInstance().trackEventWithLabel("account", "sign_in", "request");
				beginSignIn();
			}
		}
		
		drawerLayout.closeDrawer(drawerList);
	}
	
	/**
	 * setWaitingState runs first so that configuring is true by the time onRoomCreated checks it.
	 */
	public void startQuickGame(int selectedDifficulty) {
		Analytics.getInstance().trackEventWithLabel("challenges", "random", "waiting_for_opponent");
		
		DebugLog.logMultiplayer("startQuickGame(" + selectedDifficulty + ")");
		difficulty = selectedDifficulty;
		
		setWaitingState(StringIds.multiplayer_creating_room);
		
		// The arguments (1, 1, 0) ask for exactly one random opponent, with no exclusive role
		// mask.
		Bundle criteria = RoomConfig.createAutoMatchCriteria(1, 1, 0);
		
		RoomConfig.Builder roomConfigBuilder = createRoomConfigBuilder();
		roomConfigBuilder.setAutoMatchCriteria(criteria);
		RoomConfig roomConfig = roomConfigBuilder.build();
		
		if (AppIntegrityGuard.getInstance().checkVersionFeature(this, true)) {
			if (isConnected()) {
				Games.RealTimeMultiplayer.create(getApiClient(), roomConfig);
				// prevent screen from sleeping during handshake
				keepScreenOn();
			}
		}
	}

	/**
	 * The parameter shadows the field, so the field is written through this.difficulty.
	 */
	public void startInvitationGame(int difficulty) {
		DebugLog.logMultiplayer("startInvitationGame(" + difficulty + ")");
		this.difficulty = difficulty;
		
		setWaitingState(StringIds.multiplayer_creating_room);
		
		if (AppIntegrityGuard.getInstance().checkVersionFeature(this, true)) {
			if (isConnected()) {
				try {
					Analytics.getInstance().trackEventWithLabel("challenges", "friends", "selecting_friend");
						
					// Opens the opponent picker limited to exactly one other player. Its result
					// returns under ResultCode_InviteFriend to handleSelectPlayersResult.
					Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(getApiClient(), 1, 1);
					startActivityForResult(intent, ResultCode_InviteFriend);
					// prevent screen from sleeping during handshake
					keepScreenOn();
					
				}
				catch (Exception error) {} 
			}
		}
	}
	
	@Override
	public void onConnectedToRoom(Room room) {
		// Runs before the log lines below, which read this.room and would fail if the field were
		// still null.
		setCurrentRoom(room);
		
		// This participant list is a snapshot taken on connect, and sendMessage sends to these
		// participants.
		participants = room.getParticipants();
		// This resolves the signed-in player's participant id within this room. sendMessage needs it
		// to skip sending to itself.
		myParticipantId = room.getParticipantId(Games.Players.getCurrentPlayerId(getApiClient()));
		
		DebugLog.logMultiplayer("room id: " + this.room.getRoomId());
		DebugLog.logMultiplayer("user id: " + myParticipantId);
		
		setWaitingState(StringIds.multiplayer_configuring_game);
		
		DebugLog.logMultiplayer("onConnectedToRoom");
	}

	@Override
	public void onDisconnectedFromRoom(Room room) {
		DebugLog.logMultiplayer("onDisconnectedFromRoom");
		
		setCurrentRoom(room);
		leaveRoom(room);
		this.room = null;
	}
	
	@Override
	public void onInvitationReceived(Invitation invitation) {
		// Only the latest invitation id is kept. The inbox indicator is a view change, so it is
		// posted to the UI thread.
		invitationId = invitation.getInvitationId();
		
		// show that there is an invitation
		this.runOnUiThread(new InvitationInboxRunnable(this));
	}

	@Override
	public void onInvitationRemoved(String removedInvitationId) {
		Analytics.getInstance().trackEventWithLabel("challenges", "friends", "invitation_removed");
		
		// Clears the stored id only when the removed invitation is the one being held, so removing
		// an older invitation leaves a newer one in place.
		if (invitationId != null && invitationId.equals(removedInvitationId)) {
			invitationId = null;
		}
	}
	
	@Override
	public void onJoinedRoom(int response, Room room) {
		setCurrentRoom(room);
		
		// A response of 0 is the success status. The waiting room is shown only when the join
		// succeeded and this device is still configuring; any other combination shows an error and
		// leaves.
		if ((response == 0) && (configuring == true)) {
			DebugLog.logMultiplayer("onJoinedRoom - show waiting room");
			showWaitingRoom(room);
		}
		else {
			DebugLog.logMultiplayer("onJoinedRoom - failure");
			ToastHelper.show(getApplicationContext(), getStringResource(null, StringIds.error_multiplayer_join), Toast.LENGTH_LONG, getDefaultTypeface());
			leaveRoom(room);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// Key events go first to the BaseFragment tagged "fragment". The default handling runs
			// only when that fragment does not consume the key.
			Fragment frag = getSupportFragmentManager().findFragmentByTag("fragment");
			
			if (frag instanceof BaseFragment) {
				BaseFragment baseFrag = (BaseFragment)frag;
				
				if (baseFrag.handleKeyEvent(keyCode, event)) {
					return true;
				}
				else {
					return super.onKeyDown(keyCode, event);
				}
			}
		}
		catch (Exception ex) {}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLeftRoom(int response, String roomId) {
		// leaveRoom has already set room to null after requesting the leave, so this call skips a
		// second leave request and only resets the local state.
		DebugLog.logMultiplayer("onLeftRoom");
		leaveCurrentRoom();
	}

	@Override
	public void onPeerDeclined(Room room, List<String> peers) {
		setCurrentRoom(room);
		
		// shouldFinishGame always returns true, so any decline before play starts abandons the
		// room.
		if (!alreadyPlaying) {
			if (shouldFinishGame(room)) {
				// decline, cancel game
				DebugLog.logMultiplayer("onPeerDeclined - leaving room, finish game");
				leaveRoom(room);
			}
		}
	}

	@Override
	public void onPeerInvitedToRoom(Room room, List<String> peers) {}
	
	@Override
	public void onPeerJoined(Room room, List<String> aPeers) {
		setCurrentRoom(room);
	}
	
	@Override
	public void onPeerLeft(Room room, List<String> aPeers) {
		setCurrentRoom(room);
		
		if (!alreadyPlaying) {
			if (shouldFinishGame(room)) {
				// leave, cancel game
				DebugLog.logMultiplayer("onPeerLeft - leaving room, finish game");
				leaveRoom(room);
			}
		}
	}
	
	@Override
	public void onPeersConnected(Room room, List<String> peerIds) {
		setCurrentRoom(room);
		
		if (alreadyPlaying) {
			DebugLog.logMultiplayer("onPeersConnected - already playing");
		}
		else {
			if (hasEnoughPlayers(room)) {
				// If the first newly connected peer is the room's creator, this device did not
				// create the room and becomes the client. Otherwise it hosts.
				if (room.getCreatorId().equals(peerIds.get(0))) {
					DebugLog.logMultiplayer("onPeersConnected - CLIENT");
					hosting = false;
				}
				else {
					if (room.getAutoMatchCriteria() == null) {
						DebugLog.logMultiplayer("onPeersConnected - SERVER");
						hosting = true;
					}
					else {
						// In an auto-matched room the creator's side hosts: the other side became
						// client above, as its first connected peer is the creator.
						DebugLog.logMultiplayer("onPeersConnected - SERVER");
						hosting = true;
					}
				}
			}
		}
	}
	
	@Override
	public void onPeersDisconnected(Room room, List<String> peerIds) {
		setCurrentRoom(room);
		
		if (!alreadyPlaying) {
			if (shouldFinishGame(room)) {
				// not enough players, cancel game
				DebugLog.logMultiplayer("onPeersDisconnected - leaving room, finish game");
				
				ToastHelper.show(getApplicationContext(), getStringResource(null, StringIds.multiplayer_abandoned), Toast.LENGTH_LONG, getDefaultTypeface());
				
				// the player who stays is not the one gone: a round in play is won by forfeit
				findGameFragment();
				if (gameFragment != null) {
					gameFragment.finishMultiplayer(false);
				}
				
				leaveRoom(room);
				
				runOnUiThread(new ShowMainMenuRunnable(this));
			}
		}
	}
	
	@Override
	public void onP2PConnected(String participantId) {
	}
	
	@Override
	public void onP2PDisconnected(String participantId) {
	}
	
	@Override
	public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
		
		findGameFragment();
		
		byte[] buffer = realTimeMessage.getMessageData();
		// Decoded with the default charset, the same one sendMessage uses with getBytes(). The text
		// and parts go into fields rather than locals so they stay available after this callback
		// returns.
		lastMessage = new String(buffer);
		
		
		DebugLog.logMultiplayer("onRealTimeMessageReceived: " + lastMessage);

		
		messageParts = lastMessage.split("#");
		
		if (messageParts[0].equals("SETUP")) {
	
				if (difficulty == 0) {
					difficulty = Integer.parseInt(messageParts[1]);
				}
				this.runOnUiThread(new DelayedStartRunnable(this));
		}
		else if (messageParts[0].equals("NEXT") && (gameFragment != null)) {
			this.runOnUiThread(new NetworkMessageRunnable(this));
		}
		else if (gameFragment != null) {
			gameFragment.onNetworkMessage(lastMessage);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		refreshViewVisibility();
		
		if (GameSettings.getInstance().hasNotifications()) {
			NotificationHelper.getInstance().updateNotification(getApplicationContext());
		}
	}
	
	@Override
	public void onRoomAutoMatching(Room room) {
		setCurrentRoom(room);
	}
	
	@Override
	public void onRoomConnected(int response, Room room) {
		setCurrentRoom(room);
		
		if ((response == 0) && (configuring == true)) {
			DebugLog.logMultiplayer("onRoomConnected");
		}
		else {
			DebugLog.logMultiplayer("onRoomConnected - failure");
			ToastHelper.show(getApplicationContext(), getStringResource(null, StringIds.error_multiplayer_join), Toast.LENGTH_LONG, getDefaultTypeface());
			leaveRoom(room);
		}
	}
	
	@Override
	public void onRoomConnecting(Room room) {
		setCurrentRoom(room);
	}
	
	@Override
	public void onRoomCreated(int response, Room room) {
		setCurrentRoom(room);
		
		if ((response == 0) && (configuring == true)) {
			DebugLog.logMultiplayer("onRoomCreated - show waiting room");
			showWaitingRoom(room);
		}
		else {
			DebugLog.logMultiplayer("onRoomCreated - failure");
			ToastHelper.show(getApplicationContext(), getStringResource(null, StringIds.error_multiplayer_create), Toast.LENGTH_LONG, getDefaultTypeface());
			leaveRoom(room);
		}
	}
	
	@Override
	public boolean isConnected() {
		return isSignedIn();
	}
	
	/**
	 * firstInstall is cleared before posting, so later sign-in callbacks never schedule the 2000
	 * ms drawer close again.
	 */
	public void closeDrawerLater() {
		if (firstInstall) {
			firstInstall = false;
			
			try {
				if (drawerLayout != null) {			
					drawerLayout.postDelayed(new CloseDrawerRunnable(this), 2000);
				}
				
			}
			catch (Exception ex) {}
			
		}
	}
	
	@Override
	public void onSignInFailed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(IdRes.fragment);
		
		if (fragment instanceof MainMenuFragment) {
			if (fragment != null) {
				MainMenuFragment menuFragment = (MainMenuFragment) fragment;
				menuFragment.maybeShowFeedbackPrompt();
			}
		}
		
        rebuildDrawer(isConnected());
        
        closeDrawerLater();
	}

	@Override
	public void onSignInSucceeded() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(IdRes.fragment);
		
		if (fragment instanceof MainMenuFragment) {
			if (fragment != null) {
				MainMenuFragment menuFragment = (MainMenuFragment) fragment;
				menuFragment.reportSignInSuccess();
			}
		}

		if (getInvitationId() != null) {
	    	acceptInvite(getInvitationId());
	    }
		
		rebuildDrawer(isConnected());
		
		closeDrawerLater();
		
		try {
			PlayerStatsTracker.getInstance().connect(mHelper.getApiClient());
			// invitations from other players reach onInvitationReceived
			Games.Invitations.registerInvitationListener(getApiClient(), this);
		}
		catch (Exception ex) {}
	}
	
	/**
	 * Pops the entire back stack, inclusive of the first entry, so the menu becomes the root.
	 * commitAllowingStateLoss lets this run after the activity state is saved without throwing.
	 */
	void showMainFragment(boolean useDefaultAnimation) {
		
		currentFragment = new MainMenuFragment();
		
		Bundle fragmentArgs = new Bundle();
		
		// The "multiplayer" argument is true only when the default animation is requested and the
		// launching intent carries FLAG_ACTIVITY_CLEAR_TOP.
		if (useDefaultAnimation && ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == Intent.FLAG_ACTIVITY_CLEAR_TOP)) {
			fragmentArgs.putBoolean("multiplayer", true);
		}
		else {
			fragmentArgs.putBoolean("multiplayer", false);			
		}
		
		currentFragment.setArguments(fragmentArgs);
		
		try {
			FragmentManager fm = getSupportFragmentManager();
			if  (fm.getBackStackEntryCount() > 0) {
				fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			
			FragmentTransaction transaction = fm.beginTransaction();
			
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			transaction.replace(IdRes.fragment, currentFragment, "fragment");
		    transaction.commitAllowingStateLoss();
		}
		catch (Exception ex) {}
	    
	}
	
	/**
	 * Only reapplies theme backgrounds and the drawer scrollbar thumb. No visibility values are
	 * changed here.
	 */
	public void refreshViewVisibility() {
		ThemeStyler.getInstance().applyBackground(layoutFrame);
		ThemeStyler.getInstance().applyBackground(fragmentContainer);
		ThemeStyler.getInstance().applyBackground(drawerList);
		
		ThemeStyler.getInstance().applyPrimaryBackground(multiplayerLayout);
		ThemeStyler.getInstance().applyScrollBarThumb(drawerList);
		ThemeStyler.getInstance().applyBackground(challengesIcon);
	}

	public void beginSignIn() {
		beginUserInitiatedSignIn();
	}

	public void signOutPlayer() {
		signOut();
	}

	/**
	 * The chosen invitation comes back as a Parcelable under "invitation". A cancel, or a result
	 * that arrives when configuring is false, leaves the room.
	 */
	private void handleInvitationResult(int response, Intent data) {
		if (response == Activity.RESULT_OK && (configuring == true)) {
			// get the selected invitation
            Bundle extras = data.getExtras();
            Invitation invitation = extras.getParcelable("invitation");
            
            acceptInvite(invitation.getInvitationId());
		}
		else {
			// user canceled
			DebugLog.logMultiplayer("handleInvitationInboxResult - canceled");
			leaveCurrentRoom();
		}
	}

	/**
	 * Configures the join with the same message and status listeners as createRoomConfigBuilder.
	 * The join result arrives in onJoinedRoom. A failed version check leaves the room.
	 */
	private void acceptInvite(String invitationId) {
		DebugLog.logMultiplayer("acceptInviteToRoom - accepting invitation: " + invitationId);
		
		if (AppIntegrityGuard.getInstance().checkVersionFeature(this, true) == true) {		
			setWaitingState(StringIds.multiplayer_waiting_players);
			RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
	        roomConfigBuilder.setInvitationIdToAccept(invitationId).setMessageReceivedListener(this).setRoomStatusUpdateListener(this);
	        
			if (isConnected()) {
				Games.RealTimeMultiplayer.join(getApiClient(), roomConfigBuilder.build());
				// prevent screen from sleeping during handshake
				keepScreenOn();
			}
			
			DebugLog.logMultiplayer("acceptInviteToRoom - joining room");

		}
		else {
			DebugLog.logMultiplayer("acceptInviteToRoom - accepting invitation canceled");
			leaveCurrentRoom();
		}
	}

	/**
	 * Counts participants currently connected to the room. Example: two participants with only one
	 * connected gives a count of 1, which returns false.
	 */
	private boolean hasEnoughPlayers(Room room) {
		int connectedCount = 0;
		
		List<Participant> playerList = room.getParticipants();
		
		for (Participant item : playerList) {
			if (item.isConnectedToRoom()) {
				connectedCount++;
			}
		}
		
		if (connectedCount >= 2) {
			return true;
		}
		else {
			return false;
		}
	}

	private void handleNotificationLaunch(Intent startIntent) { 
		if (startIntent != null) {
			// The extra is keyed by NotificationHelper.notificationType and defaults to false, so
			// ordinary launches do nothing here.
			boolean fromNotification = startIntent.getBooleanExtra(NotificationHelper.notificationType, false);
			
			if (fromNotification == true) {
				Analytics.getInstance().trackEventWithLabel("notification", "launch", GameSettings.getInstance().getNotificationLabel());
					
			    DebugLog.logNotification("starting game from notification");
				// When shopping is allowed, the toast shows the spend rate and the same number of
				// credits is added. Example: a spend rate of 10 shows 10 and adds 10 credits.
				if (CreditStore.getInstance().canShop()) {
			    	ToastHelper.show(getApplicationContext(), String.format(getText(GameSettings.getInstance().getNotificationMessage()).toString(), CreditStore.getInstance().getSpendRate()), Toast.LENGTH_LONG, null);
					CreditStore.getInstance().addCredits(CreditStore.getInstance().getSpendRate());
				}
			}
		}
	}
	
	private void handleSelectPlayersResult(int response, Intent data) {
		// Creates the room only when all four conditions hold: the picker returned OK, configuring
		// is true, the version check passes, and the player is signed in. Any failure goes to the
		// cancel branch.
		if (response == Activity.RESULT_OK && configuring == true && AppIntegrityGuard.getInstance().checkVersionFeature(this, true) == true && isConnected()) {
			// get the invitee list
	        final ArrayList<String> invitees = data.getStringArrayListExtra("players");
	
	        DebugLog.logMultiplayer("handleSelectPlayersResult - invitee count: " + invitees.size());
	
	        // get auto-match criteria
	        Bundle autoMatchCriteria = null;
	        int minAutoMatchPlayers = data.getIntExtra("min_automatch_players", 0);
	        int maxAutoMatchPlayers = data.getIntExtra("max_automatch_players", 0);
	
	        // Auto-match criteria are added only when the picker asked for auto-matched slots.
	        // With both counts at 0, only the named invitees are asked.
	        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
	            autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
	                    minAutoMatchPlayers, maxAutoMatchPlayers, 0);
	
	            DebugLog.logMultiplayer("handleSelectPlayersResult - automatch criteria: " + autoMatchCriteria);
	        }
	
	        // create the room
	        DebugLog.logMultiplayer("handleSelectPlayersResult - creating room");
	
	        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
	        roomConfigBuilder.addPlayersToInvite(invitees);
	        roomConfigBuilder.setMessageReceivedListener(this);
	        roomConfigBuilder.setRoomStatusUpdateListener(this);
	        
	        if (autoMatchCriteria != null) {
	            roomConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
	        }
	
	        if (isConnected()) {
	        	Games.RealTimeMultiplayer.create(getApiClient(), roomConfigBuilder.build());
	        	// prevent screen from sleeping during handshake
	            keepScreenOn();
	        }
	
	        setWaitingState(StringIds.multiplayer_creating_room);
	        
	        DebugLog.logMultiplayer("handleSelectPlayersResult - room created, waiting for it to be ready");
		}
		else {
			// user canceled
			DebugLog.logMultiplayer("handleSelectPlayersResult - canceled");
			leaveCurrentRoom();
		}
	}
	
	/**
	 * Results of the achievements screen return under ResultCode_Achievements, which
	 * onActivityResult does not handle.
	 */
	public void showAchievements() {
		try {
			if (AppIntegrityGuard.getInstance().checkVersionFeature(this, true) == true) {
				if (isConnected()) {
					startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), ResultCode_Achievements);
				}
			}
		}
		catch (Exception ex) {}
	}
	
	public void showLeaderboards() {
		try {
			if (AppIntegrityGuard.getInstance().checkVersionFeature(this, true) == true) {
				if (isConnected()) {
					startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), ResultCode_Leaderboards);
				}
			}
		}
		catch (Exception ex) {}
	}

	/**
	 * Three gates apply in order: the version check, internet availability, then sign-in. A player
	 * who is not signed in is sent to sign-in instead of seeing the dialog.
	 */
	public void showChallengesDialog() {
		if (AppIntegrityGuard.getInstance().checkVersionFeature(this, true) == true) {
			if (checkInternetAvailable(this, locale) == true) {
				if (isSignedIn()) {
					Analytics.getInstance().trackEventWithLabel("challenges", "dialog", "select");
					
					MultiplayerDialog menuDialog = MultiplayerDialog.newInstance(getDefaultTypeface(), getTitleTypeface(), languageIndex, GameSettings.getInstance().getDefaultLanguage());
						
					// The yes button leads to the quick-game listener and the later button to the
					// invite-friend listener.
					menuDialog.setYesCallback(new QuickGameDialogListener(this));
					menuDialog.setLaterCallback(new InviteFriendDialogListener(this));
					
					try {
						FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
						// Removes any existing "dialog" fragment in the same transaction, so only
						// one multiplayer dialog is ever attached.
						Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
						if (prev != null) {
							ft.remove(prev);
						}
						ft.setCustomAnimations(AnimationIds.slide_in_left, AnimationIds.slide_out_left, AnimationIds.slide_in_right, AnimationIds.slide_out_right);
						
						menuDialog.show(ft, "dialog");
					}
					catch (Exception ex) {}
				}
				else {
					Analytics.getInstance().trackEventWithLabel("challenges", "dialog", "not_signed_in");
					beginSignIn();
				}
			}
			else {
				Analytics.getInstance().trackEventWithLabel("challenges", "dialog", "not_connected");
			}
		}
		else {
			Analytics.getInstance().trackEventWithLabel("challenges", "dialog", "old_version");

		}
	}

	public void showLeaderboard(int leaderboardId) {
		try {
			if (AppIntegrityGuard.getInstance().checkVersionFeature(this, true) == true) {
				if (isConnected()) {
					// The int is a string resource; its text is the leaderboard id passed to the
					// Games API.
					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), getText(leaderboardId).toString()), ResultCode_Leaderboards);
				}
			}
		}
		catch (Exception ex) {}
	}


	@Override
	public void incrementEvent(int eventId, int incrementValue) {
		try {
			if (isConnected()) {
				Games.Events.increment(getApiClient(), getText(eventId).toString(), incrementValue);
			}
		}
		catch (Exception ex) {}
	}
	
	/**
	 * A negative id ends waiting: it clears configuring and the cached game fragment and shows the
	 * main layout. Zero shows the overlay with the text hidden. A positive id shows the overlay
	 * with that string.
	 */
	void setWaitingState(int resourceId) {
		if (resourceId >= 0) {
			configuring = true;
			
			multiplayerLayout.setVisibility(View.VISIBLE);
			mainLayout.setVisibility(View.GONE);
			
			if (resourceId == 0) {
				progressText.setVisibility(View.GONE);
			}
			else {
				progressText.setText(getStringResource(null, resourceId));
			}
		}
		else {
			configuring = false;
			gameFragment = null;
			
			multiplayerLayout.setVisibility(View.GONE);
			mainLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void incrementAchievement(int achievementResource, int increment) {
		try {
			if (isConnected()) {
				Games.Achievements.increment(getApiClient(), getText(achievementResource).toString(), increment);
			}
		}
		catch (Exception ex) {}
	}
	
	@Override
	public void submitScore(int leaderboardResource, long score) {
		try {
			if (isConnected()) {
				Games.Leaderboards.submitScore(getApiClient(), getText(leaderboardResource).toString(), score);
			}
		}
		catch (Exception ex) {}
	}

	@Override
	public void loadPlayerScore(int leaderboardResource, long turnTime) {
		try	{
			if (isConnected()) {
				Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getApiClient(), getText(leaderboardResource).toString(), 2, 0).setResultCallback(new LeaderboardScoreCallback(this, turnTime, leaderboardResource));
			}
		}
		catch (Exception ex) {}
	}
	
	@Override
	public void sendMessage(String message) {
		if ((room != null) && (room.getRoomId() != null)) {
			if (isConnected()) {
				if (participants != null) {
					for (Participant participant : participants) {
						if (!participant.getParticipantId().equals(myParticipantId)) {
							if (participant.getStatus() == Participant.STATUS_JOINED) {
				            	Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message.getBytes(), room.getRoomId(), participant.getParticipantId());
							}
						}
					}
					
					return;
				}
			}
		}

		DebugLog.logMultiplayer("updateMultiplayer - invalid room");
	}

	@Override
	public void unlockAchievement(int achievementResource) {
		try	{
			if (isConnected()) {
				Games.Achievements.unlock(getApiClient(), getText(achievementResource).toString());
			}
		}
		catch (Exception ex) {}
	}
	
	@Override
	public void leaveGameRoom() {
		leaveCurrentRoom();
	}
	
	/**
	 * The leave request is made only for a non-null room while signed in. The invitation, the
	 * multiplayer flag, the screen-on flag and the waiting overlay are reset in every case.
	 */
	private void leaveRoom(Room currentRoom) {
		if (currentRoom != null) {
			if (isConnected()) {
				Games.RealTimeMultiplayer.leave(getApiClient(), this, currentRoom.getRoomId());
				room = null;
			}
		}
		
		getGameHelper().clearInvitation();
		
		AppConfig.setMultiplayerActive(false);
		
		allowScreenOff();
		
		setWaitingState(-1);
	}
	
	/**
	 * The Bundle keys "language", "difficulty", "seed" and "turn" are what the game fragment
	 * receives. The game goes on the back stack, and setWaitingState(-1) hides the overlay and
	 * drops the old cached fragment.
	 */
	void startGame(int selectedLanguage, int selectedDifficulty, long seed, boolean seedFirstMove) {
		DebugLog.logMultiplayer("startGame - language=" + selectedLanguage + ", difficulty=" + selectedDifficulty + ", seed=" + seed);
		
		Bundle b = new Bundle();
		b.putInt("language", selectedLanguage);
		b.putInt("difficulty", selectedDifficulty);
		b.putLong("seed", seed);
		b.putBoolean("turn", seedFirstMove);			
	
		//initialize multiplayer game here and launch
		Fragment frag = new WordGameFragment();
		frag.setArguments(b);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		transaction.replace(IdRes.fragment, frag, "fragment");
		transaction.addToBackStack(null);
		
		transaction.commit();	
		
		setWaitingState(-1);
	}
	
	/**
	 * Only the host acts. It sends SETUP before starting its own game so the peer gets the same
	 * values. configureGame passes difficulty as startGame's first argument and the adjusted value
	 * as the second.
	 */
	private void configureGame() {
		
		DebugLog.logMultiplayer("configGame (" + hosting + ")");

		if (hosting) {
			gameSeed = System.currentTimeMillis();
			
			if (difficulty == -1) {
				Random randGenerator = new Random(gameSeed);
				// nextInt(43) + 1 yields 1 to 43. Because the Random is seeded with gameSeed, the
				// same seed always gives the same pick.
				difficulty = randGenerator.nextInt(43) + 1;
			}
			
			sendMessage("SETUP#" + difficulty + "#" + Difficulty.adjustDifficulty(defaultLanguage, difficulty) + "#" + gameSeed);
			
			startGame(difficulty, Difficulty.adjustDifficulty(defaultLanguage, difficulty), gameSeed, hosting);
		}
	}
	
	/**
	 * Used by startQuickGame. acceptInvite and handleSelectPlayersResult build the same listener
	 * setup inline.
	 */
	private RoomConfig.Builder createRoomConfigBuilder() {
        return RoomConfig.builder(this).setMessageReceivedListener(this).setRoomStatusUpdateListener(this);
    }

	/**
	 * Null rooms are ignored. A different room id is only logged, and the new room still replaces
	 * the stored one.
	 */
	private void setCurrentRoom(Room aRoom) {
		if (aRoom != null) {
			if ((room != null) && (!room.getRoomId().equals(aRoom.getRoomId()))) {
				DebugLog.logMultiplayer("current room (" + aRoom.getRoomId() + ") is different from previous room (" + room.getRoomId() + ")");
			}
			
			room = aRoom;
		}
	}
	
	private void showWaitingRoom(Room room) {
		if ((configuring == true) && (AppIntegrityGuard.getInstance().checkVersionFeature(this, true) == true) && isConnected()) {
			if (isConnected()) {
				try {
					Analytics.getInstance().trackEventWithLabel("challenges", "waiting_room", "waiting");
					
					// Passing Integer.MAX_VALUE as the minimum to start means the waiting room
					// returns OK only once every participant has connected, with no option to
					// start early.
					startActivityForResult(Games.RealTimeMultiplayer.getWaitingRoomIntent(getApiClient(), room, Integer.MAX_VALUE), ResultCode_WaitingRoom);
				}
				catch (Exception ex) {}
			}
			
			setWaitingState(StringIds.multiplayer_waiting_players);
		}
		else {
			DebugLog.logMultiplayer("showWaitingRoom - not configuring");
			leaveRoom(room);
		}
    }
	
	private boolean shouldFinishGame(Room room) {
		// any peer change before the game starts ends it
		return true;
	}
	

}

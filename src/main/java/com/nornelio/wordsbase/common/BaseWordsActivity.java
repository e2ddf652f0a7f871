/*
 * Base activity for the word game. It owns the navigation drawer, the shared typefaces, the text
 * helpers, and the lifecycle wiring of ads, billing and remote settings. onCreate sets the
 * GameSettings context, analytics, remote config and store flag before calling super, then
 * initialises the ad, integrity, credit-store and title singletons and records a first install.
 * onResume checks the signature, resumes ads, reloads credit flags, queries the billing inventory
 * and registers BillingReceiver, which onPause unregisters. rebuildDrawer rebuilds the drawer from
 * scratch according to store support, restricted mode and the enabled game features.
 */
package com.nornelio.wordsbase.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.DrawerAdapter;
import com.nornelio.wordsbase.IdRes;
import com.nornelio.wordsbase.MenuEntry;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.grid.LanguageInfo;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.ui.ActionBarTitles;
import com.nornelio.wordsbase.ui.AdManager;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.AppIntegrityGuard;
import com.nornelio.wordsbase.ui.Billing;
import com.nornelio.wordsbase.ui.CreditStore;
import com.nornelio.wordsbase.ui.DebugSetupCheck;
import com.nornelio.wordsbase.ui.Network;
import com.nornelio.wordsbase.ui.PromoChecker;
import com.nornelio.wordsbase.ui.RemoteConfig;
import com.nornelio.wordsbase.ui.SystemUiHelper;
import com.nornelio.wordsbase.view.SnackbarHelper;

import java.util.ArrayList;
import java.util.Locale;

public abstract class BaseWordsActivity extends BaseGameActivity {
	protected BaseFragment currentFragment=null;
	/**
	 * Backing list for drawerAdapter. rebuildDrawer clears and refills it in place, so the adapter
	 * always holds the same list object.
	 */
	protected ArrayList<MenuEntry> drawerItems=new ArrayList<>();
	protected DrawerAdapter drawerAdapter;
	protected ListView drawerList;
	public DrawerLayout drawerLayout;
	protected androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
	protected boolean drawerEnabled=true;
	/**
	 * Static, so the RGBA_8888 attributes are built once from the first window and reused by later
	 * activity instances.
	 */
	protected static WindowManager.LayoutParams windowParams;
	/**
	 * Static and shared by every instance. The apply methods leave a view's typeface unchanged
	 * while these are null.
	 */
	private static Typeface titleTypeface=null;
	private static Typeface defaultTypeface=null;
	private Resources resources=null;
	protected Locale locale=null;
	/**
	 * Holds the value last computed by getLanguage, which recomputes it on every call.
	 */
	public int languageIndex=0;
	/**
	 * True only in the activity instance whose onCreate stored the installation timestamp.
	 */
	protected boolean firstInstall=false;

	/**
	 * Entries are added in this order: the title group, store entries (buy or shop, rate, share)
	 * when the store is supported, like, optional settings, a Google Play Games group with each
	 * enabled feature plus sign-out when connected, then house ads under a More group. The adapter
	 * is notified at the end, so drawerAdapter must already be set.
	 */
	protected void rebuildDrawer(boolean connected) {
		//Rebuild the drawer menu list
		drawerItems.clear();

		drawerItems.add(new MenuEntry(MenuEntry.MenuAction.GROUP, 0, GameSettings.getInstance().getDrawerTitle(), 0));

		if (AppConfig.storeSupport) {
			// The buy entry needs detectPublisherApp to return 0, plus either unrestricted mode or
			// the game forcing it. canShop switches its label and icon from buy to shopping.
			if ((AppIntegrityGuard.getInstance().detectPublisherApp() == 0)
					&& ((!AppConfig.isRestrictedMode()) || GameSettings.getInstance().isBuyAlwaysShown())) {
				drawerItems.add(new MenuEntry(MenuEntry.MenuAction.BUY, 0,
						CreditStore.getInstance().canShop() ? StringIds.shopping_title : GameSettings
								.getInstance().getBuyTextRes(), (CreditStore.getInstance().canShop()) ? DrawableIds.drawer_shopping
						: DrawableIds.drawer_buy));
			}

			if (DeviceInfo.isStoreAvailable(this)) {
				drawerItems.add(new MenuEntry(MenuEntry.MenuAction.RATE, 0,
						StringIds.invite_rate, DrawableIds.drawer_promo));
			}

			drawerItems.add(new MenuEntry(MenuEntry.MenuAction.SHARE, 0,
					StringIds.invite_share, DrawableIds.drawer_share));
		}

		drawerItems.add(new MenuEntry(MenuEntry.MenuAction.LIKE, 0,
				StringIds.invite_like, DrawableIds.drawer_like));

		//Settings
		if (GameSettings.getInstance().hasSettings()) {
			drawerItems.add(new MenuEntry(MenuEntry.MenuAction.SETTINGS, 0,
					StringIds.settings, DrawableIds.drawer_settings));
		}

		if (AppConfig.storeSupport) {
			//GPS
			drawerItems.add(new MenuEntry(MenuEntry.MenuAction.GROUP, 0, StringIds.google_play_games, 0));
			if (GameSettings.getInstance().hasAchievements()) {
				drawerItems.add(new MenuEntry(MenuEntry.MenuAction.GOOGLE_PLAY_GAMES, 0, StringIds.achievements, DrawableIds.drawer_achievements));
			}
			if (GameSettings.getInstance().hasLeaderboards()) {
				drawerItems.add(new MenuEntry(MenuEntry.MenuAction.GOOGLE_PLAY_GAMES, 0, StringIds.leaderboards, DrawableIds.drawer_leaderboards));
			}
			if (GameSettings.getInstance().hasChallenges()) {
				drawerItems.add(new MenuEntry(MenuEntry.MenuAction.GOOGLE_PLAY_GAMES, 0, StringIds.challenges, DrawableIds.drawer_challenges));
			}

			// Sign-out appears only while connected; refreshConnectionState calls this method with
			// the current state.
			if (connected) {
				drawerItems.add(new MenuEntry(MenuEntry.MenuAction.GOOGLE_PLAY_GAMES, 0, StringIds.sign_out, DrawableIds.drawer_controller));
			}
		}

		//House ads
		if (AppConfig.storeSupport && AppConfig.houseAdsEnabled && (!AppConfig.isRestrictedMode())
				) {
			//More group
			drawerItems.add(new MenuEntry(MenuEntry.MenuAction.GROUP, 0,
					StringIds.drawer_more, 0));

			// AdManager appends its entries directly into the same list.
			AdManager.getInstance().addHouseAds(drawerItems);
		}

		//Mark data set as changed
		drawerAdapter.notifyDataSetChanged();
	}

	/**
	 * Locking the drawer and hiding the indicator together keep the swipe gesture and the toolbar
	 * icon in agreement. syncState redraws the toggle, and invalidateOptionsMenu rebuilds the menu
	 * after drawerEnabled changes.
	 */
	protected void setDrawerEnabled(boolean enabled) {
		//Set the drawer as enabled or disabled
		if (enabled) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			drawerToggle.setDrawerIndicatorEnabled(true);
			drawerToggle.syncState();
		} else {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			drawerToggle.setDrawerIndicatorEnabled(false);
			drawerToggle.syncState();
		}

		this.drawerEnabled=enabled;

		//Refresh the menu buttons
		invalidateOptionsMenu();
	}

	public Typeface getTitleTypeface() {
		return titleTypeface;
	}

	public Typeface getDefaultTypeface() {
		return defaultTypeface;
	}

	protected void initAds() {
		// Built once per process and applied to each activity window, so it draws to a 32-bit
		// RGBA_8888 surface.
		if ( windowParams == null ) {
			windowParams = new WindowManager.LayoutParams();
			windowParams.copyFrom(getWindow().getAttributes());
			windowParams.format = PixelFormat.RGBA_8888;
		}
		getWindow().setAttributes(windowParams);

		// A width of 0 means the screen size has not been measured yet.
		if (SystemUiHelper.getInstance().getScreenWidth() == 0) {
			SystemUiHelper.getInstance().updateScreenSize(getWindowManager().getDefaultDisplay());
		}
		Typeface defaultFace = defaultTypeface;
		Typeface titleFace = titleTypeface;

		// Binds the ad views from this layout; findViewById returns null for any id the layout
		// lacks.
		AdManager.getInstance().bindViews(getSupportFragmentManager(), (RelativeLayout) findViewById(IdRes.ad_container), (Button) findViewById(IdRes.ad_house), (ImageView) findViewById(IdRes.ad_backup), findViewById(IdRes.ad_shadow));
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			this.getWindow().setFormat(PixelFormat.RGBA_8888);
		} catch (Exception ignored) {
		}
	}

	@Override
	public void onBackPressed() {
		AdManager.getInstance().onBackPressed(this);

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Everything up to shouldStart runs before super.onCreate, so the base game activity
		// already sees the GameSettings context and the store flag.
		GameSettings.getInstance().setContext(this.getApplicationContext());

		Analytics.getInstance().dispatch();

		RemoteConfig.getInstance().init();

		AppConfig.storeSupport = AppConfig.isEnabled("STORE_SUPPORT");
		shouldStart = AppConfig.storeSupport;
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR, WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);

		PromoChecker.getInstance().reset();
		AdManager.getInstance().initAds(this);
		AppIntegrityGuard.getInstance().refreshVersionState(this);
		DebugSetupCheck.getInstance().runChecks(getApplicationContext());

		CreditStore.getInstance().init(getApplicationContext());
		ActionBarTitles.getInstance().init();

		//Setup first install
		if (TextUtils.isEmpty(Settings.getInstance().getInstallation())) {
			//First install
			Settings.getInstance().setInstallation("" + System.currentTimeMillis());
			DebugLog.logShop("first install");
			// The installation value is the install time in milliseconds, and an empty value marks
			// a first install. For example, a fresh device gets the current time stored and
			// firstInstall set to true.
			firstInstall=true;
		} else {
			DebugLog.logShop("existing install");
		}

		if (AppConfig.storeSupport) {
			// Store support can only be narrowed here: it stays on only if it was enabled and the
			// store is available on this device. shouldStart keeps the earlier value.
			AppConfig.storeSupport = DeviceInfo.isStoreAvailable(this);
		}
	}

	@Override
	public void onDestroy() {
		AdManager.getInstance().destroyAds(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		AdManager.getInstance().pauseAds(this);

		try {
			// Unregistering throws if the receiver is not registered; that case is ignored.
			unregisterReceiver(billingReceiver);
		} catch (Exception ignored) {
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// A positive result from verifySignature, or any exception, kills the process;
			// otherwise resume continues.
			if (AppIntegrityGuard.getInstance().verifySignature()>0) {
				android.os.Process.killProcess(android.os.Process.myPid());
				finish();
			}
		}
		catch (Exception e) {
			android.os.Process.killProcess(android.os.Process.myPid());
			finish();
		}

		PromoChecker.getInstance().reset();

		AdManager.getInstance().resumeAds(this);

		SystemUiHelper.getInstance().applySystemUi(getWindow());

		CreditStore.getInstance().loadFlags();

		//Refresh the inventory
		Billing.getInstance().queryInventory(getApplicationContext(), false);

		IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
		// Registered here and unregistered in onPause, so purchase-update broadcasts refresh the
		// inventory only while the activity is resumed.
		registerReceiver(billingReceiver, intentFilter);
	}

	@Override
	public void onStart() {
		super.onStart();
		AdManager.getInstance().onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		AdManager.getInstance().onStop(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplied on every focus change, so the flags are restored whenever the window gains or
		// loses focus.
		SystemUiHelper.getInstance().applySystemUi(getWindow());
	}

	/**
	 * The value is upper-cased with the current configuration locale before HTML parsing. Any
	 * exception, such as one from a null value, leaves the view unchanged.
	 */
	public void setHtmlText(TextView textView, String value, boolean upper) {
		if (textView != null) {
			try {
				Resources r = getResources();
				if (upper && (r != null) && (r.getConfiguration() != null)) {
					textView.setText(Html.fromHtml(value.toUpperCase(r.getConfiguration().locale)));
				} else {
					textView.setText(Html.fromHtml(value));
				}
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * One receiver instance per activity, so onPause unregisters the same object that onResume
	 * registered.
	 */
	final BroadcastReceiver billingReceiver = new BillingReceiver(this);

	public void applyDefaultTypeface(TextView textView) {
		Typeface defaultFace = defaultTypeface;
		if (defaultFace != null) {
			textView.setTypeface(defaultFace);
		}
	}

	/**
	 * A negative stored index means no language was chosen. The device locale's id is then used if
	 * GameSettings lists it among the game's languages; otherwise the index falls back to 2. For
	 * example, a stored -1 with a device language the game lacks yields 2. The result is not saved
	 * back to Settings.
	 */
	public int getLanguage() {

		languageIndex = Settings.getInstance().getLastLocale();

		//Check if not specified
		if (languageIndex < 0) {
			//Attempt to select device
			languageIndex = LanguageInfo.getIdFromLocale(Locale.getDefault());

			//Confirm it's valid for the game type
			ArrayList<LanguageInfo> languages = new ArrayList<>();
			GameSettings.getInstance().fillGames(languages);

			boolean found = false;
			for (LanguageInfo info : languages) {
				if (languageIndex == info.getId()) {
					found = true;
					break;
				}
			}

			//Fall back to the default language
			if (!found) {
				languageIndex = 2;
			}
		}
		return languageIndex;
	}

	public void setTextWithCase(TextView textView, String sValue, boolean upper) {
		if (textView != null) {
			try {
				Resources r = getResources();
				if (upper && (r != null) && (r.getConfiguration() != null)) {
					textView.setText(sValue.toUpperCase(r.getConfiguration().locale));
				} else {
					textView.setText(sValue);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * An id of 0 or missing resources writes an empty string instead of keeping the old text.
	 */
	public void setTextFromResource(TextView textView, int id, boolean upper) {
		if (textView != null) {
			try {
				Resources r = getResources();
				if ((r != null) && (id != 0)) {
					setTextWithCase(textView, r.getText(id).toString(), upper);
				} else {
					setTextWithCase(textView, "", upper);
				}
			} catch (Exception e) {
			}
		}
	}

	public String getStringResource(Locale locale, int id) {
		try {
			Resources r = getResources();
			if ((r != null) && (id != 0)) {
				return r.getString(id);
			}
		} catch (Exception ignored) {

		}
		return "";
	}

	public String getPluralString(Locale locale, int id, int count) {
		try {
			Resources r = getResources();
			if ((r != null) && (id != 0)) {
				// count both picks the plural form and fills the format argument; for example, 3
				// selects the form for 3 and puts 3 into the first placeholder.
				return r.getQuantityString(id, count, count);
			}
		} catch (Exception ignored) {
		}
		return "";
	}

	public Resources getLocalizedResources(Locale locale) {
		return getResources();
	}

	public void applyTitleTypeface(TextView textView) {
		Typeface titleFace = titleTypeface;
		if (titleFace != null) {
			textView.setTypeface(titleFace);
		}
	}

	/**
	 * When offline, shows a long snackbar anchored on the ad container and returns false; returns
	 * true when connected.
	 */
	public boolean checkInternetAvailable(Context context, Locale locale) {
		if (!Network.isConnected(context)) {
			//Display an error
			SnackbarHelper.show(context, findViewById(IdRes.ad_container),
					getStringResource(locale, StringIds.error_internet_required), Snackbar.LENGTH_LONG);
			return false;
		}
		return true;

	}
}

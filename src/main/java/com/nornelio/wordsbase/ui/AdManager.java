/*
 * Manages the app's ad surfaces from one shared instance: a regular and a direct-sale banner, a
 * regular and a direct-sale interstitial, two pairs of native express views for top and bottom
 * list positions, a rewarded video, and "house ads" that promote sibling games. initAds builds the
 * ad objects and attaches listeners. loadAds then posts delayed loader runnables to a main-looper
 * handler, and those listener and loader classes work on the package-private fields and loaded
 * flags declared here. bindViews must supply the banner container, overlay, close image and
 * house-ad button before setPlacement can decide, per screen, whether a banner, a native ad or a
 * house ad is visible. updateHouseAdIds feeds the house-ad rotation, and the remaining lookup
 * methods map game ids to images, texts and store intents.
 */
package com.nornelio.wordsbase.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.MenuEntry;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.GameIds;
import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.games.AnagramSettings;
import com.nornelio.wordsbase.games.BlockBlastSettings;
import com.nornelio.wordsbase.games.BoxToppleSettings;
import com.nornelio.wordsbase.games.ColorPipesGame;
import com.nornelio.wordsbase.games.ColorRingsSettings;
import com.nornelio.wordsbase.games.CrosswordsSettings;
import com.nornelio.wordsbase.games.DictionaryGameConfig;
import com.nornelio.wordsbase.games.EightQueensGameConfig;
import com.nornelio.wordsbase.games.FifteenPuzzleGameConfig;
import com.nornelio.wordsbase.games.FlagsQuizGameConfig;
import com.nornelio.wordsbase.games.HangmanGameConfig;
import com.nornelio.wordsbase.games.IconsQuizGameConfig;
import com.nornelio.wordsbase.games.JigsawAnimalsGameConfig;
import com.nornelio.wordsbase.games.JigsawCitiesGameConfig;
import com.nornelio.wordsbase.games.JigsawFlowersGame;
import com.nornelio.wordsbase.games.JigsawLandscapesGame;
import com.nornelio.wordsbase.games.KakuroGame;
import com.nornelio.wordsbase.games.MathGame;
import com.nornelio.wordsbase.games.MemoryGame;
import com.nornelio.wordsbase.games.Minesweeper3DGame;
import com.nornelio.wordsbase.games.PegSolitaireGame;
import com.nornelio.wordsbase.games.PiggyJumpGame;
import com.nornelio.wordsbase.games.RpsGameConfig;
import com.nornelio.wordsbase.games.SudokuGameConfig;
import com.nornelio.wordsbase.games.TanksGameConfig;
import com.nornelio.wordsbase.games.TicTacToeGameConfig;
import com.nornelio.wordsbase.games.TrafficGameConfig;
import com.nornelio.wordsbase.games.WheelOfLuckGameConfig;
import com.nornelio.wordsbase.games.WordSearch1Settings;
import com.nornelio.wordsbase.games.WordSearch2Settings;
import com.nornelio.wordsbase.games.WordSearch3Settings;
import com.nornelio.wordsbase.games.WordSearchSnakeSettings;
import com.nornelio.wordsbase.games.WordsSettings;
import com.nornelio.wordsbase.games.WorldExplorerSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.DebugLog;
import com.nornelio.wordsbase.storage.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class AdManager {
    /**
     * Created eagerly when the class loads and never reassigned in this class, so getInstance
     * returns the same object from any thread without locking.
     */
    private static volatile AdManager instance = new AdManager();

    /**
     * Private so the static field stays the only instance.
     */
    private AdManager() {}

    public static AdManager getInstance() {
        return instance;
    }

    // ADS

    AdView banner = null;
    /**
     * Built by initAds only when a direct-sale banner unit id is configured, and null otherwise.
     */
    AdView directBanner = null;
    InterstitialAd interstitial = null;
    /**
     * showInterstitial picks this one over the regular interstitial whenever isDirectSaleOn holds;
     * it is created only when a direct-sale interstitial unit id is configured.
     */
    InterstitialAd directInterstitial = null;
    /**
     * Each native slot has a main view and an Alt view with the same unit id and size.
     * showNativeAd alternates between the two on successive calls for that slot.
     */
    NativeExpressAdView nativeTop = null;
    NativeExpressAdView nativeTopAlt = null;
    NativeExpressAdView nativeBottom = null;
    NativeExpressAdView nativeBottomAlt = null;
    /**
     * Obtained from MobileAds in initAds only when a rewarded unit id is configured.
     */
    RewardedVideoAd rewardedVideo = null;

    /**
     * Main-thread handler created in initAds, and loadAds posts its delayed loaders to it. If
     * loadAds runs before initAds, the handler is still null, so each post throws into its own
     * catch and nothing is loaded.
     */
    private Handler handler = null;

    /**
     * These four views come from bindViews. setPlacement keeps the active banner AdView as the
     * container's second child and swaps it when the direct-sale choice changes.
     */
    RelativeLayout bannerContainer = null;
    View bannerOverlay = null;
    ImageView closeImage = null;
    Button houseAdButton = null;
    String placement = "";
    /**
     * Game ids parsed by updateHouseAdIds, in input order and possibly with duplicates. This is
     * the master list that nextHouseAdId draws from.
     */
    private ArrayList<Integer> allHouseAdIds = new ArrayList<Integer>();
    /**
     * Working rotation that nextHouseAdId rebuilds whenever it is empty: allHouseAdIds minus the
     * running game and minus ids with no house-ad animation, then shuffled.
     */
    ArrayList<Integer> availableHouseAdIds = new ArrayList<Integer>();
    /**
     * Counts showInterstitial calls for the frequency check. A call that wanted to show but found
     * no loaded ad takes its increment back.
     */
    private int interstitialCount = 0;
    /**
     * Starts at -1 because nextHouseAdId increments before reading, so the first call lands on
     * index 0.
     */
    private int houseAdIndex = -1;
    /**
     * Each flag flips on every showNativeAd call for its slot. True selects the main view and
     * false selects the Alt view.
     */
    private boolean useFirstNativeTop = true;
    private boolean useFirstNativeBottom = true;

    /**
     * Load state per ad object. initAds clears them all, and loadAds skips any slot already marked
     * loaded. setPlacement reads the four native flags to decide whether native ads replace the
     * banner.
     */
    boolean bannerLoaded = false;
    /**
     * While either bannerHidden or adsHidden is true, restoreBannerVisibility shows nothing.
     */
    boolean bannerHidden = false;
    boolean interstitialLoaded = false;
    boolean nativeTopLoaded = false;
    boolean nativeTopAltLoaded = false;
    boolean nativeBottomLoaded = false;
    boolean nativeBottomAltLoaded = false;
    boolean rewardedLoaded = false;
    boolean directBannerLoaded = false;
    boolean adsHidden = false;
    boolean directInterstitialLoaded = false;

    /**
     * Per-placement switches that setPlacement derives from its arguments, the ad-free state,
     * night mode and the native load state.
     */
    private boolean houseAdsEnabled = false;
    boolean showBanner = false;
    private boolean showNativeAds = false;
    private boolean showHouseImage = false;
    /**
     * True only while setMuted has muted the music stream, so an unmute request takes effect only
     * if this class did the muting.
     */
    private boolean muted = false;

    /**
     * Direct-sale gate read by isDirectSaleOn and isDirectBannerOn. setDirectSaleFlags overwrites
     * all three fields; until then direct sale is on, player stats are consulted, and the spend
     * threshold is 0.
     */
    private boolean directSaleEnabled = true;
    private boolean playerStatsEnabled = true;
    private double spendProbability = 0;

    /**
     * Returns the builder, leaving callers to build the request from it. The listed test devices
     * are registered only when AppConfig.useTestDevices is set.
     */
    final AdRequest.Builder createAdRequest() {
        // Create an AdRequest.Builder.
        AdRequest.Builder builder = new AdRequest.Builder();

        if (AppConfig.useTestDevices) {
            // Add one or more test devices.
            builder.addTestDevice("CB3915B10A05733DBB507E191082F2E8");
            builder.addTestDevice("89882FA2F66AB96FA7F9B9070863D701");
            builder.addTestDevice("4E9634044E731067253C60397D02ACF2");
            builder.addTestDevice("DED8553FB44C11A14BC3A8200403170D");
            builder.addTestDevice("EFB1C8BA8F2F0660375606E458FA8D6B");
            builder.addTestDevice("106D1B1E17AE5EF6E71F17F186713C38");
        }

        // Setting the npa extra to 1 asks AdMob for non-personalized ads. When consent is
        // personalized, an empty extras bundle is attached instead.
        Bundle extras = new Bundle();
        if (!Consent.getInstance().isPersonalized()) {
            extras.putString("npa", "1");
        }

        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        return builder;
    }

    /**
     * Hands out the next id from the shuffled rotation and refills the rotation when it is empty.
     * Example: allHouseAdIds [2, 6, 17] while game 6 runs gives a rotation of 2 and 17 in shuffled
     * order, say [17, 2]. Successive calls move houseAdIndex to 0, then 1, then wrap to 0,
     * returning 17, 2, 17. Any id with no case in getHouseAdBackground maps to 0 and is left out.
     */
    private int nextHouseAdId() {

        if (availableHouseAdIds.size() == 0) {
            for (int i=0; i<allHouseAdIds.size(); i++) {
                if (GameSettings.getInstance().getGameId() != allHouseAdIds.get(i) &&
                    getHouseAdBackground(allHouseAdIds.get(i)) != 0) {
                    availableHouseAdIds.add(allHouseAdIds.get(i));
                }
            }

            Collections.shuffle(availableHouseAdIds);

            for (Integer id : allHouseAdIds) {
                id.intValue();
            }
        }

        // If the list is still empty after a refill, every configured id was either the running
        // game or had no animation. Returning -1 tells setPlacement to leave the button as it is.
        if (availableHouseAdIds.size() == 0) {
            DebugLog.logAds("[HOUSE] ads unavailable");
            return -1;
        }

        // houseAdIndex is not reset on refill. If updateHouseAdIds has shrunk the list, the wrap
        // check below brings an out-of-range index back to 0, for example 5 becomes 6 and then 0
        // for a list of three.
        houseAdIndex++;

        if (houseAdIndex >= availableHouseAdIds.size()) {
            houseAdIndex = 0;
        }

        DebugLog.logAds("[HOUSE] current: " + GameIds.nameFromId(availableHouseAdIds.get(houseAdIndex)) +
                " [" + availableHouseAdIds.get(houseAdIndex) + "]");

        return availableHouseAdIds.get(houseAdIndex);
    }

    /**
     * Called by loadAds when offline. The container and overlay come back only if the app is not
     * ad-free and the placement allowed the house image. The close image comes back whenever
     * neither hidden flag is set, even in ad-free mode.
     */
    final void restoreBannerVisibility() {
        if (!bannerHidden && !adsHidden) {
            if (!AppConfig.isAdFree() && showHouseImage) {
                if (bannerContainer != null) bannerContainer.setVisibility(View.VISIBLE);
                if (bannerOverlay != null) bannerOverlay.setVisibility(View.VISIBLE);
            }
            if (closeImage != null) closeImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before loadAds, because it creates the handler and every ad object. Clearing the
     * loaded flags first makes the next loadAds request every slot again. Each ad is created in
     * its own try, so a failure in one, including an Error such as a missing SDK class, leaves the
     * others created.
     */
    public void initAds(Activity activity) {

        bannerLoaded = false;
        interstitialLoaded = false;
        nativeTopLoaded = false;
        nativeTopAltLoaded = false;
        nativeBottomLoaded = false;
        nativeBottomAltLoaded = false;
        rewardedLoaded = false;
        directBannerLoaded = false;
        directInterstitialLoaded = false;

        try {
            handler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            // just in case
        }

        try {
            // MobileAds.initialize is skipped when no app id is configured, but the ad objects
            // below are still created.
            if (!TextUtils.isEmpty(GameSettings.getInstance().getAdMobAppId())) {
                MobileAds.initialize(activity, GameSettings.getInstance().getAdMobAppId());
            }
        } catch (Exception e) {
            // just in case
        }

        // Create an ad.
        try {
            // Unlike the optional ads, the regular banner and the regular interstitial are created
            // without first checking that a unit id is configured.
            banner = new AdView(activity);
            banner.setAdSize(AdSize.SMART_BANNER);
            banner.setAdUnitId(GameSettings.getInstance().getBannerAdUnitId());
            banner.setAdListener(new BannerAdListener(this));
        } catch (Exception | Error e) {
            // just in case
        }

        // Create an ad.
        try {
            if (!TextUtils.isEmpty(GameSettings.getInstance().getDirectSaleBannerAdUnitId())) {
                directBanner = new AdView(activity);
                directBanner.setAdSize(AdSize.SMART_BANNER);
                directBanner.setAdUnitId(GameSettings.getInstance().getDirectSaleBannerAdUnitId());
                directBanner.setAdListener(new DirectSaleBannerAdListener(this));
            }
        } catch (Exception | Error e) {
            // just in case
        }

        try {
            // Create an ad.
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId(GameSettings.getInstance().getInterstitialAdUnitId());
            interstitial.setAdListener(new InterstitialAdListener(this));
        } catch (Exception | Error e) {
            // just in case
        }

        try {
            // Create an ad.
            if (!TextUtils.isEmpty(GameSettings.getInstance().getDirectSaleInterstitialAdUnitId())) {
                directInterstitial = new InterstitialAd(activity);
                directInterstitial.setAdUnitId(GameSettings.getInstance().getDirectSaleInterstitialAdUnitId());
                directInterstitial.setAdListener(new DirectSaleInterstitialAdListener(this));
            }
        } catch (Exception | Error e) {
            // just in case
        }

        try {
            // The top pair needs a top unit id and at least one native position. The bottom pair
            // below needs at least two positions. This matches showNativeAd, which sends odd
            // positions to the top pair and even positions to the bottom pair.
            if (!TextUtils.isEmpty(GameSettings.getInstance().getNativeTopAdUnitId()) && GameSettings.getInstance().getNativeAdPositions().length >= 1) {
                // FULL_WIDTH makes the ad span the parent's width, and only the height comes from
                // settings. Both views of the pair share this one AdSize.
                AdSize size = new AdSize(AdSize.FULL_WIDTH, GameSettings.getInstance().getNativeTopAdHeight());
                nativeTop = new NativeExpressAdView(activity);
                nativeTop.setAdUnitId(GameSettings.getInstance().getNativeTopAdUnitId());
                nativeTop.setAdSize(size);
                nativeTop.setAdListener(new NativeTopAdListener(this));
                nativeTopAlt = new NativeExpressAdView(activity);
                nativeTopAlt.setAdUnitId(GameSettings.getInstance().getNativeTopAdUnitId());
                nativeTopAlt.setAdSize(size);
                nativeTopAlt.setAdListener(new NativeTopAltAdListener(this));
            }
        } catch (Exception | Error e) {
            // just in case
        }

        try {
            if (!TextUtils.isEmpty(GameSettings.getInstance().getNativeBottomAdUnitId()) && GameSettings.getInstance().getNativeAdPositions().length >= 2) {
                AdSize size = new AdSize(AdSize.FULL_WIDTH, GameSettings.getInstance().getNativeBottomAdHeight());
                nativeBottom = new NativeExpressAdView(activity);
                nativeBottom.setAdUnitId(GameSettings.getInstance().getNativeBottomAdUnitId());
                nativeBottom.setAdSize(size);
                nativeBottom.setAdListener(new NativeBottomAdListener(this));
                nativeBottomAlt = new NativeExpressAdView(activity);
                nativeBottomAlt.setAdUnitId(GameSettings.getInstance().getNativeBottomAdUnitId());
                nativeBottomAlt.setAdSize(size);
                nativeBottomAlt.setAdListener(new NativeBottomAltAdListener(this));
            }
        } catch (Exception | Error e) {
            // just in case
        }

        try {
            if (!TextUtils.isEmpty(GameSettings.getInstance().getRewardedAdUnitId())) {
                // The rewarded ad is fetched from MobileAds for this activity rather than
                // constructed, and its listener is attached here once.
                rewardedVideo = MobileAds.getRewardedVideoAdInstance(activity);
                rewardedVideo.setRewardedVideoAdListener(new RewardedVideoListener(this));
            }
        } catch (Exception | Error e) {
            // just in case
        }
    }

    /**
     * Releases every SDK object that initAds created, each in its own try so one failure does not
     * stop the rest. The fields keep pointing at the destroyed objects and the loaded flags stay
     * as they are; the next initAds replaces both.
     */
    public void destroyAds(Activity activity) {
        try {
            if (banner != null) banner.destroy();
        } catch (Exception e) {
            // just in case
        }
        try {
            if (directBanner != null) directBanner.destroy();
        } catch (Exception e) {
            // just in case
        }
        try {
            if (nativeTop != null) nativeTop.destroy();
        } catch (Exception e) {
            // just in case
        }
        try {
            if (nativeTopAlt != null) nativeTopAlt.destroy();
        } catch (Exception e) {
            // just in case
        }
        try {
            if (nativeBottom != null) nativeBottom.destroy();
        } catch (Exception e) {
            // just in case
        }
        try {
            if (nativeBottomAlt != null) nativeBottomAlt.destroy();
        } catch (Exception e) {
            // just in case
        }
        try {
            if (rewardedVideo != null) rewardedVideo.destroy(activity);
        } catch (Exception e) {
            // just in case
        }
    }

    /**
     * Pauses every ad and hides the banner views as INVISIBLE rather than GONE, because resumeAds
     * brings back only views it finds INVISIBLE. It ends by undoing any mute this class applied.
     */
    public void pauseAds(Activity activity) {
        try {
            if (banner != null) {
                banner.pause();

                if (bannerContainer != null) bannerContainer.setVisibility(View.INVISIBLE);
                if (bannerOverlay != null) bannerOverlay.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // just in case
        }
        try {
            if (directBanner != null) {
                directBanner.pause();

                if (bannerContainer != null) bannerContainer.setVisibility(View.INVISIBLE);
                if (bannerOverlay != null) bannerOverlay.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // just in case
        }
        try {
            if (nativeTop != null) nativeTop.pause();
        } catch (Exception e) {
            // just in case
        }
        try {
            if (nativeTopAlt != null) nativeTopAlt.pause();
        } catch (Exception e) {
            // just in case
        }
        try {
            if (nativeBottom != null) nativeBottom.pause();
        } catch (Exception e) {
            // just in case
        }
        try {
            if (nativeBottomAlt != null) nativeBottomAlt.pause();
        } catch (Exception e) {
            // just in case
        }
        try {
            if (rewardedVideo != null) rewardedVideo.pause(activity);
        } catch (Exception e) {
            // just in case
        }

        // setMuted(false) changes the audio stream only if an earlier setMuted(true) muted it.
        setMuted(false);
    }

    /**
     * Reverses pauseAds. A banner view hidden as INVISIBLE is shown again only if the banner
     * AdView has a non-null tag, which this class treats as the mark of a filled ad. An unfilled
     * banner stays hidden, and a view set to GONE by setPlacement is left alone.
     */
    public void resumeAds(Activity activity) {
        try {
            if (banner != null) {
                if (bannerContainer != null && bannerContainer.getVisibility() == View.INVISIBLE &&
                        banner != null && banner.getTag() != null) {
                    bannerContainer.setVisibility(View.VISIBLE);
                }
                if (bannerOverlay != null && bannerOverlay.getVisibility() == View.INVISIBLE &&
                        banner != null && banner.getTag() != null) {
                    bannerOverlay.setVisibility(View.VISIBLE);
                }
                banner.resume();
            }
        } catch (Exception e) {
            // just in case
        }
        try {
            if (directBanner != null) {
                // The same restore applies to the direct-sale banner. Because both banners share
                // one container, whichever of them has a tag can make the container visible again.
                if (bannerContainer != null && bannerContainer.getVisibility() == View.INVISIBLE &&
                        directBanner != null && directBanner.getTag() != null) {
                    bannerContainer.setVisibility(View.VISIBLE);
                }
                if (bannerOverlay != null && bannerOverlay.getVisibility() == View.INVISIBLE &&
                        directBanner != null && directBanner.getTag() != null) {
                    bannerOverlay.setVisibility(View.VISIBLE);
                }
                directBanner.resume();
            }
        } catch (Exception e) {
            // just in case
        }
        try {
            if (nativeTop != null) nativeTop.resume();
        } catch (Exception e) {
            // just in case
        }
        try {
            if (nativeTopAlt != null) nativeTopAlt.resume();
        } catch (Exception e) {
            // just in case
        }
        try {
            if (nativeBottom != null) nativeBottom.resume();
        } catch (Exception e) {
            // just in case
        }
        try {
            if (nativeBottomAlt != null) nativeBottomAlt.resume();
        } catch (Exception e) {
            // just in case
        }
        try {
            if (rewardedVideo != null) rewardedVideo.resume(activity);
        } catch (Exception e) {
            // just in case
        }
    }

    /**
     * True only when the rewarded video exists and reports loaded. Any SDK exception counts as not
     * loaded.
     */
    public boolean isRewardedLoaded() {
        try {
            if (rewardedVideo != null && rewardedVideo.isLoaded()) return true;
        } catch (Exception e) {
            // just in case
        }

        return false;
    }

    /**
     * Does nothing unless a rewarded video is loaded, so a caller that needs to know whether
     * anything was shown should ask isRewardedLoaded first.
     */
    public void showRewardedAd() {
        try {
            if (rewardedVideo != null && rewardedVideo.isLoaded()) {
                rewardedVideo.show();
            }
        } catch (Exception e) {
            // just in case
        }
    }

    /**
     * Schedules a load for each requested slot that exists and is not yet marked loaded, staggered
     * on the handler. Banners are posted after 50 ms, native main views after 500 ms, Alt views
     * after 750 ms, interstitials after 1000 ms and the rewarded video after 1500 ms. The loaders
     * run later on the main thread, so this method returns before anything is requested.
     */
    public void loadAds(boolean loadBanner,
                        boolean loadInterstitial,
                        boolean loadNative,
                        boolean loadRewarded) {

        // The outer catches log which kind of failure escaped. NoClassDefFoundError is caught
        // before Error because it is a subclass and Java would otherwise reject the later clause
        // as unreachable.
        try {
            // Ad-free mode returns before the network check, so the banner area is not restored
            // here either.
            if (AppConfig.isAdFree()) return;

            // When offline, nothing is scheduled, but the banner area is restored so a close image
            // or house image already on screen stays visible.
            if (!Network.isConnected(GameSettings.getInstance().getContext())) {
                DebugLog.logAds("no internet connection");
                restoreBannerVisibility();
                return;
            }

            // Each slot has its own try, so a null handler or a failed post for one slot does not
            // stop the others from being scheduled.
            try {
                // Load an ad.
                if (loadBanner) {
                    if (!bannerLoaded && banner != null) {
                        handler.postDelayed(new BannerAdLoader(this), 50);
                    }
                }
            } catch (Exception e) {
                // something went wrong
            }

            try {
                // Both banners load whenever loadBanner is set; setPlacement later decides which
                // one the container shows.
                if (loadBanner) {
                    if (!directBannerLoaded && directBanner != null) {
                        handler.postDelayed(new DirectSaleBannerAdLoader(this), 50);
                    }
                }
            } catch (Exception e) {
                // something went wrong
            }

            try {
                if (loadInterstitial) {
                    if (!interstitialLoaded && interstitial != null) {
                        // The interstitial flags are checked here, so a loaded interstitial is not
                        // requested again until its listener clears interstitialLoaded.
                        handler.postDelayed(new InterstitialAdLoader(this), 1000);
                    }
                }
            } catch (Exception e) {
                // something went wrong
            }

            try {
                if (loadInterstitial) {
                    if (!directInterstitialLoaded && directInterstitial != null) {
                        handler.postDelayed(new DirectSaleInterstitialAdLoader(this), 1000);
                    }
                }
            } catch (Exception e) {
                // something went wrong
            }

            try {
                if (loadNative) {
                    if (!nativeTopLoaded && nativeTop != null) {
                        // Main and Alt native views get different delays so the two requests for
                        // one slot are not sent at the same moment.
                        handler.postDelayed(new NativeTopAdLoader(this), 500);
                    }
                }
            } catch (Exception e) {
                // something went wrong
            }

            try {
                if (loadNative) {
                    if (!nativeTopAltLoaded && nativeTopAlt != null) {
                        handler.postDelayed(new NativeTopAltAdLoader(this), 750);
                    }
                }
            } catch (Exception e) {
                // something went wrong
            }

            try {
                if (loadNative) {
                    if (!nativeBottomLoaded && nativeBottom != null) {
                        handler.postDelayed(new NativeBottomAdLoader(this), 500);
                    }
                }
            } catch (Exception e) {
                // something went wrong
            }

            try {
                if (loadNative) {
                    if (!nativeBottomAltLoaded && nativeBottomAlt != null) {
                        handler.postDelayed(new NativeBottomAltAdLoader(this), 750);
                    }
                }
            } catch (Exception e) {
                // something went wrong
            }

            try {
                if (loadRewarded) {
                    if (!rewardedLoaded && rewardedVideo != null) {
                        handler.postDelayed(new RewardedVideoAdLoader(this), 1500);
                    }
                }
            } catch (Exception e) {
                // something went wrong
            }
        } catch (Exception e) {
            // something went wrong
            DebugLog.logAds("Exception");
        } catch (NoClassDefFoundError e) {
            // something went wrong
            DebugLog.logAds("NoClassDefFoundError");
        } catch (Error e) {
            // something went wrong
            DebugLog.logAds("Error");
        }
    }

    // BANNER

    public View getBannerOverlay() {
        // Null until bindViews has run.
        return bannerOverlay;
    }

    /**
     * Counts how many native ad positions fall at or before a list index, raising the threshold by
     * one for each ad already counted. Example with positions [3, 6]: for index 4, 3 <= 4 counts
     * one, then 6 <= 5 fails, giving 1. For index 5, 3 <= 5 and then 6 <= 6 both count, giving 2.
     * The loop stops at the first position that fails, so the positions must be in ascending order
     * for later entries to be counted.
     */
    public int countAdsBefore(int activeGameId) {
        int count = 0;

        int [] highlights = GameSettings.getInstance().getNativeAdPositions();
        for (int add = 0; add < highlights.length; add++) {
            if (highlights[add] <= activeGameId + count) {
                count++;
            }
            else {
                break;
            }
        }

        return count;
    }

    /**
     * Direct sale is on only when it is enabled, a direct-sale interstitial unit id exists, and
     * either player stats are disabled or the tracked spend probability is strictly greater than
     * the threshold. Example: threshold 0.3 with tracked 0.5 gives true; tracked 0.3 gives false.
     */
    public boolean isDirectSaleOn() {
        return directSaleEnabled &&
                (!playerStatsEnabled ||
                        PlayerStatsTracker.getInstance().getSpendProbability() > spendProbability) &&
                !TextUtils.isEmpty(GameSettings.getInstance().getDirectSaleInterstitialAdUnitId());
    }

    /**
     * Maps a game id to its house-ad animation resource, or 0 for ids with no case here.
     * nextHouseAdId treats 0 as "cannot be shown", so ids that getMarketIntent knows but this
     * switch does not, such as 31 or 35, never enter the rotation.
     */
    private int getHouseAdBackground(int gameId) {
        switch (gameId) {
            case 16:
                return IconsQuizGameConfig.animationRes;
            case 17:
                return SudokuGameConfig.animationRes;
            case 2:
                return WordSearch1Settings.animationId;
            case 6:
                return WordSearch2Settings.animationId;
            case 18:
                return WordsSettings.animationId;
            case 15:
                return MathGame.animationRes;
            case 3:
                return HangmanGameConfig.animationRes;
            case 26:
                return FlagsQuizGameConfig.animationRes;
            case 5:
                return DictionaryGameConfig.animationRes;
            case 25:
                return EightQueensGameConfig.animationRes;
            case 23:
                return AnagramSettings.animationId;
            case 22:
                return WorldExplorerSettings.animationId;
            case 1:
                return CrosswordsSettings.animationId;
            case 4:
                return TicTacToeGameConfig.animationRes;
            case 30:
                return PegSolitaireGame.animationRes;
            case 21:
                return PiggyJumpGame.animationRes;
            case 20:
                return Minesweeper3DGame.animationRes;
            case 10:
                return WordSearch3Settings.animationId;
            case 19:
                return BoxToppleSettings.animationId;
            case 27:
                return ColorPipesGame.animationRes;
            case 14:
                return JigsawLandscapesGame.animationRes;
            case 11:
                return JigsawAnimalsGameConfig.animationRes;
            case 13:
                return JigsawFlowersGame.animationRes;
            case 12:
                return JigsawCitiesGameConfig.animationRes;
            case 9:
                return FifteenPuzzleGameConfig.animationRes;
            case 7:
                return WheelOfLuckGameConfig.animationRes;
            case 8:
                return MemoryGame.animationRes;
            case 36:
                return TrafficGameConfig.animationRes;
            case 29:
                return RpsGameConfig.animationRes;
            case 34:
                return KakuroGame.animationRes;
            case 39:
                return TanksGameConfig.animationRes;
            case 38:
                return WordSearchSnakeSettings.animationId;
            case 40:
                return ColorRingsSettings.animationId;
            case 41:
                return BlockBlastSettings.animationId;
        }
        return 0;
    }

    /**
     * Same rule as isDirectSaleOn but keyed on the direct-sale banner unit id. setPlacement uses
     * it to choose which banner view sits in the container.
     */
    public boolean isDirectBannerOn() {
        return directSaleEnabled &&
                (!playerStatsEnabled ||
                        PlayerStatsTracker.getInstance().getSpendProbability() > spendProbability) &&
                !TextUtils.isEmpty(GameSettings.getInstance().getDirectSaleBannerAdUnitId());
    }

    /**
     * Returns true when activeGameId is exactly one of the configured native ad positions. Unlike
     * countAdsBefore, the order of the positions does not matter.
     */
    public boolean containsHouseAd(int activeGameId) {
        int [] adIds = GameSettings.getInstance().getNativeAdPositions();
        for (int i = 0; i < adIds.length; i++) {
            if (adIds[i] == activeGameId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Muting always goes through, but unmuting happens only when muted is set. This way pauseAds
     * never unmutes a stream that this class did not mute. It needs GameSettings to hold a
     * context; failures are swallowed.
     */
    void setMuted(boolean mute) {
        try {
            if (mute || muted) {
                AudioManager am = (AudioManager) GameSettings.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
                am.setStreamMute(AudioManager.STREAM_MUSIC, mute);
                muted = mute;
                DebugLog.logAds("mute: " + mute);
            }
        } catch (Exception e) {
            // just in case
        }
    }

    /**
     * Stores the views that setPlacement, showNativeAd and the pause and resume methods act on,
     * and attaches click listeners to the close image and the house-ad button. It must run before
     * setPlacement, and calling it again replaces the previous views.
     */
    public void bindViews(androidx.fragment.app.FragmentManager fragmentManager,
                          RelativeLayout banner,
                          Button houseAd,
                          ImageView close,
                          View overlay) {
        try {
            bannerContainer = banner;
            bannerOverlay = overlay;
            houseAdButton = houseAd;
            closeImage = close;

            if (closeImage != null) {
                closeImage.setOnClickListener(new EmptyClickListener(this));
            }

            if (houseAdButton != null) {
                houseAdButton.setOnClickListener(new HouseAdCloseClickListener(this, fragmentManager));
            }
        } catch (Exception e) {
            // just in case
        }
    }

    /**
     * Configures ads for one screen. It starts loading, derives the show flags, places the right
     * banner view in the container, sets banner and overlay visibility, and finally picks and
     * shows the next house ad. Later steps can override earlier ones, for example showing a loaded
     * native ad switches the banner off, so the steps should stay in this order.
     */
    public void setPlacement(String activePlacement,
            boolean isHouseAdsEnabled, boolean isBannerEnabled, boolean isNativeEnabled) {

        placement = activePlacement;

        // Loading starts before the flags below are updated, so loadAds runs with the loaded flags
        // as they stand and skips slots that are already filled.
        loadAds(true, true, true, true);

        houseAdsEnabled = isHouseAdsEnabled;
        showBanner = isBannerEnabled;
        // Night mode always suppresses native ads, whatever the caller asked for.
        showNativeAds = isNativeEnabled && !Settings.getInstance().isNightMode();

        showHouseImage = isBannerEnabled;

        if (AppConfig.isAdFree()) {
            houseAdsEnabled = false;
            showBanner = false;
            showNativeAds = false;
            showHouseImage = false;
        }

        // When native ads will show and at least one native view is already loaded, the banner,
        // the house image and house ads are all switched off. If no native view is loaded yet, the
        // banner remains as a fallback.
        if (showNativeAds && GameSettings.getInstance().getNativeAdPositions().length > 0 &&
                (nativeTopLoaded || nativeTopAltLoaded || nativeBottomLoaded || nativeBottomAltLoaded)) {

            houseAdsEnabled = false;
            showBanner = false;
            showHouseImage = false;
        }

        // A global switch can veto house ads even when the placement and the ad-free state allow
        // them.
        if (!AppConfig.houseAdsAllowed) houseAdsEnabled = false;

        try {
            if (bannerContainer != null) {
                // Child 0 of the container is left alone, and child 1 holds the banner AdView. If
                // the view at index 1 is not the one isDirectBannerOn now picks, it is removed and
                // the next check adds the chosen one. Example: direct sale turns on while the
                // regular banner is at index 1, so it is removed and the direct banner is added.
                if (bannerContainer.getChildCount() > 1 &&
                        bannerContainer.getChildAt(1) != (isDirectBannerOn() ? directBanner : banner)) {

                    bannerContainer.removeViewAt(1);
                }

                if (bannerContainer.getChildCount() == 1) {
                    DebugLog.logAds("replacing banner: " + (isDirectBannerOn() ? "direct_sale" : "regular"));
                    bannerContainer.addView((isDirectBannerOn() ? directBanner : banner));
                }
            }
        } catch (Exception e) {
            // just in case
        }

        try {
            // A banner area is made VISIBLE when its AdView has a fill tag or the close image is
            // already visible. Otherwise it is INVISIBLE, which keeps its layout space while
            // empty.
            if (showBanner) {
                if (bannerContainer != null && banner != null) {
                    if (banner.getTag() != null || (closeImage != null && closeImage.getVisibility() == View.VISIBLE)) {
                        bannerContainer.setVisibility(View.VISIBLE);
                    } else {
                        bannerContainer.setVisibility(View.INVISIBLE);
                    }
                }

                if (bannerOverlay != null && banner != null) {
                    if (banner.getTag() != null || (closeImage != null && closeImage.getVisibility() == View.VISIBLE)) {
                        bannerOverlay.setVisibility(View.VISIBLE);
                    } else {
                        bannerOverlay.setVisibility(View.INVISIBLE);
                    }
                }

                // The direct banner checks run after the regular ones, so when the direct banner
                // is in use their result decides the final visibility.
                if (bannerContainer != null && directBanner != null && isDirectBannerOn()) {
                    if (directBanner.getTag() != null || (closeImage != null && closeImage.getVisibility() == View.VISIBLE)) {
                        bannerContainer.setVisibility(View.VISIBLE);
                    } else {
                        bannerContainer.setVisibility(View.INVISIBLE);
                    }
                }

                if (bannerOverlay != null && directBanner != null && isDirectBannerOn()) {
                    if (directBanner.getTag() != null || (closeImage != null && closeImage.getVisibility() == View.VISIBLE)) {
                        bannerOverlay.setVisibility(View.VISIBLE);
                    } else {
                        bannerOverlay.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (bannerContainer != null) bannerContainer.setVisibility(View.GONE);
                if (bannerOverlay != null) bannerOverlay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // just in case
        }

        try {
            // showHouseImage is equal to showBanner at this point, so the else branch repeats the
            // GONE state already applied when the banner is off.
            if (!AppConfig.isAdFree() && showHouseImage) {
                // The close image gets the themed ad background only when the house image is
                // allowed.
                if (closeImage != null) ThemeStyler.getInstance().applyAdBackground(closeImage);
            } else {
                if (bannerContainer != null) bannerContainer.setVisibility(View.GONE);
                if (bannerOverlay != null) bannerOverlay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // just in case
        }

        try {
            if (houseAdButton != null) {
                // Only a positive id from nextHouseAdId changes the button. A -1 leaves it showing
                // whatever it showed before.
                if (!AppConfig.isAdFree() && houseAdsEnabled) {
                    // show a new house ad
                    int adId = nextHouseAdId();
                    if (adId > 0) {
                        // The button is hidden while its background is swapped and shown again
                        // afterwards. Its tag records the promoted game id on the button.
                        houseAdButton.setVisibility(View.GONE);
                        houseAdButton.setBackgroundResource(getHouseAdBackground(adId));
                        houseAdButton.setVisibility(View.VISIBLE);
                        houseAdButton.setTag(adId);

                        // An animation background does not play until start is called, so start is
                        // called when the resource turned out to be an AnimationDrawable.
                        if (houseAdButton.getBackground() instanceof AnimationDrawable) {
                            ((AnimationDrawable) houseAdButton.getBackground()).start();
                        }
                    }
                } else {
                    houseAdButton.setVisibility(View.GONE);
                    houseAdButton.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } catch (Exception e) {
            // just in case
            if (houseAdButton != null) {
                // On any failure the button is hidden and cleared, the same state as when house
                // ads are off.
                houseAdButton.setVisibility(View.GONE);
                houseAdButton.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    // NATIVE

    public int getAdPosition(int activeGameId) {
        // Returns the 1-based index of activeGameId among the native positions, or 0 if absent.
        // Example: positions [3, 7] with id 7 gives 2, which showNativeAd sends to the bottom
        // pair.
        int [] highlights = GameSettings.getInstance().getNativeAdPositions();
        for (int i = 0; i < highlights.length; i++) {
            if (highlights[i] == activeGameId) {
                return i + 1;
            }
        }

        return 0;
    }

    public RelativeLayout getBannerLayout() {
        return bannerContainer;
    }

    // INTERSTITIAL

    public boolean showInterstitial(Activity activity, boolean forceShow) {
        // The counter rises even in ad-free mode and when the ad is missing, so every call counts
        // toward the frequency. Only the "due but not loaded" case gives its increment back.
        interstitialCount++;
        if (AppConfig.isAdFree()) return false;

        try {
            InterstitialAd ad = null;
            // The same direct-sale rule used for banners chooses between the two interstitials. If
            // the chosen one is null, nothing is shown, even when the other one is loaded.
            if (isDirectSaleOn()) {
                ad = directInterstitial;
            } else {
                ad = interstitial;
            }
            if (ad != null && !AppConfig.disableInterstitials) {
                // Shows on every Nth call, where N is the configured frequency. Example with N =
                // 3: calls 1 and 2 skip; call 3 gives 3 % 3 == 0 and shows if loaded. If not
                // loaded, the count drops back to 2, so call 4 is due again. forceShow skips the
                // modulo, and a frequency of 0 makes the modulo throw unless forceShow is set,
                // which the catch turns into false.
                if (forceShow || interstitialCount % GameSettings.getInstance().getInterstitialFrequency() == 0) {
                    if (ad.isLoaded()) {
                        ad.show();
                        return true;
                    } else {
                        interstitialCount--;
                    }
                }
            }
        } catch (Exception e) {
            // just in case
        }

        return false;
    }

    // NATIVE

    public void showNativeAd(LinearLayout container, FrameLayout nativeContainer, int activeGameId) {
        // Hides the outer container and returns early in ad-free mode, when a view is missing, or
        // when the placement disabled native ads.
        try {
            if (AppConfig.isAdFree() || nativeContainer == null || container == null || !showNativeAds) {
                if (container != null) container.setVisibility(View.GONE);
                return;
            }

            NativeExpressAdView adView = null;
            // Positions 1, 3, 5 and 7 use the top pair and 2, 4, 6 and 8 use the bottom pair. Any
            // other position, including 0 for "not a native position", leaves adView null and
            // hides the containers below.
            switch (getInstance().getAdPosition(activeGameId)) {
                case 1:
                case 3:
                case 5:
                case 7:
                    adView = useFirstNativeTop ? nativeTop : nativeTopAlt;
                    // The toggle flips even when the chosen view turns out null or unfilled, so
                    // the next call for this slot tries the other view of the pair.
                    useFirstNativeTop = !useFirstNativeTop;
                    break;

                case 2:
                case 4:
                case 6:
                case 8:
                    adView = useFirstNativeBottom ? nativeBottom : nativeBottomAlt;
                    useFirstNativeBottom = !useFirstNativeBottom;
                    break;
            }

            // A non-null tag marks a filled ad view; an unfilled one hides both containers.
            if (adView != null && adView.getTag() != null) {
                // filled
                container.setVisibility(View.VISIBLE);
                nativeContainer.setVisibility(View.VISIBLE);
                nativeContainer.removeAllViews();

                // An Android view can have only one parent, so the ad view is detached before
                // being added here. removeAllViews clears every child of the previous parent, not
                // just this ad.
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }

                nativeContainer.addView(adView);

                // A displayed native ad hides the banner area until setPlacement or resumeAds
                // changes it again.
                if (bannerContainer != null) bannerContainer.setVisibility(View.GONE);
                if (bannerOverlay != null) bannerOverlay.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.GONE);
                nativeContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // just in case
            if (container != null) container.setVisibility(View.GONE);
        }
    }

    /**
     * These four lifecycle hooks have empty bodies: callers may invoke them, but they change no
     * state.
     */
    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onBackPressed(Activity activity) {
    }

    /**
     * Only the value 1 enables a flag; any other number disables it. Example: (1, 0, 0.4) turns
     * direct sale on with player stats off, so isDirectSaleOn ignores the 0.4 threshold.
     */
    public void setDirectSaleFlags(long directSale, long playerStats, double spendPropability) {
        directSaleEnabled = (directSale == 1);
        playerStatsEnabled = (playerStats == 1);
        spendProbability = spendPropability;

        DebugLog.logAds("direct sale: " + directSaleEnabled);
        DebugLog.logAds("player stats: " + playerStatsEnabled);
        DebugLog.logAds("player spend probability: " + spendProbability);
    }

    /**
     * Parses a comma-separated list of game names into allHouseAdIds and clears the rotation so
     * nextHouseAdId rebuilds it. Names are trimmed, and unknown names are dropped because only ids
     * above 0 are kept. A name listed twice, or a name alongside "all", enters the list twice and
     * shows up twice per rotation. A null input throws into the catch after both lists have been
     * cleared.
     */
    public void updateHouseAdIds(String rawHouseIds) {
        try {
            allHouseAdIds.clear();
            availableHouseAdIds.clear();

            String ids[] = rawHouseIds.split(",");
            DebugLog.logAds("[HOUSE] update: " + rawHouseIds);
            for (int i=0; i < ids.length; i++) {
                // The keyword "all" adds every id from 0 to 99 that GameIds can name. Ids without
                // a house-ad animation are filtered out later by nextHouseAdId.
                if (ids[i].trim().equals("all")) {
                    for (int g = 0; g < 100; g++) {
                        String appName = GameIds.nameFromId(g);
                        if (!TextUtils.isEmpty(appName)) {
                            allHouseAdIds.add(g);
                        }
                    }
                }
                else {
                    int gameId = GameIds.idFromName(ids[i].trim());
                    if (gameId > 0) {
                        allHouseAdIds.add(gameId);
                    }
                }
            }

            // With no ids, the button is hidden and cleared. If bindViews has not supplied the
            // button yet, the null dereference lands in the catch.
            if (allHouseAdIds.size() == 0) {
                // no house ads available
                houseAdButton.setVisibility(View.GONE);
                houseAdButton.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            // just in case
        }
    }

    /**
     * Skips the running game. Every other entry opens the store with medium "drawer" and campaign
     * "in_app".
     */
    private void addDownloadItem(ArrayList<MenuEntry> items, int gameId, int nameId, int iconId) {
        if (GameSettings.getInstance().getGameId() != gameId) {
            items.add(new MenuEntry(MenuEntry.MenuAction.DOWNLOAD, gameId, nameId, iconId,
                    AdManager.getInstance().getMarketIntent(gameId, "drawer", "in_app")));
        }
    }

    /**
     * Maps a game id to its promotional screenshot, or 0 for ids with no case. Ids 2, 6 and 10
     * share one word-search screenshot.
     */
    public int getScreenshotRes(int gameId) {
        switch (gameId) {
            case 16:
                return DrawableIds.ad_icons_screenshot;
            case 17:
                return DrawableIds.ad_sudoku_screenshot;
            case 2:
                return DrawableIds.ad_wordsearch_screenshot;
            case 6:
                return DrawableIds.ad_wordsearch_screenshot;
            case 18:
                return DrawableIds.ad_words_screenshot;
            case 15:
                return DrawableIds.ad_math_screenshot;
            case 3:
                return DrawableIds.ad_hangman_screenshot;
            case 26:
                return DrawableIds.ad_flags_screenshot;
            case 5:
                return DrawableIds.ad_dictionary_screenshot;
            case 25:
                return DrawableIds.ad_queens_screenshot;
            case 23:
                return DrawableIds.ad_anagram_screenshot;
            case 22:
                return DrawableIds.ad_worldexplorer_screenshot;
            case 1:
                return DrawableIds.ad_crosswords_screenshot;
            case 4:
                return DrawableIds.ad_tictactoe_screenshot;
            case 30:
                return DrawableIds.ad_pegsolitaire_screenshot;
            case 21:
                return DrawableIds.ad_piggyjump_screenshot;
            case 20:
                return DrawableIds.ad_minesweeper3d_screenshot;
            case 10:
                return DrawableIds.ad_wordsearch_screenshot;
            case 19:
                return DrawableIds.ad_boxtopple_screenshot;
            case 27:
                return DrawableIds.ad_flow_screenshot;
            case 14:
                return DrawableIds.ad_jigsawlandscapes_screenshot;
            case 11:
                return DrawableIds.ad_jigsawanimals_screenshot;
            case 13:
                return DrawableIds.ad_jigsawflowers_screenshot;
            case 12:
                return DrawableIds.ad_jigsawcities_screenshot;
            case 9:
                return DrawableIds.ad_fifteen_screenshot;
            case 7:
                return DrawableIds.ad_wheelofluck_screenshot;
            case 8:
                return DrawableIds.ad_memory_screenshot;
            case 36:
                return DrawableIds.ad_traffic_screenshot;
            case 29:
                return DrawableIds.ad_rps_screenshot;
            case 34:
                return DrawableIds.ad_kakuro_screenshot;
            case 39:
                return DrawableIds.ad_tanks_screenshot;
            case 38:
                return DrawableIds.ad_wordsearchsnake_screenshot;
            case 40:
                return DrawableIds.ad_rings_screenshot;
            case 41:
                return DrawableIds.ad_blockblast_screenshot;
        }
        return 0;
    }

    /**
     * Appends one download entry per promoted game in this fixed menu order. addDownloadItem
     * leaves out the running game.
     */
    public void addHouseAds(ArrayList<MenuEntry> items) {
        addDownloadItem(items, 17, StringIds.app_sudoku, IconIds.icon_sudoku);
        addDownloadItem(items, 34, StringIds.app_kakuro, IconIds.icon_kakuro);
        addDownloadItem(items, 2, StringIds.app_wordsearch1, IconIds.icon_wordsearch1);
        addDownloadItem(items, 6, StringIds.app_wordsearch2, IconIds.icon_wordsearch2);
        addDownloadItem(items, 10, StringIds.app_wordsearch3, IconIds.icon_wordsearch3);
        addDownloadItem(items, 38, StringIds.app_wordsearchsnake, IconIds.icon_wordsearchsnake);
        addDownloadItem(items, 1, StringIds.app_crosswords, IconIds.icon_crosswords);
        addDownloadItem(items, 30, StringIds.app_pegsolitaire, IconIds.icon_pegsolitaire);
        addDownloadItem(items, 4, StringIds.app_tictactoe, IconIds.icon_tictactoe);
        addDownloadItem(items, 40, StringIds.app_rings, IconIds.icon_rings);
        addDownloadItem(items, 41, StringIds.app_blockblast, IconIds.icon_blockblast);
        addDownloadItem(items, 27, StringIds.app_flow, IconIds.icon_flow);
        addDownloadItem(items, 36, StringIds.app_traffic, IconIds.icon_traffic);
        addDownloadItem(items, 22, StringIds.app_worldexplorer, IconIds.icon_worldexplorer);
        addDownloadItem(items, 20, StringIds.app_minesweeper3d, IconIds.icon_minesweeper3d);
        addDownloadItem(items, 39, StringIds.app_tanks, IconIds.icon_tanks);
        addDownloadItem(items, 9, StringIds.app_fifteen, IconIds.icon_fifteen);
        addDownloadItem(items, 15, StringIds.app_math, IconIds.icon_math);
        addDownloadItem(items, 23, StringIds.app_anagram, IconIds.icon_anagram);
        addDownloadItem(items, 25, StringIds.app_queens, IconIds.icon_queens);
        addDownloadItem(items, 3, StringIds.app_hangman, IconIds.icon_hangman);
        addDownloadItem(items, 5, StringIds.app_dictionary, IconIds.icon_dictionary);
        addDownloadItem(items, 18, StringIds.app_words, IconIds.icon_words);
        addDownloadItem(items, 16, StringIds.app_icons, IconIds.icon_icons);
        addDownloadItem(items, 26, StringIds.app_flags, IconIds.icon_flags);
        addDownloadItem(items, 29, StringIds.app_rps, IconIds.icon_rps);
        addDownloadItem(items, 8, StringIds.app_memory, IconIds.icon_memory);
        addDownloadItem(items, 7, StringIds.app_wheelofluck, IconIds.icon_wheelofluck);
        addDownloadItem(items, 11, StringIds.app_jigsaw_animals, IconIds.icon_jigsaw_animals);
        addDownloadItem(items, 12, StringIds.app_jigsaw_cities, IconIds.icon_jigsaw_cities);
        addDownloadItem(items, 13, StringIds.app_jigsaw_flowers, IconIds.icon_jigsaw_flowers);
        addDownloadItem(items, 14, StringIds.app_jigsaw_landscapes, IconIds.icon_jigsaw_landscapes);
        addDownloadItem(items, 19, StringIds.app_boxtopple, IconIds.icon_boxtopple);
        addDownloadItem(items, 21, StringIds.app_piggyjump, IconIds.icon_piggyjump);
    }

    /**
     * Fills the name and description views for a promoted game and leaves both untouched for ids
     * with no case. Each case has its own try, so a detached fragment or a null view only skips
     * that game's text.
     */
    public void setHouseAdText(Fragment fragment, int gameId, TextView name, TextView description) {
        switch(gameId) {
            case 17:
                try {
                    // Upper-casing with Locale.ENGLISH keeps the result the same whatever the
                    // device's default locale.
                    name.setText(fragment.getText(StringIds.app_sudoku).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_sg_description);
                } catch(Exception e) {
                    // just in case
                }
                break;

            case 34:
                try {
                    name.setText(fragment.getText(StringIds.app_kakuro).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_kk_description);
                } catch(Exception e) {
                    // just in case
                }
                break;

            case 2:
                try {
                    name.setText(fragment.getText(StringIds.app_wordsearch1).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_ws_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 6:
                try {
                    name.setText(fragment.getText(StringIds.app_wordsearch2).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_ws2_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 10:
                try {
                    name.setText(fragment.getText(StringIds.app_wordsearch3).toString()
                            .toUpperCase(Locale.ENGLISH));
                    // Id 10 reuses the description string that id 6 uses.
                    description.setText(StringIds.hads_ws2_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

			case 38:
				try {
					name.setText(fragment.getText(StringIds.app_wordsearchsnake).toString()
							.toUpperCase(Locale.ENGLISH));
					description.setText(StringIds.hads_wss_description);
				}
				catch(Exception e) {
					// just in case
				}
				break;

            case 1:
                try {
                    name.setText(fragment.getText(StringIds.app_crosswords).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_cw_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 30:
                try {
                    name.setText(fragment.getText(StringIds.app_pegsolitaire).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_ps_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 4:
                try {
                    name.setText(fragment.getText(StringIds.app_tictactoe).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_ttt_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

			case 40:
				try {
					name.setText(fragment.getText(StringIds.app_rings).toString()
							.toUpperCase(Locale.ENGLISH));
					description.setText(StringIds.hads_cr_description);
				}
				catch(Exception e) {
					// just in case
				}
				break;

            case 41:
                try {
                    name.setText(fragment.getText(StringIds.app_blockblast).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_bb_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 27:
                try {
                    name.setText(fragment.getText(StringIds.app_flow).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_cp_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 36:
                try {
                    name.setText(fragment.getText(StringIds.app_traffic).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_tr_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 22:
                try {
                    name.setText(fragment.getText(StringIds.app_worldexplorer).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_we_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 19:
                try {
                    name.setText(fragment.getText(StringIds.app_boxtopple).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_bt_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 20:
                try {
                    name.setText(fragment.getText(StringIds.app_minesweeper3d).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_m3d_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 39:
                try {
                    name.setText(fragment.getText(StringIds.app_tanks).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_ta_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 9:
                try {
                    name.setText(fragment.getText(StringIds.app_fifteen).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_fp_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 15:
                try {
                    name.setText(fragment.getText(StringIds.app_math).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_ma_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 21:
                try {
                    name.setText(fragment.getText(StringIds.app_piggyjump).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_pj_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 23:
                try {
                    name.setText(fragment.getText(StringIds.app_anagram).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_ag_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 25:
                try {
                    name.setText(fragment.getText(StringIds.app_queens).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_eq_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 3:
                try {
                    name.setText(fragment.getText(StringIds.app_hangman).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_hm_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 5:
                try {
                    name.setText(fragment.getText(StringIds.app_dictionary).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_dg_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 18:
                try {
                    name.setText(fragment.getText(StringIds.app_words).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_wg_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 16:
                try {
                    name.setText(fragment.getText(StringIds.app_icons).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_iq_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 26:
                try {
                    name.setText(fragment.getText(StringIds.app_flags).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_fq_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 29:
                try {
                    name.setText(fragment.getText(StringIds.app_rps).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_rps_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 8:
                try {
                    name.setText(fragment.getText(StringIds.app_memory).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_mg_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 7:
                try {
                    name.setText(fragment.getText(StringIds.app_wheelofluck).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_wl_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 11:
                try {
                    name.setText(fragment.getText(StringIds.app_jigsaw_animals).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_jpa_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 12:
                try {
                    name.setText(fragment.getText(StringIds.app_jigsaw_cities).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_jpc_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 13:
                try {
                    name.setText(fragment.getText(StringIds.app_jigsaw_flowers).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_jpf_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

            case 14:
                try {
                    name.setText(fragment.getText(StringIds.app_jigsaw_landscapes).toString()
                            .toUpperCase(Locale.ENGLISH));
                    description.setText(StringIds.hads_jpls_description);
                }
                catch(Exception e) {
                    // just in case
                }
                break;

        }
    }

    /**
     * Builds a store "view details" intent whose referrer carries utm_source from settings plus
     * the given medium and campaign. Returns null for ids with no case, so callers that start the
     * intent must handle null.
     */
    public Intent getMarketIntent(int gameId, String medium, String campaign) {
        switch(gameId) {

            case 17:
                // The %3D and %26 escapes put = and & inside one referrer value. For example,
                // medium "drawer" and campaign "in_app" produce
                // referrer=utm_source%3D<source>%26utm_medium%3Ddrawer%26utm_campaign%3Din_app.
                // The medium and campaign are inserted as given, without further escaping.
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.sudoku&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 31:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.sudoku2&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 35:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.killersudoku&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 34:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.kakuro&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 37:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.truco&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 1:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.crosswords&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 30:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.pegsolitaire&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 2:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.wordsearch&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 6:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.wordsearch2&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 10:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.wordsearch3&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case  38:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.wordsearchsnake&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 4:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.tictactoe&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

			case  40:
				return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.rings&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case  41:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.blast&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 27:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.pipeflow&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 28:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.pipeflow2&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 36:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.unblock&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 22:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.worldexplorer&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 19:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.boxtopple&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 20:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.wiirecords.minesweeper3d&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 21:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.piggyjump&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case  39:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.tanks&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 9:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.fifteen&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 33:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.2048&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 15:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.math&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 32:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.dice&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 24:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.seabattle&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 23:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.anagram&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 25:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.queens&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 3:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.hangman&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 5:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.dictionary&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 18:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.words&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 16:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.icons&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 26:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.flags&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 29:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.rps&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 8:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.memory&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 7:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.wheelofluck&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 11:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.jigsaw.animals&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 12:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.jigsaw.cities&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 13:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.jigsaw.flowers&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));

            case 14:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nornelio.jigsaw.landscapes&referrer=utm_source%3D" + GameSettings.getInstance().getUtmSource() + "%26utm_medium%3D" + medium + "%26utm_campaign%3D" + campaign));
        }

        return null;
    }

    /**
     * Returns a fixed mobile web address. Exceptions from querying the package manager are caught,
     * so the same address is returned either way.
     */
    public String getFacebookUrl(Context context) {
        String facebookUrl = "https://m.facebook.com/examplestudio";

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo("com.facebook.katana", 0);
            int versionCode = info.versionCode;
            boolean enabled = packageManager.getApplicationInfo("com.facebook.katana", 0).enabled;
        } catch (Exception e) {
            // facebook have been disabled or uninstalled

        }

        return facebookUrl;
    }
}

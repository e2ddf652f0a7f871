/*
 * Keeps the player's credit balance, purchased unlock flags, ad pacing, and remotely tunable
 * prices, rates and lists. init may switch shopping on, computes shoppingEnabled and loads the
 * unlock flags from StorePreferences. updateConfig later overrides prices, rates and lists; any
 * negative override falls back to the matching GameSettings default. The balance is stored in
 * UserStore, and every change goes through setBalance, which also notifies BackupManager. Credit
 * additions and spends are first reported as Play Games events, and a failed report still lets the
 * balance change.
 */
package com.nornelio.wordsbase.ui;

import android.app.backup.BackupManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.games.Games;

import com.nornelio.wordsbase.store.StorePreferences;
import com.nornelio.wordsbase.billing.util.Inventory;
import com.nornelio.wordsbase.billing.util.Product;
import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.DebugLog;
import com.nornelio.wordsbase.grid.Difficulty;
import com.nornelio.wordsbase.grid.StringLookup;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.storage.UserStore;

import java.util.ArrayList;
import java.util.List;

public class CreditStore {

    private static volatile CreditStore instance = new CreditStore();
    /**
     * Bit set read by isUnlocked: 1 easy, 2 medium, 4 hard, 8 English, 32 ads, with 15 meaning all
     * four content bits. It is -1 until loadFlags runs.
     */
    private int unlockFlags = -1;
    private BackupManager backupManager = null;
    private Inventory productCatalog = null;
    private boolean shoppingEnabled = false;
    /**
     * Latches once adCounter reaches the purchase cost and stays set until resetAdCounter.
     */
    private boolean adDue = false;
    private int adCounter = 0;
    /**
     * Comma-separated lists from updateConfig; null or empty selects the GameSettings default
     * list.
     */
    private String packOverride = null;
    private String wordOverride = null;
    /**
     * Remote overrides, kept at -1 until updateConfig runs; any negative value means use the
     * GameSettings default.
     */
    private int priceOne = -1;
    private int priceTwo = -1;
    private int priceThree = -1;
    private int priceFour = -1;
    private int bonusBase = -1;
    private int earnRate = -1;
    private int spendRate = -1;
    private int purchaseCost = -1;

    private CreditStore() {
    }

    public static CreditStore getInstance() { return instance; }

    /**
     * Shopping is forced on when the stored installation value is empty or parses to a number
     * above a fixed threshold. A non-empty value that does not parse leaves installed at 0 and so
     * does not force it on.
     */
    public void init(Context context) {
        backupManager = new BackupManager(context);
        if(GameSettings.getInstance().isShoppingPossible()) {
            String installString = Settings.getInstance().getInstallation();
            long installed = 0;
            try { installed = Long.parseLong(installString); } catch (Exception ignored) { }
            if(TextUtils.isEmpty(installString)  || installed > 1472904000000L) {
                DebugLog.logShop("new install, enable shopping");
                Settings.getInstance().setShopping(true);
            }
        }
        // Shopping needs both the build's capability and the stored setting.
        shoppingEnabled = GameSettings.getInstance().isShoppingPossible() && Settings.getInstance().isShopping();
        loadFlags();
    }

    /**
     * Persists the balance, then marks data as changed so a later backup includes it.
     */
    private void setBalance(int balance) {
        UserStore.getInstance().saveUserBalance(balance);
        try {
            if(backupManager != null) {
                backupManager.dataChanged();
            }
        } catch (Exception ignored) { }
        DebugLog.logShop("balance: " + getBalance());
    }

    /**
     * Returns 0 when the stored value does not parse. A stored -1 comes back as -1, which
     * ensureBalance treats as no balance yet.
     */
    private int getBalance() {
        int balance = 0;
        try { balance =  Integer.parseInt(UserStore.getInstance().getUserTimestamp()); } catch (Exception ignored) { }
        return balance;
    }

    public void addCredits(int amount) {
        DebugLog.logShop("addCredits: " + amount);
        try {
            Games.Events.increment(PlayerStatsTracker.getInstance().getApiClient(), GameSettings.getInstance()
                    .getContext().getText(StringLookup
                            .getStringIdFor(GameSettings.getInstance().getAddCreditsEventRes())).toString(), amount);
        } catch (Exception ignored) { }
        setBalance(getBalance() + amount);
    }

    /**
     * When no balance is stored yet, the initial amount plus one is added to -1. With an initial
     * amount of 100, addCredits(101) stores 100 and 100 is returned. Later calls return the stored
     * balance.
     */
    public int ensureBalance() {
        int balance = getBalance();
        if(balance == -1) {
            DebugLog.logShop("adding initial credits");
            balance = GameSettings.getInstance().getInitialCredits();
            addCredits(balance + 1);
        }
        return balance;
    }

    public boolean hasCredits(int amount) {
        DebugLog.logShop("hasCredits: " + amount);
        return getBalance() >= amount;
    }

    /**
     * Checks run in order and the first match wins. Extended and special numbers unlock after any
     * purchase, including the ads flag 32 alone.
     */
    public boolean isUnlocked(int number) {
        if(AppConfig.unlockAll) {
            // all packs available
            return true;
        }
        if(Difficulty.isEasy(number) && (unlockFlags & 1) == 1) {
            // bought all easy packs
            return true;
        }
        if(Difficulty.isMedium(number) && (unlockFlags & 2) == 2) {
            // bought all medium packs
            return true;
        }
        if(Difficulty.isHard(number) && (unlockFlags & 4) == 4) {
            // bought all hard packs
            return true;
        }
        if(Difficulty.isEnglish(number) && (unlockFlags & 8) == 8) {
            // bought all English packs
            return true;
        }
        if(Difficulty.isExtended(number) && unlockFlags > 0) {
            // bought anything
            return true;
        }
        if(Difficulty.isSpecial(number) && unlockFlags > 0) {
            // bought anything
            return true;
        }
        return false;
    }

    /**
     * Returns false and leaves the balance alone when it is below amount. Otherwise it reports a
     * spend event and subtracts.
     */
    public boolean useCredits(int amount) {
        if(hasCredits(amount)) {
            DebugLog.logShop("useCredits: " + amount);
            try {
                Games.Events.increment(PlayerStatsTracker.getInstance().getApiClient(), GameSettings.getInstance()
                        .getContext().getText(StringLookup
                                .getStringIdFor(GameSettings.getInstance().getSpendEventRes())).toString(), amount);
            } catch (Exception ignored) { }
            setBalance(getBalance() - amount);
            return true;
        }
        DebugLog.logShop("useCredits: insufficient balance");
        return false;
    }

    /**
     * The base is the remote cost or the default. It is multiplied by the purchase count once
     * stats are loaded and at least one purchase exists; for example, a base of 5 with 3 purchases
     * gives 15.
     */
    public int getPurchaseCost() {
        int addIncrement = 0;
        if(PlayerStatsTracker.getInstance().isLoaded()
                && PlayerStatsTracker.getInstance().getNumberOfPurchases() > 0) {
            // scale with the player's number of purchases
            addIncrement = purchaseCost < 0
                    ? GameSettings.getInstance().getDefaultPurchaseCost()
                    : purchaseCost;
            return addIncrement * PlayerStatsTracker.getInstance().getNumberOfPurchases();
        } else {
            addIncrement = purchaseCost < 0
                    ? GameSettings.getInstance().getDefaultPurchaseCost()
                    : purchaseCost;
        }
        return addIncrement;
    }

    private void addFlag(int flag) {
        // Zero resets the set instead of being OR-ed in; loadFlags relies on this to clear the
        // earlier state.
        if(flag == 0) this.unlockFlags = flag;
        else this.unlockFlags = (this.unlockFlags | flag);
    }

    /**
     * The base bonus is doubled for sessions in the top 20 percent: a base of 10 becomes 20 when
     * the percentile is 0.8 or more.
     */
    public int getBonusRate() {
        int rate;
        if(PlayerStatsTracker.getInstance().isLoaded()
                && PlayerStatsTracker.getInstance().getSessionPercentile() >= 0.8f) {
            // double the bonus
            rate = bonusBase < 0
                    ? GameSettings.getInstance().getDefaultBonusBase()
                    : bonusBase;
            return rate * 2;
        } else {
            rate = bonusBase < 0
                    ? GameSettings.getInstance().getDefaultBonusBase()
                    : bonusBase;
        }
        return rate;
    }

    /**
     * Levels 1 to 4 map to the four prices; any other level costs 0.
     */
    public int getPrice(int level) {
        switch (level) {
            case 1: return priceOne < 0 ? GameSettings.getInstance().getDefaultPriceOne() : priceOne;
            case 2: return priceTwo < 0 ? GameSettings.getInstance().getDefaultPriceTwo() : priceTwo;
            case 3: return priceThree < 0 ? GameSettings.getInstance().getDefaultPriceThree() : priceThree;
            case 4: return priceFour < 0 ? GameSettings.getInstance().getDefaultPriceFour() : priceFour;
            default: return 0;
        }
    }

    public List<String> getPackList() {
        ArrayList<String> packs = new ArrayList<>();
        String[] packList;
        if(!TextUtils.isEmpty(packOverride)) {
            // The split does not trim, so "a, b" yields " b"; a new list is built on each call.
            packList = packOverride.split(",");
        } else {
            packList = GameSettings.getInstance().getDefaultPackList();
        }
        for(int i = 0; i < packList.length; i++) {
            packs.add(packList[i]);
        }
        return packs;
    }

    public List<String> getWordList() {
        ArrayList<String> words = new ArrayList<>();
        String[] wordList;
        if(!TextUtils.isEmpty(wordOverride)) {
            wordList = wordOverride.split(",");
        } else {
            wordList = GameSettings.getInstance().getDefaultWordList();
        }
        for(int i = 0; i < wordList.length; i++) {
            words.add(wordList[i]);
        }
        return words;
    }

    public int getSpendRate() {
        return spendRate < 0 ? GameSettings.getInstance().getDefaultSpendRate() : spendRate;
    }

    public int getEarnRate() {
        return earnRate < 0 ? GameSettings.getInstance().getDefaultEarnRate() : earnRate;
    }

    /**
     * Rebuilds the flags from the stored purchase markers, starting from zero. The "all" marker
     * sets 15, the same as the four content bits together.
     */
    public void loadFlags() {
        addFlag(0);
        if(StorePreferences.getInstance().getEasy().equals("easy")) {
            addFlag(1);
        }
        if(StorePreferences.getInstance().getMedium().equals("medium")) {
            addFlag(2);
        }
        if(StorePreferences.getInstance().getHard().equals("hard")) {
            addFlag(4);
        }
        if(StorePreferences.getInstance().getEnglish().equals("english")) {
            addFlag(8);
        }
        if(StorePreferences.getInstance().getAll().equals("all")) {
            addFlag(15);
        }
        if(StorePreferences.getInstance().getAds().equals("ads")) {
            addFlag(32);
        }
    }

    public boolean hasAnyUnlock() {
        return unlockFlags > 0;
    }

    /**
     * If a publisher app is detected, or stats show zero spend percentile and zero spend
     * probability, the answer depends only on whether a rewarded ad is loaded. Players whose
     * high-spender probability is above 0.5 never get one here. Otherwise each call counts; with a
     * purchase cost of 5, the fifth counted call sets adDue.
     */
    public boolean shouldShowAd() {
        if(AppIntegrityGuard.getInstance().detectPublisherApp() > 0) {
            return AdManager.getInstance().isRewardedLoaded();
        }

        if(PlayerStatsTracker.getInstance().isLoaded()) {
            if(PlayerStatsTracker.getInstance().getSpendPercentile() == 0 && PlayerStatsTracker.getInstance().getSpendProbability() == 0f) {
                return AdManager.getInstance().isRewardedLoaded();
            }
            if(PlayerStatsTracker.getInstance().getHighSpenderProbability() > 0.5f) {
                return false;
            }
        }
        adCounter++;
        if(adCounter >= getPurchaseCost()) {
            adDue = true;
        }
        if(adDue) {
            return AdManager.getInstance().isRewardedLoaded();
        }
        return false;
    }

    /**
     * Landscape layouts skip the lite-build check that portrait applies.
     */
    public boolean canShop() {
        if(GameSettings.getInstance().isLandscapeLayout()) {
            return shoppingEnabled && AppConfig.storeEnabled;
        }
        return shoppingEnabled && AppConfig.storeEnabled && !AppConfig.isLite();
    }

    /**
     * Shows the rewarded ad, then restarts the count, so shouldShowAd waits for a full purchase
     * cost of calls again.
     */
    public void resetAdCounter() {
        AdManager.getInstance().showRewardedAd();
        adDue = false;
        adCounter = 0;
    }

    /**
     * "none" and "all" write the stored shopping setting, and any other products value leaves it.
     * The long values are narrowed by int casts. shoppingEnabled is recomputed here, but the
     * unlock flags are not.
     */
    public void updateConfig(String products, String packs, String words, long priceOne, long priceTwo, long priceThree, long priceFour,
                             long bonusRate, long earnRate, long spendRate, long purchaseCost) {
        if(!TextUtils.isEmpty(products)) {
            if (products.equals("none")) {
                Settings.getInstance().setShopping(false);
            } else if(products.equals("all")) {
                Settings.getInstance().setShopping(true);
            }
        }
        this.packOverride = packs;
        this.wordOverride = words;
        this.priceOne = (int) priceOne;
        this.priceTwo = (int) priceTwo;
        this.priceThree = (int) priceThree;
        this.priceFour = (int) priceFour;
        this.bonusBase = (int) bonusRate;
        this.earnRate = (int) earnRate;
        this.spendRate = (int) spendRate;
        this.purchaseCost = (int) purchaseCost;
        shoppingEnabled = GameSettings.getInstance().isShoppingPossible() && Settings.getInstance().isShopping();
    }

    public void setProductCatalog(Inventory products) {
        this.productCatalog = products;
    }

    /**
     * Returns null until setProductCatalog has supplied an inventory.
     */
    public Product getProduct(String sku) {
        if(productCatalog != null) {
            return productCatalog.findProduct(sku);
        }
        return null;
    }
}

/*
 * Caches the toolbar, its extended area, buttons and game text views from an activity's layout,
 * and controls their visibility and heights. bindViews must run on the current activity first:
 * getters return null before then, and updateVisibility calls the extended views without null
 * checks. computeContentOffset subtracts the toolbar, shadow and banner from screen measures
 * supplied by SystemUiHelper and AdManager. A suppressed flag lets callers block refreshMenu.
 */
package com.nornelio.wordsbase.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.nornelio.wordsbase.IdRes;
import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;

public class ToolbarViews {

    /**
     * Single shared instance; its fields point at views of whichever activity was bound last.
     */
    private static volatile ToolbarViews instance = new ToolbarViews();
    private LinearLayout extendedContent = null;
    private androidx.appcompat.widget.Toolbar toolbar = null;
    private RelativeLayout toolbarContainer = null;
    private RelativeLayout toolbarExtended = null;
    private LinearLayout extendedGooglePlay = null;
    private RelativeLayout extendedGame = null;
    private ImageView achievementsButton = null;
    private ImageView leaderboardsButton = null;
    private ImageView challengeButton = null;
    private ImageView shoppingPromoButton = null;
    private ImageView shoppingListButton = null;
    private ScrollView gameContentScroll = null;
    private TextView gameContentText = null;
    private TextView gameMessageText = null;
    private CardView gameButton = null;
    private TextView gameButtonText = null;
    private View toolbarShadow = null;
    private boolean suppressed = false;

    private ToolbarViews() { }

    public static ToolbarViews getInstance() { return instance; }

    public ImageView getAchievementsButton() {
        return achievementsButton;
    }

    public ImageView getChallengeButton() {
        return challengeButton;
    }

    public ImageView getLeaderboardsButton() {
        return leaderboardsButton;
    }

    /**
     * Twice the measured toolbar height, truncated to int; a 56 px toolbar gives 112, and no
     * toolbar gives 0.
     */
    public int getDoubleToolbarHeight() {
        return (int) (getToolbarHeight() * 2.0f);
    }

    public View getToolbarShadow() { return toolbarShadow; }

    public ImageView getShoppingListButton() {
        return shoppingListButton;
    }

    public ImageView getShoppingPromoButton() {
        return shoppingPromoButton;
    }

    public androidx.appcompat.widget.Toolbar getToolbar() {
        return toolbar;
    }

    public RelativeLayout getToolbarContainer() {
        return toolbarContainer;
    }

    public RelativeLayout getToolbarExtended() {
        return toolbarExtended;
    }

    public LinearLayout getExtendedContent() {
        return extendedContent;
    }

    public RelativeLayout getExtendedGame() {
        return extendedGame;
    }

    public LinearLayout getExtendedGooglePlay() {
        return extendedGooglePlay;
    }

    public CardView getGameButton() {
        return gameButton;
    }

    public TextView getGameButtonText() { return gameButtonText; }

    public TextView getGameContentText() {
        return gameContentText;
    }

    public TextView getGameMessageText() {
        return gameMessageText;
    }

    /**
     * 0 when no toolbar is bound or it has not been laid out yet.
     */
    public int getToolbarHeight() {
        return getToolbar() != null ? getToolbar().getHeight() : 0;
    }

    /**
     * findViewById returns null for ids absent from this layout, so any field may end up null. A
     * second call replaces every reference.
     */
    public void bindViews(Activity activity) {
        toolbar = activity.findViewById(IdRes.toolbar);
        toolbarExtended = activity.findViewById(IdRes.toolbar_extended);
        extendedContent = activity.findViewById(IdRes.toolbar_extended_content);
        extendedGooglePlay = activity.findViewById(IdRes.toolbar_extended_google_play);
        extendedGame = activity.findViewById(IdRes.toolbar_extended_game);
        toolbarContainer = activity.findViewById(IdRes.toolbar_container);
        gameContentScroll = activity.findViewById(IdRes.game_content_container);
        gameContentText = activity.findViewById(IdRes.game_content);
        gameMessageText = activity.findViewById(IdRes.game_message);
        gameButton = activity.findViewById(IdRes.game_button);
        gameButtonText = activity.findViewById(IdRes.game_button_text);
        toolbarShadow = activity.findViewById(IdRes.toolbar_shadow);
        achievementsButton = activity.findViewById(IdRes.achievements);
        leaderboardsButton = activity.findViewById(IdRes.leaderboards);
        challengeButton = activity.findViewById(IdRes.challenge);
        shoppingPromoButton = activity.findViewById(IdRes.shopping_promo);
        shoppingListButton = activity.findViewById(IdRes.shopping_list);
    }

    /**
     * The extended content is shown if either the Google Play row (only while the store is
     * enabled) or the game row is. The shopping list button also needs canShop and no detected
     * publisher app. With scale set, the extended height copies the toolbar height, but only once
     * the toolbar has been measured.
     */
    public void updateVisibility(boolean googlePlayEnabled, boolean gameEnabled, boolean scale) {
        getExtendedContent().setVisibility(
                (googlePlayEnabled && AppConfig.storeEnabled) || gameEnabled ? View.VISIBLE : View.GONE);
        getExtendedGooglePlay().setVisibility(
                googlePlayEnabled && AppConfig.storeEnabled ? View.VISIBLE : View.GONE);
        getExtendedGame().setVisibility(gameEnabled ? View.VISIBLE : View.GONE);
        if(toolbarContainer != null) {
            toolbarContainer.setVisibility(View.VISIBLE);
        }
        if(toolbarExtended != null) {
            toolbarExtended.setVisibility(View.VISIBLE);
        }
        if(toolbarShadow != null) {
            toolbarShadow.setVisibility(View.VISIBLE);
        }
        if(shoppingListButton != null) {
            shoppingListButton.setVisibility(CreditStore.getInstance().canShop() && AppConfig.storeEnabled
                    && AppIntegrityGuard.getInstance().detectPublisherApp() == 0 ? View.VISIBLE : View.GONE);
        }
        if(toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            if(scale && toolbar.getHeight() > 0) {
                setExtendedHeight(toolbar.getHeight());
            }
        }
    }

    /**
     * Returns 0 unless an ad snackbar is shown or the ad layout is on. Example: screen 1920,
     * toolbar 168, shadow 8, banner 150, status bar 72, navigation bar 126 and inset 72 give
     * 1920-168-8-150-72-126+72 = 1468. The banner counts as 0 in lite builds or when its layout is
     * GONE.
     */
    public int computeContentOffset(int shadowHeight, boolean adSnackbar) {
        if(!adSnackbar && !GameSettings.getInstance().isAdLayoutEnabled()) {
            return 0;
        }
        int inset = SystemUiHelper.getInstance().getTopInset();
        int height = SystemUiHelper.getInstance().getScreenHeight();
        int statusBar = SystemUiHelper.getInstance().getStatusBarHeight();
        int navBar = SystemUiHelper.getInstance().getNavigationBarHeight();
        int toolbarHeight = getToolbarHeight();
        int bannerLayoutHeight = AdManager.getInstance().getBannerLayout().getHeight();
        int bannerHeight = AppConfig.isLite() || AdManager.getInstance().getBannerLayout()
                .getVisibility() == View.GONE ? 0 : bannerLayoutHeight;
        int shift = height - toolbarHeight - shadowHeight - bannerHeight - statusBar - navBar + inset;
        return shift;
    }

    public void setExtendedHeight(int height) {
        // A negative height is clamped to 0 and hides the shadow; any other height shows it.
        if(height < 0) {
            height = 0;
            if(toolbarShadow != null) {
                toolbarShadow.setVisibility(View.GONE);
            }
        } else if(toolbarShadow != null) {
            toolbarShadow.setVisibility(View.VISIBLE);
        }
        if(extendedContent != null) {
            // The cast requires the extended content to sit directly in a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) extendedContent.getLayoutParams();
            params.height = height;
            extendedContent.setLayoutParams(params);
        }
    }

    /**
     * Does nothing while suppressed. Pops the fragment back stack and then invalidates the activity
     * menu; exceptions are ignored.
     */
    public void refreshMenu(Activity activity, androidx.fragment.app.FragmentManager fragment) {
        try {
            if(!suppressed) {
                if(fragment != null) {
                    // popBackStack only enqueues the pop, so the menu may be invalidated before
                    // the fragment is actually removed.
                    fragment.popBackStack();
                }
                if(activity != null) {
                    activity.invalidateOptionsMenu();
                }
            }
        } catch (Exception ignored) { }
    }

    /**
     * While true, refreshMenu neither pops nor invalidates, until it is set back to false.
     */
    public void setSuppressed(boolean suppress) {
        this.suppressed = suppress;
    }
}

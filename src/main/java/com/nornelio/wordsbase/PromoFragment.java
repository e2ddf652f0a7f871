/*
 * Shows a promo screen made of cards, a logo and a title, plus a list of promoted apps, in one of
 * two modes chosen by showAll. Views are looked up in onCreateView, so onResume and
 * setControlsVisible rely on that having run first. Each resume rebuilds the entries and refreshes
 * PromoAdapter. The adapter places optional leading rows before one row per entry. The item click
 * listener and the back key listener read this fragment's showAll, entries, list and logo fields
 * directly.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.app.Settings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.DeviceInfo;
import com.nornelio.wordsbase.ui.ActionBarTitles;
import com.nornelio.wordsbase.ui.AdManager;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.ThemeStyler;
import com.nornelio.wordsbase.ui.ToolbarViews;

import java.util.ArrayList;

// Fragment showing the promo screen and the list of promoted apps.
public class PromoFragment extends BaseFragment {
    int colorIndex = 0;
    int language = 0;
    /**
     * True for the full list of house ads. False for the promo screen, where the list gets leading
     * rows and the back key restores the cards once the logo is hidden.
     */
    boolean showAll = false;
    /**
     * Rebuilt on every resume; the adapter maps a list position to an index here after subtracting
     * the leading rows.
     */
    ArrayList<PromoEntry> entries = new ArrayList<>();
    private int offset = 0;

    ImageView logo = null;
    private TextView titleText = null;
    private CardView buyCard = null;
    private TextView buyText = null;
    private CardView promoCard = null;
    private TextView promoText = null;
    RecyclerView list = null;
    private PromoAdapter adapter = null;

    /**
     * Wraps one promoted app. The game settings created for its id supply the icon, texts and
     * package name.
     */
    public class PromoEntry {
        private Settings info = null;
        private int id = 0;

        public PromoEntry(int puzzleId) {
            id = puzzleId;
            info = GameSettings.createGame(puzzleId);
        }

        public int getIconRes() {
            return info.iconRes;
        }

        /**
         * Returns the ad description, which the adapter shows as the summary line.
         */
        public int getTitleRes() {
            return info.houseAdDescription;
        }

        /**
         * Returns the app name, which the adapter shows as the row title.
         */
        public int getSubtitleRes() {
            return info.appNameRes;
        }

        public String getPackageName() {
            return info.appPackageName;
        }

        public int getId() {
            return id;
        }

        /**
         * Checks the device on every call, so the result reflects installs made while the screen
         * is open.
         */
        public boolean isInstalled() {
            return DeviceInfo.isPackageInstalled(PromoFragment.this.getContext(), info.appPackageName);
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(LayoutRes.promo, null, false);
        colorIndex = GameSettings.getInstance().getColorIndex();

        // Read state from the saved bundle, else from the arguments
        if (savedInstanceState != null) {
            // With neither a saved bundle nor arguments, language stays 0 and showAll stays false.
            language = savedInstanceState.getInt("language", 0);
            showAll = savedInstanceState.getBoolean("show_all", false);
        } else if (getArguments() != null){
            language = getArguments().getInt("language", 0);
            showAll = getArguments().getBoolean("show_all", false);
        }

        // Initialize controls
        adContainer = (RelativeLayout) rootView.findViewById(IdRes.layout);

        buyCard = (CardView) rootView.findViewById(IdRes.buy);
        buyCard.setTag(5);
        buyCard.setOnClickListener(new PromoPurchaseClickListener(this));
        promoCard = (CardView) rootView.findViewById(IdRes.promo);
        promoCard.setOnClickListener(new PromoOfferClickListener(this));

        logo = (ImageView) rootView.findViewById(IdRes.logo);
        titleText = (TextView) rootView.findViewById(IdRes.text);
        buyText = (TextView) rootView.findViewById(IdRes.buy_text);
        promoText = (TextView) rootView.findViewById(IdRes.promo_text);

        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        adapter = new PromoAdapter();
        list = (RecyclerView) rootView.findViewById(IdRes.list);
        list.setLayoutManager(layout);
        // The adapter is attached with no entries; onResume fills them and notifies it.
        list.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Returns early when no view exists, because the key listener must be attached to the root
        // view.
        if (getView() == null)
            return;

        // Register to receive back key navigation commands
        try {
            // The root view must be focusable and hold focus to receive key events, so back
            // presses reach BackKeyListener. If any step throws, the exception is swallowed and
            // the listener may not be registered.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new BackKeyListener(this));
        } catch (Exception ex) {
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View v) {
            super(v);
        }

        public static HeaderHolder create(View v) {
            HeaderHolder holder = new HeaderHolder(v);
            return holder;
        }
    }

    public static class PromoBannerHolder extends RecyclerView.ViewHolder {
        private TextView infoText = null;
        private View divider = null;

        public PromoBannerHolder(View v, TextView infoText, View divider) {
            super(v);
            this.infoText = infoText;
            this.divider = divider;
        }

        public static PromoBannerHolder create(View rootView) {
            PromoBannerHolder holder = new PromoBannerHolder(rootView,
                    (TextView) rootView.findViewById(IdRes.promo_info),
                    rootView.findViewById(IdRes.divider));
            return holder;
        }

        public TextView getInfoText() {
            return infoText;
        }
    }

    /**
     * Registers itself as the click listener for the whole row and forwards clicks to the supplied
     * listener. That listener therefore receives the row's root view and can look up its adapter
     * position.
     */
    public static class PromoItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout rowLayout = null;
        private ImageView image = null;
        private TextView nameText = null;
        private TextView summaryText = null;
        private TextView downloadText = null;
        private View divider = null;
        public PromoClickListener listener;

        public interface PromoClickListener {
            void onClick(View v);
        }

        public PromoItemHolder(View rootView, PromoClickListener listener,
                               RelativeLayout rowLayout, ImageView image,
                               TextView nameText, TextView summaryText, TextView downloadText,
                               View divider) {
            super(rootView);
            rootView.setOnClickListener(this);
            this.listener = listener;
            this.rowLayout = rowLayout;
            this.image = image;
            this.nameText = nameText;
            this.summaryText = summaryText;
            this.downloadText = downloadText;
            this.divider = divider;
        }

        public static PromoItemHolder create(View rootView, PromoClickListener listener) {
            PromoItemHolder holder = new PromoItemHolder(
                    rootView, listener,
                    (RelativeLayout) rootView.findViewById(IdRes.layout),
                    (ImageView) rootView.findViewById(IdRes.image),
                    (TextView) rootView.findViewById(IdRes.name),
                    (TextView) rootView.findViewById(IdRes.summary),
                    (TextView) rootView.findViewById(IdRes.download),
                    rootView.findViewById(IdRes.divider));
            return holder;
        }

        public TextView getDownloadText() {
            return downloadText;
        }

        public ImageView getImage() {
            return image;
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView getSummaryText() {
            return summaryText;
        }

        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onClick(v);
        }

        public View getDivider() {
            return divider;
        }
    }

    /**
     * Row layout by mode: the full list has entries only. The promo screen with the store enabled
     * has header, banner, then entries. With the store disabled it has banner, then entries.
     */
    public class PromoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Enclosing fragment
        final PromoFragment fragment = PromoFragment.this;

        private PromoEntry selectedEntry = null;

        private PromoAdapter() {
            selectedEntry = null;
        }

        @Override
        public int getItemCount() {
            // Example: three entries on the promo screen with the store enabled give 3 + 2 = 5
            // rows; in the full list they give 3.
            if (entries == null)
                return 0;
            int size = entries.size();
            if (AppConfig.storeEnabled)
                return size + (showAll ? 0 : 2);
            else
                return size + (showAll ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the header, 2 the banner and 1 an app row. With the store enabled on the
            // promo screen, position 0 gives 0, position 1 gives 2, and later positions give 1.
            // With the store disabled, position 0 gives 2.
            return position == 0 ? (showAll ? 1 : (AppConfig.storeEnabled ? 0 : 2)) :
                    (position == 1 && !showAll && AppConfig.storeEnabled ? 2 : 1);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // With the store enabled, this skips the header at position 0 on the promo screen and
            // any position past the last entry row.
            if (((!showAll && position == 0) ||
                    position > entries.size() + (!showAll ? 1 : 0)) &&
                    AppConfig.storeEnabled)
                return;

            if (!showAll && position == (AppConfig.storeEnabled ? 1 : 0)) {
                PromoBannerHolder holder = (PromoBannerHolder) viewHolder;
                // The promo_info text is the format string and the game's name is its argument;
                // the concatenation turns the CharSequence into a String.
                holder.getInfoText().setText(String.format(
                        getText(StringIds.promo_info) + "",
                        getText(GameSettings.getInstance().getNameRes())));
                return;
            }

            // Subtracts the leading rows: 2 on the promo screen with the store, 1 without it, 0 in
            // the full list. Example: store enabled, promo screen, position 4 maps to entry 2.
            selectedEntry = entries.get(position - (AppConfig.storeEnabled
                            ? (showAll ? 0 : 2) : (showAll ? 0 : 1)));
            PromoItemHolder holder = (PromoItemHolder) viewHolder;
            ThemeStyler.getInstance().applyDividerBackground(holder.getDivider());
            ThemeStyler.getInstance().applyTextTheme(holder.getNameText());
            ThemeStyler.getInstance().applySubtextColor(holder.getSummaryText());

            // On the promo screen the compared position belongs to the banner, which returned
            // earlier. So only row 0 of the full list reaches this with its divider hidden.
            if (position == (AppConfig.storeEnabled ? (showAll ? 0 : 1) : 0))
                holder.getDivider().setVisibility(View.GONE);
            else
                holder.getDivider().setVisibility(View.VISIBLE);
            // The app name goes in the name line and the ad description in the summary line.
            holder.getNameText().setText(selectedEntry.getSubtitleRes());
            holder.getSummaryText().setText(selectedEntry.getTitleRes());
            holder.getImage().setImageResource(selectedEntry.getIconRes());
            holder.getDownloadText().setText(StringIds.drawer_ad);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Types match getItemViewType, and an unmatched type returns null. Each app row gets
            // its own click listener bound to this adapter.
            if (viewType == 1) {
                View rootView = LayoutInflater.from(parent.getContext()).inflate(
                        LayoutRes.promo_item, parent, false);
                return PromoItemHolder.create(rootView, new PromoItemClickListener(this));
            } else if (viewType == 0) {
                View rootView = LayoutInflater.from(parent.getContext()).inflate(
                        LayoutRes.promo_header, parent, false);
                return HeaderHolder.create(rootView);
            } else if (viewType == 2) {
                View rootView = LayoutInflater.from(parent.getContext()).inflate(
                        LayoutRes.promo_banner, parent, false);
                return PromoBannerHolder.create(rootView);
            }
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().trackScreen(getActivity(), "SelectPromo");
        AdManager.getInstance().setPlacement("/SelectPromo", false, false, false);
        ToolbarViews.getInstance().updateVisibility(!showAll, false, true);
        ActionBarTitles.getInstance().setPromoTitle(
                getContext(), getActionBarCompat(), showAll);
        ToolbarViews.getInstance().setSuppressed(false);

        // Clearing first keeps repeated resumes from duplicating entries.
        entries.clear();
        if (showAll) {
            ArrayList<MenuEntry> items = new ArrayList<>();
            // House ads are collected as menu entries, and each one's title resource is used as
            // the id passed to PromoEntry.
            AdManager.getInstance().addHouseAds(items);

            for (MenuEntry item : items) {
                entries.add(new PromoEntry(item.getTitleRes()));
            }
            // Only the full list calls this here; on the promo screen the views keep whatever
            // visibility they already have.
            setControlsVisible(true);
        } else {
            int[] ids = GameSettings.getInstance().getPromoIds();
            for (int i = 0; i < ids.length; i++)
                entries.add(new PromoEntry(ids[i]));
        }

        adapter.notifyDataSetChanged();
        setDrawerEnabled(false);
    }

    /**
     * The parameter shadows the field of the same name and leaves the field unchanged. True shows
     * only the list; false shows the cards, logo and title and hides the list.
     */
    void setControlsVisible(boolean showAll) {
        buyCard.setVisibility(showAll ? View.GONE : View.VISIBLE);
        promoCard.setVisibility(showAll ? View.GONE : View.VISIBLE);
        logo.setVisibility(showAll ? View.GONE : View.VISIBLE);
        titleText.setVisibility(showAll ? View.GONE : View.VISIBLE);
        list.setVisibility(showAll ? View.VISIBLE : View.GONE);
    }
}

/*
 * Shows the packs for one language and difficulty, loads them in a background task, and opens the
 * screen chosen by tapping a row. onCreateView reads language and difficulty from saved state or
 * arguments and sets up the RecyclerView, and onResume starts LoadPacksTask on every resume. The
 * task publishes the packs with null entries inserted as ad slots, then fills in per-pack
 * statistics before a final rebind. PackAdapter maps adapter positions onto that list, skipping an
 * optional header row, and binds each row differently per game mode. The static navigating flag
 * blocks row taps after a pack has been opened, until the next resume.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.DeviceInfo;
import com.nornelio.wordsbase.data.LevelLoader;
import com.nornelio.wordsbase.grid.LanguageInfo;
import com.nornelio.wordsbase.grid.NativeAdViewHolder;
import com.nornelio.wordsbase.grid.WordGroup;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.storage.StatsDatabase;
import com.nornelio.wordsbase.ui.ActionBarTitles;
import com.nornelio.wordsbase.ui.AdManager;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.ThemeStyler;
import com.nornelio.wordsbase.ui.ToolbarViews;

import java.util.ArrayList;
import java.util.Locale;

public class PackListFragment extends BaseFragment {

    /**
     * Static, so every instance shares it: set after a committed transaction in openPack, cleared
     * in onResume, and checked by PackItemHolder.onClick to ignore taps.
     */
    private static boolean navigating = false;
    /**
     * Set at the end of the background task; binding uses it to decide whether packs with no score
     * show the new status.
     */
    private boolean packsLoaded = false;

    /**
     * Loaded packs plus null ad placeholders; the adapter and PackClickHandler read it directly
     * and skip the null entries.
     */
    ArrayList<WordGroup> packs = null;
    RecyclerView packList = null;
    private PackAdapter adapter = null;
    private ProgressBar progressBar = null;

    /**
     * gameMode is re-read from GameSettings each time the view is created; difficulty and language
     * come from saved state or arguments.
     */
    int gameMode = 0, difficulty = 0;
    int language = 0; // Selected language.

    /**
     * Called when the view object for this fragment is created.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameMode = GameSettings.getInstance().getGameMode();
        View view = inflater.inflate(LayoutRes.pack, null, false);

        // Saved state takes priority over arguments, so a recreated fragment keeps its values; a
        // missing key reads as 0.
        if (savedInstanceState != null) {
            language = savedInstanceState.getInt("language");
            difficulty = savedInstanceState.getInt("difficulty");
        }
        else if (getArguments() != null) {
            language = getArguments().getInt("language");
            difficulty = getArguments().getInt("difficulty");
        }

        // Close the fragment if properties are missing.
        if (language <= 0) {
            // A zero or negative language, including a missing key, pops this fragment and returns
            // no view; any error from the pop is ignored.
            try { getFragmentManager().popBackStack(); }
            catch (Exception e) {}
            return null;
        }
        // Difficulty gets the same check, so both values must be positive for the list to be
        // built.
        if (difficulty <= 0) {
            try { getFragmentManager().popBackStack(); }
            catch (Exception e) {}
            return null;
        }

        // This locale selects the localized strings used when rows are bound.
        locale = LanguageInfo.getLocale(language);
        adContainer = (RelativeLayout) view.findViewById(IdRes.layout);
        progressBar = (ProgressBar) view.findViewById(IdRes.progress);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // packs is still null here, so the adapter reports 0 items until the task publishes.
        adapter = new PackAdapter();
        packList = (RecyclerView) view.findViewById(IdRes.list);
        packList.setLayoutManager(layoutManager);
        packList.setAdapter(adapter);
        return view;
    }

    /**
     * Called when the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().trackScreen(getActivity(), "SelectPack");
        AdManager.getInstance().setPlacement("/SelectPack", true, true, true);
        ToolbarViews.getInstance().updateVisibility(true, false, true);
        ActionBarTitles.getInstance().setScoreTitle(getContext(), getActionBarCompat(),
                language, difficulty);
        ThemeStyler.getInstance().applyIndeterminateProgress(progressBar);
        // Clearing the flag re-enables row taps when the user comes back from an opened pack.
        navigating = false;
        setDrawerEnabled(false);

        try {
            // Packs and their statistics are reloaded on every resume; if the task fails to start,
            // the error is ignored and the list stays as it was.
            new LoadPacksTask().execute();
        }
        catch (Exception e) {
        }
    }

    /**
     * Stores the state so it can be recreated after a device rotation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the keys onCreateView checks first on recreation.
        outState.putInt("language", language);
        outState.putInt("difficulty", difficulty);
    }

    /**
     * Opens the selected word group.
     */
    void openPack(int packIndex, int size) {
        Fragment fragment = null;
        Bundle args = new Bundle();
        args.putInt("language", language);
        args.putInt("difficulty", difficulty);
        // From PackClickHandler, packIndex already excludes the header and the ad placeholders.
        args.putInt("pack", packIndex);

        // Modes 3, 16, 25, 26, 29 and 9 go straight to WordGameFragment at level 0, with mode 9
        // also passing size; any other mode opens LevelSelectFragment for the pack.
        switch (gameMode) {
        case 3:
            args.putInt("level", 0); // Use first level of the selected word group.
            fragment = new WordGameFragment();
            break;
        case 16:
        case 29:
        case 25:
        case 26:
            args.putInt("level", 0);
            fragment = new WordGameFragment();
            break;
        case 9:
            args.putInt("size", size);
            args.putInt("level", 0);
            fragment = new WordGameFragment();
            break;
        default:
            fragment = new LevelSelectFragment();
            break;
        }
        
        fragment.setArguments(args);

        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.setCustomAnimations(AnimationIds.slide_in_left, AnimationIds.slide_out_left,
                    AnimationIds.slide_in_right, AnimationIds.slide_out_right);
            ft.replace(IdRes.fragment, fragment, "fragment");
            // With the back stack entry, Back returns to this list, where onResume reloads the
            // packs.
            ft.addToBackStack(null);
            ft.commit();
            // Set only after commit returns; if the transaction throws, the flag stays false so
            // taps keep working.
            navigating = true;
        }
        catch (Exception e) { navigating = false; }
    }

    /**
     * Adapter for the list of word groups.
     */
    public class PackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Outer fragment reference that PackClickHandler uses to reach packs, packList and the
         * mode fields.
         */
        final PackListFragment fragment = PackListFragment.this;

        /**
         * Holds the pack being bound; each bind overwrites it, so it means something only inside
         * onBindViewHolder.
         */
        private WordGroup currentPack = null;

        /**
         * Returns how many items are in the data set.
         */
        @Override
        public int getItemCount() {
            if (packs != null) {
                // With a header, item 0 is the header, so 5 entries in packs give 6 items; the
                // null placeholders are in packs and so are counted.
                return (AppConfig.hasHeader) ? packs.size() + 1 : packs.size();
            }
            return 0;
        }

        /**
         * Returns the view type of the item at position for the purposes of view recycling.
         */
        @Override
        public int getItemViewType(int position) {
            // Type 0 is the header, 1 a pack row and 2 a native ad row; type 2 follows AdManager's
            // answer for the adapter position, not whether packs holds a null there.
            if (position == 0) {
                return (AppConfig.hasHeader) ? 0 : 1;
            }
            else if (GameSettings.getInstance().getHouseAdPositions().length > 0
                    && AdManager.getInstance().containsHouseAd(position)) {
                return 2;
            }
            return 1;
        }

        /**
         * Updates the contents of the item at the given position.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header row has nothing to bind.
            if (position == 0 && AppConfig.hasHeader) return;

            if (holder instanceof NativeAdViewHolder) {
                NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
                // The ad is placed using the adapter position, before any header adjustment.
                AdManager.getInstance().showNativeAd(adHolder.getLayout(),
                        adHolder.getAdContainer(), position);
                return;
            }

            // Removes the header offset, so adapter position 4 binds packs.get(3).
            if (AppConfig.hasHeader) position--;

            if (position < 0 || position >= packs.size()) return;
            currentPack = packs.get(position);
            // A null placeholder bound as a pack row is left as it was inflated.
            if (currentPack == null) return;
            PackItemHolder packHolder = (PackItemHolder) holder;

            // Apply current theme.
            ThemeStyler.getInstance().applyDividerBackground(packHolder.getDivider());
            ThemeStyler.getInstance().applyTextTheme(packHolder.getTitleText());
            ThemeStyler.getInstance().applySubtextColor(packHolder.getSizeText());
            ThemeStyler.getInstance().applySubtextColor(packHolder.getScoreText());
            ThemeStyler.getInstance().applyAccentTextColor(packHolder.getStatusText());
            ThemeStyler.getInstance().applyAccentBackground(packHolder.getProgressContainer());
            ThemeStyler.getInstance().applyProgressDrawable(packHolder.getProgressBar());

            // Only the last entry in packs hides its divider; recycled rows get it shown again.
            if (packs.size() - 1 == position) packHolder.getDivider().setVisibility(View.GONE);
            else packHolder.getDivider().setVisibility(View.VISIBLE);

            // Set title text.
            switch (gameMode) {
            // Mode 9 titles use total squared minus one, so a total of 4 shows 15, as "text 15"
            // for languages 1 and 3 and as "15 text" otherwise.
            case 9:
                String text = getText(StringIds.fp_pack).toString();
                int size = (currentPack.getTotal() * currentPack.getTotal()) - 1;
                if (language == 1 || language == 3) packHolder
                        .getTitleText().setText(text + ' ' + size);
                else packHolder.getTitleText().setText(size + " " + text);
                break;
            case 25:
                packHolder.getTitleText().setText(currentPack.getRank());
                break;
            case 3:
                packHolder.getTitleText().setText(currentPack.getLabel(language));
                break;
            case 23:
                packHolder.getTitleText().setText(currentPack.getLabel(language));
                break;
            case 29:
                // The container is cleared first because a recycled holder may still hold the
                // weapon views from an earlier bind; nine views for values 1 to 9 are then added,
                // each built with the pack percent.
                packHolder.getListContainer().setVisibility(View.VISIBLE);
                packHolder.getListContainer().removeAllViews();
                int percent = currentPack.getPercent();
                packHolder.getListContainer().addView(RpsGame.createWeaponView(
                        percent, 1));
                packHolder.getListContainer().addView(RpsGame.createWeaponView(
                        percent, 2));
                packHolder.getListContainer().addView(RpsGame.createWeaponView(
                        percent, 3));
                packHolder.getListContainer().addView(RpsGame.createWeaponView(
                        percent, 4));
                packHolder.getListContainer().addView(RpsGame.createWeaponView(
                        percent, 5));
                packHolder.getListContainer().addView(RpsGame.createWeaponView(
                        percent, 6));
                packHolder.getListContainer().addView(RpsGame.createWeaponView(
                        percent, 7));
                packHolder.getListContainer().addView(RpsGame.createWeaponView(
                        percent, 8));
                packHolder.getListContainer().addView(RpsGame.createWeaponView(
                        percent, 9));
                break;
            default:
                packHolder.getTitleText().setText(getStringResource(locale,
                        StringIds.pack_name) + " " + currentPack.getLabel(language));
                break;
            }
            applyTitleTypeface(packHolder.getTitleText());

            // Counts are hidden for game mode 1 unless the language is 1, and also whenever the
            // completion setting is off.
            boolean showCount = gameMode != 1 || language == 1;
            if (GameSettings.getInstance().isShowCompletion() && showCount) {
                packHolder.getSizeText().setVisibility(View.VISIBLE);
                packHolder.getSizeText().setText(LanguageInfo.getSizeLabel(
                    currentPack.getTotal(), LanguageInfo.getIdFromLocale(Locale.getDefault()),
                    gameMode));
                applyDefaultTypeface(packHolder.getSizeText());
            } else {
                packHolder.getSizeText().setVisibility(View.GONE);
            }

            // Stops before the status part when the fragment is detached, since getResources()
            // below throws on an unattached fragment.
            if (getActivity() == null) return;

            // Show different content for unlocked and locked items.
            if (!currentPack.isEnabled()) {

                // Because && binds tighter than ||, score content shows when the title is
                // non-empty and is none of "00s", "0.00%" and "0,00%", or whenever the description
                // is non-empty. The two percent forms match what the mode 18 statistics step
                // writes for zero progress, depending on the default locale's decimal separator.
                if (!currentPack.getTitle().equals("00s") &&
                    !currentPack.getTitle().equals("0.00%") &&
                    !currentPack.getTitle().equals("0,00%") &&
                    currentPack.getTitle().length() != 0 ||
                    currentPack.getDescription().length() != 0) {
                    switch (gameMode) {

                    default:
                        // The score text shows only when the timer setting is on.
                        if (Settings.getInstance().isTimer()) {
                            packHolder.getScoreText().setVisibility(View.VISIBLE);
                        } else {
                            packHolder.getScoreText().setVisibility(View.GONE);
                        }
                        packHolder.getScoreText().setText(currentPack.getTitle());
                        applyDefaultTypeface(packHolder.getScoreText());
                        packHolder.getProgressContainer().setVisibility(View.VISIBLE);
                        packHolder.getStatusText().setVisibility(View.GONE);
                        // Mode 18 fills the bar from the float progress; every other mode uses the
                        // integer done value.
                        if (gameMode == 18) {
                            packHolder.getProgressBar().setProgress(
                                    (int) currentPack.getProgress());
                        } else {
                            packHolder.getProgressBar().setProgress(currentPack.getDone());
                        }
                        packHolder.getProgressBar().setVisibility(View.VISIBLE);
                        break;
                    case 16:
                    case 26:
                        packHolder.getContentText().setText(currentPack.getLabel(language));
                        packHolder.getContentText().setVisibility(View.VISIBLE);
                        packHolder.getBackgroundLayout().setVisibility(View.GONE);
                        break;
                    case 25:
                        packHolder.getScoreText().setVisibility(View.GONE);
                        packHolder.getProgressContainer().setVisibility(View.VISIBLE);
                        packHolder.getProgressContainer().setBackgroundColor(0);
                        packHolder.getProgressBar().setVisibility(View.GONE);
                        // Mode 25 shows complete only when done is exactly 100, and each state has
                        // its own fixed color.
                        packHolder.getStatusText().setText(currentPack.getDone() == 100 ?
                                StringIds.eq_complete : StringIds.eq_incomplete);
                        packHolder.getStatusText().setTextColor(currentPack.getDone() == 100 ?
                                -11751600 : -769226);
                        // Dividing the pixel dimension by density gives the scaled-pixel size that
                        // setTextSize(float) expects, so 32 px at density 2 becomes 16.
                        packHolder.getStatusText().setTextSize(
                                getResources().getDimension(DimenRes.list_text_normal) /
                                getResources().getDisplayMetrics().density);
                        packHolder.getStatusText().setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        // Mode 3 shows the average percent the task put in the description, under
                        // the success-rate label.
                        packHolder.getProgressContainer().setBackgroundColor(0);
                        packHolder.getProgressContainer().setVisibility(View.VISIBLE);
                        packHolder.getStatusText().setText(currentPack.getDescription());
                        packHolder.getStatusText().setTextSize(
                                getResources().getDimension(DimenRes.list_text_normal) /
                                getResources().getDisplayMetrics().density);
                        packHolder.getStatusText().setVisibility(View.VISIBLE);
                        packHolder.getScoreText().setText(getStringResource(
                            locale, StringIds.hm_success_rate));
                        packHolder.getScoreText().setVisibility(View.VISIBLE);
                        packHolder.getProgressBar().setVisibility(View.GONE);
                        applyDefaultTypeface(packHolder.getScoreText());
                        break;
                    case 9:
                        packHolder.getProgressContainer().setVisibility(View.GONE);
                        packHolder.getStatusText().setVisibility(View.GONE);
                        break;
                    }
                } else if (packsLoaded) {
                    switch (gameMode) {
                    case 29:
                        packHolder.getBackgroundLayout().setVisibility(View.GONE);
                        break;
                    case 9:
                        packHolder.getProgressContainer().setVisibility(View.GONE);
                        packHolder.getStatusText().setVisibility(View.GONE);
                        break;
                    default:
                        packHolder.getScoreText().setVisibility(View.GONE);
                        packHolder.getProgressContainer().setBackgroundColor(0);
                        packHolder.getProgressContainer().setVisibility(View.VISIBLE);
                        packHolder.getStatusText().setText(getStringResource(
                                locale, StringIds.pack_new));
                        packHolder.getStatusText().setTextSize(
                                getResources().getDimension(DimenRes.list_text_normal) /
                                getResources().getDisplayMetrics().density);
                        packHolder.getStatusText().setVisibility(View.VISIBLE);
                        packHolder.getProgressBar().setVisibility(View.GONE);
                        applyDefaultTypeface(packHolder.getStatusText());
                        break;
                    }
                }

                // INVISIBLE rather than GONE keeps the count's and the lock's space in the row
                // layout.
                packHolder.getCountText().setVisibility(View.INVISIBLE);
                packHolder.getLockIcon().setVisibility(View.INVISIBLE);
            }
            else { // Locked item.

                // Show number of items.
                packHolder.getCountText().setText(currentPack.getItemCount() + " " +
                        getStringResource(locale,
                        GameSettings.getInstance().getCountLabelId()));
                packHolder.getCountText().setVisibility(View.VISIBLE);
                applyDefaultTypeface(packHolder.getCountText());

                // Lock icon.
                packHolder.getLockIcon().setVisibility(View.VISIBLE);
                // The progress, status and bar are hidden in this branch, and the score is made
                // INVISIBLE so its space stays.
                packHolder.getProgressContainer().setVisibility(View.GONE);
                packHolder.getStatusText().setVisibility(View.GONE);
                packHolder.getProgressBar().setVisibility(View.GONE);
                packHolder.getScoreText().setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Inflater for pack list item.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            // Each pack row gets its own PackClickHandler bound to this adapter; an unknown view
            // type returns null.
            if (viewType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(
                    LayoutRes.pack_item, parent, false);
                return PackItemHolder.create(view, new PackClickHandler(this));
            }
            else if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(
                        LayoutRes.pack_header, parent, false);
                return PackHeaderHolder.create(view);
            }
            else if (viewType == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(
                        LayoutRes.admob_native, parent, false);
                return NativeAdViewHolder.create(view);
            }
            return null;
        }

    }

    /**
     * Word group list item.
     */
    public static class PackItemHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private LinearLayout backgroundLayout = null;
        private LinearLayout progressContainer = null;
        private LinearLayout listContainer = null;
        private ProgressBar progressBar = null;
        private TextView titleText = null, sizeText = null, statusText = null,
                scoreText = null, countText = null, contentText = null;
        private ImageView lockIcon = null;
        private View divider = null;

        public PackClickListener clickListener;

        /**
         * Click handler for pack list item.
         */
        public interface PackClickListener {
            void onClick(View v);
        }

        /**
         * Looks up each child view once; note that status comes from the progress id, score from
         * time, count from content and content from summary.
         */
        public static PackItemHolder create(View view, PackClickListener listener) {
            return new PackItemHolder(view, listener,
                    (LinearLayout) view.findViewById(IdRes.background),
                    (LinearLayout) view.findViewById(IdRes.container_progress),
                    (LinearLayout) view.findViewById(IdRes.container_list),
                    (TextView) view.findViewById(IdRes.id),
                    (TextView) view.findViewById(IdRes.size),
                    (TextView) view.findViewById(IdRes.progress),
                    (ProgressBar) view.findViewById(IdRes.progress_bar),
                    (TextView) view.findViewById(IdRes.time),
                    (TextView) view.findViewById(IdRes.content),
                    (TextView) view.findViewById(IdRes.summary),
                    (ImageView) view.findViewById(IdRes.lock),
                    view.findViewById(IdRes.divider));
        }

        public PackItemHolder(View view, PackClickListener listener,
                LinearLayout layout, LinearLayout container, LinearLayout listContainer,
                TextView title, TextView size, TextView status,
                ProgressBar progressBar, TextView score, TextView count,
                TextView content, ImageView lockIcon, View divider) {
            super(view);
            // The holder itself receives the row's clicks and forwards them to clickListener.
            view.setOnClickListener(this);
            this.clickListener = listener;
            this.backgroundLayout = layout;
            this.progressContainer = container;
            this.listContainer = listContainer;
            this.titleText = title;
            this.sizeText = size;
            this.statusText = status;
            this.progressBar = progressBar;
            this.scoreText = score;
            this.countText = count;
            this.contentText = content;
            this.lockIcon = lockIcon;
            this.divider = divider;
        }

        public LinearLayout getBackgroundLayout() { return this.backgroundLayout; }
        public LinearLayout getProgressContainer() { return this.progressContainer; }
        public LinearLayout getListContainer() { return this.listContainer; }
        public TextView getTitleText() { return this.titleText; }
        public TextView getSizeText() { return this.sizeText; }
        public TextView getStatusText() { return this.statusText; }
        public TextView getScoreText() { return this.scoreText; }
        public TextView getContentText() { return this.contentText; }
        public TextView getCountText() { return this.countText; }
        public ImageView getLockIcon() { return this.lockIcon; }
        public ProgressBar getProgressBar() { return this.progressBar; }
        public View getDivider() { return this.divider; }

        @Override
        public void onClick(View v) {
            // Taps are dropped while navigating is true, so a second tap during the transition
            // cannot open another pack.
            if (clickListener != null && !navigating) clickListener.onClick(v);
        }

    }

    /**
     * Word group header item.
     */
    public static class PackHeaderHolder extends RecyclerView.ViewHolder {
        public static PackHeaderHolder create(View view) {
            return new PackHeaderHolder(view);
        }
        public PackHeaderHolder(View view) {
            super(view);
        }
    }

    /**
     * Loads packs in background.
     */
    private class LoadPacksTask extends AsyncTask<Void, Void, Void> {

        private ArrayList<WordGroup> loadedPacks = null;

        @Override
        protected Void doInBackground(Void... voids) {

            // Load the packs.
            if (getActivity() != null) loadedPacks = LevelLoader.load(
                    getActivity(), gameMode, difficulty);
            if (loadedPacks == null) return null;

            // Update packs list.
            publishProgress();

            // Compute statistics for each pack.
            for (int i = 0; i < loadedPacks.size(); i++) {
                // Any exception for one pack is swallowed, so the remaining packs still get their
                // statistics.
                try {
                    WordGroup pack = loadedPacks.get(i);
                    int count = pack.getItems().size();
                    // Empty packs are skipped, so the divisions by item count below never divide
                    // by zero.
                    if (count <= 0) continue;

                    switch (gameMode) {
                    // Mode 3 looks up its statistics by the pack's percent value, not by i.
                    case 3:
                        Cursor cursor = StatsDatabase.getStatsCursor(
                            getActivity(), difficulty, pack.getPercent(), 0);
                        if (cursor != null) {
                            try {
                            if (cursor.getCount() != 0) {
                                cursor.moveToFirst();
                                int column = cursor.getColumnIndexOrThrow("time");
                                long average_time = cursor.getLong(column);
                                column = cursor.getColumnIndexOrThrow("completion");
                                long total = cursor.getInt(column);
                                average_time *= 100;
                                // Average percent equals time times 100 divided by completion, so
                                // 45 and 60 give 75%, truncated. A completion of 0 throws, the
                                // outer catch swallows it, and the description stays unchanged;
                                // the finally block still closes the cursor.
                                average_time /= total;
                                pack.setDescription(average_time + "%");
                            }
                            } finally {
                                cursor.close();
                            }
                        }
                        StatsDatabase.close();
                        break;
                    case 18:
                        float progress = StatsDatabase.getTotalCompletion(
                                getActivity(), difficulty, i);
                        // 150 completion over 4 items gives 37.5, titled "37.50%" with the default
                        // locale's decimal separator.
                        progress /= pack.getItems().size() * 1.0f;
                        pack.setProgress(progress);
                        pack.setTitle(String.format("%.2f", pack.getProgress()) + "%");
                        break;
                    default:
                        // Store the overall completion and the completion time.
                        int done = StatsDatabase.getTotalCompletion(
                                getActivity(), difficulty, i);
                        // Integer division truncates, so 250 over 3 items stores 83.
                        done /= pack.getItems().size();
                        pack.setDone(done);
                        int time = StatsDatabase.getTotalTime(getActivity(), difficulty, i);
                        pack.setTitle(DeviceInfo.formatTime(time));
                        break;
                    }
                }
                catch (Exception e) {
                }
            }

            StatsDatabase.close();
            // Set on the background thread before onPostExecute rebinds the rows, so the final
            // bind sees it.
            packsLoaded = true;
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... voids) {
            super.onProgressUpdate(voids);
            // Copies only the references from loadedPacks, so the nulls inserted below stay out of
            // loadedPacks.
            packs = new ArrayList<WordGroup>(loadedPacks);

            // Add ad placeholders to the list.
            int[] positions = GameSettings.getInstance().getHouseAdPositions();
            // Each position not past the end gets a null, moved down one when there is a header so
            // it lines up with the adapter position. Inserts happen in array order, so earlier
            // ones shift later entries; with no header, 10 packs and positions {3}, index 3
            // becomes null and the old pack 3 moves to index 4.
            for (int i = 0; i < positions.length; i++) {
                if (positions[i] <= packs.size()) {
                    packs.add((AppConfig.hasHeader) ?
                            positions[i] - 1 : positions[i], null);
                }
            }
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // The rebind here shows the statistics computed after the first publish.
            if (adapter != null) adapter.notifyDataSetChanged();
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            
            // Open the only pack directly if there is no choice.
            try {
                // With exactly one entry, the last back stack entry is popped and pack 0 is opened
                // with size 0. If packs is null because loading failed, the exception is ignored.
                if (packs.size() == 1) {
                    getFragmentManager().popBackStack();
                    openPack(0, 0);
                }
            }
            catch (Exception e) {}
        }
    }

}

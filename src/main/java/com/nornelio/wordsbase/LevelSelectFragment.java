/*
 * Shows the boards of one pack, chosen by language, difficulty and pack, as a RecyclerView list.
 * onCreateView reads and checks the selection and wires up the list. Each onResume starts a
 * LoadTask: its background step loads the WordGroup and reads per-board stats, its progress step
 * builds the levels list on the UI thread with null slots at header positions, and its final step
 * refreshes the adapter and title. LevelAdapter then maps list positions to header, ad and level
 * rows and formats each level row according to the current game mode.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.DeviceInfo;
import com.nornelio.wordsbase.data.LevelLoader;
import com.nornelio.wordsbase.grid.Board;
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

public class LevelSelectFragment extends BaseFragment {

    private String label = "";
    /**
     * Captured once in onCreateView and read only by the played-count check; the other branches
     * read the game mode from GameSettings each time they bind.
     */
    private int gameMode = 0;
    /**
     * Restored from saved state or the arguments; language and difficulty must be above zero and
     * pack zero or more, or the fragment pops itself.
     */
    int language = 0;
    int difficulty = 0;
    int pack = 0;
    /**
     * Holds the same Board objects as levelSet plus null slots at header positions, so it is
     * longer than the pack whenever headers were inserted.
     */
    ArrayList<Board> levels = null;

    // used by the adapter
    private WordGroup levelSet = null;
    /**
     * Becomes true only at the end of the background load, so rows bound before then are never
     * drawn as locked.
     */
    private boolean loaded = false;

    RecyclerView list = null;
    private LevelAdapter adapter = null;
    private ProgressBar progressBar = null;

    /**
     * Static, so it is shared by every instance; onResume clears it, and while it is true, row
     * taps are ignored.
     */
    static boolean clickBlocked = false;

    /**
     * Holds one level row's views, looked up once in create, and passes row taps on to the
     * ItemClickListener unless clicks are blocked.
     */
    public static class LevelViewHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener {

        private LinearLayout leftContainer = null;
        private RelativeLayout rightContainer = null;
        private LinearLayout progressContainer = null;
        private ProgressBar progressBar = null;
        private TextView idText = null;
        private TextView sizeText = null;
        private TextView progressText = null;
        private TextView timeText = null;
        private View divider = null;
        public ItemClickListener clickListener;

        public LevelViewHolder(View v, ItemClickListener clickListener,
                               LinearLayout progressContainer, TextView idText, TextView sizeText,
                               TextView progressText, ProgressBar progressBar, TextView timeText,
                               View divider, LinearLayout leftContainer, RelativeLayout rightContainer) {
            super(v);
            v.setOnClickListener(this); // this handles if the view is clicked
            this.clickListener = clickListener;
            this.progressContainer = progressContainer;
            this.idText = idText;
            this.sizeText = sizeText;
            this.progressText = progressText;
            this.progressBar = progressBar;
            this.timeText = timeText;
            this.divider = divider;
            this.leftContainer = leftContainer;
            this.rightContainer = rightContainer;
        }

        /**
         * Looks up every child view by id so binding never has to search again; an id missing from
         * the layout leaves that field null.
         */
        public static LevelViewHolder create(View view, ItemClickListener listener) {
            LinearLayout progressContainer = (LinearLayout) view.findViewById(IdRes.container_progress);
            TextView idText = (TextView) view.findViewById(IdRes.id);
            TextView sizeText = (TextView) view.findViewById(IdRes.size);
            TextView progressText = (TextView) view.findViewById(IdRes.progress);
            ProgressBar progressBar = (ProgressBar) view.findViewById(IdRes.progress_bar);
            TextView timeText = (TextView) view.findViewById(IdRes.time);
            View divider = view.findViewById(IdRes.divider);
            LinearLayout leftContainer = (LinearLayout) view.findViewById(IdRes.container_left);
            RelativeLayout rightContainer = (RelativeLayout) view.findViewById(IdRes.container_right);

            return new LevelViewHolder(view, listener, progressContainer, idText,
                    sizeText, progressText, progressBar, timeText, divider, leftContainer,
                    rightContainer);
        }

        public RelativeLayout getRightContainer() {
            return rightContainer;
        }

        public View getDivider() {
            return divider;
        }

        public TextView getIdText() {
            return idText;
        }

        public TextView getProgressText() {
            return progressText;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public TextView getSizeText() {
            return sizeText;
        }

        public TextView getTimeText() {
            return timeText;
        }

        @Override
        public void onClick(View view) {
            // A tap is dropped when there is no listener or while the static clickBlocked flag is
            // set.
            if (clickListener != null) {
                if (!clickBlocked) {
                    clickListener.onClick(view);
                }
            }
        }

        public LinearLayout getProgressContainer() {
            return progressContainer;
        }

        //Create an interface for the ClickListener
        public interface ItemClickListener {
            void onClick(View view);

        }
    }

    /**
     * The header row has no bound data; its layout is shown as inflated.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {


        public HeaderViewHolder(View v) {
            super(v);
        }

        public static HeaderViewHolder create(View view) {

            return new HeaderViewHolder(view);
        }

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        gameMode = GameSettings.getInstance().getGameMode();

        View view = inflater.inflate(LayoutRes.level, null, false);

        // Saved state takes precedence over the arguments, so a recreated fragment keeps the
        // values it last saved rather than the ones it was first opened with.
        if (savedInstanceState != null) {

            language = savedInstanceState.getInt("language");
            difficulty = savedInstanceState.getInt("difficulty");
            pack = savedInstanceState.getInt("pack");

        } else if (getArguments() != null) {

            language = getArguments().getInt("language");
            difficulty = getArguments().getInt("difficulty");
            pack = getArguments().getInt("pack");

        }

        // Any failed check pops this fragment off the back stack and returns no view; a failing
        // pop is swallowed so the early return still happens.
        if (language <= 0) {
            try {
                getFragmentManager().popBackStack();
            } catch (Exception e) {
                // do nothing
            }
            return null;
        }

        if (difficulty <= 0) {
            try {
                getFragmentManager().popBackStack();
            } catch (Exception e) {
                // do nothing
            }
            return null;
        }

        // Pack zero is allowed here, unlike language and difficulty, which must be at least one.
        if (pack < 0) {
            try {
                getFragmentManager().popBackStack();
            } catch (Exception e) {
                // do nothing
            }
            return null;
        }

        adContainer = (RelativeLayout) view.findViewById(IdRes.layout);

        locale = LanguageInfo.getLocale(language);

        progressBar = (ProgressBar) view.findViewById(IdRes.progress);

        LinearLayoutManager lm = new LinearLayoutManager(getActivity());

        // The adapter starts with levels still null, so it reports zero items until a LoadTask
        // fills levels and onPostExecute calls notifyDataSetChanged.
        adapter = new LevelAdapter();

        list = (RecyclerView) view.findViewById(IdRes.list);
        list.setLayoutManager(lm);
        list.setAdapter(adapter);

        GameSettings.getInstance().getGameMode();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.getInstance().trackScreen(getActivity(), "SelectLevel");
        AdManager.getInstance().setPlacement("/SelectLevel", true, true, true);
        ToolbarViews.getInstance().updateVisibility(true, false, true);
        ActionBarTitles.getInstance().setPackTitle(getContext(), getActionBarCompat(),
                language, difficulty, null);
        ThemeStyler.getInstance().applyIndeterminateProgress(progressBar);

        // Clears the static click block so rows can be tapped again after returning to this
        // screen.
        clickBlocked = false;

        setDrawerEnabled(false);

        try {
            // A new task per resume; if execute throws, the error is swallowed and the list keeps
            // whatever it last showed.
            new LoadTask().execute();
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("language", language);
        outState.putInt("difficulty", difficulty);
        outState.putInt("pack", pack);
    }

    /**
     * Runs on a background thread, touches fragment fields from there, and hands off to the UI
     * thread in onProgressUpdate and onPostExecute.
     */
    private class LoadTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<Board> boards = null;

        @Override
        protected Void doInBackground(Void... params) {

            // Only the first task per instance loads the pack; if loading returns null the task
            // stops without setting loaded or publishing.
            if (levelSet == null) {
                levelSet = LevelLoader.load(getActivity(),
                        GameSettings.getInstance().getGameMode(), difficulty, pack);
            }

            if (levelSet == null) {
                return null;
            }

            boards = levelSet.getItems();

            // Publishing before the stats loop lets the UI thread build levels from the boards
            // straight away; the stats written below land on the same Board objects, because
            // levels holds references to them.
            publishProgress();

            // The stats are looked up by difficulty, pack and the board's index within the pack,
            // not by its position in levels.
            for (int i = 0; i < boards.size(); i++) {

                try {

                    Cursor cursor = StatsDatabase.getStatsCursor(getActivity(), difficulty, pack, i);

                    if (cursor != null) {

                        // A board with no stats row keeps its loaded defaults, which the adapter
                        // later treats as not played.
                        if (cursor.getCount() != 0) {
                            cursor.moveToFirst();
                            Board level = boards.get(i);
                            level.setCompletion(cursor.getInt(cursor.getColumnIndexOrThrow(
                                    "completion")));
                            level.setTimeText(DeviceInfo.formatTime(cursor.getLong(cursor.getColumnIndexOrThrow(
                                    "time"))));

                            level.setProgress(cursor.getString(cursor.getColumnIndexOrThrow(
                                    "progress")));

                        }

                        cursor.close();

                    }

                } catch (Exception e) {
                    // do nothing;
                }

                // Runs after every board, including when the query or a column lookup threw and
                // the catch swallowed it.
                StatsDatabase.close();

            }

            loaded = true;
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

            // A new list copies the Board references, so header slots can be inserted without
            // touching the WordGroup's own list.
            levels = new ArrayList<Board>(levelSet.getItems());

            int[] positions = GameSettings.getInstance().getHeaderPositions();
            // Each slot goes in at its position, minus one when the list has a header row; for 20
            // boards with positions {5, 10} and a header, nulls go in at index 4 and then at 9,
            // giving 22 entries. Positions greater than the current size are skipped.
            for (int i = 0; i < positions.length; i++) {
                if (positions[i] <= levels.size()) {
                    levels.add(positions[i] + (AppConfig.hasHeader ? -1 : 0), null);
                }
            }

            // The selection is saved only once the adapter exists, and only for a non-zero pack or
            // when the pack size setting is zero.
            if (adapter != null) {
                if (pack != 0 || GameSettings.getInstance().getPackSize() == 0) {
                    GameSettings.getInstance().saveSelection();
                }
            }
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            if (levelSet != null) {
                ActionBarTitles.getInstance().setPackTitle(getContext(),
                        getActionBarCompat(), language, difficulty, levelSet.getLabel(language));
            }
        }

    }

    /**
     * Maps adapter positions onto levels: with a header, position 0 is the header and position p
     * shows levels[p - 1].
     */
    public class LevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        final LevelSelectFragment fragment = LevelSelectFragment.this;

        private Board board = null;

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            if (levels != null) {
                // With the header enabled the count is one more than levels; 22 entries give 23
                // rows.
                return AppConfig.hasHeader ? levels.size() + 1 : levels.size();
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {

            // Type 0 is the header, 1 a level row and 2 a native ad; position 0 is the header only
            // when the header is enabled.
            if (position == 0) {
                return AppConfig.hasHeader ? 0 : 1; // 0 is header, 1 is item
            }

            // Ads are possible only when header positions exist; AdManager then decides per
            // adapter position.
            if (GameSettings.getInstance().getHeaderPositions().length != 0) {

                if (AdManager.getInstance().containsHouseAd(position)) {
                    return 2; // 2 is ad
                }

            }
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int itemViewType) {
            // An unknown view type gets no holder and null is returned.
            if (itemViewType == 1) {

                View v = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutRes.level_item, parent, false);
                return LevelViewHolder.create(v, new LevelItemClickListener(this));
            } else if (itemViewType == 0) {
                return HeaderViewHolder.create(LayoutInflater
                        .from(parent.getContext()).inflate(LayoutRes.level_header, parent, false));
            } else if (itemViewType == 2) {
                return NativeAdViewHolder.create(LayoutInflater
                        .from(parent.getContext()).inflate(LayoutRes.admob_native, parent, false));
            }

            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     int position) {

            // Position 0 is skipped only when it is the header; without a header, every position
            // is bound, even with no activity attached.
            if ((position != 0 && getActivity() != null)
                    || !AppConfig.hasHeader) {

                if (holder instanceof NativeAdViewHolder) {

                    final NativeAdViewHolder viewHolder = (NativeAdViewHolder) holder;
                    AdManager.getInstance().showNativeAd(viewHolder.getLayout(),
                            viewHolder.getAdContainer(), position);

                } else {

                    // Converts the adapter position to an index into levels.
                    if (AppConfig.hasHeader) {
                        position -= 1; // header is 1
                    }
                    // Positions outside levels, for example a bind after the data shrank, are
                    // ignored.
                    if (position < 0 || position >= levels.size()) {
                        return;
                    }

                    board = levels.get(position);

                    // Null entries are the header slots inserted in onProgressUpdate; a level
                    // holder that lands on one is left unbound.
                    if (board == null) {
                        return;
                    }

                    LevelViewHolder viewHolder = (LevelViewHolder) holder;

                    ThemeStyler.getInstance().applyDividerBackground(viewHolder.getDivider());
                    ThemeStyler.getInstance().applyTextTheme(viewHolder.getIdText());
                    ThemeStyler.getInstance().applySubtextColor(viewHolder.getSizeText());
                    ThemeStyler.getInstance().applySubtextColor(viewHolder.getTimeText());
                    ThemeStyler.getInstance().applyAccentTextColor(viewHolder.getProgressText());
                    ThemeStyler.getInstance().applyAccentBackground(viewHolder.getProgressContainer());
                    ThemeStyler.getInstance().applyProgressDrawable(viewHolder.getProgressBar());

                    // The last entry in levels shows no divider under it.
                    if (levels.size() - 1 == position) {
                        viewHolder.getDivider().setVisibility(View.GONE);
                    } else {
                        viewHolder.getDivider().setVisibility(View.VISIBLE);
                    }

                    boolean showPlayedCount = true;
                    // With game mode 1, the size line is shown only for language 1.
                    if (gameMode == 1 && language != 1) {
                        showPlayedCount = false;
                    }

                    if (GameSettings.getInstance().isShowLevelInfo() && levelSet != null
                            && showPlayedCount) {

                        viewHolder.getSizeText().setVisibility(View.VISIBLE);

                        // Mode 36 shows the board's move objective; every other mode shows a size
                        // label built from the pack total, the device locale's language id and the
                        // mode.
                        if (GameSettings.getInstance().getGameMode() != 36) {
                            viewHolder.getSizeText().setText(LanguageInfo.getSizeLabel(
                                    levelSet.getTotal(), LanguageInfo.getIdFromLocale(Locale.getDefault()),
                                    GameSettings.getInstance().getGameMode()));
                        } else {
                            viewHolder.getSizeText().setText(String.format(GameSettings.getInstance()
                                            .getContext().getResources().getText(StringIds.tr_moves_objective2).toString(),
                                    board.getMoveCount()));
                        }

                    } else {
                        viewHolder.getSizeText().setVisibility(View.GONE);
                    }

                    // Chooses the row title by game mode; case 23 after default still matches
                    // normally, because a Java switch picks its case by value, not by order.
                    switch (GameSettings.getInstance().getGameMode()) {

                        case 4:
                            // Compact boards show the width three times; other boards show width
                            // by height, adding the blocked count when there is one, so a 5 by 6
                            // board with 2 blocked reads "5 x 6 - 2".
                            if (board.isCompact()) {
                                viewHolder.getIdText().setText(board.getWidth() + " x "
                                        + board.getWidth() + " x " + board.getWidth());
                            } else {
                                if (board.getBlockedCount() > 0) {
                                    viewHolder.getIdText().setText(
                                            board.getWidth() + " x " + board.getHeight()
                                                    + " - " + board.getBlockedCount());
                                } else {
                                    viewHolder.getIdText().setText(
                                            board.getWidth() + " x " + board.getHeight());
                                }
                            }
                            break;
                        case 15: {
                            viewHolder.getIdText().setText(board.getLabel());
                            viewHolder.getIdText().setGravity(Gravity.CENTER);
                            viewHolder.getIdText().setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            viewHolder.getRightContainer().setVisibility(View.GONE);
                            break;
                        }
                        default: {
                            // The number shown skips ad rows counted before this index, so levels
                            // stay numbered 1, 2, 3 without gaps.
                            int actualPosition = position -
                                    AdManager.getInstance().countAdsBefore(position);

                            // Numbers below 10 get a leading zero: index 4 with one ad before it
                            // gives actualPosition 3 and shows the label then " 04".
                            if (actualPosition + 1 < 10) {
                                viewHolder.getIdText().setText(getStringResource(locale, GameSettings.getInstance().getLevelLabelRes()) + " 0" + (actualPosition + 1));
                            } else {
                                viewHolder.getIdText().setText(getStringResource(locale, GameSettings.getInstance().getLevelLabelRes()) + " " + (actualPosition + 1));
                            }
                            break;
                        }
                        case 23:
                            viewHolder.getIdText().setText(board.getLabel());
                            break;
                    }

                    applyDefaultTypeface(viewHolder.getIdText());

                    // Fills the time and progress area: mode 4 shows a target, mode 15 leaves it
                    // alone, and every other mode goes to default.
                    switch (GameSettings.getInstance().getGameMode()) {

                        default: {

                            // Since && binds before ||, a board counts as played when it has a
                            // non-empty time other than "00s", or when its completion text is not
                            // "0%".
                            if (!board.getTimeText().equals("00s") && board.getTimeText().length() != 0
                                    || !board.getCompletionText(language,
                                    GameSettings.getInstance().getGameMode()).equals("0%")) {

                                // The time line follows the user's timer setting, though mode 36
                                // below may show or hide it again.
                                if (Settings.getInstance().isTimer()) {
                                    viewHolder.getTimeText().setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.getTimeText().setVisibility(View.GONE);
                                }

                                viewHolder.getProgressText().setVisibility(View.GONE);

                                viewHolder.getProgressBar().setProgress(
                                        board.getCompletion());
                                viewHolder.getProgressBar().setVisibility(View.VISIBLE);

                                switch (GameSettings.getInstance().getGameMode()) {
                                    // Mode 36 swaps the progress bar for a rating word, and the
                                    // time line for the stored move count.
                                    case 36: {

                                        try {

                                            if (!TextUtils.isEmpty(board.getProgress())) {

                                                try {

                                                    // The progress string must parse as an integer; if
                                                    // it does not, the time line is hidden rather than
                                                    // showing raw text.
                                                    viewHolder.getTimeText().setText(String.format(
                                                            GameSettings.getInstance().getContext()
                                                                    .getResources().getText(StringIds.tr_moves)
                                                                    .toString(), Integer.parseInt(board.getProgress())));
                                                    viewHolder.getTimeText().setVisibility(View.VISIBLE);

                                                } catch (Exception e) {

                                                    viewHolder.getTimeText().setVisibility(View.GONE);

                                                }

                                            } else {

                                                viewHolder.getTimeText().setVisibility(View.GONE);

                                            }

                                            viewHolder.getProgressContainer().setBackgroundColor(Color.TRANSPARENT);
                                            // getDimension returns pixels, and setTextSize(float)
                                            // expects scaled units, so the value is divided by the
                                            // density to convert it back.
                                            viewHolder.getProgressText().setTextSize(getResources().getDimension(
                                                    DimenRes.list_text_normal) / getResources().getDisplayMetrics().density);
                                            viewHolder.getProgressText().setVisibility(View.VISIBLE);
                                            viewHolder.getProgressBar().setVisibility(View.GONE);

                                            // Exactly 100 shows the perfect label in green and
                                            // exactly 50 the unblocked label in yellow-green; any
                                            // other value, 0 included, shows the blocked label in
                                            // red.
                                            int rating = board.getCompletion();

                                            if (rating == 100) {
                                                viewHolder.getProgressText()
                                                        .setText(getStringResource(locale, StringIds.tr_perfect));
                                                viewHolder.getProgressText().setTextColor(Color.rgb(76, 175, 80));
                                            } else if (rating == 50) {
                                                viewHolder.getProgressText()
                                                        .setText(getStringResource(locale, StringIds.tr_unblocked));
                                                viewHolder.getProgressText().setTextColor(Color.rgb(192, 202, 51));
                                            } else {
                                                viewHolder.getProgressText()
                                                        .setText(getStringResource(locale, StringIds.tr_blocked));
                                                viewHolder.getProgressText().setTextColor(Color.rgb(244, 67, 54));
                                            }

                                        } catch (Exception e) {
                                            // do nothing
                                        }

                                        break;
                                    }
                                    case 18: {
                                        try {

                                            // Mode 18 shows cleared items against the total, both
                                            // counted as '#'-separated parts.
                                            String progressData = board.getProgress();
                                            String targetData = board.getData();
                                            int cleared = 0;

                                            if (progressData != null) {

                                                if (progressData.length() != 0) {
                                                    cleared = progressData.split("#").length;
                                                }

                                            }

                                            // The total counts the parts after the first "@@":
                                            // data "x@@a#b#c" gives 3, so progress "a#b" shows "2
                                            // / 3". Data without "@@" throws, and the catch leaves
                                            // the time text as it was.
                                            int total = targetData != null
                                                    ? targetData.split("@@")[1].split("#").length
                                                    : 0;

                                            viewHolder.getTimeText().setText(cleared + " / " + total);

                                        } catch (Exception e) {
                                            // do nothing
                                        }

                                        break;
                                    }
                                    default: {
                                        // Every other mode shows the formatted time read from the
                                        // stats database.
                                        viewHolder.getTimeText().setText(board.getTimeText());
                                    }
                                }

                            } else {
                                // show locked

                                if (loaded) {

                                    // An unplayed board is shown as locked: its time and progress
                                    // bar are hidden, and the mode's locked label appears as plain
                                    // text.
                                    viewHolder.getTimeText().setVisibility(View.GONE);

                                    viewHolder.getProgressContainer().setBackgroundColor(Color.TRANSPARENT);
                                    viewHolder.getProgressText()
                                            .setText(getStringResource(locale, GameSettings.getInstance().getLockedLabelRes()));
                                    viewHolder.getProgressText().setTextSize(getResources().getDimension(
                                            DimenRes.list_text_normal) / getResources().getDisplayMetrics().density);
                                    viewHolder.getProgressText().setVisibility(View.VISIBLE);
                                    viewHolder.getProgressBar().setVisibility(View.GONE);
                                }
                            }
                            break;
                        }
                        case 4: {

                            // Mode 4 shows only the board's target in the time line and hides the
                            // whole progress area.
                            viewHolder.getTimeText().setText(
                                    String.format("" + getResources().getText(StringIds.ttt_target),
                                            board.getTarget()));
                            viewHolder.getProgressText().setVisibility(View.GONE);
                            viewHolder.getProgressBar().setVisibility(View.GONE);
                            viewHolder.getProgressContainer().setVisibility(View.GONE);

                            break;
                        }
                        // Mode 15 rows were already laid out as a centred, full-width label, with
                        // the right container hidden.
                        case 15:
                            break;
                    }

                    // The typeface is applied in every mode, after any text changes made above.
                    applyDefaultTypeface(viewHolder.getTimeText());
                    applyDefaultTypeface(viewHolder.getProgressText());
                }
            }
        }

    }


}

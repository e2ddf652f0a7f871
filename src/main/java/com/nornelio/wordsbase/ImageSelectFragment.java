/*
 * Shows a grid of levels for one difficulty and pack, each row with an image or board preview, a
 * label and saved progress, and hands row taps to a per-item click listener. onCreateView reads
 * the selection from saved state or arguments, leaves the screen when language or difficulty is
 * not positive, and attaches ImageAdapter to the grid. Each onResume starts LoadImagesTask, which
 * loads the level group once and publishes the list to the UI thread so rows appear at once. It
 * then fills every board with completion, time and progress from the stats database and refreshes
 * the adapter again. The static clickLocked flag is cleared on resume and gates taps in every
 * ImageItemViewHolder.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.DeviceInfo;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.storage.StatsDatabase;
import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.grid.LanguageInfo;
import com.nornelio.wordsbase.grid.WordGroup;
import com.nornelio.wordsbase.ui.ActionBarTitles;
import com.nornelio.wordsbase.ui.AdManager;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.SystemUiHelper;
import com.nornelio.wordsbase.ui.ThemeStyler;
import com.nornelio.wordsbase.ui.ToolbarViews;
import com.nornelio.wordsbase.data.LevelLoader;
import com.nornelio.wordsbase.view.AutofitRecyclerView;
import com.nornelio.wordsbase.view.SpacingItemDecoration;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class ImageSelectFragment extends BaseFragment {

	private String title = "";
	private int gameType = 0;
	private int scrollOffset = 0;
	int language = 0;
	int difficulty = 0;
	int pack = 0;
	int size = 0;
	/**
	 * Level list the adapter reads; it stays null until LoadImagesTask publishes progress, so
	 * getItemCount returns 0 before then.
	 */
	ArrayList<Board> levels = null;
	/**
	 * Kept across resumes, so each later LoadImagesTask skips loading and only refreshes the
	 * stats.
	 */
	private WordGroup levelRepository = null;
	private boolean loaded = false;
	AutofitRecyclerView recyclerView = null;
	ImageAdapter adapter = null;
	private ProgressBar progressBar = null;
	// properties
	static boolean clickLocked = false;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// settings
		gameType = GameSettings.getInstance().getGameType();
		// init ui
		View view = inflater.inflate(LayoutRes.image, null, false);
		// initialize vars
		if (savedInstanceState != null) {
			// Saved state wins over the fragment arguments, so a recreated fragment keeps the
			// selection that onSaveInstanceState wrote.
			language = savedInstanceState.getInt("language");
			difficulty = savedInstanceState.getInt("difficulty");
			size = savedInstanceState.getInt("size");
			pack = savedInstanceState.getInt("pack");
		} else if (getArguments() != null) {
			language = getArguments().getInt("language");
			difficulty = getArguments().getInt("difficulty");
			size = getArguments().getInt("size");
			pack = getArguments().getInt("pack");
		}
		// sanity checks
		if (language <= 0) {
			// A language id of 0 or less means there is no usable selection; the fragment pops
			// itself off the back stack and returns no view, and a failure to pop is ignored.
			try {
				getFragmentManager().popBackStack();
			} catch (Exception ignored) {}
			return null;
		}
		// Difficulty gets the same check; size is not checked at all, and a negative pack is
		// clamped to 0 below.
		if (difficulty <= 0) {
			try {
				getFragmentManager().popBackStack();
			} catch (Exception ignored) {}
			return null;
		}
		if (pack < 0) pack = 0;
		// locale
		locale = LanguageInfo.getLocale(language);
		// find views
		adContainer = (RelativeLayout)view.findViewById(IdRes.layout);
		// init ui
		progressBar = (ProgressBar)view.findViewById(IdRes.progress);
		// The adapter is attached before any data exists, so the grid starts empty and fills when
		// the task publishes.
		adapter = new ImageAdapter();
		recyclerView = (AutofitRecyclerView)view.findViewById(IdRes.list);
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity(), recyclerView, GameSettings.getInstance().isIncludeEdge()));
		recyclerView.getLayoutManager().setSpanSizeLookup(new GridSpanLookup(this));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// analytics
		Analytics.getInstance().trackScreen(getActivity(), "SelectImage");
		// ads
		AdManager.getInstance().setPlacement("/SelectImage", false, true, false);
		// update toolbar
		ToolbarViews.getInstance().updateVisibility(true, false, true);
		// update action bar title
		ActionBarTitles.getInstance().setJapaneseModeTitle(getContext(), getActionBarCompat(), difficulty, size);
		// apply theme
		ThemeStyler.getInstance().applyIndeterminateProgress(progressBar);
		// allow clicking
		clickLocked = false;
		// disable drawer
		setDrawerEnabled(false);
		// load levels
		try {
			// A new task runs on every resume, so coming back from a game re-reads the stats; if
			// the task fails to start, the list keeps whatever it showed before.
			new LoadImagesTask().execute();
		} catch (Exception ignored) {}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// save selection
		bundle.putInt("language", language);
		bundle.putInt("difficulty", difficulty);
		bundle.putInt("size", size);
		bundle.putInt("pack", pack);
	}

	/**
	 * Loads levels and their stats off the UI thread in two phases: publishProgress shows the bare
	 * list first, and onPostExecute redraws it once the stats are filled.
	 */
	private class LoadImagesTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Shadows the fragment's levels; the adapter only sees a list after onProgressUpdate sets
		 * the outer field.
		 */
		private ArrayList<Board> levels = null;

		protected Void doInBackground(Void... voids) {
			if (levelRepository == null) {
				levelRepository = LevelLoader.load(getActivity(), GameSettings.getInstance().getGameType(), difficulty, pack);
			}
			// With no level group the task ends early; onPostExecute still hides the spinner but
			// leaves the list empty and the title unchanged.
			if (levelRepository == null) return null;
			// get levels
			levels = levelRepository.getItems();
			// change adapter (on UI thd)
			publishProgress();
			// fill with stats
			Cursor cursor = null;
			// Each board gets completion 0, time 0 and empty progress unless a stats row exists;
			// an exception for one board skips its setters, and the loop goes on.
			for (int i = 0; i < levels.size(); i++) {
				try {
					int complete = 0;
					long time = 0;
					String progress = "";
					Board current = levels.get(i);
					// The stats key depends on the game type: types 11 to 14 encode size and index
					// as size*1000+i, so size 5 and index 3 give 5003; type 30 uses the bare
					// index; any other type never assigns the cursor, so its boards keep the
					// default stats.
					switch (gameType) {
						case 11:
						case 12:
						case 13:
						case 14:
							cursor = StatsDatabase.getStatsCursor(getActivity(), difficulty, current.getCategoryId(), size * 1000 + i);
							break;
						case 30:
							cursor = StatsDatabase.getStatsCursor(getActivity(), difficulty, current.getCategoryId(), i);
							break;
					}
					if (cursor != null) {
						if (cursor.getCount() != 0) {
							// Only the first matching row is read.
							cursor.moveToFirst();
							complete = cursor.getInt(cursor.getColumnIndexOrThrow("completion"));
							time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
							progress = cursor.getString(cursor.getColumnIndexOrThrow("progress"));
						}
						cursor.close();
					}
					current.setCompletion(complete);
					current.setTimeText(DeviceInfo.formatTime(time));
					current.setProgress(progress);
				} catch (Exception ignored) {
				}
				// The stats database is closed after each board, also when reading that board
				// threw.
				StatsDatabase.close();
			}
			loaded = true;
			return null;
		}

		/**
		 * Runs on the UI thread before any stats are filled, so rows show at once with default
		 * values; the list is fetched again from levelRepository for the adapter.
		 */
		protected void onProgressUpdate(Void... voids) {
			super.onProgressUpdate(voids);
			ImageSelectFragment.this.levels = levelRepository.getItems();
			if (adapter != null) adapter.notifyDataSetChanged();
			if (progressBar != null) progressBar.setVisibility(View.GONE);
		}

		/**
		 * Redraws all rows so the stats written in the background appear; the title is refreshed
		 * only when a level group was loaded.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// update items
			if (adapter != null) adapter.notifyDataSetChanged();
			if (progressBar != null) progressBar.setVisibility(View.GONE);
			// update title
			if (levelRepository != null)
				ActionBarTitles.getInstance().setJapaneseModeTitle(getContext(), getActionBarCompat(), difficulty, size);
		}
	}

	/**
	 * Adapter over the fragment's levels; when AppConfig.hasHeader is set, position 0 is a header
	 * row and every level moves down by one position.
	 */
	public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		final ImageSelectFragment fragment = ImageSelectFragment.this;

		private Board boundLevel = null;

		@Override
		public int getItemViewType(int position) {
			// Type 0 is the header and type 1 a level row; only position 0 can ever be a header.
			if (position == 0) {
				return AppConfig.hasHeader ? 0 : 1;
			} else {
				return 1;
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == 1) {
				View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.image_item, parent, false);
				return ImageItemViewHolder.create(view, new MenuItemClickListener(this));
			} else if (viewType == 0) {
				View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.image_header, parent, false);
				return ImageHeaderViewHolder.create(view);
			}
			// Reached only for types other than 0 and 1, which getItemViewType never returns.
			return null;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Header rows have nothing to bind, and without an activity the image load cannot run,
			// so binding stops.
			if (position == 0 && AppConfig.hasHeader) return;
			if (getActivity() == null) return;
			// With a header, position 1 maps to levels[0].
			boundLevel = levels.get(AppConfig.hasHeader ? position - 1 : position);
			ImageItemViewHolder item = (ImageItemViewHolder)holder;
			// check for image
			if (boundLevel.getImageResId() != 0) {
				RequestCreator request = Picasso.with(getActivity()).load(boundLevel.getImageResId());
				request.placeholder(DrawableIds.image_placeholder);
				request.into(item.getImage());
				item.getImage().setVisibility(View.VISIBLE);
			} else {
				item.getImage().setVisibility(View.GONE);
			}
			// check for text
			if (TextUtils.isEmpty(boundLevel.getTitle()) && TextUtils.isEmpty(boundLevel.getLabel())) {
				item.getText().setVisibility(View.GONE);
			} else {
				if (!TextUtils.isEmpty(boundLevel.getLabel())) {
					item.getText().setText(boundLevel.getLabel());
				} else {
					item.getText().setText(boundLevel.getTitle());
				}
				item.getText().setVisibility(View.VISIBLE);
			}
			// set completion
			item.getProgressBar().setProgress(boundLevel.getCompletion());
			item.getTime().setText(boundLevel.getTimeText());
			// played or new
			if ((!boundLevel.getTimeText().equals("00s") && boundLevel.getTimeText().length() != 0) || !boundLevel.getCompletionText(language, GameSettings.getInstance().getGameType()).equals("0%")) {
				item.getStatus().setVisibility(View.GONE);
				if (Settings.getInstance().isTimer()) {
					item.getTime().setVisibility(View.VISIBLE);
				} else {
					item.getTime().setVisibility(View.GONE);
				}
				item.getContainerProgress().setVisibility(View.VISIBLE);
			} else {
				item.getStatus().setText(StringIds.jp_new);
				item.getStatus().setVisibility(View.VISIBLE);
				item.getTime().setVisibility(View.GONE);
				item.getContainerProgress().setVisibility(View.GONE);
			}
			// add custom view
			if (GameSettings.getInstance().getGameType() == 30) {
				// game view
				int padding = GameSettings.getInstance().getContext().getResources().getDimensionPixelSize(DimenRes.grid_horizontal_spacing);
				int textHeight = GameSettings.getInstance().getContext().getResources().getDimensionPixelSize(DimenRes.grid_info_size);
				int devideBy = recyclerView.getSpanCount();
				// Cell width removes the gaps between columns, plus both outer edges when edges
				// are included: a 1080 px screen, 16 px spacing and 3 spans with edges give (1080
				// - 16*4) / 3 = 338, and a 40 px info height leaves a tile size of 298.
				int cellWidth = (SystemUiHelper.getInstance().getScreenWidth()
					- padding * (GameSettings.getInstance().isIncludeEdge() ? devideBy + 1 : devideBy - 1)) / devideBy;
				int tileSize = cellWidth - textHeight;
				GameViewPegSolitaire view = new GameViewPegSolitaire(GameSettings.getInstance().getContext());
				view.setBoard(boundLevel);
				view.setup(null, null, 0, 0, 0, tileSize, true);
				view.setupBoard();
				// update custom container
				item.getCustomContainer().removeAllViews();
				item.getCustomContainer().addView(view);
				item.getCustomContainer().setVisibility(View.VISIBLE);
				// update visibility of other fields
				item.getContainerProgress().setVisibility(View.GONE);
				item.getTime().setVisibility(View.GONE);
				item.getStatus().setVisibility(View.VISIBLE);
				item.getStatus().setText(StringIds.ps_new);
				// result text
				if ("success".equals(boundLevel.getProgress())) {
					item.getStatus().setText(StringIds.ps_result_completed);
				} else if (boundLevel.getCompletion() > 0 && "played".equals(boundLevel.getProgress())) {
					if (boundLevel.getCompletion() == 1) {
						item.getStatus().setText(StringIds.ps_result_failed_objective);
					} else {
						item.getStatus().setText(String.format(getText(StringIds.ps_result_remaining).toString(), boundLevel.getCompletion()));
					}
				}
			}
		}

		@Override
		public int getItemCount() {
			if (levels != null) {
				// Adds one slot for the header row when it is enabled; before the task publishes,
				// the count is 0.
				return AppConfig.hasHeader ? levels.size() + 1 : levels.size();
			} else {
				return 0;
			}
		}
	}

	/**
	 * Holds the views of one level row; the fragment's adapter fills them through the getters.
	 */
	public static class ImageItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public ImageView image = null;
		public ProgressBar progressBar = null;
		public LinearLayout containerProgress = null;
		public TextView text = null;
		public TextView time = null;
		public TextView status = null;
		public FrameLayout customContainer = null;
		public ImageItemClickListener listener;

		public ImageItemViewHolder(View itemView, ImageItemClickListener listener,
			LinearLayout containerProgress, ProgressBar progressBar, ImageView image, TextView text, TextView status, TextView time, FrameLayout customContainer) {
			super(itemView);
			itemView.setOnClickListener(this);
			this.listener = listener;
			this.containerProgress = containerProgress;
			this.progressBar = progressBar;
			this.image = image;
			this.text = text;
			this.status = status;
			this.time = time;
			this.customContainer = customContainer;
		}

		public static ImageItemViewHolder create(View itemView, ImageItemClickListener listener) {
			LinearLayout containerProgress = (LinearLayout)itemView.findViewById(IdRes.container_progress);
			ProgressBar progressBar = (ProgressBar)itemView.findViewById(IdRes.progress_bar);
			ImageView image = (ImageView)itemView.findViewById(IdRes.image);
			TextView text = (TextView)itemView.findViewById(IdRes.text);
			TextView status = (TextView)itemView.findViewById(IdRes.status);
			TextView time = (TextView)itemView.findViewById(IdRes.time);
			FrameLayout customContainer = (FrameLayout)itemView.findViewById(IdRes.custom);
			return new ImageItemViewHolder(itemView, listener, containerProgress, progressBar, image, text, status, time, customContainer);
		}

		public ImageView getImage() {
			return image;
		}

		public ProgressBar getProgressBar() {
			return progressBar;
		}

		public LinearLayout getContainerProgress() {
			return containerProgress;
		}

		public TextView getStatus() {
			return status;
		}

		public TextView getText() {
			return text;
		}

		public TextView getTime() {
			return time;
		}

		@Override
		public void onClick(View view) {
			// Taps are dropped while the static clickLocked is set; the flag is shared by every
			// holder and cleared in onResume.
			if (listener != null && !clickLocked) listener.onClick(view);
		}

		public interface ImageItemClickListener {
			void onClick(View view);
		}

		public FrameLayout getCustomContainer() {
			return customContainer;
		}
	}

	/**
	 * Header row holder with nothing to bind.
	 */
	public static class ImageHeaderViewHolder extends RecyclerView.ViewHolder {

		public ImageHeaderViewHolder(View itemView) {
			super(itemView);
		}

		public static ImageHeaderViewHolder create(View itemView) {
			return new ImageHeaderViewHolder(itemView);
		}
	}
}

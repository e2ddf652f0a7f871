/*
 * Feeds the navigation drawer list from a list of MenuEntry items, choosing one of three row
 * layouts by each entry's MenuAction. Every action is its own view type, so a recycled convertView
 * always comes from the same layout as the row it is reused for. GROUP rows act as non-clickable
 * section headings. Colours and filters come from the shared ThemeStyler at bind time.
 */
package com.nornelio.wordsbase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornelio.wordsbase.ui.ThemeStyler;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MenuEntry> items;

    public DrawerAdapter(Context context, ArrayList<MenuEntry> navDrawerItems) {
        this.context = context;
        this.items = navDrawerItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // The ordinal doubles as the view type, which stays in range only because getViewTypeCount
        // returns the size of the same enum.
        return items.get(position).getAction().ordinal(); // the number of and order of entries in the enum should match
    }

    @Override
    public int getViewTypeCount() {

        return MenuEntry.MenuAction.values().length; // the number of and order of entries in the enum should match
    }

    @Override
    public boolean isEnabled(int position) {

        // GROUP rows are headings, so they are disabled and cannot be clicked; every other action
        // falls back to the default of enabled.
        switch (items.get(position).getAction()) {
            case GROUP:
                return false;
        }

        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A layout is inflated only when there is no view to recycle; a reused view already has
        // the right layout because the view type is the action.
        if (convertView == null) {

            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            switch (items.get(position).getAction()) {

                case GROUP:

                    convertView = mInflater.inflate(LayoutRes.drawer_group,
                            parent, false);
                    break;

                case BUY:
                case GOOGLE_PLAY_GAMES:
                case SETTINGS:
                case SHARE:
                case LIKE:
                case RATE:

                    convertView = mInflater.inflate(LayoutRes.drawer_item,
                            parent, false);
                    break;

                case DOWNLOAD:

                    convertView = mInflater.inflate(LayoutRes.drawer_download,
                            parent, false);

                    break;

            }
        }

        // Rows whose layout lacks one of these ids get null here, which is fine as long as each
        // case below touches only the views its own layout has.
        ImageView imgIcon = (ImageView) convertView.findViewById(IdRes.image);
        TextView text = (TextView) convertView.findViewById(IdRes.text);
        TextView download = (TextView) convertView.findViewById(IdRes.download);
        ImageView separator = (ImageView) convertView.findViewById(IdRes.separator);

        switch (items.get(position).getAction()) {

            case GROUP:

                // For all three row kinds the text comes from getIconRes and, where there is one,
                // the image from getDescriptionRes.
                text.setText(items.get(position).getIconRes());
                ThemeStyler.getInstance().applySubtextColor(text);

                ThemeStyler.getInstance().applyDividerBackground(separator);
                // The separator is hidden only on the top row, so a heading in position 0 shows no
                // line above it while later headings do.
                separator.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

                break;

            case BUY:
            case GOOGLE_PLAY_GAMES:
            case SETTINGS:
            case SHARE:
            case LIKE:
            case RATE:

                imgIcon.setImageResource(items.get(position).getDescriptionRes());
                text.setText(items.get(position).getIconRes());
                ThemeStyler.getInstance().applyImageFilter(imgIcon);
                ThemeStyler.getInstance().applyTextTheme(text);
                break;

            case DOWNLOAD:

                // Download rows get the image but no ThemeStyler image filter, unlike the other
                // item rows.
                imgIcon.setImageResource(items.get(position).getDescriptionRes());
                text.setText(items.get(position).getIconRes());

                ThemeStyler.getInstance().applyTextTheme(text);
                break;

        }

        return convertView;
    }
}

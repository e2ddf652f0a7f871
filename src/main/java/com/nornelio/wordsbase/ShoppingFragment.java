/*
 * Shows a list of purchasable packs in a RecyclerView and works out, for each pack, a
 * struck-through comparison price and a percentage saving against the list's first entry. Each
 * onResume rebuilds shoppingItems from two parallel lists in CreditStore, pairing each product id
 * with a quantity string, then tells the adapter to rebind. ShoppingItem is an inner class, so its
 * price helpers read the same shoppingItems list the adapter binds from. Their results therefore
 * depend on which item sits at index 0. ShoppingAdapter binds one ShoppingItemViewHolder per entry
 * and restyles it through ThemeStyler on every bind.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelio.wordsbase.billing.util.Product;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.ui.ActionBarTitles;
import com.nornelio.wordsbase.ui.AdManager;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.AppIntegrityGuard;
import com.nornelio.wordsbase.ui.CreditStore;
import com.nornelio.wordsbase.ui.ThemeStyler;
import com.nornelio.wordsbase.ui.ToolbarViews;

import java.util.ArrayList;
import java.util.List;

public class ShoppingFragment extends BaseFragment
{
    /**
     * Caches the child views of one list row so binding does not search the row each time. A tap
     * anywhere on the row is passed to listener when one is set.
     */
    public static class ShoppingItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public interface ItemClickListener
        {
            void onClick(View v);
        }
        public ItemClickListener listener;

        private RelativeLayout layout = null;
        private ImageView image = null;
        private TextView name = null;
        private TextView priceDeal = null;
        private TextView priceOriginal = null;
        private TextView priceCurrent = null;
        private TextView pricePercentage = null;
        private CardView buyButton = null;
        private View divider = null;

        public ShoppingItemViewHolder(View itemView, ItemClickListener listener, RelativeLayout layout,
                                      ImageView imageView, TextView nameView, TextView badgeView,
                                      TextView originalPriceView, TextView currentPriceView,
                                      TextView percentageView,
                                      View dividerView, CardView buyButtonView)
        {
            super(itemView);
            itemView.setOnClickListener(this);

            this.listener = listener;
            this.layout = layout;
            this.image = imageView;
            this.name = nameView;
            this.priceDeal = badgeView;
            this.priceOriginal = originalPriceView;
            this.priceCurrent = currentPriceView;
            this.pricePercentage = percentageView;
            this.divider = dividerView;
            this.buyButton = buyButtonView;
        }

        /**
         * Looks up each child view by id inside itemView and hands them to the constructor. The
         * casts throw ClassCastException if the row layout uses other view types for those ids.
         */
        public static ShoppingItemViewHolder create(View itemView, ItemClickListener listener)
        {
            return new ShoppingItemViewHolder(itemView, listener,
                    (RelativeLayout)itemView.findViewById(IdRes.layout),
                    (ImageView)itemView.findViewById(IdRes.image),
                    (TextView)itemView.findViewById(IdRes.name),
                    (TextView)itemView.findViewById(IdRes.price_deal),
                    (TextView)itemView.findViewById(IdRes.price_original),
                    (TextView)itemView.findViewById(IdRes.price_current),
                    (TextView)itemView.findViewById(IdRes.price_percentage),
                    itemView.findViewById(IdRes.divider),
                    (CardView)itemView.findViewById(IdRes.buy));
        }

        public TextView getBadge()
        {
            return priceDeal;
        }

        public View getDivider()
        {
            return divider;
        }

        public ImageView getImage()
        {
            return image;
        }

        public TextView getNameView()
        {
            return name;
        }

        /**
         * Returns the current-price view, which the adapter fills with the product description.
         */
        public TextView getDetailsView()
        {
            return priceCurrent;
        }

        public TextView getOriginalPriceView()
        {
            return priceOriginal;
        }

        public TextView getPercentageView()
        {
            return pricePercentage;
        }

        @Override
        public void onClick(View view)
        {
            if(listener != null)
            {
                listener.onClick(view);
            }
        }

        public CardView getBuyButton()
        {
            return buyButton;
        }
    }

    /**
     * Pairs a product id with a unit count and the Product that CreditStore returns for that id.
     * product may be null, and the getters below then fall back to empty text or a zero price.
     */
    public class ShoppingItem
    {
        private String productId = "";
        private Product product = null;
        private int quantity = 0;

        public ShoppingItem(String productId, String quantity)
        {
            this.productId = productId;
            // Integer.valueOf throws NumberFormatException when the quantity string is not a whole
            // number, which would end the list build in onResume.
            this.quantity = Integer.valueOf(quantity);

            product = CreditStore.getInstance().getProduct(productId);
        }

        /**
         * Always returns 0, so onBindViewHolder always hides the row image.
         */
        public int getIconResource()
        {
            return 0;
        }

        public String getName()
        {
            if(product == null || product.getTitle() == null)
            {
                return "";
            }

            // Drops everything from the first opening parenthesis onward. For example, a title
            // "Pack (App)" becomes "Pack ", with its trailing space kept.
            if(product.getTitle().contains("("))
            {
                return product.getTitle().substring(0, product.getTitle().indexOf("("));
            }

            return product.getTitle();
        }

        public String getDetails()
        {
            if(product == null)
            {
                return "";
            }

            return product.getDescription();
        }

        /**
         * Builds the struck-through comparison text. It returns empty when there is no reference
         * item, when this item is the reference at index 0, when the id ends in "0", or when the
         * quantity is 0.
         */
        public String getSavingsText()
        {
            if(shoppingItems.size() == 0
                    || shoppingItems.get(0).getKey().equals(productId)
                    || productId.endsWith("0")
                    || getQuantity() == 0)
            {
                return "";
            }

            // Cost of this quantity at the first item's unit price
            int bestValue = shoppingItems.get(0).getQuantity();
            // Prices are in micros, so dividing by 1,000,000 gives whole units. For example, a
            // reference of 100 units at 990000 micros and this item of 500 units give 990000 × 500
            // / (1000000 × 100) = 4.95.
            float normalCost = (shoppingItems.get(0).getRawPrice() * getQuantity()) / (1000000f * bestValue);

            // Removes this item's own price from the description and appends the comparison cost.
            // With a 3990000 micro price, "3.99" is removed and "4.95" appended. The removal only
            // works if the description writes the price in the same two-decimal, default-locale
            // form.
            String currentCost = String.format("%.2f", getRawPrice() / 1000000f);
            return getDetails().replace(currentCost, "") + String.format("%.2f", normalCost);
        }

        /**
         * Returns the saving against the reference unit price as a whole percent. It returns empty
         * for the reference item, or when the comparison cost is under 0.1, which also covers a
         * quantity of 0.
         */
        public String getPercentSaving()
        {
            if(shoppingItems.size() == 0 || shoppingItems.get(0).getKey().equals(productId))
            {
                return "";
            }

            int bestValue = shoppingItems.get(0).getQuantity();
            float normalCost = (shoppingItems.get(0).getRawPrice() * getQuantity()) / (1000000f * bestValue);

            if(normalCost < 0.1f)
            {
                return "";
            }

            // Continuing the example, 100 × (1 − 3.99 / 4.95) = 19.39, which the cast truncates to
            // 19, giving "19%".
            int percentage = (int)(100f * (1f - (getRawPrice() / 1000000f) / normalCost));
            return percentage + "%";
        }

        /**
         * Returns the price in micros, or 0 when CreditStore had no product for the id.
         */
        public long getRawPrice()
        {
            if(product == null)
            {
                return 0;
            }

            return product.getPriceMicros();
        }

        public String getKey()
        {
            return productId;
        }

        public int getQuantity()
        {
            return quantity;
        }
    }

    /**
     * Every row uses view type 1. Binding reads shoppingItems from the enclosing fragment, so the
     * list must be filled before notifyDataSetChanged is called.
     */
    public class ShoppingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        // Enclosing fragment
        final ShoppingFragment fragment = ShoppingFragment.this;

        /**
         * Holds the item most recently bound. It is overwritten on every bind and is read only
         * within onBindViewHolder.
         */
        private ShoppingItem selectedItem = null;

        @Override
        public int getItemCount()
        {
            if(shoppingItems != null)
            {
                return shoppingItems.size();
            }

            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            if (position < 0 || position > shoppingItems.size())
            {
                return;
            }

            selectedItem = shoppingItems.get(position);

            ShoppingItemViewHolder shopviewHolder = (ShoppingItemViewHolder)holder;

            // Theme colours and backgrounds are reapplied on every bind, because a holder can be
            // reused for any row.
            ThemeStyler.getInstance().applyDividerBackground(shopviewHolder.getDivider());
            ThemeStyler.getInstance().applyTextTheme(shopviewHolder.getNameView());
            ThemeStyler.getInstance().applySubsubtextColor(shopviewHolder.getOriginalPriceView());
            ThemeStyler.getInstance().applyAccentTextColor(shopviewHolder.getPercentageView());
            ThemeStyler.getInstance().applyAccentTextColor(shopviewHolder.getBadge());
            ThemeStyler.getInstance().applyAccentTextColor(shopviewHolder.getDetailsView());
            ThemeStyler.getInstance().applyCardBackground(shopviewHolder.getBuyButton());

            shopviewHolder.getDivider().setVisibility(View.VISIBLE);

            if(selectedItem.getIconResource() > 0)
            {
                shopviewHolder.getImage().setImageResource(selectedItem.getIconResource());
                shopviewHolder.getImage().setVisibility(View.VISIBLE);
            }
            else
            {
                shopviewHolder.getImage().setVisibility(View.GONE);
            }

            // Each branch that shows a view has a matching branch that hides it, so a recycled row
            // does not keep the previous item's price text visible.
            if(!TextUtils.isEmpty(selectedItem.getSavingsText()))
            {
                shopviewHolder.getOriginalPriceView().setText(selectedItem.getSavingsText());
                shopviewHolder.getOriginalPriceView().setVisibility(View.VISIBLE);
                // The strike-through flag is OR'd into the existing paint flags rather than
                // replacing them, and it stays set on the view once added.
                shopviewHolder.getOriginalPriceView().setPaintFlags(shopviewHolder.getOriginalPriceView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            else
            {
                shopviewHolder.getOriginalPriceView().setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(selectedItem.getPercentSaving()))
            {
                shopviewHolder.getPercentageView().setText(" - " + getText(StringIds.shopping_save) + " " + selectedItem.getPercentSaving());
                shopviewHolder.getPercentageView().setVisibility(View.VISIBLE);
            }
            else
            {
                shopviewHolder.getPercentageView().setVisibility(View.GONE);
            }

            // The badge is hidden first and then shown for each matching id in turn. If an item is
            // both best deal and most popular, the most-popular text is set last and wins.
            shopviewHolder.getBadge().setVisibility(View.GONE);

            if(GameSettings.getInstance().getBestDealId().equals(selectedItem.getKey()))
            {
                shopviewHolder.getBadge().setText(getText(StringIds.shopping_best_deal));
                shopviewHolder.getBadge().setVisibility(View.VISIBLE);
            }

            if(GameSettings.getInstance().getMostPopularId().equals(selectedItem.getKey()))
            {
                shopviewHolder.getBadge().setText(getText(StringIds.shopping_most_popular));
                shopviewHolder.getBadge().setVisibility(View.VISIBLE);
            }

            shopviewHolder.getNameView().setText(selectedItem.getName());
            shopviewHolder.getDetailsView().setText(selectedItem.getDetails());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Only view type 1 gets a row, and getItemViewType always returns 1, so the null
            // return below is not reached. The click listener is given this adapter.
            if (viewType == 1)
            {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.shopping_item, parent, false);
                return ShoppingItemViewHolder.create(itemView,  new ShoppingItemClickListener(this));
            }

            return null;
        }

        @Override
        public int getItemViewType(int position)
        {
            return 1;
        }
    }

    /**
     * Entries in display order. Index 0 is the reference price for the saving calculations in
     * ShoppingItem.
     */
    ArrayList<ShoppingItem> shoppingItems = new ArrayList<>();
    RecyclerView recyclerView = null;
    private ShoppingAdapter adapter = null;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View viewHierarchy = inflater.inflate(LayoutRes.shopping, null, false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        adapter = new ShoppingAdapter();

        // adContainer is inherited from BaseFragment; here it is set to the view with id layout in
        // the inflated hierarchy.
        adContainer = viewHierarchy.findViewById(IdRes.layout);
        recyclerView = viewHierarchy.findViewById(IdRes.list);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        return viewHierarchy;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        Analytics.getInstance().trackScreen(getActivity(), "SelectShopping");

        AdManager.getInstance().setPlacement("/SelectShopping", false, true, false);

        ToolbarViews.getInstance().updateVisibility(false, false, true);

        ActionBarTitles.getInstance().setShoppingTitles(getContext(), getActionBarCompat());

        // If detectPublisherApp reports a positive value, the fragment is popped and returns
        // before the list is built. An exception from the check is ignored, and the list is then
        // built as usual.
        try
        {
            if(AppIntegrityGuard.getInstance().detectPublisherApp() > 0)
            {
                getFragmentManager().popBackStack();
                return;
            }
        }
        catch (Exception ex)
        {}

        // Clearing first keeps repeated resumes from adding the same packs twice.
        shoppingItems.clear();

        // The two lists are parallel: the wordList entry at each index is the quantity string for
        // the pack id at that index. wordList must therefore be at least as long as packList.
        List<String> packList = CreditStore.getInstance().getPackList();
        List<String> wordList = CreditStore.getInstance().getWordList();

        for(int index=0; index<packList.size(); index++)
        {
            // A pack is skipped only when AppConfig.showAds() is true and its id contains "ads".
            // Skipping can change which item sits at index 0 and so every saving shown.
            if(!AppConfig.showAds() || !packList.get(index).contains("ads"))
            {
                shoppingItems.add(new ShoppingItem(packList.get(index), wordList.get(index)));
            }
        }

        adapter.notifyDataSetChanged();

        // The drawer is disabled only after the list is built. This step is not reached when the
        // integrity check pops the fragment.
        setDrawerEnabled(false);
    }
}

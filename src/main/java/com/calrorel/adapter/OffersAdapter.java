/*
 * Shows BookList items as rows of the row_bestsellers layout in a RecyclerView. Each row is
 * labelled with a category name looked up in a separately supplied category list. It keeps a full
 * list and a shown list, changes both in each add, clear or replace method, and lets a Filter
 * refill the shown list from the full one. Taps on the read-more area and on the share icon reach
 * a FilterItemCallback as codes 0 and 1.
 */
package com.calrorel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrorel.R;
import com.calrorel.callbackinterface.FilterItemCallback;
import com.calrorel.model.BookList;
import com.calrorel.model.CategoryList;
import com.calrorel.server.ApiClient;
import com.calrorel.utils.ConstantFunctions;

import java.util.ArrayList;

public class OffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private static final String TAG = "OffersAdapter";
    private Context mContext;
    private ArrayList<BookList> mItemList;//Displayed (filtered) list of data set
    private ArrayList<BookList> mItemListAll; //Full list of data set
    private ClientslistFilter clientslistFilter;
    private FilterItemCallback lFilterItemCallback;
    /**
     * Lookup table for cateGoryName. It starts empty, so book_cate stays blank until
     * addAllCateoryList is called.
     */
    private ArrayList<CategoryList> allCategoryList = new ArrayList<CategoryList>();

    public OffersAdapter(Context aContext, ArrayList<BookList> itemList) {
        mContext = aContext;
        mItemList = new ArrayList<>();
        mItemList.addAll(itemList);
        mItemListAll = new ArrayList<>();
        mItemListAll.addAll(itemList);
    }

    //This method will give a particular element from the current adapter list
    public BookList getModelAt(int position) {
        return mItemList.get(position);
    }

    //This method will return total size of adapter list
    public int getDataSize() {
        return mItemList.size();
    }

    //This method add list of category objects
    public void addAllCateoryList(ArrayList<CategoryList> aList) {
        // Replaces the categories and redraws all rows, so rows already shown pick up category
        // names that arrive after the books.
        allCategoryList.clear();
        allCategoryList.addAll(aList);
        notifyDataSetChanged();
    }

    //This method add list of item object
    public void addAllList(ArrayList<BookList> itemList) {
        // Replaces both lists with the given items and drops any current filter result.
        mItemListAll.clear();
        mItemList.clear();
        mItemList.addAll(itemList);
        mItemListAll.addAll(itemList);
        notifyDataSetChanged();
    }

    //This method delete list of items and notify the adapter
    public void removeAllData() {
        mItemList.clear();
        mItemListAll.clear();
        notifyDataSetChanged();
    }

    //This method add a single item object
    public void addnewItem(BookList item) {
        mItemList.add(item);
        mItemListAll.add(item);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(final FilterItemCallback callback) {
        lFilterItemCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the row_bestsellers row.
        final View V = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bestsellers, parent, false);
        RecyclerView.ViewHolder vh = new ItemViewHolder(V);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder mainHolder = (ItemViewHolder) holder;
            final BookList mModel = mItemList.get(position); //Main List object
            try {

                // The header is a fixed string, the same on every row.
                mainHolder.headerTitle.setText("Προσφορές");
                mainHolder.book_titel.setText(mModel.getBook_title());
                mainHolder.book_author.setText(mModel.getBook_author());
                mainHolder.book_publisher.setText(mModel.getPublisher());

                // The cover path is appended to ApiClient.MAINURL to form the image address.
                ConstantFunctions.loadImageNomal(ApiClient.MAINURL + mModel.getCover_photo(),mainHolder.bookcoverImage);

                mainHolder.laouttext_read_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Code 0 reports the read-more area, with the position this row was bound
                        // at.
                        lFilterItemCallback.ClickFilterItemCallback(0, position);
                    }
                });

                // The name comes from a linear search of allCategoryList on every bind.
                mainHolder.book_cate.setText(cateGoryName(mModel.getCategory_id()));

                mainHolder.imageShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Code 1 reports the share icon.
                        lFilterItemCallback.ClickFilterItemCallback(1, position);
                    }
                });
            }
            catch (Exception ex) {
                // Any exception while filling the row is logged, and the rest of the row is left
                // as it was.
                Log.e("Exception", "" + ex.getMessage());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so the RecyclerView only sees filtered rows.
        return mItemList.size();
    }

    @Override
    public Filter getFilter() {
        // Built on first use and reused afterwards.
        if (clientslistFilter == null) {
            clientslistFilter = new ClientslistFilter();
        }
        return clientslistFilter;
    }

    /**
     * This method is used to return the filter values.
     */
    private class ClientslistFilter extends Filter {

        /**
         * Android's Filter runs this on a worker thread and then hands the result to
         * publishResults on the UI thread.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            constraint = constraint == null ? null : constraint.toString().toLowerCase();

            FilterResults result = new FilterResults();
            if (constraint != null && constraint.toString().length() > 0) {
                ArrayList<BookList> filteredItems = new ArrayList<BookList>();
                for (int i = 0, l = mItemListAll.size(); i < l; i++) {
                    BookList model = mItemListAll.get(i);
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                // A null or empty constraint returns the full list object. publishResults copies
                // its items, so the two lists stay separate.
                synchronized (this) {
                    result.values = mItemListAll;
                    result.count = mItemListAll.size();
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing before adding makes the shown list exactly the result. A null values field
            // leaves it empty.
            mItemList.clear();
            if (results.values != null) {
                mItemList.addAll((ArrayList<BookList>) results.values);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Holds one row's views, bound by ButterKnife in the constructor, with the share icon made
     * visible on every new row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.book_titel)
        TextView book_titel;

        @BindView(R.id.book_author)
        TextView book_author;

        @BindView(R.id.book_publisher)
        TextView book_publisher;

        @BindView(R.id.book_cate)
        TextView book_cate;

        @BindView(R.id.laouttext_read_more)
        LinearLayout laouttext_read_more;

        @BindView(R.id.headerTitle)
        TextView headerTitle;

        @BindView(R.id.bookcoverImage)
        ImageView bookcoverImage;

        @BindView(R.id.imageShare)
        ImageView imageShare;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Binding must run before the visibility call below, because the fields are null until
            // then.
            ButterKnife.bind(this, itemView);

            imageShare.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(this);
            itemView.setTag(getAdapterPosition());
        }

        @Override
        public void onClick(View view) {

        }
    }

    public static interface ClickListener {
        public void onItemClick(int position, View v);
    }

    /**
     * Returns the name of the first category whose id equals pCatId, ignoring case, or an empty
     * string when none matches or the list is empty. For example, with a category whose id is "3"
     * and whose name is "Poetry", a pCatId of "3" gives "Poetry". A null pCatId throws
     * NullPointerException, which onBindViewHolder catches and logs.
     */
    public String cateGoryName(String pCatId) {
        String catName = "";

        for (CategoryList b : allCategoryList) {

            if (pCatId.equalsIgnoreCase(b.getId())) {

                catName = b.getName();
                break;
            }
        }
        return catName;
    }
}

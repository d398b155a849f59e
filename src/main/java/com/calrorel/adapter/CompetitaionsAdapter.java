/*
 * Shows book entries as competition rows in a RecyclerView, each with title, author, publisher, a
 * cover image loaded from the server base URL, and a category name. addAllList, addnewItem and
 * removeAllData keep both lists equal and refresh the view. addAllCateoryList supplies the
 * id-to-name lookup that onBindViewHolder reads through cateGoryName. Taps on the read-more area
 * and the share icon go to the FilterItemCallback set through setOnItemClickListener, with action
 * 0 or 1 and the row position, so that callback must be set before any row is tapped.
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

/**
 * Adapter for competition rows. It keeps two lists. mItemListAll holds the full set and
 * mItemList holds what is shown. The filter rebuilds the shown list from the full one.
 */
public class CompetitaionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private static final String TAG = "CompetitaionsAdapter";
    /**
     * Holds the rows currently shown; getItemCount, getModelAt and onBindViewHolder all index into
     * this list, so positions refer to it and not to mItemListAll.
     */
    private ArrayList<BookList> mItemList;
    private Context mContext;
    private ClientslistFilter clientslistFilter;
    private FilterItemCallback lFilterItemCallback;
    private ArrayList<BookList> mItemListAll;
    /**
     * Lookup list for cateGoryName; until addAllCateoryList is called it stays empty and every row
     * shows an empty category.
     */
    private ArrayList<CategoryList> allCategoryList = new ArrayList<>();

    /**
     * Copies the item references into two new lists, so later changes to the caller's list do not
     * affect the adapter and filtering can replace mItemList without touching mItemListAll.
     */
    public CompetitaionsAdapter(Context context, ArrayList<BookList> itemList) {
        this.mContext = context;
        this.mItemList = new ArrayList<>();
        this.mItemList.addAll(itemList);

        this.mItemListAll = new ArrayList<>();
        this.mItemListAll.addAll(itemList);
    }

    public BookList getModelAt(int position) {
        return mItemList.get(position);
    }

    public int getDataSize() {
        return mItemList.size();
    }

    /**
     * Replaces both the full and the shown list with the new items, which drops any active filter
     * result, then redraws all rows.
     */
    public void addAllList(ArrayList<BookList> itemList) {
        mItemListAll.clear();
        mItemList.clear();
        mItemList.addAll(itemList);

        mItemListAll.addAll(itemList);
        notifyDataSetChanged();
    }


    /**
     * Copies the categories into the adapter's own list instead of keeping the caller's, and
     * redraws so the category labels are resolved again.
     */
    public void addAllCateoryList(ArrayList<CategoryList> allCategoryList) {
        this.allCategoryList.clear();
        this.allCategoryList.addAll(allCategoryList);
        notifyDataSetChanged();
    }

    public void removeAllData() {
        mItemList.clear();
        mItemListAll.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to both lists, so the item remains after a later filter pass that rebuilds mItemList
     * from mItemListAll.
     */
    public void addnewItem(BookList item) {
        mItemList.add(item);

        mItemListAll.add(item);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(FilterItemCallback mFilterItemCallback) {
        this.lFilterItemCallback = mFilterItemCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_competitions, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;
            BookList model = mItemList.get(position);
            // Any exception while filling the row is logged, and the remaining steps for that row
            // are skipped. One example is a null category id once categories are loaded.
            try {
                holder.book_titel.setText(model.getBook_title());
                holder.book_author.setText(model.getBook_author());
                holder.book_publisher.setText(model.getPublisher());

                ConstantFunctions.loadImageNomal(ApiClient.MAINURL + model.getCover_photo(), holder.bookcoverImage);

                holder.laouttext_read_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View mview) {
                        lFilterItemCallback.ClickFilterItemCallback(0, position);
                    }
                });


                holder.imageShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View mview) {
                        lFilterItemCallback.ClickFilterItemCallback(1, position);
                    }
                });

                holder.book_cate.setText(cateGoryName(model.getCategory_id()));
            } catch (Exception ex) {
                Log.e("Exception", "" + ex.getMessage());
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.laouttext_read_more)
        LinearLayout laouttext_read_more;

        @BindView(R.id.book_titel)
        TextView book_titel;

        @BindView(R.id.book_author)
        TextView book_author;

        @BindView(R.id.book_publisher)
        TextView book_publisher;

        @BindView(R.id.book_cate)
        TextView book_cate;

        @BindView(R.id.bookcoverImage)
        ImageView bookcoverImage;

        @BindView(R.id.imageShare)
        ImageView imageShare;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            imageShare.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(this);
            itemView.setTag(getAdapterPosition());
        }

        @Override
        public void onClick(View view) {


        }
    }

    /**
     * Get item count
     *
     * @return int
     */
    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    /**
     * Creates the filter once and reuses it on later calls.
     */
    @Override
    public Filter getFilter() {
        if (clientslistFilter == null)
            clientslistFilter = new ClientslistFilter();
        return clientslistFilter;
    }

    private class ClientslistFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            constraint = constraint.toString().toLowerCase();

            FilterResults filterResults = new FilterResults();
            if (constraint != null && constraint.toString().length() > 0) {
                final ArrayList<BookList> filterList = new ArrayList<>();
                for (int i = 0, l = mItemListAll.size(); i < l; i++) {
                    BookList data = mItemListAll.get(i);
                }
                filterResults.count = filterList.size();
                filterResults.values = filterList;
            } else {
                // An empty query returns mItemListAll itself; publishResults then copies it into
                // mItemList, so the two lists stay separate objects.
                synchronized (this) {
                    filterResults.values = mItemListAll;
                    filterResults.count = mItemListAll.size();
                }
            }
            return filterResults;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Now we have to inform the adapter about the new list filtered
            mItemList.clear();
            // With null values the shown list stays empty after the clear above.
            if (results.values != null)
                mItemList.addAll((ArrayList<BookList>) results.values);
            notifyDataSetChanged();
        }
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Does a linear search for the first category whose id equals category_id ignoring case and
     * returns its name. It returns an empty string when nothing matches or no categories are
     * loaded. Example: with categories ("3","Poetry") and ("7","Novel"), id "7" gives "Novel" and
     * id "9" gives an empty string.
     */
    public String cateGoryName(String category_id) {
        String categoryName = "";
        for (CategoryList data : allCategoryList) {
            if (category_id.equalsIgnoreCase(data.getId())) {
                categoryName = data.getName();
                break;
            }
        }
        return categoryName;
    }

}

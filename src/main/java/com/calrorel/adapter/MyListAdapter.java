/*
 * Shows a list of books in a RecyclerView as row_newrelease rows with title, author, publisher,
 * cover image and category name. mItemList is the visible list and mItemListAll is the full set;
 * every add, replace and clear changes both before notifyDataSetChanged. Category names come from
 * a separate allCategoryList, filled by addAllCateoryList and looked up per row through
 * cateGoryName. getFilter returns one shared filter that keeps books whose title or publisher
 * contains the typed text. The read-more area reports its row position to the FilterItemCallback.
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
import java.util.Locale;

public class MyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {


    private static final String TAG = "MyListAdapter";
    /**
     * This is the list the RecyclerView shows, and the filter rewrites it. mItemListAll
     * holds every book and is updated by every mutator.
     */
    private ArrayList<BookList> mItemList;
    private ArrayList<BookList> mItemListAll;
    /**
     * Lookup table for cateGoryName; it is empty until addAllCateoryList is called, so rows bound
     * before then show an empty category.
     */
    private ArrayList<CategoryList> allCategoryList = new ArrayList<>();

    private Context mContext;
    private ClientslistFilter clientslistFilter;
    private FilterItemCallback lFilterItemCallback;


    /**
     * Copies the items into two new lists so filtering the visible list leaves the full one
     * intact; the entries are shared.
     */
    public MyListAdapter(Context context, ArrayList<BookList> itemList) {
        this.mContext = context;
        this.mItemList = new ArrayList<>();
        this.mItemList.addAll(itemList);
        this.mItemListAll = new ArrayList<>();
        this.mItemListAll.addAll(itemList);
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Replaces the category table and rebinds every row so existing rows pick up their category
     * names.
     */
    public void addAllCateoryList(ArrayList<CategoryList> data){
        this.allCategoryList.clear();
        this.allCategoryList.addAll(data);
        notifyDataSetChanged();

    }

    public BookList getModelAt(int position) {
        return mItemList.get(position);
    }

    public int getDataSize() {
        return mItemList.size();
    }


    /**
     * Replaces both lists; any filtered view is dropped.
     */
    public void addAllList(ArrayList<BookList> itemList) {
        this.mItemListAll.clear();
        this.mItemList.clear();
        this.mItemList.addAll(itemList);
        this.mItemListAll.addAll(itemList);
        notifyDataSetChanged();
    }

    public void removeAllData() {

        this.mItemList.clear();
        this.mItemListAll.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to both lists, so the book shows even under an active filter until the next filter
     * run.
     */
    public void addnewItem(BookList item) {

        this.mItemList.add(item);
        this.mItemListAll.add(item);
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(FilterItemCallback filterItemCallback) {

        this.lFilterItemCallback = filterItemCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Every viewType uses the default branch and row_newrelease.
        switch (viewType) {
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_newrelease, parent, false);
                return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder lItemViewHolder = (ItemViewHolder) holder;
            final BookList bookList = mItemList.get(position);
            // An exception while binding is logged and the rest of the row is skipped; since the
            // category is set last, any earlier failure leaves the recycled row's previous
            // category text.
            try {

                // Every row's header shows the same menu_my_list string.
                lItemViewHolder.headerTitle.setText(mContext.getResources().getString(R.string.menu_my_list));

                lItemViewHolder.book_titel.setText(bookList.getBook_title());
                lItemViewHolder.book_author.setText(bookList.getBook_author());
                lItemViewHolder.book_publisher.setText(bookList.getPublisher());

                ConstantFunctions.loadImageNomal(ApiClient.MAINURL + bookList.getCover_photo(), lItemViewHolder.bookcoverImage);
                lItemViewHolder.laouttext_read_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        lFilterItemCallback.ClickFilterItemCallback(0, position);
                    }
                });
                // Category text comes from the table loaded by addAllCateoryList, not from the
                // book itself.
                lItemViewHolder.book_cate.setText(cateGoryName(bookList.getCategory_id()));
            } catch (Exception e) {
                Log.e("Exception", "" + e.getMessage());
            }
        }

    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public Filter getFilter() {
        if (clientslistFilter == null) {
            clientslistFilter = new ClientslistFilter();
        }
        return clientslistFilter;

    }

    private class ClientslistFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // We implement here the filter logic
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            if (filterString != null && filterString.toString().length() > 0) {

                ArrayList<BookList> filterList = new ArrayList<BookList>();
                int count = mItemListAll.size();

                // Keeps each book whose lowercased title or publisher contains the lowercased
                // constraint. For example "Sea" becomes "sea" and matches the title "The Sea
                // Wolf", but not "Ocean Tales" unless its publisher contains "sea". Matches keep
                // their order from mItemListAll.
                for (int i = 0; i < count; i++) {
                    BookList model = mItemListAll.get(i);
                    Locale locale = new Locale("gr");
                    String title = model.getBook_title().toLowerCase(locale);


                    String publisher = model.getPublisher().toLowerCase(locale);
                    filterString = filterString.toLowerCase(locale);
                    if (title.contains(filterString) || publisher.contains(filterString)) {
                        filterList.add(model);
                    }

                }
                results.values = filterList;
                results.count = filterList.size();
            } else {
                // An empty constraint returns mItemListAll itself; publishResults copies it into
                // mItemList, keeping the two lists separate objects.
                synchronized (this) {
                    results.values = mItemListAll;
                    results.count = mItemListAll.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after performFiltering, which the Filter base class runs on
            // a worker thread; clearing first means null results leave no rows.
            mItemList.clear();
            if (results.values != null) {
                mItemList.addAll((ArrayList) results.values);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Scans allCategoryList in order and returns the name of the first category whose id equals
     * category_id ignoring case, or an empty string when none matches; for example id "3" with
     * categories 1 Drama and 3 Fiction gives Fiction.
     */
    public String cateGoryName(String category_id) {
        String cateName = "";

        for (CategoryList categoryList : allCategoryList) {
            if (category_id.equalsIgnoreCase(categoryList.getId())) {
                cateName = categoryList.getName();
                break;
            }
        }
        return cateName;

    }


    /**
     * Binds eight views with ButterKnife, hides the share icon on every row, and registers itself
     * as the row click listener; its onClick is empty, so only the read-more area reaches the
     * callback.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        @BindView(R.id.laouttext_read_more)
        LinearLayout laouttext_read_more;

        @BindView(R.id.book_titel)
        TextView book_titel;
        @BindView(R.id.book_author)
        TextView book_author;
        @BindView(R.id.book_publisher)
        TextView book_publisher;
        @BindView(R.id.headerTitle)
        TextView headerTitle;
        @BindView(R.id.bookcoverImage)
        ImageView bookcoverImage;
        @BindView(R.id.book_cate)
        TextView book_cate;
        @BindView(R.id.imageShare)
        ImageView imageShare;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            imageShare.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
            itemView.setTag(getAdapterPosition());
        }

        @Override
        public void onClick(View v) {

        }


    }

}

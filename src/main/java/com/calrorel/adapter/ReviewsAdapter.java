/*
 * Shows a list of books in a RecyclerView, one review row each, with title, author, publisher,
 * cover, rating and a category name. The category name is looked up from a separately supplied
 * category list. Callers load books with addAllList or addnewItem, supply categories with
 * addAllCateoryList, and register a FilterItemCallback that hears taps on a row's read-more area.
 * getFilter returns one lazily built filter. It matches the query against title and publisher,
 * ignoring case and Greek tonos marks, and publishes the matches into the shown list.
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
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

/**
 * Keeps two lists: mItemListAll is the full set and mItemList is what is
 * shown, which the filter replaces. Every mutator below changes both so they stay in step.
 */
public class ReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private static final String TAG = "ReviewsAdapter";
    private Context mContext;
    /**
     * Row positions given to the callback and to getModelAt index mItemList, so they refer to the
     * filtered view, not to mItemListAll.
     */
    private ArrayList<BookList> mItemList, mItemListAll;
    private ClientslistFilter clientslistFilter;
    /**
     * Empty until addAllCateoryList is called; until then every row's category text is empty.
     */
    private ArrayList<CategoryList> allCategoryList = new ArrayList<>();
    private FilterItemCallback lFilterItemCallback;

    /**
     * Both lists are fresh copies, so later changes to the caller's itemList do not reach the
     * adapter.
     */
    public ReviewsAdapter(Context mContext, ArrayList<BookList> itemList) {
        this.mContext = mContext;
        mItemList = new ArrayList<>();
        mItemList.addAll(itemList);
        mItemListAll = new ArrayList<>();
        mItemListAll.addAll(itemList);
    }

    /**
     * position is an index into the shown list; a value outside it throws
     * IndexOutOfBoundsException.
     */
    public BookList getModelAt(int position) {
        return mItemList.get(position);
    }

    public void addAllCateoryList(ArrayList<CategoryList> categoryList) {
        allCategoryList.clear();
        allCategoryList.addAll(categoryList);
        // A full refresh is needed so rows already on screen re-resolve their category text.
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return mItemList.size();
    }

    /**
     * Replaces both lists, so any active filter result is dropped.
     */
    public void addAllList(ArrayList<BookList> itemList) {
        mItemListAll.clear();
        this.mItemList.clear();
        this.mItemList.addAll(itemList);
        mItemListAll.addAll(itemList);
        notifyDataSetChanged();
    }

    public void removeAllData() {
        mItemList.clear();
        mItemListAll.clear();
        notifyDataSetChanged();
    }

    /**
     * The item goes into the shown list directly, so it appears even while a filter is active,
     * whether or not it matches.
     */
    public void addnewItem(BookList item) {
        mItemList.add(item);
        mItemListAll.add(item);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(FilterItemCallback lFilterItemCallback) {
        this.lFilterItemCallback = lFilterItemCallback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_reviews, parent, false);
        return new ItemViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;

            // position indexes the shown (possibly filtered) list.
            final BookList bookList = mItemList.get(position);
            try {

                itemHolder.book_titel.setText(bookList.getBook_title());
                itemHolder.book_author.setText(bookList.getBook_author());
                itemHolder.book_publisher.setText(bookList.getPublisher());
                // The cover URL is the stored cover path prefixed with ApiClient.MAINURL.
                ConstantFunctions.loadImageNomal(ApiClient.MAINURL + bookList.getCover_photo(), itemHolder.bookcoverImage);
                itemHolder.laouttext_read_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends state 0 and the position captured at bind time, an index into the
                        // shown list that the receiver can resolve with getModelAt.
                        lFilterItemCallback.ClickFilterItemCallback(0, position);
                    }
                });
                // Float.parseFloat throws on a null or non-numeric rating. The catch below then
                // logs it, and this row's category text is not set on this pass.
                itemHolder.rating_bar.setRating(Float.parseFloat(bookList.getRating()));
                itemHolder.book_cate.setText(cateGoryName(bookList.getCategory_id()));
            } catch (Exception er) {
                // On any failure the row keeps the values set before the exception, plus whatever
                // a recycled holder showed before.
                Log.e("Exception", "" + er.getMessage());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public Filter getFilter() {
        // Built once and reused for every later filter request.
        if (clientslistFilter == null) {
            clientslistFilter = new ClientslistFilter();
        }
        return clientslistFilter;
    }

    private class ClientslistFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on Filter's background thread. The query is lower-cased here with the default
            // locale, then normalised again below with Greek rules.
            final String filtern_str = constraint.toString().toLowerCase();
            final FilterResults filter_result = new FilterResults();

            // An empty query restores the full list.
            if (filtern_str != null && filtern_str.toString().length() > 0) {
                final ArrayList<BookList> list = new ArrayList<BookList>();

                for (int i = 0, l = mItemListAll.size(); i < l; i++) {

                    BookList model = mItemListAll.get(i);
                    // Strip Greek accents so matching ignores tonos marks
                    String title = model.getBook_title().toLowerCase(new Locale("gr")).replaceAll("έ", "ε").replaceAll("Έ", "Ε").replaceAll("ί", "ι").replaceAll("Ί", "Ι").replaceAll("Ό", "Ο").replaceAll("ά", "α").replaceAll("ό", "ο").replaceAll("Ώ", "Ω").replaceAll("ώ", "ω").replaceAll("Ά", "Α").replaceAll("Ύ", "Υ").replaceAll("ύ", "υ").replaceAll("Ή", "Η").replaceAll("ή", "η");
                    String publisher = model.getPublisher().toLowerCase(new Locale("gr")).replaceAll("έ", "ε").replaceAll("Έ", "Ε").replaceAll("ί", "ι").replaceAll("Ί", "Ι").replaceAll("Ό", "Ο").replaceAll("ά", "α").replaceAll("ό", "ο").replaceAll("Ώ", "Ω").replaceAll("ώ", "ω").replaceAll("Ά", "Α").replaceAll("Ύ", "Υ").replaceAll("ύ", "υ").replaceAll("Ή", "Η").replaceAll("ή", "η");
                    // The query gets the same normalisation as title and publisher so both sides
                    // of the match are in the same form.
                    String query = filtern_str.toString().toLowerCase(new Locale("gr")).replaceAll("έ", "ε").replaceAll("Έ", "Ε").replaceAll("ί", "ι").replaceAll("Ί", "Ι").replaceAll("Ό", "Ο").replaceAll("ά", "α").replaceAll("ό", "ο").replaceAll("Ώ", "Ω").replaceAll("ώ", "ω").replaceAll("Ά", "Α").replaceAll("Ύ", "Υ").replaceAll("ύ", "υ").replaceAll("Ή", "Η").replaceAll("ή", "η");


                    // Plain substring match on either field. For example, the query "ιστορία"
                    // becomes "ιστορια" and matches a title "Ιστορία της Τέχνης", which normalises
                    // to "ιστορια της τεχνης".
                    if ((title.contains(query)) || (publisher.contains(query))) {
                        list.add(model);
                    }
                }
                filter_result.count = list.size();
                filter_result.values = list;
            } else {
                synchronized (this) {
                    // The full list object itself is handed over; publishResults copies its
                    // elements into mItemList, so the two lists stay separate objects.
                    filter_result.values = mItemListAll;
                    filter_result.count = mItemListAll.size();
                }
            }
            return filter_result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // Runs on the UI thread. Clearing first makes the result replace the shown rows rather
            // than extend them.
            mItemList.clear();
            if (filterResults.values != null) {
                mItemList.addAll((ArrayList<BookList>) filterResults.values);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Linear, case-insensitive id comparison over the loaded categories. It returns "" when
     * nothing matches or no categories are loaded.
     */
    public String cateGoryName(String cate_id) {
        String cate_name = "";
        for (CategoryList categoryList : allCategoryList) {
            if (cate_id.equalsIgnoreCase(categoryList.getId())) {
                cate_name = categoryList.getName();
                break;
            }
        }
        return cate_name;
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Fields are filled by the generated binding when ButterKnife.bind runs in the constructor.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.laouttext_read_more)
        LinearLayout laouttext_read_more;

        @BindView(R.id.book_titel)
        TextView book_titel;

        @BindView(R.id.book_author)
        TextView book_author;

        @BindView(R.id.rating_bar)
        RatingBar rating_bar;

        @BindView(R.id.bookcoverImage)
        ImageView bookcoverImage;

        @BindView(R.id.book_publisher)
        TextView book_publisher;

        @BindView(R.id.book_cate)
        TextView book_cate;

        @BindView(R.id.imageShare)
        ImageView imageShare;


        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The share icon is hidden on every row of this list.
            imageShare.setVisibility(View.GONE);
            view.setOnClickListener(this);
            view.setTag(getAdapterPosition());
        }

        @Override
        public void onClick(View view) {

        }

    }


}

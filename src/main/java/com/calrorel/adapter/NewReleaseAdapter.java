/*
 * Binds books to rows showing title, author, publisher, cover and category name, and reports taps
 * on the read-more and share controls through a FilterItemCallback as action codes 0 and 1 with
 * the row position. Category names come from a separate list supplied by addAllCateoryList and are
 * looked up by id on each bind. Rows bound before that list arrives therefore show an empty
 * category until its notifyDataSetChanged rebinds them. The filter keeps books whose title or
 * publisher contains the search text after lowercasing and stripping Greek accents, and
 * publishResults copies the matches into the shown list.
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
import java.util.Collection;
import java.util.Locale;

/**
 * Book rows with cover, category name and read-more and share actions. It uses the same scheme as
 * other list adapters: mItemList is shown, mItemListAll is the unfiltered
 * source, and every mutator updates both.
 */
public class NewReleaseAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private static final String TAG = "NewReleaseAdapter";
    private Context mContext;
    private ArrayList<BookList> mItemList;
    private ArrayList<BookList> mItemListAll;
    private NewReleaseAdapter.ClientslistFilter clientslistFilter;
    private FilterItemCallback lFilterItemCallback;
    /**
     * Starts empty, so cateGoryName returns an empty string for every book until addAllCateoryList
     * is called.
     */
    private ArrayList<CategoryList> allCategoryList = new ArrayList<>();
    public NewReleaseAdapter(Context mContext, ArrayList<BookList> itemList) {
        this.mContext = mContext;
        this.mItemList = new ArrayList<>();
        this.mItemList.addAll(itemList);
        this.mItemListAll = new ArrayList<>();
        this.mItemListAll.addAll(itemList);
    }

    /**
     * Copies into the adapter's own list rather than keeping the caller's, then rebinds every row
     * so the category labels update.
     */
    public void addAllCateoryList(ArrayList<CategoryList> allCategoryList) {
        this.allCategoryList.clear();
        this.allCategoryList.addAll(allCategoryList);
        notifyDataSetChanged();
    }

    public BookList getModelAt(int position){
        return mItemList.get(position);
    }
    public int getDataSize(){
        return  mItemList.size();
    }
    /**
     * Replaces both lists and drops any active filter result, so all the new items are shown.
     */
    public void addAllList(ArrayList<BookList> itemList){
        this.mItemListAll.clear();
        this.mItemList.clear();
        this.mItemList.addAll(itemList);
        this.mItemListAll.addAll(itemList);
        notifyDataSetChanged();
    }
    public void removeAllData(){
        this.mItemList.clear();
        this.mItemListAll.clear();
        notifyDataSetChanged();
    }
    /**
     * Appends to the shown list even while a filter is active, so the book appears whether or not
     * it matches.
     */
    public void addnewItem(BookList lItem){
        this.mItemList.add(lItem);
        this.mItemListAll.add(lItem);
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(FilterItemCallback pFilterItemCallback) {
        this.lFilterItemCallback = pFilterItemCallback;
    }
    public interface ClickListener {
        void onItemClick(int position, View v);
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View lV = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_newrelease, parent, false);
        return new ItemViewHolder(lV);
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof NewReleaseAdapter.ItemViewHolder) {
            NewReleaseAdapter.ItemViewHolder itemViewHolder = (NewReleaseAdapter.ItemViewHolder) viewHolder;
            final BookList model = mItemList.get(position);
            try {
                itemViewHolder.book_titel.setText(model.getBook_title());
                itemViewHolder.book_author.setText(model.getBook_author());
                itemViewHolder.book_publisher.setText(model.getPublisher());
                // The cover URL is ApiClient.MAINURL with the book's cover_photo path appended as
                // is, with no separator inserted.
                ConstantFunctions.loadImageNomal(ApiClient.MAINURL + model.getCover_photo(), itemViewHolder.bookcoverImage);
                itemViewHolder.laouttext_read_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position indexes mItemList, the possibly filtered list;
                        // getModelAt(position) turns it into the book shown in this row.
                        lFilterItemCallback.ClickFilterItemCallback(0, position);
                    }
                });
                itemViewHolder.book_cate.setText(cateGoryName(model.getCategory_id()));
                itemViewHolder.imageShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lFilterItemCallback.ClickFilterItemCallback(1, position);
                    }
                });
            } catch (Exception e) {
                // lFilterItemCallback is used without a null check, so setOnItemClickListener must
                // be called before a row control is tapped; a failure there happens inside the
                // listener, outside this try.
                Log.e("Exception", "" + e.getMessage());
            }
        }
    }
    @Override
    public int getItemCount() {
        return mItemList.size();
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {

        @BindView(R.id.laouttext_read_more)
        LinearLayout laouttext_read_more;
        @BindView(R.id.book_titel)
        TextView book_titel;
        @BindView(R.id.book_author)
        TextView book_author;
        @BindView(R.id.book_publisher)
        TextView book_publisher;
        @BindView(R.id.bookcoverImage)
        ImageView bookcoverImage;
        @BindView(R.id.book_cate)
        TextView book_cate;
        @BindView(R.id.imageShare)
        ImageView imageShare;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // ButterKnife.bind must run first because it fills imageShare; the share icon is then
            // made visible on every new holder whatever the layout's default.
            imageShare.setVisibility(View.VISIBLE);
            // Row taps go to the empty onClick below; only the read-more and share listeners set
            // in onBindViewHolder report anything.
            itemView.setOnClickListener(this);
            itemView.setTag(getAdapterPosition());
        }
        @Override
        public void onClick(View v) {
        }
    }
    /**
     * Returns the name of the first category whose id equals pId ignoring case, or an empty string
     * when none matches or the list is empty. With categories ("3", "Poetry") and ("7",
     * "History"), pId "7" gives "History" and pId "9" gives "". pId must be non-null since
     * equalsIgnoreCase is called on it.
     */
    public String cateGoryName(String pId){
        String cateName = "";
        for (CategoryList  lRatinglist: allCategoryList) {
            if (pId.equalsIgnoreCase(lRatinglist.getId())) {
                 cateName = lRatinglist.getName();
                 break;
            }
        }
        return cateName;
    }
    @Override
    public Filter getFilter() {
        // Created on first use and reused, so every call returns the same filter instance.
        if (clientslistFilter == null) {
            clientslistFilter = new NewReleaseAdapter.ClientslistFilter();
        }
        return clientslistFilter;
    }
    private class ClientslistFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on a worker thread, away from the views; its result reaches publishResults on
            // the main thread.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint != null && constraint.toString().length() > 0) {
                // store our filtered results here
                ArrayList<BookList> foundFilters = new ArrayList<BookList>();

                //loop through existing data, searching for constraint match
                for (int i = 0; i < mItemListAll.size(); i++) {
                    // Each book's title and publisher must be non-null, because both are
                    // lowercased directly.
                    BookList model = mItemListAll.get(i);
                    // a book matches if its title or publisher contains the constraint, ignoring Greek accents

                    Locale myLocale = new Locale("gr");
                    // Lowercasing with the Greek locale and then replacing each accented vowel
                    // with its plain form makes matching ignore accents. For example, the title
                    // "ΙΣΤΟΡΊΑ" becomes "ιστορία" and then "ιστορια", so a search for "ιστορια" or
                    // "Ιστορία" finds it.
                    String lBookTItel = model.getBook_title().toLowerCase(myLocale).
                            replaceAll("έ", "ε").replaceAll("Έ", "Ε").replaceAll("ί", "ι").replaceAll("Ί","Ι").
                            replaceAll("Ό", "Ο").replaceAll("ά", "α").replaceAll("ό", "ο").replaceAll("Ώ", "Ω").replaceAll("ώ", "ω")
                            .replaceAll("Ά", "Α").replaceAll("Ύ", "Υ").replaceAll("ύ","υ").replaceAll("Ή","Η").replaceAll("ή","η");

                    String lPublisher = model.getPublisher().toLowerCase(myLocale).
                            replaceAll("έ", "ε").replaceAll("Έ", "Ε").replaceAll("ί", "ι").replaceAll("Ί","Ι").
                            replaceAll("Ό", "Ο").replaceAll("ά", "α").replaceAll("ό", "ο").replaceAll("Ώ", "Ω").replaceAll("ώ", "ω")
                            .replaceAll("Ά", "Α").replaceAll("Ύ", "Υ").replaceAll("ύ","υ").replaceAll("Ή","Η").replaceAll("ή","η");

                    // The search text gets the same normalization, so both sides compare in one
                    // form.
                    String lSeach = constraint.toString().toLowerCase(myLocale).
                            replaceAll("έ", "ε").replaceAll("Έ", "Ε").replaceAll("ί", "ι").replaceAll("Ί","Ι").
                            replaceAll("Ό", "Ο").replaceAll("ά", "α").replaceAll("ό", "ο").replaceAll("Ώ", "Ω").replaceAll("ώ", "ω")
                            .replaceAll("Ά", "Α").replaceAll("Ύ", "Υ").replaceAll("ύ","υ").replaceAll("Ή","Η").replaceAll("ή","η");
                    // A substring match on either field is enough; for instance "ιστ" matches the
                    // title above.
                    if (lBookTItel.contains(lSeach) || lPublisher.contains(lSeach)) {
                        foundFilters.add(model);
                    }
                }
                result.count = foundFilters.size();
                result.values = foundFilters;
            } else {
                // An empty constraint returns mItemListAll itself, not a copy. publishResults then
                // copies it into mItemList, and because that is a separate ArrayList, clearing it
                // does not empty the source.
                synchronized (this) {
                    result.values = mItemListAll;
                    result.count = mItemListAll.size();
                }
            }
            return result;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread and replaces the shown list wholesale. The unchecked cast
            // holds because performFiltering puts only ArrayLists of BookList into values.
            mItemList.clear();
            if (results.values != null) {
                mItemList.addAll((Collection<? extends BookList>) results.values);
            }
            notifyDataSetChanged();
        }
    }
}

/*
 * Shows upcoming books in a RecyclerView, binding each row's header, title, author, publisher,
 * cover and category name from the visible list. The mutators change the full and visible lists
 * together. A FilterItemCallback receives action code 0 for the read-more area and 1 for the share
 * icon, each with the row's bound position. Searching goes through a lazily created Filter that
 * matches the query against title and publisher after putting both sides through the same
 * normalization. It then copies the matches into the visible list on the UI thread.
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

/**
 * Adapter keeping two lists: mItemListAll is the full set and mItemList is the
 * subset shown after the last filter. Every mutator must change both, or a later empty-query
 * filter would drop rows or bring back removed ones.
 */
public class CommingsoonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private static final String TAG = "CommingsoonAdapter";
    private Context mContext;

    private FilterItemCallback lFilterItemCallback;
    private ArrayList<BookList> mItemList;
    private ArrayList<BookList> mItemListAll;
    private ArrayList<CategoryList> allCategoryList = new ArrayList<>();

    /**
     * Both lists are separate copies of itemList, so the caller's list can change without
     * affecting the adapter.
     */
    public CommingsoonAdapter(Context mContext, ArrayList<BookList> itemList) {
        this.mContext = mContext;
        this.mItemList = new ArrayList<>();
        this.mItemList.addAll(itemList);

        this.mItemListAll = new ArrayList<>();
        this.mItemListAll.addAll(itemList);
    }

    public BookList getModelAt(int position) {
        return mItemList.get(position);
    }

    /**
     * Rebinds all rows because category labels are resolved only during binding.
     */
    public void addAllCateoryList(ArrayList<CategoryList> categoryList){
        allCategoryList.clear();
        allCategoryList.addAll(categoryList);
        notifyDataSetChanged();
    }
    public int getDataSize() {
        return mItemList.size();
    }

    /**
     * Replaces both lists with copies of itemList and drops any active filter, so every new item
     * becomes visible.
     */
    public void addAllList(ArrayList<BookList> itemList){
        mItemListAll.clear();
        this.mItemList.clear();
        this.mItemList.addAll(itemList);
        this.mItemListAll.addAll(itemList);
        notifyDataSetChanged();
    }


    public void removeAllData(){
        mItemList.clear();
        mItemListAll.clear();
        notifyDataSetChanged();
    }
    /**
     * The item is added to both lists without checking the current query, so it shows even when it
     * would not match, until the next filter run.
     */
    public void addnewItem(BookList item){
        this.mItemList.add(item);
        this.mItemListAll.add(item);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(FilterItemCallback lFilterItemCallback){
        this.lFilterItemCallback = lFilterItemCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use row_newrelease. attachToRoot is false because RecyclerView adds the view
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_newrelease, parent, false);
        ItemViewHolder holder = new ItemViewHolder(itemView);
        return holder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The position indexes the filtered list, matching getItemCount and getModelAt.
            BookList model = mItemList.get(position);

            // Any exception, such as a null category id reaching cateGoryName, is logged, and the
            // steps after it are skipped for this bind.
            try {

                // The header text comes from a string resource, so it is the same on every row.
                itemViewHolder.headerTitle.setText(mContext.getResources().getString(R.string.menu_Comingsoon));
                itemViewHolder.book_titel.setText(model.getBook_title());
                itemViewHolder.book_author.setText(model.getBook_author());
                itemViewHolder.book_publisher.setText(model.getPublisher());
                // The model's cover path is joined directly onto ApiClient.MAINURL, so it has to
                // be relative to that base.
                String imagepath = ApiClient.MAINURL+model.getCover_photo();
                ConstantFunctions.loadImageNomal(imagepath, itemViewHolder.bookcoverImage);
                itemViewHolder.laouttext_read_more.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Code 0 means the read-more area. The position is the one
                                // captured at bind time, and the callback must be set before any
                                // tap.
                                lFilterItemCallback.ClickFilterItemCallback(0,position);
                            }
                        });

                String name_cate = cateGoryName(model.getCategory_id());
                itemViewHolder.book_cate.setText(name_cate);
                itemViewHolder.imageShare.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Code 1 lets the same callback tell a share tap apart from
                                // read-more.
                                lFilterItemCallback.ClickFilterItemCallback(1,position);
                            }
                        });

            } catch (Exception e) {
                Log.e("Exception", "" + e.getMessage());
            }

        }
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }



    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.headerTitle)
        TextView headerTitle;
        @BindView(R.id.imageShare)
        ImageView imageShare;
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


        public ItemViewHolder(View itemView) {
            super(itemView);
            // The fields stay null until this bind, so showing imageShare must come after it.
            // Unlike the bestsellers rows, the share icon is visible here.
            ButterKnife.bind(this, itemView);
            imageShare.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(this);
            itemView.setTag(this.getAdapterPosition());

        }

        @Override
        public void onClick(View v) {
        }
    }


    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    @Override
    public Filter getFilter() {
        // Built once on first use and reused for every filter call.
        if (clientslistFilter == null)
            clientslistFilter = new ClientslistFilter();
        return clientslistFilter;
    }

    private ClientslistFilter clientslistFilter;

    private class ClientslistFilter extends Filter {


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on a Filter worker thread. The query is lower-cased up front, and a null
            // constraint would throw here.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();


            if (filterString != null && filterString.toString().length() > 0) {
                // constraint is not empty
                ArrayList<BookList> filterList = new ArrayList<>();
                int count = mItemListAll.size();

                for (int i = 0; i < count; i++) {
                    BookList model = mItemListAll.get(i);
                    // strip Greek accents so matching ignores them
                    Locale locale = new Locale("gr");
                    String title = model.getBook_title().toLowerCase(locale)
                            .replaceAll("\u03ad", "\u03b5").replaceAll("\u0388", "\u0395")
                            .replaceAll("\u03af", "\u03b9").replaceAll("\u038a", "\u0399").replaceAll("\u038c", "\u039f")
                            .replaceAll("\u03ac", "\u03b1").replaceAll("\u03cc", "\u03bf").replaceAll("\u038f", "\u03a9")
                            .replaceAll("\u03ce", "\u03c9").replaceAll("\u0386", "\u0391").replaceAll("\u038e", "\u03a5")
                            .replaceAll("\u03cd", "\u03c5").replaceAll("\u0389", "\u0397").replaceAll("\u03ae", "\u03b7");
                    String publisher = model.getPublisher().toLowerCase(locale)
                            .replaceAll("\u03ad", "\u03b5").replaceAll("\u0388", "\u0395")
                            .replaceAll("\u03af", "\u03b9").replaceAll("\u038a", "\u0399").replaceAll("\u038c", "\u039f")
                            .replaceAll("\u03ac", "\u03b1").replaceAll("\u03cc", "\u03bf").replaceAll("\u038f", "\u03a9")
                            .replaceAll("\u03ce", "\u03c9").replaceAll("\u0386", "\u0391").replaceAll("\u038e", "\u03a5")
                            .replaceAll("\u03cd", "\u03c5").replaceAll("\u0389", "\u0397").replaceAll("\u03ae", "\u03b7");
                    String text_type = filterString.toLowerCase(locale)
                            .replaceAll("\u03ad", "\u03b5").replaceAll("\u0388", "\u0395")
                            .replaceAll("\u03af", "\u03b9").replaceAll("\u038a", "\u0399").replaceAll("\u038c", "\u039f")
                            .replaceAll("\u03ac", "\u03b1").replaceAll("\u03cc", "\u03bf").replaceAll("\u038f", "\u03a9")
                            .replaceAll("\u03ce", "\u03c9").replaceAll("\u0386", "\u0391").replaceAll("\u038e", "\u03a5")
                            .replaceAll("\u03cd", "\u03c5").replaceAll("\u0389", "\u0397").replaceAll("\u03ae", "\u03b7");

                    // A book is kept if the normalized query appears anywhere in its title or
                    // publisher. For example, the query "har" keeps the title "Harbor" because
                    // "harbor" contains "har".
                    if (title.contains(text_type) || publisher.contains(text_type)) {
                        filterList.add(model);
                    }
                }

                // The count is the number of matches, and zero when nothing matches.
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // An empty query hands back the full list object itself. publishResults copies it,
                // which keeps the visible list separate.
                synchronized (this) {
                    results.values = mItemListAll;
                    results.count = mItemListAll.size();
                }
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. Clearing before copying works only because the results never
            // point at mItemList itself.
            mItemList.clear();
            if (results.values != null) {
                mItemList.addAll((ArrayList<BookList>) results.values);
            }
            notifyDataSetChanged();
        }



    }

    /**
     * Searches the category list in order, comparing ids without regard to case. The first
     * matching id wins. An unknown id or an empty list returns the empty initial name, and a null
     * id throws.
     */
    public String cateGoryName(String id){
        String name = "";
        for(CategoryList array:allCategoryList){
            if(id.equalsIgnoreCase(array.getId())){
                name =  array.getName();
                break;
            }
        }
        return name;
    }
}

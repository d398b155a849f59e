/*
 * Shows a list of interview or podcast entries in a RecyclerView, one row_interviews row per
 * entry. Two lists back it: mItemList holds what the rows show and mItemListAll holds the full
 * set. The add, replace and clear methods change both lists before calling notifyDataSetChanged.
 * getFilter hands out one lazily created filter whose results replace mItemList. The read-more
 * area of each row reports its position through the FilterItemCallback set by
 * setOnItemClickListener.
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
import com.calrorel.model.InterViewList;
import com.calrorel.server.ApiClient;
import com.calrorel.utils.ConstantFunctions;
import com.calrorel.utils.Logger;

import java.util.ArrayList;

public class InterviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    

    private static final String TAG = "InterviewsAdapter";
    /**
     * This is the list the RecyclerView shows, and the filter rewrites it. mItemListAll
     * holds the full set, and every add, replace and clear updates both lists so a reset filter
     * shows everything.
     */
    private ArrayList<InterViewList> mItemList;
    private ArrayList<InterViewList> mItemListAll;
    private Context mContext;
    private ClientslistFilter clientslistFilter;
    private FilterItemCallback lFilterItemCallback;



    /**
     * Copies the given items into two new lists, so clearing the visible list during filtering
     * never empties the full list, and later changes to the caller's list do not reach the
     * adapter; the entries themselves are shared.
     */
    public InterviewsAdapter(Context context, ArrayList<InterViewList> itemList) {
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
     * The position indexes the visible list, so after filtering it refers to the filtered entry; a
     * position outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public InterViewList getModelAt(int position) {
        return mItemList.get(position);
    }
    public int getDataSize() {
        return mItemList.size();
    }


    /**
     * Both lists are cleared and refilled, so any filtered view is dropped and all new items show;
     * an empty argument leaves the list empty.
     */
    public void addAllList(ArrayList<InterViewList> itemList) {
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
     * The item is appended to both lists, so it shows even while a filter is applied, until the
     * next filter run rebuilds mItemList.
     */
    public void addnewItem( InterViewList item){
       
        this.mItemList.add(item);
        this.mItemListAll.add(item);
        notifyDataSetChanged();
    }

    
    /**
     * The stored callback is what read-more clicks invoke, so it needs to be set before rows are
     * tapped.
     */
    public void setOnItemClickListener(FilterItemCallback filterItemCallback) {

        this.lFilterItemCallback = filterItemCallback;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Every viewType falls to the default branch, so each row uses row_interviews.
        switch (viewType) {
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_interviews, parent, false);
                return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof  ItemViewHolder) {
            ItemViewHolder lItemViewHolder = (ItemViewHolder) holder;
            final InterViewList interViewList = mItemList.get(position);
            // Any exception while filling the row is logged under the tag Exception and the
            // remaining setters are skipped, so a recycled row can keep text from its previous
            // entry.
            try {

                lItemViewHolder.shorttext.setText(interViewList.getShot_text());
                lItemViewHolder.book_author.setText(interViewList.getAuthor_name());

                // The image URL is ApiClient.MAINURL followed by the entry's author image path.
                ConstantFunctions.loadImageNomal(ApiClient.MAINURL + interViewList.getAuthor_image(), lItemViewHolder.authImage);
                lItemViewHolder.laouttext_read_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        lFilterItemCallback.ClickFilterItemCallback(0, position);
                    }
                });
                // The header reads Interviews when Logger.EmptyString of the podcast value equals
                // the empty string, and Podcasts otherwise.
                if (Logger.EmptyString(interViewList.getPodcast()).equalsIgnoreCase("")) {
                    lItemViewHolder.headerTitle.setText(mContext.getResources().getString(R.string.Interviews));

                } else {
                    lItemViewHolder.headerTitle.setText(mContext.getResources().getString(R.string.Podcasts));

                }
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
        // One filter instance is created on first use and returned on every later call.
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

                ArrayList<InterViewList> filterList = new ArrayList<InterViewList>();
                int count = mItemListAll.size();

                for (int i = 0; i < count; i++) {
                    InterViewList model = mItemListAll.get(i);
                }
                results.values = filterList;
                results.count = filterList.size();
            } else {
                // An empty constraint returns mItemListAll itself; publishResults copies its
                // contents into mItemList, so the two lists stay separate objects.
                synchronized (this) {
                    results.values = mItemListAll;
                    results.count = mItemListAll.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after performFiltering; the visible list is cleared first,
            // so null results leave no rows.
            mItemList.clear();
            if (results.values != null) {
                mItemList.addAll((ArrayList) results.values);
            }
            notifyDataSetChanged();
        }

    }


    /**
     * Each holder receives its views from ButterKnife.bind and registers itself as the row's click
     * listener; its onClick does nothing, so only the read-more area reaches the callback.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        @BindView(R.id.laouttext_read_more)
        LinearLayout laouttext_read_more;

        @BindView(R.id.authImage)
        ImageView authImage;

        @BindView(R.id.book_author)
        TextView book_author;

        @BindView(R.id.shorttext)
        TextView shorttext;

        @BindView(R.id.headerTitle)
        TextView headerTitle;
        @BindView(R.id.imageShare)
        ImageView imageShare;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The share icon is hidden on every row, so its bound view is never shown by this
            // adapter.
            imageShare.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
            itemView.setTag(getAdapterPosition());
        }

        @Override
        public void onClick(View v) {

        }



    }

}

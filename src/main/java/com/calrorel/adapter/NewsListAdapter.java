/*
 * Shows BookList items as rows of the row_events layout in a RecyclerView and lets the user narrow
 * them with a text search. It keeps two lists: mItemListAll holds every item and mItemList holds
 * the ones on screen, and each add, clear or replace method changes both before calling
 * notifyDataSetChanged. The filter reads mItemListAll and refills mItemList. Row taps go to a
 * FilterItemCallback with a code for the control that was tapped. LoadBookDetails sends a save
 * toggle for one book to the server and, on a positive reply, writes the new state into both
 * lists.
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
import com.calrorel.model.SaveUnSaveResponse;
import com.calrorel.server.ApiClient;
import com.calrorel.server.ApiInterface;
import com.calrorel.utils.BusyDialog;
import com.calrorel.utils.ConstantFunctions;
import com.calrorel.utils.DateUtility;
import com.calrorel.utils.Logger;
import com.calrorel.utils.PersistentUser;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private static final String TAG = "NewsListAdapter";
    private Context mContext;
    private ArrayList<BookList> mItemList;//Displayed (filtered) list of data set
    private ArrayList<BookList> mItemListAll; //Full list of data set
    private ClientslistFilter clientslistFilter;
    private FilterItemCallback lFilterItemCallback;
    /**
     * Created anew by each LoadBookDetails call and dismissed in both the response and the failure
     * path.
     */
    private BusyDialog mBusyDialog;

    /**
     * Both lists are new lists filled from itemList, so adding to or removing from the caller's
     * list later does not change this adapter. The BookList objects themselves are shared, not
     * copied.
     */
    public NewsListAdapter(Context aContext, ArrayList<BookList> itemList) {
        mContext = aContext;
        mItemList = new ArrayList<>();
        mItemList.addAll(itemList);
        mItemListAll = new ArrayList<>();
        mItemListAll.addAll(itemList);
    }

    //This method will give a particular element from the current adapter list
    public BookList getModelAt(int position) {
        // Indexes the shown list, so after filtering a position refers to the filtered order. An
        // index outside 0..getDataSize()-1 throws IndexOutOfBoundsException.
        return mItemList.get(position);
    }

    //This method will return total size of adapter list
    public int getDataSize() {
        return mItemList.size();
    }

    //This method add list of item object
    public void addAllList(ArrayList<BookList> itemList) {
        // Replaces both lists with the new items and drops any current filter result. The list is
        // copied, so later changes to itemList do not reach the adapter.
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
        // Adds to both lists, so the shown rows and the full set both hold the new item.
        mItemList.add(item);
        mItemListAll.add(item);
        notifyDataSetChanged();
    }

    /**
     * Sets the save flag on the shown item at pos. It then finds the first item in the full list
     * with the same id, compared ignoring case, and sets that one too, so a later filter pass
     * shows the new flag. Only the first match is changed. A pos outside the shown list throws
     * before anything is set.
     */
    public void changeDataObject(int pos, boolean isSave) {
        mItemList.get(pos).setSave(isSave);
        BookList model = mItemList.get(pos);
        for (int i = 0; i < mItemListAll.size(); i++) {
            if (model.getId().equalsIgnoreCase(mItemListAll.get(i).getId())) {
                mItemListAll.get(i).setSave(isSave);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Must be set before any row is tapped, because the click handlers call it directly.
     */
    public void setOnItemClickListener(final FilterItemCallback callback) {
        lFilterItemCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same row_events row; viewType is not read.
        final View V = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_events, parent, false);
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
                mainHolder.headerTitle.setText("Άρθρα / Αφιερώματα");
                mainHolder.book_date.setText(mModel.getBook_title());
                mainHolder.book_author.setText(mModel.getBook_author());
                // book_date gets the title and book_titel gets the text that
                // DateUtility.getCurrentLinkUp builds from the publisher date.
                mainHolder.book_titel.setText(DateUtility.getCurrentLinkUp(mModel.getPublisher_date()));

                // The model's cover path is appended to ApiClient.MAINURL to form the image
                // address.
                ConstantFunctions.loadImageNomal(ApiClient.MAINURL + mModel.getCover_photo(), mainHolder.bookcoverImage);

                mainHolder.laouttext_read_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Code 0 reports the read-more area. The second argument is the position
                        // this row was bound at.
                        lFilterItemCallback.ClickFilterItemCallback(0, position);
                    }
                });

                mainHolder.imageShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Code 1 reports the share icon, with the same bound position.
                        lFilterItemCallback.ClickFilterItemCallback(1, position);
                    }
                });



                // If Logger.EmptyString's result equals the empty string, ignoring case, the
                // location row is hidden.
                if (Logger.EmptyString(mModel.getLocation()).equalsIgnoreCase("")) {
                    mainHolder.book_location.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                // Any exception while filling the row is logged, and the row keeps whatever had
                // been set up to that point.
                Log.e("Exception", "" + ex.getMessage());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so the RecyclerView only sees rows that passed the filter.
        return mItemList.size();
    }

    @Override
    public Filter getFilter() {
        // Created on first use and reused afterwards, so every filter() call goes through one
        // instance.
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
         * Android's Filter calls this on a worker thread and then passes the result to
         * publishResults on the UI thread.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            constraint = constraint == null ? null : constraint.toString().toLowerCase();

            FilterResults result = new FilterResults();
            // A null or empty constraint skips matching and returns the full list.
            if (constraint != null && constraint.toString().length() > 0) {
                ArrayList<BookList> filteredItems = new ArrayList<BookList>();
                for (int i = 0, l = mItemListAll.size(); i < l; i++) {
                    BookList model = mItemListAll.get(i);
                    Locale locale = new Locale("gr");
                    // An item matches when the lowercased constraint appears anywhere in its
                    // lowercased title or publisher. For example, the constraint "Ab" becomes "ab"
                    // and matches the title "Fable", which lowercases to "fable".
                    String _titel = model.getBook_title().toLowerCase(locale);
                    String _publisher = model.getPublisher().toLowerCase(locale);

                    final String _constraint = constraint.toString().toLowerCase(locale);
                    if (_titel.contains(_constraint) || (_publisher.contains(_constraint))) {
                        filteredItems.add(model);
                    }
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                synchronized (this) {
                    // The full list object itself is returned. publishResults copies its items
                    // into mItemList, so the two lists remain separate objects.
                    result.values = mItemListAll;
                    result.count = mItemListAll.size();
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing first and then adding makes the shown list exactly the result. A null
            // values field leaves it empty.
            mItemList.clear();
            if (results.values != null) {
                mItemList.addAll((ArrayList<BookList>) results.values);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Holds one row's views, bound by ButterKnife in the constructor. Each new row starts with the
     * share icon and book_date shown and with book_titel, the location and the favourite icon
     * hidden.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.book_date)
        TextView book_date;

        @BindView(R.id.book_location)
        TextView book_location;

        @BindView(R.id.book_titel)
        TextView book_titel;

        @BindView(R.id.book_author)
        TextView book_author;

        @BindView(R.id.laouttext_read_more)
        LinearLayout laouttext_read_more;

        @BindView(R.id.headerTitle)
        TextView headerTitle;

        @BindView(R.id.bookcoverImage)
        ImageView bookcoverImage;

        @BindView(R.id.imageFavourite)
        ImageView imageFavourite;

        @BindView(R.id.imageShare)
        ImageView imageShare;


        public ItemViewHolder(View itemView) {
            super(itemView);
            // Binding must come before the visibility calls below, because the fields are null
            // until it runs.
            ButterKnife.bind(this, itemView);

            imageShare.setVisibility(View.VISIBLE);
            book_date.setVisibility(View.VISIBLE);
            book_titel.setVisibility(View.GONE);
            book_location.setVisibility(View.GONE);
            imageFavourite.setVisibility(View.GONE);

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
     * Reads the user id and the id of the shown book at position, sends the save/unsave request
     * asynchronously, and shows a busy dialog until a reply or failure arrives. Position indexes
     * the current filtered order.
     */
    public void LoadBookDetails(final int position) {

        final String userid = PersistentUser.getUserID(mContext);
        BookList mBookList = getModelAt(position);

        final String bookID = mBookList.getId();

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<SaveUnSaveResponse> call = apiService.saveunsaveEventlist(userid, bookID);

        mBusyDialog = new BusyDialog(mContext);
        mBusyDialog.show();
        call.enqueue(new Callback<SaveUnSaveResponse>() {
            @Override
            public void onResponse(Call<SaveUnSaveResponse> call, Response<SaveUnSaveResponse> response) {


                mBusyDialog.dismis();

                // Retrofit gives a null body on an error HTTP status, and handling then ends with
                // the dialog already closed.
                SaveUnSaveResponse mResponse = response.body();
                if (mResponse == null) {
                    return;
                }
                boolean status = mResponse.getStatus();
                if (status) {
                    // An isMyList of 1 marks the book saved. Any other value clears the flag, and
                    // changeDataObject redraws the list.
                    int is_mylist = mResponse.getIsMyList();
                    if (is_mylist == 1) {
                        changeDataObject(position, true);
                    } else {
                        changeDataObject(position, false);
                    }
                }
            }

            @Override
            public void onFailure(Call<SaveUnSaveResponse> call, Throwable t) {
                // A failed call only closes the dialog and leaves the item's flag unchanged.
                mBusyDialog.dismis();
            }
        });
    }
}

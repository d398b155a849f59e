/*
 * Shows book entries as event rows with title, author, formatted date, cover image, an optional
 * tappable location and a reminder icon that reflects each item's saved flag. Tapping the icon
 * calls LoadBookDetails, which sends the user id and item id to the server through Retrofit while
 * a busy dialog is shown. On a successful response, changeDataObject writes the returned state
 * into both lists and redraws. Read-more and share taps go to the FilterItemCallback with action 0
 * or 1, and getFilter narrows the shown list by a case-insensitive substring match on title or
 * publisher.
 */
package com.calrorel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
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

/**
 * Adapter for event rows with a reminder toggle. It uses the same two-list scheme: the full set is
 * in mItemListAll and the shown set is in mItemList.
 */
public class EventListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private static final String TAG = "EventListAdapter";
    private ArrayList<BookList> mItemList;
    private Context mContext;
    private ClientslistFilter clientslistFilter;
    private FilterItemCallback lFilterItemCallback;
    private ArrayList<BookList> mItemListAll;
    /**
     * Replaced with a new dialog on each LoadBookDetails call; the callbacks dismiss whichever
     * dialog this field holds when they run.
     */
    private BusyDialog mBusyDialog;

    public EventListAdapter(Context context, ArrayList<BookList> itemList) {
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
     * Replaces both lists with the new items, which discards any filtered view, and redraws.
     */
    public void addAllList(ArrayList<BookList> itemList) {
        mItemListAll.clear();
        mItemList.clear();
        mItemList.addAll(itemList);

        mItemListAll.addAll(itemList);
        notifyDataSetChanged();
    }

    public void removeAllData() {
        mItemList.clear();
        mItemListAll.clear();
        notifyDataSetChanged();
    }

    public void addnewItem(BookList item) {
        mItemList.add(item);

        mItemListAll.add(item);
        notifyDataSetChanged();
    }

    /**
     * Sets the saved flag on the shown item, then finds the first item in the full list with the
     * same id, ignoring case, and sets it there too, so the flag survives a later filter pass.
     * Both lists hold the same object references after construction, addAllList, addnewItem and
     * filtering, so in that case the second set repeats the first.
     */
    public void changeDataObject(int poistion, boolean isSave) {
        mItemList.get(poistion).setSave(isSave);

        BookList bookList=mItemList.get(poistion);

        for (int i=0;i<mItemListAll.size();i++)
        {
            if(bookList.getId().equalsIgnoreCase(mItemListAll.get(i).getId()))
            {
                mItemListAll.get(i).setSave(isSave);
                break;

            }
        }

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(FilterItemCallback mFilterItemCallback) {
        this.lFilterItemCallback = mFilterItemCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_events, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;
            final BookList book = mItemList.get(position);
            try {
                holder.book_titel.setText(book.getBook_title());
                holder.book_author.setText(book.getBook_author());
                holder.book_date.setText(DateUtility.getCurrentLinkUp(book.getPublisher_date()));
                ConstantFunctions.loadImageNomal(ApiClient.MAINURL + book.getCover_photo(), holder.bookcoverImage);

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

                // The location line is hidden when Logger.EmptyString of the location equals an
                // empty string ignoring case, and shown otherwise; the tap handler below is
                // attached either way.
                if (Logger.EmptyString(book.getLocation()).equalsIgnoreCase("")) {
                    holder.book_location.setVisibility(View.GONE);
                } else {
                    holder.book_location.setVisibility(View.VISIBLE);
                }

                // OR-ing in the underline flag keeps the view's other paint flags; holders are
                // recycled, so this is applied on every bind.
                holder.book_location.setPaintFlags(holder.book_location.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                holder.book_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Opens a view intent with a maps query built from the raw location
                            // text, but only if some installed app resolves it; any exception
                            // while doing so is swallowed.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("http://maps.google.co.in/maps?q=" + book.getLocation()));
                            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                                mContext.startActivity(intent);
                            }
                        } catch (Exception ex) {

                        }
                    }
                });


                // The icon is set on every bind from the item's saved flag, so a recycled holder
                // never keeps a previous row's icon.
                if (book.isSave()) {
                    holder.imageFavourite.setImageResource(R.drawable.ic_notifications_active_24px);
                } else {
                    holder.imageFavourite.setImageResource(R.drawable.ic_notifications_none_24px);
                }


                holder.imageFavourite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View mview) {
                        // Toggling goes through the server; the icon changes only after a
                        // successful response updates the data.
                        LoadBookDetails(position);
                    }
                });


            } catch (Exception ex) {
                Log.e("Exception", "" + ex.getMessage());
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.laouttext_read_more)
        LinearLayout laouttext_read_more;

        @BindView(R.id.book_date)
        TextView book_date;

        @BindView(R.id.book_location)
        TextView book_location;

        @BindView(R.id.book_titel)
        TextView book_titel;

        @BindView(R.id.book_author)
        TextView book_author;

        @BindView(R.id.bookcoverImage)
        ImageView bookcoverImage;

        @BindView(R.id.imageFavourite)
        ImageView imageFavourite;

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

    @Override
    public Filter getFilter() {
        if (clientslistFilter == null)
            clientslistFilter = new ClientslistFilter();
        return clientslistFilter;
    }

    private class ClientslistFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercases with the default locale first; the loop below lowercases again with a
            // fixed Locale.
            constraint = constraint.toString().toLowerCase();

            FilterResults filterResults = new FilterResults();
            if (constraint != null && constraint.toString().length() > 0) {
                final ArrayList<BookList> filterList = new ArrayList<>();
                for (int i = 0, l = mItemListAll.size(); i < l; i++) {
                    BookList model = mItemListAll.get(i);

                    // Title, publisher and query are all lowercased with the same Locale, so the
                    // match ignores case, and an item is kept when either field contains the
                    // query. Example: query "Sea" keeps an item titled "The Sea Wolf" and one
                    // published by "Seaside Press".
                    String name = model.getBook_title().toLowerCase(new Locale("gr"));

                    String publisher = model.getPublisher().toLowerCase(new Locale("gr"));

                    String grname = constraint.toString().toLowerCase(new Locale("gr"));


                    if (name.contains(grname) || publisher.contains(grname))
                        filterList.add(model);
                }
                filterResults.count = filterList.size();
                filterResults.values = filterList;
            } else {
                // An empty query shows everything, because publishResults copies mItemListAll into
                // mItemList.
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
            // mItemList is cleared first, so the results replace the shown rows instead of being
            // appended.
            if (results.values != null)
                mItemList.addAll((ArrayList<BookList>) results.values);
            notifyDataSetChanged();
        }
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Reads the user id from PersistentUser and the item id from the shown list at poistion, then
     * enqueues the save/unsave request so it runs off the main thread. Retrofit on Android
     * delivers onResponse and onFailure on the main thread, where the adapter lists can be
     * changed.
     */
    public void LoadBookDetails(final int poistion) {
        String user_id = PersistentUser.getUserID(mContext);
        String bookiD = getModelAt(poistion).getId();

        final Call<SaveUnSaveResponse> BookListcall = ApiClient.getClient().create(ApiInterface.class).saveunsaveEventlist(user_id, bookiD);

        mBusyDialog = new BusyDialog(mContext);
        mBusyDialog.show();
        BookListcall.enqueue(new Callback<SaveUnSaveResponse>() {
            @Override
            public void onResponse(Call<SaveUnSaveResponse> call, Response<SaveUnSaveResponse> response) {
                mBusyDialog.dismis();
                SaveUnSaveResponse mResponse = response.body();
                // A missing body or a false status leaves the data unchanged. Otherwise
                // getIsMyList of 1 marks the item saved and any other value marks it not saved.
                // Example: status true and IsMyList 0 lead to changeDataObject(poistion, false),
                // and the icon switches to the inactive one.
                if (mResponse != null && mResponse.getStatus()) {
                    if (mResponse.getIsMyList() == 1)
                        changeDataObject(poistion, true);
                    else
                        changeDataObject(poistion, false);
                }
            }

            @Override
            public void onFailure(Call<SaveUnSaveResponse> call, Throwable t) {
                // On a network failure only the dialog is closed; the saved flag and the icon stay
                // as they were.
                mBusyDialog.dismis();

            }

        });
    }
}

/*
 * Shows a vertical list of books fetched from the book API with the argument "7", plus an optional
 * header text and an ad banner. onCreateView builds the list and starts the first request, and
 * pull-to-refresh repeats it. Each successful response goes through loadOtherData, which refills
 * the shared allBookList, allCategoryLists and allFilter, feeds the adapter and wires the banner.
 * Tapping a row opens DetailsBookActivity for that book, and alertfornewuser can rebuild the rows
 * from allBookList by chosen category. The menu's search and filter items are hidden on this
 * screen.
 */
package com.calrorel.ui.Bestsellers;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrorel.DetailsBookActivity;
import com.calrorel.HomeActivity;
import com.calrorel.R;
import com.calrorel.adapter.BestsellersAdapter;
import com.calrorel.adapter.FilterListAdapter;
import com.calrorel.callbackinterface.FilterItemCallback;
import com.calrorel.customview.VerticalSpaceItemDecoration;
import com.calrorel.model.AdsRes;
import com.calrorel.model.BookList;
import com.calrorel.model.BookResponse;
import com.calrorel.model.CategoryList;
import com.calrorel.server.ApiClient;
import com.calrorel.server.ApiInterface;
import com.calrorel.utils.BusyDialog;
import com.calrorel.utils.ConstantFunctions;
import com.calrorel.utils.Helpers;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BestsellersFragment extends Fragment {
    private LinearLayout layoutforads;
    private RecyclerView recyclerview;
    /**
     * Row gap handed to VerticalSpaceItemDecoration once in initUI; the int is passed by value, so
     * changing the field afterwards does not change the decoration.
     */
    private int VERTICAL_ITEM_SPACE = 20;
    private ImageView iv_banner;
    private BestsellersAdapter mBestsellersAdapter;
    private BusyDialog mBusyDialog;
    private TextView headerTitle;
    public SearchView searchView;
    /**
     * Holds the current filter dialog so the button listeners can dismiss it; each alertfornewuser
     * call replaces it.
     */
    AlertDialog alertDialog = null;
    /**
     * Categories from the last response; this same list object is handed to the filter dialog's
     * adapter, so the dialog shows whatever loadOtherData last stored.
     */
    private ArrayList<CategoryList> allCategoryLists = new ArrayList<>();
    /**
     * Unfiltered books from the last response; the filter dialog rebuilds the adapter's rows from
     * this list, not from the adapter's current contents.
     */
    private ArrayList<BookList> allBookList = new ArrayList<>();
    /**
     * Category id to category, filled in loadOtherData with every category received; entries are
     * only added, so ids from earlier responses stay. It is given to the filter adapter through
     * addSelectedGroup.
     */
    private HashMap<String, CategoryList> allFilter = new HashMap<>();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_best_sellers, container, false);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        headerTitle=view.findViewById(R.id.headerTitle);
        layoutforads=view.findViewById(R.id.layoutforads);
        recyclerview = view.findViewById(R.id.recyclerview);
        iv_banner=view.findViewById(R.id.iv_banner);
        // Starts empty; rows arrive later through addAllList when a response is handled.
        mBestsellersAdapter = new BestsellersAdapter(getActivity(), new ArrayList<BookList>());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        recyclerview.setAdapter(mBestsellersAdapter);
        // lCallback is a field initializer, so it already exists here because field initializers
        // run when the fragment is constructed.
        mBestsellersAdapter.setOnItemClickListener(lCallback);
        final SwipeRefreshLayout pullToRefresh = view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                bookServerRequest();
                // Stops the swipe spinner at once; progress for the request is shown by the
                // BusyDialog instead, and with no network the request returns after only the
                // no-connection dialog.
                pullToRefresh.setRefreshing(false);
            }
        });
        // Initial load, run each time the view is created.
        bookServerRequest();
    }
    /**
     * Opens a non-cancelable dialog listing allCategoryLists through FilterListAdapter, seeded
     * with allFilter via addSelectedGroup; only its two buttons close it.
     */
    public void alertfornewuser() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View yourCustomView = getLayoutInflater().inflate(R.layout.dialog_app_filter, null);
        builder.setView(yourCustomView);
        builder.setCancelable(false);
        alertDialog = builder.create();
        // The window background can only be set after create(), because the builder has no window;
        // making it transparent lets the custom layout draw its own background.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        final TextView no_btn = yourCustomView.findViewById(R.id.no_btn);
        final TextView yes_botton = yourCustomView.findViewById(R.id.yes_botton);
        RecyclerView recyclerView = yourCustomView.findViewById(R.id.RecyclerViewGroup);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final FilterListAdapter mGroupListAdapter =  new FilterListAdapter(getContext(), allCategoryLists);
        recyclerView.setAdapter(mGroupListAdapter);
        mGroupListAdapter.addSelectedGroup(allFilter);
        mGroupListAdapter.notifyDataSetChanged();
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        yes_botton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Clears the rows first; the loop below only adds, so without this the matches
                // would be appended after the old rows.
                mBestsellersAdapter.removeAllData();

                HashMap<String, CategoryList> allCat =  mGroupListAdapter.getallHashMa();
                // An empty selection skips the loop and leaves the list empty. Example: selected
                // keys {"3"} and books in categories "3", "5", "3" leave the two category-"3"
                // books, in allBookList order.
                if(allCat.size()>0){
                    for(BookList bookList:allBookList){
                        // Matching is by map key, so a book's category_id must equal a selected
                        // key string exactly.
                        if(allCat.containsKey(bookList.getCategory_id()))
                        {
                            mBestsellersAdapter.addnewItem(bookList);
                        }
                    }
                }

            }
        });
    }
    /**
     * Fetches books with the "7" argument. Without network it shows a dialog and returns before
     * creating a BusyDialog. On success the body, which Retrofit leaves null for non-2xx
     * responses, goes to loadOtherData, which returns early on null; on failure only the busy
     * dialog is dismissed.
     */
    private void bookServerRequest() {
        if (!Helpers.isNetworkAvailable(getActivity())) {
            Helpers.showOkayDialog(getActivity(), R.string.no_internet_connection);
            return;
        }
        // A new BusyDialog is created for each request and stored in the field that both callbacks
        // dismiss.
        mBusyDialog = new BusyDialog(getActivity());
        mBusyDialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<BookResponse> call = apiService.Bookapi("7");
        call.enqueue(new Callback<BookResponse>() {
            @Override
            public void onResponse(Call<BookResponse> call, Response<BookResponse> response) {
                final BookResponse mBookResponse = response.body();
                mBusyDialog.dismis();

                loadOtherData(mBookResponse);
            }

            @Override
            public void onFailure(Call<BookResponse> call, Throwable t) {
                mBusyDialog.dismis();

            }
        });
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        MenuItem filterItem = menu.findItem(R.id.action_filter);

        // Both items come from the shared menu resource but are kept hidden on this screen.
        myActionMenuItem.setVisible(false);
        filterItem.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }
    /**
     * Applies a book response to the screen: stores the lists, sets the header and banner, then
     * fills the adapter and allFilter.
     */
    public void   loadOtherData(final BookResponse mBookResponse){
        // Hidden first so the banner stays off when there is no ad or the method returns early.
        layoutforads.setVisibility(View.GONE);
        // getActivity() is null once the fragment is detached, which can happen before the
        // asynchronous response arrives.
        if(mBookResponse==null || getActivity()==null){
            return;
        }
        ((HomeActivity)getActivity()).loadAddforSideMenu(mBookResponse.getAllads());
        // Cleared before adding so repeated refreshes replace the books instead of duplicating
        // them.
        allBookList.clear();
        allBookList.addAll(mBookResponse.getData());
        allCategoryLists.clear();
        if (mBookResponse.getAllCategoryList() != null) {
            allCategoryLists.addAll(mBookResponse.getAllCategoryList());
        }
        // The header is shown only when the response carries a bestseller entry, using its text.
        headerTitle.setVisibility(View.GONE);
        if(mBookResponse.getBestsellerBook()!=null)
        {
            headerTitle.setVisibility(View.VISIBLE);
            headerTitle.setText(mBookResponse.getBestsellerBook().getText());
        }

        if(mBookResponse.getAllads()!=null){
            layoutforads.setVisibility(View.VISIBLE);
            ConstantFunctions.loadImageNomal( ApiClient.MAINURL+mBookResponse.getAllads().getImage(),iv_banner);
            iv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mBookResponse.getAllads().getWeb_link()!=null){
                        saveAdsevent(mBookResponse.getAllads().getId());
                        String link = mBookResponse.getAllads().getWeb_link();
                        if(!link.startsWith("https") && !link.startsWith("http")){
                            link = "https://" + link;
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(link));
                        startActivity(i);
                    }
                }
            });
        }
        if(mBookResponse.getAllCategoryList()!=null){
            mBestsellersAdapter.addAllCateoryList(mBookResponse.getAllCategoryList());
        }
        // The adapter is given the allBookList object itself after the categories.
        mBestsellersAdapter.addAllList(allBookList);
        // Keys each category by its id; a repeated id overwrites the earlier entry.
        for(CategoryList categoryList:allCategoryLists){
            allFilter.put(categoryList.getId(),categoryList);
        }
    }
    ///////////////////////////////on click event/////
    public FilterItemCallback lCallback = new FilterItemCallback() {
        @Override
        public void ClickFilterItemCallback(int type, int pos) {
            // type is ignored here. pos is resolved through getModelAt, and the detail screen
            // receives the book id under "book_id".
            BookList bookList =   mBestsellersAdapter.getModelAt(pos);
            Intent intent = new Intent(getActivity(), DetailsBookActivity.class);
            intent.putExtra("book_id", bookList.getId());
            startActivity(intent);
        }
    };
    /**
     * Records an ad click; the response and any failure are ignored, so the banner tap proceeds
     * either way.
     */
    public void saveAdsevent(String ads_id){
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<AdsRes> call = apiService.saveAdsevent(ads_id);
        call.enqueue(new Callback<AdsRes>() {
            @Override
            public void onResponse(Call<AdsRes> call, Response<AdsRes> response) {

            }
            @Override
            public void onFailure(Call<AdsRes> call, Throwable t) {
            }
        });
    }
}

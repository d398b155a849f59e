/*
 * Shows a refreshable, searchable list of reviewed books with an optional ad banner and a category
 * filter dialog. Loading follows the same path as the news list: initUI wires the views and calls
 * bookServerRequest, whose reply goes to loadOtherData. loadOtherData refills allBookList,
 * allCategoryLists and allFilter, then feeds the adapter. The options menu adds a text search that
 * runs through the adapter's Filter, and a filter item that opens alertfornewuser. alertfornewuser
 * rebuilds the adapter rows from allBookList using the categories picked in the dialog, so
 * filtering depends on a completed load; before one, the dialog lists no categories.
 */
package com.calrorel.ui.reviews;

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

import com.calrorel.HomeActivity;
import com.calrorel.R;
import com.calrorel.ReviewsDetailsBookActivity;
import com.calrorel.adapter.FilterListAdapter;
import com.calrorel.adapter.ReviewsAdapter;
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

public class ReviewsFragment extends Fragment {

    private RecyclerView recyclerview;
    /**
     * Gap passed to VerticalSpaceItemDecoration between rows of the list.
     */
    private int VERTICAL_ITEM_SPACE = 20;
    private ReviewsAdapter mReviewsAdapter;
    private BusyDialog mBusyDialog;
    public SearchView searchView;
    private LinearLayout layoutforads;
    private ImageView iv_banner;
    AlertDialog alertDialog = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_new_release, container, false);
        // Without this, onCreateOptionsMenu is not called, and that is where the search and filter
        // items are set up.
        setHasOptionsMenu(true);
        initUI(root);
        return root;
    }

    private void initUI(View root) {
        layoutforads=root.findViewById(R.id.layoutforads);
        recyclerview = root.findViewById(R.id.recyclerview);
        iv_banner=root.findViewById(R.id.iv_banner) ;
        // The adapter starts empty; loadOtherData fills it once the response arrives.
        mReviewsAdapter = new ReviewsAdapter(getActivity(), new ArrayList<>());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        recyclerview.setAdapter(mReviewsAdapter);
        mReviewsAdapter.setOnItemClickListener(lCallback);

        final SwipeRefreshLayout pullToRefresh = root.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        bookServerRequest();
                        // The swipe spinner stops at once; the busy dialog from bookServerRequest
                        // covers the wait.
                        pullToRefresh.setRefreshing(false);
                    }
                }
        );
        bookServerRequest();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        // Unlike the news screen, both the search item and the filter item are shown here.
        myActionMenuItem.setVisible(true);

        filterItem.setVisible(true);
        // The search item's action view is the SearchView that receives the query listener; it is
        // also kept in the public field.
        searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting collapses the search field, and returning false leaves the
                // SearchView's default submit handling in place.
                myActionMenuItem.collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (mReviewsAdapter != null) {
                    // Each text change reruns the adapter's Filter with the whole current query.
                    mReviewsAdapter.getFilter().filter(newText.toString());
                }
                return false;
            }
        });
        filterItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning false leaves the click unconsumed, so normal menu handling still runs
                // after the dialog opens.
                alertfornewuser();
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    public FilterItemCallback lCallback = new FilterItemCallback() {
        @Override
        public void ClickFilterItemCallback(int action, int position) {
            // The action code is ignored: every click opens the review details, with the item's id
            // as "book_id".
            BookList mBookList = mReviewsAdapter.getModelAt(position);
            Intent mIntent = new Intent(getActivity(), ReviewsDetailsBookActivity.class);
            mIntent.putExtra("book_id", mBookList.getId());
            startActivity(mIntent);
        }
    };

    public void alertfornewuser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View views = getLayoutInflater().inflate(R.layout.dialog_app_filter, null);
        builder.setView(views);
        // The dialog is not cancelable, so only its two buttons close it.
        builder.setCancelable(false);
        alertDialog = builder.create();
        // getWindow() is read after create(), when the window exists; the transparent background
        // lets the layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        TextView no_btn = views.findViewById(R.id.no_btn);
        TextView yes_botton = views.findViewById(R.id.yes_botton);
        final RecyclerView RecyclerViewGroup = views.findViewById(R.id.RecyclerViewGroup);
        RecyclerViewGroup.setLayoutManager(new LinearLayoutManager(getContext()));
        // The dialog lists allCategoryLists and starts with the entries of allFilter marked. After
        // a load, every fetched category is in allFilter, so all of them start selected.
        final FilterListAdapter mGroupListAdapter = new FilterListAdapter(getContext(), allCategoryLists);
        RecyclerViewGroup.setAdapter(mGroupListAdapter);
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
                // The adapter is emptied first, then each book from the last load is added back
                // when its category_id is a key in the dialog's selected map. For example,
                // selecting {"2"} over books in categories 1, 2 and 2 leaves two rows; with
                // nothing selected the list stays empty.
                mReviewsAdapter.removeAllData();
                HashMap<String, CategoryList> allCategoryListsCopy = mGroupListAdapter.getallHashMa();
                if (allCategoryListsCopy.size() > 0) {
                    for (BookList mBookList : allBookList) {
                        if (allCategoryListsCopy.containsKey(mBookList.getCategory_id())) {
                            mReviewsAdapter.addnewItem(mBookList);
                        }
                    }
                }
            }
        });
    }
    private void bookServerRequest(){
        if(!Helpers.isNetworkAvailable(getActivity()))
        {
            Helpers.showOkayDialog(getActivity(),R.string.no_internet_connection);
            return;
        }
        mBusyDialog=new BusyDialog(getActivity());
        mBusyDialog.show();
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        // Same endpoint as the news list, called with "4" instead of "10".
        Call<BookResponse> call = apiService.Bookapi("4");
        call.enqueue(new Callback<BookResponse>() {
            @Override
            public void onResponse(Call<BookResponse> call, Response<BookResponse> response) {
                // Retrofit's body() is null for a non-2xx reply, and loadOtherData then only hides
                // the banner area.
                final BookResponse mBookResponse = response.body();
                mBusyDialog.dismis();
                loadOtherData(mBookResponse);
            }
            @Override
            public void onFailure(Call<BookResponse> call, Throwable t) {
                // On a network failure only the dialog closes, and the current rows remain.
                mBusyDialog.dismis();
            }
        });
    }

    private ArrayList<CategoryList> allCategoryLists = new ArrayList<>();
    private ArrayList<BookList> allBookList = new ArrayList<>();
    private HashMap<String, CategoryList> allFilter = new HashMap<>();

    public void loadOtherData(final BookResponse mBookResponse) {
        // The banner area is hidden first, so it stays hidden when there is no response or no ad.
        layoutforads.setVisibility(View.GONE);
        // A detached fragment has no activity, which can happen before the asynchronous reply
        // arrives.
        if (mBookResponse == null || getActivity() == null) {
            return;
        }
        ((HomeActivity)getActivity()).loadAddforSideMenu(mBookResponse.getAllads());
        allBookList.clear();
        allBookList.addAll(mBookResponse.getData());
        allCategoryLists.clear();
        if (mBookResponse.getAllCategoryList() != null) {
            allCategoryLists.addAll(mBookResponse.getAllCategoryList());
        }

        if (mBookResponse.getAllads() != null) {
            layoutforads.setVisibility(View.VISIBLE);
            ConstantFunctions.loadImageNomal(ApiClient.MAINURL+mBookResponse.getAllads().getImage(),iv_banner);
            iv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mBookResponse.getAllads().getWeb_link()!=null){
                        saveAdsevent(mBookResponse.getAllads().getId());
                        String link=mBookResponse.getAllads().getWeb_link();
                        if (!(link.startsWith("https")) && !(link.startsWith("http"))) {
                            link = "https://" + link;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        startActivity(browserIntent);
                    }
                }
            });
        }
        if (mBookResponse.getAllCategoryList() != null) {
            // Unlike the news adapter, this adapter also receives the category list.
            mReviewsAdapter.addAllCateoryList(mBookResponse.getAllCategoryList());
        }
        mReviewsAdapter.addAllList(allBookList);

        // Repeated ids overwrite, and the map is never cleared, so ids from earlier loads stay
        // selected in the filter dialog.
        for (CategoryList categoryList : allCategoryLists) {
            allFilter.put(categoryList.getId(), categoryList);
        }
    }
    // Reports a click on the ad banner to the server
    public void saveAdsevent(String id){
        // The call is fire-and-forget: both callbacks are empty, so neither outcome changes the
        // screen.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<AdsRes> call = apiService.saveAdsevent(id);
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

/*
 * Shows a refreshable list of news items fetched from the server, with an optional ad banner and a
 * share sheet for each item. initUI wires the RecyclerView and pull-to-refresh, then fires the
 * first request. bookServerRequest fetches asynchronously and passes the body to loadOtherData,
 * which refills the shared book and category lists, the adapter and the banner. Row clicks come
 * back through lCallback, which opens the detail screen or shareDialog depending on the action
 * code. The mBusyDialog field is reused by both the fetch and the image share, and each creates,
 * shows and dismisses its own instance.
 */
package com.calrorel.ui.news;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.calrorel.NewsDetailsActivity;
import com.calrorel.R;
import com.calrorel.adapter.NewsListAdapter;
import com.calrorel.callbackinterface.FilterItemCallback;
import com.calrorel.customview.VerticalSpaceItemDecoration;
import com.calrorel.model.AdsRes;
import com.calrorel.model.BookList;
import com.calrorel.model.BookResponse;
import com.calrorel.model.CategoryList;
import com.calrorel.server.ApiClient;
import com.calrorel.server.ApiInterface;
import com.calrorel.utils.BusyDialog;
import com.calrorel.utils.Cache;
import com.calrorel.utils.ConstantFunctions;
import com.calrorel.utils.DateUtility;
import com.calrorel.utils.Helpers;
import com.calrorel.utils.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsFragment extends Fragment {

    private RecyclerView recyclerview;
    /**
     * Gap passed to VerticalSpaceItemDecoration between rows of the list.
     */
    private int VERTICAL_ITEM_SPACE = 20;
    private NewsListAdapter mNewsListAdapter;
    private BusyDialog mBusyDialog;
    public SearchView searchView;
    private LinearLayout layoutforads;
    private ImageView iv_banner;
    AlertDialog alertDialog = null;

    /**
     * The share dialog and its views are rebuilt on every shareDialog call. The click handlers
     * read these fields at click time, so they act on the dialog currently shown.
     */
    private Dialog dialog;
    private TextView btn_cancle_dialog;
    private LinearLayout layoutInstragram, layoutfacebook;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_new_release, container, false);
        // Without this, onCreateOptionsMenu is not called, and that is where this screen hides the
        // search and filter items.
        setHasOptionsMenu(true);
        initUI(root);
        return root;
    }

    private void initUI(View root) {
        layoutforads=root.findViewById(R.id.layoutforads);
        recyclerview = root.findViewById(R.id.recyclerview);
        iv_banner=root.findViewById(R.id.iv_banner) ;
        // The adapter starts empty; loadOtherData fills it once the response arrives.
        mNewsListAdapter = new NewsListAdapter(getActivity(), new ArrayList<>());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        recyclerview.setAdapter(mNewsListAdapter);
        mNewsListAdapter.setOnItemClickListener(lCallback);
        final SwipeRefreshLayout pullToRefresh = root.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        bookServerRequest();
                        // The swipe spinner is stopped at once instead of waiting for the request;
                        // the busy dialog shown by bookServerRequest covers the wait.
                        pullToRefresh.setRefreshing(false);
                    }
                }
        );
        // The first load runs as soon as the views are wired, so the list is requested every time
        // the view is created.
        bookServerRequest();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The shared main menu is inflated and its search and filter entries are hidden, since
        // this list offers neither.
        inflater.inflate(R.menu.main, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        myActionMenuItem.setVisible(false);
        filterItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public FilterItemCallback lCallback = new FilterItemCallback() {
        @Override
        public void ClickFilterItemCallback(int action, int position) {
            // action 0 opens the details, anything else opens the share dialog
            if(action== 0) {
                // The position is the adapter index reported by the row, and the item's id travels
                // to the detail screen as the "book_id" extra.
                BookList mBookList = mNewsListAdapter.getModelAt(position);
                Intent mIntent = new Intent(getActivity(), NewsDetailsActivity.class);
                mIntent.putExtra("book_id", mBookList.getId());
                startActivity(mIntent);
            }else{
                shareDialog(position);
            }
        }
    };

    private void bookServerRequest() {
        // Without a connection, only an okay dialog is shown; no request and no busy dialog start.
        if (!Helpers.isNetworkAvailable(getActivity())) {
            Helpers.showOkayDialog(getActivity(), R.string.no_internet_connection);
            return;
        }
        mBusyDialog = new BusyDialog(getActivity());
        mBusyDialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The same call with "4" and the same response type feeds ReviewsFragment.
        Call<BookResponse> call = apiService.Bookapi("10");
        call.enqueue(new Callback<BookResponse>() {
            @Override
            public void onResponse(Call<BookResponse> call, Response<BookResponse> response) {
                // Retrofit's body() is null for a non-2xx reply, and loadOtherData then only hides
                // the banner area and returns.
                final BookResponse mBookResponse = response.body();
                mBusyDialog.dismis();
                loadOtherData(mBookResponse);
            }

            @Override
            public void onFailure(Call<BookResponse> call, Throwable t) {
                // On a network failure the dialog closes and the current list is left as it was.
                mBusyDialog.dismis();
            }
        });
    }

    /**
     * These are replaced on each load; allFilter maps a category id to its CategoryList.
     */
    private ArrayList<CategoryList> allCategoryLists = new ArrayList<>();
    private ArrayList<BookList> allBookList = new ArrayList<>();
    private HashMap<String, CategoryList> allFilter = new HashMap<>();

    public void loadOtherData(final BookResponse mBookResponse) {
        // The banner area is hidden first, so it stays hidden when the response is null or carries
        // no ad.
        layoutforads.setVisibility(View.GONE);
        // getActivity() is null once the fragment is detached, which can happen before the
        // asynchronous reply lands.
        if (mBookResponse == null || getActivity() == null) {
            return;
        }
        ((HomeActivity)getActivity()).loadAddforSideMenu(mBookResponse.getAllads());
        // Clearing before refilling makes a refresh replace the stored books rather than append to
        // them.
        allBookList.clear();
        allBookList.addAll(mBookResponse.getData());
        allCategoryLists.clear();
        if (mBookResponse.getAllCategoryList() != null) {
            allCategoryLists.addAll(mBookResponse.getAllCategoryList());
        }
        if (mBookResponse.getAllads() != null) {
            layoutforads.setVisibility(View.VISIBLE);
            ConstantFunctions.loadImageNomal(ApiClient.MAINURL+mBookResponse.getAllads().getImage(),iv_banner);
            // The listener captures this response, so a click uses the ad from the latest load;
            // each later load installs a new listener.
            iv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mBookResponse.getAllads().getWeb_link()!=null){
                        // The click is reported before the link opens, and saveAdsevent ignores
                        // the server's answer.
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
        mNewsListAdapter.addAllList(allBookList);
        // put overwrites an entry whose id repeats, and the map is never cleared, so ids from
        // earlier loads remain.
        for (CategoryList categoryList : allCategoryLists) {
            allFilter.put(categoryList.getId(), categoryList);
        }
    }

    /**
     * Kept as a field so the share click handler reads the text built by the latest shareDialog
     * call.
     */
    String textShare = "";

    public void shareDialog(int position) {
        BookList mBook = mNewsListAdapter.getModelAt(position);
        // The cover path is relative to ApiClient.MAINURL, and the same URL serves both the link
        // share and the image download.
        final String imagePath = ApiClient.MAINURL + mBook.getCover_photo();
        // The text is built from the news menu label, " -", and the formatted publisher date
        // passed through Logger.EmptyString; a fixed line is then appended.
        textShare = getResources().getString(R.string.menu_news) + " -"
                +   Logger.EmptyString(DateUtility.getCurrentLinkUp2(mBook.getPublisher_date()));
        textShare=textShare+"\nΠληροφορίες στο CalroRel App\n";

        // The translucent theme without a title lets the bottom_view layout draw over the current
        // screen.
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bottom_view);
        // Because the dialog is not cancelable, back and outside taps do nothing; only the cancel
        // button or a share option dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        layoutInstragram = dialog.findViewById(R.id.layoutInstragram);
        layoutfacebook = dialog.findViewById(R.id.layoutfacebook);
        btn_cancle_dialog = dialog.findViewById(R.id.btn_cancle_dialog);
        btn_cancle_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        /// Share on Facebook
        layoutfacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String url = imagePath.replace("https", "http");
                // The Facebook ShareDialog receives textShare as the quote and the cover URL as
                // the shared link.
                ShareLinkContent content = new ShareLinkContent.Builder()
                    .setQuote(textShare)
                    .setContentUrl(Uri.parse(url))
                    .build();
                ShareDialog.show(getActivity(), content);
            }
        });
        /// Share on Instagram
        layoutInstragram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();
                 // A new busy dialog replaces the field's previous instance while the cover bitmap
                 // downloads.
                 mBusyDialog = new BusyDialog(getActivity());
                 mBusyDialog.show();
                    // Glide delivers the bitmap to the CustomTarget, and every one of its three
                    // callbacks dismisses the busy dialog so it cannot stay up.
                    Glide.with(getActivity())
                        .asBitmap()
                        .load(imagePath)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                mBusyDialog.dismis();
                                // The bitmap is written to the cache under "share_image" and
                                // exposed as a content URI that the receiving app reads.
                                Uri uri = Cache.saveToCacheAndGetUri(resource, "share_image");
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("image/*");
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                // setPackage limits the send intent to one package, so the chooser
                                // and the grant loop below see only that package's activities.
                                intent.setPackage("com.instagram.android");
                                Intent chooserIntent = Intent.createChooser(intent, "Επιλέξτε για κοινοποίηση");
                                // The content URI needs an explicit grant, so every package that
                                // resolves the send intent is given read and write access.
                                for (ResolveInfo resolveInfo : getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                                    String packageName = resolveInfo.activityInfo.packageName;
                                    getActivity().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                                }
                                startActivity(chooserIntent);
                            }
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                // Glide calls this when the target is cleared before or instead of
                                // delivering, so the busy dialog is closed here too.
                                mBusyDialog.dismis();
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                mBusyDialog.dismis();
                            }
                        });

            }
        });
    }
    // Reports a click on the ad banner to the server
    public void saveAdsevent(String id){
        // The call is fire-and-forget: both callbacks are empty, so neither success nor failure
        // changes the screen.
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

/*
 * Shows a pull-to-refresh list of books fetched from the server, an optional ad banner, and a
 * share sheet for any listed book. Creating the view builds the list and starts the first request.
 * Each response goes through loadOtherData, which refills the book and category lists, feeds the
 * adapter and wires the banner. Item taps arrive through lCallback and either open the book's
 * details or call shareDialog, which reads the book back from the adapter by position. The busy
 * dialog field is shared by the list request and the image share, and each replaces it with a new
 * instance.
 */
package com.calrorel.ui.followus;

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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrorel.DetailsBookActivity;
import com.calrorel.HomeActivity;
import com.calrorel.R;
import com.calrorel.adapter.OffersAdapter;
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
import com.calrorel.utils.Helpers;
import com.calrorel.utils.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowUsFragment extends Fragment {


    private ImageView iv_banner;
    private LinearLayout layoutInstragram, layoutfacebook;
    private LinearLayout layoutforads;
    private BusyDialog mBusyDialog;

    private RecyclerView recyclerview;
    public SearchView searchView;

    private OffersAdapter mOffersAdapter;
    private int VERTICAL_ITEM_SPACE = 20;
    AlertDialog alertDialog = null;
    private ArrayList<CategoryList> allCategoryLists = new ArrayList<>();
    /**
     * Holds the books from the most recent response; it is cleared and refilled on each load.
     */
    private ArrayList<BookList> allBookList = new ArrayList<>();

    private Dialog dialog;
    private TextView btn_cancle_dialog;

    /**
     * Adapter click handler: pos selects the action, with 0 opening the book's details and any
     * other value opening the share sheet, while position indexes the adapter's current models.
     */
    public FilterItemCallback lCallback = new FilterItemCallback() {
        @Override
        public void ClickFilterItemCallback(int pos, int position) {
            if (pos == 0) {
                BookList model = mOffersAdapter.getModelAt(position);
                Intent intent = new Intent(getActivity(), DetailsBookActivity.class);
                intent.putExtra("book_id", model.getId());
                startActivity(intent);
            } else {
                shareDialog(position);
            }
        }
    };

    /**
     * Categories keyed by id. Entries are added on each load and never cleared in this file, so
     * ids from earlier loads remain, and a repeated id keeps the last category seen.
     */
    private HashMap<String, CategoryList> allFilter = new HashMap<>();
    /**
     * Caption of the book being shared. Each shareDialog call rebuilds it, and the share target's
     * click listener reads it.
     */
    String textShare = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_new_release, container, false);

        initUI(root);
        return root;
    }

    private void initUI(View root) {
        layoutforads = root.findViewById(R.id.layoutforads);
        recyclerview = root.findViewById(R.id.recyclerview);
        iv_banner = root.findViewById(R.id.iv_banner);
        mOffersAdapter = new OffersAdapter(getActivity(), new ArrayList<>());
        final LinearLayoutManager mLayout = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerview.setLayoutManager(mLayout);
        recyclerview.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        recyclerview.setAdapter(mOffersAdapter);
        mOffersAdapter.setOnItemClickListener(lCallback);

        final SwipeRefreshLayout pullToRefresh = root.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                bookServerRequest();
                // The refresh spinner is stopped straight away; while the request runs, the busy
                // dialog shows progress instead.
                pullToRefresh.setRefreshing(false);
            }
        });

        bookServerRequest();
    }

    /*Get book service */
    private void bookServerRequest() {
        // With no connection only the offline dialog appears, and no request or busy dialog is
        // made.
        if (!Helpers.isNetworkAvailable(getActivity())) {
            Helpers.showOkayDialog(getActivity(), R.string.no_internet_connection);
            return;
        }
        // A new busy dialog replaces the field on each call, and both callbacks dismiss whatever
        // instance the field holds when they run.
        mBusyDialog = new BusyDialog(getActivity());
        mBusyDialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The request takes a fixed string argument. On Android, Retrofit delivers these callbacks
        // on the main thread, so the views can be updated directly.
        Call<BookResponse> call = apiInterface.Bookapi("9");
        call.enqueue(new Callback<BookResponse>() {
            @Override
            public void onResponse(Call<BookResponse> call, Response<BookResponse> response) {
                // body() is null for an unsuccessful HTTP status, and loadOtherData then returns
                // without touching the lists.
                BookResponse mBookResponse = response.body();
                mBusyDialog.dismis();
                loadOtherData(mBookResponse);

            }

            @Override
            public void onFailure(Call<BookResponse> call, Throwable t) {
                // On a network or parsing failure the list keeps whatever it last showed.
                mBusyDialog.dismis();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        // Both entries from the shared main menu are hidden, so this screen shows neither search
        // nor filter.
        searchItem.setVisible(false);
        filterItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    //load books, categories and the ad banner
    public void loadOtherData(final BookResponse mBookResponse) {
        // The ad area is hidden first, even for a null response, and reappears only when the
        // response carries an ad, so a reply without one removes an earlier banner.
        layoutforads.setVisibility(View.GONE);
        // A null activity means the fragment is no longer attached, so nothing is updated. The
        // host must be a HomeActivity because it is cast for the side-menu ad, which receives the
        // ad value even when it is null.
        if (mBookResponse == null || getActivity() == null)
            return;
        ((HomeActivity) getActivity()).loadAddforSideMenu(mBookResponse.getAllads());
        // The book list must be non-null in the response, because ArrayList.addAll throws
        // NullPointerException on null. A missing category list leaves the categories empty.
        allBookList.clear();
        allBookList.addAll(mBookResponse.getData());

        allCategoryLists.clear();
        if (mBookResponse.getAllCategoryList() != null) {
            allCategoryLists.addAll(mBookResponse.getAllCategoryList());
        }

        if (mBookResponse.getAllads() != null) {
            layoutforads.setVisibility(View.VISIBLE);
            // The ad image path is relative and is joined to ApiClient.MAINURL.
            ConstantFunctions.loadImageNomal(ApiClient.MAINURL + mBookResponse.getAllads().getImage(), iv_banner);
            iv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An ad without a web link is shown but does nothing when tapped. With a link,
                    // the click is reported before the viewer opens.
                    if (mBookResponse.getAllads().getWeb_link() != null) {
                        saveAdsevent(mBookResponse.getAllads().getId());
                        String url = mBookResponse.getAllads().getWeb_link();
                        if (!url.startsWith("https") && !url.startsWith("http")) {
                            url = "https://" + url;
                        }
                        Intent myIntent = new Intent(Intent.ACTION_VIEW);
                        myIntent.setData(Uri.parse(url));
                        startActivity(myIntent);
                    }
                }
            });

        }

        // The adapter gets the categories only when they are present, then the full book list.
        if (mBookResponse.getAllCategoryList() != null) {
            mOffersAdapter.addAllCateoryList(mBookResponse.getAllCategoryList());
        }
        mOffersAdapter.addAllList(allBookList);
        for (CategoryList list : allCategoryLists) {
            allFilter.put(list.getId(), list);
        }

    }


    /**
     * Opens a full-screen translucent sheet with two share targets for the book at that adapter
     * position.
     */
    public void shareDialog(final int position) {

        final BookList mBookList = mOffersAdapter.getModelAt(position);
        // The cover path is relative and is joined to ApiClient.MAINURL; both share targets use
        // this full address.
        final String imagePath = ApiClient.MAINURL + mBookList.getCover_photo();

        // The caption is the follow-us menu title, a dash and the book info, followed by a fixed
        // line of text. It is stored in the field that the share listener reads.
        textShare = getResources().getString(R.string.menu_follow_us) + " -" + Logger.EmptyString(mBookList.getInfo());
        textShare += "\nΠληροφορίες στο CalroRel App\n";

        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bottom_view);
        // The sheet is not cancelable, so back and outside taps do nothing. It closes only through
        // the cancel button or by choosing a target.
        dialog.setCancelable(false);
        dialog.show();

        // Views are looked up on the dialog after setContentView, because they live in its layout
        // and not in the fragment's.
        layoutInstragram = dialog.findViewById(R.id.layoutInstragram);
        layoutfacebook = dialog.findViewById(R.id.layoutfacebook);
        btn_cancle_dialog = dialog.findViewById(R.id.btn_cancle_dialog);

        btn_cancle_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                dialog.dismiss();
            }
        });

        layoutfacebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                dialog.dismiss();
                String urlFacebook;
                urlFacebook = imagePath.replace("https", "http");

                // ShareDialog posts a link to the cover image with the caption as its quote.
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setQuote(textShare)
                        .setContentUrl(Uri.parse(urlFacebook))
                        .build();

                ShareDialog.show(getActivity(), content);


            }
        });

        layoutInstragram.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                dialog.dismiss();

                // The busy dialog stays up until the bitmap arrives, the load fails or it is cleared.
                mBusyDialog=new BusyDialog(getActivity());
                mBusyDialog.show();
                // The cover is fetched as a bitmap so that it can be written to a local file,
                // which the receiving app then opens through a content URI.
                Glide.with(getActivity())
                        .asBitmap()
                        .load(imagePath)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                mBusyDialog.dismis();
                                // The bitmap is saved in the app cache under a fixed name, so each
                                // share reuses that name. The returned URI is what the send intent
                                // carries.
                                Uri uri = Cache.saveToCacheAndGetUri(resource, "share_image");
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("image/*");
                                intent.putExtra(Intent.EXTRA_STREAM, uri);

                                // FLAG_ACTIVITY_NEW_DOCUMENT lets the receiver open as its own
                                // document task instead of inside this app's task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                // The send intent is limited to one package. The chooser below
                                // wraps it, and the wrapped intent is then read back through
                                // EXTRA_INTENT to find which activities resolve it.
                                intent.setPackage("com.instagram.android");


                                intent = Intent.createChooser(intent, "Επιλέξτε για κοινοποίηση");
                                // Every activity that resolves the send intent gets read and
                                // write access to the cached URI, so the receiving app can open
                                // the file.
                                List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT), PackageManager.MATCH_DEFAULT_ONLY);
                                for (ResolveInfo resolveInfo : resInfoList) {
                                    String packageName = resolveInfo.activityInfo.packageName;
                                    getActivity().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                }

                                startActivity(intent);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                // Clearing or failing the load also dismisses the busy dialog, so
                                // it does not stay up once Glide stops the request.
                                mBusyDialog.dismis();
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                mBusyDialog.dismis();
                            }
                        });

            }
        });


    }


    /*Save Ads Event by user*/
    public void saveAdsevent(String ads_id) {
        // Reports an ad click with the ad id. The reply and any failure are ignored, so a lost
        // report does not stop the link from opening.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AdsRes> call = apiInterface.saveAdsevent(ads_id);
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

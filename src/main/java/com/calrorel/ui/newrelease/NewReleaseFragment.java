/*
 * Loads a book list from the server and shows it in a searchable, category-filterable
 * RecyclerView, with an optional ad banner above it and detail or share actions for each item.
 * onCreateView calls initUI, which wires the adapter and starts bookServerRequest; its response
 * goes to loadOtherData, which refills allBookList, allCategoryLists, allFilter and the adapter.
 * The search box filters through the adapter's own Filter, while the filter dialog rebuilds the
 * adapter's contents from allBookList. Item taps reach lCallback, which opens the details screen
 * or shareDialog.
 */
package com.calrorel.ui.newrelease;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import com.calrorel.DetailsBookActivity;
import com.calrorel.HomeActivity;
import com.calrorel.R;
import com.calrorel.adapter.FilterListAdapter;
import com.calrorel.adapter.NewReleaseAdapter;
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
import com.calrorel.utils.LocaleHelper;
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

public class NewReleaseFragment extends Fragment {


    private RecyclerView recyclerview;
    private NewReleaseAdapter mNewReleaseAdapter;
    /**
     * Pixel gap handed to VerticalSpaceItemDecoration in initUI.
     */
    private int VERTICAL_ITEM_SPACE=20;
    private LinearLayout layoutforads;
    /**
     * Holds the filter dialog so that the button listeners created in alertfornewuser can dismiss
     * it.
     */
    AlertDialog alertDialog=null;
    private BusyDialog mBusyDialog;
    private ImageView iv_banner;
    public SearchView searchView;
    private Dialog dialog;
    private TextView btn_cancle_dialog;
    private LinearLayout layoutInstragram, layoutfacebook;



    /**
     * Categories from the latest response; the filter dialog's adapter is built on this list.
     */
    private ArrayList<CategoryList> allCategoryLists =new ArrayList<>();
    /**
     * Unfiltered master copy of the latest response's books; the filter dialog rebuilds the
     * visible list from it.
     */
    private ArrayList<BookList> allBookList =new ArrayList<>();
    /**
     * Category id to category, filled in loadOtherData and passed to the dialog adapter through
     * addSelectedGroup.
     */
    private HashMap<String,CategoryList> allFilter=new HashMap<>();





    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Runs before the layout is inflated.
        LocaleHelper.setLocale(getActivity(), "gr");
        View view= inflater.inflate(R.layout.fragment_new_release, container, false);
        // Without this call onCreateOptionsMenu is not invoked for this fragment, so search and
        // filter items would not appear.
        setHasOptionsMenu(true);
        initUI(view);
        return view;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        MenuItem filterItem=menu.findItem(R.id.action_filter);
        myActionMenuItem.setVisible(true);
        filterItem.setVisible(true);
        // Each text change runs the adapter's filter, so matching is done inside
        // NewReleaseAdapter; submit only collapses the search field, and returning false keeps
        // default handling.
        searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                myActionMenuItem.collapseActionView();
                return false;
            }
            @Override
            public boolean onQueryTextChange(String query) {
                if ( mNewReleaseAdapter !=null)
                {
                    mNewReleaseAdapter.getFilter().filter(query.toString());
                }
                return false;
            }
        });
        // The filter menu item opens the category dialog; returning false lets the click continue
        // to other handlers.
        filterItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                alertfornewuser();
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }
    private void initUI(View view) {

        layoutforads=view.findViewById(R.id.layoutforads);
        recyclerview=view.findViewById(R.id.recyclerview);
        iv_banner=view.findViewById(R.id.iv_banner);

        // Starts empty; rows arrive only after the server response reaches loadOtherData.
        mNewReleaseAdapter =new NewReleaseAdapter(getActivity(),new ArrayList<>());
        LinearLayoutManager manager= new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerview.setLayoutManager(manager);
        recyclerview.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        recyclerview.setAdapter(mNewReleaseAdapter);
        // lCallback is a field initializer, so it is already set when initUI runs from
        // onCreateView.
        mNewReleaseAdapter.setOnItemClickListener(lCallback);

        final SwipeRefreshLayout pullToRefresh= view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is asynchronous and BusyDialog shows its progress, so the swipe
                // spinner is turned off right after enqueuing.
                bookServerRequest();
                pullToRefresh.setRefreshing(false);
            }
        });
        bookServerRequest();
    }
    public void alertfornewuser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_app_filter, null);
        builder.setView(view);
        // Not cancelable, so only the no and yes buttons close it.
        builder.setCancelable(false);

        alertDialog = builder.create();
        // Transparent window background lets the inflated layout's own background show as the
        // dialog's shape.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        TextView no_btn=view.findViewById(R.id.no_btn);
        TextView yes_botton =view.findViewById(R.id.yes_botton);

        RecyclerView RecyclerViewGroup = view.findViewById(R.id.RecyclerViewGroup);
        RecyclerViewGroup.setLayoutManager(new LinearLayoutManager(getContext()));


        // Built on allCategoryLists, which is empty until a response has arrived, so the dialog
        // then lists no categories.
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
                // Clears the visible rows, then re-adds from allBookList each book whose category
                // id is a key in the adapter's returned map. If it holds ids "2" and "5", only
                // books with category id "2" or "5" come back; an empty map leaves the list empty.
                mNewReleaseAdapter.removeAllData();
                  HashMap<String,CategoryList> allCat=mGroupListAdapter.getallHashMa();
                  if (allCat.size()>0)
                  {
                      for (BookList lBookList:allBookList) {
                          if (allCat.containsKey(lBookList.getCategory_id()))
                          {
                              mNewReleaseAdapter.addnewItem(lBookList);
                          }
                      }
                  }
            }
        });

    }


    private void bookServerRequest() {
        // With no network only a message is shown; no busy dialog appears and the current list is
        // kept.
        if (!Helpers.isNetworkAvailable(getActivity())) {
            Helpers.showOkayDialog(getActivity(), R.string.no_internet_connection);
        } else {
            mBusyDialog = new BusyDialog(getActivity());
            mBusyDialog.show();
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Call<BookResponse> call = apiService.Bookapi("1");
            call.enqueue(new Callback<BookResponse>() {
                @Override
                public void onResponse(Call<BookResponse> call, Response<BookResponse> response) {
                    // Retrofit returns a null body for unsuccessful responses; loadOtherData
                    // returns early in that case.
                    BookResponse mBookResponse = response.body();
                    mBusyDialog.dismis();
                    loadOtherData(mBookResponse);
                }
                @Override
                public void onFailure(Call<BookResponse> call, Throwable t) {
                    // On failure only the busy dialog is closed, so the list keeps its previous
                    // rows.
                    mBusyDialog.dismis();
                }
            });
        }
    }

    public void loadOtherData(BookResponse mBookResponse) {
        // Hidden first so the banner only reappears when this response carries an ad.
        layoutforads.setVisibility(View.GONE);
         // Also returns when the fragment is detached (no activity), since the code below needs
         // the host activity.
         if (mBookResponse==null || getActivity()==null)
               return;
             ((HomeActivity)  getActivity()).loadAddforSideMenu(mBookResponse.getAllads());

             allBookList.clear();
             allBookList.addAll(mBookResponse.getData());
             allCategoryLists.clear();
             if (mBookResponse.getAllCategoryList() != null) {
                 allCategoryLists.addAll(mBookResponse.getAllCategoryList());
             }


           if (mBookResponse.getAllads()!=null)
           {
               layoutforads.setVisibility(View.VISIBLE);
               // The ad image path is relative and is prefixed with ApiClient.MAINURL.
               ConstantFunctions.loadImageNomal(ApiClient.MAINURL+mBookResponse.getAllads().getImage(),iv_banner);
               iv_banner.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       if (mBookResponse.getAllads().getWeb_link() != null )
                       {
                           saveAdsevent(mBookResponse.getAllads().getId());
                           String url=mBookResponse.getAllads().getWeb_link();
                           if (!url.startsWith("https") && !url.startsWith("http")){
                               url = "https://" + url;
                           }
                           Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                           startActivity(browserIntent);
                       }

                   }
               });
           }
           if (mBookResponse.getAllCategoryList() != null)
           {
               // Gives the list adapter the categories for its rows as well.
               mNewReleaseAdapter.addAllCateoryList(mBookResponse.getAllCategoryList());
           }
            mNewReleaseAdapter.addAllList(allBookList);


            // The map is not cleared here, so it keeps entries from earlier loads; a repeated id
            // keeps the latest CategoryList.
            for (CategoryList lk:allCategoryLists)
            {
                allFilter.put(lk.getId(),lk);
            }


    }

    /**
     * roleview 0 opens DetailsBookActivity with the book's id as "book_id"; any other value opens
     * shareDialog. productposition is resolved through getModelAt on the adapter's current rows.
     */
    public FilterItemCallback lCallback= new FilterItemCallback() {
        @Override
            public void ClickFilterItemCallback(int roleview, int productposition) {
                if (roleview==0) {
                    BookList lBookList = mNewReleaseAdapter.getModelAt(productposition);
                    Intent intent = new Intent(getActivity(), DetailsBookActivity.class);
                    intent.putExtra("book_id", lBookList.getId());
                    startActivity(intent);
                }
                else {
                    shareDialog(productposition);
                }
        }


    };
    /**
     * Built in shareDialog and read later by the Facebook click listener, so it holds the text of
     * the most recently opened share dialog.
     */
    String textShare="";

    public void shareDialog(int productposition) {
        BookList lBookList = mNewReleaseAdapter.getModelAt(productposition);
        // Full cover URL, final so the click listeners can capture it.
        final String imagePath=ApiClient.MAINURL+lBookList.getCover_photo();
        // Share text is the menu label, " -", the book info, then a newline, a fixed line and
        // another newline.
        textShare=getResources().getString(R.string.menu_NewRelease) +" -" + Logger.EmptyString(lBookList.getInfo());
        textShare=textShare+"\n"+"Πληροφορίες στο CalroRel App"+"\n";
        // Full-screen translucent dialog with no title bar; not cancelable, so the cancel button
        // or a share choice closes it.
        dialog = new Dialog(getActivity() , android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bottom_view);
        dialog.setCancelable(false);
        dialog.show();
        layoutInstragram= dialog.findViewById(R.id.layoutInstragram);
        layoutfacebook=dialog.findViewById(R.id.layoutfacebook);
        btn_cancle_dialog=dialog.findViewById(R.id.btn_cancle_dialog);
        btn_cancle_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layoutfacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String imageToShare=imagePath.replace("https","http");
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setQuote(textShare)
                        .setContentUrl(Uri.parse(imageToShare))
                        .build();
                ShareDialog.show(getActivity(), content);
            }
        });

        layoutInstragram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Replaces the field's BusyDialog and shows it while Glide downloads the cover;
                // each Glide callback below dismisses it.
                mBusyDialog = new BusyDialog(getActivity());
                mBusyDialog.show();

                Glide.with(getActivity())
                        .asBitmap()
                        .load(imagePath)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                                mBusyDialog.dismis();
                                // The bitmap is written to the cache under "share_image" so it can
                                // be sent as a content Uri in EXTRA_STREAM.
                                Uri bmpUri=Cache.saveToCacheAndGetUri(bitmap,"share_image");

                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                // setPackage limits the send intent to the Instagram app; the
                                // chooser wraps that restricted intent.
                                shareIntent .setPackage("com.instagram.android");

                                Intent chooser = Intent.createChooser(shareIntent, "Επιλέξτε για κοινοποίηση");
                                // grant access to the cached image to every app that can handle the share intent
                                List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                // Because shareIntent is package-restricted, the query only
                                // returns that app's activities; when it is not installed the list
                                // is empty and no grants are made, yet the chooser is still
                                // started.
                                for (ResolveInfo resolveInfo : resInfoList) {
                                    String packageName = resolveInfo.activityInfo.packageName;
                                    getActivity().grantUriPermission(packageName, bmpUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                startActivity(chooser);

                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                // Dismissing here and on failure stops the busy dialog from
                                // staying on screen when no bitmap arrives.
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



    /**
     * Reports an ad click to the server. Both callbacks are empty, so the result and any error are
     * ignored.
     */
    public void saveAdsevent(String ads_id) {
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

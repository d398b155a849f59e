/*
 * Shows one book fetched from the server by the id passed in the launching intent. It lets the
 * user save the book to their list, open its official link and open an ad banner. onCreate styles
 * the window, binds the views and calls initUi, which wires the click listeners and then starts
 * LoadBookDetails. The response callback stores the book in mBookList, which the link and save
 * listeners read, and renders the ad section before the book fields. Until a response with a body
 * arrives, the details layout stays hidden and the link and save taps do nothing.
 */
package com.calrorel;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrorel.model.AdsRes;
import com.calrorel.model.BookDetailsResponse;
import com.calrorel.model.BookList;
import com.calrorel.model.SaveUnSaveResponse;
import com.calrorel.server.ApiClient;
import com.calrorel.server.ApiInterface;
import com.calrorel.utils.BusyDialog;
import com.calrorel.utils.ConstantFunctions;
import com.calrorel.utils.LocaleHelper;
import com.calrorel.utils.Logger;
import com.calrorel.utils.PersistentUser;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailsBookActivity extends AppCompatActivity {
    /**
     * Read from the "book_id" intent extra in onCreate and sent to the details request as is;
     * getStringExtra gives null when the extra is absent.
     */
    private String book_id = "";
    /**
     * Replaced by each request that shows a dialog; a callback dismisses whatever dialog the field
     * holds when it runs.
     */
    private BusyDialog mBusyDialog;
    private Context mContext;


    @BindView(R.id.book_save_my_list)
    TextView book_save_my_list;

    @BindView(R.id.bookofficial_link)
    TextView bookofficial_link;

    @BindView(R.id.book_Read_Details)
    TextView book_Read_Details;

    @BindView(R.id.layoutBootomsheet)
    LinearLayout layoutBootomsheet;

    @BindView(R.id.layoutforads)
    LinearLayout layoutforads;
    @BindView(R.id.iv_banner)
    ImageView iv_banner;

    @BindView(R.id.bookImage)
    ImageView bookImage;

    @BindView(R.id.freeText)
    TextView freeText;
    @BindView(R.id.bookcategory)
    TextView bookcategory;
    @BindView(R.id.book_titel)
    TextView book_titel;
    @BindView(R.id.book_author)
    TextView book_author;

    @BindView(R.id.layoutDetails)
    LinearLayout layoutDetails;

    @BindView(R.id.details_book_title)
    TextView details_book_title;
    @BindView(R.id.details_book_details)
    TextView details_book_details;

    /**
     * Null until a details response with a body arrives; every listener that uses it checks for
     * null first.
     */
    private BookList mBookList;
    /**
     * Drives the panel in layoutBootomsheet; it is assigned in initUi before any listener that
     * toggles it can fire.
     */
    BottomSheetBehavior sheetBehavior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind below, because binding looks the views up
        // in it.
        setContentView(R.layout.activity_details);
        // Status bar colouring needs API 21; older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.dark_blue));
        }
        mContext = this;
        LocaleHelper.setLocale(this, "gr");
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so the action bar is the toolbar and is not null. The
        // up arrow it enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        book_id = getIntent().getStringExtra("book_id");
        // Stays hidden until LoadDataInformation has a book to show.
        layoutDetails.setVisibility(View.GONE);
        initUi();
    }


    private void initUi() {

        // BottomSheetBehavior.from throws IllegalArgumentException unless the view's layout params
        // are CoordinatorLayout params holding a BottomSheetBehavior.
        sheetBehavior = BottomSheetBehavior.from(layoutBootomsheet);

        // OR-ing the flag keeps the paint's existing flags and only adds the underline.
        book_save_my_list.setPaintFlags(book_save_my_list.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        bookofficial_link.setPaintFlags(bookofficial_link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        book_Read_Details.setPaintFlags(book_Read_Details.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        book_Read_Details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any state other than expanded, such as collapsed or hidden, leads to expanding;
                // only an expanded sheet collapses.
                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        // Uses the same toggle as the read-details link, so a tap here also expands a sheet that
        // is not expanded.
        findViewById(R.id.cancelPoppp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
        // With dragging off, the sheet changes state only through the two toggles above.
        sheetBehavior.setDraggable(false);

        bookofficial_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mBookList != null) {
                    String type = mBookList.getBook_type();
                    // Book types are compared as strings, ignoring case. Only "1", "2" and "7" log
                    // an event, which is sent before the link opens and whose result is ignored.
                    if (type.equalsIgnoreCase("1") || type.equalsIgnoreCase("2") || type.equalsIgnoreCase("7")) {

                        savebookevent(mBookList.getId(), mBookList.getBook_type());
                    }


                    // The value from Logger.EmptyString is compared with "", so an empty result
                    // opens nothing.
                    String url = Logger.EmptyString(mBookList.getOfficial_link());
                    if (!url.equalsIgnoreCase("")) {
                        if (!(url.startsWith("https") || url.startsWith("http"))) {
                            url = "http://" + url;
                        }
                        // An ActivityNotFoundException, thrown when no app handles the URI, is
                        // logged here instead of crashing the screen.
                        try {
                            Log.e("url", url);
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception ex) {
                            Log.e("Exception", "" + ex.getMessage());
                        }
                    }
                }
            }
        });


        book_save_my_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mBookList != null) {
                    // The server does the toggling; the label is updated from its reply in
                    // SaveUnsaveList.
                    SaveUnsaveList(mBookList.getId());
                }
            }
        });
        LoadBookDetails();
    }

    /**
     * Requests the book using book_id and the stored user id, and shows a busy dialog until the
     * call ends. On failure it only closes the dialog, so the details stay hidden.
     */
    public void LoadBookDetails() {

        String user_id = PersistentUser.getUserID(mContext);
        Log.w("book_id", "" + book_id);
        Log.w("user_id", "" + user_id);

        Call<BookDetailsResponse> call = ApiClient.getClient().create(ApiInterface.class).bookDetailsURL(book_id, user_id);
        mBusyDialog = new BusyDialog(mContext);
        mBusyDialog.show();
        call.enqueue(new Callback<BookDetailsResponse>() {

            // On Android, Retrofit runs this callback on the main thread, so views can be changed
            // here. For a non-2xx reply the body is null, so mBookList becomes null, the ads are
            // hidden and the details stay hidden.
            public void onResponse(Call<BookDetailsResponse> call, Response<BookDetailsResponse> response) {
                BookDetailsResponse mBookResponse = response.body();
                mBusyDialog.dismis();
                mBookList = mBookResponse != null ? mBookResponse.getmBookList() : null;
                // loadOtherData takes the response itself, but LoadDataInformation reads
                // mBookList, so the assignment above must come first.
                loadOtherData(mBookResponse);
                LoadDataInformation();
            }

            public void onFailure(Call<BookDetailsResponse> call, Throwable t) {
                mBusyDialog.dismis();
            }
        });
    }

    /**
     * Sends the user id and book id. The label then comes from the server's reply, not from the
     * local state.
     */
    public void SaveUnsaveList(String id) {


        Call<SaveUnSaveResponse> call = ApiClient.getClient().create(ApiInterface.class).saveunsavelist(PersistentUser.getUserID(mContext), id);
        mBusyDialog = new BusyDialog(mContext);
        mBusyDialog.show();
        call.enqueue(new Callback<SaveUnSaveResponse>() {

            public void onResponse(Call<SaveUnSaveResponse> call, Response<SaveUnSaveResponse> response) {
                mBusyDialog.dismis();
                SaveUnSaveResponse mSaveUnSaveResponse = response.body();
                // With a null body the dialog is already closed and the label keeps its old text.
                if (mSaveUnSaveResponse == null) {
                    return;
                }
                Log.e("mSaveUnSaveResponse", "" + mSaveUnSaveResponse.getMessage());

                if (mSaveUnSaveResponse.getStatus()) {

                    // An isMyList of 1 shows the unsave label and any other value shows the save
                    // label. A false status leaves the label unchanged.
                    if(mSaveUnSaveResponse.getIsMyList()==1){
                        book_save_my_list.setText(getResources().getString(R.string.text_unsave_my_list));
                    }else{
                        book_save_my_list.setText(getResources().getString(R.string.text_save_my_list));
                    }

                }
            }

            public void onFailure(Call<SaveUnSaveResponse> call, Throwable t) {
                mBusyDialog.dismis();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home is the up arrow enabled in onCreate; finishing returns to the previous screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Copies mBookList into the views and reveals the details layout. With a null book nothing
     * changes and the layout stays hidden.
     */
    public void LoadDataInformation() {

        if (mBookList != null) {
            layoutDetails.setVisibility(View.VISIBLE);
            freeText.setText(mBookList.getInfo());
            book_author.setText(mBookList.getBook_author());
            book_titel.setText(mBookList.getBook_title());
            bookcategory.setText(mBookList.getCategoryName());
            book_author.setText(mBookList.getBook_author());
            // The cover path is appended to ApiClient.MAINURL with no separator added, so the path
            // has to fit the base exactly as given.
            String url = ApiClient.MAINURL + mBookList.getCover_photo();
            ConstantFunctions.loadImageNomal(url, bookImage);
            details_book_title.setText(mBookList.getBook_title());
            details_book_details.setText(mBookList.getDetails());
            // LinkMovementMethod makes the link spans in the details text respond to taps; without
            // it they would only be drawn.
            details_book_details.setMovementMethod(LinkMovementMethod.getInstance());

            // Sets the first label from the book's saved flag, using the same two strings that
            // SaveUnsaveList switches between.
            if(mBookList.getSaveMyList()){
                book_save_my_list.setText(getResources().getString(R.string.text_unsave_my_list));
            }else{
                book_save_my_list.setText(getResources().getString(R.string.text_save_my_list));
            }
            // Type "9" gets a label written in the code; every other type gets the official-link
            // string resource.
            if (mBookList.getBook_type().equalsIgnoreCase("9")) {
                bookofficial_link.setText("Αγορά");
            } else {
                bookofficial_link.setText(getResources().getString(R.string.text_official_link));
            }

        }
    }


    /**
     * Hides the ad section, then shows it with a banner only when the response carries an ad. A
     * null response leaves it hidden.
     */
    public void loadOtherData(final BookDetailsResponse mBookResponse) {
        // Hiding first means a response without an ad cannot leave the banner visible.
        layoutforads.setVisibility(View.GONE);
        if (mBookResponse == null) {
            return;
        }

        if (mBookResponse.getAllads() != null) {

            layoutforads.setVisibility(View.VISIBLE);
            String imageUrl = ApiClient.MAINURL + mBookResponse.getAllads().getImage();
            ConstantFunctions.loadImageNomal(imageUrl, iv_banner);
            // The listener captures mBookResponse, so a tap always uses the ad from this response.
            iv_banner.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The ad event is logged on every tap, even when there is no web link to open.
                    saveAdsevent(mBookResponse.getAllads().getId());
                    if (mBookResponse.getAllads().getWeb_link() != null) {

                        String url = mBookResponse.getAllads().getWeb_link();
                        if (!(url.startsWith("https") || url.startsWith("http"))) {
                            url = "https://" + url;
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException ex) {
                            Log.e("Exception", "" + ex.getMessage());
                        }
                    }
                }
            });
        }
    }


    /**
     * Sends the event without waiting for the result: both callbacks are empty and no busy dialog
     * is shown.
     */
    public void savebookevent(String book_id, String type) {
        Call<AdsRes> call = ApiClient.getClient().create(ApiInterface.class).savebookevent(book_id, type);
        call.enqueue(new Callback<AdsRes>() {
            public void onResponse(Call<AdsRes> call, Response<AdsRes> response) {
            }

            public void onFailure(Call<AdsRes> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the ad event the same way, without waiting for the result; the user sees no outcome.
     */
    public void saveAdsevent(String adsId) {
        Call<AdsRes> call = ApiClient.getClient().create(ApiInterface.class).saveAdsevent(adsId);
        call.enqueue(new Callback<AdsRes>() {
            public void onResponse(Call<AdsRes> call, Response<AdsRes> response) {

            }
            public void onFailure(Call<AdsRes> call, Throwable t) {

            }
        });
    }


}

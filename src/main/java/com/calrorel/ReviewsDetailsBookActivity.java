/*
 * Shows one book's review details fetched from the server and lets the user open the book's
 * official link, add or remove the book from their list, and open an advertising banner's link.
 * onCreate reads the book_id extra, hides the details layout and calls initUi, which wires the
 * click handlers and then starts LoadBookDetails. The details response fills mBookList, and
 * loadOtherData and LoadDataInformation then turn the response into the banner and the book views.
 * The link and save handlers do nothing while mBookList is still null, and the click-tracking
 * calls to the server run in the background with their replies ignored.
 */
package com.calrorel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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

public class ReviewsDetailsBookActivity extends AppCompatActivity {
    private BusyDialog mBusyDialog;
    private Context mContext;
    /**
     * Controls the layoutBootomsheet panel. It is set in initUi and read by the two toggle
     * handlers, so those handlers rely on initUi having run first.
     */
    BottomSheetBehavior sheetBehavior;
    @BindView(R.id.book_save_my_list)
    TextView book_save_my_list;
    @BindView(R.id.bookofficial_link)
    TextView bookofficial_link;
    @BindView(R.id.book_Read_Details)
    TextView book_Read_Details;
    @BindView(R.id.layoutBootomsheet)
    LinearLayout layoutBootomsheet;
    @BindView(R.id.layoutDetails)
    LinearLayout layoutDetails;

    @BindView(R.id.layoutforads)
    LinearLayout layoutforads;
    @BindView(R.id.iv_banner)
    ImageView iv_banner;
    /**
     * Holds the book from the last details response. It is null before the response arrives or
     * when the body was empty, so the link and save handlers check it before use.
     */
    private BookList mBookList = null;


    @BindView(R.id.book_titel)
    TextView book_titel;

    @BindView(R.id.book_author)
    TextView book_author;

    @BindView(R.id.bookcategory)
    TextView bookcategory;
    @BindView(R.id.bookImage)
    ImageView bookImage;
    @BindView(R.id.texttext_Story)
    TextView texttext_Story;
    @BindView(R.id.text_text_convince_me)
    TextView text_text_convince_me;
    @BindView(R.id.texttext_i_like)
    TextView texttext_i_like;
    @BindView(R.id.texttext_Translation)
    TextView texttext_Translation;
    @BindView(R.id.texttext_Character)
    TextView texttext_Character;
    @BindView(R.id.texttext_Categoryr)
    TextView texttext_Categoryr;
    @BindView(R.id.book_titeldetails)
    TextView book_titeldetails;

    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    /**
     * Replaced in onCreate by the book_id intent extra, which is sent as the first argument of the
     * details request.
     */
    private String book_id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews_details);
        mContext = ReviewsDetailsBookActivity.this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


            window.setStatusBarColor(getResources().getColor(R.color.dark_blue));
        }
        LocaleHelper.setLocale(mContext,"gr");

        // Binding must come after setContentView because it looks the annotated views up in the
        // layout just set, and initUi uses those views right away.
        ButterKnife.bind(this);
        final Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        book_id= getIntent().getStringExtra("book_id");

        // The details stay hidden until LoadDataInformation has a book to show, so an empty or
        // failed response leaves the screen without details.
        layoutDetails.setVisibility(View.GONE);

        initUi();
    }

    private void initUi() {
        // BottomSheetBehavior.from throws unless this layout already carries a bottom sheet
        // behaviour.
        sheetBehavior = BottomSheetBehavior.from(layoutBootomsheet);

        // Underlines the three text actions by adding the underline flag to whatever paint flags
        // each view already has.
        book_save_my_list.setPaintFlags(book_save_my_list.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        bookofficial_link.setPaintFlags(bookofficial_link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        book_Read_Details.setPaintFlags(book_Read_Details.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        book_Read_Details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than expanded opens the sheet fully, including collapsed, hidden
                // or settling. Only an expanded sheet collapses.
                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });



        // The cancel control uses the same toggle, so it also opens the sheet when the sheet is
        // not expanded.
        findViewById(R.id.cancelPoppp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        // With dragging turned off, these two click handlers are the only way in this code to move
        // the sheet.
        sheetBehavior.setDraggable(false);

        bookofficial_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mBookList!=null) {
                    // Records the click with the book id and type before the browser opens. The
                    // call runs in the background and its result is not awaited.
                    savebookevent(mBookList.getId(),mBookList.getBook_type());
                    String webLink = Logger.EmptyString(mBookList.getOfficial_link());
                    // An empty link opens nothing, although the click was already recorded above.
                    if (!webLink.equalsIgnoreCase("")) {
                        if (!webLink.startsWith("https") && !webLink.startsWith("http")) {
                            webLink = "https://" + webLink;
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(webLink));
                        startActivity(i);
                    }
                }}
        });

        book_save_my_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBookList!=null) {
                    // The server decides whether this call saves or removes the book, and
                    // SaveUnsaveList updates the label from its reply.
                    SaveUnsaveList(mBookList.getId());
                }
            }
        });


        LoadBookDetails();
    }



    /**
     * Asks the server for the book's details, using the stored user id as the auth key, and shows
     * a busy dialog until either callback runs.
     */
    public void LoadBookDetails() {
        Log.e("Bookod","are"+book_id);
        Log.e("Bookod","are"+ PersistentUser.getUserID(mContext));

        String authkey = PersistentUser.getUserID(mContext);
        Call<BookDetailsResponse> call =
                ApiClient.getClient().create(ApiInterface.class)  .bookDetailsURL(book_id,authkey);


        mBusyDialog = new BusyDialog(mContext);
        mBusyDialog.show();
        call.enqueue(new Callback<BookDetailsResponse>() {
            @Override
            public void onResponse(Call<BookDetailsResponse> call, Response<BookDetailsResponse> response) {


                // Retrofit leaves the body null for an error status. In that case mBookList
                // becomes null here, and both follow-up methods leave the details and the ad
                // layout hidden.
                BookDetailsResponse mResponse = response.body();
                mBusyDialog.dismis();
                mBookList = mResponse != null ? mResponse.getmBookList() : null;
                // mBookList is assigned before these calls so that LoadDataInformation reads the
                // new book.
                loadOtherData(mResponse);
                LoadDataInformation();
            }

            @Override
            public void onFailure(Call<BookDetailsResponse> call, Throwable t) {
                // On a network failure only the dialog is closed. The details stay hidden and
                // mBookList keeps its previous value.
                mBusyDialog.dismis();
            }
        });
    }

    /**
     * Toggles the book in the user's list on the server and sets the save label from the reply's
     * status and IsMyList flag.
     */
    public void SaveUnsaveList(String bookid) {
        String authkey = PersistentUser.getUserID(mContext);
        Call<SaveUnSaveResponse> call =
                ApiClient.getClient().create(ApiInterface.class).saveunsavelist(authkey, bookid);


        mBusyDialog = new BusyDialog(mContext);
        mBusyDialog.show();
        call.enqueue(new Callback<SaveUnSaveResponse>() {
            @Override
            public void onResponse(Call<SaveUnSaveResponse> call, Response<SaveUnSaveResponse> response) {

                mBusyDialog.dismis();
                SaveUnSaveResponse mSaveUnSaveResponse = response.body();
                // A missing body, as with an error status, leaves the label as it was.
                if (mSaveUnSaveResponse == null) {
                    return;
                }
                Log.e("mSaveUnSaveResponse", "" + mSaveUnSaveResponse.getMessage());

                if(mSaveUnSaveResponse.getStatus()){
                    // IsMyList of 1 means the book is now in the list, so the label offers to
                    // unsave it; any other value, such as 0, offers to save it. A false status
                    // leaves the label unchanged.
                    if(mSaveUnSaveResponse.getIsMyList()==1){
                        book_save_my_list.setText(getResources().getString(R.string.text_unsave_my_list));
                    }else {
                        book_save_my_list.setText(getResources().getString(R.string.text_save_my_list));
                    }

                }
            }

            @Override
            public void onFailure(Call<SaveUnSaveResponse> call, Throwable t) {
                mBusyDialog.dismis();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar's up arrow closes this screen instead of navigating to a parent screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Copies mBookList into the views and reveals the details layout. It does nothing when
     * mBookList is null.
     */
    public void LoadDataInformation(){

        if(mBookList!=null){
            layoutDetails.setVisibility(View.VISIBLE);
            book_author.setText(mBookList.getBook_author());
            book_titel.setText(mBookList.getBook_title());
            bookcategory.setText(mBookList.getCategoryName());
            book_author.setText(mBookList.getBook_author());
            book_titeldetails.setText(mBookList.getBook_title());

            // The cover path from the book is appended to ApiClient.MAINURL to form the image
            // address.
            ConstantFunctions.loadImageNomal(ApiClient.MAINURL+mBookList.getCover_photo(),bookImage);

            texttext_Story.setText(Logger.EmptyString(mBookList.getStory()));
            text_text_convince_me.setText(Logger.EmptyString(mBookList.getConvince_me()));
            texttext_i_like.setText(Logger.EmptyString(mBookList.getI_like()));
            texttext_Translation.setText(Logger.EmptyString(mBookList.getTranslation()));
            texttext_Character.setText(Logger.EmptyString(mBookList.getInteresting_char()));
            texttext_Categoryr.setText(Logger.EmptyString(mBookList.getCategory_for()));

            // The rating arrives as text and is parsed to a float, so the text 4.5 becomes the
            // rating 4.5f.
            ratingBar.setRating(Float.parseFloat(mBookList.getRating()));

            // The label mirrors the saved state in the details. SaveUnsaveList later updates it
            // from the reply to a toggle.
            if(mBookList.getSaveMyList()){
                book_save_my_list.setText(getResources().getString(R.string.text_unsave_my_list));
            }else {
                book_save_my_list.setText(getResources().getString(R.string.text_save_my_list));
            }
        }
    }
    /**
     * Shows the banner from the response's ad, if there is one, and makes a tap on it open the
     * ad's web link.
     */
    public void loadOtherData(BookDetailsResponse mBookResponse) {
        // Hiding the ad area first means a null response, or a response without an ad, leaves it
        // hidden.
        layoutforads.setVisibility(View.GONE);

        if(mBookResponse == null) {
            return;
        }
        if (mBookResponse.getAllads() != null) {
            layoutforads.setVisibility(View.VISIBLE);
            ConstantFunctions.loadImageNomal(ApiClient.MAINURL+mBookResponse.getAllads().getImage(),iv_banner);
            iv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler reads the ad from the response on every tap. A null web
                    // link makes the click do nothing and records no event.
                    if(mBookResponse.getAllads().getWeb_link()!=null){
                        saveAdsevent(mBookResponse.getAllads().getId());
                        String webLink = mBookResponse.getAllads().getWeb_link();
                        if(!webLink.startsWith("https") && !webLink.startsWith("http")){
                            webLink = "https://"+webLink;
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(webLink));
                        startActivity(i);
                    }
                }
            });
        }
    }

    /**
     * Reports a click on the book's official link to the server. Both callbacks are empty, so
     * success and failure are both ignored.
     */
    public void savebookevent(String bookid,String type) {

        Call<AdsRes> call =
                ApiClient.getClient()
                        .create(ApiInterface.class).savebookevent(bookid,type);

        call.enqueue(new Callback<AdsRes>() {
            @Override
            public void onResponse(Call<AdsRes> call, Response<AdsRes> response) {


            }

            @Override
            public void onFailure(Call<AdsRes> call, Throwable t) {

            }
        });
    }


    /**
     * Reports a banner click with the ad id. As with savebookevent, the reply is ignored.
     */
    public void saveAdsevent(String adid) {

        Call<AdsRes> call =
                ApiClient.getClient()
                        .create(ApiInterface.class).saveAdsevent(adid);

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

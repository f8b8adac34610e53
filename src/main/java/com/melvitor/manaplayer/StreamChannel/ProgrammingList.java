/*
 * Shows today's schedule for one stream channel as a list, highlights and scrolls to the program
 * on air now, and on large screens shows a details popup and an on-air panel that live in the host
 * activity's layout. onCreate reads the channel from the activity intent and formats the current
 * clock time for each channel time zone. onCreateView starts getChannelInformation; its background
 * step posts the channel to the server and fills programList and list in the same order, and its
 * completion installs Adapter and schedules updateTask. updateTask then rebinds the adapter every
 * second and refreshes the clock strings, so getView repeats the on-air test and records the
 * result in lsPosition and directProgPosition. The fields format and actualTime are shared by
 * every on-air test, and the three runnables posted on mHandler are removed in onDestroy.
 */
package com.melvitor.manaplayer.StreamChannel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvitor.manaplayer.Connection.JSONparser;
import com.melvitor.manaplayer.Functions.ProgrammingModelAdapter;
import com.melvitor.manaplayer.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe responsável por apresentar a grelha de programação para o canal seleccionado.
 */
public class ProgrammingList extends ListFragment {

    /**
     * Makes the HTTP request in getChannelInformation.doInBackground; created once per fragment in
     * onCreate.
     */
    private JSONparser parse;
    /**
     * Progress dialog created in onPreExecute and dismissed in onPostExecute, or in onDestroy if
     * the fragment goes first.
     */
    private ProgressDialog pDialog;
    /**
     * Kept so that onDestroy can cancel a load that is still running.
     */
    private getChannelInformation channelInformationTask;
    /**
     * Row models shown by Adapter. doInBackground fills this list in the same order as
     * programList, so a ListView position indexes both lists.
     */
    private List<ProgrammingModelAdapter> list;
    /**
     * One map per program, holding every server field as a string keyed by field name; the popup
     * listeners read it by list position. A JSON null arrives here as the text "null", which is
     * why the popup tests for that word.
     */
    private ArrayList<HashMap<String, String>> programList;
    private Adapter adapter;
    /**
     * Single formatter for every time string in the class, with hours, minutes and seconds only.
     * Its time zone is switched while the clock strings are formatted and stays on the last zone
     * set; the clock strings and the schedule times are later parsed in that same zone, so
     * comparisons depend only on the clock text.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
    /**
     * Current time of day in each channel zone, as formatted text. onCreate sets these and
     * updateTask refreshes them every second; each switch on stream_selected picks one of them.
     */
    private String todayAN;
    private String todayPT;
    private String todayES;
    private String todayUK;
    private String todayFR;
    private String todayRS;
    private String todayEL;
    /**
     * Parsed clock of the selected channel. All on-air tests share it, and it keeps the value from
     * the last test.
     */
    private Date actualTime;
    /**
     * End and start of the row being tested. Both doInBackground and getView write them.
     */
    private Date nextStartTime;
    private Date startTime;
    /**
     * Intent extra "menuChannel". Values 0 to 8 map to a clock string in every switch, and 0, 2
     * and 3 all use the Portugal clock.
     */
    private int stream_selected;
    /**
     * Intent extra "channel", sent to the server as the "channels" POST parameter.
     */
    private String stream_channel;
    /**
     * Channel details from the server reply; OncontainerCloseOpen shows them in the on-air panel.
     */
    private String channelName;
    private String channelDescription;
    private String channelImage;
    /**
     * Index of the row found on air most recently; updateTask scrolls the list to it. It stays 0
     * while no row is on air.
     */
    private int lsPosition = 0;
    /**
     * Built when the fragment is constructed, so runnables posted here run on that thread's
     * looper, including the ones posted from doInBackground.
     */
    private final Handler mHandler = new Handler();
    /**
     * Shown in place of the list when no program was loaded.
     */
    private TextView noListItem;
    /**
     * Set to true by the first touch on the list and reset only in onCreateView. While it is true,
     * updateTask keeps refreshing the list but no longer scrolls it.
     */
    private Boolean lvChanged = false;
    // RELATIVE LAYOUT VARIABLES
    private RelativeLayout popup;
    /**
     * getView overwrites this for every row it draws, and copies it into directProgramArray when
     * that row is on air.
     */
    private String popup_program_name;
    /**
     * Name and description of the program last opened in the popup, which the share listener sends
     * with the image. shareDescription is null when the program has no description.
     */
    private String shareTitle;
    private String shareDescription;
    private String popup_program_description;
    /**
     * Start and end of the program shown in the popup, used only for its on-air tag.
     */
    private Date popUpStartTime,popUpNextStartTime;
    /**
     * Popup views. On tablets onCreateView finds them in the activity layout, not in this
     * fragment's view.
     */
    private TextView extra_name;
    private TextView extra_description;
    private TextView extra_presenter;
    private TextView extra_schedule;
    private TextView extra_email;
    private TextView extra_duration;
    private TextView extra_phone;
    private TextView extra_prog_img;
    /**
     * Scroll container of the popup; its scroll offset drives the parallax of extra_image.
     */
    private ScrollView main_scroll;
    private ImageView extra_image;
    // ON AIR IS IN THE CATEGORY
    TextView extra_onair;
    // CATEGORY
    RelativeLayout category;
    ImageView categoryImg;
    TextView categoryFirst;
    TextView categorySecond;
    // FACEBOOK
    RelativeLayout facebook;
    /**
     * Holds the program's social link as text; the facebook click listener parses this text as the
     * URI to open.
     */
    TextView facebookUrl;
    // SHARE
    RelativeLayout share;
    /**
     * Program image from this fragment's own layout.
     */
    ImageView siv;
    /**
     * Looked up with the same id as extra_image; the tablet share path reads its bitmap.
     */
    ImageView imgview;
    //TEXT LABEL
    TextView presenter;
    /**
     * Each caption is shown and hidden together with its value field in the popup.
     */
    TextView schedule;
    TextView duration;
    TextView phone;
    TextView email;
    //CLOSE BUTTON
    private ImageButton extra_close_popup;
    //ON AIR CONTAINER
    private LinearLayout onairContainer;
    /**
     * On-air panel in the activity layout, filled by changeDirectProgramInformation or by
     * OncontainerCloseOpen.
     */
    private TextView program_onair_name;
    private TextView program_onair_description;
    private TextView program_onair_readmore;
    private ImageView program_onair_imagesmall;
    //TABLET OR PHONE ?
    private double screenDiagonal = 0;
    /**
     * Row index of the on-air program as last seen by getView in tablet landscape. A tap on the
     * on-air panel opens the popup for this row.
     */
    private int directProgPosition;
    /**
     * Name, description and small image URL of the on-air program at indexes 0, 1 and 2. getView
     * builds it and changeDirectProgramInformation reads it.
     */
    JSONArray directProgramArray = new JSONArray();

    /**
     * Computes the screen size, the current time in each channel time zone
     * and reads the selected channel from the activity intent.
     *
     * @param savedInstanceState Saved state of the fragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parse = new JSONparser();

        //TABLET OR PHONE?
        DisplayMetrics metrics = new DisplayMetrics();
        // Real pixel sizes and the densities of the default display give the physical screen size
        // in inches.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float xdpi = metrics.xdpi;
        float ydpi = metrics.ydpi;

        // Screen diagonal in inches
        float widthInches = width / xdpi;
        float heightInches = height / ydpi;
        // This is the screen diagonal in inches. Every tablet branch in this class
        // tests it against 6.5. Example: 1200 x 1920 pixels at 240 dpi is 5 x 8 inches, a diagonal
        // of about 9.43, so the tablet layout is used.
        screenDiagonal = Math.sqrt(widthInches * widthInches + heightInches * heightInches);

        // SET THE DATES
        Calendar today = Calendar.getInstance();
        // Each pair switches the shared formatter's zone and formats the same instant, so the
        // seven strings are one moment read on seven clocks. The formatter stays in the last zone
        // set here.
        format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneMaputo)));
        todayAN = format.format(today.getTime());
        format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZonePortugal)));
        todayPT = format.format(today.getTime());
        format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneEspanha)));
        todayES = format.format(today.getTime());
        format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneInglaterra)));
        todayUK = format.format(today.getTime());
        format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneFrance)));
        todayFR = format.format(today.getTime());
        format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneRussia)));
        todayRS = format.format(today.getTime());
        format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneEslovaquia)));
        todayEL = format.format(today.getTime());

        // RECEIVE DATA OF THE MAINACTIVITY
        Intent intent = getActivity().getIntent();
        // The host activity is read for the extras "menuChannel" and "channel"; getInt returns 0
        // when "menuChannel" is absent.
        Bundle extras = intent.getExtras();
        stream_selected = extras.getInt("menuChannel");
        stream_channel = extras.getString("channel");
    }

    /**
     * Main activity layout
     *
     * @param inflater The inflate Object.
     * @param parent Parent view.
     * @param savedInstanceState Saved state of the fragment
     * @return View of the main activity object.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        // The view is inflated without attaching, because the fragment manager attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.programminglist_mainactivity, parent, false) ;
        lvChanged = false; // Change to know when user makes a change on ListView

        // NO LIST ITEMS
        noListItem = (TextView)view.findViewById(R.id.noItemList);

        // These three views are looked up in the fragment's own layout. On tablets, extra_name and
        // extra_description are then replaced by views from the activity layout.
        siv = (ImageView) view.findViewById(R.id.program_img);
        extra_description = (TextView)view.findViewById(R.id.program_extra_description);
        extra_name = (TextView)view.findViewById(R.id.program_extra_name);

        // In the tablet branch the popup and the on-air panel belong to the activity's layout, so
        // they are found through getActivity(). On a phone the fields set only here stay null, and
        // each use of them sits behind the same 6.5 test.
        if(screenDiagonal > 6.5) {

            // RELATIVE LAYOUT FOR TABLETS
            popup = (RelativeLayout)getActivity().findViewById(R.id.popup_container);
            main_scroll = (ScrollView)getActivity().findViewById(R.id.scrollView);
            extra_name = (TextView)getActivity().findViewById(R.id.program_extra_name);
            extra_image = (ImageView)getActivity().findViewById(R.id.program_extra_img);
            extra_description = (TextView)getActivity().findViewById(R.id.program_extra_description);
            extra_presenter = (TextView)getActivity().findViewById(R.id.program_extra_presenter);
            extra_schedule = (TextView)getActivity().findViewById(R.id.program_extra_schedule);
            extra_duration = (TextView)getActivity().findViewById(R.id.program_extra_duration);
            extra_phone = (TextView)getActivity().findViewById(R.id.program_extra_phone);
            extra_email = (TextView)getActivity().findViewById(R.id.program_extra_email);
            // LABEL
            presenter = (TextView)getActivity().findViewById(R.id.presenter);
            schedule = (TextView)getActivity().findViewById(R.id.schedule);
            duration = (TextView)getActivity().findViewById(R.id.duration);
            phone = (TextView)getActivity().findViewById(R.id.phone);
            email = (TextView)getActivity().findViewById(R.id.email);
            //ON AIR
            extra_onair = (TextView)getActivity().findViewById(R.id.extra_onair);
            //Category
            category = (RelativeLayout)getActivity().findViewById(R.id.category);
            categoryImg =(ImageView)getActivity().findViewById(R.id.categoryImg);
            categoryFirst =(TextView) getActivity().findViewById(R.id.categoryFirst);
            categorySecond =(TextView) getActivity().findViewById(R.id.categorySecond);
            // FACEBOOK
            facebook = (RelativeLayout)getActivity().findViewById(R.id.facebook);
            facebookUrl = (TextView)getActivity().findViewById(R.id.facebookUrl);
            // SHARE
            share = (RelativeLayout)getActivity().findViewById(R.id.share);
            imgview = (ImageView) getActivity().findViewById(R.id.program_extra_img);
            // CLOSE
            extra_close_popup = (ImageButton)getActivity().findViewById(R.id.extra_close_popup);

            program_onair_name = (TextView)getActivity().findViewById(R.id.program_onair_name);
            program_onair_description = (TextView)getActivity().findViewById(R.id.program_onair_description);
            program_onair_readmore = (TextView)getActivity().findViewById(R.id.read_more);
            program_onair_imagesmall = (ImageView)getActivity().findViewById(R.id.program_onair_img);
            onairContainer = (LinearLayout)getActivity().findViewById(R.id.onair_container);
        }
        // New lists are created each time the view is built; getChannelInformation appends to them
        // and onPostExecute reads them.
        list = new ArrayList<>();
        programList = new ArrayList<>();

        //CHECK NETWORK CONNECTION
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active; the screen is then closed instead of loading.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            // NETWORK CONNECTION WORKS FINE
            // Get Information from the server
            channelInformationTask = new getChannelInformation();
            // Runs the load off the UI thread. Rows are only added to list and programList there,
            // and the adapter is built after the load ends.
            channelInformationTask.execute();

        } else {
            // NETWORK CONNECTION NOT AVAILABLE
            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.networkUnavailable), Toast.LENGTH_LONG).show();
            // Finishing the activity still returns the inflated view below, because onCreateView
            // has to return one.
            getActivity().finish();
        }
        return view;
    }

    /**
     * Method: sets the touch listener of the listview
     *         and, on tablets, the listeners of the program popup
     *
     * @param savedInstanceState Saved state of the fragment
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ON TOUCH LISTENER
        getListView().setOnTouchListener((v, event) -> {
            // If User touches ListView Stop!! Auto scroll
            lvChanged = true;
            // Returning false lets the list still handle the touch for scrolling and clicks.
            return false;
        });

        // The listeners below use the tablet views found in onCreateView, so they are set only on
        // the same screens.
        if(screenDiagonal > 6.5) {

            // Closing only hides the popup. Its contents stay until the next item tap or panel tap
            // overwrites them.
            extra_close_popup.setOnClickListener(v -> popup.setVisibility(View.GONE));

            // Parallax scroll view
            main_scroll.getViewTreeObserver().addOnScrollChangedListener(() -> {
                /*Scroll offset of the view*/
                int drawableCoordY = main_scroll.getScrollY();
                /*image moves at half the scroll speed*/
                int drawabley = (int) (drawableCoordY * 0.5f);
                // The image moves at half speed: a scroll offset of 300 moves it down 150 px, so
                // it lags behind the text. A negative offset is clamped to 0.
                extra_image.setTranslationY(drawabley < 0 ? 0 : drawabley);

            });

            // Facebook redirection
            facebook.setOnClickListener(view -> {
                try {
                    // The link text is parsed as a URI as it stands. If no activity can open it,
                    // the exception is swallowed and nothing happens.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl.getText().toString())));
                }catch(Exception e){
                    // Exception
                }
            });

            // Share the program image
            share.setOnClickListener(view -> {
                if(screenDiagonal > 6.5) {
                    // getLocalBitmapUri writes the popup image to a PNG file and returns its URI.
                    // It returns null when the image is not a bitmap or cannot be written, and
                    // then nothing is shared.
                    Uri bmpUri = getLocalBitmapUri(imgview);
                    if (bmpUri != null) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareDescription);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                        shareIntent.putExtra(Intent.EXTRA_TITLE,shareTitle);
                        // The chooser is shown on every share instead of a default app being used.
                        startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    }
                }else{
                    // Inserts the bitmap into the device media store and shares the content URI
                    // that comes back.
                    Bitmap bit =((BitmapDrawable)siv.getDrawable()).getBitmap();
                    String drawableStringPath = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bit, "mana image", null);
                    Uri bmpUri = Uri.parse(drawableStringPath);
                    Intent shareIntent = new Intent (Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareDescription);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                    shareIntent.putExtra(Intent.EXTRA_TITLE,shareTitle);
                    startActivity(Intent.createChooser(shareIntent, "Share image using"));
                }
            });

            // LIST ITEM CLICK LISTENER
            getListView().setOnItemClickListener((parentView, itemView, position, id) -> {
                // Program Name
                extra_name.setText(programList.get(position).get("programName").toString());
                // position indexes programList directly, which works because programList has the
                // same order as the adapter's list.
                shareTitle = programList.get(position).get("programName").toString();
                // Program Image
                Picasso.with(getActivity()).load(programList.get(position).get("programImageLarge").toString())
                        .placeholder(R.drawable.manaplayer_default_thumb)
                        .fit()
                        .into(extra_image);

                // Program Description
                if(programList.get(position).get("programDescription").isEmpty() ||
                        programList.get(position).get("programDescription").equals("null")){
                    // A field counts as missing when it is empty or when the server sent JSON
                    // null, which getString turns into the text "null"; its view is then hidden.
                    // The popup is reused, so a hidden view is shown again for the next program
                    // that has the field.
                    extra_description.setVisibility(View.GONE);
                    // When this is null, the share intent carries no text.
                    shareDescription = null;

                }else {
                    extra_description.setVisibility(View.VISIBLE);
                    extra_description.setText(programList.get(position).get("programDescription").toString());
                shareDescription= programList.get(position).get("programDescription").toString();
                }

                // Program Presenter
                if(programList.get(position).get("programPivot").isEmpty() ||
                        programList.get(position).get("programPivot").equals("null")){
                    // The caption and its value are hidden together, so no empty heading is left.
                    presenter.setVisibility(View.GONE);
                    extra_presenter.setVisibility(View.GONE);
                }else{
                    presenter.setVisibility(View.VISIBLE);
                    extra_presenter.setVisibility(View.VISIBLE);
                    extra_presenter.setText(programList.get(position).get("programPivot"));
                }

                // Program Duration
                if(programList.get(position).get("programDuration").isEmpty() ||
                        programList.get(position).get("programDuration").equals("null")){
                    duration.setVisibility(View.GONE);
                    extra_duration.setVisibility(View.GONE);
                }else{
                    duration.setVisibility(View.VISIBLE);
                    extra_duration.setVisibility(View.VISIBLE);
                    extra_duration.setText(programList.get(position).get("programDuration"));
                }

                // Program Phone
                if(programList.get(position).get("programPhone").isEmpty() ||
                        programList.get(position).get("programPhone").equals("null")){
                    phone.setVisibility(View.GONE);
                    extra_phone.setVisibility(View.GONE);
                }else{
                    phone.setVisibility(View.VISIBLE);
                    extra_phone.setVisibility(View.VISIBLE);
                    extra_phone.setText(programList.get(position).get("programPhone"));
                }

                // Program Email
                if(programList.get(position).get("programEmail").isEmpty() ||
                        programList.get(position).get("programEmail").equals("null")){
                    email.setVisibility(View.GONE);
                    extra_email.setVisibility(View.GONE);
                }else{
                    email.setVisibility(View.VISIBLE);
                    extra_email.setVisibility(View.VISIBLE);
                    extra_email.setText(programList.get(position).get("programEmail"));
                }

                // Program Schedule
                if(programList.get(position).get("programSchedule").isEmpty() ||
                        programList.get(position).get("programSchedule").equals("null")){
                    extra_schedule.setVisibility(View.GONE);
                    schedule.setVisibility(View.GONE);
                }else{
                    extra_schedule.setVisibility(View.VISIBLE);
                    schedule.setVisibility(View.VISIBLE);
                    extra_schedule.setText(programList.get(position).get("programSchedule"));
                }

                // Program Category
                if(programList.get(position).get("programCategoryID").isEmpty() ||
                        programList.get(position).get("programCategoryID").equals("0") ||
                        programList.get(position).get("programCategory").isEmpty() ||
                        programList.get(position).get("programCategoryID").equals("null") ||
                        programList.get(position).get("programCategory").equals("null")) {
                    // The category is hidden when the ID is missing, "0" or "null", or when the
                    // category text is missing.
                    category.setVisibility(View.GONE);
                }else{

                    // Add image according to the program category
                    if(programList.get(position).get("programCategoryID").equals("1")){
                        // Only IDs 1, 2 and 3 choose an icon and make the row visible. They are
                        // tested one after another rather than with else-if, but at most one of
                        // them can match.
                        category.setVisibility(View.VISIBLE);
                        categoryImg.setImageResource(R.drawable.entertenimento);
                    }
                    if(programList.get(position).get("programCategoryID").equals("2")){
                        category.setVisibility(View.VISIBLE);
                        categoryImg.setImageResource(R.drawable.religioso);
                    }
                    if(programList.get(position).get("programCategoryID").equals("3")){
                        category.setVisibility(View.VISIBLE);
                        categoryImg.setImageResource(R.drawable.ensino);
                    }

                    // The category text reads " / " with text on both sides: "A / B" gives first
                    // "A" and second "B". Without the separator the whole text is the first part.
                    String[] separate = programList.get(position).get("programCategory").split(" / ");
                    String first = separate[0];
                    String second = separate.length > 1 ? separate[1] : "";

                    categoryFirst.setText(first);
                    categorySecond.setText(second);
                }

                // ON AIR CONDITION
                try {
                    // doInBackground stores start and end as "HH:mm:ss", so they parse with the
                    // same formatter as the clock strings.
                    popUpNextStartTime =  format.parse(programList.get(position).get("endTime").toString());
                    popUpStartTime =  format.parse(programList.get(position).get("startTime").toString());

                    // The clock string used is the one updateTask refreshed most recently, once
                    // per second.
                    switch (stream_selected)
                    {
                        case 0: actualTime = format.parse(todayPT);break;
                        case 1: actualTime = format.parse(todayAN);break;
                        case 2: actualTime = format.parse(todayPT);break;
                        case 3: actualTime = format.parse(todayPT);break;
                        case 4: actualTime = format.parse(todayES);break;
                        case 5: actualTime = format.parse(todayUK);break;
                        case 6: actualTime = format.parse(todayFR);break;
                        case 7: actualTime = format.parse(todayRS);break;
                        case 8: actualTime = format.parse(todayEL);break;
                    }

                    // The format holds only hours, minutes and seconds, so both sides parse to the
                    // same day and only the time of day is compared. The start second counts as on
                    // air, and a slot whose end is not after its start runs past midnight. With no
                    // time zone for the channel there is no time now, and nothing is on air.
                    if(actualTime != null && !actualTime.before(popUpStartTime) && (actualTime.before(popUpNextStartTime) || !popUpNextStartTime.after(popUpStartTime))){
                        // Example: for a slot from 10:00:00 to 11:00:00, a clock of 10:30:15 shows
                        // the tag and 11:00:00 does not, because the end second is excluded. For a
                        // slot from 23:00:00 to 00:00:00, the end is not after the start, so a
                        // clock of 23:40:00 shows the tag.
                        extra_onair.setVisibility(View.VISIBLE);
                    }else{
                        extra_onair.setVisibility(View.GONE);
                    }

                } catch (ParseException e) {
                    // A time that does not fit "HH:mm:ss" leaves the on-air tag as the previous
                    // program set it, and the popup still opens.
                    e.printStackTrace();
                }

                // Program Facebook
                if(programList.get(position).get("programSocial").isEmpty() ||
                        programList.get(position).get("programSocial").equals("null")){
                    // facebookUrl keeps the link text for the click listener, which opens it.
                    facebook.setVisibility(View.GONE);
                }else{
                    facebook.setVisibility(View.VISIBLE); // In case if the last one was Visible
                    facebookUrl.setText(programList.get(position).get("programSocial"));
                }

                // Show the popup
                popup.setVisibility(View.VISIBLE);

            });

            // This listener is registered only in landscape, the only orientation in which getView
            // sets directProgPosition. Until an on-air row has been drawn, directProgPosition
            // stays 0, the first program. With no program today the tap does nothing.
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                onairContainer.setOnClickListener(view -> {
                    if (programList.isEmpty()) return;

                    // Program Name
                    extra_name.setText(programList.get(directProgPosition).get("programName").toString());
                    // These are the same steps as the item listener above, but read at
                    // directProgPosition instead of the tapped position, so a change to one copy
                    // must also be made in the other.
                    shareTitle = programList.get(directProgPosition).get("programName").toString();
                    // Program Image
                    Picasso.with(getActivity()).load(programList.get(directProgPosition).get("programImageLarge").toString())
                            .placeholder(R.drawable.manaplayer_default_thumb)
                            .fit()
                            .into(extra_image);

                    // Program Description
                    if (programList.get(directProgPosition).get("programDescription").isEmpty() ||
                            programList.get(directProgPosition).get("programDescription").equals("null")) {
                        extra_description.setVisibility(View.GONE);
                        shareDescription = null;

                    } else {
                        extra_description.setVisibility(View.VISIBLE);
                        extra_description.setText(programList.get(directProgPosition).get("programDescription").toString());
                        shareDescription = programList.get(directProgPosition).get("programDescription").toString();
                    }

                    // Program Presenter
                    if (programList.get(directProgPosition).get("programPivot").isEmpty() ||
                            programList.get(directProgPosition).get("programPivot").equals("null")) {
                        presenter.setVisibility(View.GONE);
                        extra_presenter.setVisibility(View.GONE);
                    } else {
                        presenter.setVisibility(View.VISIBLE);
                        extra_presenter.setVisibility(View.VISIBLE);
                        extra_presenter.setText(programList.get(directProgPosition).get("programPivot"));
                    }

                    // Program Duration
                    if (programList.get(directProgPosition).get("programDuration").isEmpty() ||
                            programList.get(directProgPosition).get("programDuration").equals("null")) {
                        duration.setVisibility(View.GONE);
                        extra_duration.setVisibility(View.GONE);
                    } else {
                        duration.setVisibility(View.VISIBLE);
                        extra_duration.setVisibility(View.VISIBLE);
                        extra_duration.setText(programList.get(directProgPosition).get("programDuration"));
                    }

                    // Program Phone
                    if (programList.get(directProgPosition).get("programPhone").isEmpty() ||
                            programList.get(directProgPosition).get("programPhone").equals("null")) {
                        phone.setVisibility(View.GONE);
                        extra_phone.setVisibility(View.GONE);
                    } else {
                        phone.setVisibility(View.VISIBLE);
                        extra_phone.setVisibility(View.VISIBLE);
                        extra_phone.setText(programList.get(directProgPosition).get("programPhone"));
                    }

                    // Program Email
                    if (programList.get(directProgPosition).get("programEmail").isEmpty() ||
                            programList.get(directProgPosition).get("programEmail").equals("null")) {
                        email.setVisibility(View.GONE);
                        extra_email.setVisibility(View.GONE);
                    } else {
                        email.setVisibility(View.VISIBLE);
                        extra_email.setVisibility(View.VISIBLE);
                        extra_email.setText(programList.get(directProgPosition).get("programEmail"));
                    }

                    // Program Schedule
                    if (programList.get(directProgPosition).get("programSchedule").isEmpty() ||
                            programList.get(directProgPosition).get("programSchedule").equals("null")) {
                        extra_schedule.setVisibility(View.GONE);
                        schedule.setVisibility(View.GONE);
                    } else {
                        extra_schedule.setVisibility(View.VISIBLE);
                        schedule.setVisibility(View.VISIBLE);
                        extra_schedule.setText(programList.get(directProgPosition).get("programSchedule"));
                    }

                    // Program Category
                    if (programList.get(directProgPosition).get("programCategoryID").isEmpty() ||
                            programList.get(directProgPosition).get("programCategoryID").equals("0") ||
                            programList.get(directProgPosition).get("programCategory").isEmpty() ||
                            programList.get(directProgPosition).get("programCategoryID").equals("null") ||
                            programList.get(directProgPosition).get("programCategory").equals("null")) {
                        category.setVisibility(View.GONE);
                    } else {

                        // Add image according to the program category
                        if (programList.get(directProgPosition).get("programCategoryID").equals("1")) {
                            category.setVisibility(View.VISIBLE);
                            categoryImg.setImageResource(R.drawable.entertenimento);
                        }
                        if (programList.get(directProgPosition).get("programCategoryID").equals("2")) {
                            category.setVisibility(View.VISIBLE);
                            categoryImg.setImageResource(R.drawable.religioso);
                        }
                        if (programList.get(directProgPosition).get("programCategoryID").equals("3")) {
                            category.setVisibility(View.VISIBLE);
                            categoryImg.setImageResource(R.drawable.ensino);
                        }

                        String[] separate = programList.get(directProgPosition).get("programCategory").split(" / ");
                        String first = separate[0];
                        String second = separate.length > 1 ? separate[1] : "";

                        categoryFirst.setText(first);
                        categorySecond.setText(second);
                    }

                    // ON AIR CONDITION
                    try {
                        popUpNextStartTime = format.parse(programList.get(directProgPosition).get("endTime").toString());
                        popUpStartTime = format.parse(programList.get(directProgPosition).get("startTime").toString());

                        switch (stream_selected) {
                            case 0:
                                actualTime = format.parse(todayPT);
                                break;
                            case 1:
                                actualTime = format.parse(todayAN);
                                break;
                            case 2:
                                actualTime = format.parse(todayPT);
                                break;
                            case 3:
                                actualTime = format.parse(todayPT);
                                break;
                            case 4:
                                actualTime = format.parse(todayES);
                                break;
                            case 5:
                                actualTime = format.parse(todayUK);
                                break;
                            case 6:
                                actualTime = format.parse(todayFR);
                                break;
                            case 7:
                                actualTime = format.parse(todayRS);
                                break;
                            case 8:
                                actualTime = format.parse(todayEL);
                                break;
                        }

                        // The tag is tested again here instead of assumed, because
                        // directProgPosition stays 0 until an on-air row has been drawn.
                        if (actualTime != null && !actualTime.before(popUpStartTime) && (actualTime.before(popUpNextStartTime) || !popUpNextStartTime.after(popUpStartTime))) {
                            extra_onair.setVisibility(View.VISIBLE);
                        } else {
                            extra_onair.setVisibility(View.GONE);
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Program Facebook
                    if (programList.get(directProgPosition).get("programSocial").isEmpty() ||
                            programList.get(directProgPosition).get("programSocial").equals("null")) {
                        facebook.setVisibility(View.GONE);
                    } else {
                        facebook.setVisibility(View.VISIBLE); // In case if the last one was Visible
                        facebookUrl.setText(programList.get(directProgPosition).get("programSocial"));
                    }

                    // Show the popup
                    popup.setVisibility(View.VISIBLE);
                });
            }
        }
    }

    /**
     * Method: To get the Bitmap from the imageview to pass to share intent
     *
     * @param imageView ImageView to share
     * @return Uri where the image to share is located
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        // Only a BitmapDrawable has a bitmap to save; any other drawable, or no drawable at all,
        // gives null.
        if (drawable instanceof BitmapDrawable){
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the public downloads directory
        Uri bmpUri = null;
        try {
            // Each share writes a new file, named with the current milliseconds, in the public
            // downloads directory; earlier files stay where they are.
            File file =  new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            // Creates the downloads directory if it does not exist yet.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // A file URI pointing at the PNG that was just written.
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            // On IOException the URI stays null and the caller shares nothing.
            e.printStackTrace();
        }
        return bmpUri;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop the pending UI updates
        mHandler.removeCallbacks(updateTask);
        // Removing updateTask matters most, because it reposts itself every second; the other two
        // are one-shot posts from getView and doInBackground that may still be queued.
        mHandler.removeCallbacks(changeDirectProgramInformation);
        mHandler.removeCallbacks(OncontainerCloseOpen);
        // A load still running is cancelled, so it touches no view of this fragment, and its
        // dialog goes with the screen.
        if (channelInformationTask != null) channelInformationTask.cancel(true);
        if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
    }

    /**
     * Method: UI Thread runns every second to check the ListView
     *         change the background color of the current programming
     *         auto scroll the listview for the on air program
     */
    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {

            // Saving and restoring the list state keeps the scroll position while the adapter is
            // detached and attached again.
            Parcelable listState = getListView().onSaveInstanceState();

            // Setting null and then the adapter again makes the ListView rebuild every row, so
            // getView repeats the on-air test and moves the highlight, lsPosition and the on-air
            // panel when a program ends.
            getListView().setAdapter(null);
            getListView().setAdapter(adapter);
            getListView().onRestoreInstanceState(listState);

            // update today date for the adapter
            Calendar today = Calendar.getInstance();
            // Refreshes the seven clock strings the same way as onCreate; the formatter again ends
            // in the last zone set.
            format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneMaputo)));
            todayAN = format.format(today.getTime());

            format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZonePortugal)));
            todayPT = format.format(today.getTime());

            format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneEspanha)));
            todayES = format.format(today.getTime());

            format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneInglaterra)));
            todayUK = format.format(today.getTime());

            format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneFrance)));
            todayFR = format.format(today.getTime());

            format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneRussia)));
            todayRS = format.format(today.getTime());

            format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneEslovaquia)));
            todayEL = format.format(today.getTime());

            // While the user has not touched the list, it is scrolled over 500 ms so that the
            // on-air row sits at the top. Both branches repost after 1000 ms, so the loop runs
            // until onDestroy removes it.
            if(!lvChanged) {
                // Auto scroll only when there is no touch interaction
                getListView().smoothScrollToPositionFromTop(lsPosition, 0, 500);

                // Repeat every second
                mHandler.postDelayed(updateTask, 1000);

            }else {
                // Keep the thread running if user makes changes
                mHandler.postDelayed(updateTask, 1000);
            }
        }
    };

    /**
     * Method: UI Thread runns after 100 milliseconds
     *         shows the channel information when no program is loaded
     */
    private final Runnable OncontainerCloseOpen = new Runnable() {
        @Override
        public void run() {

            // Posted only when reading the reply throws JSONException on a tablet in landscape.
            // The panel then shows the channel instead of a program, is marked not clickable and
            // hides its read-more link.
            onairContainer.setClickable(false);
            // Program Name
            program_onair_name.setText(channelName);
            // Program Description
            program_onair_description.setText(channelDescription);
            //Hide readmore
            program_onair_readmore.setVisibility(View.GONE);
            // Program LOGO
            Picasso.with(getActivity().getApplicationContext())
                    .load(channelImage)
                    .placeholder(R.drawable.manaplayer_default_thumb)
                    .fit()
                    .into(program_onair_imagesmall);
        }
    };

    /**
     * Method: UI Thread
     *         changes the direct info items
     */
    private final Runnable changeDirectProgramInformation = new Runnable() {
        @Override
        public void run() {

            // Reads the three values that getView stored at indexes 0, 1 and 2. A JSONException is
            // logged, and the panel keeps its previous text.
            try {
                // Program Name
                program_onair_name.setText(directProgramArray.getString(0));
                // Program Description
                program_onair_description.setText(directProgramArray.getString(1));
                // Program LOGO
                Picasso.with(getActivity().getApplicationContext())
                        .load(directProgramArray.getString(2))
                        .placeholder(R.drawable.manaplayer_default_thumb)
                        .fit()
                        .into(program_onair_imagesmall);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Responsible to fill the listview array for the selected program grid
     * and to set the on air arrays to pass later to the see more button
     */
    public class Adapter extends BaseAdapter
    {
        private final Context context;
        private final List<ProgrammingModelAdapter> list;

        /**
         * Receives the fragment's own list, the same object that doInBackground filled.
         */
        public Adapter(Context context,List<ProgrammingModelAdapter> list){
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ProgrammingModelAdapter getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call inflates a fresh row, so the visibility and colour set below never carry
            // over from another row.
            final View rowView= inflater.inflate(R.layout.stream_list_item, null);

            TextView pname = (TextView) rowView.findViewById(R.id.program_name); // Name
            TextView stime = (TextView) rowView.findViewById(R.id.program_starttime); // STime
            TextView pdirect = (TextView) rowView.findViewById(R.id.program_direct); // Direct
            TextView pnow = (TextView) rowView.findViewById(R.id.program_now); // Now.... On Air
            TextView prepeat = (TextView) rowView.findViewById(R.id.program_repeat); // Repeat

            TextView popup_description;
            // These fields are overwritten for every row drawn; they matter only for the on-air
            // row, whose values are copied into directProgramArray below.
            popup_program_name = getItem(i).getProgramName();
            popup_program_description = getItem(i).getProgramDescription();

            // Only on tablets in portrait is the row's description view looked up and filled.
            if(screenDiagonal > 6.5) {

                int orientation = getActivity().getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    popup_description = (TextView) rowView.findViewById(R.id.program_description); // Description
                    popup_description.setText(getItem(i).getProgramDescription());
                }

            }

            // A start hour of "20:30:00" splits into 20, 30 and 00, so the row shows "20:30".
            String[] temp = getItem(i).getStartHour().split(":");
            stime.setText(temp[0] + ":" + temp[1]);
            pname.setText(getItem(i).getProgramName());

            try {
                // Schedule times and the clock are parsed again each time a row is drawn, so the
                // result follows the latest clock strings.
                nextStartTime =  format.parse(getItem(i).getEndHour());
                startTime =  format.parse(getItem(i).getStartHour());

                switch (stream_selected)
                {
                    case 0:actualTime = format.parse(todayPT);break;
                    case 1:actualTime = format.parse(todayAN);break;
                    case 2:actualTime = format.parse(todayPT);break;
                    case 3:actualTime = format.parse(todayPT);break;
                    case 4:actualTime = format.parse(todayES);break;
                    case 5:actualTime = format.parse(todayUK);break;
                    case 6:actualTime = format.parse(todayFR);break;
                    case 7:actualTime = format.parse(todayRS);break;
                    case 8:actualTime = format.parse(todayEL);break;
                }

                if(actualTime != null && !actualTime.before(startTime) && (actualTime.before(nextStartTime) || !nextStartTime.after(startTime))){
                    // PROGRAM NOW!! ON AIR
                    lsPosition = i;
                    // This row becomes the target of the next auto scroll and gets the on-air tag
                    // and a red start time. A row drawn later overwrites lsPosition if it also
                    // matches.
                    pnow.setVisibility(View.VISIBLE);
                    stime.setBackgroundColor(Color.parseColor("#b82a27"));

                    if(screenDiagonal > 6.5) {

                        // Only in tablet landscape is the row recorded for the on-air panel.
                        int orientation = getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                            directProgPosition = i;
                            // findViewById gives null when the activity layout has no on-air
                            // panel; then only directProgPosition is kept.
                            if (program_onair_name != null && program_onair_description != null && program_onair_imagesmall != null) {

                                // OnAir program name, description , LOGO
                                ArrayList directProgramArraylist = new ArrayList();
                                // The array starts from an empty list, so the three puts land at
                                // indexes 0, 1 and 2 in the order changeDirectProgramInformation
                                // reads them.
                                directProgramArray = new JSONArray(directProgramArraylist);
                                directProgramArray.put(popup_program_name); // 0
                                directProgramArray.put(popup_program_description); // 1
                                directProgramArray.put(getItem(i).getProgramImageSmall()); // 2

                                // Posted instead of run here, so the panel is updated after
                                // getView returns, from the handler's queue.
                                mHandler.post(changeDirectProgramInformation);
                            }
                        }
                    }
                }

            } catch (ParseException e) {
                // A time that fails to parse is logged, the on-air test is skipped, and the row is
                // still returned.
                e.printStackTrace();
            }

            // Direct / repeat labels
            switch (getItem(i).getProgramOption())
            {
                // "0" hides only the direct label, "1" shows direct and hides repeat, and "2"
                // shows repeat and hides direct. Any other value keeps the layout's defaults.
                case "0":pdirect.setVisibility(View.GONE);break;
                case "1":
                    if(pnow.getVisibility() == View.VISIBLE && screenDiagonal > 6.5){
                        ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) pdirect.getLayoutParams();
                        // When the on-air tag is also shown on a tablet, a 10 px top margin is set
                        // on the label's existing layout params, which are changed in place.
                        params1.setMargins(0, 10, 0, 0);
                    }
                    pdirect.setVisibility(View.VISIBLE); prepeat.setVisibility(View.GONE);break;
                case "2":
                    if(pnow.getVisibility() == View.VISIBLE && screenDiagonal > 6.5){
                        ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) prepeat.getLayoutParams();
                        params1.setMargins(0, 10, 0, 0);
                    }
                    pdirect.setVisibility(View.GONE); prepeat.setVisibility(View.VISIBLE);break;
            }

            return rowView;
        }

    }

    /**
     * AsyncTask fetching today's schedule of the selected channel from the server
     */
    private class getChannelInformation extends AsyncTask<String, String, JSONObject> {

        /**
         * POST parameters, filled in onPreExecute on the UI thread before doInBackground reads
         * them.
         */
        HashMap<String,String> params = new HashMap<>();

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits on it until the load ends or the
            // fragment is destroyed.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getResources().getString(R.string.loading_programming));
            pDialog.setCancelable(false);
            pDialog.show();
            params.put("channels", stream_channel);
        }

        /**
         * Getting today programs from URL
         */
        @Override
        protected JSONObject doInBackground(String... args) {

            // Returned as it is when the reply cannot be parsed; onPostExecute checks list, not
            // this object.
            JSONObject json = new JSONObject();

            String url = getResources().getString(R.string.serverUrl);
            // The request runs synchronously on the background thread, and its reply is parsed
            // below as one JSON object.
            String jsonStr = parse.makeHttpRequest(url,"POST",params);

            try {
                json = new JSONObject(jsonStr);

                // Extract today programs
                if(json.length() > 0){

                    // Channel Information
                    channelName = json.getString("channelName");
                    // An empty object adds no rows, and onPostExecute then shows the no-items
                    // text. The channel fields are read before the schedule, so they are already
                    // set if the schedule then fails.
                    channelDescription = json.getString("channelDescription");
                    channelImage = json.getString("channelLogo");

                    // "channelTodaySchedule" holds parallel arrays, one per field, and index i of
                    // each array belongs to program i; the startingTime array decides how many
                    // programs there are. A shorter array makes getString throw, which ends the
                    // loop but keeps the programs already added.
                    int length = json.getJSONObject("channelTodaySchedule").getJSONArray("startingTime").length();

                    for (int i=0;i<length;i++) {

                        HashMap<String, String> map = new HashMap<>();

                        // Appending ":00" adds the seconds the shared formatter needs; for
                        // example, a server time of "07:15" becomes "07:15:00".
                        String startingTime = json.getJSONObject("channelTodaySchedule").getJSONArray("startingTime").getString(i) + ":00";
                        String endingTime = json.getJSONObject("channelTodaySchedule").getJSONArray("endingTime").getString(i) + ":00";
                        String programName = json.getJSONObject("channelTodaySchedule").getJSONArray("programName").getString(i);
                        String programOption = json.getJSONObject("channelTodaySchedule").getJSONArray("programOption").getString(i);

                        String programEmail = json.getJSONObject("channelTodaySchedule").getJSONArray("programEmail").getString(i);
                        // On tablets the short description goes to the row model, while the full
                        // description is kept in the map for the popup.
                        String programDescriptionSmall = json.getJSONObject("channelTodaySchedule").getJSONArray("programSmallDescription").getString(i);
                        // FOR TABLETS
                        String programDescription = json.getJSONObject("channelTodaySchedule").getJSONArray("programDescription").getString(i);
                        String programSchedule = json.getJSONObject("channelTodaySchedule").getJSONArray("programSchedule").getString(i);
                        String programDuration = json.getJSONObject("channelTodaySchedule").getJSONArray("programDuration").getString(i);
                        String programPhone = json.getJSONObject("channelTodaySchedule").getJSONArray("programPhone").getString(i);
                        String programSocial = json.getJSONObject("channelTodaySchedule").getJSONArray("programSocial").getString(i);
                        String programImageSmall = json.getJSONObject("channelTodaySchedule").getJSONArray("programImageSmall").getString(i);
                        String programImageLarge = json.getJSONObject("channelTodaySchedule").getJSONArray("programImageLarge").getString(i);
                        String programPivot = json.getJSONObject("channelTodaySchedule").getJSONArray("programPivot").getString(i);
                        String programCategoryID = json.getJSONObject("channelTodaySchedule").getJSONArray("programCategoryID").getString(i);
                        String programCategory = json.getJSONObject("channelTodaySchedule").getJSONArray("programCategory").getString(i);

                        // A time that fails to parse throws ParseException, which ends the loop
                        // and keeps the programs added so far, but posts nothing.
                        nextStartTime =  format.parse(endingTime);
                        startTime =  format.parse(startingTime);

                        // Program Now
                        String programNow = "0";

                        switch (stream_selected)
                        {
                            case 0:actualTime = format.parse(todayPT);break;
                            case 1:actualTime = format.parse(todayAN);break;
                            case 2:actualTime = format.parse(todayPT);break;
                            case 3:actualTime = format.parse(todayPT);break;
                            case 4:actualTime = format.parse(todayES);break;
                            case 5:actualTime = format.parse(todayUK);break;
                            case 6:actualTime = format.parse(todayFR);break;
                            case 7:actualTime = format.parse(todayRS);break;
                            case 8:actualTime = format.parse(todayEL);break;
                        }

                        // Uses the same on-air rule as getView. The last matching program sets
                        // lsPosition, so the first auto scroll has a target even before any row is
                        // drawn.
                        if(actualTime != null && !actualTime.before(startTime) && (actualTime.before(nextStartTime) || !nextStartTime.after(startTime))){
                            // PROGRAM NOW!! ON AIR
                            programNow = "1";
                            lsPosition = i;
                        }

                        // Every map gets all seventeen keys, so the popup's lookups by key never
                        // return null.
                        map.put("startTime",startingTime);
                        map.put("endTime",endingTime);
                        map.put("programName",programName);
                        map.put("programOption",programOption);
                        map.put("programNow",programNow);
                        map.put("programEmail",programEmail);
                        map.put("programDescriptionSmall",programDescriptionSmall);
                        map.put("programDescription",programDescription);
                        map.put("programSchedule",programSchedule);
                        map.put("programDuration",programDuration);
                        map.put("programPhone",programPhone);
                        map.put("programSocial",programSocial);
                        map.put("programImageSmall",programImageSmall);
                        map.put("programImageLarge",programImageLarge);
                        map.put("programPivot",programPivot);
                        map.put("programCategoryID",programCategoryID);
                        map.put("programCategory",programCategory);

                        // The map is added before the model below, so both land at the same index
                        // and programList stays aligned with list.
                        programList.add(map);

                        ProgrammingModelAdapter p = new ProgrammingModelAdapter();
                        p.setStartHour(startingTime);
                        p.setEndHour(endingTime);
                        p.setProgramName(programName);
                        p.setProgramOption(programOption);
                        // Description and small image are set only on tablets, the only layout
                        // whose rows and on-air panel use them.
                        if(screenDiagonal > 6.5) {
                            p.setProgramDescription(programDescriptionSmall);
                            p.setProgramImageSmall(programImageSmall);
                        }

                        list.add(p);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();

                // On a tablet in landscape, a JSON error shows the channel in the on-air panel
                // after 100 ms. The isCancelled check stops a destroyed fragment from getting a
                // post that onDestroy can no longer remove.
                if(!isCancelled() && screenDiagonal > 6.5){

                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mHandler.postDelayed(OncontainerCloseOpen, 100);
                    }
                }
                Log.e("ServiceHandler", "JSONException e");


            } catch (ParseException e) {
                e.printStackTrace();
            }
            return json;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(JSONObject json) {

            super.onPostExecute(json);
            // AsyncTask does not call this for a task cancelled by onDestroy; it calls onCancelled
            // instead, so the views used here still belong to this fragment.
            if (pDialog.isShowing())
                pDialog.dismiss();

            // update result on the list
            if(list.size() > 0) {
                // The adapter is built only now, on the UI thread, after all rows are in list.
                adapter = new Adapter(getActivity().getApplicationContext(), list);
                noListItem.setVisibility(View.GONE); // GONE
                getListView().setVisibility(View.VISIBLE);
                // The list is shown now; updateTask, posted below, starts rebinding and auto
                // scrolling one second later.
                getListView().setAdapter(adapter);

                // Run thread after 1 second to auto scroll
                mHandler.postDelayed(updateTask, 1000);

            }else{
                // Change NOITEM LIST VIEW Visible
                getListView().setVisibility(View.GONE);
                // Reached for an empty schedule, an empty or unreadable reply, or a failure on the
                // first program.
                noListItem.setVisibility(View.VISIBLE);

            }
        }
    }
}

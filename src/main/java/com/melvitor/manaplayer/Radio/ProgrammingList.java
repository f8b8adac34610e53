/*
 * Shows today's schedule for one radio channel as a list, marks the live program and keeps it in
 * view, and on screens over 6.5 inches adds a detail popup and an on-air panel. onCreate reads the
 * channel and zone choice from the activity's intent and records the current time in seven zones.
 * onCreateView starts getChannelInformation, which posts the channel to the server and turns the
 * reply's parallel arrays into programList for the popup and list for the rows. onPostExecute
 * installs the Adapter and starts updateTask, which every second refreshes the times and rebuilds
 * the rows, while getView works out which row is live, updates lsPosition and on large landscape
 * screens fills the on-air panel. The listeners set in onActivityCreated read programList,
 * directProgPosition and the time strings, and onDestroy removes the handler callbacks and cancels
 * the load.
 */
package com.melvitor.manaplayer.Radio;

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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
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

public class ProgrammingList extends ListFragment {

    // Pop up
    RelativeLayout category;
    TextView categoryFirst;
    ImageView categoryImg;
    TextView categorySecond;
    RelativeLayout facebook;
    TextView facebookUrl;
    RelativeLayout share;
    /**
     * All popup and on-air views below are looked up in the activity only when the screen diagonal
     * is over 6.5 inches. On smaller screens they stay null, which is why every listener that uses
     * them is attached behind the same test.
     */
    private RelativeLayout popup;
    private ScrollView main_scroll;
    private TextView extra_name;
    private ImageView extra_image;
    private TextView extra_description;
    private TextView extra_presenter;
    private TextView extra_schedule;
    private TextView extra_duration;
    private TextView extra_phone;
    private TextView extra_email;
    /**
     * These labels are shown and hidden together with their matching extra_ value views, so a
     * field and its caption always share the same visibility.
     */
    TextView presenter;
    TextView schedule;
    TextView duration;
    TextView phone;
    TextView email;
    TextView extra_onair;

    /**
     * Bound to the same view id as extra_image, so it holds whatever image Picasso last loaded
     * into the popup, and share reads its bitmap from it.
     */
    ImageView imgview;
    // Share
    private String shareTitle;
    /**
     * Rewritten each time a popup is filled. It is null when the program has no usable description
     * and is passed to the share intent as is.
     */
    private String shareDescription;

    // Pop up close button
    private ImageButton extra_close_popup;

    // Program image
    ImageView siv;

    // Day and Hour
    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

    // Date controller
    private Date nextStartTime;
    /**
     * startTime and nextStartTime are scratch slot bounds written by the loader and by every
     * getView call. The popUp pair serve the popups, and actualTime holds the parsed current time
     * for the selected zone. All are times of day parsed with the shared format.
     */
    private Date startTime;
    private Date actualTime;
    private Date popUpStartTime;
    private Date popUpNextStartTime;
    /**
     * Current time of day as HH:mm:ss, one string per zone. They are written in onCreate and then
     * each second by updateTask, and parsed back into actualTime wherever a live check runs.
     */
    private String todayAN;
    private String todayPT;
    private String todayES;
    private String todayUK;
    private String todayFR;
    private String todayRS;
    private String todayEL;

    // Compare program to according channel
    private int stream_selected;
    /**
     * stream_selected, from menuChannel, picks which zone string counts as now, and
     * stream_channel, from channel, is the id sent to the server.
     */
    private String stream_channel;

    // Set ListView item position
    private int lsPosition = 0;

    // Check for changes
    private final Handler mHandler = new Handler();
    /**
     * Set by the first touch on the list. From then on updateTask stops auto-scrolling until
     * onCreateView builds a new view and resets it.
     */
    private Boolean lvChanged = false;
    private final Runnable updateTask = new Runnable () {
        public void run() {
            // The scroll state is saved before the adapter is swapped and restored after, so the
            // rebuild keeps the list where it was instead of jumping back to the top.
            Parcelable state = getListView().onSaveInstanceState();

            // Detaching and reattaching the same adapter makes the list call getView again for its
            // rows. That reruns the live check for each row against the current time strings, so
            // lsPosition and the on-air panel follow a program change.
            getListView().setAdapter(null);
            getListView().setAdapter(adapter);
            getListView().onRestoreInstanceState(state);

            // Get Date
            Calendar cal = Calendar.getInstance();
            // Maputo
            format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneMaputo)));
            todayAN = format.format(cal.getTime());
            //Portugal
            format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZonePortugal)));
            todayPT = format.format(cal.getTime());
            // Spain
            format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneEspanha)));
            todayES = format.format(cal.getTime());
            // England
            format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneInglaterra)));
            todayUK = format.format(cal.getTime());
            // France
            format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneFrance)));
            todayFR = format.format(cal.getTime());
            // Russia
            format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneRussia)));
            todayRS = format.format(cal.getTime());
            // Slovakia
            format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneEslovaquia)));
            todayEL = format.format(cal.getTime());

            // Until the user touches the list, each tick scrolls the live row to the top over 500
            // ms, and after a touch the task only keeps refreshing. Both branches repost, so the
            // task runs once a second until onDestroy removes it.
            if(!lvChanged) {
                getListView().smoothScrollToPositionFromTop(lsPosition, 0, 500);
                mHandler.postDelayed(updateTask, 1000);
            }else{
                mHandler.postDelayed(updateTask, 1000);
            }
        }
    };

    /**
     * Fills the on-air panel with channel-level information when the schedule could not be read.
     * It is posted from the loader's JSON error path, only on large landscape screens and unless
     * the task was cancelled, and runs 100 ms later on the main thread.
     */
    private final Runnable OncontainerCloseOpen = new Runnable() {
        public void run() {

            // This only runs after schedule parsing failed, so taps on the container that would
            // open a program popup are turned off.
            onairContainer.setClickable(false);
            Log.d("CHANNELNAME", "<"+channelName);
            // channelName is non-empty only if the reply's channel fields were read before parsing
            // failed. For example, a reply with channelName but no channelTodaySchedule sets it
            // and then throws, which leads to this branch.
            if(!TextUtils.isEmpty(channelName)) {
                Log.d("NOT NULL","CHANNELNAME");
                program_onair_name.setText(channelName);
                program_onair_description.setText(channelDescription);
                program_onair_readmore.setVisibility(View.GONE);
                Picasso.with(getActivity().getApplicationContext())
                        .load(channelImage)
                        .placeholder(R.drawable.manaplayer_default_thumb)
                        .fit()
                        .into(program_onair_imagesmall);
            }else{
                // Without channel fields from the server, only channel "12" gets a fixed name,
                // description and image. Any other channel leaves the panel as it was.
                switch(stream_channel) {
                    case "12":
                        program_onair_name.setText(getResources().getString(R.string.channel14));
                        program_onair_description.setText(getResources().getString(R.string.kuriakosmusicradio_description));
                        program_onair_readmore.setVisibility(View.GONE);
                        Picasso.with(getActivity().getApplicationContext())
                                .load(R.drawable.radio_kuriakos_music)
                                .placeholder(R.drawable.manaplayer_default_thumb)
                                .fit()
                                .into(program_onair_imagesmall);
                    break;
                }
            }
        }
    };

    // New direct program
    JSONArray directProgramArray = new JSONArray();

    /**
     * One map of strings per schedule entry, built in the same order as list so that a list
     * position indexes both. Values are raw text from the reply, so a JSON null arrives as the
     * text "null".
     */
    private ArrayList<HashMap<String, String>> programList;

    // Adapter
    private Adapter adapter;
    /**
     * Row models for the Adapter, filled by the loader. Its size decides whether onPostExecute
     * shows the list or the empty message.
     */
    private List<ProgrammingModelAdapter> list;

    // Connection
    private JSONparser parse;

    /**
     * Both are kept so onDestroy can dismiss and cancel them. Both stay null if the network check
     * fails and no load is started.
     */
    private ProgressDialog pDialog;
    private getChannelInformation channelInformationTask;

    // On Air Container
    private LinearLayout onairContainer;

    /**
     * Only found on large screens. getView checks them for null before feeding the panel.
     */
    private TextView program_onair_name;
    private TextView program_onair_description;
    private TextView program_onair_readmore;
    private ImageView program_onair_imagesmall;

    // No programs available
    private TextView noListItem;

    // Saved popup information
    private int directProgPosition;
    /**
     * Scratch values written by getView for every row it renders. Only the live-row branch reads
     * them, right after they were set for that row.
     */
    private String popup_program_name;
    private String popup_program_description;

    // Shows the live program in the on-air container
    private final Runnable changeDirectProgramInformation = new Runnable() {
        // Copies the live program that getView stored in directProgramArray into the on-air panel
        // on the main thread. Index 0 is the name, 1 the short description and 2 the small image
        // URL. A missing index raises JSONException, which is only logged.
        public void run() {
            try {
                program_onair_name.setText(directProgramArray.getString(0));
                program_onair_description.setText(directProgramArray.getString(1));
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

    // Screen diagonal in inches
    private double screenDiagonal;

    // Channel rules
    private String channelName = null;
    /**
     * Stay null until a reply contains them. channelImage takes the reply's channelLogo, and
     * OncontainerCloseOpen shows all three.
     */
    private String channelDescription = null;
    private String channelImage = null;

    /**
     * Runs before the view exists. It measures the screen, whose diagonal decides throughout
     * whether popup and on-air views are used, stores the first time snapshot and reads the
     * channel selection. It needs the hosting activity's intent to carry extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parse = new JSONparser();

        // Determine screen size
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // This is the screen diagonal in inches. Example: 720x1280 px at
        // 240 dpi gives 3 in and 5.33 in, sqrt(9 + 28.4) ≈ 6.12, which is below the 6.5 threshold.
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        screenDiagonal = Math.sqrt(x+y);

        // Get Date
        Calendar cal = Calendar.getInstance();
        //Mozambique
        format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneMaputo)));
        // Each zone is set and then formatted in turn. The format keeps the last zone set,
        // Slovakia, and that zone is also used by every later parse, so slot times and now strings
        // are read on the same base date and compare as times of day.
        todayAN = format.format(cal.getTime());
        //Portugal
        format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZonePortugal)));
        todayPT = format.format(cal.getTime());
        // Spain
        format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneEspanha)));
        todayES = format.format(cal.getTime());
        // England
        format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneInglaterra)));
        todayUK = format.format(cal.getTime());
        // France
        format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneFrance)));
        todayFR = format.format(cal.getTime());
        // Russia
        format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneRussia)));
        todayRS = format.format(cal.getTime());
        // Slovakia
        format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneEslovaquia)));
        todayEL = format.format(cal.getTime());

        // Get Intent extra info
        Bundle b = getActivity().getIntent().getExtras();
        // menuChannel chooses which time string counts as now in the switches, and channel is the
        // id sent to the server. Menu choice 11 and channel "12" also select fixed texts
        // elsewhere.
        stream_selected = b.getInt("menuChannel");
        stream_channel = b.getString("channel");

    }

    /**
     * Inflates the list layout, binds views and starts the schedule load when a network is up. On
     * large screens the popup and on-air views come from the activity rather than from this
     * fragment's view, replacing the extra_name and extra_description found just before.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.programminglist_mainactivity, container, false);
        // A fresh view resets the touch flag so updateTask auto-scrolls again.
        lvChanged = false;

        // If no programs available
        noListItem = (TextView)view.findViewById(R.id.noItemList);

        siv = (ImageView)view.findViewById(R.id.program_img);
        extra_description = (TextView)view.findViewById(R.id.program_extra_description);
        extra_name = (TextView)view.findViewById(R.id.program_extra_name);

        if (screenDiagonal > 6.5) {
            popup = (RelativeLayout)getActivity().findViewById(R.id.popup_container);
            main_scroll = (ScrollView)getActivity().findViewById(R.id.scrollView);
            extra_name = (TextView)getActivity().findViewById(R.id.program_extra_name);
            extra_image = (ImageView)getActivity().findViewById(R.id.program_extra_img);

            extra_description = (TextView) getActivity().findViewById(R.id.program_extra_description);
            extra_presenter = (TextView) getActivity().findViewById(R.id.program_extra_presenter);
            extra_schedule = (TextView) getActivity().findViewById(R.id.program_extra_schedule);
            extra_duration = (TextView) getActivity().findViewById(R.id.program_extra_duration);
            extra_phone = (TextView) getActivity().findViewById(R.id.program_extra_phone);
            extra_email = (TextView) getActivity().findViewById(R.id.program_extra_email);
            presenter = (TextView) getActivity().findViewById(R.id.presenter);
            schedule = (TextView) getActivity().findViewById(R.id.schedule);
            duration = (TextView) getActivity().findViewById(R.id.duration);
            phone = (TextView) getActivity().findViewById(R.id.phone);
            email = (TextView) getActivity().findViewById(R.id.email);

            extra_onair = (TextView) getActivity().findViewById(R.id.extra_onair);

            category = (RelativeLayout) getActivity().findViewById(R.id.category);
            categoryImg = (ImageView) getActivity().findViewById(R.id.categoryImg);
            categoryFirst = (TextView) getActivity().findViewById(R.id.categoryFirst);
            categorySecond = (TextView) getActivity().findViewById(R.id.categorySecond);

            facebook = (RelativeLayout) getActivity().findViewById(R.id.facebook);
            facebookUrl = (TextView) getActivity().findViewById(R.id.facebookUrl);
            share = (RelativeLayout) getActivity().findViewById(R.id.share);
            imgview = (ImageView) getActivity().findViewById(R.id.program_extra_img);

            extra_close_popup = (ImageButton) getActivity().findViewById(R.id.extra_close_popup);

            program_onair_name = (TextView)getActivity().findViewById(R.id.program_onair_name);
            program_onair_description = (TextView)getActivity().findViewById(R.id.program_onair_description);
            program_onair_readmore = (TextView)getActivity().findViewById(R.id.read_more);
            program_onair_imagesmall = (ImageView)getActivity().findViewById(R.id.program_onair_img);

            onairContainer = (LinearLayout)getActivity().findViewById(R.id.onair_container);
        }

        // Both collections start empty each time the view is created. The load task appends to
        // them in the same order, which lets one position index both.
        list = new ArrayList<ProgrammingModelAdapter>();
        programList = new ArrayList<HashMap<String, String>>();

        // Check network connection
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // getActiveNetworkInfo can return null when there is no network. In that case, or when it
        // is not connected, a toast is shown, the activity is closed and no task starts, leaving
        // channelInformationTask null.
        if ((networkInfo != null) && networkInfo.isConnected()){
            // Get information
            channelInformationTask = new getChannelInformation();
            channelInformationTask.execute();
        }else {
            Toast.makeText(this.getActivity().getApplicationContext(), getResources().getString(R.string.networkUnavailable), Toast.LENGTH_LONG).show();
            getActivity().finish();
        }

        return view;
    }

    /**
     * Attaches the list and popup listeners once the list view exists. Everything after the touch
     * listener uses views that were only looked up on large screens, hence the same 6.5 inch test.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch marks the list as moved by the user, which stops updateTask's
                // auto-scroll. Returning false leaves the event to the list, so scrolling and
                // clicks still work.
                lvChanged = true;
                return false;
            }
        });

        Log.d("SCREENDIAGONAL", ">"+screenDiagonal);

        if(screenDiagonal>6.5) {

            extra_close_popup.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Closing only hides the popup. Its fields keep their values until the next
                    // open overwrites them.
                    popup.setVisibility(View.GONE);
                }
            });

            main_scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollY = main_scroll.getScrollY();
                    // Parallax: the header image moves down at half the scroll distance, so a
                    // scrollY of 300 moves it 150 px. Negative scroll values are clamped to 0.
                    int extra_image_y = (int) (scrollY * 0.5f);
                    if (extra_image_y < 0)
                        extra_image_y = 0;

                    extra_image.setTranslationY(extra_image_y);
                }
            });

            facebook.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // facebookUrl holds the programSocial text set when the popup was filled.
                        // Any failure to open it, such as no app handling the link, is silently
                        // ignored.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl.getText().toString()));
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (screenDiagonal > 6.5) {
                        // The shared image is whatever the popup image view currently shows. A
                        // null URI, from a non-bitmap drawable or a failed write, means the tap
                        // does nothing.
                        Uri bmpUri = getLocalBitmapUri(imgview);
                        if (bmpUri != null) {
                            // Construct a ShareIntent with link to image
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareDescription);
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                            shareIntent.putExtra(Intent.EXTRA_TITLE, shareTitle);
                            // Launch sharing dialog for image
                            startActivity(Intent.createChooser(shareIntent, "Share Image"));
                        }
                    } else {
                        // Share image from main listview
                        Bitmap icon = ((BitmapDrawable) siv.getDrawable()).getBitmap();
                        String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), icon, "mana image", null);
                        Uri imageUri = Uri.parse(path);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_STREAM, imageUri);
                        share.putExtra(Intent.EXTRA_TEXT, shareDescription);
                        share.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                        share.putExtra(Intent.EXTRA_TITLE, shareTitle);
                        startActivity(Intent.createChooser(share, "Share image using"));
                    }

                }
            });

            // Selecting Item... Pop Up
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Positions map straight to programList because it and the adapter's list are
                    // filled in the same order. Each optional field is shown with its label only
                    // when its text is neither empty nor "null", the form in which getString
                    // returns a JSON null.
                    extra_name.setText(programList.get(position).get("programName").toString());

                    // Share program title
                    shareTitle = programList.get(position).get("programName").toString();

                    Picasso.with(getActivity())
                            .load(programList.get(position).get("programImageLarge").toString())
                            .placeholder(R.drawable.manaplayer_default_thumb)
                            .fit()
                            .into(extra_image);


                    if (!programList.get(position).get("programDescription").isEmpty() && !programList.get(position).get("programDescription").equals("null")) {
                        extra_description.setVisibility(View.VISIBLE);
                        extra_description.setText(programList.get(position).get("programDescription").toString());
                        shareDescription = programList.get(position).get("programDescription").toString();
                    } else {
                        extra_description.setVisibility(View.GONE);
                        shareDescription = null;
                    }

                    if (!programList.get(position).get("programPivot").isEmpty() && !programList.get(position).get("programPivot").equals("null")) {
                        presenter.setVisibility(View.VISIBLE);
                        extra_presenter.setVisibility(View.VISIBLE);
                        extra_presenter.setText(programList.get(position).get("programPivot"));
                    } else {
                        presenter.setVisibility(View.GONE);
                        extra_presenter.setVisibility(View.GONE);
                    }

                    if (!programList.get(position).get("programDuration").isEmpty() && !programList.get(position).get("programDuration").equals("null")) {
                        duration.setVisibility(View.VISIBLE);
                        extra_duration.setVisibility(View.VISIBLE);
                        extra_duration.setText(programList.get(position).get("programDuration"));
                    } else {
                        duration.setVisibility(View.GONE);
                        extra_duration.setVisibility(View.GONE);
                    }

                    if (!programList.get(position).get("programPhone").isEmpty() && !programList.get(position).get("programPhone").equals("null")) {
                        phone.setVisibility(View.VISIBLE);
                        extra_phone.setVisibility(View.VISIBLE);
                        extra_phone.setText(programList.get(position).get("programPhone"));
                    } else {
                        phone.setVisibility(View.GONE);
                        extra_phone.setVisibility(View.GONE);
                    }

                    if (!programList.get(position).get("programEmail").isEmpty() && !programList.get(position).get("programEmail").equals("null")) {
                        email.setVisibility(View.VISIBLE);
                        extra_email.setVisibility(View.VISIBLE);
                        extra_email.setText(programList.get(position).get("programEmail"));
                    } else {
                        email.setVisibility(View.GONE);
                        extra_email.setVisibility(View.GONE);
                    }

                    if (!programList.get(position).get("programSchedule").isEmpty() && !programList.get(position).get("programSchedule").equals("null")) {
                        schedule.setVisibility(View.VISIBLE);
                        extra_schedule.setVisibility(View.VISIBLE);
                        extra_schedule.setText(programList.get(position).get("programSchedule"));
                    } else {
                        extra_schedule.setVisibility(View.GONE);
                        schedule.setVisibility(View.GONE);
                    }

                    // The category row needs an ID that is not empty, "0" or "null", and a name
                    // that is not empty or "null". IDs 1, 2 and 3 each pick an icon and show the
                    // row. Any other ID leaves the row's visibility and icon as the previous popup
                    // left them, though its text is still replaced.
                    if(!programList.get(position).get("programCategoryID").isEmpty() && !programList.get(position).get("programCategoryID").equals("0") &&
                            !programList.get(position).get("programCategory").isEmpty() && !programList.get(position).get("programCategoryID").equals("null") && !programList.get(position).get("programCategory").equals("null")) {

                        if (programList.get(position).get("programCategoryID").equals("1")) {
                            category.setVisibility(View.VISIBLE);
                            categoryImg.setImageResource(R.drawable.entertenimento);
                        }
                        if (programList.get(position).get("programCategoryID").equals("2")) {
                            category.setVisibility(View.VISIBLE);
                            categoryImg.setImageResource(R.drawable.religioso);
                        }
                        if (programList.get(position).get("programCategoryID").equals("3")) {
                            category.setVisibility(View.VISIBLE);
                            categoryImg.setImageResource(R.drawable.ensino);
                        }

                        String category = programList.get(position).get("programCategory");
                        // The name is expected as two parts joined by " / ", e.g. "A / B" gives
                        // "A" and "B". Without the separator the whole name is the first part.
                        String[] separated = category.split(" / ");
                        String categoryFirstStr = separated[0];
                        String categorySecondStr = separated.length > 1 ? separated[1] : "";

                        categoryFirst.setText(categoryFirstStr);
                        categorySecond.setText(categorySecondStr);

                    }else{
                        category.setVisibility(View.GONE);
                    }

                    // The slot times are parsed with the shared format, so they and actualTime are
                    // times of day on the same base date. A malformed time is only logged and
                    // leaves the on-air badge as the previous popup set it.
                    try {

                        // Program live or not
                        popUpNextStartTime = format.parse(programList.get(position).get("endTime").toString());
                        popUpStartTime = format.parse(programList.get(position).get("startTime").toString());

                        //when do the channles should be playing.
                        switch (stream_selected) {
                            // Menu choices 0, 2 and 3 all use Portugal's time, 1 uses Maputo, 4
                            // Spain, 5 England, 6 France, 7 Russia and 8 Slovakia. Any other
                            // choice leaves actualTime untouched.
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
                        // For a 10:00:00–11:00:00 slot, "now" at 10:00:00 is live and 11:00:00 is
                        // not. Times are compared as times of day only, so a slot whose end is not
                        // after its start (23:00:00–01:00:00) runs past midnight. With no time zone
                        // for the channel there is no time now, and nothing is live.
                        if (actualTime != null && !actualTime.before(popUpStartTime) && (actualTime.before(popUpNextStartTime) || !popUpNextStartTime.after(popUpStartTime))) {
                            extra_onair.setVisibility(View.VISIBLE);
                        }else{
                            extra_onair.setVisibility(View.GONE);
                        }
                    }catch(ParseException ex){
                        ex.printStackTrace();
                    }

                    // The Facebook row shows only with a usable programSocial value, which its
                    // click handler then opens.
                    if (!programList.get(position).get("programSocial").isEmpty() && !programList.get(position).get("programSocial").equals("null")) {
                        facebook.setVisibility(View.VISIBLE);
                        facebookUrl.setText(programList.get(position).get("programSocial"));
                    } else {
                        facebook.setVisibility(View.GONE);
                    }

                    // The popup is made visible last, after every field for this program has been
                    // set.
                    popup.setVisibility(View.VISIBLE);
                }
            });
            // In landscape, tapping the on-air container opens the popup for the live program
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                // Fills the popup the same way as an item click, but for the program at
                // directProgPosition, which getView sets when it renders the live row in
                // landscape. Until such a row is rendered the field keeps its default of 0, so the
                // first program is shown.
                onairContainer.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // With no program today the tap does nothing.
                        if (programList.isEmpty()) return;
                        extra_name.setText(programList.get(directProgPosition).get("programName").toString());

                        // Share program title
                        shareTitle = programList.get(directProgPosition).get("programName").toString();

                        Picasso.with(getActivity())
                                .load(programList.get(directProgPosition).get("programImageLarge").toString())
                                .placeholder(R.drawable.manaplayer_default_thumb)
                                .fit()
                                .into(extra_image);


                        if (!programList.get(directProgPosition).get("programDescription").isEmpty() && !programList.get(directProgPosition).get("programDescription").equals("null")) {
                            extra_description.setVisibility(View.VISIBLE);
                            extra_description.setText(programList.get(directProgPosition).get("programDescription").toString());
                            shareDescription = programList.get(directProgPosition).get("programDescription").toString();
                        } else {
                            extra_description.setVisibility(View.GONE);
                            shareDescription = null;
                        }

                        if (!programList.get(directProgPosition).get("programPivot").isEmpty() && !programList.get(directProgPosition).get("programPivot").equals("null")) {
                            presenter.setVisibility(View.VISIBLE);
                            extra_presenter.setVisibility(View.VISIBLE);
                            extra_presenter.setText(programList.get(directProgPosition).get("programPivot"));
                        } else {
                            presenter.setVisibility(View.GONE);
                            extra_presenter.setVisibility(View.GONE);
                        }

                        if (!programList.get(directProgPosition).get("programDuration").isEmpty() && !programList.get(directProgPosition).get("programDuration").equals("null")) {
                            duration.setVisibility(View.VISIBLE);
                            extra_duration.setVisibility(View.VISIBLE);
                            extra_duration.setText(programList.get(directProgPosition).get("programDuration"));
                        } else {
                            duration.setVisibility(View.GONE);
                            extra_duration.setVisibility(View.GONE);
                        }

                        if (!programList.get(directProgPosition).get("programPhone").isEmpty() && !programList.get(directProgPosition).get("programPhone").equals("null")) {
                            phone.setVisibility(View.VISIBLE);
                            extra_phone.setVisibility(View.VISIBLE);
                            extra_phone.setText(programList.get(directProgPosition).get("programPhone"));
                        } else {
                            phone.setVisibility(View.GONE);
                            extra_phone.setVisibility(View.GONE);
                        }

                        if (!programList.get(directProgPosition).get("programEmail").isEmpty() && !programList.get(directProgPosition).get("programEmail").equals("null")) {
                            email.setVisibility(View.VISIBLE);
                            extra_email.setVisibility(View.VISIBLE);
                            extra_email.setText(programList.get(directProgPosition).get("programEmail"));
                        } else {
                            email.setVisibility(View.GONE);
                            extra_email.setVisibility(View.GONE);
                        }

                        if (!programList.get(directProgPosition).get("programSchedule").isEmpty() && !programList.get(directProgPosition).get("programSchedule").equals("null")) {
                            schedule.setVisibility(View.VISIBLE);
                            extra_schedule.setVisibility(View.VISIBLE);
                            extra_schedule.setText(programList.get(directProgPosition).get("programSchedule"));
                        } else {
                            extra_schedule.setVisibility(View.GONE);
                            schedule.setVisibility(View.GONE);
                        }

                        if(!programList.get(directProgPosition).get("programCategoryID").isEmpty() && !programList.get(directProgPosition).get("programCategoryID").equals("0") &&
                                !programList.get(directProgPosition).get("programCategory").isEmpty() && !programList.get(directProgPosition).get("programCategoryID").equals("null") && !programList.get(directProgPosition).get("programCategory").equals("null")) {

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

                            String category = programList.get(directProgPosition).get("programCategory");
                            String[] separated = category.split(" / ");
                            String categoryFirstStr = separated[0];
                            String categorySecondStr = separated.length > 1 ? separated[1] : "";

                            categoryFirst.setText(categoryFirstStr);
                            categorySecond.setText(categorySecondStr);

                        }else{
                            category.setVisibility(View.GONE);
                        }

                        try {

                            // Program live or not
                            popUpNextStartTime = format.parse(programList.get(directProgPosition).get("endTime").toString());
                            popUpStartTime = format.parse(programList.get(directProgPosition).get("startTime").toString());

                            //when do the channles should be playing.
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
                            if (actualTime != null && !actualTime.before(popUpStartTime) && (actualTime.before(popUpNextStartTime) || !popUpNextStartTime.after(popUpStartTime))) {
                                extra_onair.setVisibility(View.VISIBLE);
                            }else{
                                extra_onair.setVisibility(View.GONE);
                            }
                        }catch(ParseException ex){
                            ex.printStackTrace();
                        }

                        if (!programList.get(directProgPosition).get("programSocial").isEmpty() && !programList.get(directProgPosition).get("programSocial").equals("null")) {
                            facebook.setVisibility(View.VISIBLE);
                            facebookUrl.setText(programList.get(directProgPosition).get("programSocial"));
                        } else {
                            facebook.setVisibility(View.GONE);
                        }

                        popup.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Loads today's schedule for stream_channel off the main thread behind a non-cancelable
     * progress dialog. doInBackground writes straight into the fragment's programList, list,
     * lsPosition and channel fields. onPostExecute, back on the main thread, turns list into the
     * adapter and does not read the returned object.
     */
    private class getChannelInformation extends AsyncTask<String, String, JSONObject> {

        HashMap<String, String> params = new HashMap<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getResources().getString(R.string.loading_programming));
            pDialog.setCancelable(false);
            pDialog.show();
            // params is filled here on the main thread before doInBackground sends it, with the
            // channel id under the key channels.
            params.put("channels", stream_channel);
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            JSONObject json = new JSONObject();
            String url = getResources().getString(R.string.serverUrl);

            // The reply body comes back as text from a POST to the server URL resource and is
            // parsed below. A parse failure leads to the JSONException handler.
            String jsonStr = parse.makeHttpRequest(url, "POST", params);

            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                json = jsonObj;

                // An empty reply object yields no programs, so onPostExecute shows the empty
                // message.
                if (jsonObj.length() > 0) {

                    // Channel rules
                    channelName = jsonObj.getString("channelName");
                    channelDescription = jsonObj.getString("channelDescription");
                    channelImage = jsonObj.getString("channelLogo");

                    // The schedule is a set of parallel arrays under channelTodaySchedule, one per
                    // field, all indexed by set, and startingTime's length gives the count. If
                    // another array is shorter, getString throws part-way and the entries added
                    // before it stay in list and programList.
                    int jsonSize = jsonObj.getJSONObject("channelTodaySchedule").getJSONArray("startingTime").length();

                    for (int set = 0; set < jsonSize; set++) {

                        HashMap<String, String> map = new HashMap<>();
                        String isNow = "0";
                        // Times arrive as hours and minutes and get seconds appended to match the
                        // HH:mm:ss format, so "10:00" becomes "10:00:00".
                        String startingTime = jsonObj.getJSONObject("channelTodaySchedule").getJSONArray("startingTime").getString(set) + ":00";
                        String endingTime = jsonObj.getJSONObject("channelTodaySchedule").getJSONArray("endingTime").getString(set) + ":00";
                        String programName = jsonObj.getJSONObject("channelTodaySchedule").getJSONArray("programName").getString(set);
                        String programOption = jsonObj.getJSONObject("channelTodaySchedule").getJSONArray("programOption").getString(set);
                        String programEmail = jsonObj.getJSONObject("channelTodaySchedule").getJSONArray("programEmail").getString(set);
                        String programDescription = jsonObj.getJSONObject("channelTodaySchedule").getJSONArray("programDescription").getString(set);
                        String programDescriptionSmall = jsonObj.getJSONObject("channelTodaySchedule").getJSONArray("programSmallDescription").getString(set);
                        String programSchedule = jsonObj.getJSONObject("channelTodaySchedule").getJSONArray("programSchedule").getString(set);
                        String programDuration = jsonObj.getJSONObject("channelTodaySchedule").getJSONArray("programDuration").getString(set);
                        String programPhone = jsonObj.getJSONObject("channelTodaySchedule").getJSONArray("programPhone").getString(set);
                        String programSocial = jsonObj.getJSONObject("channelTodaySchedule").getJSONArray("programSocial").getString(set);
                        String programImageSmall = jsonObj.getJSONObject("channelTodaySchedule").getJSONArray("programImageSmall").getString(set);
                        String programImageLarge = jsonObj.getJSONObject("channelTodaySchedule").getJSONArray("programImageLarge").getString(set);
                        String programPivot = jsonObj.getJSONObject("channelTodaySchedule").getJSONArray("programPivot").getString(set);
                        String programCategoryID = jsonObj.getJSONObject("channelTodaySchedule").getJSONArray("programCategoryID").getString(set);
                        String programCategory = jsonObj.getJSONObject("channelTodaySchedule").getJSONArray("programCategory").getString(set);


                        // Parsed with the shared format, whose zone is the last one set. The same
                        // zone parses the now strings, so only times of day are compared.
                        nextStartTime = format.parse(endingTime);
                        startTime = format.parse(startingTime);
                        //when do the channles should be playing.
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
                        // When more than one entry passes the live test, the last one sets
                        // lsPosition. Each live entry's map gets programNow "1" and every other
                        // map gets "0".
                        if (actualTime != null && !actualTime.before(startTime) && (actualTime.before(nextStartTime) || !nextStartTime.after(startTime))) {
                            isNow = "1";
                            lsPosition = set;
                        }

                        map.put("startTime", startingTime);
                        map.put("endTime", endingTime);
                        map.put("programName", programName);
                        map.put("programOption", programOption);
                        map.put("programNow", isNow);
                        map.put("programEmail", programEmail);
                        map.put("programDescriptionSmall", programDescriptionSmall);
                        map.put("programDescription", programDescription);
                        map.put("programSchedule", programSchedule);
                        map.put("programDuration", programDuration);
                        map.put("programPhone", programPhone);
                        map.put("programSocial", programSocial);
                        map.put("programImageSmall", programImageSmall);
                        map.put("programImageLarge", programImageLarge);
                        map.put("programPivot", programPivot);
                        map.put("programCategoryID", programCategoryID);
                        map.put("programCategory", programCategory);

                        programList.add(map);

                        // The row model carries only what rows need. Description and small image
                        // are added only on large screens, where rows and the on-air panel show
                        // them.
                        ProgrammingModelAdapter adp = new ProgrammingModelAdapter();
                        adp.setStartHour(startingTime);
                        adp.setEndHour(endingTime);
                        adp.setProgramName(programName);
                        adp.setProgramOption(programOption);
                        // Check tablet size
                        // If screenDiagonal is bigger than 6.5 inches add others data to adapter
                        if (screenDiagonal > 6.5) {
                            adp.setProgramDescription(programDescriptionSmall);
                            adp.setProgramImageSmall(programImageSmall);
                        }
                        list.add(adp);
                    }
                }
            }catch(final JSONException e){
                // JSON errors end parsing. On large landscape screens, unless the task was
                // cancelled, the channel-level panel is posted to the main thread, because this
                // method runs in the background.
                e.printStackTrace();
                /*
                 * No direct program for channel
                 * Stamp channel information
                 */
                if(!isCancelled() && screenDiagonal > 6.5 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mHandler.postDelayed(OncontainerCloseOpen, 100);
                }
                Log.e("ServiceHandler", "JSONException e");
            } catch (ParseException e) {
                // A malformed time also ends the loop, keeping the entries already added.
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject resultJson) {
            super.onPostExecute(resultJson);
            // pDialog was shown in onPreExecute and is dismissed before either the list or the
            // empty message appears.
            if (pDialog.isShowing()) pDialog.dismiss();
            // Any parsed entry makes the list visible and starts updateTask, which then keeps
            // itself going. With no entries the task is never started.
            if(list.size()>0) {
                adapter = new Adapter(getActivity().getApplicationContext(), list);
                noListItem.setVisibility(View.GONE);
                getListView().setVisibility(View.VISIBLE);
                getListView().setAdapter(adapter);
                mHandler.postDelayed(updateTask, 1000);
            }else{
                getListView().setVisibility(View.GONE);
                noListItem.setVisibility(View.VISIBLE);
                // Only menu choice 11 gets a fixed message in the empty view. Other choices keep
                // the layout's text.
                switch(stream_selected){
                    case 11:
                        noListItem.setText("Música 24h/dia e transmitida via Internet utilizando a tecnologia (streaming).");
                    break;
                }
            }
        }
    }

    /**
     * Builds one schedule row per ProgrammingModelAdapter and also detects the live program. Each
     * getView call compares the row's times with now, and for the live row it updates lsPosition
     * and, on large landscape screens, directProgPosition and the on-air panel. It shares the time
     * fields and strings with the rest of the fragment.
     */
    public class Adapter extends BaseAdapter {

        private final Context context;
        private final List<ProgrammingModelAdapter> list;

        public Adapter(Context context, List<ProgrammingModelAdapter> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public ProgrammingModelAdapter getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // All rows report id 0.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            // Each call inflates a new row and does not reuse the view passed in, so nothing
            // carries over from a row shown earlier.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.stream_list_item, null);

            // Each program area that will change
            final TextView startingTime = (TextView) rowView.findViewById(R.id.program_starttime);
            TextView programName = (TextView) rowView.findViewById(R.id.program_name);
            TextView isDirect = (TextView) rowView.findViewById(R.id.program_direct);
            TextView isNow = (TextView) rowView.findViewById(R.id.program_now);
            TextView isRepeat = (TextView) rowView.findViewById(R.id.program_repeat);

            // Set Direct program
            popup_program_name = getItem(position).getProgramName();
            popup_program_description = getItem(position).getProgramDescription();

            //Set Text for large screen
            if (screenDiagonal > 6.5) {
                // In portrait, show the description in the row
                if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // The row's description is filled only on large screens in portrait. Otherwise
                    // it keeps the layout's text.
                    TextView desc = (TextView) rowView.findViewById(R.id.program_description);
                    desc.setText(getItem(position).getProgramDescription());
                }
            }
            // Format Hour
            String horas[] = getItem(position).getStartHour().split(":");
            startingTime.setText(horas[0] + ":" + horas[1]);

            programName.setText(getItem(position).getProgramName());

            try {

                // Program live or not
                nextStartTime = format.parse(getItem(position).getEndHour());
                startTime = format.parse(getItem(position).getStartHour());

                //when do the channles should be playing.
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
                if (actualTime != null && !actualTime.before(startTime) && (actualTime.before(nextStartTime) || !nextStartTime.after(startTime))) {
                    // Change adapter position to direct program
                    lsPosition = position;

                    isNow.setVisibility(View.VISIBLE);
                    // The live row shows the now badge and a highlighted start-time background.
                    startingTime.setBackgroundColor(Color.parseColor("#b82a27"));

                    /************************************************************************
                     * Load on air program into screen option based on orientation
                     * Horizontal landscape program details are altered from here
                     */
                    if (screenDiagonal > 6.5) {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // Landscape

                            // Points to on air program
                            directProgPosition = position;

                            // The panel views exist only on large screens. This branch runs for
                            // the live row on every rebuild, so the panel is refreshed about once
                            // a second.
                            if (program_onair_name != null && program_onair_description != null && program_onair_imagesmall != null) {
                                // A new array each time, filled in the order name, short
                                // description, small image URL, which
                                // changeDirectProgramInformation reads back by index. Posting
                                // defers the panel update until after this row is built.
                                directProgramArray = new JSONArray(new ArrayList());
                                directProgramArray.put(popup_program_name);
                                directProgramArray.put(popup_program_description);
                                directProgramArray.put(getItem(position).getProgramImageSmall());
                                mHandler.post(changeDirectProgramInformation);
                            }
                        }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            switch (getItem(position).getProgramOption()) {
                // Option "1" shows the direct badge and "2" the repeat badge. "0" hides only the
                // direct badge, and any other value leaves both as the layout defines them.
                case "0":
                    // NONE
                    isDirect.setVisibility(View.GONE);
                    break;
                case "1":
                    // When a large-screen row is live and its now badge is visible, the direct or
                    // repeat badge gets a 10 px top margin.
                    if (isNow.getVisibility() == View.VISIBLE && screenDiagonal > 6.5) {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) isDirect.getLayoutParams();
                        lp.setMargins(0, 10, 0, 0);
                    }
                    isDirect.setVisibility(View.VISIBLE);
                    isRepeat.setVisibility(View.GONE);
                    break;
                case "2":
                    if (isNow.getVisibility() == View.VISIBLE && screenDiagonal > 6.5) {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) isRepeat.getLayoutParams();
                        lp.setMargins(0, 10, 0, 0);
                    }
                    isDirect.setVisibility(View.GONE);
                    isRepeat.setVisibility(View.VISIBLE);
                    break;
            }
            return rowView;
        }
    }

    // Prepare local path to be shared from an ImageView with String URI
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        // Only a BitmapDrawable yields a bitmap to save. Any other drawable, or none, returns null
        // and the share is skipped.
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable){
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the public Downloads directory
        Uri bmpUri = null;
        try {
            // Each share writes a new PNG into the public Downloads folder, named with the current
            // time in milliseconds, and creates the folder if needed. Earlier files are left in
            // place.
            File file =  new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // On an IOException this line is never reached, so null is returned.
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // updateTask reposts itself and the others are delayed, so all three must be removed to
        // stop them touching views after destroy. A load still running is cancelled for the same
        // reason, and its dialog goes with the screen.
        mHandler.removeCallbacks(updateTask);
        mHandler.removeCallbacks(changeDirectProgramInformation);
        mHandler.removeCallbacks(OncontainerCloseOpen);
        if (channelInformationTask != null) channelInformationTask.cancel(true);
        if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
    }

}

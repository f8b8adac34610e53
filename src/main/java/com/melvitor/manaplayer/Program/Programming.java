/*
 * Shows a day-by-day TV programme schedule for one of two channels, fetched from a server, with
 * the programme now on air highlighted and kept in view. The screen also has a left navigation
 * drawer and a sliding channel menu that open other screens. onCreate checks connectivity, wires
 * the menus and buttons, and starts getScheduleList. That task stops the refresh, posts the
 * channel and image density, fills daysArray and programs on a background thread, then binds
 * TestSectionedAdapter and schedules updateTask, which rebinds the list each second and scrolls to
 * lvOnAirPos until the user touches the list. The running flag stops channel changes while a load
 * is in progress, and channel_selected picks both the request and the clock used by the on-air
 * test.
 */
package com.melvitor.manaplayer.Program;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvitor.manaplayer.Animation.PinnedHeaderListView.PinnedHeaderListView;
import com.melvitor.manaplayer.Animation.PinnedHeaderListView.SectionedBaseAdapter;
import com.melvitor.manaplayer.Channel.ChannelInformation;
import com.melvitor.manaplayer.Connection.JSONparser;
import com.melvitor.manaplayer.Functions.Adapters.AdapterMenuChannels;
import com.melvitor.manaplayer.Functions.Adapters.ModelMenuChannels;
import com.melvitor.manaplayer.Functions.Animations.Animations;
import com.melvitor.manaplayer.Functions.ExpandableHeightGridView;
import com.melvitor.manaplayer.MainPage.MainActivity;
import com.melvitor.manaplayer.Options.MainOptions;
import com.melvitor.manaplayer.R;
import com.melvitor.manaplayer.Radio.helpers.StationFetcher;
import com.melvitor.manaplayer.Radio.helpers.StorageHelper;
import com.melvitor.manaplayer.StreamChannel.StreamChat;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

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
 * The activity holds all schedule state as fields: the JSON arrays from the last load, the shared
 * time-of-day parser, the on-air row index and the touch coordinates. The inner adapter, the
 * loader task and the refresh runnable all read and write these fields.
 */
public class Programming extends Activity {
    // Declare Variables
    private JSONparser parse;
    /**
     * Hosts the left navigation list. onCreate locks it closed, so only the menu button opens it
     * and only closeDrawers shuts it.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * A new toggle is built on every press of the left menu button; here its only job is the slide
     * callback that moves mMainDisplay.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Content that is shifted sideways with the drawer, so the two move together.
     */
    private RelativeLayout mMainDisplay;
    /**
     * Channel menu panel; the right menu button, the drawer entry at position 4 and the back
     * button expand or collapse it.
     */
    private SlidingUpPanelLayout mSlideMenuPainel;
    /**
     * Six titles are added in onCreate; their order must match the position checks in the drawer's
     * click listener and the position 3 highlight in DrawerListAdapterLeft.
     */
    private final ArrayList<NavItem> mNavItemsLeft = new ArrayList<>();
    private LinearLayout mGridMenuTvButtonTextMenu;
    private LinearLayout mGridMenuRadioButtonTextMenu;
    /**
     * Containers whose height is animated between zero and their measured height; the toggles read
     * a height of zero as closed.
     */
    private LinearLayout mGridMenuTvButtonGridContainerMenu;
    private LinearLayout mGridMenuRadioButtonGridContainerMenu;
    /**
     * Scrolled back to the top each time the channel panel is expanded from the drawer or the
     * right button.
     */
    private ScrollView mScrollMenuContainer;
    /**
     * True from onPreExecute until onPostExecute; while it is set, the channel buttons and swipes
     * do nothing, so they cannot start a second load.
     */
    private Boolean running = false;
    /**
     * Non-cancelable dialog shown for the length of a load; onPostExecute dismisses it, and so
     * does onDestroy if a load is still running.
     */
    private ProgressDialog pDialog;
    /**
     * Array of day arrays taken from scheduleArray: programs[d][i] is the i-th programme of day d,
     * and day d lines up with daysArray[d] as one list section. Null until the first load parses.
     */
    private JSONArray programs = null;
    /**
     * Day strings from scheduleDate in yyyy-MM-dd form, one per section. The channel switches
     * clear it before each reload because doInBackground inserts at indexes starting from zero.
     */
    private final ArrayList<String> daysArray = new ArrayList<>();
    /**
     * Scratch values shared by every on-air test (list rows, loader, item click); each test
     * assigns all three again before it compares them.
     */
    private Date startTime;
    private Date actTime;
    private Date progDate;
    private Date nextStartTime;
    /**
     * Channel id sent as the schedule field. Only 1 and 2 are ever set here: 1 is tested against
     * todayPT and 2 against todayAN.
     */
    private String channel_selected = "1";
    /**
     * Channel selector buttons; onCreate hides all of them except tvmana1 and tvmanamaputo.
     */
    private Button tvmana1;
    private Button kktv;
    private Button igrejaonline;
    private Button tvmanamaputo;
    private Button kuriakostv;
    private Button kuriakoskids;
    private Button kuriakosmusic;
    private Button kuriakosmusicradio;
    /**
     * Keys read from each programme object of the response. They are reused as keys of the map
     * sent to Singular_program, so renaming one changes both sides.
     */
    private final static String TAG_TITLE = "programName";
    private final static String TAG_DESCRIPTION = "programDescription";
    private final static String TAG_DESCRIPTION_SMALL = "programSmallDescription";
    private final static String TAG_PRESENTER = "programPivot";
    private final static String TAG_SCHEDULE = "programSchedule";
    private final static String TAG_DURATION = "programDuration";
    private final static String TAG_CATEGORY = "programCategory";
    private final static String TAG_CATEGORY_ID = "programCategoryID";
    private final static String TAG_EMAIL = "programEmail";
    private final static String TAG_PHONE = "programPhone";
    private final static String TAG_SOCIAL = "programSocial";
    private final static String TAG_START_TIME = "startingTime";
    private final static String TAG_END_TIME = "endingTime";
    private final static String TAG_CHANNEL = "channelName";
    private final static String TAG_ID = "programID";
    private final static String TAG_IMAGE_LARGE = "programImageLarge";
    private final static String TAG_IMAGE_SMALL = "programImageSmall";
    private final static String TAG_OPTION = "programOption";
    /**
     * Request fields for the POST: schedule and imageFileType, cleared and filled again in
     * onPreExecute before each load.
     */
    HashMap<String, String> params = new HashMap<>(); // Create an associative array
    private PinnedHeaderListView listView;
    /**
     * Cleared together with daysArray before each load, and again on each refresh.
     */
    private ArrayList<HashMap<String, String>> programsList;
    /**
     * A new instance is made in each onPostExecute that gets a non-empty response; updateTask
     * rebinds this same instance every second.
     */
    private TestSectionedAdapter sectionedAdapter;
    /**
     * Created during construction on the main thread, so updateTask runs there and may touch the
     * list.
     */
    private final Handler mHandler = new Handler();
    /**
     * Time-of-day parser and formatter shared by the clock strings and every on-air test. Its time
     * zone is switched to Maputo and then back to Portugal each time the clocks are computed, so
     * every later parse runs in the Portugal zone and start, end and current times are compared on
     * the same footing.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
    /**
     * Turns a day string back into a Date, used only for the weekday name in section headers.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Wall-clock times in HH:mm:ss for the Maputo and Portugal zones, recomputed in onCreate and
     * on every updateTask run. The on-air test parses one of them, chosen by channel_selected.
     */
    private String todayAN;
    private String todayPT;
    /**
     * Row index in the first section (today) of the programme on air. doInBackground sets it,
     * getItemView sets it again when a today row matches, and updateTask scrolls to it. When no
     * row matches, it keeps its earlier value.
     */
    private int lvOnAirPos;
    /**
     * Set to true when the user makes a short gesture on the list; updateTask then stops
     * auto-scrolling. The channel buttons reset it to false, while swipes leave it as it is.
     */
    private Boolean lvChanged = false;
    /**
     * Horizontal touch coordinates at ACTION_DOWN and ACTION_UP, compared to detect a channel
     * swipe.
     */
    private float x1, x2;
    /**
     * Smallest horizontal travel, in pixels, that counts as a swipe; a travel of 150 or less
     * counts as an ordinary touch.
     */
    private static final int MIN_DISTANCE = 150;
    /**
     * Suffix from getDensityName, sent as the imageFileType request field.
     */
    private String density;
    /**
     * TV channel grid in the sliding panel. Its thirteen entries are listed in an order that must
     * match the position branches of its click listener.
     */
    private ExpandableHeightGridView gridViewMenuChannelsTvs;
    private AdapterMenuChannels mAdapterMenuChannelsTvs;
    private List<ModelMenuChannels> listMenuChannelsTvs;
    /**
     * Radio grid with a single entry; its click listener handles only position 0.
     */
    private ExpandableHeightGridView gridViewMenuChannelsRadios;
    private AdapterMenuChannels mAdapterMenuChannelsRadios;
    private List<ModelMenuChannels> listMenuChannelsRadios;
    /**
     * Screen diagonal in inches, computed in onCreate. Below 6.5 the screen is locked to portrait;
     * above 6.5 rows show short descriptions and badge margins; 9 separates the menu expansion
     * sizes. A value of exactly 6.5 is neither locked nor treated as large.
     */
    private double screenDiagonal;
    /**
     * Background colour of the active channel button; inactive buttons get the border drawable and
     * a muted text colour instead.
     */
    private final String selectedButton = "#b82a27";
    /**
     * Adapter over programs and daysArray: one section per day, rows built from the programme
     * objects and headers from the day strings. getItem and getItemId return null and 0 because
     * the click listener resolves rows through programs directly.
     */
    private class TestSectionedAdapter extends SectionedBaseAdapter {
         @Override
        public Object getItem(int section, int position) {return null;}

        @Override
        public long getItemId(int section, int position) {return 0;}

        @Override
        public int getSectionCount() {return daysArray.size();}

        @Override
        public int getCountForSection(int section) {
            int len = 0;
            // A missing or non-array day in programs is logged and counted as 0 rows instead of
            // failing.
            try {len = programs.getJSONArray(section).length();
            } catch (JSONException e) {e.printStackTrace();}
            return len;
        }

        @SuppressLint({ "ViewHolder", "InflateParams" })
        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            LinearLayout layout;
            // Reuses convertView when the list supplies one. Every path through the time test
            // below resets the start-time background and the now marker, so a recycled row never
            // keeps an earlier highlight.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                layout = (LinearLayout) inflater.inflate(R.layout.pinned_list_item, null);
            } else {layout = (LinearLayout) convertView;}

            try {
                JSONObject c = programs.getJSONArray(section).getJSONObject(position);
                // Get data from JSON string
                String startingTime = c.getString(TAG_START_TIME) + ":00";
                String endingTime = c.getString(TAG_END_TIME) + ":00";

                String title = c.getString(TAG_TITLE);
                String image = c.getString(TAG_IMAGE_SMALL);
                String type = c.getString(TAG_OPTION);
                String description_small = c.getString(TAG_DESCRIPTION_SMALL);
                // The end time is kept in nextStartTime and compared with startTime in the on-air
                // test below.
                nextStartTime = format.parse(endingTime);
                startTime = format.parse(startingTime);
                // Current time for the channel: todayPT for 1, todayAN for 2. Parsing time-only
                // strings puts start, end and now on the same base day, so plain Date comparisons
                // work.
                switch (channel_selected) {
                    case "1":
                        actTime = format.parse(todayPT);
                        break;
                    case "2":
                        actTime = format.parse(todayAN);
                        break;
                }

                // Example: start "20:00:00", end "21:00:00" and now "20:30:15" marks the row as on
                // air. An end at or before the start means the programme runs past midnight.
                if (!actTime.before(startTime) && (actTime.before(nextStartTime) || !nextStartTime.after(startTime))) {
                    // Only today's section gets the selected colour and the now marker, because
                    // the clock only tells about today; a matching row on a later day is drawn as
                    // ordinary. This also records the row for updateTask's scroll.
                    if (section == 0) {
                        lvOnAirPos = position;
                        (layout.findViewById(R.id.program_starttime)).setBackgroundColor(Color.parseColor("#b82a27"));
                        (layout.findViewById(R.id.program_now)).setVisibility(View.VISIBLE);
                    } else {
                        (layout.findViewById(R.id.program_starttime)).setBackgroundColor(Color.parseColor("#000000"));
                        (layout.findViewById(R.id.program_now)).setVisibility(View.GONE);
                    }
                } else {
                    (layout.findViewById(R.id.program_starttime)).setBackgroundColor(Color.parseColor("#000000"));
                    (layout.findViewById(R.id.program_now)).setVisibility(View.GONE);
                }

                // Only screens wider than 6.5 inches fill the short description; on smaller ones
                // the field keeps what the layout or the recycled row had.
                if (screenDiagonal > 6.5) {
                    ((TextView) layout.findViewById(R.id.program_description)).setText(description_small);
                }

                // programOption picks the badge: 0 shows none, 1 the direct badge, 2 the repeat
                // badge. Any other value leaves both badges as the reused view had them.
                switch (type) {
                    case "0":
                        (layout.findViewById(R.id.program_direct)).setVisibility(View.GONE);
                        (layout.findViewById(R.id.program_repeat)).setVisibility(View.GONE);
                        break;
                    case "1":
                        // On wide screens a live row also shows the now marker, so the badge gets
                        // a top margin of 10 pixels.
                        if ((layout.findViewById(R.id.program_now)).getVisibility() == View.VISIBLE && screenDiagonal > 6.5) {
                            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layout.findViewById(R.id.program_direct).getLayoutParams();
                            marginParams.setMargins(0, 10, 0, 0);
                        }
                        (layout.findViewById(R.id.program_direct)).setVisibility(View.VISIBLE);
                        (layout.findViewById(R.id.program_repeat)).setVisibility(View.GONE);
                        break;
                    case "2":
                        if ((layout.findViewById(R.id.program_now)).getVisibility() == View.VISIBLE && screenDiagonal > 6.5) {
                            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layout.findViewById(R.id.program_repeat).getLayoutParams();
                            marginParams.setMargins(0, 10, 0, 0);
                        }
                        (layout.findViewById(R.id.program_direct)).setVisibility(View.GONE);
                        (layout.findViewById(R.id.program_repeat)).setVisibility(View.VISIBLE);
                        break;
                }

                // Drops the seconds again for display: 20:00:00 splits into 20, 00 and 00, and
                // 20:00 is shown.
                String[] arr = startingTime.split(":");
                String startingTime_short = arr[0] + ":" + arr[1];

                ((TextView) layout.findViewById(R.id.program_starttime)).setText(startingTime_short);
                ((TextView) layout.findViewById(R.id.program_name)).setText(title);

                ImageView thumb_image = (ImageView) layout.findViewById(R.id.program_image);
                // Picasso loads the small image URL from the response off the main thread, shows
                // the default thumb until it arrives, and scales the image to the view.
                Picasso.with(Programming.this).load(image).placeholder(R.drawable.manaplayer_default_thumb).fit().into(thumb_image);

            } catch (JSONException | ParseException e) {e.printStackTrace();}
            // On bad JSON or an unparsable time the row is returned as it stands, either partly
            // filled or still holding the recycled content.
            return layout;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            LinearLayout layout;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                layout = (LinearLayout) inflater.inflate(
                        R.layout.pinned_list_header, null);
            } else {layout = (LinearLayout) convertView;}

            try {
                // The day string is split on dashes into year, month and day. The day field is
                // shown as sent, leading zero included.
                String[] dateIn = (daysArray.get(section)).toString().split("-");

                String dayNum = dateIn[2];
                String monthNum = dateIn[1];

                // Month numbers become three-letter abbreviations; a field outside 01 to 12 is
                // shown unchanged.
                if(monthNum.equals("01")) {monthNum = "Jan";}
                if(monthNum.equals("02")) {monthNum = "Fev";}
                if(monthNum.equals("03")) {monthNum = "Mar";}
                if(monthNum.equals("04")) {monthNum = "Abr";}
                if(monthNum.equals("05")) {monthNum = "Mai";}
                if(monthNum.equals("06")) {monthNum = "Jun";}
                if(monthNum.equals("07")) {monthNum = "Jul";}
                if(monthNum.equals("08")) {monthNum = "Ago";}
                if(monthNum.equals("09")) {monthNum = "Set";}
                if(monthNum.equals("10")) {monthNum = "Out";}
                if(monthNum.equals("11")) {monthNum = "Nov";}
                if(monthNum.equals("12")) {monthNum = "Dez";}

                String dateOut = dayNum + " " + monthNum;
                ((TextView) layout.findViewById(R.id.date)).setText(dateOut);

                // Sections 0 and 1 get fixed labels by position, so the response's first two days
                // are taken as today and tomorrow. From the third section on, the weekday comes
                // from the day string itself.
                if(section==0) {
                    ((TextView) layout.findViewById(R.id.week)).setText("Hoje");
                } else if (section==1) {
                    ((TextView) layout.findViewById(R.id.week)).setText("Amanh\u00e3");
                } else {
                    String today = (daysArray.get(section)).toString();
                    // EEEE gives the full weekday name in the device's default locale. The first
                    // letter is then upper-cased, since some locales return it in lower case.
                    SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE");
                    // A parse failure is only logged, and progDate then keeps whatever value it
                    // held before.
                    try {progDate = dateFormat.parse(today);
                    } catch (ParseException e) {e.printStackTrace();}

                    String dayWeek = simpleDateformat.format(progDate);
                    dayWeek = Character.toString(dayWeek.charAt(0)).toUpperCase() + dayWeek.substring(1);
                    ((TextView) layout.findViewById(R.id.week)).setText(dayWeek);
                }

            } catch (Exception ignored) {}

            // Any failure while filling the header is ignored, and the layout is returned with
            // whatever text it already had.
            return layout;
        }
    }

    /**
     * Loads one channel's schedule in three steps: UI setup on the main thread, the HTTP POST and
     * JSON parsing on a worker thread, then binding and refresh scheduling back on the main
     * thread.
     */
    private class getScheduleList extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set first, so the channel buttons and swipes ignore input until onPostExecute clears
            // it.
            running = true;
            pDialog = new ProgressDialog(Programming.this);
            pDialog.setMessage(getResources().getString(R.string.loading_programming));
            // Non-cancelable, so the user cannot leave the dialog during a load; onPostExecute
            // dismisses it whatever the outcome.
            pDialog.setCancelable(false);
            pDialog.show();
            // The refresh stops and the list lets go of its adapter while the background thread
            // refills daysArray and programs; onPostExecute binds the new ones.
            mHandler.removeCallbacks(updateTask);
            listView.setAdapter(null);
            // The params map is shared; clearing it drops any keys left from an earlier request.
            params.clear();
            params.put("schedule", channel_selected);
            params.put("imageFileType", density);
        }

        @Override
        protected JSONObject doInBackground(String... arg0) {
            // Starts as an empty object, so a response that fails to parse still returns something
            // with length 0, which onPostExecute treats as no data.
            JSONObject json = new JSONObject();
            String strURL = getResources().getString(R.string.serverUrl);
            // Blocking request to the server URL from resources, carrying the schedule and
            // imageFileType fields.
            String jsonString = parse.makeHttpRequest(strURL, "POST", params);

            try {
                json = new JSONObject(jsonString);
                // An empty object means nothing is parsed, and the list stays without an
                // adapter.
                if(json.length()>0) {
                    // scheduleDate and scheduleArray are read side by side: entry d of each
                    // describes the same day.
                    JSONArray json_dates = json.getJSONArray("scheduleDate");

                    for (int i = 0; i < json_dates.length(); i++) {
                        // Inserting at index i works as appending only because daysArray was
                        // emptied before this load.
                        daysArray.add(i, (json_dates.get(i)).toString());
                    }

                    // Stored in the shared field that the adapter and the item click read.
                    programs = json.getJSONArray("scheduleArray");

                    // Only the first day is scanned here, to find the on-air row for the first
                    // scroll.
                    int numPrograms = programs.getJSONArray(0).length();
                    for (int i = 0; i < numPrograms; i++) {
                        JSONObject c = programs.getJSONArray(0).getJSONObject(i);

                        String startingTime = c.getString(TAG_START_TIME) + ":00";
                        String endingTime = c.getString(TAG_END_TIME) + ":00";

                        try {
                            nextStartTime = format.parse(endingTime);
                            startTime = format.parse(startingTime);
                            switch (channel_selected) {
                                case "1":
                                    actTime = format.parse(todayPT);
                                    break;
                                case "2":
                                    actTime = format.parse(todayAN);
                                    break;
                            }

                            // The loop does not stop at a match, so if several rows match, the
                            // last one is kept.
                            if (!actTime.before(startTime) && (actTime.before(nextStartTime) || !nextStartTime.after(startTime))) {
                                lvOnAirPos = i;
                            }
                        } catch (ParseException e) { e.printStackTrace();}
                    }
                }
            } catch (JSONException e) {e.printStackTrace();}
            // The parsed object is returned as it is; onPostExecute only checks that it is
            // non-empty.
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            // The dialog is dismissed and running is cleared whatever the response.
            if (pDialog.isShowing()) {pDialog.dismiss();}
            running = false;
            // A non-empty response gets a fresh adapter over the new arrays. An empty one leaves
            // the list without an adapter and schedules no refresh.
            if(json.length()>0) {
                sectionedAdapter = new TestSectionedAdapter();
                // The list is bound only when the adapter reports at least one entry.
                if(sectionedAdapter.getCount()>0) {
                    listView.setAdapter(sectionedAdapter);
                }
                // Half a second after the list is shown, updateTask starts its once-a-second
                // refresh.
                // Mostrar e realcar actual programa ---------
                mHandler.postDelayed(updateTask, 500);
            }
        }
    }

    /**
     * Maps the display density factor to a file suffix by thresholds. For example, 3.0 and 2.0
     * give _xhdpi, 1.5 gives _hdpi, 1.0 gives _mdpi and 0.75 gives _ldpi.
     */
    private static String getDensityName(Context context) {
        double density = context.getResources().getDisplayMetrics().density;
        if (density >= 2.0) {
            return "_xhdpi";
        } else if (density >= 1.5) {
            return "_hdpi";
        } else if (density >= 1.0) {
            return "_mdpi";
        } else {
            return "_ldpi";
        }
    }

    /**
     * Sets up the whole screen only when a network is active; otherwise it shows a message and
     * closes. Views and listeners are wired before the first load. density and listView are
     * assigned before getScheduleList runs because onPreExecute reads both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.programming);

        // Create an instance of JSONParser
        parse = new JSONparser();

        // The physical size comes from the pixel counts divided by the real dots per inch on each
        // axis.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float wi = width / dm.xdpi;
        float hi = height / dm.ydpi;
        float x = wi * wi;
        float y = hi * hi;
        // screenDiagonal holds the screen diagonal in inches. Example: 1080 x 1920 px
        // at 440 dpi gives 2.45 and 4.36 inches, about 5.0 diagonal.
        screenDiagonal = Math.sqrt(x + y);
        // Screens under 6.5 inches are held in portrait. Larger ones may rotate, which is why the
        // menu expansion sizes below depend on orientation.
        if (screenDiagonal < 6.5) {setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);}

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNet = cm.getActiveNetworkInfo();
        // With no active network, or one that is not yet connected, the else branch at the end
        // runs instead.
        boolean isConnected = activeNet != null && activeNet.isConnected();

        if (isConnected) {
            lvChanged = false;
            // One Calendar instant is formatted twice, first in the Maputo zone and then in the
            // Portugal zone, so the two clock strings describe the same moment.
            Calendar c = Calendar.getInstance();
            format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneMaputo)));
            todayAN = format.format(c.getTime());
            format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZonePortugal)));
            todayPT = format.format(c.getTime());

            // Add items to left menu
            mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu1)));
            mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu2)));
            mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu3)));
            mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu4)));
            mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu11)));
            mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu8)));

            mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
            mMainDisplay = (RelativeLayout) findViewById(R.id.main_display);
            // Edge swipes cannot open the drawer; it opens only through openDrawer in the left
            // button's listener.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            // Populate the Navigation Drawer (left drawer) with options
            ListView mDrawerList = (ListView) findViewById(R.id.navListLeft);
            DrawerListAdapterLeft adapterLeft = new DrawerListAdapterLeft(this, mNavItemsLeft);
            mDrawerList.setAdapter(adapterLeft);

            ImageButton menu_left = (ImageButton) findViewById(R.id.menu_left);
            ImageButton menu_right = (ImageButton) findViewById(R.id.menu_right);

            menu_left.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View clickedView) {
                    // A new toggle is created and set as the drawer listener on every press; the
                    // newest one replaces the earlier one.
                    mDrawerLayout.openDrawer(Gravity.LEFT);

                    // Create a new ActionBarDrawerToggle
                    mDrawerToggle = new ActionBarDrawerToggle(
                            Programming.this,
                            mDrawerLayout,
                            R.string.app_name,
                            R.string.app_name )
                    {
                        @Override
                        public void onDrawerSlide(View drawerView, float slideOffset) {
                            super.onDrawerSlide(drawerView, slideOffset);

                            // Moves the content by the open fraction of the drawer width: a 300 px
                            // drawer at offset 0.5 shifts it 150 px. The drawer is then brought to
                            // the front and laid out again so it stays drawn above the shifted
                            // content.
                            float moveFactor = drawerView.getWidth();
                            mMainDisplay.setTranslationX(slideOffset * moveFactor);
                            mDrawerLayout.bringChildToFront(drawerView);
                            mDrawerLayout.requestLayout();
                        }
                    };
                    mDrawerLayout.setDrawerListener(mDrawerToggle);
                }
            });

            // Left side menu
            mDrawerList.setOnItemClickListener((parent, view, position, id) -> {
                // Positions must track the order of mNavItemsLeft. Position 3 is the row that
                // DrawerListAdapterLeft highlights and opens nothing; the drawer closes after
                // every choice.
                if (position == 0) {startActivity(new Intent(Programming.this, MainActivity.class));}
                else if (position == 1) {startActivity(new Intent(Programming.this, ChannelInformation.class));}
                else if (position == 2) {startActivity(new Intent(Programming.this, Choose_program.class));}
                else if (position == 3) {mDrawerLayout.closeDrawers();}
                else if (position == 4) {
                    // Opens the channel panel scrolled to its top instead of starting an activity.
                    mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    mScrollMenuContainer.smoothScrollTo(0,0);
                } else if (position == 5) {startActivity(new Intent(Programming.this, MainOptions.class));}
                mDrawerLayout.closeDrawers();
            });

            // Load Sliding menu
            mScrollMenuContainer = (ScrollView) findViewById(R.id.scrollMenuContainer);
            mSlideMenuPainel = (SlidingUpPanelLayout) findViewById(R.id.slideMenuPainel);

            menu_right.setOnClickListener(view -> {
                // Acts as a toggle: an expanded or anchored panel collapses; in any other state
                // the drawer closes first and the panel expands.
                if (mSlideMenuPainel != null && ((mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) || (mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED))) {
                    mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    mDrawerLayout.closeDrawers();
                    mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    mScrollMenuContainer.smoothScrollTo(0,0);
                }
            });

            // Replace menu items right with main channels
            gridViewMenuChannelsTvs = (ExpandableHeightGridView) findViewById(R.id.gridMenuTvs);
            listMenuChannelsTvs = new ArrayList<>();
            mAdapterMenuChannelsTvs = new AdapterMenuChannels(this, listMenuChannelsTvs);
            gridViewMenuChannelsTvs.setAdapter(mAdapterMenuChannelsTvs);

            // Display order of the TV grid. The click listener maps each position to a stream,
            // channel id, menu index and chat room, so an entry added here needs a matching branch
            // there.
            listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Tv Maná 1").image(R.drawable.tv_mana1).build());
            listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Tv Maná Maputo").image(R.drawable.tv_mocambique).build());
            listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Tv Maná Brasil").image(R.drawable.tv_mana_brasil).build());
            listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Kuriakos TV").image(R.drawable.kuriakos_tv).build());
            listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("KK TV").image(R.drawable.kktv).build());
            listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Kuriakos Kids").image(R.drawable.kuriakos_kids).build());
            listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Kuriakos Music").image(R.drawable.kuriakos_music).build());
            listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Igreja Online PT").image(R.drawable.igreja_online_pt).build());
            listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Igreja Online ES").image(R.drawable.igreja_online_es).build());
            listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Igreja Online UK").image(R.drawable.igreja_online_en).build());
            listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Igreja Online FR").image(R.drawable.igreja_online_fr).build());
            listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Igreja Online RU").image(R.drawable.igreja_online_ru).build());
            listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Igreja Online SK").image(R.drawable.igreja_online_sk).build());

            // The adapter is told about the items that were added after it was attached.
            mAdapterMenuChannelsTvs.notifyDataSetChanged();
            gridViewMenuChannelsTvs.setExpanded(true);

            gridViewMenuChannelsTvs.setOnItemClickListener((parent, view, position, id) -> {
                // Every grid position builds a StreamChat launch with the same five extras. The
                // channel id and menuChannel index differ from the grid position; for example,
                // position 2 sends channel 14 and index 12.
                Intent iActivity = new Intent(Programming.this, StreamChat.class);
                Bundle bActivity = new Bundle();

                if (position == 0) {
                    bActivity.putString("url", getResources().getString(R.string.streamMana1HD));
                    bActivity.putString("channel", "1");
                    bActivity.putInt("menuChannel", 0);
                    bActivity.putString("play", "1");
                    bActivity.putString("chatroom", getResources().getString(R.string.chatMana1));
                } else if (position == 1) {
                    bActivity.putString("url", getResources().getString(R.string.streamMaputoHD));
                    bActivity.putString("channel", "2");
                    bActivity.putInt("menuChannel", 1);
                    bActivity.putString("play", "1");
                    bActivity.putString("chatroom", getResources().getString(R.string.chatMaputo));
                } else if (position == 2) {
                    bActivity.putString("url", getResources().getString(R.string.streamTVManaBrasil));
                    bActivity.putString("channel", "14");
                    bActivity.putInt("menuChannel", 12);
                    bActivity.putString("play", "1");
                    bActivity.putString("chatroom", getResources().getString(R.string.chatTVManaBrasil));
                } else if (position == 3) {
                    bActivity.putString("url", getResources().getString(R.string.streamKuriakostv));
                    bActivity.putString("channel", "9");
                    bActivity.putInt("menuChannel", 2);
                    bActivity.putString("play", "1");
                    bActivity.putString("chatroom", getResources().getString(R.string.chatKuriakos));
                } else if (position == 4) {
                    bActivity.putString("url", getResources().getString(R.string.streamKKtv));
                    bActivity.putString("channel", "13");
                    bActivity.putInt("menuChannel", 11);
                    bActivity.putString("play", "1");
                    bActivity.putString("chatroom", getResources().getString(R.string.chatKK));
                } else if (position == 5) {
                    bActivity.putString("url", getResources().getString(R.string.streamKuriakosKids));
                    bActivity.putString("channel", "10");
                    bActivity.putInt("menuChannel", 9);
                    bActivity.putString("play", "1");
                    bActivity.putString("chatroom", getResources().getString(R.string.chatKuriakosKids));
                } else if (position == 6) {
                    bActivity.putString("url", getResources().getString(R.string.streamKuriakosMusic));
                    bActivity.putString("channel", "11");
                    bActivity.putInt("menuChannel", 10);
                    bActivity.putString("play", "1");
                    bActivity.putString("chatroom", getResources().getString(R.string.chatKuriakosMusic));
                } else if (position == 7) {
                    bActivity.putString("url", getResources().getString(R.string.streamIOpt));
                    bActivity.putString("channel", "3");
                    bActivity.putInt("menuChannel", 3);
                    bActivity.putString("play", "1");
                    bActivity.putString("chatroom", getResources().getString(R.string.chatIOpt));
                } else if (position == 8) {
                    bActivity.putString("url", getResources().getString(R.string.streamIOes));
                    bActivity.putString("channel", "4");
                    bActivity.putInt("menuChannel", 4);
                    bActivity.putString("play", "1");
                    bActivity.putString("chatroom", getResources().getString(R.string.chatIOes));
                } else if (position == 9) {
                    bActivity.putString("url", getResources().getString(R.string.streamIOuk));
                    bActivity.putString("channel", "5");
                    bActivity.putInt("menuChannel", 5);
                    bActivity.putString("play", "1");
                    bActivity.putString("chatroom", getResources().getString(R.string.chatIOuk));
                } else if (position == 10) {
                    bActivity.putString("url", getResources().getString(R.string.streamIOfr));
                    bActivity.putString("channel", "6");
                    bActivity.putInt("menuChannel", 6);
                    bActivity.putString("play", "1");
                    bActivity.putString("chatroom", getResources().getString(R.string.chatIOfr));
                } else if (position == 11) {
                    bActivity.putString("url", getResources().getString(R.string.streamIOru));
                    bActivity.putString("channel", "7");
                    bActivity.putInt("menuChannel", 7);
                    bActivity.putString("play", "1");
                    bActivity.putString("chatroom", getResources().getString(R.string.chatIOru));
                } else if (position == 12) {
                    bActivity.putString("url", getResources().getString(R.string.streamIOsk));
                    bActivity.putString("channel", "8");
                    bActivity.putInt("menuChannel", 8);
                    bActivity.putString("play", "1");
                    bActivity.putString("chatroom", getResources().getString(R.string.chatIOsk));
                }

                // A position with no branch still starts StreamChat, with an empty bundle.
                iActivity.putExtras(bActivity);
                startActivity(iActivity);
                // The panel is collapsed after the launch, so it is closed when the user returns.
                mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            });

            mGridMenuTvButtonTextMenu = (LinearLayout) findViewById(R.id.gridMenuTvsButtonTextMenu);
            mGridMenuRadioButtonTextMenu = (LinearLayout) findViewById(R.id.gridMenuRadioButtonTextMenu);
            mGridMenuTvButtonGridContainerMenu = (LinearLayout) findViewById(R.id.gridViewChannelsTvsGridContainerMenu);
            mGridMenuRadioButtonGridContainerMenu = (LinearLayout) findViewById(R.id.gridViewRadioTvsGridContainerMenu);

            // Toggles the TV grid: a non-zero height means open, so the grid collapses to 0 over
            // 500 ms; otherwise it expands.
            mGridMenuTvButtonTextMenu.setOnClickListener(button -> {
                if(mGridMenuTvButtonGridContainerMenu.getHeight() > 0) {
                    Animations.collapseHeight(mGridMenuTvButtonGridContainerMenu, 500, 0, 0);
                } else {
                    // Measures at the current width with unlimited height to get the full content
                    // height while the container is still collapsed.
                    mGridMenuTvButtonGridContainerMenu.measure(View.MeasureSpec.makeMeasureSpec(mGridMenuTvButtonGridContainerMenu.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int listTvHeight = mGridMenuTvButtonGridContainerMenu.getMeasuredHeight();
                    // The target height adds a fixed extra by screen size: none under 6.5 inches,
                    // 280 dp under 9, and above that 340 dp in landscape or 400 dp in portrait. At
                    // density 2.0, 280 dp adds 560 px.
                    if (screenDiagonal < 6.5) {
                        Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, listTvHeight, 0);
                    } else {
                        if (screenDiagonal < 9) {
                            Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, (listTvHeight+dpToPx(280)), 0);
                        } else {
                            // Smartphones tablets (8,9,10,11)
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                // Landscape
                                Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, (listTvHeight+dpToPx(340)), 0);
                            } else {
                                // Portrait
                                Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, (listTvHeight+dpToPx(400)), 0);
                            }
                        }
                    }
                }
            });

            // Same toggle for the radio grid with its own extras: 110 dp in landscape on any
            // screen of 6.5 inches or more, 70 dp in portrait below 9 inches and 100 dp in
            // portrait above.
            mGridMenuRadioButtonTextMenu.setOnClickListener(button -> {
                if(mGridMenuRadioButtonGridContainerMenu.getHeight() > 0) {
                    Animations.collapseHeight(mGridMenuRadioButtonGridContainerMenu, 500, 0, 0);
                } else {
                    mGridMenuRadioButtonGridContainerMenu.measure(View.MeasureSpec.makeMeasureSpec(mGridMenuRadioButtonGridContainerMenu.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int listRadioHeight = mGridMenuRadioButtonGridContainerMenu.getMeasuredHeight();
                    if (screenDiagonal < 6.5) {
                        // Smartphones 4, 5, 6
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, listRadioHeight, 0);
                    } else {
                        if (screenDiagonal < 9) {
                            // Smartphones tablets (7)
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                // Landscape
                                Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, (listRadioHeight+dpToPx(110)), 0);
                            } else {
                                // Portrait
                                Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, (listRadioHeight+dpToPx(70)), 0);
                            }
                        } else {
                            // Smartphones tablets (8,9,10,11)
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                // Landscape
                                Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, (listRadioHeight+dpToPx(110)), 0);
                            } else {
                                // Portrait
                                Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, (listRadioHeight+dpToPx(100)), 0);
                            }
                        }
                    }
                }
            });

            // Replace menu items right with main channels
            gridViewMenuChannelsRadios = (ExpandableHeightGridView) findViewById(R.id.gridMenuRadio);
            listMenuChannelsRadios = new ArrayList<>();
            mAdapterMenuChannelsRadios = new AdapterMenuChannels(this, listMenuChannelsRadios);
            gridViewMenuChannelsRadios.setAdapter(mAdapterMenuChannelsRadios);

            listMenuChannelsRadios.add(new ModelMenuChannels.Builder().name("Rádio Kuriakos Music").image(R.drawable.radio_kuriakos_music).build());

            mAdapterMenuChannelsRadios.notifyDataSetChanged();
            gridViewMenuChannelsRadios.setExpanded(true);

            // Each tap builds a fresh StorageHelper and StationFetcher for the tapped radio and
            // runs it; the panel then collapses straight away.
            gridViewMenuChannelsRadios.setOnItemClickListener((parent, view, position, id) -> {
                final StorageHelper helper = new StorageHelper(Programming.this);
                StationFetcher stationFetcher = null;

                if (position == 0) {stationFetcher = new StationFetcher(Programming.this, helper.getCollectionDirectory(), Uri.parse(getResources().getString(R.string.streamKuriakosMusicRadio).trim()), this.getApplicationContext(), "12", 11, getResources().getString(R.string.chatMana1));}

                stationFetcher.execute();
                mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            });

            // Get screen resolution
            density=getDensityName(getApplicationContext());
            // density, set just above, and listView, set here, must both be assigned before
            // execute, because onPreExecute reads them.
            listView = (PinnedHeaderListView)findViewById(R.id.pinnedListViewList);

            // Hashmap for ListView
            programsList = new ArrayList<>();
            // Load dafault stream ID
            channel_selected = "1";
            // First load, for channel 1; daysArray is still empty at this point.
            new getScheduleList().execute();

            // Load channels
            tvmana1 = (Button) findViewById(R.id.tvmana1_button);
            tvmanamaputo = (Button) findViewById(R.id.tvmanamaputo_button);
            kktv = (Button) findViewById(R.id.kktv_button);
            igrejaonline = (Button) findViewById(R.id.igrejaonline_button);
            kuriakostv = (Button) findViewById(R.id.kuriakostv_button);
            kuriakoskids = (Button) findViewById(R.id.kuriakoskids_button);
            kuriakosmusic = (Button) findViewById(R.id.kuriakosmusic_button);
            kuriakosmusicradio = (Button) findViewById(R.id.kuriakosmusicradio_button);

            // Only the buttons for the two channels that have on-air clocks stay visible.
            kktv.setVisibility(View.GONE);
            igrejaonline.setVisibility(View.GONE);
            kuriakostv.setVisibility(View.GONE);
            kuriakoskids.setVisibility(View.GONE);
            kuriakosmusic.setVisibility(View.GONE);
            kuriakosmusicradio.setVisibility(View.GONE);

            // Ignored during a load or when channel 1 is already selected. Otherwise it resets
            // lvChanged so auto-scroll resumes, restyles the buttons, empties the lists and
            // reloads.
            tvmana1.setOnClickListener(view -> {
                if (!running) {
                    if (!channel_selected.equals("1")) {
                        channel_selected = "1";
                        lvChanged = false;
                        tvmana1.setBackgroundColor(Color.parseColor(selectedButton));
                        tvmana1.setTextColor(Color.parseColor("#ffffff"));

                        tvmanamaputo.setBackgroundResource(R.drawable.border_button);
                        tvmanamaputo.setTextColor(Color.parseColor("#9a9a9a"));
                        igrejaonline.setBackgroundResource(R.drawable.border_button);
                        igrejaonline.setTextColor(Color.parseColor("#9a9a9a"));
                        programsList.clear();
                        daysArray.clear();
                        new getScheduleList().execute();
                    }
                }
            });

            // Same steps as the channel 1 button, switching to channel 2.
            tvmanamaputo.setOnClickListener(view -> {
                if (!running) {
                    if (!channel_selected.equals("2")) {
                        channel_selected = "2";
                        lvChanged = false;
                        tvmanamaputo.setBackgroundColor(Color.parseColor(selectedButton));
                        tvmanamaputo.setTextColor(Color.parseColor("#ffffff"));

                        tvmana1.setBackgroundResource(R.drawable.border_button);
                        tvmana1.setTextColor(Color.parseColor("#9a9a9a"));
                        igrejaonline.setBackgroundResource(R.drawable.border_button);
                        igrejaonline.setTextColor(Color.parseColor("#9a9a9a"));
                        programsList.clear();
                        daysArray.clear();
                        new getScheduleList().execute();
                    }
                }
            });

            // Detects horizontal swipes on the schedule to switch channels: a swipe to the right
            // of more than 150 px moves from channel 2 to 1, and a swipe to the left moves from 1
            // to 2. For example, down at x 100 and up at x 400 travels 300 px to the right, so
            // channel 2 switches to 1.
            listView.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = event.getX();
                        break;

                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();
                        float distance = Math.abs(x2 - x1);

                        if (distance > MIN_DISTANCE) {
                            // left to right swipe
                            if (x2 > x1) {
                                if (!running) {
                                    if (channel_selected.equals("2")) {
                                        channel_selected = "1";
                                        tvmana1.setBackgroundColor(Color.parseColor(selectedButton));
                                        tvmana1.setTextColor(Color.parseColor("#ffffff"));

                                        tvmanamaputo.setBackgroundResource(R.drawable.border_button);
                                        tvmanamaputo.setTextColor(Color.parseColor("#9a9a9a"));
                                        igrejaonline.setBackgroundResource(R.drawable.border_button);
                                        igrejaonline.setTextColor(Color.parseColor("#9a9a9a"));
                                        programsList.clear();
                                        daysArray.clear();
                                        new getScheduleList().execute();
                                    }
                                }
                            } else {
                                if (!running) {
                                    if (channel_selected.equals("1")) {
                                        channel_selected = "2";
                                        tvmanamaputo.setBackgroundColor(Color.parseColor(selectedButton));
                                        tvmanamaputo.setTextColor(Color.parseColor("#ffffff"));

                                        tvmana1.setBackgroundResource(R.drawable.border_button);
                                        tvmana1.setTextColor(Color.parseColor("#9a9a9a"));
                                        programsList.clear();
                                        daysArray.clear();
                                        new getScheduleList().execute();
                                    }
                                }
                            }
                        } else {
                            // A short gesture, such as a tap or a vertical scroll, counts as the
                            // user taking control, so updateTask stops scrolling back to the live
                            // row.
                            lvChanged = true;
                        }
                        break;
                }
                // Returns the activity's onTouchEvent result; when that result is false, the list
                // still handles the touch, so scrolling and item clicks keep working.
                return onTouchEvent(event);
            });

            // Turns the flat list position into a section and a row within it, then opens the
            // programme details for rows; taps on headers do nothing.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                    SectionedBaseAdapter sectionAdapter;
                    if (adapter.getAdapter().getClass().equals(Programming.class)) {
                        sectionAdapter = (SectionedBaseAdapter) ((HeaderViewListAdapter) adapter.getAdapter()).getWrappedAdapter();
                    } else {
                        sectionAdapter = (SectionedBaseAdapter) adapter.getAdapter();
                    }
                    // Header views of the ListView are subtracted first, since the section adapter
                    // counts only its own entries.
                    int listPosition = position - ((ListView) adapter).getHeaderViewsCount();
                    int section = sectionAdapter.getSectionForPosition(listPosition);
                    int item = sectionAdapter.getPositionInSectionForPosition(listPosition);
                    // getPositionInSectionForPosition returns -1 for a section header.
                    if (item == -1) {
                        onSectionClick(adapter, view, section, id);
                    } else {
                        onItemClick(adapter, view, section, item, id);
                    }
                }

                public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
                }

                // Copies every field of the tapped programme into a string map and sends it to
                // Singular_program, adding the channel name, channel id and on-air flag.
                public void onItemClick(AdapterView<?> parent, View view, int section, int item, long id) {
                    try {
                        JSONObject program = programs.getJSONArray(section).getJSONObject(item);
                        HashMap<String, String> map = new HashMap<>();

                        // Get data from JSON string
                        String startingTime = program.getString(TAG_START_TIME) + ":00";
                        // Stays null for any channel other than 1 or 2.
                        String channelName = null;

                        switch (channel_selected) {
                            case "1":
                                channelName = "TV Maná-1";
                                break;
                            case "2":
                                channelName = "TV Maná Maputo";
                                break;
                        }

                        String endingTime = program.getString(TAG_END_TIME) + ":00";
                        String programID = program.getString(TAG_ID);
                        String programName = program.getString(TAG_TITLE);
                        String programDescription = program.getString(TAG_DESCRIPTION);
                        String programSchedule = program.getString(TAG_SCHEDULE);
                        String programPivot = program.getString(TAG_PRESENTER);
                        String programDuration = program.getString(TAG_DURATION);
                        String programCategory = program.getString(TAG_CATEGORY);
                        String programCategoryID = program.getString(TAG_CATEGORY_ID);
                        String programEmail = program.getString(TAG_EMAIL);
                        String programPhone = program.getString(TAG_PHONE);
                        String programSocial = program.getString(TAG_SOCIAL);
                        String programImageLarge = program.getString(TAG_IMAGE_LARGE);
                        String programImageSmall = program.getString(TAG_IMAGE_SMALL);
                        String programOption = program.getString(TAG_OPTION);
                        String programOnAir;
                        String channelID = channel_selected;

                        try {
                            nextStartTime = format.parse(endingTime);
                            startTime = format.parse(startingTime);
                            switch (channel_selected) {
                                case "1":
                                    actTime = format.parse(todayPT);
                                    break;
                                case "2":
                                    actTime = format.parse(todayAN);
                                    break;
                            }

                            // Marked on air only in today's section and only when the current time
                            // falls inside the slot; a slot that matches on a later day gets 0.
                            if (!actTime.before(startTime) && (actTime.before(nextStartTime) || !nextStartTime.after(startTime)) && section == 0) {
                                programOnAir = "1";
                            } else {
                                programOnAir = "0";
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                            // Set to null when a time fails to parse, so the receiver gets no
                            // on-air value rather than 0.
                            programOnAir = null;
                        }

                        // Adding each child node to HashMap key => value
                        map.put(TAG_START_TIME, startingTime);
                        map.put(TAG_CHANNEL, channelName);
                        map.put(TAG_END_TIME, endingTime);
                        map.put(TAG_ID, programID);
                        map.put(TAG_TITLE, programName);
                        map.put(TAG_DESCRIPTION, programDescription);
                        map.put(TAG_SCHEDULE, programSchedule);
                        map.put(TAG_PRESENTER, programPivot);
                        map.put(TAG_DURATION, programDuration);
                        map.put(TAG_CATEGORY, programCategory);
                        map.put(TAG_CATEGORY_ID, programCategoryID);
                        map.put(TAG_EMAIL, programEmail);
                        map.put(TAG_PHONE, programPhone);
                        map.put(TAG_SOCIAL, programSocial);
                        map.put(TAG_IMAGE_LARGE, programImageLarge);
                        map.put(TAG_IMAGE_SMALL, programImageSmall);
                        map.put(TAG_OPTION, programOption);
                        map.put("programOnAir", programOnAir);
                        map.put("channelID", channelID);

                        // Start Singular_program Activity
                        Intent in = new Intent(Programming.this, Singular_program.class);
                        // The HashMap is passed as a Serializable extra under program_details.
                        in.putExtra("program_details", map);
                        startActivity(in);

                    } catch (JSONException e) {e.printStackTrace();}
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.networkUnavailable), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Runs once a second after each load, until the next load or the screen's end. Rebinding the adapter makes every row redo the live
     * test, and the saved state keeps the scroll position across the rebind.
     */
    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            //------ Save state --------
            Parcelable state = listView.onSaveInstanceState();

            // ------ Set adapter -------
            listView.setAdapter(null);
            // Detaching and reattaching the same adapter makes every visible row rebuild, so each
            // row reruns the on-air test.
            programsList.clear();
            listView.setAdapter(sectionedAdapter);
            sectionedAdapter.notifyDataSetChanged();

            // Restore the scroll state
            listView.onRestoreInstanceState(state);

            // Calcular tempo -----
            Calendar c = Calendar.getInstance();
            // The clocks are refreshed after the rebind, so each render uses the time from the
            // previous run, at most about a second old.
            format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZoneMaputo)));
            todayAN = format.format(c.getTime());
            format.setTimeZone(TimeZone.getTimeZone(getResources().getString(R.string.timeZonePortugal)));
            todayPT = format.format(c.getTime());

            // Auto-scroll places the top of the on-air row 15 dp above the list's top edge; at
            // density 2.0 that is an offset of -30 px, animated over 200 ms.
            if (!lvChanged) {
                float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                listView.smoothScrollToPositionFromTop(lvOnAirPos, (int) -px, 200);
                // Both branches post the next run one second later, so the refresh continues
                // whether or not the user has taken control. Only onPreExecute and onDestroy
                // remove it.
                mHandler.postDelayed(updateTask, 1000);
            } else {
                if(lvChanged) {
                    mHandler.postDelayed(updateTask, 1000);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The refresh would otherwise repost itself for good, and a load still running leaves its
        // dialog behind.
        mHandler.removeCallbacks(updateTask);
        // pDialog is still null if no load ever started, for example when onCreate found no
        // network.
        if (pDialog != null && pDialog.isShowing()) {pDialog.dismiss();}
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, then a raised channel panel, and only then finishes
        // the activity.
        if(!mDrawerLayout.isDrawerOpen(Gravity.LEFT) && !mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            if (mSlideMenuPainel != null && ((mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) || (mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED))) {
                mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                finish();
            }
        } else {mDrawerLayout.closeDrawers();}
    }

    /**
     * Converts dp to whole pixels at the current density, with rounding: 280 dp at density 1.5 is
     * 420 px.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }

    /**
     * Title holder for one drawer row.
     */
    class NavItem {
        final String mTitle;

        public NavItem(String title){mTitle = title;}
    }

    /**
     * Binds mNavItemsLeft to the left drawer rows, reusing recycled views when the list offers
     * them.
     */
    class DrawerListAdapterLeft extends BaseAdapter {
        final Context mContext;
        final ArrayList<NavItem> mNavItems;

        public DrawerListAdapterLeft(Context context, ArrayList<NavItem> navItems) {
            this.mContext = context;
            mNavItems = navItems;
        }

        @Override
        public int getCount(){return mNavItems.size();}

        @Override
        public Object getItem(int position){return mNavItems.get(position);}

        /**
         * Every id is 0; the drawer's click listener goes by position only.
         */
        @Override
        public long getItemId(int position){return 0;}

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null) {
                LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.menu_main_left_row, null);
            }

            TextView mTitleTextView = (TextView) convertView.findViewById(R.id.title);
            mTitleTextView.setText(mNavItems.get(position).mTitle);

            // Gives the row at position 3 its own background colour and bold text.
            if(position == 3) {
                mTitleTextView.setBackgroundColor(Color.parseColor("#d8d8d8"));
                mTitleTextView.setTypeface(null, Typeface.BOLD);
            }
            return convertView;
        }
    }

    /**
     * Same adapter shape as the left one, but it inflates the right-side row layout and highlights
     * no row.
     */
    class DrawerListAdapterRight extends BaseAdapter {
        final Context mContext;
        final ArrayList<NavItem> mNavItems;

        public DrawerListAdapterRight(Context context, ArrayList<NavItem> navItems) {
            this.mContext = context;
            this.mNavItems = navItems;
        }

        @Override
        public int getCount(){return mNavItems.size();}

        @Override
        public Object getItem(int position){return mNavItems.get(position);}

        @Override
        public long getItemId(int position){return 0;}

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null) {
                LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.menu_main_right_row, null);
            }

            TextView mTitleTextView = (TextView) convertView.findViewById(R.id.title);
            mTitleTextView.setText(mNavItems.get(position).mTitle);

            return convertView;
        }
    }
}

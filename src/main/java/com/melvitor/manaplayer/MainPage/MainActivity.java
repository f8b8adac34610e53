/*
 * Builds the home screen. On create it measures the screen and wires a left drawer, a sliding-up
 * panel, expandable channel grids and a background fetch of program headlines. Each of the two
 * channel lists feeds one adapter, and that adapter is shared by a menu grid and a home-page grid,
 * so a tap at the same position in either grid starts the same stream screen or radio fetch. The
 * fetch, getFeatures, posts to the server, sorts each returned program into firstHeadline or into
 * the parallel lists listRest and featuredList, and then fills the header views and the headline
 * grid. Tapping a headline passes its field map to Singular_program. The fetch also stores a
 * version string in preferences, and that value decides whether an update dialog is shown.
 */
package com.melvitor.manaplayer.MainPage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvitor.manaplayer.Animation.GridViewScrollable;
import com.melvitor.manaplayer.Channel.ChannelInformation;
import com.melvitor.manaplayer.Connection.JSONparser;
import com.melvitor.manaplayer.Functions.Adapters.AdapterMenuChannels;
import com.melvitor.manaplayer.Functions.Adapters.ModelMenuChannels;
import com.melvitor.manaplayer.Functions.Animations.Animations;
import com.melvitor.manaplayer.Functions.ExpandableHeightGridView;
import com.melvitor.manaplayer.Options.MainOptions;
import com.melvitor.manaplayer.Program.Choose_program;
import com.melvitor.manaplayer.Program.Programming;
import com.melvitor.manaplayer.Program.Singular_program;
import com.melvitor.manaplayer.R;
import com.melvitor.manaplayer.Radio.helpers.StationFetcher;
import com.melvitor.manaplayer.Radio.helpers.StorageHelper;
import com.melvitor.manaplayer.StreamChannel.StreamChat;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * File-name suffix chosen by getDensityName, such as "_hdpi". It is sent to the server as
     * imageFileType so the server can pick image sizes, and it must be set before getFeatures runs
     * onPreExecute.
     */
    String density;
    /**
     * Preferences file opened in onCreate. Besides whatever else uses this file, the fetch writes
     * the "appVersion" key here, and onPostExecute reads it back to decide on the update dialog.
     */
    SharedPreferences pref;
    /**
     * Editor kept open for the activity's lifetime. The background fetch writes through it with
     * apply(), so each write is handed to the preferences without blocking the worker thread.
     */
    SharedPreferences.Editor editor;
    private ScrollView mScrollMenuContainer;
    private SlidingUpPanelLayout mSlideMenuPainel;
    private NestedScrollView mNestedScrollView;
    private ProgressDialog pDialog;
    private getFeatures features;
    /**
     * Grid of non-headline programs. Its adapter is set only after the fetch succeeds with at
     * least one such program, so until then it has no adapter.
     */
    private GridViewScrollable gridView;
    /**
     * Home-page channel grids. They reuse the adapters built for the menu grids, so both places
     * always show the same list in the same order.
     */
    private GridViewScrollable gridViewChannelsTvs, gridViewChannelsRadios;
    private ExpandableHeightGridView gridViewMenuChannelsTvs, gridViewMenuChannelsRadios;
    private LinearLayout mHeaderHomepageContainerPortrait, mHeaderHomepageContainerLandscape;
    /**
     * Display models for the headline grid, appended in the same step as featuredList. Index i in
     * one list always matches index i in the other.
     */
    private List<Model> listRest;
    private List<ModelMenuChannels> listMenuChannelsTvs, listMenuChannelsRadios;
    /**
     * featuredList holds the full field maps for the grid, one per entry in listRest; a grid tap
     * at position p opens featuredList.get(p). firstHeadline holds the maps shown in the header
     * views, read by openHeaderOne at index 0 and openHeaderTwo at index 1.
     */
    private ArrayList<HashMap<String, String>> featuredList, firstHeadline;
    private RelativeLayout mMainDisplay;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mGridMenuTvButtonText, mGridMenuTvButtonTextMenu;
    private LinearLayout mGridMenuRadioButtonText, mGridMenuRadioButtonTextMenu;
    private LinearLayout mGridMenuTvButtonGridContainer, mGridMenuTvButtonGridContainerMenu;
    private LinearLayout mGridMenuRadioButtonGridContainer, mGridMenuRadioButtonGridContainerMenu;
    private LinearLayout mChannelsHomepageContainer, mChannelsContainerButton;

    private double screenDiagonal;

    /**
     * Drawer entries in display order. The drawer's item click handler switches on a position in
     * this list, so inserting or reordering entries changes what each row does.
     */
    private final ArrayList<NavItem> mNavItemsLeft = new ArrayList<>();
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * One JSON HTTP helper, created in onCreate and used by the fetch's doInBackground on the
     * worker thread.
     */
    private JSONparser parse;

    private AdapterMenuChannels mAdapterMenuChannelsTvs, mAdapterMenuChannelsRadios;

    /**
     * Keys used both to read each program object from the server's JSON and as keys of the field
     * map passed to Singular_program under "program_details". Renaming one changes both the wire
     * format and what the detail screen receives.
     */
    private static final String TAG_CHANNEL = "channelName";
    private static final String TAG_ID = "programID";
    private static final String TAG_TITLE = "programName";
    private static final String TAG_DESCRIPTION = "programDescription";
    private static final String TAG_SCHEDULE = "programSchedule";
    private static final String TAG_PRESENTER = "programPivot";
    private static final String TAG_DURATION = "programDuration";
    private static final String TAG_CATEGORY = "programCategory";
    private static final String TAG_CATEGORY_ID = "programCategoryID";
    private static final String TAG_EMAIL = "programEmail";
    private static final String TAG_PHONE = "programPhone";
    private static final String TAG_SOCIAL = "programSocial";
    private static final String TAG_IMAGE_LARGE = "programImageLarge";
    private static final String TAG_IMAGE_SMALL = "programImageSmall";
    private static final String TAG_IMAGE_CONFIRMATION = "imageFileType";
    private static final String TAG_HEADLINE = "programHeadline";


    /**
     * Runs once per creation. It sets the layout, measures the screen, builds the drawer, the
     * panel and the channel grids with their listeners, and starts the fetch only when a network
     * connection is active. All view fields are assigned here, before any listener can fire.
     */
    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // Screen diagonal in inches
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The block computes the screen diagonal in inches. Pixel counts are divided
        // by the physical dpi on each axis. For example, 1080x1920 at 480 dpi gives 2.25 and 4.0
        // inches, and sqrt(5.06 + 16) is about 4.59. The result is stored in screenDiagonal and
        // compared against 6.5 and 9 throughout this class.
        float wi = width / dm.xdpi;
        float hi = height / dm.ydpi;
        float x = wi * wi;
        float y = hi * hi;
        screenDiagonal = Math.sqrt(x + y);

        // Screens under 6.5 inches are held in portrait, so the smaller layouts never need
        // landscape handling; the 4.59-inch example above would be locked.
        if (screenDiagonal < 6.5) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        parse = new JSONparser();

        // Opened in private mode under a fixed file name. The editor taken here is the one the
        // fetch uses later.
        pref = getSharedPreferences("chatdetails", MODE_PRIVATE);
        editor = pref.edit();

        //Left Drawer Menu
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu1)));
        // These six rows, starting with the entry just above, map to drawer positions 0 to 5 in
        // the click handler below: close, channel info, choose program, programming, open the
        // channels panel, and options.
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu2)));
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu3)));
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu4)));
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu11)));
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu8)));

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMainDisplay = (RelativeLayout) findViewById(R.id.main_display);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.scrollviewHomepage);
        // Locking the drawer closed stops the user from swiping it open. The left menu button
        // still opens it in code, because openDrawer is allowed in this lock mode.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Open Menu Button
        final ImageButton menuLeftButton = (ImageButton) findViewById(R.id.menu_left);

        //List View Menu Left
        final ListView navListLeft = (ListView) findViewById(R.id.navListLeft);
        // The adapter keeps a reference to mNavItemsLeft itself, not a copy, so the rows come from
        // the list built above.
        DrawerListAdapterLeft leftAdapter = new DrawerListAdapterLeft(this, mNavItemsLeft);
        navListLeft.setAdapter(leftAdapter);

        final ImageButton menuRightButton = (ImageButton) findViewById(R.id.menu_right);


        //////////////////////// OPEN MENU BUTTON LEFT ///////////////////
        menuLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Collapses the sliding panel first when it is expanded or anchored, so the panel
                // and the drawer are never open together.
                if (mSlideMenuPainel != null) {
                    if (mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                        mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }

                mDrawerLayout.openDrawer(Gravity.LEFT);
                // A new toggle is built on each press and registered as the drawer listener. Only
                // its onDrawerSlide override matters here: it moves the main content together with
                // the drawer.
                mDrawerToggle = new ActionBarDrawerToggle(MainActivity.this, mDrawerLayout, R.string.app_name, R.string.app_name) {
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                        super.onDrawerSlide(drawerView, slideOffset);
                        // Moves the main content right by the share of the drawer that is visible.
                        // For example, a 300 px drawer at slideOffset 0.5 moves it 150 px, and a
                        // fully open drawer moves it by the drawer's full width.
                        mMainDisplay.setTranslationX(slideOffset * drawerView.getWidth());
                        mDrawerLayout.bringChildToFront(drawerView);
                        mDrawerLayout.requestLayout();
                    }
                };
                // Replaces any listener set by an earlier press, so only the most recent toggle
                // receives slide events.
                mDrawerLayout.setDrawerListener(mDrawerToggle);
            }
        });

        // Positions follow the order of mNavItemsLeft. Position 0 only closes the drawer.
        // Positions 1 to 3 and 5 start other screens, and position 4 expands the panel and scrolls
        // it to the top.
        navListLeft.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                mDrawerLayout.closeDrawers();
            } else if (position == 1) {
                Intent intent = new Intent(MainActivity.this, ChannelInformation.class);
                startActivity(intent);
            } else if (position == 2) {
                Intent intent = new Intent(MainActivity.this, Choose_program.class);
                startActivity(intent);
            } else if (position == 3) {
                Intent intent = new Intent(MainActivity.this, Programming.class);
                startActivity(intent);
            } else if (position == 4) {
                // Runs only from a drawer click, after onCreate has assigned mSlideMenuPainel and
                // mScrollMenuContainer below, so both are set by the time this line executes.
                mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                mScrollMenuContainer.smoothScrollTo(0, 0);
            } else if (position == 5) {
                Intent mainOptions = new Intent(MainActivity.this, MainOptions.class);
                startActivity(mainOptions);
            }
            // Reached for every position, so the drawer also closes when another activity has just
            // been started.
            mDrawerLayout.closeDrawers();
        });

        // Assigned after the listeners above are registered. Those listeners run only on later
        // user input, by which time these fields hold their views.
        mScrollMenuContainer = (ScrollView) findViewById(R.id.scrollMenuContainer);

        mSlideMenuPainel = (SlidingUpPanelLayout) findViewById(R.id.slideMenuPainel);

        //////////////////////// OPEN MENU BUTTON RIGHT ///////////////////
        menuRightButton.setOnClickListener(v -> {

            // Collapses both sub-grids of the menu before toggling, so the panel always opens with
            // its TV and radio sections folded.
            Animations.collapseHeight(mGridMenuRadioButtonGridContainerMenu, 500, 0, 0);
            Animations.collapseHeight(mGridMenuTvButtonGridContainerMenu, 500, 0, 0);

            // Acts as a toggle. An expanded or anchored panel collapses. Otherwise any drawer is
            // closed, and the panel expands and scrolls back to the top.
            if (mSlideMenuPainel != null && (mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                mDrawerLayout.closeDrawers();
                mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                mScrollMenuContainer.smoothScrollTo(0, 0);
            }
        });

        // The order in which channels are added fixes the positions that both TV click handlers
        // switch on, from 0 to 12. Adding or moving an entry means updating both position chains
        // to match.
        gridViewMenuChannelsTvs = (ExpandableHeightGridView) findViewById(R.id.gridMenuTvs);
        listMenuChannelsTvs = new ArrayList<>();
        mAdapterMenuChannelsTvs = new AdapterMenuChannels(this, listMenuChannelsTvs);
        gridViewMenuChannelsTvs.setAdapter(mAdapterMenuChannelsTvs);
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
        // Items were added after the adapter was attached, so the adapter is told the data changed
        // before the grid draws it.
        mAdapterMenuChannelsTvs.notifyDataSetChanged();
        // Expanded mode is set once here, before the grid is shown.
        gridViewMenuChannelsTvs.setExpanded(true);

        // Maps the tapped position to a stream resource, a channel string, a menuChannel int, a
        // "play" flag and a chat room resource. These go to StreamChat as extras. The home-page TV
        // grid below repeats the same table, so the two must be changed together.
        gridViewMenuChannelsTvs.setOnItemClickListener((parent, view, position, id) -> {
            // Maná TV 1
            Intent intent = new Intent(MainActivity.this, StreamChat.class);
            // Each branch writes the same five keys, so StreamChat always receives a full set for
            // positions 0 to 12.
            Bundle extras = new Bundle();
            if (position == 0) {
                extras.putString("url", (getResources().getString(R.string.streamMana1HD)));
                extras.putString("channel", ("1"));
                extras.putInt("menuChannel", (0));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatMana1)));
            }
            //Maputo TV
            else if (position == 1) {
                extras.putString("url", (getResources().getString(R.string.streamMaputoHD)));
                extras.putString("channel", ("2"));
                extras.putInt("menuChannel", (1));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatMaputo)));
            }
            //TV Maná Brasil
            else if (position == 2) {
                extras.putString("url", (getResources().getString(R.string.streamTVManaBrasil)));
                extras.putString("channel", ("14"));
                extras.putInt("menuChannel", (12));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatTVManaBrasil)));
            }
            //Kuriakos TV Channel
            else if (position == 3) {
                extras.putString("url", (getResources().getString(R.string.streamKuriakostv)));
                extras.putString("channel", ("9"));
                extras.putInt("menuChannel", (2));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatKuriakos)));
            }
            //KK TV
            else if (position == 4) {
                extras.putString("url", (getResources().getString(R.string.streamKKtv)));
                extras.putString("channel", ("13"));
                extras.putInt("menuChannel", (11));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatKK)));
            }
            //Kuriakos Kids Channel
            else if (position == 5) {
                extras.putString("url", (getResources().getString(R.string.streamKuriakosKids)));
                extras.putString("channel", ("10"));
                extras.putInt("menuChannel", (9));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatKuriakosKids)));
            }
            //Kuriakos Music Channel
            else if (position == 6) {
                extras.putString("url", (getResources().getString(R.string.streamKuriakosMusic)));
                extras.putString("channel", ("11"));
                extras.putInt("menuChannel", (10));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatKuriakosMusic)));
            }
            //Igreja Online Portuguese
            else if (position == 7) {
                extras.putString("url", (getResources().getString(R.string.streamIOpt)));
                extras.putString("channel", ("3"));
                extras.putInt("menuChannel", (3));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatIOpt)));
            }
            //Igreja Online Spanish
            else if (position == 8) {
                extras.putString("url", (getResources().getString(R.string.streamIOes)));
                extras.putString("channel", ("4"));
                extras.putInt("menuChannel", (4));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatIOes)));
            }
            //Igreja Online UK
            else if (position == 9) {
                extras.putString("url", (getResources().getString(R.string.streamIOuk)));
                extras.putString("channel", ("5"));
                extras.putInt("menuChannel", (5));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatIOuk)));
            }
            //Igreja Online French
            else if (position == 10) {
                extras.putString("url", (getResources().getString(R.string.streamIOfr)));
                extras.putString("channel", ("6"));
                extras.putInt("menuChannel", (6));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatIOfr)));
            }
            //Igreja Online Russian
            else if (position == 11) {
                extras.putString("url", (getResources().getString(R.string.streamIOru)));
                extras.putString("channel", ("7"));
                extras.putInt("menuChannel", (7));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatIOru)));
            }
            //Igreja Online Slovakian
            else if (position == 12) {
                extras.putString("url", (getResources().getString(R.string.streamIOsk)));
                extras.putString("channel", ("8"));
                extras.putInt("menuChannel", (8));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatIOsk)));
            }
            // The bundle is attached once, after the branch chain, so each tap starts exactly one
            // StreamChat.
            intent.putExtras(extras);
            startActivity(intent);
        });

        // The radio list has one entry, so position 0 is the only position that builds a fetcher
        // in either radio click handler.
        gridViewMenuChannelsRadios = (ExpandableHeightGridView) findViewById(R.id.gridMenuRadio);
        listMenuChannelsRadios = new ArrayList<>();
        mAdapterMenuChannelsRadios = new AdapterMenuChannels(this, listMenuChannelsRadios);
        gridViewMenuChannelsRadios.setAdapter(mAdapterMenuChannelsRadios);
        listMenuChannelsRadios.add(new ModelMenuChannels.Builder().name("Rádio Kuriakos Music").image(R.drawable.radio_kuriakos_music).build());
        mAdapterMenuChannelsRadios.notifyDataSetChanged();
        gridViewMenuChannelsRadios.setExpanded(true);

        gridViewMenuChannelsRadios.setOnItemClickListener((parent, view, position, id) -> {
            // A new storage helper is built on each tap; its collection directory is passed to the
            // fetcher.
            StorageHelper helper = new StorageHelper(MainActivity.this);
            StationFetcher mStationFetcher = null;

            if(position == 0) {
                // The stream address is trimmed before parsing, so stray whitespace in the string
                // resource does not end up in the Uri. The fetcher also receives the application
                // context, a channel string, an index and a chat room resource.
                mStationFetcher = new StationFetcher(MainActivity.this, helper.getCollectionDirectory(), Uri.parse(getResources().getString(R.string.streamKuriakosMusicRadio).trim()), getApplicationContext(), "12", 11, getResources().getString(R.string.chatMana1));
            }
            // The fetcher is run through execute(), once per tap.
            mStationFetcher.execute();
        });

        //Grid Menu TV Button
        mGridMenuTvButtonTextMenu = (LinearLayout) findViewById(R.id.gridMenuTvsButtonTextMenu);
        mGridMenuRadioButtonTextMenu = (LinearLayout) findViewById(R.id.gridMenuRadioButtonTextMenu);
        mGridMenuTvButtonGridContainerMenu = (LinearLayout) findViewById(R.id.gridViewChannelsTvsGridContainerMenu);
        mGridMenuRadioButtonGridContainerMenu = (LinearLayout) findViewById(R.id.gridViewRadioTvsGridContainerMenu);

        // Toggles the menu TV grid container. A container with any height collapses to 0. A
        // container of height 0 is measured and expanded, so the visible height, not a stored
        // flag, decides the direction.
        mGridMenuTvButtonTextMenu.setOnClickListener(v -> {
            if (mGridMenuTvButtonGridContainerMenu.getHeight() > 0) {
                Animations.collapseHeight(mGridMenuTvButtonGridContainerMenu, 500, 0, 0);
            } else {
                // Measures with the current width fixed and the height unbounded, which gives the
                // height the content wants at that width. This becomes the expand target.
                mGridMenuTvButtonGridContainerMenu.measure(View.MeasureSpec.makeMeasureSpec(mGridMenuTvButtonGridContainerMenu.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                final int target = mGridMenuTvButtonGridContainerMenu.getMeasuredHeight();

                // Larger screens get fixed extra space on top of the measured height. Below 6.5
                // inches nothing is added, from 6.5 to under 9 inches 280 dp is added, and at 9
                // inches or more 340 dp is added in landscape or 400 dp in portrait. At density
                // 2.0, 280 dp adds 560 px.
                if (screenDiagonal < 6.5) {
                    Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, target, 0);
                } else if (screenDiagonal < 9) {
                    Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, target + (dpToPx(280)), 0);
                } else {
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, target + (dpToPx(340)), 0);
                    } else {
                        Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, target + (dpToPx(400)), 0);
                    }
                }
            }
        });

        //Grid Menu Radio Channels Button
        mGridMenuRadioButtonTextMenu.setOnClickListener(v -> {
            // Same toggle for the menu radio grid, with smaller extras. Below 6.5 inches nothing
            // is added. From 6.5 to under 9 inches it adds 110 dp in landscape and 70 dp in
            // portrait, and at 9 inches or more 110 dp in landscape and 100 dp in portrait.
            if (mGridMenuRadioButtonGridContainerMenu.getHeight() > 0) {
                Animations.collapseHeight(mGridMenuRadioButtonGridContainerMenu, 500, 0, 0);
            } else {
                mGridMenuRadioButtonGridContainerMenu.measure(View.MeasureSpec.makeMeasureSpec(mGridMenuRadioButtonGridContainerMenu.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                final int target = mGridMenuRadioButtonGridContainerMenu.getMeasuredHeight();

                if (screenDiagonal < 6.5) {
                    Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, target, 0);
                } else if (screenDiagonal < 9) {
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, target + (dpToPx(110)), 0);
                    } else {
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, target + (dpToPx(70)), 0);
                    }
                } else {
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, target + (dpToPx(110)), 0);
                    } else {
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, target + (dpToPx(100)), 0);
                    }
                }
            }
        });

        // Home-page channel section and the button that opens and closes it.
        mChannelsHomepageContainer = (LinearLayout) findViewById(R.id.channelsHomepageContainer);
        mChannelsContainerButton = (LinearLayout) findViewById(R.id.channelsContainerButton);
        //Grid Tv Channels Button
        mGridMenuTvButtonText = (LinearLayout) findViewById(R.id.gridMenuTvsButtonText);
        mGridMenuRadioButtonText = (LinearLayout) findViewById(R.id.gridMenuRadioButtonText);
        mGridMenuTvButtonGridContainer = (LinearLayout) findViewById(R.id.gridViewChannelsTvsGridContainer);
        mGridMenuRadioButtonGridContainer = (LinearLayout) findViewById(R.id.gridViewRadioTvsGridContainer);
        gridViewChannelsTvs = (GridViewScrollable) findViewById(R.id.gridTvs);
        gridViewChannelsRadios = (GridViewScrollable) findViewById(R.id.gridRadio);
        // These reuse the menu adapters, so the home-page grids show the same channel lists as the
        // menu grids.
        gridViewChannelsTvs.setAdapter(mAdapterMenuChannelsTvs);
        gridViewChannelsRadios.setAdapter(mAdapterMenuChannelsRadios);

        // Collapses the panel, then launches StreamChat using the same position table as the menu
        // TV grid.
        gridViewChannelsTvs.setOnItemClickListener((parent, view, position, id) -> {
            mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

            // Maná TV 1
            Intent intent = new Intent(MainActivity.this, StreamChat.class);
            Bundle extras = new Bundle();
            if (position == 0) {
                extras.putString("url", (getResources().getString(R.string.streamMana1HD)));
                extras.putString("channel", ("1"));
                extras.putInt("menuChannel", (0));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatMana1)));
            }
            //Maputo TV
            else if (position == 1) {
                extras.putString("url", (getResources().getString(R.string.streamMaputoHD)));
                extras.putString("channel", ("2"));
                extras.putInt("menuChannel", (1));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatMaputo)));
            }
            //TV Maná Brasil
            else if (position == 2) {
                extras.putString("url", (getResources().getString(R.string.streamTVManaBrasil)));
                extras.putString("channel", ("14"));
                extras.putInt("menuChannel", (12));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatTVManaBrasil)));
            }
            //Kuriakos TV Channel
            else if (position == 3) {
                extras.putString("url", (getResources().getString(R.string.streamKuriakostv)));
                extras.putString("channel", ("9"));
                extras.putInt("menuChannel", (2));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatKuriakos)));
            }
            //KK TV
            else if (position == 4) {
                extras.putString("url", (getResources().getString(R.string.streamKKtv)));
                extras.putString("channel", ("13"));
                extras.putInt("menuChannel", (11));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatKK)));
            }
            //Kuriakos Kids Channel
            else if (position == 5) {
                extras.putString("url", (getResources().getString(R.string.streamKuriakosKids)));
                extras.putString("channel", ("10"));
                extras.putInt("menuChannel", (9));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatKuriakosKids)));
            }
            //Kuriakos Music Channel
            else if (position == 6) {
                extras.putString("url", (getResources().getString(R.string.streamKuriakosMusic)));
                extras.putString("channel", ("11"));
                extras.putInt("menuChannel", (10));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatKuriakosMusic)));
            }
            //Igreja Online Portuguese
            else if (position == 7) {
                extras.putString("url", (getResources().getString(R.string.streamIOpt)));
                extras.putString("channel", ("3"));
                extras.putInt("menuChannel", (3));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatIOpt)));
            }
            //Igreja Online Spanish
            else if (position == 8) {
                extras.putString("url", (getResources().getString(R.string.streamIOes)));
                extras.putString("channel", ("4"));
                extras.putInt("menuChannel", (4));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatIOes)));
            }
            //Igreja Online UK
            else if (position == 9) {
                extras.putString("url", (getResources().getString(R.string.streamIOuk)));
                extras.putString("channel", ("5"));
                extras.putInt("menuChannel", (5));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatIOuk)));
            }
            //Igreja Online French
            else if (position == 10) {
                extras.putString("url", (getResources().getString(R.string.streamIOfr)));
                extras.putString("channel", ("6"));
                extras.putInt("menuChannel", (6));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatIOfr)));
            }
            //Igreja Online Russian
            else if (position == 11) {
                extras.putString("url", (getResources().getString(R.string.streamIOru)));
                extras.putString("channel", ("7"));
                extras.putInt("menuChannel", (7));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatIOru)));
            }
            //Igreja Online Slovakian
            else if (position == 12) {
                extras.putString("url", (getResources().getString(R.string.streamIOsk)));
                extras.putString("channel", ("8"));
                extras.putInt("menuChannel", (8));
                extras.putString("play", ("1"));
                extras.putString("chatroom", (getResources().getString(R.string.chatIOsk)));
            }
            intent.putExtras(extras);
            startActivity(intent);
        });

        // Same radio fetch as the menu radio grid, followed by collapsing the panel.
        gridViewChannelsRadios.setOnItemClickListener((parent, view, position, id) -> {
            StorageHelper helper = new StorageHelper(MainActivity.this);
            StationFetcher mStationFetcher = null;

            if(position == 0) {
                mStationFetcher = new StationFetcher(MainActivity.this, helper.getCollectionDirectory(), Uri.parse(getResources().getString(R.string.streamKuriakosMusicRadio).trim()), getApplicationContext(), "12", 11, getResources().getString(R.string.chatMana1));
            }
            mStationFetcher.execute();

            // The panel is collapsed after the fetcher has been started.
            mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        });

        // Channel Button OnClick
        mChannelsContainerButton.setOnClickListener(v -> {

            mNestedScrollView.scrollTo(0, 0);

            if (mChannelsHomepageContainer.getHeight() > 0) {
                Animations.collapseHeight(mChannelsHomepageContainer, 500, 0, 0);

                // Collapsing the section also collapses its TV and radio grids, so the next
                // expansion shows them folded.
                Animations.collapseHeight(mGridMenuTvButtonGridContainer, 500, 0, 0);
                Animations.collapseHeight(mGridMenuRadioButtonGridContainer, 500, 0, 0);
            } else {
                mChannelsHomepageContainer.measure(View.MeasureSpec.makeMeasureSpec(mChannelsHomepageContainer.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                final int target = mChannelsHomepageContainer.getMeasuredHeight();

                // Both branches expand to the measured height. The screen size makes no difference
                // here, unlike the grid toggles.
                if (screenDiagonal < 6.5) {
                    Animations.expandHeight(mChannelsHomepageContainer, 500, target, 0);
                } else {
                    Animations.expandHeight(mChannelsHomepageContainer, 500, target, 0);
                }
            }
        });

        //Grid Tv Channels Button
        mGridMenuTvButtonText.setOnClickListener(v -> {
            if (mGridMenuTvButtonGridContainer.getHeight() > 0) {
                Animations.collapseHeight(mGridMenuTvButtonGridContainer, 500, 0, 0);
            } else {
                mGridMenuTvButtonGridContainer.measure(View.MeasureSpec.makeMeasureSpec(mGridMenuTvButtonGridContainer.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                final int target = mGridMenuTvButtonGridContainer.getMeasuredHeight();

                if (screenDiagonal < 6.5) {
                    Animations.expandHeight(mGridMenuTvButtonGridContainer, 500, target, 0);
                } else if (screenDiagonal < 9) {
                    Animations.expandHeight(mGridMenuTvButtonGridContainer, 500, target + (dpToPx(280)), 0);
                } else {
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Animations.expandHeight(mGridMenuTvButtonGridContainer, 500, target + (dpToPx(330)), 0);
                    } else {
                        Animations.expandHeight(mGridMenuTvButtonGridContainer, 500, target + (dpToPx(200)), 0);
                    }
                }
            }
        });

        //Grid Radio Channels Button
        mGridMenuRadioButtonText.setOnClickListener(v -> {
            if (mGridMenuRadioButtonGridContainer.getHeight() > 0) {
                Animations.collapseHeight(mGridMenuRadioButtonGridContainer, 500, 0, 0);
            } else {
                mGridMenuRadioButtonGridContainer.measure(View.MeasureSpec.makeMeasureSpec(mGridMenuRadioButtonGridContainer.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                final int target = mGridMenuRadioButtonGridContainer.getMeasuredHeight();

                if (screenDiagonal < 6.5) {
                    Animations.expandHeight(mGridMenuRadioButtonGridContainer, 500, target, 0);
                } else if (screenDiagonal < 9) {
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Animations.expandHeight(mGridMenuRadioButtonGridContainer, 500, target + (dpToPx(110)), 0);
                    } else {
                        Animations.expandHeight(mGridMenuRadioButtonGridContainer, 500, target + (dpToPx(70)), 0);
                    }
                } else {
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Animations.expandHeight(mGridMenuRadioButtonGridContainer, 500, target + (dpToPx(110)), 0);
                    } else {
                        Animations.expandHeight(mGridMenuRadioButtonGridContainer, 500, target + (dpToPx(70)), 0);
                    }
                }
            }
        });


        mHeaderHomepageContainerPortrait = (LinearLayout) findViewById(R.id.header_homepage_container_portrait);
        mHeaderHomepageContainerLandscape = (LinearLayout) findViewById(R.id.header_homepage_container_landscape);
        // Must be computed before the fetch starts, because onPreExecute copies this suffix into
        // the request parameters.
        density = getDensityName(getApplicationContext());

        gridView = (GridViewScrollable) findViewById(R.id.grid);
        listRest = new ArrayList<>();
        featuredList = new ArrayList<>();
        firstHeadline = new ArrayList<>();

        // featuredList and listRest are appended together in doInBackground, so the tapped grid
        // position indexes the matching field map.
        gridView.setOnItemClickListener((parent, view, position, id) -> {

            Intent i = new Intent(MainActivity.this, Singular_program.class);

            i.putExtra("program_details", (featuredList.get(position)));

            startActivity(i);
        });

        // With no active connected network, the fetch is never started and the activity ends after
        // a toast. features then stays null, which onDestroy checks for.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            features = new getFeatures();
            features.execute();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.networkUnavailable), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Its View parameter matches the signature the framework uses for a layout's onClick
     * attribute. It opens the first header headline, so firstHeadline must hold at least one
     * entry.
     */
    public void openHeaderOne(View v) {

        Intent i = new Intent(MainActivity.this, Singular_program.class);

        i.putExtra("program_details", (firstHeadline.get(0)));

        startActivity(i);
    }

    /**
     * Opens the second header headline, so firstHeadline must hold at least two entries.
     */
    public void openHeaderTwo(View v) {
        Intent i = new Intent(MainActivity.this, Singular_program.class);

        i.putExtra("program_details", (firstHeadline.get(1)));

        startActivity(i);
    }

    /**
     * Maps the display density factor to a suffix by descending thresholds. For example, 3.0 and
     * 2.0 give "_xhdpi", 1.5 gives "_hdpi", 1.3 gives "_mdpi", and 0.75 gives "_ldpi".
     */
    private static String getDensityName(Context context) {
        double density = context.getResources().getDisplayMetrics().density;
        String imageFileType;
        if (density >= 2.0) {
            imageFileType = "_xhdpi";
        } else if (density >= 1.5) {
            imageFileType = "_hdpi";
        } else if (density >= 1.0) {
            imageFileType = "_mdpi";
        } else {
            imageFileType = "_ldpi";
        }
        return imageFileType;
    }

    /**
     * Converts dp to pixels with the display density and rounds to the nearest pixel. For example,
     * 70 dp at density 1.5 gives 105 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Divides by the density and truncates toward zero. For example, 105 px at density 2.0 gives
     * 52.5, which becomes 52.
     */
    public int pxToDp(int px) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) ((float) px / metrics.density);
    }

    ////////////// LEFT DRAWER MENU //////////////////
    class NavItem {
        /**
         * Title shown in one drawer row, read by DrawerListAdapterLeft.getView.
         */
        final String mTitle;

        public NavItem(String title) {
            mTitle = title;
        }
    }

    /**
     * Adapter for the left drawer. It holds the activity's item list by reference and binds each
     * row's title.
     */
    class DrawerListAdapterLeft extends BaseAdapter {
        final Context mContext;
        final ArrayList<NavItem> mNavItems;

        public DrawerListAdapterLeft(Context context, ArrayList<NavItem> navItems) {
            mContext = context;
            mNavItems = navItems;
        }

        @Override
        public int getCount() {
            return mNavItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mNavItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no recycled view to reuse. Otherwise it rebinds
            // the existing view.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.menu_main_left_row, null);
            }

            TextView titleView = (TextView)convertView.findViewById(R.id.title);

            titleView.setText(mNavItems.get(position).mTitle);

            // The first row, which only closes the drawer, is drawn with a grey background and
            // bold text.
            if (position == 0) {
                titleView.setBackgroundColor(Color.parseColor("#d8d8d8"));
                titleView.setTypeface(null, Typeface.BOLD);
            }

            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        // A fetch still running when the screen goes is cancelled, so it shows no dialog on a
        // closed screen, and the loading dialog goes with the screen.
        if (features != null) {
            features.cancel(true);
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Back first closes an open drawer, then collapses an expanded or anchored panel. Only when
     * neither is open does it finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT) || mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawers();
        } else if (mSlideMenuPainel != null) {
            if (mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Display data for one non-headline program: name, channel, description and the small image
     * URL.
     */
    public class Model {

        private String channelName;
        private String programName;
        private String programDescription;
        private String imageUrl;

        public String getChannelName() {
            return channelName;
        }

        public String getProgramName() {
            return programName;
        }

        public String getDescription() {
            return programDescription;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setChannelName(String p_name) {
            channelName = p_name;
        }

        public void setProgramName(String p_name) {
            programName = p_name;
        }

        public void setProgramDescription(String p_description) {
            programDescription = p_description;
        }

        public void setImageUrl(String p_image) {
            imageUrl = p_image;
        }
    }

    /**
     * Binds listRest to the headline grid.
     */
    public class Adapter extends BaseAdapter {
        private final Context context;
        private final List<Model> list;

        public Adapter(Context context, List<Model> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Model getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View v, ViewGroup p) {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflates a new row on each call and does not reuse the view passed in.
            View view = inflater.inflate(R.layout.main_activity_headline_rest, null);

            TextView name = (TextView) view.findViewById(R.id.program_name);
            TextView channelName = (TextView) view.findViewById(R.id.channel_name);
            TextView description = (TextView) view.findViewById(R.id.program_description);
            ImageView img = (ImageView) view.findViewById(R.id.program_img);

            name.setText(getItem(position).getProgramName());
            channelName.setText(getItem(position).getChannelName());
            description.setText(getItem(position).getDescription());
            // Loads the image in the background, shows the default thumbnail until it arrives, and
            // scales it to fit the view's bounds.
            Picasso.with(context).load(getItem(position).getImageUrl()).placeholder(R.drawable.manaplayer_default_thumb).fit().into(img);

            return view;
        }
    }

    /**
     * Background fetch of headline programs. onPreExecute runs on the UI thread and shows a
     * progress dialog. doInBackground posts the request and fills the shared lists. onPostExecute
     * then runs on the UI thread after doInBackground has returned, so the lists are complete when
     * it reads them.
     */
    class getFeatures extends AsyncTask<String, String, JSONArray> {

        /**
         * Request body fields, filled in onPreExecute on the UI thread before doInBackground reads
         * them.
         */
        HashMap<String, String> params = new HashMap<>();

        @Override
        protected void onPreExecute() {
            // The dialog can be cancelled by the user, which only hides it and does not stop the
            // fetch. onPostExecute and onDestroy each dismiss it only if it is still showing.
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage(getResources().getString(R.string.loading_app));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();

            // Asks for headlines in the density-specific image type, with the headline layout set
            // to landscape.
            params.put("programs", "headlines");
            params.put("imageFileType", density);
            params.put("headline", "landscape");
        }

        @Override
        protected JSONArray doInBackground(String... args) {
            JSONArray featured = new JSONArray();
            try {
                String server = getResources().getString(R.string.serverUrl);
                // Posts the parameters to the server URL resource and gets the response body as a
                // string.
                String json = parse.makeHttpRequest(server, "POST", params);
                // The response must be a JSON array. If it is not, the constructor throws,
                // featured stays the empty array created above, and onPostExecute takes the
                // failure branch.
                featured = new JSONArray(json);
                if (featured.length() > 0) {
                    for (int i = 0; i < featured.length(); i++) {
                        JSONObject c = featured.getJSONObject(i);

                        //Store the latest published app version
                        if (c.has("androidVersion")) {
                            // Each object that carries androidVersion overwrites the stored value,
                            // so the last such object in the array decides it.
                            editor.putString("appVersion", c.getString("androidVersion"));
                            editor.apply();
                        }

                        // getString throws when a key is missing. The catch below then stops the
                        // whole loop, and programs already sorted stay in the lists.
                        String channelName = c.getString(TAG_CHANNEL);
                        String id = c.getString(TAG_ID);
                        String name = c.getString(TAG_TITLE);
                        String desc = c.getString(TAG_DESCRIPTION);
                        String schedule = c.getString(TAG_SCHEDULE);
                        String pivot = c.getString(TAG_PRESENTER);
                        String duration = c.getString(TAG_DURATION);
                        String category = c.getString(TAG_CATEGORY);
                        String category_id = c.getString(TAG_CATEGORY_ID);
                        String email = c.getString(TAG_EMAIL);
                        String phone = c.getString(TAG_PHONE);
                        String social = c.getString(TAG_SOCIAL);
                        String img_large = c.getString(TAG_IMAGE_LARGE);
                        String img_small = c.getString(TAG_IMAGE_SMALL);
                        String img_confirm = c.getString(TAG_IMAGE_CONFIRMATION);
                        String headline = c.getString(TAG_HEADLINE);

                        // Field map passed to Singular_program, keyed by the same TAG names used
                        // to read the JSON.
                        HashMap<String, String> map = new HashMap<>();
                        map.put(TAG_CHANNEL, channelName);
                        map.put(TAG_ID, id);
                        map.put(TAG_TITLE, name);
                        map.put(TAG_DESCRIPTION, desc);
                        map.put(TAG_SCHEDULE, schedule);
                        map.put(TAG_PRESENTER, pivot);
                        map.put(TAG_DURATION, duration);
                        map.put(TAG_CATEGORY, category);
                        map.put(TAG_CATEGORY_ID, category_id);
                        map.put(TAG_EMAIL, email);
                        map.put(TAG_PHONE, phone);
                        map.put(TAG_SOCIAL, social);
                        map.put(TAG_IMAGE_LARGE, img_large);
                        map.put(TAG_IMAGE_SMALL, img_small);
                        map.put(TAG_IMAGE_CONFIRMATION, img_confirm);
                        map.put(TAG_HEADLINE, headline);

                        // Only four fields reach the grid model, and it uses the small image,
                        // while the header views use the large one.
                        Model model = new Model();
                        model.setProgramName(name);
                        model.setChannelName(channelName);
                        model.setProgramDescription(desc);
                        model.setImageUrl(img_small);

                        // Sorting depends on the orientation at fetch time. In landscape, on
                        // screens of 6.5 inches or more, headlines "1" and "2" both go to the
                        // header. In landscape on smaller screens, no program is stored at all.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            if (screenDiagonal >= 6.5) {
                                switch (headline) {
                                    case "1":
                                        firstHeadline.add(map);
                                        break;
                                    case "2":
                                        firstHeadline.add(map);
                                        break;
                                    default:
                                        listRest.add(model);
                                        featuredList.add(map);
                                        break;
                                }
                            }
                        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            // In portrait only headline "2" goes to the header. Headline "1" and
                            // all other values land in the grid lists.
                            switch (headline) {
                                case "2":
                                    firstHeadline.add(map);
                                    break;
                                default:
                                    listRest.add(model);
                                    featuredList.add(map);
                                    break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // For example, if the third of five objects lacks a key, the first two stay sorted
                // and the rest are skipped. Because featured already holds all five, onPostExecute
                // still takes the success branch.
                e.printStackTrace();
            }
            // The caller uses only the array's length, to tell success from failure.
            return featured;
        }

        @Override
        protected void onPostExecute(JSONArray featured) {
            // Dismisses the dialog before any result is handled, including on failure.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // An empty array means the request or the parsing failed, so no view is filled and
            // only the failure log is written.
            if (featured.length() > 0) {

                try {
                    // With no headlines the header views are left as the layout defines them, and
                    // only the grid may be filled.
                    if (firstHeadline.size() > 0) {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                            // Portrait shows one header, filled from firstHeadline index 0 with
                            // the large image.
                            mHeaderHomepageContainerPortrait.setVisibility(View.VISIBLE);

                            TextView channel = (TextView) findViewById(R.id.channel_name);
                            TextView name = (TextView) findViewById(R.id.program_name);
                            TextView description = (TextView) findViewById(R.id.program_description);
                            ImageView img = (ImageView) findViewById(R.id.program_img);

                            channel.setText(firstHeadline.get(0).get(TAG_CHANNEL));
                            name.setText(firstHeadline.get(0).get(TAG_TITLE));
                            description.setText(firstHeadline.get(0).get(TAG_DESCRIPTION));
                            Picasso.with(MainActivity.this).load(firstHeadline.get(0).get(TAG_IMAGE_LARGE)).placeholder(R.drawable.manaplayer_default_thumb).fit().into(img);
                        } else if (screenDiagonal > 6.5) {

                            // Landscape on screens over 6.5 inches shows two headers, which read
                            // firstHeadline indexes 0 and 1. Any exception here is caught below,
                            // and the grid step is then skipped.
                            mHeaderHomepageContainerLandscape.setVisibility(View.VISIBLE);

                            TextView channelOne = (TextView) findViewById(R.id.channel_name);
                            TextView nameOne = (TextView) findViewById(R.id.program_name);
                            TextView descriptionOne = (TextView) findViewById(R.id.program_description);
                            ImageView imgOne = (ImageView) findViewById(R.id.program_img);
                            TextView channelTwo = (TextView) findViewById(R.id.channel_name2);
                            TextView nameTwo = (TextView) findViewById(R.id.program_name2);
                            TextView descriptionTwo = (TextView) findViewById(R.id.program_description2);
                            ImageView imgTwo = (ImageView) findViewById(R.id.program_img2);

                            channelOne.setText(firstHeadline.get(0).get(TAG_CHANNEL));
                            nameOne.setText(firstHeadline.get(0).get(TAG_TITLE));
                            descriptionOne.setText(firstHeadline.get(0).get(TAG_DESCRIPTION));
                            Picasso.with(MainActivity.this).load(firstHeadline.get(0).get(TAG_IMAGE_LARGE)).placeholder(R.drawable.manaplayer_default_thumb).fit().into(imgOne);

                            channelTwo.setText(firstHeadline.get(1).get(TAG_CHANNEL));
                            nameTwo.setText(firstHeadline.get(1).get(TAG_TITLE));
                            descriptionTwo.setText(firstHeadline.get(1).get(TAG_DESCRIPTION));
                            Picasso.with(MainActivity.this).load(firstHeadline.get(1).get(TAG_IMAGE_LARGE)).placeholder(R.drawable.manaplayer_default_thumb).fit().into(imgTwo);
                        }
                    }

                    // The grid receives an adapter only when there are non-headline programs.
                    if (listRest.size() > 0) {
                        Adapter adapter = new Adapter(MainActivity.this, listRest);
                        gridView.setAdapter(adapter);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("HTTP Async", "Success! ");
            } else {
                Log.e("HTTP Async", "Failure ");
            }

            // Check Version & Update
            String checkAppVersion = pref.getString("appVersion", null);
            // Runs whether or not this fetch succeeded, because the value persists in preferences
            // from earlier runs. The dialog appears only for a non-empty stored version that
            // differs from the version string in this class.
            if (checkAppVersion != null && !checkAppVersion.isEmpty() && !checkAppVersion.equals("2.5.16")) {

                // The dialog offers update and cancel. Update opens the store entry for the app.
                AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                alert.setTitle(getResources().getString(R.string.update_title));
                alert.setMessage(getResources().getString(R.string.update_text));

                alert.setPositiveButton(getResources().getString(R.string.update_update), (dialog, whichButton) -> {
                    dialog.dismiss();
                    // The market: scheme hands off to the store app. The activity then finishes,
                    // so returning from the store does not land back here. With no store app the
                    // home screen stays.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.melvitor.manaplayer"));
                    try {
                        startActivity(intent);
                        finish();
                    } catch (ActivityNotFoundException e) {
                    }
                });

                // Cancel only closes the dialog. The stored version is left as it is, so the
                // dialog appears again on the next completed fetch.
                alert.setNegativeButton(getResources().getString(R.string.update_cancel), (dialog, whichButton) -> {
                    // Canceled.
                    dialog.dismiss();
                });
                // Shown from onPostExecute on the UI thread, after the loading dialog has been
                // dismissed.
                alert.create().show();
            }
        }
    }
}

/*
 * Shows the details of one streaming channel (language, contents, description and logo) fetched
 * from a server. It also launches the stream and radio screens through a sliding channel panel and
 * a left navigation drawer. onCreate wires every view only when a network is connected; otherwise
 * it shows a toast and finishes. Tap handlers and a horizontal swipe listener change the shared
 * string channel_selected; most codes then start getChannelInformation, which fills
 * channelInformation on its worker thread and paints the first entry on the UI thread. The
 * volatile flag running refuses new selections while a load is in flight.
 */
package com.melvitor.manaplayer.Channel;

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
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvitor.manaplayer.Connection.JSONparser;
import com.melvitor.manaplayer.Functions.Adapters.AdapterMenuChannels;
import com.melvitor.manaplayer.Functions.Adapters.ModelMenuChannels;
import com.melvitor.manaplayer.Functions.Animations.Animations;
import com.melvitor.manaplayer.Functions.ExpandableHeightGridView;
import com.melvitor.manaplayer.MainPage.MainActivity;
import com.melvitor.manaplayer.Options.MainOptions;
import com.melvitor.manaplayer.Program.Choose_program;
import com.melvitor.manaplayer.Program.Programming;
import com.melvitor.manaplayer.R;
import com.melvitor.manaplayer.Radio.helpers.StationFetcher;
import com.melvitor.manaplayer.Radio.helpers.StorageHelper;
import com.melvitor.manaplayer.StreamChannel.StreamChat;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that keeps all screen state in fields. The lambdas created in onCreate and the inner
 * getChannelInformation task read and write these fields directly, so a value changed in one
 * handler is seen by every other handler and by the next load.
 */
public class ChannelInformation extends Activity {
    /**
     * Minimum horizontal travel for a touch to count as a swipe, in raw pixels as returned by
     * MotionEvent.getX. It is not scaled by density, so on a 2.0-density screen 150 px is only 75
     * dp of finger travel.
     */
    private static final int MIN_DISTANCE = 150;
    /**
     * Each TAG_ constant serves twice: as the key read from the server's JSON reply and as the key
     * of the same value in the per-channel map kept in channelInformation. Renaming one changes
     * both the expected reply field and the lookup in onPostExecute.
     */
    private static final String TAG_CHANNEL_NAME = "channelName";
    private static final String TAG_CHANNEL_ID = "channelID";
    private static final String TAG_CHANNEL_URL = "channelUrl";
    private static final String TAG_CHANNEL_HDURL = "channelHDUrl";
    private static final String TAG_CHANNEL_LOGO = "channelLogo";
    private static final String TAG_CHANNEL_CONTENTS = "channelContents";
    private static final String TAG_CHANNEL_DESCRIPTION = "channelDescription";
    private static final String TAG_CHANNEL_LANGUAGE= "channelLanguage";
    /**
     * Colour string handed to Color.parseColor to paint the background of the selected channel
     * button. Unselected buttons get the border_button drawable and grey text instead.
     */
    private final String selectedButton = "#b82a27";
    private ImageView channelLogo;
    private TextView channelContents;
    private TextView channelDescription;
    private TextView channelLanguage;
    /**
     * Physical screen diagonal in inches, computed once in onCreate. It decides the orientation
     * lock and the extra heights added when the panel grids expand.
     */
    private double screenDiagonal;
    /**
     * X positions of the last ACTION_DOWN and ACTION_UP seen by the swipe listener. x1 must be set
     * by a down event before an up event gives a meaningful difference.
     */
    private float x1, x2;
    private List<ModelMenuChannels> listMenuChannelsTvs, listMenuChannelsRadios;
    private AdapterMenuChannels mAdapterMenuChannelsTvs, mAdapterMenuChannelsRadios;
    private ExpandableHeightGridView gridViewMenuChannelsTvs, gridViewMenuChannelsRadios;
    private RelativeLayout mMainDisplay;
    private ScrollView mScrollMenuContainer;
    private LinearLayout mGridMenuTvButtonTextMenu, mGridMenuRadioButtonTextMenu, mGridMenuTvButtonGridContainerMenu, mGridMenuRadioButtonGridContainerMenu;
    private SlidingUpPanelLayout mSlideMenuPainel;
    private JSONparser parse;
    private ProgressDialog pDialog;
    /**
     * Result of the current load. The selection handlers clear it before a new task starts,
     * doInBackground appends to it on the worker thread, and onPostExecute reads index 0. At most
     * one map is added per load, because doInBackground adds its entry only after all eight keys
     * have been read.
     */
    private ArrayList<HashMap<String, String>> channelInformation;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private Button tvmana1,tvmanamaputo,kuriakostv,kktv,igrejaonline,kuriakosmusic,kuriakoskids,kuriakosmusicradio;
    /**
     * True from onPreExecute until onPostExecute. Every tap handler and both swipe directions
     * check it, so a selection made while a load runs is dropped, not queued. Both writes shown
     * run on the UI thread, as do all the reads.
     */
    private volatile boolean running = false;
    /**
     * channel_selected holds the server code of the channel on show and is sent as the channels
     * parameter. Codes are not button order: tvmanamaputo uses 2 and kuriakostv uses 9. density is
     * the file-name suffix from getDensityName, sent as imageFileType.
     */
    private String channel_selected = "1", density;
    private final ArrayList<NavItem> mNavItemsLeft = new ArrayList<NavItem>();
    /**
     * Request parameters for the next load. One map is reused for every request, so onPreExecute
     * clears it before putting its two keys, and doInBackground reads it on the worker thread.
     */
    HashMap<String, String> params = new HashMap<>();

    /**
     * Sets up the layout and locks small screens to portrait. Then it either wires the whole
     * screen and starts the first load for code 1, or, when no connected network is reported,
     * shows a toast and finishes without assigning any view field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_info_main);
        parse = new JSONparser();

        // Diagonal from pixel size and dots per inch on each axis. A 1080 by 1920 screen at 440
        // dpi both ways gives 2.45 and 4.36 inches, whose squares 6.02 and 19.04 sum to 25.07, for
        // a diagonal of about 5.0 inches.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        screenDiagonal = Math.sqrt(x+y);

        // Below 6.5 inches the activity is held in portrait. The same 6.5 threshold later picks
        // the smallest height additions, so the 5.0-inch example is portrait-locked and expands
        // its grids to the measured height alone.
        if(screenDiagonal<6.5)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Only the active network is checked, and only for whether it reports being connected. No
        // request is tried here, so a connected network that cannot reach the server still takes
        // the loading path and ends with an empty result.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // All view setup sits inside this branch. In the offline case the view fields are never
        // assigned and the activity finishes at once.
        if(activeNetwork != null && activeNetwork.isConnected()) {

            //MENU LEFT
            mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu1)));
            // The order of these six entries sets positions 0 to 5, which the left list click
            // listener switches on. Position 1 is also the entry the adapter draws grey and bold,
            // so inserting an entry shifts every mapping after it.
            mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu2)));
            mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu3)));
            mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu4)));
            mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu11)));
            mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu8)));
            //INFORMACAO DO PAINEL LEFT
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // mMainDisplay is the view that onDrawerSlide shifts sideways while the drawer moves.
            mMainDisplay = (RelativeLayout) findViewById(R.id.main_display);


            // With drag-opening locked, the drawer opens only through openDrawer in the menu_left
            // handler. A horizontal drag on this layout does not pull the drawer out; the layout's
            // own touch listener below treats such drags as channel swipes.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//bloquear deslizar o menu a partir do dedo

            //SCROLL MENU GERAL
            mScrollMenuContainer = (ScrollView) findViewById(R.id.scrollMenuContainer);

            //INFORMACAO DO PAINEL
            mSlideMenuPainel = (SlidingUpPanelLayout) findViewById(R.id.slideMenuPainel);

            // Toggles the sliding channel panel. An expanded or anchored panel is collapsed; in
            // any other state the left drawer is closed first, the panel is expanded, and its
            // scroll content is returned to the top.
            ImageButton mOpenRightDrawer = (ImageButton) findViewById(R.id.menu_right);
            mOpenRightDrawer.setOnClickListener(view -> {
                if (mSlideMenuPainel != null && (mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                    mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    mDrawerLayout.closeDrawers();//fecha o menu do lado esquerdo
                    mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    mScrollMenuContainer.smoothScrollTo(0, 0);//retornar ao topo
                }
            });

            //TAB TVs
            gridViewMenuChannelsTvs = (ExpandableHeightGridView) findViewById(R.id.gridMenuTvs);
            // Items are added after setAdapter and then announced with notifyDataSetChanged, so
            // the grid draws all thirteen once the adapter has been told.
            listMenuChannelsTvs = new ArrayList<>();
            mAdapterMenuChannelsTvs = new AdapterMenuChannels(this, listMenuChannelsTvs);
            gridViewMenuChannelsTvs.setAdapter(mAdapterMenuChannelsTvs);
            // The order of these thirteen entries defines grid positions 0 to 12, which the item
            // click listener maps one to one to stream resources. The channel codes sent onward do
            // not follow this order.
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
            mAdapterMenuChannelsTvs.notifyDataSetChanged();
            gridViewMenuChannelsTvs.setExpanded(true);
            // Builds the extras for StreamChat from the tapped position: stream URL and chat room
            // from string resources, the server channel code, a menuChannel index, and play set to
            // 1. Positions, codes and indexes differ: position 2 sends channel 14 with menuChannel
            // 12, and position 3 sends channel 9 with menuChannel 2.
            gridViewMenuChannelsTvs.setOnItemClickListener((parent, view, position, id) -> {
                Intent intent = new Intent(ChannelInformation.this,StreamChat.class);
                Bundle bundle = new Bundle();
                if(position==0){
                    bundle.putString("url",getResources().getString(R.string.streamMana1HD));
                    bundle.putString("channel","1");
                    bundle.putInt("menuChannel",0);
                    bundle.putString("play","1");
                    bundle.putString("chatroom",getResources().getString(R.string.chatMana1));
                }else if (position==1){
                    bundle.putString("url",getResources().getString(R.string.streamMaputoHD));
                    bundle.putString("channel","2");
                    bundle.putInt("menuChannel",1);
                    bundle.putString("play","1");
                    bundle.putString("chatroom",getResources().getString(R.string.chatMaputo));
                }else if (position == 2){
                    bundle.putString("url",getResources().getString(R.string.streamTVManaBrasil));
                    bundle.putString("channel","14");
                    bundle.putInt("menuChannel",12);
                    bundle.putString("play","1");
                    bundle.putString("chatroom",getResources().getString(R.string.chatTVManaBrasil));
                }
                else if (position == 3){
                    bundle.putString("url",getResources().getString(R.string.streamKuriakostv));
                    bundle.putString("channel","9");
                    bundle.putInt("menuChannel",2);
                    bundle.putString("play","1");
                    bundle.putString("chatroom",getResources().getString(R.string.chatKuriakos));
                }
                else if (position == 4){
                    bundle.putString("url",getResources().getString(R.string.streamKKtv));
                    bundle.putString("channel","13");
                    bundle.putInt("menuChannel",11);
                    bundle.putString("play","1");
                    bundle.putString("chatroom",getResources().getString(R.string.chatKK));
                }
                else if (position == 5){
                    bundle.putString("url",getResources().getString(R.string.streamKuriakosKids));
                    bundle.putString("channel","10");
                    bundle.putInt("menuChannel",9);
                    bundle.putString("play","1");
                    bundle.putString("chatroom",getResources().getString(R.string.chatKuriakosKids));
                }else if (position == 6){
                    bundle.putString("url",getResources().getString(R.string.streamKuriakosMusic));
                    bundle.putString("channel","11");
                    bundle.putInt("menuChannel",10);
                    bundle.putString("play","1");
                    bundle.putString("chatroom",getResources().getString(R.string.chatKuriakosMusic));
                }else if(position == 7){
                    bundle.putString("url",getResources().getString(R.string.streamIOpt));
                    bundle.putString("channel","3");
                    bundle.putInt("menuChannel",3);
                    bundle.putString("play","1");
                    bundle.putString("chatroom",getResources().getString(R.string.chatIOpt));
                }else if(position == 8){
                    bundle.putString("url",getResources().getString(R.string.streamIOes));
                    bundle.putString("channel","4");
                    bundle.putInt("menuChannel",4);
                    bundle.putString("play","1");
                    bundle.putString("chatroom",getResources().getString(R.string.chatIOes));
                }else if(position == 9){
                    bundle.putString("url",getResources().getString(R.string.streamIOuk));
                    bundle.putString("channel","5");
                    bundle.putInt("menuChannel",5);
                    bundle.putString("play","1");
                    bundle.putString("chatroom",getResources().getString(R.string.chatIOuk));
                }
                else if(position == 10){
                    bundle.putString("url",getResources().getString(R.string.streamIOfr));
                    bundle.putString("channel","6");
                    bundle.putInt("menuChannel",6);
                    bundle.putString("play","1");
                    bundle.putString("chatroom",getResources().getString(R.string.chatIOfr));
                }
                else if(position == 11){
                    bundle.putString("url",getResources().getString(R.string.streamIOru));
                    bundle.putString("channel","7");
                    bundle.putInt("menuChannel",7);
                    bundle.putString("play","1");
                    bundle.putString("chatroom",getResources().getString(R.string.chatIOru));
                }
                else if(position == 12){
                    bundle.putString("url",getResources().getString(R.string.streamIOsk));
                    bundle.putString("channel","8");
                    bundle.putInt("menuChannel",8);
                    bundle.putString("play","1");
                    bundle.putString("chatroom",getResources().getString(R.string.chatIOsk));
                }
                // The grid holds exactly thirteen items and each position from 0 to 12 has a
                // branch, so the bundle carries all five keys whenever an item is tapped.
                intent.putExtras(bundle);
                startActivity(intent);
                // The panel collapses right after startActivity, so it is already closed when the
                // user comes back from the stream screen.
                mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            });

            //TAB RADIOS
            gridViewMenuChannelsRadios = (ExpandableHeightGridView) findViewById(R.id.gridMenuRadio);
            // The radio grid holds a single entry, so 0 is the only position its click listener
            // receives.
            listMenuChannelsRadios = new ArrayList<>();
            mAdapterMenuChannelsRadios = new AdapterMenuChannels(this, listMenuChannelsRadios);
            gridViewMenuChannelsRadios.setAdapter(mAdapterMenuChannelsRadios);
            listMenuChannelsRadios.add(new ModelMenuChannels.Builder().name("Rádio Kuriakos Music").image(R.drawable.radio_kuriakos_music).build());
            mAdapterMenuChannelsRadios.notifyDataSetChanged();
            gridViewMenuChannelsRadios.setExpanded(true);
            gridViewMenuChannelsRadios.setOnItemClickListener((parent, view, position, id) -> {
                StorageHelper storageHelper =  new StorageHelper(ChannelInformation.this);
                StationFetcher stationFetcher = null;
                // For position 0, a StationFetcher is built with the collection directory from
                // StorageHelper, the trimmed radio stream URI, the application context, channel
                // code 12, the number 11 and the chat room string, and is then executed. Nothing
                // here starts an activity directly.
                if(position==0){
                    stationFetcher = new StationFetcher(ChannelInformation.this, storageHelper.getCollectionDirectory(),
                            Uri.parse(getResources().getString(R.string.streamKuriakosMusicRadio).trim()),getApplicationContext(),"12",11,getResources().getString(R.string.chatMana1));
                }
                stationFetcher.execute();

                // The panel is collapsed right after execute is called.
                mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            });

            // Each text row toggles the grid container below it. The container's current height
            // decides the direction, so a container at height 0 counts as closed and any other
            // height as open.
            mGridMenuTvButtonTextMenu = (LinearLayout) findViewById(R.id.gridMenuTvsButtonTextMenu);
            mGridMenuRadioButtonTextMenu = (LinearLayout) findViewById(R.id.gridMenuRadioButtonTextMenu);
            mGridMenuTvButtonGridContainerMenu = (LinearLayout) findViewById(R.id.gridViewChannelsTvsGridContainerMenu);
            mGridMenuRadioButtonGridContainerMenu = (LinearLayout) findViewById(R.id.gridViewRadioTvsGridContainerMenu);

            // A nonzero height collapses the TV grid container to 0. Otherwise the container is
            // measured at its current width with unbounded height and expanded to that height plus
            // an extra that grows with screen size.
            mGridMenuTvButtonTextMenu.setOnClickListener(v -> {
                if (mGridMenuTvButtonGridContainerMenu.getHeight() > 0) {
                    Animations.collapseHeight(mGridMenuTvButtonGridContainerMenu, 500, 0, 0);
                } else {
                    // Measuring with an exact width and an UNSPECIFIED height asks the container
                    // for the height its content needs at that width, whatever its present zero
                    // height. getMeasuredHeight then returns that value.
                    mGridMenuTvButtonGridContainerMenu.measure(View.MeasureSpec.makeMeasureSpec(mGridMenuTvButtonGridContainerMenu.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int height = mGridMenuTvButtonGridContainerMenu.getMeasuredHeight();
                    // Extra height by size class: under 6.5 inches nothing is added; from 6.5 to
                    // under 9 inches 280 dp; at 9 inches and up, 340 dp in landscape and 400 dp
                    // otherwise. On a 2.0-density tablet in portrait, a measured 600 px becomes
                    // 600 + 800 = 1400 px.
                    if(screenDiagonal<6.5){
                        Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, height, 0);
                    }else if (screenDiagonal < 9){
                        Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, height + dpToPx(280), 0);
                    }else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                        Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, height + dpToPx(340), 0);
                    }else{
                        Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, height + dpToPx(400), 0);
                    }
                }
            });

            // Same toggle for the radio container, with smaller extras and an orientation split in
            // the middle size class as well.
            mGridMenuRadioButtonTextMenu.setOnClickListener(v -> {
                if (mGridMenuRadioButtonGridContainerMenu.getHeight() > 0) {
                    Animations.collapseHeight(mGridMenuRadioButtonGridContainerMenu, 500, 0, 0);
                } else {
                    mGridMenuRadioButtonGridContainerMenu.measure(View.MeasureSpec.makeMeasureSpec(mGridMenuRadioButtonGridContainerMenu.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int height = mGridMenuRadioButtonGridContainerMenu.getMeasuredHeight();
                    if(screenDiagonal<6.5){
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, height, 0);
                    }else if (screenDiagonal < 9){
                        // From 6.5 to under 9 inches: 110 dp in landscape, 70 dp in portrait. At 9
                        // inches and up: 110 dp in landscape, 100 dp in portrait. At density 1.5,
                        // the 70 dp case adds 105 px.
                        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, height + dpToPx(110), 0);
                        }else{
                            Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, height + dpToPx(70), 0);
                        }
                    }else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, height + dpToPx(110), 0);
                    }else{
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, height + dpToPx(100), 0);
                    }
                }
            });

            //LISTA MENU LEFT
            ListView mDrawerListLeft = (ListView)findViewById(R.id.navListLeft);
            // The adapter holds the mNavItemsLeft list filled at the top of this branch, so its
            // count is six.
            DrawerListAdapterLeft mAdapterLeft = new DrawerListAdapterLeft(this, mNavItemsLeft);
            mDrawerListLeft.setAdapter(mAdapterLeft);

            //LISTDRAWER PARA MOSTRAR TUDO DO LADO ESQUERDO
            ImageButton mOpenLeftDrawer = (ImageButton) findViewById(R.id.menu_left);
            // Each tap opens the left drawer, then builds a new ActionBarDrawerToggle and
            // registers it as the drawer listener, replacing the one from the previous tap. Until
            // the first tap, no slide listener is registered.
            mOpenLeftDrawer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawerLayout.openDrawer(Gravity.LEFT);

                    //ACTIVAR LISTER PARA LISTVIEW MENU LEFT
                    mDrawerToggle = new ActionBarDrawerToggle(ChannelInformation.this, mDrawerLayout,
                            R.string.app_name, R.string.app_name
                    ) {
                        @Override
                        public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                            super.onDrawerSlide(drawerView, slideOffset);
                            // Shifts the main content sideways by the visible fraction of the
                            // drawer. With a 300 px drawer half open, slideOffset 0.5 moves the
                            // content 150 px. Bringing the drawer to the front and requesting
                            // layout keeps it drawn above the shifted content.
                            mMainDisplay.setTranslationX(slideOffset * drawerView.getWidth());
                            mDrawerLayout.bringChildToFront(drawerView);
                            mDrawerLayout.requestLayout();
                        }
                    };
                    mDrawerLayout.setDrawerListener(mDrawerToggle);
                }
            });

            //FUNCAO ONCLICK PARA MENU LEFT
            mDrawerListLeft.setOnItemClickListener((parent, view, position, id) -> {
                // Position 0 starts MainActivity, 2 Choose_program, 3 Programming and 5
                // MainOptions. Position 1, the entry drawn highlighted, only closes the drawer.
                // Position 4 expands the channel panel and scrolls it to its top.
                if(position==0){
                    startActivity(new Intent(ChannelInformation.this, MainActivity.class));
                }
                else if(position==1){
                    mDrawerLayout.closeDrawers();
                }
                else if(position==2){
                    startActivity(new Intent(ChannelInformation.this, Choose_program.class));
                }
                else if(position==3){
                    startActivity(new Intent(ChannelInformation.this, Programming.class));
                }
                else if(position==4){
                    mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    mScrollMenuContainer.smoothScrollTo(0, 0);//retornar ao topo
                }
                else if(position==5){
                    startActivity(new Intent(ChannelInformation.this, MainOptions.class));
                }
                // The drawer is closed after every branch, including those that started another
                // activity, so it is shut when the user returns.
                mDrawerLayout.closeDrawers();
            });

            //GET DENSITY NAME OF THE SCREEN
            density = getDensityName(getApplicationContext());

            /*
             * Initialise
             */
            channelLogo = (ImageView) findViewById(R.id.channelLogo);
            // These four views are the targets of every channel change: onPostExecute writes
            // server values into them, and the handlers for codes 10, 11 and 12 write resource
            // values.
            channelContents = (TextView) findViewById(R.id.channelContents);
            channelLanguage = (TextView) findViewById(R.id.channelLanguage);
            channelDescription = (TextView)findViewById(R.id.channelDescription);
            // A new empty list, so nothing shows until the first reply arrives.
            channelInformation = new ArrayList<>();

            // The first load is for code 1, the code the tvmana1 handler uses. Because
            // channel_selected is already 1, a tap on tvmana1 right after start is ignored by that
            // handler's guard.
            channel_selected = "1";

            //Start the fetching background task
            new getChannelInformation().execute();

            // The eight buttons act as a single selector. Each tap handler paints its own button
            // with selectedButton and resets the other seven to border_button with grey text, so
            // exactly one button looks selected after any tap.
            tvmana1 = (Button) findViewById(R.id.tvmana1_button);
            tvmanamaputo = (Button) findViewById(R.id.tvmanamaputo_button);
            kuriakostv = (Button) findViewById(R.id.kuriakostv_button);
            kktv = (Button) findViewById(R.id.kktv_button);
            igrejaonline = (Button) findViewById(R.id.igrejaonline_button);
            kuriakoskids = (Button) findViewById(R.id.kuriakoskids_button);
            kuriakosmusic = (Button) findViewById(R.id.kuriakosmusic_button);
            kuriakosmusicradio = (Button) findViewById(R.id.kuriakosmusicradio_button);

            tvmana1.setOnClickListener(v -> {
                // The guard drops the tap while a load runs or when this code is already selected,
                // so repeated taps never start a second request for the same code.
                if(!running && !channel_selected.equals("1")) {
                    channel_selected = "1";
                    tvmana1.setBackgroundColor(Color.parseColor(selectedButton));
                    tvmana1.setTextColor(Color.parseColor("#ffffff"));
                    tvmanamaputo.setBackgroundResource(R.drawable.border_button);
                    tvmanamaputo.setTextColor(Color.parseColor("#9a9a9a"));
                    kktv.setBackgroundResource(R.drawable.border_button);
                    kktv.setTextColor(Color.parseColor("#9a9a9a"));
                    igrejaonline.setBackgroundResource(R.drawable.border_button);
                    igrejaonline.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakostv.setBackgroundResource(R.drawable.border_button);
                    kuriakostv.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakosmusic.setBackgroundResource(R.drawable.border_button);
                    kuriakosmusic.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakoskids.setBackgroundResource(R.drawable.border_button);
                    kuriakoskids.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
                    kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));
                    // Clearing before execute matters. onPostExecute shows index 0, and a new map
                    // is appended after any old one, so without this the previous channel would
                    // stay on screen even after a successful load.
                    channelInformation.clear();
                    new getChannelInformation().execute();
                }
            });

            // Selects code 2, then clears the list and fetches the details from the server.
            tvmanamaputo.setOnClickListener(v -> {
                if(!running && !channel_selected.equals("2")) {
                    channel_selected = "2";
                    tvmanamaputo.setBackgroundColor(Color.parseColor(selectedButton));
                    tvmanamaputo.setTextColor(Color.parseColor("#ffffff"));
                    tvmana1.setBackgroundResource(R.drawable.border_button);
                    tvmana1.setTextColor(Color.parseColor("#9a9a9a"));
                    igrejaonline.setBackgroundResource(R.drawable.border_button);
                    igrejaonline.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakostv.setBackgroundResource(R.drawable.border_button);
                    kuriakostv.setTextColor(Color.parseColor("#9a9a9a"));
                    kktv.setBackgroundResource(R.drawable.border_button);
                    kktv.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakosmusic.setBackgroundResource(R.drawable.border_button);
                    kuriakosmusic.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakoskids.setBackgroundResource(R.drawable.border_button);
                    kuriakoskids.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
                    kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));
                    channelInformation.clear();
                    new getChannelInformation().execute();
                }
            });

            // Selects code 9, then clears the list and fetches the details from the server.
            kuriakostv.setOnClickListener(v -> {
                if(!running && !channel_selected.equals("9")) {
                    channel_selected = "9";
                    kuriakostv.setBackgroundColor(Color.parseColor(selectedButton));
                    kuriakostv.setTextColor(Color.parseColor("#ffffff"));
                    tvmana1.setBackgroundResource(R.drawable.border_button);
                    tvmana1.setTextColor(Color.parseColor("#9a9a9a"));
                    tvmanamaputo.setBackgroundResource(R.drawable.border_button);
                    tvmanamaputo.setTextColor(Color.parseColor("#9a9a9a"));
                    kktv.setBackgroundResource(R.drawable.border_button);
                    kktv.setTextColor(Color.parseColor("#9a9a9a"));
                    igrejaonline.setBackgroundResource(R.drawable.border_button);
                    igrejaonline.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakosmusic.setBackgroundResource(R.drawable.border_button);
                    kuriakosmusic.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakoskids.setBackgroundResource(R.drawable.border_button);
                    kuriakoskids.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
                    kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));
                    channelInformation.clear();
                    new getChannelInformation().execute();
                }
            });

            // Selects code 13 and loads it. No swipe branch matches 13, so a swipe while this
            // channel is selected changes nothing.
            kktv.setOnClickListener(v -> {
                if(!running && !channel_selected.equals("13")) {
                    channel_selected = "13";
                    kktv.setBackgroundColor(Color.parseColor(selectedButton));
                    kktv.setTextColor(Color.parseColor("#ffffff"));
                    kuriakostv.setBackgroundResource(R.drawable.border_button);
                    kuriakostv.setTextColor(Color.parseColor("#9a9a9a"));
                    tvmana1.setBackgroundResource(R.drawable.border_button);
                    tvmana1.setTextColor(Color.parseColor("#9a9a9a"));
                    tvmanamaputo.setBackgroundResource(R.drawable.border_button);
                    tvmanamaputo.setTextColor(Color.parseColor("#9a9a9a"));
                    igrejaonline.setBackgroundResource(R.drawable.border_button);
                    igrejaonline.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakosmusic.setBackgroundResource(R.drawable.border_button);
                    kuriakosmusic.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakoskids.setBackgroundResource(R.drawable.border_button);
                    kuriakoskids.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
                    kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));
                    channelInformation.clear();
                    new getChannelInformation().execute();
                }
            });

            // A tap here selects code 3. The swipe chain highlights this same button with code 4,
            // and each path sends its own code to the server.
            igrejaonline.setOnClickListener(v -> {
                if(!running && !channel_selected.equals("3")) {
                    channel_selected = "3";
                    igrejaonline.setBackgroundColor(Color.parseColor(selectedButton));
                    igrejaonline.setTextColor(Color.parseColor("#ffffff"));
                    tvmana1.setBackgroundResource(R.drawable.border_button);
                    tvmana1.setTextColor(Color.parseColor("#9a9a9a"));
                    tvmanamaputo.setBackgroundResource(R.drawable.border_button);
                    tvmanamaputo.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakostv.setBackgroundResource(R.drawable.border_button);
                    kuriakostv.setTextColor(Color.parseColor("#9a9a9a"));
                    kktv.setBackgroundResource(R.drawable.border_button);
                    kktv.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakosmusic.setBackgroundResource(R.drawable.border_button);
                    kuriakosmusic.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakoskids.setBackgroundResource(R.drawable.border_button);
                    kuriakoskids.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
                    kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));
                    channelInformation.clear();
                    new getChannelInformation().execute();
                }
            });

            // Code 10 is filled from local resources. The text views and logo are set directly
            // from string and drawable resources, no task starts, and running stays false.
            kuriakoskids.setOnClickListener(v -> {
                if(!running && !channel_selected.equals("10")) {
                    channel_selected = "10";
                    tvmana1.setBackgroundResource(R.drawable.border_button);
                    tvmana1.setTextColor(Color.parseColor("#9a9a9a"));
                    tvmanamaputo.setBackgroundResource(R.drawable.border_button);
                    tvmanamaputo.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakostv.setBackgroundResource(R.drawable.border_button);
                    kuriakostv.setTextColor(Color.parseColor("#9a9a9a"));
                    kktv.setBackgroundResource(R.drawable.border_button);
                    kktv.setTextColor(Color.parseColor("#9a9a9a"));
                    igrejaonline.setBackgroundResource(R.drawable.border_button);
                    igrejaonline.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakosmusic.setBackgroundResource(R.drawable.border_button);
                    kuriakosmusic.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakoskids.setBackgroundColor(Color.parseColor(selectedButton));
                    kuriakoskids.setTextColor(Color.parseColor("#ffffff"));
                    kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
                    kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));
                    // The list is cleared even though nothing is fetched, so it is empty when the
                    // next server load starts.
                    channelInformation.clear();
                    channelLanguage.setText(getResources().getString(R.string.kuriakoskids_language));
                    channelContents.setText(getResources().getString(R.string.kuriakoskids_content));
                    channelDescription.setText(getResources().getString(R.string.kuriakoskids_description));
                    Picasso.with(getApplicationContext()).load(R.drawable.kuriakos_kids).placeholder(R.drawable.manaplayer_default).fit().into(channelLogo);
                }
            });

            // Code 11, like 10, is shown from resources without a server request.
            kuriakosmusic.setOnClickListener(v -> {
                if(!running && !channel_selected.equals("11")) {
                    channel_selected = "11";
                    tvmana1.setBackgroundResource(R.drawable.border_button);
                    tvmana1.setTextColor(Color.parseColor("#9a9a9a"));
                    tvmanamaputo.setBackgroundResource(R.drawable.border_button);
                    tvmanamaputo.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakostv.setBackgroundResource(R.drawable.border_button);
                    kuriakostv.setTextColor(Color.parseColor("#9a9a9a"));
                    kktv.setBackgroundResource(R.drawable.border_button);
                    kktv.setTextColor(Color.parseColor("#9a9a9a"));
                    igrejaonline.setBackgroundResource(R.drawable.border_button);
                    igrejaonline.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakoskids.setBackgroundResource(R.drawable.border_button);
                    kuriakoskids.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakosmusic.setBackgroundColor(Color.parseColor(selectedButton));
                    kuriakosmusic.setTextColor(Color.parseColor("#ffffff"));
                    kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
                    kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));
                    channelInformation.clear();
                    channelLanguage.setText(getResources().getString(R.string.kuriakosmusic_language));
                    channelContents.setText(getResources().getString(R.string.kuriakosmusic_content));
                    channelDescription.setText(getResources().getString(R.string.kuriakosmusic_description));
                    Picasso.with(getApplicationContext()).load(R.drawable.kuriakos_music).placeholder(R.drawable.manaplayer_default).fit().into(channelLogo);
                }
            });

            // Code 12 is also filled locally; its logo is the drawable the radio grid entry uses.
            kuriakosmusicradio.setOnClickListener(v -> {
                if(!running && !channel_selected.equals("12")) {
                    channel_selected = "12";
                    tvmana1.setBackgroundResource(R.drawable.border_button);
                    tvmana1.setTextColor(Color.parseColor("#9a9a9a"));
                    tvmanamaputo.setBackgroundResource(R.drawable.border_button);
                    tvmanamaputo.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakostv.setBackgroundResource(R.drawable.border_button);
                    kuriakostv.setTextColor(Color.parseColor("#9a9a9a"));
                    kktv.setBackgroundResource(R.drawable.border_button);
                    kktv.setTextColor(Color.parseColor("#9a9a9a"));
                    igrejaonline.setBackgroundResource(R.drawable.border_button);
                    igrejaonline.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakoskids.setBackgroundResource(R.drawable.border_button);
                    kuriakoskids.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakosmusic.setBackgroundResource(R.drawable.border_button);
                    kuriakosmusic.setTextColor(Color.parseColor("#9a9a9a"));
                    kuriakosmusicradio.setBackgroundColor(Color.parseColor(selectedButton));
                    kuriakosmusicradio.setTextColor(Color.parseColor("#ffffff"));
                    channelInformation.clear();
                    channelLanguage.setText(getResources().getString(R.string.kuriakosmusicradio_language));
                    channelContents.setText(getResources().getString(R.string.kuriakosmusicradio_content));
                    channelDescription.setText(getResources().getString(R.string.kuriakosmusicradio_description));
                    Picasso.with(getApplicationContext()).load(R.drawable.radio_kuriakos_music).placeholder(R.drawable.manaplayer_default).fit().into(channelLogo);
                }
            });

            // Swipe detection on the drawer layout. The down position is stored; on release, a
            // horizontal move longer than MIN_DISTANCE steps the selection one place along a fixed
            // chain of codes: 1, 2, 9, 4, 10, 11, 12. Vertical movement is not measured.
            mDrawerLayout.setOnTouchListener((v, event) -> {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        x1 = event.getX();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        x2 = event.getX();
                        // deltaX is signed. A finger moving from x 100 to x 300 gives 200, which
                        // passes the 150 test, and since x2 > x1 it counts as a rightward swipe.
                        // Moving from 300 to 200 gives -100, which fails the test and does
                        // nothing.
                        float deltaX = x2 - x1;
                        if (Math.abs(deltaX) > MIN_DISTANCE) {
                            // Only the sign of the move picks the direction; its size beyond
                            // MIN_DISTANCE makes no difference, so a long swipe still moves one
                            // step.
                            if (x2 > x1) {
                                // SWIPE TO THE RIGHT GOES BACK
                                if(!running) {
                                    // Rightward swipes step back along the chain: 12 to 11 to 10
                                    // to 4 to 9 to 2 to 1. Code 1 and codes outside the chain,
                                    // such as 13 or 3, match no branch, so the swipe is ignored.
                                    if (channel_selected.equals("12")) {
                                        Log.d("KURIAKOS MUSIC RADIO", "BACK");
                                        channel_selected = "11";
                                        tvmana1.setBackgroundResource(R.drawable.border_button);
                                        tvmana1.setTextColor(Color.parseColor("#9a9a9a"));
                                        tvmanamaputo.setBackgroundResource(R.drawable.border_button);
                                        tvmanamaputo.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakostv.setBackgroundResource(R.drawable.border_button);
                                        kuriakostv.setTextColor(Color.parseColor("#9a9a9a"));
                                        igrejaonline.setBackgroundResource(R.drawable.border_button);
                                        igrejaonline.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakoskids.setBackgroundResource(R.drawable.border_button);
                                        kuriakoskids.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakosmusic.setBackgroundColor(Color.parseColor(selectedButton));
                                        kuriakosmusic.setTextColor(Color.parseColor("#ffffff"));
                                        kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
                                        kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));
                                        channelInformation.clear();
                                        channelLanguage.setText(getResources().getString(R.string.kuriakosmusic_language));
                                        channelContents.setText(getResources().getString(R.string.kuriakosmusic_content));
                                        channelDescription.setText(getResources().getString(R.string.kuriakosmusic_description));
                                        Picasso.with(getApplicationContext()).load(R.drawable.kuriakos_music).placeholder(R.drawable.manaplayer_default).fit().into(channelLogo);
                                    } else if (channel_selected.equals("11")) {
                                        channel_selected = "10";
                                        tvmana1.setBackgroundResource(R.drawable.border_button);
                                        tvmana1.setTextColor(Color.parseColor("#9a9a9a"));
                                        tvmanamaputo.setBackgroundResource(R.drawable.border_button);
                                        tvmanamaputo.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakostv.setBackgroundResource(R.drawable.border_button);
                                        kuriakostv.setTextColor(Color.parseColor("#9a9a9a"));
                                        igrejaonline.setBackgroundResource(R.drawable.border_button);
                                        igrejaonline.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakosmusic.setBackgroundResource(R.drawable.border_button);
                                        kuriakosmusic.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakoskids.setBackgroundColor(Color.parseColor(selectedButton));
                                        kuriakoskids.setTextColor(Color.parseColor("#ffffff"));
                                        kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
                                        kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));
                                        channelInformation.clear();
                                        channelLanguage.setText(getResources().getString(R.string.kuriakoskids_language));
                                        channelContents.setText(getResources().getString(R.string.kuriakoskids_content));
                                        channelDescription.setText(getResources().getString(R.string.kuriakoskids_description));
                                        Picasso.with(getApplicationContext()).load(R.drawable.kuriakos_kids).placeholder(R.drawable.manaplayer_default).fit().into(channelLogo);
                                    } else if (channel_selected.equals("10")) {
                                        channel_selected = "4";
                                        igrejaonline.setBackgroundColor(Color.parseColor(selectedButton));
                                        igrejaonline.setTextColor(Color.parseColor("#ffffff"));
                                        tvmana1.setBackgroundResource(R.drawable.border_button);
                                        tvmana1.setTextColor(Color.parseColor("#9a9a9a"));
                                        tvmanamaputo.setBackgroundResource(R.drawable.border_button);
                                        tvmanamaputo.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakostv.setBackgroundResource(R.drawable.border_button);
                                        kuriakostv.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakosmusic.setBackgroundResource(R.drawable.border_button);
                                        kuriakosmusic.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakoskids.setBackgroundResource(R.drawable.border_button);
                                        kuriakoskids.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
                                        kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));
                                        channelInformation.clear();
                                        new getChannelInformation().execute();
                                    } else if (channel_selected.equals("4")) {
                                        channel_selected = "9";
                                        kuriakostv.setBackgroundColor(Color.parseColor(selectedButton));
                                        kuriakostv.setTextColor(Color.parseColor("#ffffff"));
                                        tvmanamaputo.setBackgroundResource(R.drawable.border_button);
                                        tvmanamaputo.setTextColor(Color.parseColor("#9a9a9a"));
                                        tvmana1.setBackgroundResource(R.drawable.border_button);
                                        tvmana1.setTextColor(Color.parseColor("#9a9a9a"));
                                        igrejaonline.setBackgroundResource(R.drawable.border_button);
                                        igrejaonline.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakosmusic.setBackgroundResource(R.drawable.border_button);
                                        kuriakosmusic.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakoskids.setBackgroundResource(R.drawable.border_button);
                                        kuriakoskids.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
                                        kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));
                                        channelInformation.clear();
                                        new getChannelInformation().execute();
                                    } else if (channel_selected.equals("9")) {
                                        channel_selected = "2";
                                        tvmanamaputo.setBackgroundColor(Color.parseColor(selectedButton));//SELECTED
                                        tvmanamaputo.setTextColor(Color.parseColor("#ffffff"));
                                        tvmana1.setBackgroundResource(R.drawable.border_button);
                                        tvmana1.setTextColor(Color.parseColor("#9a9a9a"));
                                        igrejaonline.setBackgroundResource(R.drawable.border_button);
                                        igrejaonline.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakostv.setBackgroundResource(R.drawable.border_button);
                                        kuriakostv.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakosmusic.setBackgroundResource(R.drawable.border_button);
                                        kuriakosmusic.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakoskids.setBackgroundResource(R.drawable.border_button);
                                        kuriakoskids.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
                                        kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));
                                        channelInformation.clear();
                                        new getChannelInformation().execute();
                                    }
                                    else if (channel_selected.equals("2")) {
                                        channel_selected = "1";
                                        tvmana1.setBackgroundColor(Color.parseColor(selectedButton));
                                        tvmana1.setTextColor(Color.parseColor("#ffffff"));
                                        tvmanamaputo.setBackgroundResource(R.drawable.border_button);
                                        tvmanamaputo.setTextColor(Color.parseColor("#9a9a9a"));
                                        igrejaonline.setBackgroundResource(R.drawable.border_button);
                                        igrejaonline.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakostv.setBackgroundResource(R.drawable.border_button);
                                        kuriakostv.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakosmusic.setBackgroundResource(R.drawable.border_button);
                                        kuriakosmusic.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakoskids.setBackgroundResource(R.drawable.border_button);
                                        kuriakoskids.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
                                        kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));
                                        channelInformation.clear();
                                        new getChannelInformation().execute();
                                    }
                                }
                            } else {
                                // SWIPE TO THE LEFT GOES FORWARD
                                Log.d("MOVEMENT","FRONT");
                                // Leftward swipes step forward along the same chain: 1 to 2 to 9
                                // to 4 to 10 to 11 to 12. At 12, or at a code outside the chain,
                                // nothing happens.
                                if(!running) {
                                    // From 1 forward to 2, loaded from the server like the next
                                    // two steps.
                                    if (channel_selected.equals("1")) {
                                        channel_selected = "2";
                                        tvmanamaputo.setBackgroundColor(Color.parseColor(selectedButton));//SELECTED
                                        tvmanamaputo.setTextColor(Color.parseColor("#ffffff"));
                                        tvmana1.setBackgroundResource(R.drawable.border_button);
                                        tvmana1.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakostv.setBackgroundResource(R.drawable.border_button);
                                        kuriakostv.setTextColor(Color.parseColor("#9a9a9a"));
                                        igrejaonline.setBackgroundResource(R.drawable.border_button);
                                        igrejaonline.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakosmusic.setBackgroundResource(R.drawable.border_button);
                                        kuriakosmusic.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakoskids.setBackgroundResource(R.drawable.border_button);
                                        kuriakoskids.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
                                        kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));
                                        channelInformation.clear();
                                        new getChannelInformation().execute();
                                    }
                                    else if (channel_selected.equals("2")) {
                                        channel_selected = "9";
                                        kuriakostv.setBackgroundColor(Color.parseColor(selectedButton));//SELECTED
                                        kuriakostv.setTextColor(Color.parseColor("#ffffff"));
                                        tvmana1.setBackgroundResource(R.drawable.border_button);
                                        tvmana1.setTextColor(Color.parseColor("#9a9a9a"));
                                        tvmanamaputo.setBackgroundResource(R.drawable.border_button);
                                        tvmanamaputo.setTextColor(Color.parseColor("#9a9a9a"));
                                        igrejaonline.setBackgroundResource(R.drawable.border_button);
                                        igrejaonline.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakosmusic.setBackgroundResource(R.drawable.border_button);
                                        kuriakosmusic.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakoskids.setBackgroundResource(R.drawable.border_button);
                                        kuriakoskids.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
                                        kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));
                                        channelInformation.clear();
                                        new getChannelInformation().execute();
                                    }
                                    else if (channel_selected.equals("9")) {
                                        channel_selected = "4";
                                        igrejaonline.setBackgroundColor(Color.parseColor(selectedButton));//SELECTED
                                        igrejaonline.setTextColor(Color.parseColor("#ffffff"));
                                        tvmana1.setBackgroundResource(R.drawable.border_button);
                                        tvmana1.setTextColor(Color.parseColor("#9a9a9a"));
                                        tvmanamaputo.setBackgroundResource(R.drawable.border_button);
                                        tvmanamaputo.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakostv.setBackgroundResource(R.drawable.border_button);
                                        kuriakostv.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakosmusic.setBackgroundResource(R.drawable.border_button);
                                        kuriakosmusic.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakoskids.setBackgroundResource(R.drawable.border_button);
                                        kuriakoskids.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
                                        kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));
                                        channelInformation.clear();
                                        new getChannelInformation().execute();
                                    }
                                    else if (channel_selected.equals("4")) {
                                        channel_selected = "10";
                                        tvmana1.setBackgroundResource(R.drawable.border_button);
                                        tvmana1.setTextColor(Color.parseColor("#9a9a9a"));
                                        tvmanamaputo.setBackgroundResource(R.drawable.border_button);
                                        tvmanamaputo.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakostv.setBackgroundResource(R.drawable.border_button);
                                        kuriakostv.setTextColor(Color.parseColor("#9a9a9a"));
                                        igrejaonline.setBackgroundResource(R.drawable.border_button);
                                        igrejaonline.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakosmusic.setBackgroundResource(R.drawable.border_button);
                                        kuriakosmusic.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakoskids.setBackgroundColor(Color.parseColor(selectedButton));//SELECTED
                                        kuriakoskids.setTextColor(Color.parseColor("#ffffff"));
                                        kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
                                        kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));
                                        channelInformation.clear();
                                        channelLanguage.setText(getResources().getString(R.string.kuriakoskids_language));
                                        channelContents.setText(getResources().getString(R.string.kuriakoskids_content));
                                        channelDescription.setText(getResources().getString(R.string.kuriakoskids_description));
                                        Picasso.with(getApplicationContext()).load(R.drawable.kuriakos_kids).placeholder(R.drawable.manaplayer_default).fit().into(channelLogo);
                                    } else if (channel_selected.equals("10")) {
                                        channel_selected = "11";
                                        tvmana1.setBackgroundResource(R.drawable.border_button);
                                        tvmana1.setTextColor(Color.parseColor("#9a9a9a"));
                                        tvmanamaputo.setBackgroundResource(R.drawable.border_button);
                                        tvmanamaputo.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakostv.setBackgroundResource(R.drawable.border_button);
                                        kuriakostv.setTextColor(Color.parseColor("#9a9a9a"));
                                        igrejaonline.setBackgroundResource(R.drawable.border_button);
                                        igrejaonline.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakoskids.setBackgroundResource(R.drawable.border_button);
                                        kuriakoskids.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakosmusic.setBackgroundColor(Color.parseColor(selectedButton));//SELECTED
                                        kuriakosmusic.setTextColor(Color.parseColor("#ffffff"));
                                        kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
                                        kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));
                                        channelInformation.clear();
                                        channelLanguage.setText(getResources().getString(R.string.kuriakosmusic_language));
                                        channelContents.setText(getResources().getString(R.string.kuriakosmusic_content));
                                        channelDescription.setText(getResources().getString(R.string.kuriakosmusic_description));
                                        Picasso.with(getApplicationContext()).load(R.drawable.kuriakos_music).placeholder(R.drawable.manaplayer_default).fit().into(channelLogo);
                                    } else if (channel_selected.equals("11")) {
                                        channel_selected = "12";
                                        tvmana1.setBackgroundResource(R.drawable.border_button);
                                        tvmana1.setTextColor(Color.parseColor("#9a9a9a"));
                                        tvmanamaputo.setBackgroundResource(R.drawable.border_button);
                                        tvmanamaputo.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakostv.setBackgroundResource(R.drawable.border_button);
                                        kuriakostv.setTextColor(Color.parseColor("#9a9a9a"));
                                        igrejaonline.setBackgroundResource(R.drawable.border_button);
                                        igrejaonline.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakoskids.setBackgroundResource(R.drawable.border_button);
                                        kuriakoskids.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakosmusic.setBackgroundResource(R.drawable.border_button);
                                        kuriakosmusic.setTextColor(Color.parseColor("#9a9a9a"));
                                        kuriakosmusicradio.setBackgroundColor(Color.parseColor(selectedButton));//SELECTED
                                        kuriakosmusicradio.setTextColor(Color.parseColor("#ffffff"));
                                        channelInformation.clear();
                                        channelLanguage.setText(getResources().getString(R.string.kuriakosmusicradio_language));
                                        channelContents.setText(getResources().getString(R.string.kuriakosmusicradio_content));
                                        channelDescription.setText(getResources().getString(R.string.kuriakosmusicradio_description));
                                        Picasso.with(getApplicationContext()).load(R.drawable.radio_kuriakos_music).placeholder(R.drawable.manaplayer_default).fit().into(channelLogo);
                                    }
                                }
                            }

                        }
                    }

                }
                // The listener returns whatever the activity's own onTouchEvent returns for this
                // event, after the swipe handling above has run.
                return ChannelInformation.this.onTouchEvent(event);
            });
        }else {
            // Offline path. The toast uses the application context because the activity finishes
            // immediately after it is shown.
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.networkUnavailable),Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Converts density-independent pixels to whole pixels by scaling with the display density and
     * rounding. For example, 280 dp at density 2.0 is 560 px, and 70 dp at density 1.5 is 105 px.
     */
    private int dpToPx(int dp) {

        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }

    /**
     * Maps the display density to a file-name suffix, checking lower bounds from the top. 3.0 and
     * 2.0 both give _xhdpi, 1.5 gives _hdpi, 1.33 gives _mdpi, and anything under 1.0, such as
     * 0.75, gives _ldpi. No suffix lies above _xhdpi.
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

    @Override
    protected void onDestroy() {
        // A load still running leaves its dialog behind otherwise.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Back undoes one layer per press. It first closes an open drawer, then collapses a panel that
     * is expanded or anchored, and finishes the activity only when neither is open.
     */
    @Override
    public void onBackPressed() {
        // The single | evaluates both drawer checks before combining them. Neither check changes
        // state, so the result is the same as with ||.
        if(mDrawerLayout.isDrawerOpen(Gravity.LEFT) | mDrawerLayout.isDrawerOpen(Gravity.RIGHT)){
            mDrawerLayout.closeDrawers();
        }
        else if (mSlideMenuPainel!=null && (mSlideMenuPainel.getPanelState()== SlidingUpPanelLayout.PanelState.EXPANDED || mSlideMenuPainel.getPanelState()==SlidingUpPanelLayout.PanelState.ANCHORED)){
            mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        else{
            finish();
        }
    }

    /**
     * Holds the title text of one left-menu row.
     */
    class NavItem {
        final String mTitle;
        public NavItem(String title) {
            mTitle = title;
        }
    }
    /**
     * Adapter for the left drawer list. It reads titles from the list passed in and keeps that
     * list, so its count follows the list's size.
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

        /**
         * Every row reports id 0; the click listener switches on position and never reads this id.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row view is reused as it is, and only its title text is set again. A new
            // row is inflated from menu_main_left_row with no parent.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.menu_main_left_row, null);
            }

            TextView titleView = (TextView) convertView.findViewById(R.id.title);
            titleView.setText(mNavItems.get(position).mTitle);

            // Position 1 is drawn grey and bold, matching the entry whose click only closes the
            // drawer.
            if(position==1){
                titleView.setBackgroundColor(Color.parseColor("#d8d8d8"));
                titleView.setTypeface(null, Typeface.BOLD);
            }
            return convertView;
        }

    }

    /**
     * Loads one channel's details. onPreExecute raises the running flag and shows a dialog on the
     * UI thread; doInBackground posts the request and parses the reply into channelInformation;
     * onPostExecute lowers the flag and paints the first entry. Each load creates a new instance.
     */
    private class getChannelInformation extends AsyncTask<String, String, JSONObject> {
        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before the request starts, and cleared only in onPostExecute,
            // so every guarded handler is refused between the two.
            running = true;
            pDialog = new ProgressDialog(ChannelInformation.this);
            pDialog.setMessage(getResources().getString(R.string.loading_channel));
            // The user cannot dismiss the dialog, so it stays until onPostExecute or onDestroy
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();

            // params is filled here on the UI thread from channel_selected and density as they
            // stand now, so the request carries the selection made just before execute.
            params.clear();

            params.put("channels",channel_selected);
            params.put("imageFileType",density);

        }
        @Override
        protected JSONObject doInBackground(String... args) {
            // Starts as an empty object so the method has something to return when parsing fails.
            JSONObject json = new JSONObject();
            String url = getResources().getString(R.string.serverUrl);
            // POSTs params to the serverUrl resource through JSONparser and receives the reply as
            // text.
            String jsonObj = parse.makeHttpRequest(url, "POST",params);

            // If the reply text does not parse, json stays the empty object created above and no
            // entry is added, so onPostExecute skips the view update.
            try {
                json = new JSONObject(jsonObj);
                // An empty reply object such as {} adds nothing and leaves channelInformation
                // empty.
                if (json.length() >0){

                    // Each getString throws JSONException when its key is missing, jumping to the
                    // catch before the map is built. A reply missing any one of the eight keys
                    // therefore adds no entry.
                    String channelName = json.getString(TAG_CHANNEL_NAME); //Name
                    String channelId = json.getString(TAG_CHANNEL_ID); //id
                    String channelUrl = json.getString(TAG_CHANNEL_URL); //url
                    String channelHDUrl = json.getString(TAG_CHANNEL_HDURL); //url hd
                    String channelLogo = json.getString(TAG_CHANNEL_LOGO); //Logo
                    String channelContents = json.getString(TAG_CHANNEL_CONTENTS); //contents
                    String channelDescription = json.getString(TAG_CHANNEL_DESCRIPTION); //description
                    String channelLanguage = json.getString(TAG_CHANNEL_LANGUAGE); //language

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(TAG_CHANNEL_NAME, channelName);
                    map.put(TAG_CHANNEL_ID,channelId);
                    map.put(TAG_CHANNEL_URL,channelUrl);
                    map.put(TAG_CHANNEL_HDURL,channelHDUrl);
                    map.put(TAG_CHANNEL_LOGO,channelLogo);
                    map.put(TAG_CHANNEL_CONTENTS,channelContents);
                    map.put(TAG_CHANNEL_DESCRIPTION,channelDescription);
                    map.put(TAG_CHANNEL_LANGUAGE,channelLanguage);

                    // The list is written here on the worker thread and read in onPostExecute on
                    // the UI thread. Every handler that clears it checks running first, so no
                    // clear can happen between these two points.
                    channelInformation.add(map);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The returned object is passed to onPostExecute but not read there; the list carries
            // the result.
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // Dismiss the progress dialog
            super.onPostExecute(json);
            // The dialog is dismissed only if it is still showing, because onDestroy may already
            // have dismissed it.
            if (pDialog.isShowing())
                pDialog.dismiss();

            // running is cleared whatever the reply; views are updated only when the reply gave
            // the channel's entry.
            running = false;
            if (channelInformation.size() >0){
                channelLanguage.setText(channelInformation.get(0).get(TAG_CHANNEL_LANGUAGE));
                channelContents.setText(channelInformation.get(0).get(TAG_CHANNEL_CONTENTS));
                channelDescription.setText(channelInformation.get(0).get(TAG_CHANNEL_DESCRIPTION));
                // Picasso loads the logo string from the reply into channelLogo, showing
                // manaplayer_default until the image arrives and fitting it to the view's bounds.
                Picasso.with(getApplicationContext()).load(channelInformation.get(0).get(TAG_CHANNEL_LOGO)).placeholder(R.drawable.manaplayer_default).fit().into(channelLogo);
            }

        }

    }
}

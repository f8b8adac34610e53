/*
 * Shows the programs of one of two channels in a grid loaded from a server, with a left navigation
 * drawer and a sliding-up panel holding grids of TV and radio channels. onCreate wires the drawer,
 * the panel, both channel grids and the program grid, then starts getProgramList, but only when a
 * network connection is active; otherwise it shows a toast and finishes. getProgramList posts
 * channel_selected and the density suffix from getDensityName, fills the shared list and
 * programList fields on a worker thread, and sets a fresh Adapter over list when the server
 * returned at least one element. The running flag is set in onPreExecute and cleared in
 * onPostExecute, and the channel buttons and swipes check it so that only one load runs at a time.
 * Tapping a program passes its map from programList, which is filled in the same order as list, to
 * Singular_program.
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Choose_program extends Activity {
	
	/**
	 * Drawer entries in display order. The navList click handler dispatches on positions 0 to 5 in
	 * this same order, so reordering the adds means changing that handler too.
	 */
	private final ArrayList<NavItem> mNavItemsLeft = new ArrayList<>();
	private DrawerLayout mDrawerLayout;
	private RelativeLayout mMainDisplay;
	/**
	 * Stays null until the left menu button is first tapped. Each tap then creates and installs a
	 * new toggle.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	private ScrollView mScrollMenuContainer;
	private SlidingUpPanelLayout mSlideMenuPainel;
	
	/**
	 * The TV grid, its backing list and its adapter. The adapter wraps this list, so items added
	 * after setAdapter appear once notifyDataSetChanged is called.
	 */
	private ExpandableHeightGridView gridViewMenuChannelsTvs;
	private List<ModelMenuChannels> listMenuChannelsTvs;
	private AdapterMenuChannels mAdapterMenuChannelsTvs;
	
	private ExpandableHeightGridView gridViewMenuChannelsRadios;
	private List<ModelMenuChannels> listMenuChannelsRadios;
	private AdapterMenuChannels mAdapterMenuChannelsRadios;

    private LinearLayout mGridMenuTvButtonTextMenu;
    private LinearLayout mGridMenuRadioButtonTextMenu;
    private LinearLayout mGridMenuTvButtonGridContainerMenu;
    private LinearLayout mGridMenuRadioButtonGridContainerMenu;
	
	/**
	 * Grid models holding a title and a small image URL, kept parallel to programList: index i of
	 * both lists describes the same program because the background loop appends to both together.
	 */
	private List<Model> list;
	private GridView gridView;
		
	private ProgressDialog pDialog;
		
	private JSONparser parse;
		
	/**
	 * Channel selector buttons. onCreate hides all of them except tvmana1 and tvmanamaputo, which
	 * are the only ones given click listeners, yet kuriakosmusicradio is still restyled on every
	 * channel switch.
	 */
	private Button tvmana1, tvmanamaputo, kuriakosmusicradio, kuriakostv, kuriakoskids, kuriakosmusic, igrejaonline, kktv;
	
	/**
	 * Suffix from getDensityName, sent as the imageFileType request parameter.
	 */
	private String density;
	
	/**
	 * Server id of the channel whose programs are shown, "1" or "2". It starts at "1" so the first
	 * load fetches channel 1, and each switch compares against it to skip reloading the channel
	 * already on screen.
	 */
	private String channel_selected = "1";
	
	/**
	 * Hex color, parsed with Color.parseColor, for the highlighted selector button.
	 */
	final private String selectedButton = "#b82a27";
		
	/**
	 * True from onPreExecute until the end of onPostExecute of getProgramList. Every channel
	 * switch checks it, so a second load cannot start while the first is still filling the shared
	 * lists.
	 */
	private volatile boolean running = false;
	
	/**
	 * X coordinates of the latest ACTION_DOWN and ACTION_UP on the program grid, used to detect a
	 * horizontal swipe.
	 */
	private float x1, x2;
	
	/**
	 * Minimum horizontal travel, in pixels, for a touch to count as a swipe. The test is strict,
	 * so a travel of exactly 150 does not count.
	 */
	private static final int MIN_DISTANCE = 150;
	
    /**
     * Physical diagonal in inches, computed in onCreate. Below 6.5 the screen is locked to
     * portrait and the smallest grid expansion heights are used; below 9 the middle ones.
     */
    private double screenDiagonal;
	
	/**
	 * POST parameters for getProgramList. They are cleared and refilled in each onPreExecute, so
	 * each request sends only "programs" and "imageFileType".
	 */
	HashMap<String, String> params = new HashMap<String, String>();
	/**
	 * One map per program holding every TAG_ field parsed from the server. The whole map for the
	 * tapped position is passed to Singular_program.
	 */
	private ArrayList<HashMap<String, String>> programList;
	
	/**
	 * JSON keys read from each program object. The same strings are used as the keys of each map
	 * in programList.
	 */
	private static final String TAG_ID = "programID";
    private static final String TAG_TITLE = "programName";
    private static final String TAG_CHANNEL_TITLE = "channelName";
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
    
    /**
     * Same string as the key put into params in onPreExecute.
     */
    private static final String TAG_IMAGE_CONFIRMATION = "imageFileType";
	
		
	/**
	 * setContentView must come first, because every findViewById below depends on the inflated
	 * layout.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_program_choose);
		parse = new JSONparser();

		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;

        // Screen diagonal in inches
        double wi=(double)width/(double)dm.xdpi;
        double hi=(double)height/(double)dm.ydpi;
        double x = Math.pow(wi,2);
        double y = Math.pow(hi,2);

        // This holds the screen diagonal in inches. Example: 1080x1920 px
        // at about 400 dpi gives 2.7 and 4.8 in, so the diagonal is sqrt(7.29 + 23.04) ≈ 5.5.
        this.screenDiagonal = Math.sqrt(x+y);

        // Only devices of 6.5 inches or more may rotate, so only the larger size bands in the grid
        // expansion handlers branch on orientation.
        if (this.screenDiagonal < 6.5){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
		
		// All view wiring and the first load happen only with an active connection. Otherwise the
		// else branch shows a toast and finishes, and none of the views below are ever looked up.
		ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = conMgr.getActiveNetworkInfo();
		if (net != null && net.isConnected()) {

            // Six entries; their positions 0 to 5 are the cases handled by the navList click
            // handler.
            mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu1)));
            mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu2)));
            mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu3)));
            mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu4)));
            mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu11)));
            mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu8)));
			
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mMainDisplay = (RelativeLayout) findViewById(R.id.main_display);
			
	        // Locking it closed stops edge swipes from opening the drawer. openDrawer still works
	        // programmatically, so the only way in is the menu button.
	        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	        
	        final ListView navList = (ListView) findViewById(R.id.navListLeft);
	        DrawerListAdapterLeft adapterLeft = new DrawerListAdapterLeft(this, mNavItemsLeft);
	        navList.setAdapter(adapterLeft);

            final ImageButton menuLeftButton = (ImageButton) findViewById(R.id.menu_left);
            // Each tap opens the drawer and installs a new toggle whose onDrawerSlide moves
            // mMainDisplay right by slideOffset times the drawer width. For example, a 300 px
            // drawer at offset 0.5 shifts the content 150 px.
            menuLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                    mDrawerToggle = new ActionBarDrawerToggle(Choose_program.this, mDrawerLayout, R.string.app_name, R.string.app_name) {
                        @SuppressLint("NewApi")
                        public void onDrawerSlide(View drawerView, float slideOffset) {
                            super.onDrawerSlide(drawerView, slideOffset);
                            mMainDisplay.setTranslationX(slideOffset * drawerView.getWidth());
                            // Bringing the drawer to the front and requesting layout keeps it
                            // drawn above the content, which has just been translated.
                            mDrawerLayout.bringChildToFront(drawerView);
                            mDrawerLayout.requestLayout();
                        }

                    };
                   mDrawerLayout.setDrawerListener(mDrawerToggle);
                }
            });


        // Position 2 is this screen, so it only closes the drawer. Position 4 expands the sliding
        // panel scrolled to the top, and the others start activities. Every path ends with
        // closeDrawers.
        navList.setOnItemClickListener((parent, view, position, id) -> {

			if (position == 0) {
				Intent iAll = new Intent(Choose_program.this, MainActivity.class);
				startActivity(iAll);
			}

			else if (position == 1) {
				Intent iAll = new Intent(Choose_program.this, ChannelInformation.class);
				startActivity(iAll);
			}

			else if (position == 2) {
				mDrawerLayout.closeDrawers();
			}

			else if (position == 3) {
				Intent iAll = new Intent(Choose_program.this, Programming.class);
				startActivity(iAll);
			}

			else if (position == 4) {
				// mSlideMenuPainel and mScrollMenuContainer are assigned just after this listener
				// is registered, before any tap can reach it.
				mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
				mScrollMenuContainer.smoothScrollTo(0, 0);
			}

			else if (position == 5) {
				Intent iAll = new Intent(Choose_program.this, MainOptions.class);
				startActivity(iAll);
			}
			mDrawerLayout.closeDrawers();
		});
	        
	        mScrollMenuContainer = (ScrollView) findViewById(R.id.scrollMenuContainer);
	        mSlideMenuPainel = (SlidingUpPanelLayout) findViewById(R.id.slideMenuPainel);
			
			ImageButton menuRightButton = (ImageButton) findViewById(R.id.menu_right);
			// A tap collapses the panel when it is expanded or anchored. In any other state it
			// closes the drawer, expands the panel and scrolls the menu back to the top.
			menuRightButton.setOnClickListener(v -> {
				if (mSlideMenuPainel != null && (mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
					mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
				}
				else {
					mDrawerLayout.closeDrawers();
					mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
					mScrollMenuContainer.smoothScrollTo(0, 0);
				}
			});
			
			// ***** Grid Tvs Menu *****
			
			gridViewMenuChannelsTvs = (ExpandableHeightGridView) findViewById(R.id.gridMenuTvs);
			// The order of these entries must match the arg2 branches in the click listener below,
			// which choose the stream by position alone.
			listMenuChannelsTvs = new ArrayList<>();
			mAdapterMenuChannelsTvs = new AdapterMenuChannels(Choose_program.this, listMenuChannelsTvs);
			gridViewMenuChannelsTvs.setAdapter(mAdapterMenuChannelsTvs);

			listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
					.name("Tv Maná 1")
					.image(R.drawable.tv_mana1)
					.build());
			listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
					.name("Tv Maná Maputo")
					.image(R.drawable.tv_mocambique)
					.build());
			listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
					.name("Tv Maná Brasil")
					.image(R.drawable.tv_mana_brasil)
					.build());
			listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
					.name("Kuriakos TV")
					.image(R.drawable.kuriakos_tv)
					.build());
			listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
					.name("KK TV")
					.image(R.drawable.kktv)
					.build());
			listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
					.name("Kuriakos Kids")
					.image(R.drawable.kuriakos_kids)
					.build());
			listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
					.name("Kuriakos Music")
					.image(R.drawable.kuriakos_music)
					.build());
			listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
					.name("Igreja Online PT")
					.image(R.drawable.igreja_online_pt)
					.build());
			listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
					.name("Igreja Online ES")
					.image(R.drawable.igreja_online_es)
					.build());
			listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
					.name("Igreja Online UK")
					.image(R.drawable.igreja_online_en)
					.build());
			listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
					.name("Igreja Online FR")
					.image(R.drawable.igreja_online_fr)
					.build());
			listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
					.name("Igreja Online RU")
					.image(R.drawable.igreja_online_ru)
					.build());
			listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
					.name("Igreja Online SK")
					.image(R.drawable.igreja_online_sk)
					.build());

			// Needed because the adapter was attached while the list was still empty.
			mAdapterMenuChannelsTvs.notifyDataSetChanged();
			gridViewMenuChannelsTvs.setExpanded(true);
			
			// Each position maps to a stream URL resource, a "channel" id, a "menuChannel" index
			// and a chat room, always with "play" set to "1". The ids do not follow the positions
			// (position 2 sends channel "14" and menuChannel 12), so an entry must be changed in
			// both places at once.
			gridViewMenuChannelsTvs.setOnItemClickListener((parent, view, arg2, arg3) -> {
				Intent channelStream = new Intent(Choose_program.this, StreamChat.class);
				Bundle bundle = new Bundle();
				
				if (arg2 == 0) {
					bundle.putString("url", getResources().getString(R.string.streamMana1HD));
					bundle.putString("channel", "1");
					bundle.putInt("menuChannel", 0);
					bundle.putString("play", "1");
					bundle.putString("chatroom", getResources().getString(R.string.chatMana1));
				}
				else if (arg2 == 1) {
					bundle.putString("url", getResources().getString(R.string.streamMaputoHD));
					bundle.putString("channel", "2");
					bundle.putInt("menuChannel", 1);
					bundle.putString("play", "1");
					bundle.putString("chatroom", getResources().getString(R.string.chatMaputo));
				}
				else if (arg2 == 2) {
					bundle.putString("url", getResources().getString(R.string.streamTVManaBrasil));
					bundle.putString("channel", "14");
					bundle.putInt("menuChannel", 12);
					bundle.putString("play", "1");
					bundle.putString("chatroom", getResources().getString(R.string.chatTVManaBrasil));
				}
				else if (arg2 == 3) {
					bundle.putString("url", getResources().getString(R.string.streamKuriakostv));
					bundle.putString("channel", "9");
					bundle.putInt("menuChannel", 2);
					bundle.putString("play", "1");
					bundle.putString("chatroom", getResources().getString(R.string.chatKuriakos));
				}
				else if (arg2 == 4) {
					bundle.putString("url", getResources().getString(R.string.streamKKtv));
					bundle.putString("channel", "13");
					bundle.putInt("menuChannel", 11);
					bundle.putString("play", "1");
					bundle.putString("chatroom", getResources().getString(R.string.chatKK));
				}
				else if (arg2 == 5) {
					bundle.putString("url", getResources().getString(R.string.streamKuriakosKids));
					bundle.putString("channel", "10");
					bundle.putInt("menuChannel", 9);
					bundle.putString("play", "1");
					bundle.putString("chatroom", getResources().getString(R.string.chatKuriakosKids));
				}
				else if (arg2 == 6) {
					bundle.putString("url", getResources().getString(R.string.streamKuriakosMusic));
					bundle.putString("channel", "11");
					bundle.putInt("menuChannel", 10);
					bundle.putString("play", "1");
					bundle.putString("chatroom", getResources().getString(R.string.chatKuriakosMusic));
				}
				else if (arg2 == 7) {
					bundle.putString("url", getResources().getString(R.string.streamIOpt));
					bundle.putString("channel", "3");
					bundle.putInt("menuChannel", 3);
					bundle.putString("play", "1");
					bundle.putString("chatroom", getResources().getString(R.string.chatIOpt));
				}
				else if (arg2 == 8) {
					bundle.putString("url", getResources().getString(R.string.streamIOes));
					bundle.putString("channel", "4");
					bundle.putInt("menuChannel", 4);
					bundle.putString("play", "1");
					bundle.putString("chatroom", getResources().getString(R.string.chatIOes));
				}
				else if (arg2 == 9) {
					bundle.putString("url", getResources().getString(R.string.streamIOuk));
					bundle.putString("channel", "5");
					bundle.putInt("menuChannel", 5);
					bundle.putString("play", "1");
					bundle.putString("chatroom", getResources().getString(R.string.chatIOuk));
				}
				else if (arg2 == 10) {
					bundle.putString("url", getResources().getString(R.string.streamIOfr));
					bundle.putString("channel", "6");
					bundle.putInt("menuChannel", 6);
					bundle.putString("play", "1");
					bundle.putString("chatroom", getResources().getString(R.string.chatIOfr));
				}
				else if (arg2 == 11) {
					bundle.putString("url", getResources().getString(R.string.streamIOru));
					bundle.putString("channel", "7");
					bundle.putInt("menuChannel", 7);
					bundle.putString("play", "1");
					bundle.putString("chatroom", getResources().getString(R.string.chatIOru));
				}
				else if (arg2 == 12) {
					bundle.putString("url", getResources().getString(R.string.streamIOsk));
					bundle.putString("channel", "8");
					bundle.putInt("menuChannel", 8);
					bundle.putString("play", "1");
					bundle.putString("chatroom", getResources().getString(R.string.chatIOsk));
				}

				channelStream.putExtras(bundle);
				startActivity(channelStream);
				// The panel is collapsed after the stream activity starts, so it is closed when
				// the user comes back.
				mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			});

            // *** Grid Tvs Resize events

            mGridMenuTvButtonTextMenu = (LinearLayout) findViewById(R.id.gridMenuTvsButtonTextMenu);
            mGridMenuRadioButtonTextMenu = (LinearLayout) findViewById(R.id.gridMenuRadioButtonTextMenu);
            mGridMenuTvButtonGridContainerMenu = (LinearLayout) findViewById(R.id.gridViewChannelsTvsGridContainerMenu);
            mGridMenuRadioButtonGridContainerMenu = (LinearLayout) findViewById(R.id.gridViewRadioTvsGridContainerMenu);

            // A non-zero height means the TV grid container is open, so a tap collapses it.
            // Otherwise the tap measures the container's natural height and expands it, adding an
            // extra that depends on screen size and orientation. For example, on an 8-inch screen
            // with density 2.0, a measured 600 px plus dpToPx(280) = 560 passes 1160.
            mGridMenuTvButtonTextMenu.setOnClickListener(v -> {
                if (mGridMenuTvButtonGridContainerMenu.getHeight() > 0) {
                    Animations.collapseHeight(mGridMenuTvButtonGridContainerMenu, 500, 0, 0);
                }
                else {
                    // An exact width with an UNSPECIFIED height measures the full content height,
                    // even though the container's current height is 0.
                    mGridMenuTvButtonGridContainerMenu.measure(View.MeasureSpec.makeMeasureSpec(mGridMenuTvButtonGridContainerMenu.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    int menuHeight = mGridMenuTvButtonGridContainerMenu.getMeasuredHeight();

                    if (screenDiagonal < 6.5) {
                        Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, (menuHeight), 0);
                    }
                    else if (screenDiagonal < 9) {
                        Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, (menuHeight + dpToPx(280)), 0);
                    }

                    else {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                            Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, (menuHeight + dpToPx(340)), 0);
                        }
                        else {
                            Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, (menuHeight + dpToPx(400)), 0);
                        }
                    }
                }
            });

            // *** Grid Radios Resize events

            mGridMenuRadioButtonTextMenu.setOnClickListener(v -> {

                if (mGridMenuRadioButtonGridContainerMenu.getHeight() > 0) {
                    Animations.collapseHeight(mGridMenuRadioButtonGridContainerMenu, 500, 0, 0);
                }
                else {
                    mGridMenuRadioButtonGridContainerMenu.measure(View.MeasureSpec.makeMeasureSpec(mGridMenuRadioButtonGridContainerMenu.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    int menuHeight = mGridMenuRadioButtonGridContainerMenu.getMeasuredHeight();

                    if (screenDiagonal < 6.5) {
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, (menuHeight), 0);
                    }
                    else if (screenDiagonal < 9) {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                            Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, (menuHeight + dpToPx(110)), 0);
                        }
                        else {
                            Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, (menuHeight + dpToPx(70)), 0);
                        }
                    }

                    else {

                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                            Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, (menuHeight + dpToPx(110)), 0);
                        }
                        else {
                            Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, (menuHeight + dpToPx(100)), 0);
                        }
                    }
                }
            });

			// ***** Grid Radios Menu *****

            gridViewMenuChannelsRadios = (ExpandableHeightGridView) findViewById(R.id.gridMenuRadio);
            // Only one radio entry is added, so only position 0 is handled in the click listener.
            listMenuChannelsRadios = new ArrayList<>();
            mAdapterMenuChannelsRadios = new AdapterMenuChannels(Choose_program.this, listMenuChannelsRadios);
            gridViewMenuChannelsRadios.setAdapter(mAdapterMenuChannelsRadios);

            listMenuChannelsRadios.add(new ModelMenuChannels.Builder()
                    .name("Rádio Kuriakos Music")
                    .image(R.drawable.radio_kuriakos_music)
                    .build());

            mAdapterMenuChannelsRadios.notifyDataSetChanged();
            gridViewMenuChannelsRadios.setExpanded(true);

            // Position 0 builds a StationFetcher from a new StorageHelper's collection directory,
            // the trimmed stream URI and fixed arguments, then executes it. Any other position
            // only collapses the panel.
            gridViewMenuChannelsRadios.setOnItemClickListener((parent, view, arg2, arg3) -> {

	            StorageHelper mStorage = new StorageHelper(Choose_program.this);

				if (arg2 == 0){
					final StationFetcher fetcher = new StationFetcher(
							Choose_program.this,
							mStorage.getCollectionDirectory(),
							Uri.parse(getResources().getString(R.string.streamKuriakosMusicRadio).trim()),
							getApplicationContext(),
							"12",
							11,
							getResources().getString(R.string.chatMana1));
					fetcher.execute();
				}

                mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            });

			// Computed before the first load because onPreExecute sends it as a request parameter.
			density = getDensityName(getApplicationContext());
			
			// Defining Views
			
			gridView = (GridView) findViewById(R.id.grid);
		    // Both lists exist before the task starts, since the task appends to these same
		    // instances.
		    list = new ArrayList<>();
		    programList = new ArrayList<>();
		      
		    // First load, for the initial channel_selected of "1".
		    new getProgramList().execute();
		      
		    // Clicking a program opens its details in Singular_program
		      
		    gridView.setOnItemClickListener((parent, view, position, id) -> {

				Intent singularProgramIntent = new Intent(Choose_program.this, Singular_program.class);
				// The grid position indexes programList directly, which holds because both lists
				// were appended to in the same loop. The HashMap goes into the extra as a
				// Serializable.
				singularProgramIntent.putExtra("program_details", programList.get(position));
				startActivity(singularProgramIntent);
			});
			
			tvmana1 = (Button) findViewById(R.id.tvmana1_button);
			tvmanamaputo = (Button) findViewById(R.id.tvmanamaputo_button);
			kuriakosmusicradio = (Button) findViewById(R.id.kuriakosmusicradio_button);
			kktv = (Button) findViewById(R.id.kktv_button);
			igrejaonline = (Button) findViewById(R.id.igrejaonline_button);
			kuriakostv = (Button) findViewById(R.id.kuriakostv_button);
			kuriakoskids = (Button) findViewById(R.id.kuriakoskids_button);
			kuriakosmusic = (Button) findViewById(R.id.kuriakosmusic_button);
			
			// Hidden buttons keep their fields because the channel switch handlers still restyle
			// kuriakosmusicradio.
			kktv.setVisibility(View.GONE);
			igrejaonline.setVisibility(View.GONE);
			kuriakostv.setVisibility(View.GONE);
			kuriakoskids.setVisibility(View.GONE);
			kuriakosmusic.setVisibility(View.GONE);
			kuriakosmusicradio.setVisibility(View.GONE);
			
			// Ignored while a load is running or when channel 1 is already shown. Otherwise it
			// highlights this button, dims the others, and clears both lists before the new load
			// so its results do not append to the old ones.
			tvmana1.setOnClickListener(v -> {
				if (!running) {
					if (!channel_selected.equals("1")) {
						channel_selected = "1";
						
						tvmana1.setBackgroundColor(Color.parseColor(selectedButton));
						tvmana1.setTextColor(Color.parseColor("#ffffff"));
						
						tvmanamaputo.setBackgroundResource(R.drawable.border_button);
						tvmanamaputo.setTextColor(Color.parseColor("#9a9a9a"));
						
						kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
						kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));
						
						list.clear();
						programList.clear();
						new getProgramList().execute();
				    }
				}
			});

			// Mirror of the tvmana1 handler for channel "2", with the highlight swapped.
			tvmanamaputo.setOnClickListener(v -> {
				if (!running) {
					if (!channel_selected.equals("2")) {
						channel_selected = "2";
						
						tvmanamaputo.setBackgroundColor(Color.parseColor(selectedButton));
						tvmanamaputo.setTextColor(Color.parseColor("#ffffff"));
						
						tvmana1.setBackgroundResource(R.drawable.border_button);
						tvmana1.setTextColor(Color.parseColor("#9a9a9a"));

						kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
						kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));
						
						list.clear();
						programList.clear();
						new getProgramList().execute();
				    }
				}
			});
			
			// Horizontal swipes on the grid switch between the two channels
			gridView.setOnTouchListener((v, event) -> {

				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						x1 = event.getX();
						break;

					case MotionEvent.ACTION_UP:
						x2 = event.getX();
						float deltaX = x2 - x1;

						if (Math.abs(deltaX) > MIN_DISTANCE) {

							if (x2 > x1) {
								if (!running) {
									if (channel_selected.equals("2")) {
										channel_selected = "1";

										tvmanamaputo.setBackgroundResource(R.drawable.border_button);
										tvmanamaputo.setTextColor(Color.parseColor("#9a9a9a"));

										tvmana1.setBackgroundColor(Color.parseColor(selectedButton));
										tvmana1.setTextColor(Color.parseColor("#ffffff"));

										kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
										kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));

										list.clear();
										programList.clear();
										new getProgramList().execute();
									}
								}

							}

							else {
								if (!running) {
									if (channel_selected.equals("1")) {
										channel_selected = "2";

										tvmanamaputo.setBackgroundColor(Color.parseColor(selectedButton));
										tvmanamaputo.setTextColor(Color.parseColor("#ffffff"));

										tvmana1.setBackgroundResource(R.drawable.border_button);
										tvmana1.setTextColor(Color.parseColor("#9a9a9a"));

										kuriakosmusicradio.setBackgroundResource(R.drawable.border_button);
										kuriakosmusicradio.setTextColor(Color.parseColor("#9a9a9a"));

										list.clear();
										programList.clear();
										new getProgramList().execute();
									}
								}

							}
						}
						break;
				}

				// Returning the activity's onTouchEvent result instead of true lets the grid still
				// process the touch when that result is false, so scrolling and item taps keep
				// working.
				return onTouchEvent(event);
			});
			
		} else {
			// Without a connection the activity closes right away. The message uses the
			// application context because the activity is finishing.
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.networkUnavailable), Toast.LENGTH_LONG).show();
			finish();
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
     * Converts with the current display density and rounds to the nearest pixel. For example, 280
     * dp gives 560 px at density 2.0 and 420 px at 1.5.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
	  
	/**
	 * Background Async Task to load the selected channel's programs by making an http request
	 * */
	private class getProgramList extends AsyncTask<String, String, JSONArray> {
	  
	/**
	 * Before starting background thread
	 * Show Progress Dialog
	 * */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Set before anything else so that switch taps and swipes are ignored from this point on.
		running = true;
		pDialog = new ProgressDialog(Choose_program.this);
		pDialog.setMessage(getResources().getString(R.string.loading_programs));
		// Not cancelable, so the user cannot dismiss it mid-load. It is closed in onPostExecute,
		// or in onDestroy if the activity goes first.
		pDialog.setCancelable(false);
		pDialog.show();
		// The grid lets go of the old adapter, whose lists were just cleared and are now refilled
		// on the background thread.
		gridView.setAdapter(null);
		
		// Reads channel_selected here on the main thread, so a load always requests the channel
		// chosen before it started.
		params.clear();
		params.put("programs", channel_selected);
		params.put("imageFileType", density);
	}
	  
	/**
	 * Getting the JSON array of programs from the server
	 * */
	protected JSONArray doInBackground(String... args) {
	  
		// If the response cannot be parsed, this empty array is returned, and onPostExecute then
		// leaves the grid without an adapter.
		JSONArray json = new JSONArray();
		
		try {
			String serverUrl = getResources().getString(R.string.serverUrl);
			String json_string = parse.makeHttpRequest(serverUrl,"POST", params);
				
			// Creating JSON Array
			json = new JSONArray(json_string);
			  
			if (json.length() > 0) {
				for (int i = 0; i < json.length(); i++) {
					JSONObject c = json.getJSONObject(i);
					
					// Storing JSON item in a Variable
	                
					String id = c.getString(TAG_ID);
			        String title = c.getString(TAG_TITLE);
			        String channel_title = c.getString(TAG_CHANNEL_TITLE);
			        String description = c.getString(TAG_DESCRIPTION);
			        String schedule = c.getString(TAG_SCHEDULE);
			        String presenter = c.getString(TAG_PRESENTER);
			        String duration = c.getString(TAG_DURATION);
					String category = c.getString(TAG_CATEGORY);
					String categoryID = c.getString(TAG_CATEGORY_ID);
					String email = c.getString(TAG_EMAIL);
					String phone = c.getString(TAG_PHONE);
					String social = c.getString(TAG_SOCIAL);
					String imageLarge = c.getString(TAG_IMAGE_LARGE);
					String imageSmall = c.getString(TAG_IMAGE_SMALL);
					
					// Keyed by the same TAG_ constants used to read the JSON, so Singular_program
					// receives the server field names as keys.
					HashMap<String, String> map = new HashMap<String, String>();
					
					// adding each child node to HashMap key => value
					
					map.put(TAG_ID, id);
					map.put(TAG_TITLE, title);
					map.put(TAG_CHANNEL_TITLE, channel_title);
					map.put(TAG_DESCRIPTION, description);
					map.put(TAG_SCHEDULE, schedule);
					map.put(TAG_PRESENTER, presenter);
					map.put(TAG_DURATION, duration);
					map.put(TAG_CATEGORY, category);
					map.put(TAG_CATEGORY_ID, categoryID);
					map.put(TAG_EMAIL, email);
					map.put(TAG_PHONE, phone);
					map.put(TAG_SOCIAL, social);
					map.put(TAG_IMAGE_LARGE, imageLarge);
					map.put(TAG_IMAGE_SMALL, imageSmall);
				     
					// adding HashList to ArrayList
					programList.add(map);
					   
					// The grid needs only the title and the small image URL; the full record stays
					// in programList.
					Model m = new Model();
					m.setName(title);
					m.setImageUrl(imageSmall);
					list.add(m);
					
				}
			}
		} catch (JSONException e) {
			// The exception is only printed; nothing is shown to the user.
			e.printStackTrace();
		}
		return json;
	}
	  
	/**
	 * After completing background task Dismiss the progress dialog
	 * *
	 */
	@Override
	protected void onPostExecute(JSONArray json) {
		super.onPostExecute(json);
		// Dismiss the progressdialog after getting all programs
		if (pDialog.isShowing()) {
			pDialog.dismiss();
		}

		// The adapter is only set when the server returned at least one element. It wraps the
		// same list field the background thread filled.
		if (json.length() > 0) {
			
			// A new Adapter is created for each load, wrapping the field list that the background
			// thread filled.
			Adapter adapter = new Adapter(Choose_program.this, list);
			gridView.setAdapter(adapter);
		}

		// Cleared last, so a new switch can start only after the grid has its new adapter.
		running = false;
	}
	}
	
	  /**
	   * Grid adapter over the shared Model list. getView inflates a new item view on every call
	   * instead of reusing the view it is given. Picasso shows a placeholder until the image loads
	   * and fit() scales it to the ImageView bounds.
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
		  public long getItemId(int position) {
		    return 0;
		  }
		 
		  @Override
		  public Model getItem(int position) {
		    return list.get(position);
		  }
		 
		  @Override
		  public View getView(int position, View view, ViewGroup parent) {
			View gridView = null;
		    try {
		      Model m = getItem(position);
		      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		      gridView = inflater.inflate(R.layout.program_gridview_item, null);
		 
		      // Title
		      TextView title = (TextView) gridView.findViewById(R.id.program_name);
		      title.setText(m.getName());
		 
		      // Image
		      ImageView image = (ImageView) gridView.findViewById(R.id.program_img);
		      Picasso.with(context)
					.load(m.getImageUrl())
					.placeholder(R.drawable.manaplayer_default_thumb)
					.fit()
					.into(image);
		 
		      return gridView;
		    } catch (Exception e) {
		      // On any failure while building the item, the error is logged and the item is shown as
		      // far as it was built.
		      Log.e("Inflate Layout GridView", "Error when loading data: " + e);
		      return gridView;
		    }
		  }
	}
	
	/**
	 * Handling the Title and URL of the programs on this channel
	 * */
	
public class Model {
	
	private String name;
	private String imageUrl;
	        
	public String getName() {
		return name;
	    }
	public void setName(String name) {
		this.name = name;
	    }
	public String getImageUrl() {
		return imageUrl;
	    }
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	    }
}

    /**
     * Drawer adapter over mNavItems. It reuses convertView when one is given and inflates a new
     * row otherwise.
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
            final View view;
                if (convertView == null) {
                    final LayoutInflater inflater = (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.menu_main_left_row, null);
                } else {
                    view = convertView;
                }

            TextView titleView = (TextView) view.findViewById(R.id.title);
            titleView.setText(mNavItems.get(position).mTitle);

            // Highlight the entry of the current screen
            if (position == 2) {
                titleView.setBackgroundColor(Color.parseColor("#d8d8d8"));
                titleView.setTypeface(null, Typeface.BOLD);
            }

            return view;
        }
    }

/**
 * Holds the title text of a single drawer entry.
 */
class NavItem {
    public NavItem(String title) {
        mTitle = title;
    }

    final String mTitle;
}

	// Suffix of the image resolution requested from the server
	
    private static String getDensityName(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density >= 2.0) {
            return "_xhdpi";
        }
        if (density >= 1.5) {
            return "_hdpi";
        }
        if (density >= 1.0) {
            return "_mdpi";
        }
        return "_ldpi";
    }

    /**
     * Each press undoes one layer: an open drawer is closed first, otherwise an expanded or
     * anchored panel is collapsed, and only when neither is open does the activity finish.
     */
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT) || mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawers();
        }
        else {
            if (mSlideMenuPainel != null && (mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
            else {
                finish();
            }
        }
    }
	  
}

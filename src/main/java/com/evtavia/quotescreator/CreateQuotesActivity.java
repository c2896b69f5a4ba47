/*
 * Builds a quote image from layers of text and pictures. The layers sit in rlMainView on top of a
 * background, shape, mask and border image inside flRootView. The model list alViews and
 * rlMainView's children are kept at the same indexes, and indexView picks the layer that the text
 * and image panels act on. The bottom menu chooses which editing panel is shown. Each panel is an
 * anonymous subclass whose callbacks change the model and the matching view together, and colour
 * dialogs come back through onColorSelected by dialog id. saveData renders the canvas and passes
 * it and the model to SaveActivity as sticky EventBus events, while SaveDesignAsync stores the
 * design data with a half-size thumbnail.
 */
package com.evtavia.quotescreator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.ColorInt;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.jrummyapps.android.colorpicker.ColorPickerDialogListener;
import com.evtavia.quotescreator.adapters.LayersListAdapter;
import com.evtavia.quotescreator.adapters.MenuListListAdapter;
import com.evtavia.quotescreator.classes.Backgrounds;
import com.evtavia.quotescreator.classes.CanvasView;
import com.evtavia.quotescreator.classes.Frame;
import com.evtavia.quotescreator.classes.PutBitmap;
import com.evtavia.quotescreator.classes.Quotes;
import com.evtavia.quotescreator.classes.Views;
import com.evtavia.quotescreator.classes.ViewsData;
import com.evtavia.quotescreator.customclass.AddViews;
import com.evtavia.quotescreator.customclass.DuplicateViews;
import com.evtavia.quotescreator.customclass.EmojiList;
import com.evtavia.quotescreator.customclass.GradientColor;
import com.evtavia.quotescreator.customclass.ImagePickerUtility;
import com.evtavia.quotescreator.customclass.LoadingDialog;
import com.evtavia.quotescreator.customclass.ManageBackground;
import com.evtavia.quotescreator.customclass.ManageBorder;
import com.evtavia.quotescreator.customclass.ManageImage;
import com.evtavia.quotescreator.customclass.ManageMask;
import com.evtavia.quotescreator.customclass.ManageShape;
import com.evtavia.quotescreator.customclass.ManageText;
import com.evtavia.quotescreator.interfaces.AdapterItemOnClick;
import com.evtavia.quotescreator.utils.Constants;
import com.evtavia.quotescreator.utils.Functions;
import com.evtavia.quotescreator.utils.SwipeAndDragHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the touch listener for dragging and resizing layers, the click listener for its fixed
 * buttons, the colour picker's listener, and the listener for both the menu adapter and the
 * layer-order adapter.
 */
public class CreateQuotesActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener, ColorPickerDialogListener
        , AdapterItemOnClick, LayersListAdapter.OnLayerItemClickListener {

    /**
     * Name of the scratch file, held in mFileTemp, that the crop flows write to; onActivityResult
     * decodes it again for request codes 3 and 4.
     */
    public static String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Public static flags that other screens can raise. onCreate clears them, and onResume acts on
     * each one once and clears it again: the templates flag rebuilds the background panel and the
     * fonts flag reloads the font list.
     */
    static public boolean flagRefreshTemplates = false;
    static public boolean flagRefreshFonts = false;
    /**
     * A non-empty value in onResume becomes the folder being edited and turns on the update
     * button, so later saves update that folder instead of creating a new design.
     */
    static public String refreshFolder = "";
    int back = 0;
    /**
     * Bitmaps built by Functions from the Frame models when a decoration is enabled or renamed;
     * setBorder, setMasks and setShape put them into their image views only when called with true.
     */
    Bitmap bmBorder = null;
    Bitmap bmMask = null;
    Bitmap bmShape = null;
    /**
     * Screen size in pixels, read in onCreate; the canvas size for every ratio is derived from
     * width alone, and height is only stored.
     */
    int width, height;
    /**
     * Last type passed to setDisplayLayoutType, or -1 before the first call; saveData reads it so
     * it can reopen the same panel after rendering.
     */
    int displayType = -1;
    private TextView tvRatio;
    private LinearLayout llRatio;
    /**
     * folder of the saved design being edited
     */
    private String folder = "";
    Context mContext;
    ImagePickerUtility mImagePicker;

    /**
     * Distance between the raw touch point and the layer's left and top margins at ACTION_DOWN, so
     * that during a drag the layer keeps the spot where it was grabbed.
     */
    int _xDelta;
    int _yDelta;
    MenuListListAdapter adapter;
    LayersListAdapter adapterLayers;
    ArrayList<Views> alViews;
    EditText edtQuote;
    FrameLayout flRootView;
    ImageView ivBackground;
    ImageView ivBorders;
    ImageView ivBringToFront;
    ImageView ivCloseItems;
    ImageView ivMasks;
    ImageView ivShape;
    LinearLayoutManager llManager;
    private LinearLayout llUpdateDesign;
    AddViews mAddView;
    File mFileTemp;
    /**
     * First and last menu positions that are fully visible, updated by the scroll listener and
     * used by the left and right scroll buttons.
     */
    int mFirst;
    GradientColor mGradientColor;
    int mLast;
    LoadingDialog mLoading;
    ManageText mManageText;
    SharedPreferences mPreference;
    ViewsData mViewsData;
    /**
     * Overlay opacity from 0 to 100, copied into mBackgrounds before each background change so
     * that a new template keeps the current overlay.
     */
    int overlayOpacity;
    RelativeLayout rlCloseEditQuote;
    RelativeLayout rlDoneEditQuote;
    RelativeLayout rlEditQuote;
    RelativeLayout rlEmojiList;
    RelativeLayout rlGradientColorView;
    RelativeLayout rlItems;
    RelativeLayout rlMainView;
    RelativeLayout rlManageBorder;
    RelativeLayout rlManageImage;
    RelativeLayout rlManageMasks;
    RelativeLayout rlManageShape;
    RelativeLayout rlManageText;
    RelativeLayout rlOverlay;

    RelativeLayout rlScrollLeft;
    RelativeLayout rlScrollRight;
    RelativeLayout rlTemplatesList;
    RecyclerView rvLayersList;
    RecyclerView rvMenuList;
    private InterstitialAd mInterstitialAd;
    private TextView tvSaveQuote;
    /**
     * Index of the selected layer in both alViews and rlMainView; onTouch and the handle listeners
     * set it from view tags, and it becomes -1 after a delete.
     */
    int indexView;
    /**
     * Only double taps are used; onTouch sets indexView from the touched view's tag before it
     * feeds the event here, so the handler edits the layer that was tapped.
     */
    GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
        @SuppressLint("WrongConstant")
        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // double tap on a text layer opens the quote editor
            if (alViews.get(indexView).getType() == 0) {

                // The default placeholder text opens as an empty editor so the user does not have
                // to clear it; any other text opens for editing.
                if (alViews.get(indexView).getText().equals(mContext.getResources().getString(R.string.str_default_text))) {
                    edtQuote.setText("");
                } else {
                    edtQuote.setText(alViews.get(indexView).getText());
                }
                rlEditQuote.setVisibility(View.VISIBLE);
                edtQuote.requestFocus();
                edtQuote.setFocusableInTouchMode(true);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which the
                // close and done buttons in onClick do.
                imm.showSoftInput(edtQuote, InputMethodManager.SHOW_FORCED);
            }
            return super.onDoubleTap(e);
        }
    });
    /**
     * Define default values
     */
    Backgrounds mBackgrounds = null;
    Frame mBorders = null;
    EmojiList mEmojiList = null;
    /**
     * editing panels, one for each layout
     */
    ManageBorder mManageBorder = null;
    ManageImage mManageImage = null;
    ManageMask mManageMask = null;
    ManageShape mManageShape = null;
    Frame mMasks = null;
    Frame mShape = null;
    ManageBackground mTemplatesList = null;
    /**
     * Raw screen position of the finger when a zoom drag starts; each move measures its change in
     * size from this point.
     */
    int oldX = 0, oldY = 0;
    /**
     * Current canvas ratio, one of "1:1", "3:4" or "4:3"; getWidthFromRatio and getHeightFromRatio
     * read it, while the save paths read the copy kept in mBackgrounds.
     */
    private String ratio = "1:1";
    /**
     * MAIN SCALE VALUE
     * convert screen measurements to image measurements
     */
    float scale = 0;
    /**
     * Set on the first move of an image zoom drag, once the margins have been taken off viewW and
     * viewH, so that later moves do not take them off again.
     */
    boolean touch = false;
    /**
     * Size of the layer's root layout at the start of a zoom drag; during the drag the new size is
     * always this base plus the finger's movement.
     */
    int viewH = 0, viewW = 0;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen mode frees the status bar area for the canvas and menus.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.createquotesactivity);
        mContext = this;
        mLoading = new LoadingDialog(mContext);
        flagRefreshTemplates = false;
        flagRefreshFonts = false;
        refreshFolder = "";
        alViews = new ArrayList<>();
        mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
        mImagePicker = new ImagePickerUtility(this, getString(R.string.pick_image), 800);
        /**
         * device root path temp file
         */
        try {
            // The scratch file goes to the root of external storage when it is mounted and to the
            // app's internal files folder otherwise; if either fails, the stack trace is printed
            // and mFileTemp stays null.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
            } else {
                mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**
         * Get device screen measurements
         */
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        // Ratio of saved-image pixels to screen pixels. For a save size of 1080 on a 720 px screen
        // it is 1.5, so a 60 px padding on screen is stored as 90 and divided back by scale when
        // it is drawn.
        scale = (float) Constants.saveImageSize / width;
        rvMenuList = (RecyclerView) findViewById(R.id.rvMenuList);
        rvLayersList = (RecyclerView) findViewById(R.id.rv_layers_list);
        ivBackground = (ImageView) findViewById(R.id.iv_background);
        ivShape = (ImageView) findViewById(R.id.iv_shapes);
        ivMasks = (ImageView) findViewById(R.id.iv_masks);
        ivBorders = (ImageView) findViewById(R.id.iv_borders);
        ivBringToFront = (ImageView) findViewById(R.id.iv_bring_to_front);
        ivCloseItems = (ImageView) findViewById(R.id.iv_close_items);
        rlItems = (RelativeLayout) findViewById(R.id.rl_items);
        rlMainView = (RelativeLayout) findViewById(R.id.rl_main_view);
        rlManageText = (RelativeLayout) findViewById(R.id.rl_manage_text);
        rlManageImage = (RelativeLayout) findViewById(R.id.rl_manage_image);
        rlEmojiList = (RelativeLayout) findViewById(R.id.rl_emoji_list);
        rlTemplatesList = (RelativeLayout) findViewById(R.id.rl_templates_list);
        rlOverlay = (RelativeLayout) findViewById(R.id.rl_overlay);
        rlEditQuote = (RelativeLayout) findViewById(R.id.rl_edit_quote);
        rlCloseEditQuote = (RelativeLayout) findViewById(R.id.rl_close_edit_quote);
        rlDoneEditQuote = (RelativeLayout) findViewById(R.id.rl_done_edit_quote);
        rlGradientColorView = (RelativeLayout) findViewById(R.id.rl_gradient_color_view);
        rlManageShape = (RelativeLayout) findViewById(R.id.rl_manage_shape);
        rlManageMasks = (RelativeLayout) findViewById(R.id.rl_manage_masks);
        rlManageBorder = (RelativeLayout) findViewById(R.id.rl_manage_borders);
        rlScrollLeft = (RelativeLayout) findViewById(R.id.rlScrollLeft);
        rlScrollRight = (RelativeLayout) findViewById(R.id.rlScrollRight);
        llUpdateDesign = (LinearLayout) findViewById(R.id.ll_update_design);
        flRootView = (FrameLayout) findViewById(R.id.fl_root_view);
        edtQuote = (EditText) findViewById(R.id.edt_quote);
        tvSaveQuote = (TextView) findViewById(R.id.tv_save_quote);
        tvRatio = (TextView) findViewById(R.id.tv_ratio);
        llRatio = (LinearLayout) findViewById(R.id.ll_ratio);

        // The canvas starts as a centred square as wide as the screen, matching the default ratio
        // "1:1"; a saved design or the ratio menu can resize it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        flRootView.setLayoutParams(params);

        /**
         * Create RecyclerView
         */
        llManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvMenuList.setLayoutManager(llManager);
        rvMenuList.setItemAnimator(new DefaultItemAnimator());

        /**
         * Get menu name images from Constants file
         */
        ArrayList<String> strmenutitle = new ArrayList<String>(Arrays.asList(Constants.alMenuTitle(mContext)));
        // Icons are copied in the same order as the titles, so entry i of each list belongs to
        // menu position i, which OnClick maps to an action.
        ArrayList<Integer> strmenuicon = new ArrayList<Integer>();
        for (int i : Constants.alMenuIcon) {
            strmenuicon.add(i);
        }

        //Setup the adapter
        adapter = new MenuListListAdapter(this, strmenutitle, strmenuicon);
        // OnClick receives the taps through setClickListener(this).
        rvMenuList.setAdapter(adapter);
        adapter.setClickListener(this);

        rlMainView.setOnClickListener(this);
        rlCloseEditQuote.setOnClickListener(this);
        rlDoneEditQuote.setOnClickListener(this);
        llUpdateDesign.setOnClickListener(this);
        tvSaveQuote.setOnClickListener(this);
        rlScrollLeft.setOnClickListener(this);
        rlScrollRight.setOnClickListener(this);
        ivCloseItems.setOnClickListener(this);
        ivBringToFront.setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        // Only onScrolled does work: after each scroll it records the range of fully visible items
        // for the scroll arrows.
        rvMenuList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvMenuList.getLayoutManager();
                mLast = layoutManager.findLastCompletelyVisibleItemPosition();
                mFirst = layoutManager.findFirstCompletelyVisibleItemPosition();
            }
        });
        /**
         * get the saved design folder
         */
        if (this.getIntent().hasExtra("folder")) {
            folder = this.getIntent().getStringExtra("folder");
        }

        // The ratio menu resizes only the canvas frame. The layers keep their positions, and the
        // ratio is written into mBackgrounds so that saving and reloading use it.
        llRatio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One-element arrays let the inner listener set these values; they hide the
                // activity's width and height fields, so the code reaches those through
                // CreateQuotesActivity.this.
                final int[] width = new int[1];
                final int[] height = new int[1];

                PopupMenu popup = new PopupMenu(CreateQuotesActivity.this, llRatio);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_ratio, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        // On a 1080 px screen the choices give 1080 x 1080 for 1:1, 1020 x 1360
                        // for 3:4 (60 px narrower) and 1080 x 810 for 4:3. An unknown item id
                        // leaves both sizes at 0.
                        if (R.id.action_ratio_1 == item.getItemId()) {
                            ratio = "1:1";
                            width[0] = CreateQuotesActivity.this.width;
                            height[0] = CreateQuotesActivity.this.width;
                        } else if (R.id.action_ratio_2 == item.getItemId()) {
                            ratio = "3:4";
                            width[0] = CreateQuotesActivity.this.width - 60;
                            height[0] = (CreateQuotesActivity.this.width - 60) * 4 / 3;
                        } else if (R.id.action_ratio_3 == item.getItemId()) {
                            ratio = "4:3";
                            width[0] = CreateQuotesActivity.this.width;
                            height[0] = CreateQuotesActivity.this.width * 3 / 4;
                        }
                        tvRatio.setText(ratio);
                        // The field ratio and mBackgrounds' ratio are set together here; they must
                        // stay equal because the on-screen helpers read the field while the save
                        // code reads the model.
                        mBackgrounds.setRatio(ratio);

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width[0], height[0]);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        flRootView.setLayoutParams(params);

                        return true;
                    }
                });

                popup.show();
            }
        });

        // When an ad is closed another one is requested, so one can be ready for the next save.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                LoadInterstitial();
            }
        });

        LoadInterstitial();

        // Runs once the views are bound and the folder extra is read, because init picks between
        // opening a saved design, a posted quote and a blank canvas from those values.
        init();
    }

    private void LoadInterstitial() {
        // Asks for a new ad only when none is loading or loaded, so repeated calls make no
        // duplicate requests.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    private void showInterstitial() {
        // Shows nothing if no ad has finished loading; SaveDesignAsync calls this after a save.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    /**
     * fn_init() - It initialises all necessary entities
     */
    @SuppressLint("WrongConstant")
    public void init() {

        // Sets up the blank-canvas defaults and both layer panels, then replaces the defaults with
        // a saved design or seeds a posted quote.
        mAddView = new AddViews();

        // Template type 0 is a plain colour. Across this class type 1 is an asset template by
        // index, 2 a picked and cropped bitmap, 3 a template file path and 4 a gradient.
        mBackgrounds = new Backgrounds();
        mBackgrounds.setTemplatetype(0);
        mBackgrounds.setTemplateColor(Color.parseColor("#ffffff"));
        mBackgrounds.setOverlayColor(Color.parseColor("#000000"));
        mBackgrounds.setGradientColors("");
        mBackgrounds.setGradientOrientationIndex(0);
        ivBackground.setImageBitmap(Functions.createRectangle(Color.parseColor("#ffffff"), Constants.saveImageSize, Constants.saveImageSize));

        mShape = new Frame();
        mShape.setEnable(false);
        mShape.setColor(Color.BLACK);
        mShape.setName(Constants.alShapes[0]);
        mShape.setOpacity(100);
        // The padding is kept in saved-image pixels, and setShape divides it by scale, so it shows
        // as 60 px on screen; with scale 1.5 the stored value is 90.
        mShape.setPadding((int) (60 * scale));

        mMasks = new Frame();
        mMasks.setEnable(false);
        mMasks.setColor(Color.BLACK);
        mMasks.setName(Constants.alMasks[0]);
        mMasks.setOpacity(100);

        mBorders = new Frame();
        mBorders.setEnable(false);
        mBorders.setColor(Color.BLACK);
        mBorders.setName(Constants.alBorders[0]);
        mBorders.setOpacity(100);

        /**
         * Use manage text class in createquotesactivity
         */
        mManageText = new ManageText(mContext, null, null) {

            // Each callback here changes the selected layer's Views model first and then its
            // TextView, so the saved data matches the screen. Only this size callback checks that
            // indexView is within the list.
            @Override
            public void onTextSizeChange(int index) {
                if (indexView < alViews.size()) {
                    alViews.get(indexView).setTextsize(index);
                    alViews.get(indexView).getTv().setTextSize(alViews.get(indexView).getTextsize());
                }
            }

            @Override
            public void onTextSizeDecrease() {
                // The text size steps by 1 and stays between 4 and 200: a decrease runs only above
                // 4 and an increase only below 200, and each one refreshes the panel.
                if (alViews.get(indexView).getTextsize() > 4) {
                    alViews.get(indexView).setTextsize(alViews.get(indexView).getTextsize() - 1);
                    alViews.get(indexView).getTv().setTextSize(alViews.get(indexView).getTextsize());
                    updateDetails(0);
                }
            }

            @Override
            public void onTextSizeIncrease() {
                if (alViews.get(indexView).getTextsize() < 200) {
                    alViews.get(indexView).setTextsize(alViews.get(indexView).getTextsize() + 1);
                    alViews.get(indexView).getTv().setTextSize(alViews.get(indexView).getTextsize());
                    updateDetails(0);
                }

            }

            @Override
            public void onRotate(int angle) {
                // Rotation is applied to the whole layer layout, handles included, and stored as
                // rlrotation for saving.
                alViews.get(indexView).getRl().setRotation(angle);
                alViews.get(indexView).setRlrotation(angle);
            }

            @Override
            public void onOpacityChange(int opacity) {
                alViews.get(indexView).setOpacity(opacity);
                // Opacity runs from 0 to 100 and is turned into an alpha from 0 to 1; for example
                // 40 gives 0.4.
                alViews.get(indexView).getTv().setAlpha((float) opacity / 100);
            }

            @Override
            public void onLineSpaceChange(int space) {
                // The spacing value is extra pixels added to each line, with a multiplier of 1.
                alViews.get(indexView).getTv().setLineSpacing(space, 1);
                alViews.get(indexView).setTextlinespace(space);
            }

            @Override
            public void onFontChange(Typeface tf, int pos) {
                // Textstyletype 0 means a font picked by list index; onSelectSdcardFont sets 1 and
                // stores a file path instead, so a reload can tell the two apart.
                alViews.get(indexView).setTextstyletype(0);
                alViews.get(indexView).setTextstyleindex(pos);
                alViews.get(indexView).setTextstyle(tf);
                alViews.get(indexView).getTv().setTypeface(tf);
            }

            @Override
            public void onSelectSdcardFont(Typeface tf, String path) {
                alViews.get(indexView).setTextstyletype(1);
                alViews.get(indexView).setTextstylepath(path);
                alViews.get(indexView).setTextstyle(tf);

                alViews.get(indexView).getTv().setTypeface(tf);
            }

            @Override
            public void onColorChange(int color) {
                alViews.get(indexView).setTextcolor(color);
                alViews.get(indexView).getTv().setTextColor(color);
            }

            @Override
            public void onCustomColorChange() {
                // Dialog id 0 sends the colour picked for the text to onColorSelected. Every
                // picker here opens on the colour last stored in PREF_CARD_COLOR.
                ColorPickerDialog.newBuilder()
                        .setDialogId(0)
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false)
                        .show(CreateQuotesActivity.this);
            }

            @Override
            public void onAlignChange(int align) {
                alViews.get(indexView).setGravity(align);
                alViews.get(indexView).getTv().setGravity(align);
            }

            @Override
            public void onUnderline() {
                // Toggles one paint flag bit: the AND with its complement clears underline, the OR
                // sets it, and other paint flags stay as they were.
                if (alViews.get(indexView).isTextunderline()) {
                    alViews.get(indexView).setTextunderline(false);
                    alViews.get(indexView).getTv().setPaintFlags(alViews.get(indexView).getTv().getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                } else {
                    alViews.get(indexView).setTextunderline(true);
                    alViews.get(indexView).getTv().setPaintFlags(alViews.get(indexView).getTv().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            }

            @Override
            public void onCloseTextView() {
                // Hides every panel and clears the selection through setDisplayLayoutType.
                setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);
            }

            @Override
            public void isHighlight(boolean highlight) {
                alViews.get(indexView).setHighlight(highlight);
                if (highlight) {
                    // Turning the highlight on paints the text background with the stored
                    // highlight colour, and turning it off makes it transparent; the flag is kept
                    // so refreshViews can repaint unselected layers the same way.
                    alViews.get(indexView).getTv().setBackgroundColor(alViews.get(indexView).getTextHighlightColor());
                } else {
                    alViews.get(indexView).getTv().setBackgroundColor(Color.TRANSPARENT);
                }
                updateDetails(0);
            }

            @Override
            public void onHighlightColorChange() {
                ColorPickerDialog.newBuilder()
                        .setDialogId(3)
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false)
                        .show(CreateQuotesActivity.this);
            }

            @Override
            public void isStroke(boolean stroke) {
                alViews.get(indexView).setStroke(stroke);
                if (stroke) {
                    // The stroke colour and width are set before stroke is turned on and then the
                    // view is invalidated, so the outline is drawn with the current values at
                    // once.
                    alViews.get(indexView).getTv().setStrokeColor(alViews.get(indexView).getStrokeColor());
                    alViews.get(indexView).getTv().setStrokeWidth(alViews.get(indexView).getStrokeWidth());
                    alViews.get(indexView).getTv().setStroke(stroke);
                    alViews.get(indexView).getTv().invalidate();
                } else {
                    alViews.get(indexView).getTv().setStroke(stroke);
                    alViews.get(indexView).getTv().invalidate();
                }
                updateDetails(0);
            }

            @Override
            public void onStrokeColorChange() {
                ColorPickerDialog.newBuilder()
                        .setDialogId(5)
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false)
                        .show(CreateQuotesActivity.this);
            }

            @Override
            public void onStrokeThicknessChange(int value) {
                alViews.get(indexView).setStrokeWidth(value);
                alViews.get(indexView).getTv().setStrokeWidth(alViews.get(indexView).getStrokeWidth());
                alViews.get(indexView).getTv().invalidate();
            }

            @Override
            public void isShadow(boolean shadow) {
                alViews.get(indexView).setShadow(shadow);
                if (shadow) {
                    alViews.get(indexView).getTv().setShadow(shadow);
                    // The shadow size is stored as a number that is cast to int for the view; the
                    // offsets set by onShadowX and onShadowY are left as they are.
                    alViews.get(indexView).getTv().setShadowWidth((int) alViews.get(indexView).getShadowSize());
                    alViews.get(indexView).getTv().setShadowColor(alViews.get(indexView).getShadowColor());
                } else {
                    alViews.get(indexView).getTv().setShadow(false);
                }
                alViews.get(indexView).getTv().invalidate();
                updateDetails(0);
            }

            @Override
            public void onShadowColorChange() {
                ColorPickerDialog.newBuilder()
                        .setDialogId(6)
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false)
                        .show(CreateQuotesActivity.this);
            }

            @Override
            public void onShadowRadius(int value) {
                alViews.get(indexView).setShadowSize(value);
                alViews.get(indexView).getTv().setShadowWidth(value);
                alViews.get(indexView).getTv().invalidate();
            }

            @Override
            public void onShadowX(int value) {
                alViews.get(indexView).setShadowX(value);
                alViews.get(indexView).getTv().setShadowX(value);
                alViews.get(indexView).getTv().invalidate();
            }

            @Override
            public void onShadowY(int value) {
                alViews.get(indexView).setShadowY(value);
                alViews.get(indexView).getTv().setShadowY(value);
                alViews.get(indexView).getTv().invalidate();
            }

            @Override
            public void onMoveLeft() {
                // Nudges move the layer 5 px at a time; rlx or rly is updated first and then
                // applied to the view, so the model holds the new position.
                alViews.get(indexView).setRlx(alViews.get(indexView).getRlx() - 5);
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onMoveTop() {
                alViews.get(indexView).setRly(alViews.get(indexView).getRly() - 5);
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onMoveRight() {
                alViews.get(indexView).setRlx(alViews.get(indexView).getRlx() + 5);
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onMoveBottom() {
                alViews.get(indexView).setRly(alViews.get(indexView).getRly() + 5);
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onAlignCenterHorizontal() {
                // Horizontal centring uses the measured width of the layer layout. Example: on a
                // 1080 px 1:1 canvas a 400 px wide layer goes to x = 540 - 200 = 340.
                alViews.get(indexView).setRlx((getWidthFromRatio() / 2) - (alViews.get(indexView).getRl().getMeasuredWidth() / 2));
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onAlignCenterVertical() {
                // Vertical centering uses the canvas height for the current ratio. Example: at 4:3
                // on a 1080 screen the canvas is 810 high, so a 200-high layer goes to y 305.
                // The height is measured, as rlheight is only set after a zoom.
                alViews.get(indexView).setRly((getHeightFromRatio() / 2) - (alViews.get(indexView).getRl().getMeasuredHeight() / 2));
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onDuplicateLayer() {
                // The copy is added at the end of both lists, so it is drawn on top and becomes
                // the selected layer; setViewIds then gives every layer its index tag again.
                DuplicateViews dv = new DuplicateViews();
                Views mView = dv.add(mContext, alViews.get(indexView));
                alViews.add(mView);
                indexView = alViews.size() - 1;
                rlMainView.addView(mView.getRl());
                setViewIds();
                refreshViews(indexView);
                setDisplayLayoutType(mView.getType());
            }

            @Override
            public void onAllCaps() {

                    // Toggles all caps on both the model and the TextView, then invalidates the
                    // view to redraw it.
                    if (alViews.get(indexView).isAllcaps()) {
                        alViews.get(indexView).setAllcaps(false);
                        alViews.get(indexView).getTv().setAllCaps(false);
                    } else {
                        alViews.get(indexView).setAllcaps(true);
                        alViews.get(indexView).getTv().setAllCaps(true);
                    }


                alViews.get(indexView).getTv().invalidate();

            }
        };
        // The text panel is created once and stays inside its container; setDisplayLayoutType only
        // shows or hides it.
        rlManageText.addView(mManageText);

        // These image callbacks mirror the text panel's move, rotate and opacity callbacks but act
        // on the layer's ImageView.
        mManageImage = new ManageImage(mContext, null, null) {
            @Override
            public void onMoveLeft() {
                alViews.get(indexView).setRlx(alViews.get(indexView).getRlx() - 5);
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onMoveTop() {
                alViews.get(indexView).setRly(alViews.get(indexView).getRly() - 5);
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onMoveRight() {
                alViews.get(indexView).setRlx(alViews.get(indexView).getRlx() + 5);
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onMoveBottom() {
                alViews.get(indexView).setRly(alViews.get(indexView).getRly() + 5);
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onAlignCenterHorizontal() {
                // Image centring uses the stored rlwidth and rlheight, which a zoom drag's
                // ACTION_UP, setCropImage and onRotat90s set. Example: a 420 px wide image on a
                // 1020 px 3:4 canvas gets x = 510 - 210 = 300.
                alViews.get(indexView).setRlx((getWidthFromRatio() / 2) - (alViews.get(indexView).getRlwidth() / 2));
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onAlignCenterVertical() {
                alViews.get(indexView).setRly(getHeightFromRatio() / 2 - alViews.get(indexView).getRlheight() / 2);
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onRotate(int angle) {
                alViews.get(indexView).getRl().setRotation(angle);
                alViews.get(indexView).setRlrotation(angle);
            }

            @Override
            public void onOpacityChange(int opacity) {
                alViews.get(indexView).setOpacity(opacity);
                alViews.get(indexView).getIv().setAlpha((float) opacity / 100);
            }

            @Override
            public void onRotat90s(int height, int wdith, RelativeLayout.LayoutParams params, Bitmap bmCrop) {
                // The panel supplies the swapped size, new layout params and the rotated bitmap;
                // all of them are stored so the model matches the view.
                alViews.get(indexView).setRlheight(height);
                alViews.get(indexView).setRlwidth(wdith);
                alViews.get(indexView).getRl().setLayoutParams(params);
                alViews.get(indexView).setImagebitmap(bmCrop);
                alViews.get(indexView).getIv().setImageBitmap(bmCrop);
            }

            @Override
            public void onCloseImageView() {
                // Only the image panel is hidden; the layer stays selected and displayType is not
                // changed.
                rlManageImage.setVisibility(View.GONE);
            }

            @Override
            public void onFlip(Bitmap bitmap) {
                // The model keeps the mirrored bitmap too, so a save keeps the flip.
                alViews.get(indexView).setImagebitmap(bitmap);
                alViews.get(indexView).getIv().setImageBitmap(bitmap);
            }

            @Override
            public void onCropBitmap(Bitmap mBitmap) {

                // The bitmap to crop is posted as a sticky event before the crop screen starts;
                // onActivityResult with request code 3 later decodes the result from mFileTemp and
                // passes it to setCropImage.
                PutBitmap putBitmap = new PutBitmap();
                putBitmap.setmBitmap(mBitmap);
                EventBus.getDefault().postSticky(putBitmap);

                mImagePicker.startCropImage(mFileTemp);
            }

            @Override
            public void onColorFilter() {
                // Dialog id 4 sets a colour filter on the selected image layer.
                ColorPickerDialog.newBuilder()
                        .setDialogId(4)
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false)
                        .show(CreateQuotesActivity.this);
            }
        };
        rlManageImage.addView(mManageImage);


        // Opening a saved design: its JSON is read from the saved-quotes folder, turned into
        // models using scale, and then Functions.setSavedDesignData builds the views into the
        // given containers. Its result replaces mViewsData, so the lists and models are read again
        // from it afterwards.
        if (!folder.equals("")) {

            llUpdateDesign.setVisibility(View.VISIBLE);

            // The path is the external storage root plus the saved-quotes directory plus the
            // folder name plus "/quotedata.json".
            File file = new File(Environment.getExternalStorageDirectory().toString() + Constants.directory_saved_quotes + this.folder + "/quotedata.json");
            String data = Functions.readJsonFromSdcard(file.getAbsolutePath());
            mViewsData = Functions.loadSavedDesignData(mContext, data, scale);

            alViews = new ArrayList<>();
            alViews.addAll(mViewsData.getAlViews());

            mBackgrounds = new Backgrounds();
            mBackgrounds = mViewsData.getmBackground();

            mShape = new Frame();
            mShape = mViewsData.getmShape();

            mMasks = new Frame();
            mMasks = mViewsData.getmMask();

            mBorders = new Frame();
            mBorders = mViewsData.getmBorder();

            // The ratio label, the ratio field and the overlay opacity all come from the saved
            // background, so later edits and saves keep the saved ratio.
            tvRatio.setText(mBackgrounds.getRatio());
            ratio = mBackgrounds.getRatio();
            overlayOpacity = mBackgrounds.getOverlayOpacity();

            mViewsData = Functions.setSavedDesignData(mContext, rlMainView, ivBackground, rlOverlay, mBackgrounds, mShape, mMasks, mBorders, alViews);

            // The canvas is resized for the saved ratio. For 3:4 it is 60 px narrower with 30 px
            // margins on each side; on a 1080 px screen that gives 1020 x 1360.
            if ("1:1".equals(ratio)) {

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                flRootView.setLayoutParams(params);
            } else if ("3:4".equals(ratio)) {

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width - 60, (width - 60) * 4 / 3);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.setMargins(30, 0, 30, 0);
                flRootView.setLayoutParams(params);
            } else if ("4:3".equals(ratio)) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width * 3 / 4);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                flRootView.setLayoutParams(params);
            }

            // alViews is filled again from the model returned by setSavedDesignData, so the list
            // holds the layers whose views were just built.
            alViews = new ArrayList<>();
            alViews.addAll(mViewsData.getAlViews());

            mBackgrounds = new Backgrounds();

            mBackgrounds = mViewsData.getmBackground();
            // A decoration's bitmap is built again and shown only if it was saved as enabled; the
            // others keep their image views hidden.
            if (mShape.isEnable()) {
                mShape = new Frame();
                mShape = mViewsData.getmShape();
                bmShape = Functions.getShapeBitmap(mContext, mShape);
                setShape(true);
            }
            if (mMasks.isEnable()) {
                mMasks = new Frame();
                mMasks = mViewsData.getmMask();
                bmMask = Functions.getMaskBitmap(mContext, mMasks);
                setMasks(true);
            }
            if (mBorders.isEnable()) {

                mBorders = new Frame();
                mBorders = mViewsData.getmBorder();
                bmBorder = Functions.getBorderBitmap(mContext, mBorders);
                setBorder(true);
            }

            // Wires tags and listeners to the loaded layers, then hides every panel with no layer
            // selected.
            setViewIds();
            setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);

        } else if (EventBus.getDefault().getStickyEvent(Quotes.class) != null) {

            // A posted Quotes event seeds a new text layer. The quote, a blank line and the author
            // after a dash become its text.
            addViews(0, null);

            if (alViews.size() > 0) {

                // The text is set on both the model and the TextView so that the editor and the
                // save both see it.
                alViews.get(indexView).setText(EventBus.getDefault().getStickyEvent(Quotes.class).getQuotes() + "\n" + "\n" + "-"
                        + EventBus.getDefault().getStickyEvent(Quotes.class).getAuthor());

                alViews.get(indexView).getTv().setText(EventBus.getDefault().getStickyEvent(Quotes.class).getQuotes() + "\n" + "\n" + "-"
                        + EventBus.getDefault().getStickyEvent(Quotes.class).getAuthor());

                Random rand = new Random();
                // A random font index: 0 uses the default typeface, 1 the default bold one, and
                // any other value loads "fonts/" plus that entry from the assets.
                int pos = rand.nextInt(Constants.alFonts.length);

                alViews.get(indexView).setTextstyleindex(pos);
                Typeface tf = null;
                if (pos == 0) {
                    tf = Typeface.DEFAULT;
                } else if (pos == 1) {
                    tf = Typeface.DEFAULT_BOLD;
                } else {
                    tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + Constants.alFonts[pos]);
                }
                alViews.get(indexView).setTextstyle(tf);
                alViews.get(indexView).getTv().setTypeface(tf);

                alViews.get(indexView).setGravity(Gravity.CENTER_HORIZONTAL);
                alViews.get(indexView).getTv().setGravity(Gravity.CENTER_HORIZONTAL);

                // A random asset template also becomes the background as template type 1 with its
                // index, so saving it reproduces the same template.
                pos = rand.nextInt(Constants.alBackgrounds.length);
                Bitmap bmBackground = Functions.getBitmapFromAsset(mContext, "templates/" + Constants.alBackgrounds[pos]);

                mBackgrounds.setTemplatetype(1);
                mBackgrounds.setTemplateIndex(pos);
                ivBackground.setImageBitmap(bmBackground);

                // The layer's size is only known after layout, so centring waits for the first
                // global layout pass. The listener removes itself on that first call, using the
                // older method name below API 16, so it runs only once.
                alViews.get(indexView).getRl().getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    alViews.get(indexView).getRl().getViewTreeObserver()
                                            .removeGlobalOnLayoutListener(this);
                                } else {
                                    alViews.get(indexView).getRl().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }


                                // Centres the layer in a width x width square, the default 1:1
                                // canvas. Example: width 1080 and a 600 x 300 layer give x 240 and
                                // y 390.
                                int w = alViews.get(indexView).getRl().getMeasuredWidth();
                                int h = alViews.get(indexView).getRl().getMeasuredHeight();

                                alViews.get(indexView).setRlx((width / 2) - (w / 2));
                                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
                                alViews.get(indexView).setRly((width / 2) - (h / 2));
                                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
                            }
                        });
            }

        }
    }

    /**
     * fn_backgroundmanage() - object created of managebackground class.
     */
    public void manageBackgrounds() {
        // The old panel is removed first, so that a rebuild from onResume does not stack a second
        // panel in the container.
        rlTemplatesList.removeAllViews();
        // Each background choice updates mBackgrounds and then redraws ivBackground through
        // Functions.setBackgrond, so the model always describes what is shown.
        mTemplatesList = new ManageBackground(mContext, null) {
            @Override
            public void onSelectTemplate(int position) {
                mBackgrounds.setOverlayOpacity(overlayOpacity);
                // Type 1 is an asset template chosen by its index in the list.
                mBackgrounds.setTemplatetype(1);
                mBackgrounds.setTemplateIndex(position);
                ivBackground.setImageBitmap(Functions.setBackgrond(mContext, mBackgrounds));
            }

            @Override
            public void onSelectSdcardTemplate(String imgPath) {
                mBackgrounds.setOverlayOpacity(overlayOpacity);
                // Type 3 is a template stored as a file path.
                mBackgrounds.setTemplatetype(3);
                mBackgrounds.setTemplatePath(imgPath);
                ivBackground.setImageBitmap(Functions.setBackgrond(mContext, mBackgrounds));
            }

            @Override
            public void onSelectBgColor() {
                // Dialog id 1 sets a plain-colour background (type 0) in onColorSelected.
                ColorPickerDialog.newBuilder()
                        .setDialogId(1)
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false)
                        .show(CreateQuotesActivity.this);
            }

            @Override
            public void onSelectGradientColor() {
                manageGradient();
            }

            @Override
            public void onChangeOverlayOpacity(int opacity) {
                overlayOpacity = opacity;
                mBackgrounds.setOverlayOpacity(opacity);
                // The opacity is kept in the field, the model and the overlay view's alpha; for
                // example 30 gives an alpha of 0.3.
                rlOverlay.setAlpha((float) opacity / 100);
            }

            @Override
            public void onSelectBgImage() {
                // Request 2 starts the background flow: the picked image is cropped to the canvas
                // ratio, and request 4 stores it as a type 2 bitmap.
                mImagePicker.pickImage(2);
            }

            @Override
            public void onOverlayColorChange() {
                // Dialog id 2 sets the overlay colour on both the model and rlOverlay.
                ColorPickerDialog.newBuilder()
                        .setDialogId(2)
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false)
                        .show(CreateQuotesActivity.this);
            }

            @Override
            public void onBlur(boolean enable, int value) {
                // The blur flag and amount are stored in the model and the background is redrawn
                // from it.
                mBackgrounds.setBlur(enable);
                mBackgrounds.setBlurValue(value);
                ivBackground.setImageBitmap(Functions.setBackgrond(mContext, mBackgrounds));
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onClose() {
                // Only the panel is hidden; displayType keeps its value.
                rlTemplatesList.setVisibility(View.GONE);
            }
        };
        // setDetails runs after the panel is added, loading the current background settings into
        // its controls.
        rlTemplatesList.addView(mTemplatesList);
        mTemplatesList.setDetails(mBackgrounds);
    }

    /**
     * fn_manageshapes() - object created of manageshape class.
     * this will set the shape with desired color, padding and opacity
     */
    public void manageShape() {
        // The shape panel is rebuilt from scratch each time this runs. The third argument is a
        // quarter of width times scale, the save width in saved-image pixels.
        rlManageShape.removeAllViews();
        mManageShape = new ManageShape(mContext, null, (int) (width * scale) / 4) {
            @Override
            public void onCloseImageView() {
                setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);
            }

            // Turning the shape on builds its bitmap from the model's name (init sets the first
            // shape), so the canvas shows the shape that a save draws and a reopen shows.
            @Override
            public void isShape(boolean enble) {
                // Turning the shape off only hides ivShape, and the stored bitmap is kept for the
                // next time it is turned on.
                mShape.setEnable(enble);
                if (!enble) {
                    setShape(false);
                } else {
                    bmShape = Functions.getShapeBitmap(mContext, mShape);
                    setShape(true);
                }
            }

            @Override
            public void onOpacityChange(int value) {
                // Opacity and padding change only an enabled shape. setShape(false) then reapplies
                // the alpha and padding without building the bitmap again.
                if (mShape.isEnable()) {
                    mShape.setOpacity(value);
                    setShape(false);
                }
            }

            @Override
            public void onPaddingChange(int value) {
                if (mShape.isEnable()) {
                    mShape.setPadding(value);
                    setShape(false);
                }
            }

            @Override
            public void onShapeChange(String shape) {
                // Choosing a shape also turns it on, stores the name and builds a new bitmap.
                mShape.setEnable(true);
                if (mShape.isEnable()) {
                    mShape.setName(shape);
                    bmShape = Functions.getShapeBitmap(mContext, mShape);
                    setShape(true);
                }
            }

            @Override
            public void onColorChange() {
                if (mShape.isEnable()) {
                    // Dialog id 8 sets the shape's tint, which setShape(false) applies.
                    ColorPickerDialog.newBuilder()
                            .setDialogId(8)
                            .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                            .setAllowPresets(false)
                            .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                            .setShowAlphaSlider(false)
                            .show(CreateQuotesActivity.this);
                }
            }
        };
        // The panel's controls are loaded from mShape after it is added, so they show the current
        // state.
        rlManageShape.addView(mManageShape);
        mManageShape.setDetails(mShape);
    }

    /**
     * fn_manageborder() - object created of manageborder class.
     * this will set borders with desire color,padding,size,
     */
    public void manageBorder() {
        // Border panel, built the same way as the shape panel; its size argument is again a
        // quarter of the save width.
        rlManageBorder.removeAllViews();
        mManageBorder = new ManageBorder(mContext, null, (int) (width * scale) / 4) {
            @Override
            public void onCloseImageView() {
                setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);
            }

            @Override
            public void isBorder(boolean enble) {
                // Turning the border on builds its bitmap from the current name; turning it off
                // only hides ivBorders.
                mBorders.setEnable(enble);
                if (!enble) {
                    setBorder(false);
                } else {
                    bmBorder = Functions.getBorderBitmap(mContext, mBorders);
                    setBorder(true);
                }
            }

            @Override
            public void onBorderChange(String border) {
                // Choosing a border turns it on, stores the name and builds a new bitmap.
                mBorders.setEnable(true);
                if (mBorders.isEnable()) {
                    mBorders.setName(border);
                    bmBorder = Functions.getBorderBitmap(mContext, mBorders);
                    setBorder(true);
                }
            }

            @Override
            public void onOpacityChange(int value) {
                // Opacity and padding change only an enabled border, then setBorder(false)
                // reapplies them to the existing image.
                if (mBorders.isEnable()) {
                    mBorders.setOpacity(value);
                    setBorder(false);
                }
            }

            @Override
            public void onPaddingChange(int value) {
                if (mBorders.isEnable()) {
                    mBorders.setPadding(value);
                    setBorder(false);
                }
            }

            @Override
            public void onColorChange() {
                if (mBorders.isEnable()) {
                    // Dialog id 10 sets the border's tint.
                    ColorPickerDialog.newBuilder()
                            .setDialogId(10)
                            .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                            .setAllowPresets(false)
                            .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                            .setShowAlphaSlider(false)
                            .show(CreateQuotesActivity.this);
                }
            }
        };
        rlManageBorder.addView(mManageBorder);
        mManageBorder.setDetails(mBorders);
    }

    /**
     * fn_managemasks() - object created of managemask class.
     * this will set the mask with desired color and opacity
     */
    public void manageMasks() {
        // Mask panel, built like the shape and border panels but with no size argument and no
        // padding control.
        rlManageMasks.removeAllViews();
        mManageMask = new ManageMask(mContext, null) {
            @Override
            public void onCloseImageView() {
                setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);
            }

            @Override
            public void isShape(boolean enble) {
                // The mask's enable callback is named isShape; turning it on builds the mask
                // bitmap from the current name.
                mMasks.setEnable(enble);
                if (!enble) {
                    setMasks(false);
                } else {
                    bmMask = Functions.getMaskBitmap(mContext, mMasks);
                    setMasks(true);
                }
            }

            @Override
            public void onOpacityChange(int value) {
                // Opacity changes only an enabled mask.
                if (mMasks.isEnable()) {
                    mMasks.setOpacity(value);
                    setMasks(false);
                }
            }

            @Override
            public void onShapeChange(String shape) {
                mMasks.setEnable(true);
                if (mMasks.isEnable()) {
                    mMasks.setName(shape);
                    bmMask = Functions.getMaskBitmap(mContext, mMasks);
                    setMasks(true);
                }
            }

            @Override
            public void onColorChange() {
                if (mMasks.isEnable()) {
                    // Dialog id 9 sets the mask's tint.
                    ColorPickerDialog.newBuilder()
                            .setDialogId(9)
                            .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                            .setAllowPresets(false)
                            .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                            .setShowAlphaSlider(false)
                            .show(CreateQuotesActivity.this);
                }
            }
        };
        rlManageMasks.addView(mManageMask);
        mManageMask.setDetails(mMasks);
    }

    /**
     * fn_managegradient() - object created of managegradient class.
     * select command apply gradient color and dismiss command will close that popup and leave current
     * state without doing any change in image
     */
    @SuppressLint("WrongConstant")
    public void manageGradient() {
        // The gradient editor is rebuilt each time it opens and is loaded from the colours saved
        // in mBackgrounds.
        rlGradientColorView.removeAllViews();
        mGradientColor = new GradientColor(mContext, null, null) {
            @Override
            public void addGradientColor() {
                // Dialog id 7 adds the picked colour to this editor through addColor in
                // onColorSelected.
                ColorPickerDialog.newBuilder()
                        .setDialogId(7)
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false)
                        .show(CreateQuotesActivity.this);
            }

            @Override
            public void set(int orientationIndex, GradientDrawable.Orientation orientation, int[] colors, String strColor) {

                // Applying the gradient makes the background type 4, with the orientation index
                // and the colours string stored so that it can be saved and reopened.
                mBackgrounds.setTemplatetype(4);
                mBackgrounds.setGradientOrientationIndex(orientationIndex);
                mBackgrounds.setGradientColors(strColor);
                ivBackground.setImageBitmap(Functions.setBackgrond(mContext, mBackgrounds));
                rlGradientColorView.setVisibility(View.GONE);
            }

            @Override
            public void cancel() {
                // Cancel only hides the editor, so the background keeps its earlier state.
                rlGradientColorView.setVisibility(View.GONE);
            }
        };
        rlGradientColorView.addView(mGradientColor);
        // The stored colours are a comma-separated list of integers; "12,34" gives the list [12,
        // 34], and an empty string gives an empty list.
        ArrayList<Integer> gradientColors = new ArrayList<Integer>();
        if (!mBackgrounds.getGradientColors().equals("")) {
            String[] strColors = mBackgrounds.getGradientColors().split(",");
            for (int i = 0; i < strColors.length; i++) {
                gradientColors.add(Integer.parseInt(strColors[i]));
            }
        }
        // The editor is loaded with the stored colours and orientation, then shown.
        mGradientColor.init(gradientColors, mBackgrounds.getGradientOrientationIndex());
        rlGradientColorView.setVisibility(View.VISIBLE);
    }

    /**
     * fn_addview() - Create views are created
     */
    public void addViews(int type, Bitmap bmEmoji) {
        // Type 0 makes a text layer and type 1 an image layer holding the given bitmap; picked
        // images and emojis both use type 1.
        Views myView;
        if (bmEmoji != null) {
            myView = mAddView.add(mContext, type, bmEmoji);
        } else {
            myView = mAddView.add(mContext, type, null);
        }
        // The view and the model are appended at the same time, so a layer's index is the same in
        // rlMainView and in alViews, which deletion depends on.
        rlMainView.addView(myView.getRl());
        alViews.add(myView);
        // The new layer is last in the list, so it is drawn on top and becomes the selected layer.
        indexView = alViews.size() - 1;
        setViewIds();
        refreshViews(indexView);
        setDisplayLayoutType(type);
    }

    /**
     * fn_viewids() - all click listener are set here to detect click on particular id
     */
    @SuppressLint("WrongConstant")
    public void setViewIds() {
        // Every layer's views are tagged with its current index. The listeners read indexView from
        // these tags, so this must run again after any add, delete, duplicate or reorder.
        for (int i = 0; i < alViews.size(); i++) {

            alViews.get(i).getRl().setTag(i);
            alViews.get(i).getImgZoom().setTag(i);
            alViews.get(i).getImgRotate().setTag(i);
            alViews.get(i).getImgRemove().setTag(i);

            // Both the layer body and its zoom handle go to onTouch, which tells them apart by
            // view id.
            alViews.get(i).getRl().setOnTouchListener(this);
            alViews.get(i).getImgZoom().setOnTouchListener(this);

            // The remove handle asks for confirmation first; its tag is read when it is clicked,
            // so it gives the index set by the latest renumbering.
            alViews.get(i).getImgRemove().setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    final int index = Integer.parseInt(view.getTag().toString());
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(getString(R.string.delete));
                    builder.setMessage(getString(R.string.item_delete_note));
                    builder.setPositiveButton(
                            getString(R.string.delete),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The layer is removed from the model and from rlMainView at
                                    // the same index, which is only correct while both lists keep
                                    // the same order.
                                    alViews.remove(index);
                                    rlMainView.removeViewAt(index);
                                    rlMainView.invalidate();
                                    // The indexes after the removed layer have moved down by one,
                                    // so the tags are set again; the selection is then cleared
                                    // with -1 and every panel is hidden.
                                    setViewIds();
                                    indexView = -1;
                                    refreshViews(indexView);
                                    setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);
                                }
                            });
                    builder.setNegativeButton(
                            getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    builder.show();
                }
            });
            // Clicking the rotate handle, which refreshViews shows only on text layers, opens the
            // quote editor for that layer, the same way a double tap does.
            alViews.get(i).getImgRotate().setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Sets the selection from the tag, so the done button in onClick writes to
                    // this layer.
                    indexView = Integer.parseInt(v.getTag().toString());
                    if (!alViews.get(indexView).getText().equals(mContext.getResources().getString(R.string.str_default_text))) {
                        edtQuote.setText(alViews.get(indexView).getText());
                    } else {
                        edtQuote.setText("");
                    }
                    rlEditQuote.setVisibility(View.VISIBLE);
                    edtQuote.requestFocus();
                    edtQuote.setFocusableInTouchMode(true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edtQuote, InputMethodManager.SHOW_FORCED);
                }
            });
        }
    }

    /**
     * fn_refreshviews() - shows the controls of the selected layer, hides the controls of all other
     * layers and applies each layer's visibility
     */
    @SuppressLint("WrongConstant")
    public void refreshViews(int index) {
        // An index of -1 selects nothing. The selected layer shows zoom and remove, and text
        // layers also show rotate and their outline; the others show their highlight, if any.
        // Hidden layers are GONE and take no space.
        for (int i = 0; i < alViews.size(); i++) {
            if (i == index) {
                if (alViews.get(i).getType() == 0) {
                    // Child 0 of a text layer's layout gets the normal outline drawable while it
                    // is selected; when it is not selected the else branch puts back its highlight
                    // colour or a transparent background.
                    alViews.get(i).getRl().getChildAt(0).setBackgroundResource(R.drawable.viewbg_normal);
                }
                alViews.get(i).getImgZoom().setVisibility(View.VISIBLE);
                alViews.get(i).getImgRemove().setVisibility(View.VISIBLE);
                if (alViews.get(i).getType() == 0) {
                    alViews.get(i).getImgRotate().setVisibility(View.VISIBLE);
                }

            } else {
                alViews.get(i).getRl().getChildAt(0).setBackgroundColor(alViews.get(i).isHighlight() ? alViews.get(i).getTextHighlightColor() : Color.TRANSPARENT);
                alViews.get(i).getImgZoom().setVisibility(View.INVISIBLE);
                alViews.get(i).getImgRotate().setVisibility(View.INVISIBLE);
                alViews.get(i).getImgRemove().setVisibility(View.INVISIBLE);
            }
            // A layer hidden from the layer list is GONE whether or not it is selected.
            if (alViews.get(i).isVisible()) {
                alViews.get(i).getRl().setVisibility(View.VISIBLE);
            } else {
                alViews.get(i).getRl().setVisibility(View.GONE);
            }
        }
        // Invalidating the container redraws it after the handle and visibility changes.
        rlMainView.invalidate();
    }

    /**
     * fn_displaylaymanagement() - different editing panels are shown according to which tab in menu
     * recyclerview is selected
     */
    @SuppressLint("WrongConstant")
    public void setDisplayLayoutType(int type) {
        // Each managed type shows its own panel, hides the other six and loads that panel with
        // updateDetails. The ids are 0 for text, 1 for image, 2 for template, 3 for shape, 4 for
        // mask and 5 for border; the emoji list loads nothing.
        displayType = type;
        if (type == Constants.KEY.DISPLAY_MANAGE_TEXT) {
            updateDetails(0);
            rlManageText.setVisibility(View.VISIBLE);
            rlManageImage.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.GONE);
            rlManageShape.setVisibility(View.GONE);
            rlManageMasks.setVisibility(View.GONE);
            rlManageBorder.setVisibility(View.GONE);
        } else if (type == Constants.KEY.DISPLAY_MANAGE_IMAGE) {
            updateDetails(1);
            rlManageImage.setVisibility(View.VISIBLE);
            rlManageText.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.GONE);
            rlManageShape.setVisibility(View.GONE);
            rlManageMasks.setVisibility(View.GONE);
            rlManageBorder.setVisibility(View.GONE);
        } else if (type == Constants.KEY.DISPLAY_MANAGE_EMOJI) {
            // The emoji branch does not call updateDetails, because the emoji list is not loaded
            // from any model.
            rlManageImage.setVisibility(View.GONE);
            rlManageText.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.VISIBLE);
            rlTemplatesList.setVisibility(View.GONE);
            rlManageShape.setVisibility(View.GONE);
            rlManageMasks.setVisibility(View.GONE);
            rlManageBorder.setVisibility(View.GONE);
        } else if (type == Constants.KEY.DISPLAY_MANAGE_TEMPLATE) {
            updateDetails(2);
            rlManageImage.setVisibility(View.GONE);
            rlManageText.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.VISIBLE);
            rlManageShape.setVisibility(View.GONE);
            rlManageMasks.setVisibility(View.GONE);
            rlManageBorder.setVisibility(View.GONE);
        } else if (type == Constants.KEY.DISPLAY_MANAGE_SHAPE) {
            updateDetails(3);
            rlManageImage.setVisibility(View.GONE);
            rlManageText.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.GONE);
            rlManageShape.setVisibility(View.VISIBLE);
            rlManageMasks.setVisibility(View.GONE);
            rlManageBorder.setVisibility(View.GONE);
        } else if (type == Constants.KEY.DISPLAY_MANAGE_MASK) {
            updateDetails(4);
            rlManageImage.setVisibility(View.GONE);
            rlManageText.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.GONE);
            rlManageShape.setVisibility(View.GONE);
            rlManageMasks.setVisibility(View.VISIBLE);
            rlManageBorder.setVisibility(View.GONE);
        } else if (type == Constants.KEY.DISPLAY_MANAGE_BORDER) {
            updateDetails(5);
            rlManageImage.setVisibility(View.GONE);
            rlManageText.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.GONE);
            rlManageShape.setVisibility(View.GONE);
            rlManageMasks.setVisibility(View.GONE);
            rlManageBorder.setVisibility(View.VISIBLE);
        } else if (type == Constants.KEY.DISPLAY_NONE) {
            // DISPLAY_NONE also clears the selection with refreshViews(-1). A type that matches no
            // branch changes only displayType.
            rlManageText.setVisibility(View.GONE);
            rlManageImage.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.GONE);
            rlManageShape.setVisibility(View.GONE);
            rlManageMasks.setVisibility(View.GONE);
            rlManageBorder.setVisibility(View.GONE);
            refreshViews(-1);
        }
    }

    /**
     * A new vertical layout manager is set on each call. The adapter and its drag helper are made
     * only once; later calls give it the current list and selection.
     */
    private void setUpItemsOrderView() {
        rvLayersList.setLayoutManager(new LinearLayoutManager(mContext));
        if (adapterLayers == null) {
            adapterLayers = new LayersListAdapter(this, alViews, indexView);
            // SwipeAndDragHelper lets the user drag rows through the adapter. The adapter's
            // callbacks come back through onOrderChanged and onVisibilityChange.
            ItemTouchHelper.Callback callback = new SwipeAndDragHelper(adapterLayers);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            adapterLayers.setTouchHelper(touchHelper);
            adapterLayers.setClickListener(this);

            rvLayersList.setAdapter(adapterLayers);
            touchHelper.attachToRecyclerView(rvLayersList);
        } else {
            adapterLayers.setData(alViews);
            adapterLayers.onUpdateSelected(indexView);
        }
    }

    /**
     * ontouch method is defined to resize picked views and move them
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Handles both layer bodies and zoom handles. Both carry the layer's index as their tag,
        // so the selection follows whatever is touched.
        back = 0;
        //XY Coordinates
        indexView = Integer.parseInt(view.getTag().toString());

        // A view whose id is mainview skips the resize branch and goes straight to the drag code
        // below.
        if (view.getId() != R.id.mainview) {
            if (view.getId() == R.id.zoom) {
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                // The zoom handle only reports the drag. The layer's root layout is the view that
                // gets resized; a resize ends the touch here, so the move below leaves it in place.
                view = alViews.get(indexView).getRl();

                // A resize only handles the primary finger; the pointer events for other fingers
                // are ignored.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        touch = false;
                        // The layer's current size and the finger position are recorded as the
                        // base for the whole drag, and the touched layer is selected.
                        viewW = alViews.get(indexView).getRl().getWidth();
                        viewH = alViews.get(indexView).getRl().getHeight();
                        oldX = x;
                        oldY = y;
                        refreshViews(indexView);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (alViews.get(indexView).getType() == 0) {
                            alViews.get(indexView).getRl().getChildAt(0).setBackgroundResource(R.drawable.viewbg_normal);
                        }
                        // The final size is stored as rlwidth and rlheight when the finger lifts,
                        // so centring and saving use it.
                        alViews.get(indexView).setRlwidth(alViews.get(indexView).getRl().getWidth());
                        alViews.get(indexView).setRlheight(alViews.get(indexView).getRl().getHeight());
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int margin = (int) mContext.getResources().getDimension(R.dimen._20sdp);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

                        // A text layer grows by the raw drag in both directions. Example: a 400 x
                        // 200 layer dragged by +50 and -20 becomes 450 x 180.
                        if (alViews.get(indexView).getType() == 0) {
                            layoutParams.width = viewW + (x - oldX);
                            layoutParams.height = viewH + (y - oldY);
                        } else if (alViews.get(indexView).getType() == 1) {
                            // An image layer keeps its aspect ratio. The margins are taken off the
                            // base size once per drag, the image is scaled, and the margins are
                            // added back.
                            if (!touch) {
                                touch = true;
                                viewW = viewW - (2 * margin);
                                viewH = viewH - (2 * margin);
                            }

                            // The axis with the larger movement sets the scale. Example: with a
                            // margin of 40, a 480 x 380 layout has a 400 x 300 image; a drag of
                            // +100 and +20 gives a ratio of 1.25 and a size of 580 x 455.
                            if ((x - oldX) >= (y - oldY)) {
                                float ratio = (float) (viewW + (x - oldX)) / viewW;
                                layoutParams.width = viewW + (x - oldX) + (2 * margin);
                                layoutParams.height = (int) (viewH * ratio) + (2 * margin);
                            } else if ((x - oldX) < (y - oldY)) {
                                float ratio = (float) (viewH + (y - oldY)) / viewH;
                                layoutParams.width = (int) (viewW * ratio) + (2 * margin);
                                layoutParams.height = viewH + (y - oldY) + (2 * margin);
                            }
                        }

                        // Sets the right and bottom margins to the same outfitMargin constant that
                        // the drag branch uses.
                        layoutParams.rightMargin = Constants.outfitMargin;
                        layoutParams.bottomMargin = Constants.outfitMargin;
                        alViews.get(indexView).getRl().setLayoutParams(layoutParams);
                        // Returning here ends a resize event, so the drag code below never moves
                        // the layer while it is being resized.
                        return true;
                }
            }
        }

        // Every event goes to the gesture detector for double-tap editing, and the panel that
        // matches the layer's type is shown again.
        gestureDetector.onTouchEvent(event);
        setDisplayLayoutType(alViews.get(indexView).getType());

        //XY Coordinates
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                refreshViews(indexView);
                // Dragging works through the layout margins: at ACTION_DOWN the offset between the
                // finger and the layer's left and top margins is recorded, and each move keeps
                // that offset.
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                _xDelta = x - lParams.leftMargin;
                _yDelta = y - lParams.topMargin;
                break;
            case MotionEvent.ACTION_UP:
                if (alViews.get(indexView).getType() == 0) {

                    alViews.get(indexView).getRl().getChildAt(0).setBackgroundResource(R.drawable.viewbg_normal);
                }

                // When the finger lifts, the layer's real X and Y are copied into rlx and rly, so
                // nudging, centring and saving start from the dragged position.
                alViews.get(indexView).setRlx(alViews.get(indexView).getRl().getX());
                alViews.get(indexView).setRly(alViews.get(indexView).getRl().getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Example: a layer at margins (100, 200) grabbed at raw (150, 260) has offsets
                // (50, 60); moving the finger to (300, 400) puts it at (250, 340).
                layoutParams.leftMargin = x - _xDelta;
                layoutParams.topMargin = y - _yDelta;
                layoutParams.rightMargin = Constants.outfitMargin;
                layoutParams.bottomMargin = Constants.outfitMargin;
                alViews.get(indexView).getRl().setLayoutParams(layoutParams);
                break;
        }
        // The container is redrawn after every event, resize events excepted.
        rlMainView.invalidate();
        return true;
    }

    /**
     * onClick() - Background Image,Zoom image,Rotate Image on create layout is overridden to detect
     * click events
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Tapping empty canvas hides every panel and clears the selection.
        if (v.getId() == R.id.rl_main_view) {
            setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);
        } else if (v.getId() == R.id.rl_close_edit_quote) {
            // Closing the editor discards the typed text and hides the keyboard.
            rlEditQuote.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        } else if (v.getId() == R.id.rl_done_edit_quote) {
            // The trimmed text must not be empty; otherwise a toast asks for a quote and the
            // editor stays open.
            if (edtQuote.getText().toString().trim().length() > 0) {
                alViews.get(indexView).setText(edtQuote.getText().toString().trim());
                alViews.get(indexView).getTv().setText(edtQuote.getText().toString().trim());
                rlEditQuote.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            } else {
                Functions.showToast(mContext, this.getString(R.string.enter_quote), Toast.LENGTH_SHORT);
            }

        } else if (v.getId() == R.id.tv_save_quote) {
            // Renders the design and hands it to the save screen.
            saveData();
        } else if (v.getId() == R.id.rl_back) {
            back();
        } else if (v.getId() == R.id.ll_update_design) {
            // Saves the design into its folder and stays on this screen, since exit is false.
            new SaveDesignAsync(false).execute();
        } else if (v.getId() == R.id.rlScrollLeft) {
            // Scrolls the menu to one item before the first fully visible one; scrolling right
            // uses one after the last. The offset passed is the number of menu titles.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvMenuList.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(mFirst - 1, Constants.alMenuTitle(mContext).length);
        } else if (v.getId() == R.id.rlScrollRight) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvMenuList.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(mLast + 1, Constants.alMenuTitle(mContext).length);
        } else if (v.getId() == R.id.iv_bring_to_front) {
            // Opens the layer-order list and loads it with the current layers and selection.
            rlItems.setVisibility(View.VISIBLE);
            setUpItemsOrderView();
        } else if (v.getId() == R.id.iv_close_items) {
            rlItems.setVisibility(View.GONE);
        }
    }

    /**
     * onclick() -   menu list item onclick method
     */
    @Override
    public void OnClick(int itemId, int position) {
        // Menu positions: 0 adds a text layer, 1 picks an image (request 1), 2 to 5 open the
        // background, shape, mask and border panels, and 6 opens the emoji list. Panels are built
        // the first time they are opened and reused after that.
        if (position == 0) {
            addViews(0, null);

        } else if (position == 1) {
            mImagePicker.pickImage(1);
        } else if (position == 2) {
            // The selection is cleared before a canvas-wide panel opens, so no layer shows its
            // handles.
            refreshViews(-1);
            if (mTemplatesList == null) {
                manageBackgrounds();
                setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_TEMPLATE);
            } else {
                setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_TEMPLATE);
            }
        } else if (position == 3) {
            refreshViews(-1);
            if (mManageShape == null) {
                manageShape();
                setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_SHAPE);
            } else {
                setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_SHAPE);
            }
        } else if (position == 4) {
            refreshViews(-1);
            if (mManageMask == null) {
                manageMasks();
                setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_MASK);
            } else {
                setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_MASK);
            }
        } else if (position == 5) {
            refreshViews(-1);
            if (mManageBorder == null) {
                manageBorder();
                setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_BORDER);
            } else {
                setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_BORDER);
            }
        } else if (position == 6) {
            refreshViews(-1);
            if (mEmojiList == null) {
                // Choosing an emoji adds it as a type 1 image layer; closing the list only hides
                // it.
                mEmojiList = new EmojiList(mContext, null, null) {
                    @Override
                    public void onSelectEmoji(Bitmap bmEmoji) {
                        addViews(1, bmEmoji);
                    }

                    @SuppressLint("WrongConstant")
                    @Override
                    public void onCloseEmoji() {
                        rlEmojiList.setVisibility(View.GONE);
                    }
                };
                rlEmojiList.addView(mEmojiList);
                setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_EMOJI);
            } else {
                setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_EMOJI);
            }
        }
    }

    /**
     * fn_updatedetails() - pushes the current details to the matching editing panel
     */
    public void updateDetails(int type) {
        // The layer panels are loaded only when there are layers, from the layer at indexView, so
        // indexView must be a valid index at that point.
        if (alViews.size() > 0) {
            if (type == 0) {

                mManageText.setDetails(alViews.get(indexView));

            } else if (type == 1) {

                mManageImage.setDetails(alViews.get(indexView));
            }
        }
        // Ids 2 to 5 load the canvas-wide panels from their models; each one expects its panel to
        // exist already, which is why setShape, setBorder and setMasks check for null before
        // calling this.
        if (type == 2) {
            mTemplatesList.setDetails(mBackgrounds);
        }
        if (type == 3) {
            mManageShape.setDetails(mShape);
        }
        if (type == 4) {
            mManageMask.setDetails(mMasks);
        }
        if (type == 5) {
            mManageBorder.setDetails(mBorders);
        }
    }

    /**
     * Nothing happens when a colour dialog is closed without a choice.
     */
    @Override
    public void onDialogDismissed(int dialogId) {

    }

    @Override
    public void onColorSelected(int dialogId, @ColorInt int selctedColor) {
        // Every picked colour is stored as the starting colour for the next picker, then the
        // dialog id decides where it goes.
        mPreference.edit().putInt(Constants.PREF_CARD_COLOR, selctedColor).apply();
        // Id 1 makes the background a plain colour (type 0) and keeps the current overlay opacity.
        if (dialogId == 1) {
            mBackgrounds.setOverlayOpacity(overlayOpacity);
            mBackgrounds.setTemplatetype(0);
            mBackgrounds.setTemplateColor(selctedColor);
            ivBackground.setImageBitmap(Functions.setBackgrond(mContext, mBackgrounds));
        } else if (dialogId == 0) {
            // Ids 0, 5, 6 and 3 set the text colour, stroke colour, shadow colour and highlight
            // colour of the selected text layer, each on both the model and the view.
            alViews.get(indexView).setTextcolor(selctedColor);
            alViews.get(indexView).getTv().setTextColor(selctedColor);
        } else if (dialogId == 5) {
            alViews.get(indexView).setStrokeColor(selctedColor);
            alViews.get(indexView).getTv().setStrokeColor(selctedColor);

            alViews.get(indexView).getTv().invalidate();
            updateDetails(0);
        } else if (dialogId == 6) {
            alViews.get(indexView).setShadowColor(selctedColor);
            alViews.get(indexView).getTv().setShadowColor(selctedColor);

            alViews.get(indexView).getTv().invalidate();
            updateDetails(0);
        } else if (dialogId == 3) {
            alViews.get(indexView).setTextHighlightColor(selctedColor);

            alViews.get(indexView).getTv().setBackgroundColor(selctedColor);
            updateDetails(0);
        } else if (dialogId == 2) {
            // Id 2 sets the overlay colour and reloads the background panel so its controls show
            // the new colour.
            mBackgrounds.setOverlayColor(selctedColor);
            rlOverlay.setBackgroundColor(selctedColor);
            updateDetails(2);
        } else if (dialogId == 4) {
            // Id 4 tints the selected image layer.
            alViews.get(indexView).setColorFilter(selctedColor);
            alViews.get(indexView).getIv().setColorFilter(selctedColor);
        } else if (dialogId == 7) {
            // Id 7 adds the colour to the open gradient editor; ids 8 to 10 tint the shape, mask
            // and border and reapply them without building their bitmaps again.
            mGradientColor.addColor(selctedColor);
        } else if (dialogId == 8) {
            mShape.setColor(selctedColor);
            setShape(false);
        } else if (dialogId == 9) {
            mMasks.setColor(selctedColor);
            setMasks(false);
        } else if (dialogId == 10) {
            mBorders.setColor(selctedColor);
            setBorder(false);
        }

    }

    /**
     * Puts a cropped bitmap into the selected image layer and resizes the layer to fit it.
     */
    public void setCropImage(Bitmap bmImage) {

        alViews.get(indexView).setImagebitmap(bmImage);
        alViews.get(indexView).getIv().setImageBitmap(bmImage);

        // pad is the same dimension onTouch uses as the image margin; it is added on each side so
        // the handles have room around the image.
        int pad = (int) mContext.getResources().getDimension(R.dimen._20sdp);

        int maxWidth = 380;

        int maxHeight = 380;
        int rw = 0, rh = 0;
        // The image is fitted in a 380 x 380 box with its aspect ratio kept. Example: 1200 x 800
        // gives 380 x 253, and a square image gives 380 x 380.
        if (bmImage.getWidth() > bmImage.getHeight()) {
            rw = maxWidth;
            rh = bmImage.getHeight() * maxWidth / bmImage.getWidth();
        } else if (bmImage.getHeight() > bmImage.getWidth()) {
            rh = maxHeight;
            rw = bmImage.getWidth() * maxHeight / bmImage.getHeight();
        } else {
            rw = maxWidth;
            rh = maxHeight;
        }
        // With a pad of 40 the 380 x 253 image gets a 460 x 333 layout.
        rw = rw + (2 * pad);
        rh = rh + (2 * pad);
        // The new size is stored so that centring and saving use it.
        alViews.get(indexView).setRlwidth(rw);
        alViews.get(indexView).setRlheight(rh);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alViews.get(indexView).getRl().getLayoutParams();
        layoutParams.width = rw;
        layoutParams.height = rh;
        // The layer stays where a drag or the panel's moves put it, in its margins and its X/Y.
        layoutParams.rightMargin = Constants.outfitMargin;
        layoutParams.bottomMargin = Constants.outfitMargin;
        rlMainView.invalidate();

        // Loads the image panel from the updated layer.
        updateDetails(1);
    }


    /**
     * fn_result() - onactivity result method is called to pick image
     * wether it be cropped images, or any cam images or from sdcard
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for requests 1 and 2 need RESULT_OK and data. Requests 3 and 4 need only data
        // and a temp file that decodes to a bitmap.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Bitmap yourSelectedImage = mImagePicker.onActivityResult(requestCode, resultCode, data);
            int resizeWidth = yourSelectedImage.getWidth();
            int resizeHeight = yourSelectedImage.getHeight();
            int maxImageSize = 500;
            // A picked image is scaled so its longer side is at most 500 with the aspect ratio
            // kept. Example: 2000 x 1000 becomes 500 x 250, while 400 x 300 is left as it is.
            if (yourSelectedImage.getWidth() > maxImageSize || yourSelectedImage.getHeight() > maxImageSize) {
                if (yourSelectedImage.getWidth() > yourSelectedImage.getHeight()) {
                    resizeWidth = maxImageSize;
                    resizeHeight = yourSelectedImage.getHeight() * resizeWidth / yourSelectedImage.getWidth();
                } else if (yourSelectedImage.getHeight() > yourSelectedImage.getWidth()) {
                    resizeHeight = maxImageSize;
                    resizeWidth = yourSelectedImage.getWidth() * resizeHeight / yourSelectedImage.getHeight();
                } else {
                    resizeWidth = maxImageSize;
                    resizeHeight = maxImageSize;
                }
            }
            yourSelectedImage = Functions.getResizedBitmap(yourSelectedImage, resizeWidth, resizeHeight);
            addViews(1, yourSelectedImage);
        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {

            // The background image is posted as a sticky event and cropped to the canvas ratio
            // into mFileTemp; request 4 reads the result back.
            Bitmap bmImage = mImagePicker.onActivityResult(requestCode, resultCode, data);

            PutBitmap putBitmap = new PutBitmap();
            putBitmap.setmBitmap(bmImage);
            EventBus.getDefault().postSticky(putBitmap);

            mImagePicker.startCropBg(mFileTemp, mBackgrounds.getRatio());
        } else if (requestCode == 3 && data != null) {
            // Request 3 is the crop of an existing image layer and goes to setCropImage.
            Bitmap bmImage = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath());
            if (bmImage != null) {
                setCropImage(bmImage);
            }
        } else if ((requestCode == 4) && data != null) {

            Bitmap bmImage = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath());
            if (bmImage != null) {

                // The cropped background is stretched to a square of the save size and stored as a
                // type 2 bitmap, with the current overlay opacity.
                bmImage = Functions.getResizedBitmap(bmImage, Constants.saveImageSize, Constants.saveImageSize);
                mBackgrounds.setOverlayOpacity(overlayOpacity);
                mBackgrounds.setTemplatetype(2);
                mBackgrounds.setmBitmap(bmImage);
                ivBackground.setImageBitmap(Functions.setBackgrond(mContext, mBackgrounds));
            }
        }
    }

    /**
     * Shape, border and mask each have a matching method that shows or hides its image view from
     * its Frame model.
     */
    @SuppressLint("WrongConstant")
    public void setShape(boolean isBitmapSet) {
        if (mShape.isEnable()) {
            ivShape.setVisibility(View.VISIBLE);
            // With false, or while no bitmap exists, only the visibility, tint, alpha and padding
            // change. Opacity 0–100 maps to alpha 0–1. The padding is kept in saved-image pixels,
            // so the screen's view takes it divided by scale, as setBorder does.
            if (bmShape != null && isBitmapSet)
                ivShape.setImageBitmap(bmShape);
            ivShape.setColorFilter(mShape.getColor());
            ivShape.setAlpha((float) mShape.getOpacity() / 100);
            int padding = (int) (mShape.getPadding() / scale);
            ivShape.setPadding(padding, padding, padding, padding);
        } else {
            ivShape.setVisibility(View.GONE);
        }
        // The panel is loaded again only if it exists, because the saved-design path calls this
        // before any panel has been opened.
        if (mManageShape != null) {
            updateDetails(3);
        }
    }

    @SuppressLint("WrongConstant")
    public void setBorder(boolean isBitmapSet) {
        if (mBorders.isEnable()) {
            ivBorders.setVisibility(View.VISIBLE);
            if (bmBorder != null && isBitmapSet)
                ivBorders.setImageBitmap(bmBorder);
            ivBorders.setColorFilter(mBorders.getColor());
            ivBorders.setAlpha((float) mBorders.getOpacity() / 100);
            // The padding is stored in saved-image pixels and divided by scale for the screen.
            // Example: padding 90 with scale 1.5 gives 60 px on each side.
            int padding = (int) (mBorders.getPadding() / scale);
            ivBorders.setPadding(padding, padding, padding, padding);
        } else {
            ivBorders.setVisibility(View.GONE);
        }
        if (mManageBorder != null) {
            updateDetails(5);
        }
    }

    /**
     * Masks have no padding. Opacity 0 to 100 becomes an alpha from 0 to 1, and the tint is
     * applied as a colour filter.
     */
    @SuppressLint("WrongConstant")
    public void setMasks(boolean isBitmapSet) {
        if (mMasks.isEnable()) {
            ivMasks.setVisibility(View.VISIBLE);
            if (bmMask != null && isBitmapSet)
                ivMasks.setImageBitmap(bmMask);
            ivMasks.setColorFilter(mMasks.getColor());
            ivMasks.setAlpha((float) mMasks.getOpacity() / 100);
        } else {
            ivMasks.setVisibility(View.GONE);
        }
        if (mManageMask != null) {
            updateDetails(4);
        }
    }

    /**
     * The rendered bitmap and the design model are both posted as sticky events, then SaveActivity
     * is started with no transition.
     */
    public void saveData() {
        int previousDisplayType = -1;
        Bitmap bitmap = null;
        // Screens wider than 500 px render the on-screen canvas at screen resolution. Narrower
        // screens redraw the design with CanvasView at the save size, enlarging positions by the
        // save width over the canvas width (at 3:4 the canvas is 60 px narrower than the screen).
        if (width > 500) {
            // On this path the size follows the ratio in screen pixels. Example: a 1080 px screen
            // at 3:4 gives a 1020 x 1360 bitmap.
            int tempWidth = width, tempHeight = width;

            if ("1:1".equals(mBackgrounds.getRatio())) {
                tempWidth = width;
                tempHeight = width;
            } else if ("3:4".equals(mBackgrounds.getRatio())) {
                tempWidth = width - 60;
                tempHeight = (width - 60) * 4 / 3;
            } else if ("4:3".equals(mBackgrounds.getRatio())) {
                tempWidth = width;
                tempHeight = width * 3 / 4;
            }

            previousDisplayType = displayType;
            // Panels and selection handles are hidden first so they do not appear in the rendered
            // image. The previous panel type is kept in previousDisplayType.
            setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);

            // flRootView is laid out again at its current position with exactly the bitmap's size,
            // so the drawing fills the bitmap.
            int left = (int) flRootView.getX();
            int top = (int) flRootView.getY();
            flRootView.layout(left, top, left + tempWidth, top + tempHeight);

            bitmap = Bitmap.createBitmap(tempWidth, tempHeight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            flRootView.draw(c);
        } else {

            // On narrow screens the bitmap uses the save size: at 3:4 it is the save width by four
            // thirds of it, and at 4:3 three quarters of it.
            int tempWidth = Constants.saveImageSize, tempHeight = Constants.saveImageSize;

            if ("1:1".equals(mBackgrounds.getRatio())) {
                tempWidth = Constants.saveImageSize;
                tempHeight = Constants.saveImageSize;
            } else if ("3:4".equals(mBackgrounds.getRatio())) {
                tempWidth = Constants.saveImageSize;
                tempHeight = Constants.saveImageSize * 4 / 3;
            } else if ("4:3".equals(mBackgrounds.getRatio())) {
                tempWidth = Constants.saveImageSize;
                tempHeight = Constants.saveImageSize * 3 / 4;
            }

            bitmap = Bitmap.createBitmap(tempWidth, tempHeight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            // CanvasView gets the save width divided by the on-screen canvas width as its scale,
            // together with all the models. Example: a save width of 1080 over a 480 px canvas
            // gives 2.25.
            CanvasView cv = new CanvasView(mContext, (float) tempWidth / getWidthFromRatio(), alViews, mBackgrounds, mShape, mMasks, mBorders);
            cv.draw(c);
        }
        if (bitmap != null) {
            PutBitmap putBitmap = new PutBitmap();
            putBitmap.setmBitmap(bitmap);
            // The bitmap and the model are posted as sticky events before SaveActivity starts.
            EventBus.getDefault().postSticky(putBitmap);
            ViewsData mViewsData = new ViewsData();
            mViewsData.setAlViews(alViews);
            mViewsData.setmBackground(mBackgrounds);
            mViewsData.setmShape(mShape);
            mViewsData.setmMask(mMasks);
            mViewsData.setmBorder(mBorders);
            EventBus.getDefault().postSticky(mViewsData);
            startActivity(new Intent(mContext, SaveActivity.class));
            overridePendingTransition(0, 0);
        }

        // The panel is restored on the screens wider than 500 px that hid it above. On the
        // CanvasView path previousDisplayType stays -1, so nothing is restored there.
        if (width > 500) {

            // When a text, emoji or image panel was open, its layer is selected again first,
            // because DISPLAY_NONE cleared the selection. The index is checked against the list.
            if (previousDisplayType == Constants.KEY.DISPLAY_MANAGE_TEXT || previousDisplayType == Constants.KEY.DISPLAY_MANAGE_EMOJI || previousDisplayType == Constants.KEY.DISPLAY_MANAGE_IMAGE) {
                if ((indexView < alViews.size()) && (indexView >= 0)) {
                    refreshViews(indexView);
                }
            }
            setDisplayLayoutType(previousDisplayType);
        }
    }

    /**
     * The layer list is taken as already being in its new order. Every view is added again in that
     * order, so later entries are drawn on top, and the tags and selection are refreshed.
     */
    @Override
    public void onOrderChanged(int indexView) {
        this.indexView = indexView;
        // Refresh all views in main container
        rlMainView.removeAllViews();
        for (Views mView : alViews) {
            rlMainView.addView(mView.getRl());
        }
        setViewIds();
        refreshViews(this.indexView);
        // The panel for the chosen layer's type is opened; this needs the index to be within
        // alViews.
        setDisplayLayoutType(alViews.get(this.indexView).getType());
    }

    @Override
    public void onVisibilityChange(int position) {
        // Toggles the layer's visible flag; refreshViews then makes a hidden layer GONE and keeps
        // the current selection.
        if (alViews.get(position).isVisible()) {
            alViews.get(position).setVisible(false);
        } else {
            alViews.get(position).setVisible(true);
        }
        refreshViews(indexView);
    }

    /**
     * The back key works like the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is cleared as it is handled, so each request is acted on once.
        if (flagRefreshTemplates) {
            flagRefreshTemplates = false;
            manageBackgrounds();
        }
        if (flagRefreshFonts) {
            flagRefreshFonts = false;
            mManageText.refreshFontsList();
        }
        // A folder set by another screen switches this design to update mode, so later saves write
        // into that folder.
        if (!refreshFolder.equals("")) {
            folder = refreshFolder;
            refreshFolder = "";
            llUpdateDesign.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The posted quote and design events are removed so that a later screen does not pick them
        // up again.
        EventBus.getDefault().removeStickyEvent(Quotes.class);
        EventBus.getDefault().removeStickyEvent(ViewsData.class);
    }

    @SuppressLint("WrongConstant")
    public void back() {

        // an open overlay is closed first; all of them are hidden together
        if (rlEditQuote.getVisibility() == View.VISIBLE
                || rlGradientColorView.getVisibility() == View.VISIBLE
                || rlItems.getVisibility() == View.VISIBLE) {
            // Any open overlay is closed and nothing else happens; the save prompt appears only
            // when none was open.
            back = 0;
            rlEditQuote.setVisibility(View.GONE);
            rlGradientColorView.setVisibility(View.GONE);
            rlItems.setVisibility(View.GONE);
            return;
        }

        final String message;
        final String positive;
        // A new design asks to save and an opened one asks to update. Exit closes without saving,
        // and Cancel stays on the screen.
        if (folder.equals("")) {
            message = getResources().getString(R.string.msg_save_quote_design);
            positive = getResources().getString(R.string.save);
        } else {
            message = getResources().getString(R.string.msg_update_quote_design);
            positive = getResources().getString(R.string.update);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message);
        builder.setPositiveButton(positive,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);
                        // Panels and handles are hidden before the async save draws the canvas,
                        // and the screen closes once the save is done.
                        new SaveDesignAsync(true).execute();
                    }
                });

        builder.setNegativeButton(
                getResources().getString(R.string.exit),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });

        builder.setNeutralButton(
                getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        builder.show();
    }

    /**
     * Canvas width for the current ratio. Example: on a 1080 px screen, 1:1 and 4:3 give 1080 and
     * 3:4 gives 1020; any other ratio falls back to width.
     */
    public int getWidthFromRatio() {
        if ("1:1".equals(ratio)) {
            return width;
        } else if ("3:4".equals(ratio)) {
            return width - 60;
        } else if ("4:3".equals(ratio)) {
            return width;
        }
        return width;
    }

    /**
     * Canvas height for the current ratio. Example: on a 1080 px screen, 1:1 gives 1080, 3:4 gives
     * 1360 and 4:3 gives 810.
     */
    public int getHeightFromRatio() {
        if ("1:1".equals(ratio)) {
            return width;
        } else if ("3:4".equals(ratio)) {
            return (width - 60) * 4 / 3;
        } else if ("4:3".equals(ratio)) {
            return width * 3 / 4;
        }
        return width;
    }

    /**
     * Renders the canvas in its constructor, then writes the design data and a thumbnail in the
     * background and shows the ad once it finishes.
     */
    @SuppressLint("StaticFieldLeak")
    class SaveDesignAsync extends AsyncTask<Void, String, Void> {

        Bitmap mBitmap = null;
        /**
         * When true, the activity finishes after saving; the back dialog passes true and the
         * update button passes false.
         */
        boolean exit;
        float x, y;
        String msg = "", designTitle = "";

        /**
         * The constructor runs on the thread that calls new, here the UI thread, so the views are
         * drawn before any background work starts.
         */
        @SuppressLint("ResourceType")
        SaveDesignAsync(boolean exit) {
            this.exit = exit;
            x = flRootView.getX();
            y = flRootView.getY();
            int tempWidth = width, tempHeight = width;

            if ("1:1".equals(mBackgrounds.getRatio())) {
                tempWidth = width;
                tempHeight = width;
            } else if ("3:4".equals(mBackgrounds.getRatio())) {
                tempWidth = width - 60;
                tempHeight = (width - 60) * 4 / 3;
            } else if ("4:3".equals(mBackgrounds.getRatio())) {
                tempWidth = width;
                tempHeight = width * 3 / 4;
            }

            // flRootView is laid out at the bitmap's size for the saved ratio before drawing, as
            // in saveData.
            flRootView.layout((int) x, (int) y, (int) x + tempWidth, (int) y + tempHeight);
            mBitmap = Bitmap.createBitmap(tempWidth, tempHeight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(mBitmap);
            flRootView.draw(c);
            // A new design gets a folder named from the current time as yyyyMMddHHmmss, for
            // example 20240102153045; an opened design keeps its own folder name.
            if (folder.equals("")) {
                msg = "Design Saved";
                designTitle = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
            } else {
                msg = "Design Updated";
                designTitle = folder;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A loading dialog stays up until onPostExecute.
            mLoading.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The model wraps the live lists and models rather than copies of them.
            ViewsData mViewsData = new ViewsData();
            mViewsData.setAlViews(alViews);
            mViewsData.setmBackground(mBackgrounds);
            mViewsData.setmShape(mShape);
            mViewsData.setmMask(mMasks);
            mViewsData.setmBorder(mBorders);

            // The thumbnail is half the canvas size in each direction. Example: a 1080 x 810
            // render at 4:3 is stored as 540 x 405.
            int tempWidth = width, tempHeight = width;

            if ("1:1".equals(mBackgrounds.getRatio())) {
                tempWidth = width;
                tempHeight = width;
            } else if ("3:4".equals(mBackgrounds.getRatio())) {
                tempWidth = width - 60;
                tempHeight = (width - 60) * 4 / 3;
            } else if ("4:3".equals(mBackgrounds.getRatio())) {
                tempWidth = width;
                tempHeight = width * 3 / 4;
            }

            Functions.saveDesignData(mContext, mViewsData, designTitle,
                    Functions.getResizedBitmap(mBitmap, tempWidth / 2, tempHeight / 2), null, msg);

            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void result) {
            // Shows the result message and removes the loading dialog, closes the screen when exit
            // is set, and then shows an ad if one is loaded.
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            mLoading.dismiss();
            if (exit) {
                finish();
            }
            showInterstitial();
        }
    }
}

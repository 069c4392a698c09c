/*
 * Builds the account activation screen as a custom view. The constructor inflates layout_activate
 * into itself and looks up the account, scan, board and help panels. It hands the QR frame and the
 * board layout to an ActivatePresenter and an ActivateController, each of which receives this view
 * as its ActivateContract. It then fills in the avatar and name from FeatureFlags, sets the
 * activation badge and expiry line from the state PlayerState reports, registers itself as
 * listener on three panels and gives first focus to the scan panel. On each focus change, a
 * string-keyed dispatch loop checks hasFocus and which panel fired, drives the two helpers through
 * start, stop, pause, resume or refresh, and shows, hides or re-skins the two arrow indicators;
 * the helpers and views are final fields set once in the constructor and shared with that handler.
 */
package com.dornelio.tv.activate;

import common.ActivateContract;
import common.ActivateController;
import common.ActivatePresenter;
import common.ColorUtils;
import common.FeatureFlags;
import common.PlayerState;
import common.ToastUtils;
import common.ViewUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tv.core.ui.activate.IActivateView;
import com.xiaojing.tv.R;

/**
 * Account activation screen that shows the user's avatar, name and activation badge and routes
 * clicks, keys and focus from three panels to itself.
 * This is the listener for the activation screen's views. On focus changes it toggles the left and
 * right indicators and drives activatePresenter and activationHelper.
 */
public class ActivateView extends IActivateView
        implements ActivateContract, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * Untinted ic_right_arrow drawable; the focus handler sets this one object as background of
     * both leftIndicator and rightIndicator, so the two views share a single Drawable instance.
     */
    public final Drawable arrowDrawable;
    /**
     * The arrowDrawable and the colorWhite_20 resource color passed through ToastUtils.tint.
     */
    public final Drawable tintedArrowDrawable;
    /**
     * Built around the QR child fl_account_scan_qr; the focus handler calls its start, stop, pause
     * and resume, in the order the seed chain in onFocusChange dictates.
     */
    public final ActivatePresenter activatePresenter;
    /**
     * Built around the board child ll_account_board; the focus handler calls its start, stop and
     * refresh.
     */
    public final ActivateController activationHelper;

    /**
     * The Context given to the constructor; the same object is passed to both helpers and to the
     * image loaders.
     */
    public final Context context;

    public final ImageView accountBgImage;
    public final LinearLayout accountInfoLayout;
    public final ImageView userHeadImage;
    public final TextView accountInfoText;
    public final TextView accountExpireText;
    public final View activateSymbol;
    public final ImageView sloganImage;
    /**
     * Scan panel: gets click and focus listeners but no key listener, and is the view focused when
     * the screen opens.
     */
    public final FrameLayout firstFocusView;
    /**
     * View looked up as v_account_scan_arrow; the focus handler toggles its visibility and sets
     * arrowDrawable as its background.
     */
    public final View leftIndicator;
    public final FrameLayout boardFrame;
    /**
     * View looked up as v_account_board_arrow; handled like leftIndicator, with its own show, hide
     * and background cases in the focus handler.
     */
    public final View rightIndicator;
    /**
     * Panel looked up as ll_account_help_center; like boardFrame it receives clicks, keys and
     * focus changes.
     */
    public final LinearLayout buttonGroup;
    /**
     * Activation state returned by PlayerState during construction; the badge logic treats 2 and 1
     * specially and hides the badge for any other value. It is not final, so code holding this
     * view can overwrite it.
     */
    public int activateType;

    /**
     * Code-only constructor; passes null attributes and style 0 down to the three-argument
     * constructor, where all setup happens.
     */
    public ActivateView(Context context) {
        this(context, null);
    }

    /**
     * Constructor used by XML inflation; adds default style 0 and delegates.
     */
    public ActivateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Assigns every final field; the order matters, since views are found before the helpers are
     * built from them, and focus is requested only at the very end.
     */
    public ActivateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // With attachToRoot true, inflate adds the layout's views under this view and returns this
        // view itself, so rootView.findViewById searches the whole screen.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_activate, this, true);

        // Both indicators later use this exact object as their background.
        arrowDrawable = ColorUtils.getDrawable(context, R.drawable.ic_right_arrow);
        tintedArrowDrawable = ToastUtils.tint(
                arrowDrawable,
                context.getResources().getColor(R.color.colorWhite_20)
        );

        // Every id below must exist in layout_activate: findViewById returns null for an unknown
        // id, and the first method call on that field then throws NullPointerException.
        accountBgImage = rootView.findViewById(R.id.iv_account_bg);
        accountInfoLayout = rootView.findViewById(R.id.ll_account_info);
        // These four lookups search only inside accountInfoLayout, so the avatar, badge and both
        // text views must be its descendants in the layout.
        userHeadImage = accountInfoLayout.findViewById(R.id.iv_user_head_img);
        activateSymbol = accountInfoLayout.findViewById(R.id.v_user_activate_symbol);
        accountInfoText = accountInfoLayout.findViewById(R.id.tv_account_info);
        accountExpireText = accountInfoLayout.findViewById(R.id.tv_account_expire);
        sloganImage = rootView.findViewById(R.id.iv_account_slogan);
        firstFocusView = rootView.findViewById(R.id.fl_account_scan);
        leftIndicator = rootView.findViewById(R.id.v_account_scan_arrow);
        boardFrame = rootView.findViewById(R.id.fl_account_board);
        rightIndicator = rootView.findViewById(R.id.v_account_board_arrow);
        buttonGroup = rootView.findViewById(R.id.ll_account_help_center);

        // Built after every lookup, so it receives a ready QR frame; it gets only
        // fl_account_scan_qr, not the whole layout, plus this view as its contract.
        activatePresenter = new ActivatePresenter(
                context,
                this,
                rootView.findViewById(R.id.fl_account_scan_qr)
        );
        // Built the same way from ll_account_board; it is created after the presenter, so
        // activationHelper is still unassigned while the presenter's constructor runs.
        activationHelper = new ActivateController(
                context,
                this,
                rootView.findViewById(R.id.ll_account_board)
        );

        // One listener instance serves all three panels; the View argument of each callback is
        // what tells them apart.
        firstFocusView.setOnClickListener(this);
        boardFrame.setOnClickListener(this);
        buttonGroup.setOnClickListener(this);

        // Only the board and help panels get the key listener; key events on firstFocusView take
        // the default handling.
        boardFrame.setOnKeyListener(this);
        buttonGroup.setOnKeyListener(this);

        // All three panels report focus to onFocusChange, which compares the view by reference
        // against boardFrame, firstFocusView and buttonGroup.
        firstFocusView.setOnFocusChangeListener(this);
        boardFrame.setOnFocusChangeListener(this);
        buttonGroup.setOnFocusChangeListener(this);

        // Shown for every state; the badge and expiry text inside it are then shown or hidden one
        // by one.
        accountInfoLayout.setVisibility(VISIBLE);

        // The avatar URL comes from FeatureFlags.INSTANCE, with ic_user_avatar passed as the
        // resource argument to ViewUtils.loadImage.
        FeatureFlags account = FeatureFlags.INSTANCE;
        ViewUtils.loadImage(context, account.getAvatarUrl(), R.drawable.ic_user_avatar, userHeadImage);
        PlayerState playerState = PlayerState.INSTANCE;
        // One reading of getExpireTime feeds both getActivateState and the formatted expiry date,
        // so the state and the date shown agree.
        long nowTime = playerState.getExpireTime();
        int state = playerState.getActivateState(nowTime);
        activateType = state;

        // State 2 shows the activated badge and the expiry line; state 1 shows the expired badge
        // with no expiry line; any other value, including 0 or a negative one, shows neither.
        // Example: state 1 sets ic_diamond_activated_expired, makes the badge visible and hides
        // accountExpireText.
        if (state == 2) {
            activateSymbol.setBackgroundResource(R.drawable.ic_diamond_activated);
            activateSymbol.setVisibility(VISIBLE);
            // formatDate's result fills the placeholder in activate_expire_date through
            // getString's format arguments.
            accountExpireText.setText(getResources().getString(R.string.activate_expire_date,
                    playerState.formatDate(nowTime, "yyyy年MM月dd日")));
            accountExpireText.setVisibility(VISIBLE);
        } else {
            if (state == 1) {
                activateSymbol.setBackgroundResource(R.drawable.ic_diamond_activated_expired);
                activateSymbol.setVisibility(VISIBLE);
            } else {
                activateSymbol.setVisibility(GONE);
            }
            // Hidden for every state other than 2, whether or not the badge shows.
            accountExpireText.setVisibility(GONE);
        }

        // The name is set for every state, after the badge logic.
        accountInfoText.setText(account.getDisplayName());
        // Background and slogan are fixed drawables loaded by ViewUtils.loadResource into their
        // ImageViews.
        ViewUtils.loadResource(context, R.drawable.bg_product, accountBgImage);
        ViewUtils.loadResource(context, R.drawable.bg_activate_slogan, sloganImage);
        // Comes last, after the listeners and both helpers exist, so a focus callback fired by
        // this request finds every field assigned.
        firstFocusView.requestFocus();
        // requestFocusFromTouch also takes focus in touch mode, where plain requestFocus fails for
        // views that are not focusable in touch mode.
        firstFocusView.requestFocusFromTouch();
    }

    /**
     * Runs on every gain or loss of focus by the three panels. It acts on hasFocus and on whether
     * view is boardFrame, firstFocusView or buttonGroup, and drives activatePresenter (start,
     * stop, pause, resume), activationHelper (start, stop, refresh) and the visibility and
     * background of both indicators.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Flattened state machine: the hash of each state string selects the next step.
        String seed = "\u06e8\u06d8\u06d9\u06eb\u06e7\u06e1\u06df\u06e5\u06e2\u06d7\u06e2\u06d8\u06d8\u06eb\u06d6\u06e6\u06eb\u06ec\u06e0\u06e1\u06df\u06e4\u06d8\u06e1\u06db\u06d8\u06df\u06da\u06df\u06e1\u06eb";
        // Each pass computes a case from the current seed, runs at most one action, stores the
        // next seed and loops again; the return in case -1926367928 is the method's single exit.
        stateLoop: while (true) {
            // The four XOR constants fold into one mask: 0x16a ^ 0x157 ^ 0x1ff = 0x1c2, and 0x1c2
            // ^ 0xd536ed33 = 0xd536ecf1. Every outer label therefore equals seed.hashCode() ^
            // 0xd536ecf1, and editing any constant or any seed text moves a value off its label.
            dispatch: switch (seed.hashCode() ^ 0x16a ^ 0x157 ^ 0x1ff ^ 0xd536ed33) {
                // Terminal state, reached only through the seed chain.
                case -1926367928:
                    return;
                // Like every action case, this stores its successor seed and continues, so the
                // order of calls comes from the seed chain and not from where a case sits in the
                // switch.
                case -1743107401:
                    activatePresenter.stop();
                    seed = "\u06da\u06eb\u06d7\u06e5\u06dc\u06e1\u06d8\u06d7\u06eb\u06e5\u06d8\u06e1\u06e4\u06e5\u06d6\u06e5\u06e8\u06e1\u06e4\u06d8\u06d8\u06e2\u06e1\u06d8\u06e2\u06e7\u06e8\u06d8\u06e5\u06d9\u06d9\u06ec\u06e5\u06e6\u06d8\u06da\u06e6\u06e4\u06d8\u06e2\u06dc\u06e2\u06da\u06dc\u06d8\u06e5\u06d9\u06df\u06ec\u06e4\u06eb\u06e6\u06db\u06da\u06e1\u06d9\u06eb\u06e7\u06e2\u06d8";
                    continue;
                // The right indicator can be hidden from two states, here and case 1290679265, and
                // each leads to a different successor.
                case -1618910608:
                    rightIndicator.setVisibility(View.GONE);
                    seed = "\u06db\u06eb\u06e8\u06d8\u06e7\u06eb\u06df\u06d8\u06d8\u06db\u06e4\u06e2\u06e6\u06d8\u06d9\u06e1\u06df\u06ec\u06df\u06e1\u06e4\u06e6\u06d6\u06e4\u06e4\u06e1\u06ec\u06e6\u06e4\u06d9\u06db\u06eb\u06e8\u06e6\u06df\u06e7\u06e4\u06e1";
                    continue;
                case -1476133125:
                    rightIndicator.setVisibility(View.VISIBLE);
                    seed = "\u06e6\u06ec\u06e1\u06d8\u06eb\u06d7\u06e4\u06e2\u06e6\u06d8\u06d8\u06d7\u06da\u06e5\u06d8\u06db\u06e0\u06eb\u06da\u06dc\u06e7\u06d8\u06da\u06e6\u06e8\u06d8\u06d7\u06e7\u06e2\u06e5\u06e6\u06e5\u06d6\u06da\u06e4\u06ec\u06d8\u06df\u06e0\u06eb\u06e0\u06e1\u06e0\u06d8\u06e4\u06e4\u06d8\u06d8\u06da\u06e2\u06d8\u06d8\u06e7\u06e5\u06d8\u06d8\u06eb\u06d8\u06eb\u06df\u06da\u06ec";
                    continue;
                // One of two left-hide states; this one and case 1192734055 lead on to different
                // seeds.
                case -1403355949:
                    leftIndicator.setVisibility(View.GONE);
                    seed = "\u06ec\u06ec\u06e8\u06d8\u06e8\u06e5\u06dc\u06e2\u06db\u06dc\u06d6\u06da\u06e1\u06d8\u06e5\u06e1\u06d8\u06d8\u06d6\u06e6\u06d8\u06e6\u06e4\u06e6\u06d8\u06d9\u06e5\u06e7\u06d6\u06ec\u06d6\u06e0\u06d9\u06df";
                    continue;
                // The presenter has both start/stop and pause/resume cases; the seed chain decides
                // which pair a given focus change reaches.
                case -1208245147:
                    activatePresenter.start();
                    seed = "\u06dc\u06e7\u06dc\u06e8\u06e0\u06e7\u06da\u06ec\u06d7\u06d9\u06df\u06e6\u06ec\u06d8\u06e4\u06d8\u06e4\u06d9\u06e7\u06e6\u06eb\u06e6\u06e0\u06e6\u06e8\u06e1\u06e1";
                    continue;
                // hasFocus branch: the innermost loop turns hasFocus into one of two condition
                // seeds, and branchSeed then either jumps to a new outer state or breaks out of
                // the outer switch. Its inner while(true) cannot complete normally, so control
                // never falls through into the labels below.
                case -663919209:
                    {
                        String branchSeed = "\u06e4\u06d9\u06e7\u06e8\u06d7\u06e7\u06e6\u06df\u06e1\u06d8\u06d6\u06e5\u06e7\u06d8\u06e7\u06e4\u06e0\u06e1\u06e8\u06e6\u06d8\u06e2\u06d7\u06e4\u06e4\u06eb\u06d6\u06d8\u06d9\u06db\u06e8\u06e4\u06eb\u06d9";
                        focusBranch: while (true) {
                            // Inner labels use their own mask, 0xfb4f5019, independent of the
                            // outer one.
                            switch (branchSeed.hashCode() ^ 0xfb4f5019) {
                                case -2075044446:
                                    branchSeed = "\u06ec\u06e7\u06e0\u06e7\u06dc\u06d8\u06d8\u06d8\u06e5\u06e6\u06d9\u06e5\u06db\u06d8\u06d7\u06e8\u06d9\u06eb\u06e2\u06e2\u06da\u06d8\u06d8\u06e4\u06df\u06e4\u06e1\u06da\u06ec\u06d8\u06da\u06e8\u06e1\u06e4\u06e2\u06d9\u06db\u06e2\u06e2\u06d7\u06d6\u06da\u06e6\u06d8\u06e6\u06d7\u06e4\u06e4\u06d7\u06d8\u06dc\u06eb\u06d7\u06d9\u06e5\u06e5";
                                    continue;
                                case -1411561280:
                                    // Breaks the outer switch, not this loop, and lands on the
                                    // seed reset written after the switch.
                                    break dispatch;
                                case 219881349:
                                    seed = "\u06e6\u06e0\u06e7\u06d6\u06d9\u06e8\u06df\u06ec\u06d8\u06d8\u06d8\u06e7\u06d8\u06e4\u06e0\u06e5\u06d9\u06eb\u06e0\u06e4\u06dc\u06e4\u06d6\u06d8\u06e4\u06d9\u06d6\u06d8\u06dc\u06d6\u06e8\u06d8\u06e4\u06e6\u06e5\u06ec\u06d9\u06d6";
                                    continue stateLoop;
                                case 1095899111:
                                    {
                                        String conditionSeed = "\u06e1\u06d8\u06e6\u06d8\u06da\u06e1\u06e5\u06d8\u06e8\u06da\u06d8\u06d8\u06e2\u06dc\u06d8\u06d6\u06e0\u06e2\u06ec\u06eb\u06d6\u06d8\u06e0\u06e4\u06d8\u06db\u06eb\u06d8\u06d8\u06e6\u06e5\u06dc\u06e5\u06e2\u06e4\u06d9\u06d6\u06d6\u06d8\u06da\u06db\u06e1\u06da\u06db\u06ec\u06da\u06e1\u06ec\u06e8\u06dc\u06eb\u06e0\u06e0\u06e5";
                                        while (true) {
                                            switch (conditionSeed.hashCode() ^ 0x1bee0b67) {
                                                case -806406319:
                                                    conditionSeed = "\u06e8\u06ec\u06e7\u06eb\u06ec\u06d9\u06e2\u06ec\u06da\u06e4\u06e4\u06e8\u06d8\u06e6\u06e2\u06e6\u06eb\u06e2\u06db\u06d6\u06e5\u06e4\u06e5\u06d6\u06d9\u06dc\u06db\u06e8\u06d8\u06e1\u06e8\u06e0\u06db\u06d6\u06d6\u06dc\u06dc\u06e8\u06da\u06ec\u06ec\u06e1\u06db\u06dc\u06d8\u06df\u06e2\u06e1\u06e6\u06e6\u06d8\u06d8";
                                                    continue;
                                                case -67188758:
                                                    branchSeed = "\u06d7\u06e4\u06d6\u06d8\u06e2\u06da\u06da\u06db\u06da\u06e8\u06d8\u06d7\u06e0\u06e5\u06d9\u06e0\u06d8\u06e2\u06e0\u06e1\u06d8\u06eb\u06ec\u06e5\u06d8\u06d9\u06e8\u06e8\u06d8\u06e0\u06e7\u06d6\u06d8\u06d6\u06d8\u06eb\u06ec\u06d8\u06dc\u06eb\u06e6\u06dc\u06d8\u06eb\u06df\u06eb\u06e4\u06dc\u06e8\u06da\u06df\u06d8\u06e6\u06e4\u06e6\u06d8\u06da\u06d9\u06da\u06d8\u06dc";
                                                    continue focusBranch;
                                                case 65666188:
                                                    // The only place hasFocus is read; true and false
                                                    // map to different condition seeds and, through
                                                    // them, to different outer states.
                                                    conditionSeed = hasFocus ? "\u06e4\u06db\u06d7\u06d7\u06e5\u06ec\u06da\u06dc\u06dc\u06d8\u06e1\u06d8\u06da\u06d6\u06df\u06e1\u06df\u06e4\u06e4\u06dc\u06e7\u06e7\u06d7\u06d6\u06e5\u06e5\u06da\u06d7\u06d7\u06da\u06d6\u06d8\u06e7\u06d8\u06e1\u06db\u06ec\u06e8"
                                                            : "\u06dc\u06dc\u06eb\u06dc\u06dc\u06d6\u06df\u06eb\u06eb\u06e8\u06e8\u06d8\u06d8\u06e7\u06e4\u06e2\u06e5\u06d7\u06e2\u06e0\u06da\u06dc\u06d8\u06dc\u06d7\u06e0\u06d9\u06e4\u06d9\u06d8\u06d8\u06d8\u06d8\u06df\u06d6\u06d8\u06d8\u06e8\u06e8\u06d6\u06d8\u06d6\u06e0\u06e4\u06e5\u06db\u06dc\u06d8\u06d7\u06e8\u06d9\u06e6\u06e7\u06d8";
                                                    continue;
                                                case 939385475:
                                                    branchSeed = "\u06eb\u06d9\u06d9\u06e5\u06e5\u06da\u06e7\u06db\u06e7\u06e1\u06d6\u06e6\u06d8\u06e6\u06da\u06e0\u06e0\u06e4\u06e2\u06e8\u06e4\u06e6\u06d8\u06d6\u06d6\u06e6\u06e4\u06d9\u06d8\u06db\u06eb\u06e1\u06d8\u06e2\u06db\u06e7\u06e7\u06d7\u06e7\u06da\u06db\u06e6\u06d8\u06ec\u06eb\u06da\u06e2\u06d9\u06eb\u06e2\u06eb\u06e6";
                                                    continue focusBranch;
                                                // An unlisted hash repeats with the same condition
                                                // seed, so every condition seed must match one of
                                                // these labels.
                                                default:
                                                    continue;
                                            }
                                        }
                                    }
                                default:
                                    continue;
                            }
                        }
                    }
                // Both labels just leave the switch and hand control to the seed reset that
                // follows it.
                case -619573295:
                case 1935248351:
                    break;
                // Board controller start.
                case -465634614:
                    activationHelper.start();
                    seed = "\u06e2\u06d7\u06d6\u06d8\u06db\u06e7\u06e5\u06e1\u06eb\u06e6\u06d8\u06dc\u06eb\u06e7\u06d8\u06da\u06e8\u06d8\u06eb\u06e0\u06e6\u06e1\u06da\u06d7\u06dc\u06e8\u06e1\u06d8\u06e0\u06eb\u06db\u06e8\u06dc\u06e6\u06d8";
                    continue;
                // Pure transition with no action, only the next seed.
                case -355567768:
                    seed = "\u06ec\u06d8\u06e6\u06d8\u06e1\u06d8\u06d8\u06d8\u06e0\u06e4\u06e4\u06e0\u06d8\u06e6\u06d8\u06d8\u06e4\u06d7\u06e4\u06d7\u06e5\u06e8\u06dc\u06e6\u06d8\u06e8\u06db\u06e5\u06d6\u06d9\u06e8\u06d8\u06ec\u06d7\u06e6\u06e6\u06e2\u06d8\u06d8\u06da\u06e4\u06e2\u06e5\u06e5\u06d6\u06e7\u06d6\u06d6\u06d8\u06e1\u06db\u06d8\u06d8\u06e2\u06ec\u06da\u06e0\u06e1\u06e5\u06dc\u06d8\u06e5";
                    continue;
                // Board controller refresh, a state separate from start and stop.
                case -316774261:
                    activationHelper.refresh();
                    seed = "\u06df\u06e0\u06da\u06d9\u06eb\u06d8\u06d8\u06df\u06eb\u06e8\u06e6\u06e6\u06d8\u06da\u06db\u06e4\u06e6\u06d7\u06d8\u06d8\u06e4\u06db\u06e8\u06d8\u06e8\u06e5\u06e1\u06e7\u06d8\u06e5\u06e5\u06da\u06e1\u06d9\u06e8\u06e7\u06e7\u06d8\u06e7\u06db\u06d7\u06d6\u06e0\u06e1\u06d8\u06e7\u06ec\u06d9\u06d7\u06e6";
                    continue;
                case -285679469:
                    activationHelper.stop();
                    seed = "\u06d6\u06ec\u06e8\u06d9\u06d7\u06eb\u06ec\u06d7\u06d6\u06db\u06da\u06dc\u06d9\u06e8\u06d6\u06da\u06e5\u06d8\u06d8\u06e1\u06e6\u06e5\u06e5\u06e7\u06d8\u06e5\u06e5\u06e6\u06d8\u06df\u06e6\u06e4\u06d8\u06da\u06eb\u06df\u06e6\u06eb\u06e7\u06e2\u06e4\u06e7\u06d7";
                    continue;
                // Presenter pause; its counterpart resume is case -76646517.
                case -259643853:
                    activatePresenter.pause();
                    seed = "\u06e2\u06e1\u06d8\u06d8\u06ec\u06ec\u06d8\u06eb\u06da\u06d6\u06d8\u06d9\u06e6\u06d9\u06da\u06eb\u06eb\u06d7\u06da\u06e5\u06da\u06eb\u06e6\u06d8\u06d7\u06e0\u06e7\u06e5\u06d6\u06e8\u06e8\u06e2\u06e8\u06d8\u06e0\u06e7\u06e8\u06d8\u06e5\u06d8\u06e8\u06d8\u06e7\u06e5\u06e6\u06db\u06d8";
                    continue;
                case -76646517:
                    activatePresenter.resume();
                    seed = "\u06d8\u06e6\u06d8\u06e1\u06d8\u06e1\u06e7\u06e4\u06df\u06d9\u06e5\u06e5\u06db\u06df\u06e4\u06ec\u06e2\u06e0\u06e0\u06e5\u06d8\u06df\u06d8\u06df\u06e4\u06e5\u06e7\u06e1\u06e7\u06da";
                    continue;
                // Board-frame branch, built with the same three nested levels; view == boardFrame
                // is a reference test, so only that frame itself selects the first seed.
                case 205867760:
                    {
                        String branchSeed = "\u06e0\u06d8\u06df\u06dc\u06e1\u06e6\u06dc\u06d9\u06da\u06e5\u06e2\u06d9\u06e8\u06d6\u06d8\u06e6\u06e2\u06dc\u06eb\u06da\u06e4\u06eb\u06e8\u06e7\u06d8\u06d9\u06db\u06e8\u06d8\u06e0\u06d6\u06e0\u06e4\u06dc\u06dc\u06d8\u06d9\u06db\u06e5\u06d8\u06e1\u06dc\u06d6\u06d8\u06d9\u06e0\u06dc\u06d8";
                        boardFrameBranch: while (true) {
                            switch (branchSeed.hashCode() ^ 0x2d7028a3) {
                                case -1776214398:
                                    branchSeed = "\u06d9\u06e6\u06e4\u06dc\u06d9\u06df\u06d9\u06d6\u06d7\u06e0\u06e5\u06e6\u06d8\u06e5\u06e2\u06e1\u06d8\u06ec\u06ec\u06e6\u06d8\u06e4\u06d7\u06e4\u06e6\u06dc\u06e2\u06d7\u06e6\u06dc\u06e6\u06e5\u06e7\u06d8\u06d9\u06e5\u06d8\u06d8\u06db\u06dc\u06e8\u06d8\u06e6\u06e5\u06d9\u06e0\u06e2\u06dc\u06e5\u06e4\u06dc\u06e7\u06d6\u06d8\u06df\u06df\u06dc\u06da\u06d7\u06d9";
                                    continue;
                                case -1583118943:
                                    seed = "\u06da\u06e4\u06d8\u06e1\u06d9\u06d6\u06d8\u06e6\u06d6\u06e7\u06d8\u06d8\u06d8\u06d6\u06e8\u06d8\u06e5\u06d8\u06e5\u06da\u06eb\u06dc\u06e1\u06eb\u06e7\u06e8\u06e8\u06e4\u06e5\u06e8\u06da";
                                    continue stateLoop;
                                case -752026802:
                                    {
                                        String conditionSeed = "\u06e1\u06e8\u06d8\u06e1\u06db\u06dc\u06d8\u06dc\u06e2\u06e1\u06e7\u06d6\u06df\u06df\u06db\u06d6\u06d9\u06ec\u06e7\u06ec\u06e5\u06e4\u06e4\u06e7\u06e8\u06df\u06da\u06d8\u06e6\u06df\u06d8\u06d8\u06eb\u06ec\u06df\u06e0\u06e7\u06eb\u06e7\u06df\u06e7\u06d6\u06db\u06e8\u06d8";
                                        while (true) {
                                            switch (conditionSeed.hashCode() ^ 0xe13a52a0) {
                                                case -2123623987:
                                                    conditionSeed = "\u06e4\u06e4\u06e0\u06db\u06e8\u06e6\u06d8\u06ec\u06eb\u06e5\u06e7\u06db\u06e7\u06e0\u06e6\u06da\u06db\u06df\u06e7\u06e4\u06e2\u06da\u06e2\u06eb\u06e7\u06e5\u06e8\u06e1\u06d8\u06e7\u06e5\u06d7\u06eb\u06e7\u06e4\u06e7\u06da\u06e6\u06da\u06e8\u06e0\u06eb\u06da\u06e4\u06e0\u06d8\u06e5\u06e8\u06d8\u06e7\u06d9\u06d7\u06d8\u06e8\u06e6\u06d8";
                                                    continue;
                                                case -181446278:
                                                    branchSeed = "\u06e0\u06e8\u06dc\u06df\u06d8\u06e1\u06d8\u06e8\u06dc\u06e8\u06d7\u06e7\u06e5\u06db\u06df\u06e1\u06d8\u06da\u06df\u06e2\u06dc\u06d8\u06eb\u06ec\u06da\u06df\u06da\u06d8\u06e7\u06d8\u06d8\u06e0\u06d7";
                                                    continue boardFrameBranch;
                                                case 1706313217:
                                                    branchSeed = "\u06d6\u06d7\u06eb\u06e4\u06d7\u06d7\u06e2\u06d6\u06e1\u06d8\u06eb\u06e4\u06e8\u06d8\u06e1\u06d9\u06d7\u06e6\u06da\u06e0\u06e7\u06e2\u06ec\u06e2\u06d6\u06dc\u06e6\u06eb\u06e8\u06da\u06e0\u06e2\u06db\u06d6\u06e2\u06d7\u06d8\u06d7\u06dc\u06e5\u06e8\u06d8\u06da\u06ec\u06e7";
                                                    continue boardFrameBranch;
                                                case 1819782136:
                                                    // The listener is attached to the panels themselves,
                                                    // so view here is one of the three frames, and any
                                                    // other view takes the second seed.
                                                    conditionSeed = view == boardFrame
                                                            ? "\u06eb\u06d6\u06e6\u06e7\u06e6\u06e8\u06d8\u06e2\u06e8\u06e8\u06e0\u06d6\u06dc\u06df\u06d7\u06dc\u06d8\u06d6\u06d6\u06eb\u06e8\u06d8\u06db\u06d7\u06d7\u06e2\u06e6\u06e7\u06da\u06dc\u06df\u06e8\u06d8\u06eb\u06df\u06e1\u06d8\u06e4\u06e4\u06eb\u06d8\u06db\u06e5\u06e1\u06ec\u06e6\u06e2\u06e2\u06e5\u06dc\u06d9\u06d8\u06d8\u06e0\u06ec\u06d8\u06d8\u06e1\u06d7\u06e4"
                                                            : "\u06db\u06d7\u06e0\u06d9\u06e6\u06da\u06e6\u06db\u06e8\u06d8\u06e6\u06e2\u06e8\u06d8\u06e8\u06e5\u06dc\u06d8\u06d7\u06df\u06e4\u06e2\u06d8\u06d8\u06db\u06e1\u06da\u06e6\u06e7\u06d6\u06da\u06e4\u06e0\u06ec\u06da\u06e5\u06ec\u06eb\u06e6\u06d6\u06eb\u06d6\u06e4\u06e6\u06d8";
                                                    continue;
                                                default:
                                                    continue;
                                            }
                                        }
                                    }
                                case 1152820764:
                                    seed = "\u06e1\u06eb\u06e7\u06dc\u06e7\u06e6\u06d8\u06e7\u06e0\u06dc\u06da\u06e8\u06d9\u06db\u06db\u06d7\u06df\u06eb\u06e1\u06d8\u06e0\u06df\u06e1\u06e5\u06e8\u06eb\u06da\u06d9\u06d6\u06e1\u06dc\u06e7\u06e2\u06db\u06e1\u06e7\u06d7";
                                    continue stateLoop;
                                default:
                                    continue;
                            }
                        }
                    }
                // Scan-panel branch, keyed on view == firstFocusView, the panel focused when the
                // screen opens.
                case 318725661:
                    {
                        String branchSeed = "\u06e6\u06df\u06e6\u06d6\u06ec\u06da\u06e1\u06df\u06df\u06ec\u06d9\u06e5\u06d8\u06e0\u06e2\u06e1\u06d9\u06da\u06e8\u06df\u06d6\u06eb\u06e0\u06e7\u06db\u06e5\u06da\u06ec\u06da\u06dc\u06da\u06e2\u06e4\u06da\u06e8\u06e4\u06df\u06e2\u06ec\u06d6\u06e7\u06d8\u06eb\u06eb\u06e8\u06d8\u06d9\u06ec\u06da\u06e1\u06e1\u06e5\u06d6\u06df\u06e6";
                        firstFocusBranch: while (true) {
                            switch (branchSeed.hashCode() ^ 0x51685d9c) {
                                case -1756671293:
                                    seed = "\u06e4\u06ec\u06e6\u06d8\u06e6\u06e2\u06e8\u06d8\u06df\u06d6\u06e2\u06dc\u06d8\u06d8\u06e8\u06da\u06e1\u06d8\u06eb\u06ec\u06d7\u06d9\u06eb\u06e6\u06e0\u06e2\u06e8\u06e7\u06df\u06d8\u06d8\u06d6\u06da\u06d8\u06db\u06dc\u06e4\u06e7\u06db\u06ec\u06e7\u06e4\u06e1\u06e5\u06d9\u06ec\u06da\u06e4\u06e6\u06d8\u06e1\u06ec\u06e5";
                                    continue stateLoop;
                                case 909168406:
                                    branchSeed = "\u06e7\u06e6\u06dc\u06d8\u06d8\u06da\u06d6\u06e7\u06eb\u06e8\u06d8\u06e7\u06eb\u06e8\u06d8\u06e1\u06d9\u06d8\u06d8\u06d9\u06df\u06e2\u06e5\u06e7\u06df\u06da\u06e1\u06d8\u06dc\u06eb\u06d9\u06df\u06d7\u06d6\u06d7\u06eb\u06da\u06da\u06df\u06e5";
                                    continue;
                                case 953323353:
                                    seed = "\u06d6\u06e5\u06dc\u06d7\u06dc\u06e2\u06e5\u06d9\u06e1\u06d8\u06e5\u06da\u06e1\u06d8\u06e5\u06e2\u06e1\u06db\u06df\u06d6\u06d8\u06df\u06e2\u06e8\u06ec\u06d7\u06df\u06d6\u06e8\u06e6\u06e0\u06e0\u06dc\u06df\u06e6\u06d6\u06d8\u06e7\u06d7\u06e7\u06e6\u06e1\u06e8\u06da\u06d8\u06e1\u06d8\u06e1\u06e8\u06e6\u06d7\u06e1\u06d8\u06dc\u06ec\u06d6\u06e5\u06e2\u06e7";
                                    continue stateLoop;
                                case 1935950028:
                                    {
                                        String conditionSeed = "\u06e0\u06e6\u06d9\u06eb\u06e0\u06ec\u06d6\u06df\u06e5\u06d8\u06ec\u06d6\u06da\u06d8\u06e1\u06df\u06e1\u06ec\u06d8\u06e8\u06d6\u06db\u06d6\u06e2\u06e1\u06d8\u06dc\u06e7\u06e1\u06d8\u06d7\u06d7\u06e6\u06e1\u06eb\u06e8\u06e0\u06d6\u06e0\u06d7\u06e1\u06e7\u06d8\u06d8\u06e7\u06e6\u06d8";
                                        while (true) {
                                            switch (conditionSeed.hashCode() ^ 0x56072709) {
                                                case -1773403906:
                                                    branchSeed = "\u06eb\u06e0\u06e4\u06e1\u06e5\u06d6\u06d8\u06dc\u06d6\u06e7\u06ec\u06d6\u06db\u06e1\u06e6\u06e1\u06d8\u06e2\u06d9\u06db\u06e4\u06dc\u06e5\u06db\u06df\u06d9\u06ec\u06ec\u06db\u06db\u06dc\u06e7\u06d8\u06d6\u06e1\u06d6\u06d8\u06e7\u06dc\u06df\u06da\u06d9\u06e8\u06d8\u06e8\u06da\u06d6\u06d8";
                                                    continue firstFocusBranch;
                                                case -161072317:
                                                    conditionSeed = "\u06e5\u06e0\u06ec\u06d8\u06dc\u06dc\u06d8\u06e4\u06eb\u06e0\u06eb\u06e5\u06d6\u06d8\u06df\u06da\u06da\u06e0\u06d9\u06e8\u06d8\u06d9\u06e7\u06db\u06df\u06db\u06db\u06d9\u06da\u06df\u06d6\u06d8\u06d7\u06db\u06eb\u06d9\u06db\u06d6";
                                                    continue;
                                                case -110907862:
                                                    conditionSeed = view == firstFocusView
                                                            ? "\u06e7\u06e7\u06d8\u06d8\u06db\u06da\u06df\u06dc\u06dc\u06d7\u06d6\u06dc\u06d8\u06e0\u06e4\u06e0\u06df\u06d9\u06e1\u06e1\u06e2\u06dc\u06da\u06e1\u06d8\u06e5\u06e5\u06dc\u06e0\u06e1\u06eb"
                                                            : "\u06eb\u06e0\u06e2\u06e1\u06e0\u06e8\u06e7\u06db\u06df\u06ec\u06e0\u06d8\u06d8\u06ec\u06e1\u06d6\u06e7\u06db\u06d6\u06d8\u06e4\u06ec\u06e5\u06d8\u06db\u06e6\u06e6\u06d8\u06d9\u06e0\u06e6\u06d8\u06da\u06e8\u06e5\u06d8\u06da\u06eb\u06d6\u06ec\u06e1\u06e8\u06d9\u06d7\u06d7\u06e8\u06e2\u06e2\u06dc\u06e4\u06e1\u06d8\u06e5\u06d6\u06e2";
                                                    continue;
                                                case 2098372646:
                                                    branchSeed = "\u06da\u06e4\u06d8\u06db\u06e2\u06db\u06d6\u06eb\u06d8\u06d8\u06da\u06ec\u06e7\u06e4\u06db\u06df\u06e0\u06eb\u06dc\u06dc\u06d6\u06d8\u06d8\u06e1\u06e8\u06e7\u06d8\u06dc\u06da\u06e6\u06d8\u06d7\u06e7\u06e1\u06d8\u06d8\u06eb\u06da\u06eb\u06eb\u06eb\u06e7\u06db\u06e6\u06d8\u06e5\u06e8\u06d8";
                                                    continue firstFocusBranch;
                                                default:
                                                    continue;
                                            }
                                        }
                                    }
                                default:
                                    continue;
                            }
                        }
                    }
                // Gives the left indicator the shared arrowDrawable; the right indicator gets the
                // same object in case 1692362740.
                case 911456880:
                    leftIndicator.setBackground(arrowDrawable);
                    seed = "\u06e2\u06e1\u06e4\u06e1\u06ec\u06e8\u06d8\u06df\u06db\u06e1\u06e1\u06e8\u06e1\u06e6\u06dc\u06e1\u06d7\u06e2\u06db\u06d8\u06e4\u06e1\u06da\u06d6\u06d8\u06e1\u06d6\u06dc\u06e6\u06d8\u06db\u06d6\u06d7\u06eb\u06e1\u06da\u06e1\u06df\u06e1\u06e5\u06d8\u06db\u06dc\u06da\u06d8\u06da\u06e7\u06ec\u06db\u06e8\u06d8\u06db\u06d7\u06e0\u06ec\u06e4\u06e0";
                    continue;
                // Pure transition state.
                case 1062779561:
                    seed = "\u06dc\u06df\u06d8\u06e5\u06e0\u06d7\u06e0\u06e8\u06ec\u06da\u06e8\u06e6\u06e5\u06e0\u06e5\u06d8\u06e1\u06ec\u06e8\u06d8\u06df\u06d6\u06dc\u06d8\u06eb\u06d9\u06da\u06dc\u06e2\u06d6\u06e5\u06dc\u06d8";
                    continue;
                // Left indicator shown; hidden again by case -1403355949 or 1192734055.
                case 1151028244:
                    leftIndicator.setVisibility(View.VISIBLE);
                    seed = "\u06e7\u06e2\u06e8\u06e0\u06d9\u06e8\u06d8\u06dc\u06e5\u06ec\u06d8\u06d7\u06dc\u06d8\u06dc\u06ec\u06df\u06e4\u06d8\u06e8\u06e1\u06e1\u06da\u06e6\u06e0\u06ec\u06e5\u06da\u06df\u06d7\u06d8\u06ec\u06d9\u06e8\u06d7\u06e7\u06e7\u06e6\u06ec\u06d9\u06e5\u06d8\u06d7\u06e2\u06d8\u06e6\u06db\u06e1\u06eb\u06dc\u06e4";
                    continue;
                // Its successor seed is the same text written after the switch, so every break out
                // of the switch rejoins the chain where this case leads.
                case 1192734055:
                    leftIndicator.setVisibility(View.GONE);
                    seed = "\u06db\u06e8\u06e7\u06d8\u06e8\u06ec\u06e8\u06eb\u06e1\u06e4\u06e0\u06e0\u06e5\u06e4\u06db\u06da\u06d8\u06dc\u06dc\u06d8\u06db\u06e1\u06e0\u06e7\u06df\u06e7\u06e5\u06d7\u06d7\u06d6\u06e8\u06d6\u06d8\u06dc\u06e2\u06ec\u06dc\u06e2\u06e1\u06da\u06e2\u06d6\u06d8\u06e0\u06dc\u06d8\u06d8";
                    continue;
                case 1290679265:
                    rightIndicator.setVisibility(View.GONE);
                    seed = "\u06e1\u06e8\u06d8\u06d8\u06dc\u06e5\u06e7\u06db\u06dc\u06e5\u06d8\u06e2\u06e4\u06d9\u06d8\u06e1\u06d8\u06d8\u06e8\u06dc\u06e0\u06e4\u06df\u06dc\u06d8\u06e0\u06e1\u06e7\u06eb\u06df\u06e0\u06e1\u06d9\u06e8\u06d8\u06ec\u06e1\u06da\u06db\u06d8\u06d6\u06d8\u06e4\u06d8\u06d8\u06d9\u06dc\u06d8\u06d8\u06dc\u06eb\u06da\u06e1\u06e5\u06d6";
                    continue;
                case 1692362740:
                    rightIndicator.setBackground(arrowDrawable);
                    seed = "\u06e5\u06e1\u06dc\u06d7\u06e8\u06eb\u06e7\u06df\u06e1\u06d8\u06e5\u06e1\u06d8\u06d8\u06e1\u06e7\u06e1\u06d8\u06dc\u06e5\u06e7\u06e5\u06e1\u06d8\u06e4\u06d6\u06da\u06d8\u06eb\u06d6\u06e1\u06e7\u06d6\u06d8\u06eb\u06d8\u06e7\u06d8\u06e4\u06d9\u06e0";
                    continue;
                case 1984656544:
                    seed = "\u06e0\u06d6\u06e4\u06e6\u06ec\u06d6\u06e2\u06e0\u06e4\u06e6\u06d8\u06e1\u06dc\u06df\u06da\u06e4\u06d6\u06e5\u06e4\u06e4\u06eb\u06e5\u06d9\u06db\u06db\u06da\u06e7\u06ec\u06e5\u06e8\u06df\u06d8\u06d6\u06e1\u06d8\u06e4\u06db\u06e1\u06d8\u06e0\u06dc\u06e6\u06e4\u06d7\u06e8\u06d8\u06e6\u06e0\u06e8";
                    continue;
                // Help-panel branch, keyed on view == buttonGroup; its branch cases either
                // continue stateLoop with a new seed or break the outer switch.
                case 2095448715:
                    {
                        String branchSeed = "\u06df\u06e8\u06eb\u06d8\u06df\u06e5\u06d8\u06e0\u06d9\u06ec\u06dc\u06e4\u06e1\u06d8\u06d7\u06d6\u06e1\u06d8\u06e5\u06eb\u06e5\u06e8\u06eb\u06e5\u06eb\u06d8\u06d8\u06ec\u06da\u06e6\u06ec\u06e1\u06e6\u06d8\u06df\u06dc\u06e5\u06e5\u06e4\u06d9\u06db\u06da\u06db\u06eb\u06d8\u06db\u06df\u06e5\u06da\u06e8\u06e7\u06d8\u06e2\u06e8\u06e2\u06e5\u06ec\u06e5";
                        buttonGroupBranch: while (true) {
                            switch (branchSeed.hashCode() ^ 0xa8f185aa) {
                                case -2075268845:
                                    seed = "\u06d6\u06e5\u06e1\u06d8\u06dc\u06eb\u06e2\u06d9\u06e5\u06ec\u06d8\u06eb\u06e2\u06ec\u06e4\u06d7\u06db\u06d6\u06dc\u06e8\u06e1\u06d8\u06da\u06da\u06e8\u06ec\u06ec\u06d6\u06eb\u06e2\u06df\u06d6\u06d6\u06e8\u06d8\u06d9\u06df\u06e5\u06d7\u06e6\u06da\u06e6\u06e8\u06eb\u06df\u06d8\u06e7\u06e1\u06eb\u06e5";
                                    continue stateLoop;
                                case -708690944:
                                    branchSeed = "\u06db\u06e6\u06e1\u06df\u06e6\u06d6\u06e6\u06e6\u06e7\u06e4\u06da\u06e8\u06db\u06e0\u06e4\u06e8\u06dc\u06e7\u06d8\u06e2\u06db\u06d8\u06db\u06e0\u06d8\u06ec\u06e4\u06e5\u06d8\u06d8\u06e5\u06d8\u06d8\u06d7\u06e5\u06e5\u06e6\u06e6\u06d8\u06d8\u06d9\u06eb\u06e6\u06e2\u06df\u06e5\u06d8";
                                    continue;
                                case 684843588:
                                    {
                                        String conditionSeed = "\u06da\u06d7\u06e2\u06eb\u06dc\u06d8\u06ec\u06da\u06d8\u06e4\u06ec\u06d7\u06db\u06d8\u06db\u06e0\u06e7\u06e7\u06e5\u06d6\u06e5\u06d8\u06e0\u06e1\u06e8\u06e7\u06dc\u06d9\u06e6\u06df\u06d8\u06d8";
                                        while (true) {
                                            switch (conditionSeed.hashCode() ^ 0xd0b28f83) {
                                                case -1972758964:
                                                    branchSeed = "\u06ec\u06d8\u06e7\u06e4\u06da\u06e6\u06d8\u06e4\u06d7\u06da\u06e8\u06e2\u06e5\u06d8\u06df\u06ec\u06da\u06eb\u06d8\u06d6\u06d8\u06d8\u06d9\u06eb\u06eb\u06d8\u06e8\u06d8\u06da\u06e5\u06e6\u06dc\u06e0\u06ec\u06eb\u06da\u06e8\u06d8\u06eb\u06d8\u06dc\u06d8\u06da\u06d7\u06e6\u06d8\u06da\u06e0\u06e2";
                                                    continue buttonGroupBranch;
                                                case 553724192:
                                                    // Reference test against the help panel; focus
                                                    // events from the other two panels take the second
                                                    // seed.
                                                    conditionSeed = view == buttonGroup
                                                            ? "\u06dc\u06e2\u06e1\u06d9\u06ec\u06d9\u06e4\u06e0\u06da\u06d8\u06d9\u06e6\u06d9\u06d6\u06ec\u06d7\u06e8\u06e6\u06e8\u06df\u06d7\u06eb\u06eb\u06ec\u06df\u06df\u06d8\u06e7\u06eb\u06d8\u06d8\u06ec\u06e1\u06e7\u06da\u06ec\u06e5\u06d8\u06e0\u06e0\u06e0\u06eb\u06e0\u06dc\u06d8\u06dc\u06e7\u06e2\u06e2\u06e0\u06db"
                                                            : "\u06e7\u06e4\u06e4\u06e7\u06e7\u06e5\u06d8\u06d8\u06e0\u06e6\u06d8\u06e2\u06e1\u06e0\u06e1\u06e4\u06d8\u06e2\u06ec\u06d6\u06ec\u06e8\u06e6\u06e6\u06da\u06da\u06e4\u06d7\u06d9\u06ec\u06db\u06e6\u06d8\u06da\u06e4\u06dc\u06d6\u06e8\u06e6\u06d8";
                                                    continue;
                                                case 1358167965:
                                                    branchSeed = "\u06df\u06d6\u06ec\u06d7\u06ec\u06dc\u06d7\u06d7\u06d8\u06d9\u06e6\u06e5\u06db\u06d7\u06e1\u06e4\u06d8\u06e2\u06d7\u06da\u06d9\u06e8\u06e2\u06d9\u06e2\u06d6\u06e1\u06d8\u06da\u06da\u06e5\u06e4\u06eb\u06e8\u06d8\u06e2\u06e8\u06d8\u06db\u06eb\u06e5\u06d8\u06db\u06d6\u06e4\u06da\u06e5\u06e7\u06eb\u06e2\u06dc";
                                                    continue buttonGroupBranch;
                                                case 1498139387:
                                                    conditionSeed = "\u06e8\u06e0\u06db\u06e0\u06e2\u06e4\u06e1\u06d7\u06e2\u06eb\u06df\u06dc\u06ec\u06db\u06e6\u06d9\u06eb\u06e1\u06e2\u06e4\u06e2\u06e5\u06e1\u06d8\u06d6\u06dc\u06e6\u06da\u06df\u06dc\u06d8\u06e5\u06d8\u06e8\u06e8\u06ec\u06e6\u06db\u06e0\u06e5\u06df";
                                                    continue;
                                                default:
                                                    continue;
                                            }
                                        }
                                    }
                                case 1311140214:
                                    break dispatch;
                                default:
                                    continue;
                            }
                        }
                    }
                // Any hash not listed repeats with an unchanged seed, which would loop forever, so
                // every seed text written in this method must match an outer label.
                default:
                    continue;
            }
            // Reached after any break out of the switch; sets the same seed text that case
            // 1192734055 writes, so all breaks resume the chain at that successor.
            seed = "\u06db\u06e8\u06e7\u06d8\u06e8\u06ec\u06e8\u06eb\u06e1\u06e4\u06e0\u06e0\u06e5\u06e4\u06db\u06da\u06d8\u06dc\u06dc\u06d8\u06db\u06e1\u06e0\u06e7\u06df\u06e7\u06e5\u06d7\u06d7\u06d6\u06e8\u06d6\u06d8\u06dc\u06e2\u06ec\u06dc\u06e2\u06e1\u06da\u06e2\u06d6\u06d8\u06e0\u06dc\u06d8\u06d8";
        }
    }
}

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
 */
public class ActivateView extends IActivateView
        implements ActivateContract, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    public final Drawable arrowDrawable;
    public final Drawable tintedArrowDrawable;
    public final ActivatePresenter activatePresenter;
    public final ActivateController activationHelper;

    public final Context context;

    public final ImageView accountBgImage;
    public final LinearLayout accountInfoLayout;
    public final ImageView userHeadImage;
    public final TextView accountInfoText;
    public final TextView accountExpireText;
    public final View activateSymbol;
    public final ImageView sloganImage;
    public final FrameLayout firstFocusView;
    public final View leftIndicator;
    public final FrameLayout boardFrame;
    public final View boardArrow;
    public final LinearLayout buttonGroup;
    public int activateType;

    public ActivateView(Context context) {
        this(context, null);
    }

    public ActivateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Inflating with attachToRoot true puts the layout inside this view, so every lookup below
        // must run after this line.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_activate, this, true);

        arrowDrawable = ColorUtils.getDrawable(context, R.drawable.ic_right_arrow);
        tintedArrowDrawable = ToastUtils.tint(
                arrowDrawable,
                context.getResources().getColor(R.color.colorWhite_20)
        );

        accountBgImage = rootView.findViewById(R.id.iv_account_bg);
        accountInfoLayout = rootView.findViewById(R.id.ll_account_info);
        userHeadImage = accountInfoLayout.findViewById(R.id.iv_user_head_img);
        activateSymbol = accountInfoLayout.findViewById(R.id.v_user_activate_symbol);
        accountInfoText = accountInfoLayout.findViewById(R.id.tv_account_info);
        accountExpireText = accountInfoLayout.findViewById(R.id.tv_account_expire);
        sloganImage = rootView.findViewById(R.id.iv_account_slogan);
        firstFocusView = rootView.findViewById(R.id.fl_account_scan);
        leftIndicator = rootView.findViewById(R.id.v_account_scan_arrow);
        boardFrame = rootView.findViewById(R.id.fl_account_board);
        boardArrow = rootView.findViewById(R.id.v_account_board_arrow);
        buttonGroup = rootView.findViewById(R.id.ll_account_help_center);

        // The presenter and controller each take this view as their contract and their own
        // container, so they need the inflated layout first.
        activatePresenter = new ActivatePresenter(
                context,
                this,
                rootView.findViewById(R.id.fl_account_scan_qr)
        );
        activationHelper = new ActivateController(
                context,
                this,
                rootView.findViewById(R.id.ll_account_board)
        );

        firstFocusView.setOnClickListener(this);
        boardFrame.setOnClickListener(this);
        buttonGroup.setOnClickListener(this);

        // Key events are handled only for the board and help panels; the scan panel gets click and
        // focus callbacks only.
        boardFrame.setOnKeyListener(this);
        buttonGroup.setOnKeyListener(this);

        firstFocusView.setOnFocusChangeListener(this);
        boardFrame.setOnFocusChangeListener(this);
        buttonGroup.setOnFocusChangeListener(this);

        accountInfoLayout.setVisibility(VISIBLE);

        FeatureFlags account = FeatureFlags.INSTANCE;
        ViewUtils.loadImage(context, account.getAvatarUrl(), R.drawable.ic_user_avatar, userHeadImage);
        PlayerState playerState = PlayerState.INSTANCE;
        // Despite its name, this holds the expiry time from PlayerState; the same value drives
        // both the state check and the printed date.
        long nowTime = playerState.getExpireTime();
        int state = playerState.getActivateState(nowTime);
        activateType = state;

        // State 2 shows the active badge plus the expiry date, state 1 shows the expired badge
        // without a date, and any other value hides both.
        if (state == 2) {
            activateSymbol.setBackgroundResource(R.drawable.ic_diamond_activated);
            activateSymbol.setVisibility(VISIBLE);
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
            accountExpireText.setVisibility(GONE);
        }

        accountInfoText.setText(account.getDisplayName());
        ViewUtils.loadResource(context, R.drawable.bg_product, accountBgImage);
        ViewUtils.loadResource(context, R.drawable.bg_activate_slogan, sloganImage);
        // requestFocusFromTouch also leaves touch mode, so the scan panel gets focus even when the
        // screen was reached by touch.
        firstFocusView.requestFocus();
        firstFocusView.requestFocusFromTouch();
    }

}

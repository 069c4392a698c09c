/*
 * Builds the product package page. The constructor inflates the layout, stores its child views in
 * public fields, creates a QrCodePresenter over the QR code area, shows the login or user section
 * through updateUserView, and submits a ProductLoadTask with a ProductCallback for this view to
 * the shared IO executor. onRefresh re-reads the user state and restarts the QR task by cancelling
 * then starting it, while onDismiss only cancels it. updateUserView chooses one of four displays:
 * logged out, activated, expired or not activated.
 */
package com.dornelio.tv.product;

import common.AppConfig;
import common.DeviceFlags;
import common.FeatureFlags;
import common.ProductRepository;
import common.QrCodePresenter;
import common.ViewUtils;
import common.LoginClickListener;
import common.AgreementClickListener;
import common.PlayerState;
import common.ScreenScale;
import common.QrCodeCallback;
import common.ProductLoadTask;
import common.FaqClickListener;
import common.ProductCallback;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tv.core.entity.WXProductListResponseEntity;
import com.tv.core.ui.product.IProductView;
import com.xiaojing.tv.R;

/**
 * 产品包页面：
 * 1、用户信息和到期时间
 *
 * 2、已激活用户
 * 3、新用户
 * 4、过期用户
 */
public class ProductView extends IProductView {
    public static final int DEFAULT_POSITION = 0;

    public Context context;
    public Handler handler;
    /**
     * 17 scaled height units, computed once in the constructor.
     */
    public int topMargin;
    //选中的商品
    public WXProductListResponseEntity.ProductItemData selectedProduct;

    public ImageView backgroundImage;
    public SpinKitView loadingView;
    public FrameLayout dataLayout;
    public LinearLayout loginLayout;
    public TextView loginButton;
    public FrameLayout userLayout;
    public ImageView userAvatar;
    public View activateSymbol;
    public TextView nicknameText;
    public TextView activateTipText;
    public TextView agreementText;
    public TextView faqText;
    public View shadowView;
    public FrameLayout containerLayout;
    public VerticalGridView productGrid;
    /**
     * Shared by onRefresh and onDismiss, which cancel its task and, on refresh, start it again.
     */
    public QrCodePresenter qrCodeHelper;

    public ProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductView(Context context) {
        this(context, null);
    }

    public ProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // Handler() with no looper binds to the looper of the constructing thread. It throws if
        // that thread has no Looper, so the view must be built on such a thread, normally the main
        // one.
        this.handler = new Handler();
        this.topMargin = ScreenScale.getInstance().scaleHeight(17);

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_product, this, true);

        backgroundImage = rootView.findViewById(R.id.iv_product_bg);
        loadingView = rootView.findViewById(R.id.skv_product_loading);

        dataLayout = rootView.findViewById(R.id.fl_product_data);
        //未登录时展示部分
        loginLayout = dataLayout.findViewById(R.id.ll_product_login);
        loginButton = loginLayout.findViewById(R.id.tv_product_login);
        //用户信息展示部分
        userLayout = dataLayout.findViewById(R.id.fl_product_user);
        userAvatar = userLayout.findViewById(R.id.iv_product_user_head_img);
        activateSymbol = userLayout.findViewById(R.id.v_product_user_activate_symbol);
        nicknameText = userLayout.findViewById(R.id.tv_product_user_nickname);
        activateTipText = userLayout.findViewById(R.id.tv_product_user_activate_tip);
        //商品展示部分
        agreementText = dataLayout.findViewById(R.id.tv_product_agreement);
        faqText = dataLayout.findViewById(R.id.tv_product_faq);
        shadowView = dataLayout.findViewById(R.id.v_product_shadow);
        containerLayout = dataLayout.findViewById(R.id.fl_product_container);
        productGrid = containerLayout.findViewById(R.id.vgv_product_products);
        //二维码部分
        qrCodeHelper = new QrCodePresenter(context, dataLayout.findViewById(R.id.fl_product_qr_code), true, new QrCodeCallback(this));

        //设置容器可以超出边界
        if (!DeviceFlags.clipChildren) {
            // The container lets its children draw beyond its bounds and padding only when
            // DeviceFlags.clipChildren is false. Otherwise the default clipping is kept.
            containerLayout.setClipChildren(false);
            containerLayout.setClipToPadding(false);
        }

        //设置背景
        ViewUtils.loadDrawable(this.context, R.drawable.bg_product, backgroundImage);

        // Called before product loading is submitted, so the login or user section shows at once
        // from the current state.
        updateUserView();

        productGrid.setVerticalSpacing(ScreenScale.getInstance().scaleHeight(2));

        //默认显示阴影
        shadowView.setVisibility(View.VISIBLE);

        //加载商品数据
        ProductRepository productRepository = ProductRepository.INSTANCE;
        ProductCallback productCallback = new ProductCallback(this);
        // The load runs on the IO executor and reports through ProductCallback, which holds this
        // view. The constructor does not wait for it.
        AppConfig.INSTANCE.ioExecutor.execute(new ProductLoadTask(productRepository, productCallback));

        // Each click listener receives this view rather than the clicked text.
        loginButton.setOnClickListener(new LoginClickListener(this));
        agreementText.setOnClickListener(new AgreementClickListener(this));
        faqText.setOnClickListener(new FaqClickListener(this));
    }

    /**
     * Cancel comes before start, so a running QR task stops before a new one begins.
     */
    @Override
    public void onRefresh() {
        //更新用户数据
        updateUserView();
        //取消二维码任务
        qrCodeHelper.cancel();

        //重新开始二维码任务
        qrCodeHelper.start();
    }

    /**
     * 更新用户数据
     */
    public final void updateUserView() {
        Resources resources = context.getResources();
        FeatureFlags featureFlags = FeatureFlags.INSTANCE;
        // Login state is read fresh on each call, so a refresh after a login or logout switches
        // sections.
        if (featureFlags.isLoggedIn()) {
            //已经登录，设置登录用户的信息
            loginLayout.setVisibility(View.GONE);
            userLayout.setVisibility(View.VISIBLE);

            ViewUtils.loadImage(context, featureFlags.getAvatarUrl(), R.drawable.ic_user_avatar, userAvatar);
            nicknameText.setText(featureFlags.getNickname());

            //是否已经激活
            long now = PlayerState.INSTANCE.getCurrentTime();
            // The status is read at the current time: 2 means activated, 1 expired, and any other
            // code not activated. For example, a code of 0 hides the diamond and shows the
            // new-user text.
            int activeCode = PlayerState.INSTANCE.getActivateStatus(now);
            if (activeCode == 2) {//已激活
                activateSymbol.setBackgroundResource(R.drawable.ic_diamond_activated);
                activateSymbol.setVisibility(View.VISIBLE);

                // formatDate receives now with a year-month-day pattern, and its result fills the
                // activate_expire_date string.
                activateTipText.setText(resources.getString(R.string.activate_expire_date
                        , PlayerState.INSTANCE.formatDate(now, "yyyy年MM月dd日"))
                );
            } else if (activeCode == 1) {//过期
                activateSymbol.setBackgroundResource(R.drawable.ic_diamond_activated_expired);
                activateSymbol.setVisibility(View.VISIBLE);

                activateTipText.setText(resources.getString(R.string.product_login_user_expired));
            } else {//未激活
                // GONE, not INVISIBLE, so the symbol takes no space in the user layout.
                activateSymbol.setVisibility(View.GONE);
                activateTipText.setText(resources.getString(R.string.product_login_user_new));
            }
        } else {
            //未登录，显示登录布局
            loginLayout.setVisibility(View.VISIBLE);
            // userLayout is hidden explicitly because an earlier call, while logged in, may have
            // shown it.
            userLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the QR task is cancelled. A product load already submitted is not stopped here.
     */
    @Override
    public void onDismiss() {
        //清除掉二维码的任务
        qrCodeHelper.cancel();
    }
}

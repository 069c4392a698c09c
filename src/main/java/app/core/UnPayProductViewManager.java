/*
 * Shows an offer to users without a purchase inside the host's container, either as an inflated
 * native layout or as a full-size WebView. onUserDataLoaded caches the data and applyPayType
 * routes by its pType: native destroys any WebView and shows the layout after 500 ms with its
 * carousel bound, h5 removes the layout and loads the data's web URL, and other values close both.
 * onProductsLoaded binds the first product's price and then submits a VIP product check. Listeners
 * on the more-button and carousel frames restyle them on focus and hand focus or fullscreen back
 * to the host, and the nested bridge and WebViewClient reach this manager through weak references.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xiaojing.tv.R;
import com.ralredor.tvcore.banner.Banner;
import com.ralredor.tvcore.banner.adapter.BannerImageAdapter;
import com.ralredor.tvcore.banner.config.IndicatorConfig;
import com.ralredor.tvcore.banner.holder.BannerImageHolder;
import com.ralredor.tvcore.banner.indicator.RectangleIndicator;
import com.ralredor.tvcore.banner.listener.OnBannerListener;
import com.ralredor.tvcore.product.ProductEntity;
import com.ralredor.tvcore.product.unpay.entity.UserBannerEntity;
import com.ralredor.tvcore.product.unpay.entity.UserUnPayData;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 未购产品视图管理器
 * 负责管理未支付VIP产品的UI展示和交互
 */
public class UnPayProductViewManager implements UnPayProductCallback, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
    /**
     * Controller this manager asks to hide, reset, switch fullscreen on or off and supply the
     * overlay that dialogs are shown on.
     */
    private PlaybackController3 host;
    private final ViewGroup container;
    private View productView;
    private WebView webView;
    private final Context context;
    /**
     * When true and user data is present, the next key press, except Left on the more frame, hides
     * the pay-state layout, passes the pay code to the reporter and clears this flag.
     */
    private boolean pendingPayCheck = false;
    /**
     * Delayed task posted by scheduleNativeLoad; removeViewsAndStop cancels it so a native show
     * still waiting cannot re-attach a view that was just torn down.
     */
    private Runnable pendingNativeLoad;
    private LinearLayout payStateLayout;
    private FrameLayout moreBtnFrame, bannerFrame;
    private Button moreBtn;
    private TextView yearText;
    private Banner<UserBannerEntity, BannerImageAdapter<UserBannerEntity>> banner;
    private BannerImageAdapter<UserBannerEntity> bannerAdapter;
    private RectangleIndicator indicator;
    /**
     * The stroke and button backgrounds are built once in bindViews and shared; emptyBg is created
     * here as the plain background a frame gets back when it loses focus.
     */
    private GradientDrawable focusStrokeBg, moreBtnNormalBg, moreBtnFocusBg, emptyBg = new GradientDrawable();
    private TextView priceText, realPriceText, deductionText;
    private VipProductPresenter payStateChecker;
    /**
     * Handed to the VipProductPresenter created in startPayCheck; the entries it receives are not
     * acted on here.
     */
    private final PairListener statusCallback = new PairListener() {
        @Override
        public void onEntry(String key, String val) {
        }
    };
    /**
     * Last non-empty product list; only its first entry is bound to the price views.
     */
    private List<ProductEntity> productList;
    private UnPayReporter reporter;
    /**
     * Most recent non-null user data from onUserDataLoaded; a later null delivery keeps this
     * cached copy.
     */
    private UserUnPayData userData;
    /**
     * pageFinished is set by onLoadResource whenever any resource loads and is what onPageFinished
     * checks for success; resourceLoaded is set only on that success and gates WebView focus. Both
     * are cleared at the start of loadWebPage.
     */
    private boolean resourceLoaded = false, pageFinished = false;

    /**
     * 构造函数
     * @param context      应用上下文，用于获取资源和创建视图
     * @param container    父容器，视图将被添加到此容器中
     * @param host         宿主控制器，提供全屏显示、重置等控制功能
     */
    public UnPayProductViewManager(Context context, ViewGroup container, PlaybackController3 host) {
        this.context = context;
        this.container = container;
        this.host = host;
        
        // The reporter exists from construction, so onKey, the native load and hideAndReset call
        // it without null checks.
        initReporter();
    }
    
    /**
     * 移除所有视图并停止相关资源
     * <p>
     * 执行以下清理操作：
     * 1. 从父容器中移除产品视图
     * 2. 重置并清空支付状态检查器
     * 3. 停止轮播图的自动切换
     */
    private void removeViewsAndStop() {
        // Cancel a native show still waiting on its 500 ms delay first, so it cannot re-add the
        // view removed below.
        container.removeCallbacks(pendingNativeLoad);
        // 从父容器中移除产品视图
        if (productView != null && productView.getParent() != null) {
            container.removeView(productView);
        }
        
        // 重置并清空支付状态检查器
        if (payStateChecker != null) {
            // The presenter is reset but kept, not nulled, so startPayCheck reuses the same
            // instance next time.
            payStateChecker.reset();
            payStateChecker.onBeforeSubmit();
        }
        
        // 停止轮播图的自动切换
        if (banner != null) {
            // Pauses carousel auto-advance while detached; initBanner restarts it on the next
            // carousel bind.
            banner.stop();
        }
    }
    
    /**
     * 销毁WebView并清理资源
     * <p>
     * 清理步骤：
     * 1. 释放WebView相关资源和配置
     * 2. 移除WebView的所有子视图
     * 3. 销毁WebView本身
     * 4. 从父容器中移除WebView
     * 5. 清空WebView引用
     */
    private void destroyWebView() {
        if (webView != null) {
            try {
                // Each teardown step sits inside the try so a failure is only logged, and the
                // finally still detaches the view and drops the reference, letting a later
                // loadWebPage build a fresh WebView.
                WebViewHelper.release(webView);      // 释放WebView资源和配置
                webView.removeAllViews();            // 移除WebView的所有子视图
                webView.destroy();                   // 销毁WebView
            } catch (Throwable e) {
                Logger2.logError("UnPayProductViewManager", "", e);
            } finally {
                container.removeView(webView);       // 从父容器中移除WebView
                webView = null;                      // 清空WebView引用
            }
        }
    }

    /**
     * 请求初始焦点
     * <p>
     * 根据当前显示的视图（按钮视图或WebView）设置初始焦点：
     * - 对于按钮视图：默认聚焦"更多"按钮
     * - 对于WebView：如果页面已加载完成则聚焦，否则调用宿主控制器的 reset
     */
    public void requestInitialFocus() {
        // The native view is checked first, so if both were attached the more-button frame would
        // get focus.
        if (isViewShown()) {
            // 按钮视图：默认聚焦第一个按钮（更多按钮）
            moreBtnFrame.requestFocus();
        } else if (isWebViewShown()) {
            // resourceLoaded becomes true only once onPageFinished saw at least one loaded
            // resource; before that, focus goes back to the host instead of to a page that is not
            // ready.
            if (resourceLoaded) {
                // 页面已加载，在主线程中聚焦
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.requestFocus();                    // 请求基本焦点
                        webView.requestFocusFromTouch();           // 请求触摸焦点
                        // After native focus, the page's own requestFocus function is called so
                        // focus also moves inside the page content.
                        webView.loadUrl("javascript:requestFocus()"); // JavaScript中设置焦点
                    }
                });
            } else {
                // 页面未加载完成：交还给宿主控制器
                host.reset();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both the frame and the button inside it run handleMoreClick; the banner frame opens the
        // QR dialog and any other id is ignored.
        int id = v.getId();
        if (id != R.id.more_btn_frame && id != R.id.more_btn) {
            if (id == R.id.banner_frame) {
                // 显示二维码弹窗
                showQrcodeDialog();
            }
        } else {
            handleMoreClick();
        }
    }
    
    /**
     * 焦点状态变化处理
     * @param v        发生焦点变化的视图
     * @param hasFocus 是否获得焦点
     * <p>
     * 根据不同视图和焦点状态执行相应的UI动画和样式变化
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any view with this listener scales to 1.05 on focus and back to 1.0 on blur; only the
        // extra styling depends on the id.
        if (hasFocus) {
            // 获得焦点时的处理
            ScaleHelper.scaleView(v, 1.05f); // 放大视图
            if (v.getId() == R.id.more_btn_frame) {
                // "更多"按钮获得焦点时的样式变化
                moreBtn.setBackgroundDrawable(moreBtnFocusBg);                                    // 设置聚焦背景
                moreBtn.setTextColor(context.getResources().getColor(R.color.more_product_sel_color)); // 设置聚焦文字颜色
                moreBtnFrame.setBackgroundDrawable(focusStrokeBg);                               // 设置框架焦点边框
                TeaEvents.reportMealFocusMoreShown();                                           // 上报埋点数据
            } else if (v.getId() == R.id.banner_frame) {
                // 轮播图获得焦点时的样式变化
                if (banner != null) {
                    // Pausing keeps the current item fixed while focused, and that current item is
                    // what showQrcodeDialog reads on click.
                    banner.stop();                                   // 停止轮播自动切换
                }
                bannerFrame.setBackgroundDrawable(focusStrokeBg);                               // 设置框架焦点边框
                TeaEvents.reportMealFocusCarouselShown();                                       // 上报埋点数据
            }
        } else {
            // 失去焦点时的处理
            ScaleHelper.scaleView(v, 1.0f); // 恢复视图大小
            if (v.getId() == R.id.more_btn_frame) {
                // "更多"按钮失去焦点时的样式变化
                moreBtn.setBackgroundDrawable(moreBtnNormalBg);                                   // 设置普通背景
                moreBtn.setTextColor(context.getResources().getColor(R.color.more_product_nor_color)); // 设置普通文字颜色
                moreBtnFrame.setBackgroundDrawable(emptyBg);                                      // 清除框架焦点边框
            } else if (v.getId() == R.id.banner_frame) {
                // 轮播图失去焦点时的样式变化
                if (banner != null) {
                    // Auto-advance resumes on blur; initBanner likewise skips starting it while
                    // the frame still has focus.
                    banner.start();                                  // 恢复轮播自动切换
                }
                bannerFrame.setBackgroundDrawable(emptyBg);                                      // 清除框架焦点边框
            }
        }
    }
    
    /**
     * 按键事件处理
     * @param v       接收按键事件的视图
     * @param keyCode 按键代码
     * @param event   按键事件详情
     * @return 是否已处理该按键事件
     * <p>
     * 处理逻辑：
     * - 如果有待处理的支付状态检查，除"更多"按钮上的左键外，任何按键都会取消支付状态显示
     * - 对于"更多"按钮：处理左键（交还宿主控制器）和向上键（消费事件）
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 支付状态检查逻辑：除"更多"按钮上的左键外，任何按键都会取消支付状态显示
        if (pendingPayCheck && userData != null && !(v.getId() == R.id.more_btn_frame && KeyEvent.KEYCODE_DPAD_LEFT == keyCode)) {
            // This runs before the more-frame handling, so even a consumed key such as Up clears
            // the pay state; Left on the more frame is excluded and leaves it showing while
            // host.reset takes focus.
            hidePayState();
            pendingPayCheck = false;
            // The flag was just cleared, so the pay code is reported once per pending check rather
            // than on every key.
            reporter.onPayCode(userData.getpCode());
        }
        
        // 处理"更多"按钮的特殊按键事件
        if (v.getId() == R.id.more_btn_frame) {
            // Only the ACTION_DOWN of Left resets the host; its ACTION_UP falls through to the
            // next line and returns false.
            if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                host.reset(); // 左键：交还宿主控制器
                // Up returns true for both down and up, so focus cannot move upward from the more
                // frame, while Right and Down return false and move normally.
                return true;  // 已消费事件，防止系统继续处理
            } else return KeyEvent.KEYCODE_DPAD_UP == keyCode; // 向上键：消费事件防止系统处理（保持焦点）
        }
        // The banner frame consumes no keys here, so ordinary focus search applies to it.
        return false; // 对于其他按键事件，不处理
    }
    
    /**
     * 处理"更多"按钮点击
     * <p>
     * 执行以下操作：
     * 1. 隐藏所有视图
     * 2. 设置宿主为全屏模式
     * 3. 上报埋点事件
     */
    private void handleMoreClick() {
        // 隐藏所有视图（按钮视图和WebView）
        hideAllViews();
        // 设置宿主为全屏模式以显示更多内容
        host.setFullscreen(true);
        // 上报"更多"按钮点击事件到分析系统
        TeaEvents.reportMealMoreClicked();
    }

    /**
     * 初始化轮播图组件
     */
    private void initBanner() {
        // indicator doubles as an initialized flag, so the indicator, widths, spacing, 3000 ms
        // loop time, rounding, margins and click listener are applied to the banner only once per
        // manager.
        if (indicator == null) {
            indicator = new RectangleIndicator(context);
            banner.setIndicator(indicator);
            banner.setIndicatorSelectedWidth(ScreenAdapter.getInstance().dp(80));
            banner.setIndicatorNormalWidth(ScreenAdapter.getInstance().dp(30));
            banner.setIndicatorSpace(ScreenAdapter.getInstance().dp(10));
            banner.setIndicatorRadius(ScreenAdapter.getInstance().dp(5));
            banner.setLoopTime(3000);
            banner.setIndicatorGravity(2);
            banner.setBannerRound(ScreenAdapter.getInstance().dp(20));
            banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, ScreenAdapter.getInstance().dp(40), ScreenAdapter.getInstance().dp(30)));
            // A click on a banner page and a click on the banner frame both end in the same
            // dialog.
            banner.setOnBannerListener(new OnBannerListener<UserBannerEntity>() {
                @Override
                public void OnBannerClick(UserBannerEntity data, int position) {
                    // 轮播图点击事件，显示二维码弹窗
                    showQrcodeDialog();
                }
            });
        }
        // Auto-advance starts only while the frame lacks focus, matching onFocusChange, which
        // stops it on focus.
        if (banner != null && !bannerFrame.hasFocus()) {
            banner.start();
        }
    }

    /**
     * 显示二维码弹窗
     */
    private void showQrcodeDialog() {
        // The current item is taken as one ahead of the carousel list: item 0 opens nothing, item
        // 1 maps to carousel entry 0, and an item past the end of the list is skipped.
        if (banner != null && banner.getCurrentItem() > 0) {
            int position = banner.getCurrentItem() - 1;
            if (position < userData.getCarousel().size()) {
                CarouselItem item = (CarouselItem) userData.getCarousel().get(position);
                MemberQrcodeDialogFragment dialogFragment = MemberQrcodeDialogFragment.newInstance(item);
                dialogFragment.setData(item);
                // The dialog is shown on the host's overlay under a fixed tag, and the item's QR
                // info is reported through TeaEvents.
                dialogFragment.show(host.getOverlay(), "MemberQrcodeDialogFragment");
                TeaEvents.reportMealCarouselPic(item.getQrInfo());
            }
        }
    }

    /**
     * 开始支付状态检查
     * <p>
     * 初始化支付状态检查器并提交VIP产品支付状态检查请求
     */
    private void startPayCheck() {
        // 懒加载支付状态检查器
        if (payStateChecker == null) {
            // Created lazily and kept, so every product bind submits on the same presenter.
            payStateChecker = new VipProductPresenter(statusCallback);
        }
        // 提交支付状态检查请求
        payStateChecker.submitVipProduct();
    }

    /**
     * 应用支付类型配置
     * 根据用户数据中的支付类型选择相应的界面展示方式：
     * 1. native：显示原生界面
     * 2. h5：显示WebView页面
     * 3. 其他：直接关闭界面
     */
    private void applyPayType() {
        // 如果是原生应用模式，强制设置支付类型为原生
        if (NativeModeChecker.isNativeMode(context)) {
            // The override is written into the cached userData itself, so it stays in place for
            // later calls such as refreshOrHide.
            userData.setpType("native");
        }
        
        // Each branch first tears down the other presentation: native destroys the WebView, while
        // h5 removes the native view and cancels its pending load.
        switch (userData.getpType()) {
            case "native":
                // 原生界面：销毁WebView，显示原生视图
                destroyWebView();
                scheduleNativeLoad();
                break;
            case "h5":
                // WebView界面：移除其他视图，加载WebView
                removeViewsAndStop();
                loadWebPage(userData.getWebUrl());
                break;
            // Any other pType closes both views and leaves the host out of fullscreen.
            default:
                // 不支持的支付类型：直接关闭界面
                dismissWithoutPurchase();
                break;
        }
    }
    
    /**
     * 安排原生界面加载
     * <p>
     * 执行以下操作：
     * 1. 隐藏宿主界面
     * 2. 延迟500ms后显示原生视图
     * 3. 绑定轮播图数据
     * 4. 将支付码交给 reporter
     */
    private void scheduleNativeLoad() {
        // 隐藏宿主界面
        host.hide();
        
        // 延迟500ms显示原生视图
        pendingNativeLoad = new Runnable() {
            // Order matters: showView inflates and binds the views first, so bindCarousel finds
            // the banner field already set.
            @Override
            public void run() {
                // 显示原生视图
                showView();
                // 绑定轮播图数据
                bindCarousel();
                // 将支付码交给 reporter
                reporter.onPayCode(userData.getpCode());
            }
        };
        // Posting on the container runs the task on its UI thread after 500 ms, while the host is
        // hidden at once; keeping the task in pendingNativeLoad lets removeViewsAndStop cancel it.
        container.postDelayed(pendingNativeLoad, 500);
    }

    private void bindCarousel() {
        // Without user data or a carousel list nothing is bound and initBanner is not called, so
        // auto-advance stays off.
        if (userData == null || userData.getCarousel() == null) {
            return;
        }
        
        // The adapter is created on the first list and later lists replace its data; the first
        // call needs the banner field already set by bindViews.
        if (bannerAdapter == null) {
            bannerAdapter = new BannerImageAdapter<UserBannerEntity>(userData.getCarousel()) {
                @Override
                public void onBindView(BannerImageHolder holder, UserBannerEntity data, int position, int size) {
                    // Each page image is loaded by Glide from the entry's img value, with the
                    // fetched source data cached on disk.
                    Glide.with(context)
                            .load(data.getImg())
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(holder.imageView);
                }
            };
            banner.setAdapter(bannerAdapter);
        } else {
            bannerAdapter.setDatas(userData.getCarousel());
            bannerAdapter.notifyDataSetChanged();
        }
        // initBanner runs after the adapter is in place, so every carousel bind ends with
        // configuration checked and auto-advance started when allowed.
        initBanner();
    }

    /**
     * 获取当前是否有WebView视图显示
     * @return 如果WebView已创建且已添加到父容器中，返回true；否则返回false
     */
    private boolean isWebViewShown() {
        return webView != null && webView.getParent() != null;
    }

    /**
     * 显示本地视图
     * 如果视图未创建则先创建，然后添加到父容器中
     */
    @SuppressLint("InflateParams")
    void showView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated only once, without a parent, and the same view is reused on later
        // calls.
        if (productView == null) {
            productView = inflater.inflate(R.layout.product_vip_user, null);
        }
        // Index 0 places the view beneath the container's other children, and the shown event
        // fires only when the view is actually attached, not on repeat calls.
        if (productView != null && productView.getParent() == null) {
            container.addView(productView, 0);
            TeaEvents.reportNewMealNativeShown();
        }
        // bindViews runs on every call, re-finding child views and re-attaching listeners even
        // when the view was already attached.
        bindViews();
    }

    /**
     * 隐藏并重置界面
     * 隐藏支付状态、移除所有视图并释放 reporter
     */
    public void hideAndReset() {
        // Unlike hideAllViews, this leaves any WebView in place; it hides the pay-state layout,
        // removes the native view and releases the reporter.
        hidePayState();
        removeViewsAndStop();
        reporter.release();
    }

    /**
     * 隐藏支付状态布局
     * 如果支付状态布局存在，则将其设置为不可见
     */
    private void hidePayState() {
        // The layout is only hidden, not removed; bindViews finds it again in the same inflated
        // view.
        if (payStateLayout != null) {
            payStateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 无购买完成关闭界面
     * <p>
     * 执行以下清理操作：
     * 1. 隐藏所有视图（按钮视图和WebView）
     * 2. 设置宿主为非全屏模式
     */
    private void dismissWithoutPurchase() {
        // Shared close path for an unsupported pType, web load failures and missing user data; it
        // turns fullscreen off, whereas handleMoreClick turns it on.
        hideAllViews();          // 隐藏所有视图
        host.setFullscreen(false); // 设置宿主为非全屏模式
    }

    /**
     * 隐藏所有视图
     * <p>
     * 移除并销毁所有相关视图：
     * 1. 移除并停止相关资源（支付状态检查器、轮播图）
     * 2. 销毁WebView并清理资源
     */
    public void hideAllViews() {
        // Both steps check for null, so this works whichever view is showing, or neither.
        removeViewsAndStop(); // 移除并停止相关资源
        destroyWebView();     // 销毁WebView
    }
    
    /**
     * 初始化上报器
     */
    private void initReporter() {
        reporter = new UnPayReporter(this);
        // 结果未使用
        int stateLayoutWidth = ScreenAdapter.getInstance().dp(310);
    }
    
    /**
     * 绑定产品视图中的UI组件
     * 初始化所有视图引用、设置点击事件监听器和样式
     */
    private void bindViews() {
        // 查找产品信息相关组件
        yearText = (TextView) productView.findViewById(R.id.vip_year);                    // 会员年限文本
        priceText = (TextView) productView.findViewById(R.id.vip_price);                  // 原价文本
        realPriceText = (TextView) productView.findViewById(R.id.vip_real_price);         // 实际支付价格文本
        deductionText = (TextView) productView.findViewById(R.id.vip_deduction);          // 优惠信息文本
        
        // 查找按钮相关组件
        moreBtn = (Button) productView.findViewById(R.id.more_btn);                       // 更多按钮
        // setFlags replaces every paint flag with fake bold, so anti-aliasing is switched back on
        // right after.
        moreBtn.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);                          // 粗体
        moreBtn.getPaint().setAntiAlias(true);                                            // 抗锯齿
        moreBtnFrame = (FrameLayout) productView.findViewById(R.id.more_btn_frame);       // 更多按钮框架
        
        // 查找轮播图相关组件
        FrameLayout qrLayout = (FrameLayout) productView.findViewById(R.id.qr_content);   // 二维码布局
        productView.findViewById(R.id.banner_frame);
        banner = (Banner<UserBannerEntity,BannerImageAdapter<UserBannerEntity>>) productView.findViewById(R.id.banner);
        bannerFrame = (FrameLayout) productView.findViewById(R.id.banner_frame);          // 轮播图框架
        
        // 查找支付状态相关组件
        payStateLayout = (LinearLayout) productView.findViewById(R.id.ll_pay_state);      // 支付状态布局
        TextView payStateText = (TextView) productView.findViewById(R.id.tv_pay_state);   // 支付状态文本
        ImageView payStateIcon = (ImageView) productView.findViewById(R.id.iv_pay_state); // 支付状态图标

        // 设置点击事件监听器
        moreBtnFrame.setOnClickListener(this);

        // The same listeners go on both frames; onClick, onFocusChange and onKey tell them apart
        // by id, and the inner button gets only the click listener.
        moreBtn.setOnClickListener(this);
        moreBtnFrame.setOnFocusChangeListener(this);
        moreBtnFrame.setOnKeyListener(this);
        bannerFrame.setOnClickListener(this);
        bannerFrame.setOnFocusChangeListener(this);
        bannerFrame.setOnKeyListener(this);
        // 初始化焦点状态背景
        if (focusStrokeBg == null) {
            // Built once and shared; this white stroke with rounded corners outlines whichever
            // frame has focus.
            focusStrokeBg = new GradientDrawable();
            focusStrokeBg.setShape(GradientDrawable.RECTANGLE);
            focusStrokeBg.setStroke(ScreenAdapter.getInstance().dp(2), Color.parseColor("#ffffff")); // 白色边框
            focusStrokeBg.setCornerRadius(ScreenAdapter.getInstance().dp(22));                        // 圆角半径
        }
        if (moreBtnNormalBg == null) {
            moreBtnNormalBg = new GradientDrawable();
            moreBtnNormalBg.setCornerRadius(ScreenAdapter.getInstance().dp(20));               // 圆角半径
            moreBtnNormalBg.setColor(Color.parseColor("#FFDAC7"));                             // 普通状态背景色
        }
        if (moreBtnFocusBg == null) {
            moreBtnFocusBg = new GradientDrawable();
            moreBtnFocusBg.setCornerRadius(ScreenAdapter.getInstance().dp(20));   // 圆角半径
            moreBtnFocusBg.setColor(Color.parseColor("#FE675E"));                  // 焦点状态背景色
        }

        // 根据当前焦点状态设置按钮背景
        if (!moreBtnFrame.hasFocus()) {
            // The background follows current focus because bindViews can run while the frame is
            // already focused, when onFocusChange would not fire again.
            moreBtn.setBackgroundDrawable(moreBtnNormalBg);
        } else {
            moreBtn.setBackgroundDrawable(moreBtnFocusBg);
        }
    }

    /**
     * 检查是否正在显示产品视图或WebView
     * @return 如果按钮视图或WebView正在显示，返回true；否则返回false
     */
    public boolean isShowing() {
        return isViewShown() || isWebViewShown();
    }

    /**
     * 检查产品视图是否已显示
     * @return 如果产品视图已创建且已添加到父容器中，返回true；否则返回false
     */
    private boolean isViewShown() {
        return productView != null && productView.getParent() != null;
    }

    @Override
    public void refreshOrHide() {
        // With cached data the current pType is applied again; without it, the native view is
        // removed and fullscreen turned off, while any WebView is left in place.
        if (userData != null) {
            applyPayType();
        } else {
            host.setFullscreen(false);
            removeViewsAndStop();
        }
    }

    /**
     * 用户数据加载完成回调
     * @param data 用户数据（未购产品数据）
     * <p>
     * 处理逻辑：
     * - 如果数据为空且无缓存数据：不购买关闭界面
     * - 如果数据不为空：更新缓存数据
     * - 根据支付类型应用相应的处理逻辑
     */
    @Override
    public void onUserDataLoaded(UserUnPayData data) {
        // 如果数据为空且无缓存数据，不购买关闭界面
        if (data == null && userData == null) {
            // A null delivery closes the views only when nothing was ever cached; otherwise the
            // cached data is kept and its pType applied again.
            dismissWithoutPurchase();
            return;
        } else if (data != null) {
            // 更新缓存数据
            userData = data;
        }
        // 根据支付类型应用相应的处理逻辑
        applyPayType();
    }

    /**
     * 产品数据加载完成回调
     * @param products 产品列表
     * <p>
     * 处理逻辑：
     * - 如果产品列表为空：直接返回
     * - 如果产品列表不为空：保存列表并在主线程中更新UI
     */
    @Override
    public void onProductsLoaded(List<ProductEntity> products) {
        // 检查产品列表是否为空
        if (products == null || 0 >= products.size()) {
            // A null or empty list leaves the previous list and the price display unchanged.
            return;
        }
        // 保存产品列表
        productList = products;

        // 在主线程中绑定产品数据到UI
        container.post(new Runnable() {
            // The price views must already be bound by showView when this runs; the field is read
            // at run time, so a newer list posted later wins.
            @Override
            public void run() {
                // 使用第一个产品更新UI
                bindProductPrice(productList.get(0));
            }
        });
    }
    
    /**
     * 绑定产品价格到UI
     * @param product 产品实体
     * <p>
     * 处理两种价格模式：
     * 1. 有优惠价格：显示优惠后价格、原价、优惠信息
     * 2. 无优惠价格：显示原价、原始价格
     */
    private void bindProductPrice(ProductEntity product) {
        // With a deductType above zero the payable cost is price minus deductPrice, shown beside
        // price struck through and a deduction line worded as cash for type 1 and as a coupon
        // otherwise; with no deduction, price is payable and originalPrice is struck through.
        int cost;
        int price = product.getPrice();              // 产品价格
        int deductPrice = product.getDeductPrice();  // 优惠价格
        int deductType = product.getDeductType();    // 优惠类型
        int unifiedPrice = product.getOriginalPrice(); // 原价
        String priceString = null, deductString = null;
        String originPriceString = null;

        // 根据优惠类型处理价格显示
        if (0 < product.getDeductType()) {
            // 有优惠：显示优惠后价格和优惠信息
            cost = price - deductPrice;                 // 计算优惠后价格
            // A result of zero or less is raised to 1. For price 3000 and deduction 3000 the
            // shown cost is 1, and for 3000 minus 1000 it is 2000.
            if (cost <= 0) cost = 1;                   // 避免价格为0
            priceString = ProductManager.getInstance().formatPrice(cost);              // 格式化价格
            originPriceString = ProductManager.getInstance().formatPrice(price);      // 格式化原价
            deductString = ProductManager.getInstance().formatPrice(deductPrice);     // 格式化优惠价格
        } else {
            // 无优惠：显示原价
            priceString = ProductManager.getInstance().formatPrice(price);            // 格式化原价
        }

        // 根据价格数据更新UI显示
        if (StringUtils.isEmpty(originPriceString) || StringUtils.isEmpty(deductString)) {
            // 无优惠信息：显示原价
            priceString = ProductManager.getInstance().formatPrice(price);
            // On this path the struck-through figure is originalPrice, not price: with price 1990
            // and originalPrice 2990, the formatted 1990 is payable and the formatted 2990 is
            // crossed out.
            String original = ProductManager.getInstance().formatPrice(unifiedPrice);
            String strikethroughText = context.getResources().getString(R.string.product_origin_price) + original + "元";
            deductionText.setVisibility(View.GONE);
            SpannableStringBuilder builder = new SpannableStringBuilder(strikethroughText);
            builder.setSpan(new StrikethroughSpan(), 0, strikethroughText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.setText(builder);
        } else {
            // 有优惠信息：显示优惠价格、原价和优惠信息
            if (deductType == 1) {
                // 现金抵扣
                deductionText.setText(String.format("现金已抵扣%s元", deductString));
            } else {
                // 优惠券抵扣
                deductionText.setText(String.format("优惠券已抵扣%s元", deductString));
            }
            // The deduction line becomes visible only on this path; the other path hides it.
            deductionText.setVisibility(View.VISIBLE);
            
            // 显示带删除线的原价
            String strikethroughText = context.getResources().getString(R.string.product_origin_price) + originPriceString + "元";
            SpannableStringBuilder builder = new SpannableStringBuilder(strikethroughText);
            builder.setSpan(new StrikethroughSpan(), 0, strikethroughText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Here the struck-through figure is price itself, while the large payable figure below
            // is the computed cost.
            priceText.setText(builder);
        }

        // 设置实际支付价格（带特殊格式）
        String symbol = context.getResources().getString(R.string.money_symbol);  // 货币符号
        // The payable text is the currency symbol at 40sp followed by the price at 140sp, both
        // sizes converted by ScreenAdapter.
        int prefixSize = ScreenAdapter.getInstance().sp(40f);                          // 前缀字体大小
        int contentSize = ScreenAdapter.getInstance().sp(140f);                        // 内容字体大小
        String contentText = symbol + priceString;                              // 完整价格文本
        SpannableStringBuilder builder = new SpannableStringBuilder(contentText);
        builder.setSpan(new AbsoluteSizeSpan(prefixSize), 0, symbol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);           // 货币符号大小
        builder.setSpan(new AbsoluteSizeSpan(contentSize), symbol.length(), contentText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 价格大小
        // The color spans the whole text, symbol included, while the size spans split at the
        // symbol's length.
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.vip_product_color)), 0, contentText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 文字颜色
        
        // 使用自定义数字字体（num.ttf）
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "num.ttf");
        // The num.ttf typeface is loaded from assets on every bind and, together with bold,
        // applies only to the digits after the symbol.
        builder.setSpan(new CustomNumberSpan(priceString, typeface), symbol.length(), contentText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), symbol.length(), contentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 加粗
        // After the price, the product name is set and a VIP product check is submitted, so each
        // product bind starts a new check.
        realPriceText.setText(builder);
        
        // 设置产品名称
        yearText.setText(product.getName());
        // 产品绑定完成回调
        onProductBound();
        
        // 开始支付状态检查
        startPayCheck();
    }

    /**
     * 产品绑定完成回调（空实现）
     */
    public final void onProductBound() {
    }

    /**
     * 加载WebView页面
     * @param url 要加载的网页URL
     * <p>
     * 加载步骤：
     * 1. 初始化WebView（懒加载）
     * 2. 设置WebView配置和回调
     * 3. 添加JavaScript接口
     * 4. 设置WebViewClient和WebChromeClient
     * 5. 添加WebView到父容器
     * 6. 加载指定的URL
     */
    public void loadWebPage(String url) {
        // Any exception during setup or loading closes the views through dismissWithoutPurchase
        // and reports its message as a failed web show.
        try {
            // 重置加载状态标志
            resourceLoaded = false;
            // Both flags are cleared so a success from an earlier page cannot mark this load
            // ready.
            pageFinished = false;
            
            // 初始化WebView（懒加载）
            if (webView == null) {
                // Created on demand because destroyWebView nulls the field; the transparent
                // background lets what lies behind show until the page paints.
                webView = new WebView(context);
                webView.setBackgroundColor(Color.TRANSPARENT);
            }
            
            // 设置WebView布局参数（全屏）
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The bridge and both clients are set again on every load, each new object holding
            // only a weak reference back to this manager.
            webView.setLayoutParams(layoutParams);
            
            // 添加JavaScript接口，允许JS调用Java方法
            webView.addJavascriptInterface(new UnPayJsInterface(context, this), "JSAndroidInterface");
            
            // 设置WebViewClient处理页面加载事件
            webView.setWebViewClient(new UnPayWebViewClient(this));
            // 设置WebChromeClient
            webView.setWebChromeClient(new DefaultWebChromeClient());
            
            // 准备WebView配置
            WebViewHelper.prepare(context, webView);
            
            // 将WebView添加到父容器（如果还没有添加）
            if (webView.getParent() == null) {
                // Index 0 places the WebView beneath the container's other children, as with the
                // native view.
                container.addView(webView, 0);
            }
            
            // 加载指定URL
            webView.loadUrl(url);
        } catch (Throwable e) {
            // 发生错误时关闭界面
            dismissWithoutPurchase();
            // 上报错误事件
            TeaEvents.reportProductWebShown(false, e.getMessage());
            Logger2.logError("UnPayProductViewManager", "", e);
        }
    }

    /**
     * 重置回调（空实现）
     */
    @Override
    public void onReset() {
    }

    /**
     * WebView JavaScript接口实现类
     * 提供JavaScript与Java代码交互的桥梁
     */
    public static class UnPayJsInterface extends BaseJsInterface {
        /**
         * A weak reference, so the bridge object held by the page does not by itself keep the
         * manager reachable.
         */
        private WeakReference<UnPayProductViewManager> host;

        public UnPayJsInterface(Context context, UnPayProductViewManager host) {
            super(context);
            this.host = new WeakReference<>(host);
        }

        /**
         * 显示成功回调（空实现）
         */
        @Override
        public void showSuccess() {
        }

        /**
         * 退出WebView（由JavaScript调用）
         * <p>
         * 在主线程中按"更多"按钮的方式关闭界面并切换到全屏
         */
        @JavascriptInterface
        @Override
        public void exit() {
            // Bridge methods are called off the UI thread, so after checking that the manager and
            // its WebView still exist, the work is posted to the WebView's thread.
            if (host == null || host.get() == null || host.get().webView == null) {
                return;
            }

            host.get().webView.post(new Runnable() {
                @Override
                public void run() {
                    // Leaving from the page acts like pressing the more button: all views close
                    // and the host goes fullscreen.
                    host.get().handleMoreClick();
                }
            });
        }

        /**
         * 跳转到指定URL（由JavaScript调用）
         * @param url 要跳转的URL
         */
        @JavascriptInterface
        @Override
        public void jump(final String url) {
            if (host == null || host.get() == null || host.get().webView == null) {
                return;
            }

            host.get().webView.post(new Runnable() {
                @Override
                public void run() {
                    // openPage comes from BaseJsInterface and receives the page's URL with a fixed
                    // label string.
                    openPage(url, "新用户套餐");
                }
            });
        }

        /**
         * 释放焦点（由JavaScript调用）
         * <p>
         * 在主线程中将焦点交还宿主控制器
         */
        @JavascriptInterface
        @Override
        public void disFocus() {
            if (host == null || host.get() == null || host.get().webView == null) {
                return;
            }

            host.get().webView.post(new Runnable() {
                @Override
                public void run() {
                    // The outer host field is the PlaybackController3, so focus returns to it just
                    // as with Left on the more frame.
                    host.get().host.reset();
                }
            });
        }

        /**
         * 按键按下事件（由JavaScript调用，未使用）
         * @param key 按下的按键
         */
        @JavascriptInterface
        @Override
        public void onKeyDown(String key) {
        }

        /**
         * 按键抬起事件（由JavaScript调用，未使用）
         * @param key 抬起的按键
         */
        @JavascriptInterface
        @Override
        public void onKeyUp(String key) {
        }
    }

    /**
     * WebView客户端类
     * 处理WebView的页面加载事件和错误事件
     */
    public static class UnPayWebViewClient extends SafeWebViewClient {
        private WeakReference<UnPayProductViewManager> host;

        public UnPayWebViewClient(UnPayProductViewManager host) {
            this.host = new WeakReference<>(host);
        }

        /**
         * 资源加载回调
         * @param view WebView实例
         * @param url  加载的资源URL
         * <p>
         * 标记已有资源加载
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            // Any loaded resource, not only the main page, sets pageFinished, and onPageFinished
            // takes that as proof the page loaded.
            super.onLoadResource(view, url);
            // 安全检查：确保宿主和WebView都存在
            if (host == null || host.get() == null || host.get().webView == null) {
                return;
            }

            // 标记已有资源加载
            host.get().pageFinished = true;
        }

        /**
         * 页面加载完成回调
         * @param view WebView实例
         * @param url  加载完成的页面URL
         * <p>
         * 根据页面加载状态执行不同的操作：
         * - 如果已有资源加载：隐藏宿主并设置页面加载完成标志
         * - 否则：关闭界面并上报错误
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 安全检查：确保宿主和WebView都存在
            if (host == null || host.get() == null || host.get().webView == null) {
                return;
            }

            // Success needs at least one onLoadResource call before the page finishes; a page that
            // loads no resource at all is treated as failed and dismissed.
            if (host.get().pageFinished) {
                // Only on success is the host hidden and resourceLoaded set, which lets
                // requestInitialFocus focus the page.
                host.get().host.hide();               // 隐藏宿主界面
                host.get().resourceLoaded = true;     // 设置页面加载完成标志
                TeaEvents.reportMealWebShown();       // 上报埋点事件
                TeaEvents.reportProductWebShown(true, "no");
            } else {
                // 页面加载失败
                TeaEvents.reportProductWebShown(false, "finish error");
                host.get().dismissWithoutPurchase(); // 关闭界面
            }
        }

        /**
         * 接收错误回调
         * @param view    WebView实例
         * @param request 请求信息
         * @param error   错误信息
         * <p>
         * 发生错误时关闭界面并上报错误事件
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload is called for every failing request, subresources included, so only
            // main-frame failures dismiss the page.
            super.onReceivedError(view, request, error);
            if (!request.isForMainFrame()) {
                return;
            }
            // 安全检查：确保宿主和WebView都存在
            if (host == null || host.get() == null || host.get().webView == null) {
                // A main-frame failure closes both views with fullscreen off and reports the load
                // as failed.
                return;
            }

            // 发生错误时关闭界面
            host.get().dismissWithoutPurchase();
            // 上报错误事件
            TeaEvents.reportProductWebShown(false, "received error");
        }
    }
}

/*
 * Shows a list of purchasable product packages and a payment area for the selected one, with a
 * loading tip while the list is fetched. onCreateView and showLoadingLayout put the screen into
 * its loading state. The discount dialog's dismissal then either loads products or refreshes the
 * pay frame. loadProducts hands the fetched or cached list to handleProducts on the main looper,
 * where the adapter and ProductPresenter are built. Each selection in the grid then drives
 * openPaymentForItem, which shows either a priced payment or a QR code. shouldFocusList and the
 * visibility of productInfoLayout are shared state that the lifecycle methods and
 * requestContentFocus read to decide where focus goes.
 */
package com.ralredor.newlive.home.menu.product;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.BaseFragment2;
import app.core.DiscountFormatter;
import app.core.FragmentRouter;
import app.core.ImageLoader;
import app.core.OnDismissListener;
import app.core.PlaybackController3;
import app.core.ProductListAdapter;
import app.core.ProductManager;
import app.core.ProductPresenter;
import app.core.ScreenAdapter;
import app.core.TeaEvents;
import app.core.UnPayProductViewManager;

import com.ralredor.newlive.core.ui.widget.TvLiveProgressBar;
import com.ralredor.tvcore.product.ProductEntity;
import com.xiaojing.tv.R;

import java.util.List;


public class ProductFragment extends BaseFragment2 implements PlaybackController3, View.OnFocusChangeListener {
   /**
    * All UI updates from product callbacks are posted through this handler, so they run on the
    * main thread whatever thread the callback used.
    */
   public Handler mainHandler = new Handler(Looper.getMainLooper());
   public LinearLayout loadTipLayout;
   public TvLiveProgressBar loadProgressBar;
   public ImageView loadFailIcon;
   public ProductPresenter productPresenter;
   public TextView loadTipText;
   public RelativeLayout productInfoLayout;
   public TextView payRuleText;
   public TextView payPowerText;
   public VerticalGridView payListView;
   public View lineView;
   public ProductListAdapter adapter;
   /**
    * Owns the views inside frame_container; it is created once in initViews and is checked first
    * when focus is requested.
    */
   public UnPayProductViewManager payFrameController;
   /**
    * Set when the grid already has content worth focusing, and cleared on pause or hide, so
    * requestContentFocus picks the grid only while the product list is live.
    */
   public boolean shouldFocusList = false;
   public RefreshAdReceiver refreshReceiver;
   public static ProductFragment newInstance() {
      Bundle args = new Bundle();
      ProductFragment fragment = new ProductFragment();
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      if(rootView == null) {
         // rootView survives across view re-creation, so inflation and initViews run only the
         // first time, while showLoadingLayout below runs on every call.
         rootView = (ViewGroup)inflater.inflate(R.layout.fragment_product, (ViewGroup)null);
         this.initViews();
      }

      this.showLoadingLayout();
      return rootView;
   }

   private void showDialog() {
      // The dialog's dismissal is what starts loading, so products are not fetched until the user
      // closes it.
      this.prepareForDialog();
      DiscountFormatter.show(this.getFragmentManager(), new OnDismissListener() {
         @Override
         public void onDismiss() {
            // After the dialog closes, products reload only if the product info area is visible.
            if(productInfoLayout.getVisibility() == View.VISIBLE) {
               ProductFragment.this.loadProducts();
            } else {
               // Otherwise the new-user offer shows, or without one the product list.
               payFrameController.refreshOrHide();
            }

         }
      });
   }

   @Override
   public void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);

      try {
         if(!hidden) {
            // adapter is non-null only after a first successful or cached load, so the list is
            // only marked for focus when it has items.
            if(this.adapter != null) {
               this.shouldFocusList = true;
            }

            this.showLoadingLayout();
            this.showDialog();
         } else {
            this.shouldFocusList = false;
            // productPresenter also exists only after the first load; before that, the pay frame
            // views are hidden and the refresh receiver is released instead.
            if(this.productPresenter != null) {
               this.productPresenter.stop();
            } else {
               if(this.payFrameController != null) {
                  this.payFrameController.hideAllViews();
               }

               this.unregisterRefreshReceiver();
            }
         }
      } catch (Throwable ignored) {
         ;
      }

   }

   private void showLoadingLayout() {
      // The loading tip is shown, the product info is hidden, and the pay frame is reset.
      this.loadTipLayout.setVisibility(View.VISIBLE);
      this.productInfoLayout.setVisibility(View.GONE);
      this.payFrameController.hideAndReset();
   }

   @Override
   public void reset() {
      this.requestDefaultFocus();
   }

   @Override
   public void onPause() {
      super.onPause();
      // The saved position is restored in onResume.
      this.refreshState.savePosition();
      this.shouldFocusList = false;
      if(this.productPresenter != null) {
         this.productPresenter.stop();
      } else if(this.payFrameController != null) {
         this.payFrameController.hideAllViews();
      }

   }

   public void cancelPayment() {
      if(this.productPresenter != null) {
         this.productPresenter.cancelPayment();
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      this.refreshState.restorePosition();
      // Focus returns to the grid only if it has rows and the product area is showing.
      if(this.payListView != null && this.payListView.getChildCount() > 0 && this.productInfoLayout.getVisibility() == View.VISIBLE) {
         this.shouldFocusList = true;
      }

      if(this.adapter != null && this.productInfoLayout.getVisibility() == View.VISIBLE) {
         // Re-shows the payment for the row still selected, since onPause stopped the presenter.
         this.openPaymentForItem(this.payListView.getSelectedPosition());
      }

      this.showDialog();
      // Paired with onStop, which unregisters; onHiddenChanged can also unregister while hidden.
      this.registerRefreshReceiver();
   }

   @Override
   public void onStop() {
      super.onStop();
      this.unregisterRefreshReceiver();
   }

   @Override
   public FragmentManager getOverlay() {
      return this.getFragmentManager();
   }

   private void initViews() {
      this.loadTipLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_load_tip);
      this.loadProgressBar = (TvLiveProgressBar)this.rootView.findViewById(R.id.pb_load_animation);
      this.loadFailIcon = (ImageView)this.rootView.findViewById(R.id.iv_load_fail);
      this.loadTipText = (TextView)this.rootView.findViewById(R.id.tv_load_tip);
      this.lineView = this.rootView.findViewById(R.id.line);
      RelativeLayout.LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams)this.lineView.getLayoutParams();
      // Both dimensions are scaled with scaleWidth, giving a divider 4 units wide and 70 units
      // tall.
      lineLayoutParams.height = ScreenAdapter.getInstance().scaleWidth(70);
      lineLayoutParams.width = ScreenAdapter.getInstance().scaleWidth(4);
      this.productInfoLayout = (RelativeLayout)this.rootView.findViewById(R.id.rl_product_info);
      LinearLayout vipExpireTimeLayout = (LinearLayout)this.rootView.findViewById(R.id.linear_vip_expire);
      TextView vipExpireTimeText = (TextView)this.rootView.findViewById(R.id.tv_product_expire);
      TextView familyVipExpireTimeText = (TextView)this.rootView.findViewById(R.id.tv_product_family_expire);
      this.payListView = (VerticalGridView)this.rootView.findViewById(R.id.vgv_product_pay_list);
      ImageView productLimitImg = (ImageView)this.rootView.findViewById(R.id.iv_product_limit);
      FrameLayout qrCodeContainer = (FrameLayout)this.rootView.findViewById(R.id.fl_product_pay_container);
      ImageView productPayBgImg = (ImageView)this.rootView.findViewById(R.id.iv_product_pay_bg);
      this.payRuleText = (TextView)this.rootView.findViewById(R.id.tv_product_pay_rule);
      this.payPowerText = (TextView)this.rootView.findViewById(R.id.tv_product_pay_power);
      this.payRuleText.setOnFocusChangeListener(this);
      this.payPowerText.setOnFocusChangeListener(this);
      // Clicking the power text reports the event and opens PowerProduceFragment; onFocusChange
      // does the same when this text gains focus.
      this.payPowerText.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            TeaEvents.reportVipShow();
            FragmentRouter.getInstance().show(getFragmentManager(), "PowerProduceFragment");
         }
      });
      // Guarded so re-running initViews never replaces a controller that already holds views.
      if(this.payFrameController == null) {
         this.payFrameController = new UnPayProductViewManager(this.context, (ViewGroup)this.rootView.findViewById(R.id.frame_container), this);
      }

   }

   private void notifyLoadFailed() {
      this.mainHandler.post(new Runnable() {
         @Override
         public void run() {
            ImageLoader.loadImage(ProductFragment.this.context, R.drawable.ic_member_load_fail, ProductFragment.this.loadFailIcon);
            ProductFragment.this.loadProgressBar.setVisibility(View.GONE);
            ProductFragment.this.loadFailIcon.setVisibility(View.VISIBLE);
            ProductFragment.this.loadTipText.setText(R.string.member_loading_fail);
         }
      });
   }

   private void checkContextAttached() {
      if(this.getContext() == null) {
         ;
      }

   }

   /**
    * Forces the loading tip back on before fetching, so the old product area is not shown while
    * the new request runs.
    */
   private void reloadProducts() {
      this.loadTipLayout.setVisibility(View.VISIBLE);
      this.productInfoLayout.setVisibility(View.GONE);
      this.loadProducts();
   }

   private void loadProducts() {
      ProductManager manager = ProductManager.getInstance();
      // cached list, used as a fallback when the request fails
      final List products = manager.getProducts();
      // On failure the cached list captured above is used if it has at least one item; only an
      // empty or null cache shows the failure tip.
      manager.fetchProducts((String)null, new ProductManager.ProductCallback() {
         @Override
         public void onFailure() {
            if(products != null && !products.isEmpty()) {
               handleProducts(products);
            } else {
               notifyLoadFailed();
            }

         }

         @Override
         public void onSuccess(List<ProductEntity> products) {
            handleProducts(products);
         }
      });
   }

   private void handleProducts(final List<ProductEntity> products) {
      // Shown on the main looper: the list of packages, and the pay QR of the selected one.
      this.mainHandler.post(new Runnable() {
         @Override
         public void run() {
            loadTipLayout.setVisibility(View.GONE);
            productInfoLayout.setVisibility(View.VISIBLE);
            // The adapter, presenter and selection listener are created only on the first result;
            // later results only replace the adapter's data.
            if(adapter == null) {
               adapter = new ProductListAdapter();
               productPresenter = new ProductPresenter(context, (ViewGroup)rootView.findViewById(R.id.fl_product_pay_container));
               payListView.setAdapter(adapter);
               payListView.setOnChildSelectedListener(new OnChildSelectedListener() {
                  @Override
                  public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                     openPaymentForItem(position);
                  }
               });
            }
            adapter.setProducts(products);
            // getSelectedPosition is negative when no row is selected, so max clamps it to the
            // first row, for example -1 becomes 0.
            openPaymentForItem(Math.max(payListView.getSelectedPosition(), 0));
         }
      });
   }

   /**
    * Needs adapter and productPresenter to be set; if either is null or the position is out of
    * range, the exception is caught and nothing is shown.
    */
   private void openPaymentForItem(int position) {
      try {
         ProductEntity productEntity = (ProductEntity)this.adapter.getItem(position);
         // Type 1 products are paid through their own QR code and text; every other type gets a
         // price computed here.
         if(productEntity.getType() != 1) {
            int realPriceNumber = productEntity.getPrice();
            int discountMoneyNumber = productEntity.getDeductPrice();
            String realPriceText = null;
            String discountMoney = null;
            String realPrice;
            // With a deduction, for example price 1000 and deduction 300, the shown price is 700
            // and the original and saved amounts are also passed; a deduction of 1200 would give
            // -200, so 1 is shown instead.
            if(productEntity.getDeductType() > 0) {
               int deductPrice = realPriceNumber - discountMoneyNumber;
               // the discounted price never drops below 1
               realPrice = ProductManager.getInstance().formatPrice(deductPrice > 0?deductPrice:1);
               realPriceText = ProductManager.getInstance().formatPrice(realPriceNumber);
               discountMoney = ProductManager.getInstance().formatPrice(discountMoneyNumber);
            } else {
               // Without a deduction only the plain price is passed, and the original and discount
               // strings stay null.
               realPrice = ProductManager.getInstance().formatPrice(realPriceNumber);
            }

            this.productPresenter.showPayment(productEntity.getCode(), realPrice, realPriceText, discountMoney, productEntity.getDeductType(), productEntity.getName());
         } else {
            this.productPresenter.showQrCode(productEntity.getQrCode(), productEntity.getQrDoc());
         }
      } catch (Throwable ignored) {
         ;
      }

   }

   private void registerRefreshReceiver() {
      // A receiver is made once and reused; unregistering nulls it, so the next registration
      // creates a fresh one.
      if(this.refreshReceiver == null) {
         this.refreshReceiver = new RefreshAdReceiver();
      }

      // Registration is with LocalBroadcastManager, so only broadcasts sent inside this app reach
      // the receiver.
      LocalBroadcastManager.getInstance(this.context).registerReceiver(this.refreshReceiver, new IntentFilter("com.ralredor.base.action.REFRESH_PRODUCT_INFO"));
   }

   private void unregisterRefreshReceiver() {
      if(this.refreshReceiver != null) {
         LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.refreshReceiver);
         this.refreshReceiver = null;
      }

   }

   public class RefreshAdReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
         if(context != null && intent != null) {
            // The handling is delayed by 200 ms on the main looper and runs only when both context
            // and intent are non-null.
            mainHandler.postDelayed(new Runnable() {
               @Override
               public void run() {
                  ProductFragment.this.checkContextAttached();
               }
            }, 200L);
         }

      }
   }

   @Override
   public void requestContentFocus() {
      // Focus priority is the pay frame if it is showing, then the product grid if shouldFocusList
      // is set, else the base default focus.
      if(this.payFrameController.isShowing()) {
         this.payFrameController.requestInitialFocus();
      } else if(this.shouldFocusList) {
         this.payListView.requestFocus();
         // Calling requestFocusFromTouch as well makes the grid take focus even when the device is
         // in touch mode.
         this.payListView.requestFocusFromTouch();
      } else {
         this.requestDefaultFocus();
      }

   }

   @Override
   public void setFullscreen(boolean b) {
      // Whatever b is, reloadProducts then hides this area again and shows the loading tip until
      // the fetch completes.
      this.productInfoLayout.setVisibility(View.VISIBLE);
      this.reloadProducts();
   }

   @Override
   public void hide() {
      this.productInfoLayout.setVisibility(View.GONE);
      this.loadTipLayout.setVisibility(View.GONE);
      // Hides both the product area and the loading tip and cancels any payment in progress in the
      // presenter.
      this.cancelPayment();
   }

   @Override
   public void onFocusChange(View v, boolean hasFocus) {
      // Used for both payRuleText and payPowerText, so both texts share the same focused and
      // unfocused sizes.
      int textPayRuleWidth = 0;
      int textPayPowerHeight = 0;
      int bottomMargin = 0;
      RelativeLayout.LayoutParams layoutParams;
      if(hasFocus) {
         // Focused text grows from 398x70 to 412x75 and its bottom margin drops from 97 to 95, all
         // in scaled units, so it enlarges in place.
         textPayRuleWidth = ScreenAdapter.getInstance().scaleWidth(412);
         textPayPowerHeight = ScreenAdapter.getInstance().scaleHeight(75);
         bottomMargin = ScreenAdapter.getInstance().scaleHeight(95);
      } else {
         textPayRuleWidth = ScreenAdapter.getInstance().scaleWidth(398);
         textPayPowerHeight = ScreenAdapter.getInstance().scaleHeight(70);
         bottomMargin = ScreenAdapter.getInstance().scaleHeight(97);
      }

      layoutParams = (RelativeLayout.LayoutParams)v.getLayoutParams();
      // A view with no layout params gets new ones carrying the same size, rule and margin, so
      // both paths give the same layout.
      if(layoutParams == null) {
         layoutParams = new RelativeLayout.LayoutParams(textPayRuleWidth, textPayPowerHeight);
         layoutParams.addRule(8);
         layoutParams.bottomMargin = bottomMargin;
      } else {
         layoutParams.width = textPayRuleWidth;
         layoutParams.height = textPayPowerHeight;
         layoutParams.addRule(8);
         layoutParams.bottomMargin = bottomMargin;
      }

      v.setLayoutParams(layoutParams);
      // Only gaining focus on the power text opens PowerProduceFragment; losing focus, or focusing
      // the rule text, only resizes.
      if(v.getId() == R.id.tv_product_pay_power && hasFocus) {
         TeaEvents.reportVipShow();
         FragmentRouter.getInstance().show(getFragmentManager(), "PowerProduceFragment");
      }

   }
}

/*
 * Shows a full-screen dialog that lists the SKUs of a member ad item by price and exchanges the
 * chosen one through an HTTP request. newInstance hands out one static shared fragment and sets
 * its ad item and listener. onCreateView builds the views, the adapter and a main-looper handler,
 * then updateLayout fills the list, but only once both adItem and coinInfo are set. Selecting a
 * row scales it up and schedules a delayed rescale of all visible rows. Clicking a row calls
 * exchangeSku, whose callbacks post their UI work through titleView and report to the
 * StatusListener.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralredor.newlive.home.menu.membercenter.grid.entity.MemberAdItem;
import com.ralredor.newlive.home.menu.membercenter.grid.entity.SkuInfo;
import com.ralredor.tvcore.coin.entity.CoinInfo;
import com.ralredor.tvcore.epg.model.BaseJson;
import com.xiaojing.tv.R;

import java.io.IOException;
import java.util.List;

public class RewardDialogFragment extends BaseDialogFragment {
    /**
     * Shared by newInstance calls until this fragment is destroyed. A later call before then
     * reuses this object and replaces only the ad item and listener, so coinInfo, the adapter and
     * the handler carry over.
     */
    public static RewardDialogFragment instance;
    /**
     * Told of a successful exchange or of a failure with one of three error codes; it may be null,
     * and each use checks it.
     */
    public StatusListener listener;
    public TextView titleView;
    public ListView skuListView;
    /**
     * The list row that is currently scaled up; it is null when nothing is selected.
     */
    public View focusedView = null;
    /**
     * Created once per object: initViews builds it only when it is null, so it survives a rebuild
     * of the views.
     */
    public Handler handler;
    public RewardSkuAdapter skuAdapter;
    public MemberAdItem adItem;
    /**
     * Has to be non-null for updateLayout to fill the list; it is set only through setCoinInfo.
     */
    public CoinInfo coinInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogStyle(STYLE_NO_TITLE, R.style.FullScreenDialogFragmentTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so any layout_ attributes on the layout's root element are
        // not applied.
        View view = inflater.inflate(R.layout.dialog_exchange, null);
        initViews(view);
        return view;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only while the field still refers to this fragment, so the next newInstance call
        // builds a new one.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Reapplies the scale to every visible child: 1.1 for focusedView and 1.0 for the rest, so
     * child views that the ListView reuses for other rows lose any old scale. It runs from handler
     * message 1 and when the list loses focus.
     */
    public final void updateItemScale() {
        if (skuListView.getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < skuListView.getChildCount(); i++) {
            View itemView = skuListView.getChildAt(i);
            if (itemView == focusedView) {
                ViewAnimationUtils.scaleTo(itemView, 1.1f);
            } else {
                ViewAnimationUtils.scaleTo(itemView, 1.0f);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gives the list focus on resume, so key presses move its selection at once.
        skuListView.requestFocus();
    }

    /**
     * 刷新布局
     */
    public void updateLayout() {
        // Both fields are required; an early return leaves the adapter as it was until this method
        // runs again.
        if (adItem == null || coinInfo == null) {
            return;
        }
        final List<SkuInfo> skuInfoList = adItem.getAttribute() == null ? null : adItem.getAttribute().getSkuList();
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Example: with 6 SKUs the list height becomes 4.25 times the scaled p_120 height, so four
        // rows and a quarter of a fifth fit. With 4 or fewer SKUs, or no attribute, the height
        // stays WRAP_CONTENT.
        if (adItem.getAttribute() != null && skuInfoList != null
                && skuInfoList.size() > 4) {
            height = (int) ((ScreenAdapter.getInstance().scaleHeight((int) context.getResources().getDimension(R.dimen.p_120)) * 4.25f));
        }
        ViewGroup.LayoutParams parent = skuListView.getLayoutParams();
        // New params also get the scaled p_900 width; existing params change only their height.
        if (parent == null) {
            parent = new ViewGroup.LayoutParams(ScreenAdapter.getInstance().scaleWidth((int) context.getResources().getDimension(R.dimen.p_900)),
                    height);
        } else {
            parent.height = height;
        }
        skuListView.setLayoutParams(parent);
        // A null list is accepted and gives the adapter a count of 0.
        skuAdapter.setSkus(skuInfoList);
        skuAdapter.notifyDataSetChanged();
    }

    public void setAdItem(MemberAdItem adItem) {
        this.adItem = adItem;
    }

    public void setCoinInfo(CoinInfo info) {
        this.coinInfo = info;
    }

    public void setListener(final StatusListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the shared instance, creating it when none is live, after updating its ad item and
     * listener.
     */
    public static RewardDialogFragment newInstance(MemberAdItem adItem, StatusListener listener) {
        if (instance == null) {
            instance = new RewardDialogFragment();
        }
        // An existing instance gets the new ad item, but its list is not refilled here;
        // updateLayout runs from initViews when the views are built.
        instance.setAdItem(adItem);
        instance.setListener(listener);
        return instance;
    }

    public void initViews(View parent) {
        // A click on the root view, outside the list rows, closes the dialog.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // titleView also posts the network callbacks' work, so it has to be set before exchangeSku
        // runs.
        titleView = (TextView) parent.findViewById(R.id.tv_goods_title);
        titleView.setText("金币打赏示例应用");
        TextView titleSubView = (TextView) parent.findViewById(R.id.tv_goods_sub_title);
        skuListView = (ListView) parent.findViewById(R.id.lv_goods_sku);
        // The adapter is created only when null, so an earlier adapter and its SKU list are kept.
        if (skuAdapter == null) {
            skuAdapter = new RewardSkuAdapter(context);
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(final Message msg) {
                    // Message 1 is the rescale request from onItemSelected; it is skipped once the
                    // fragment is detached.
                    if (msg.what == 1 && !isDetached()) {
                        updateItemScale();
                    } else {
                        super.handleMessage(msg);
                    }
                }
            };
        }
        skuListView.setAdapter(skuAdapter);
        bindListeners();
        updateLayout();
    }


    public final void bindListeners() {
        skuListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any pending rescale is dropped and a new one is scheduled 300 ms later. Example:
                // three selections within 300 ms lead to one updateItemScale, for the last
                // selection.
                handler.removeMessages(1);
                ViewAnimationUtils.scaleTo(focusedView, 1.0f);
                focusedView = view;
                ViewAnimationUtils.scaleTo(focusedView, 1.1f);
                handler.sendEmptyMessageDelayed(1, 300);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ViewAnimationUtils.scaleTo(focusedView, 1.0f);
                focusedView = null;
            }
        });

        skuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns null for a position outside the list, so this guard stops the
                // cast from failing.
                Object item = skuAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                final SkuInfo skuInfo = (SkuInfo) item;
                exchangeSku(skuInfo);
            }
        });

        skuListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss focusedView is cleared first, so updateItemScale then returns
                // every visible row to 1.0.
                if (!hasFocus) {
                    focusedView = null;
                    ViewAnimationUtils.scaleTo(focusedView, 1.0f);
                    updateItemScale();
                }
            }
        });
    }

    /**
     * 兑换商品
     *
     * @param skuInfo skuInfo
     */
    public void exchangeSku(SkuInfo skuInfo) {
        // The request carries the SKU code as "code=" plus the code. View.post moves the UI work
        // in both callbacks onto the view's UI thread.
        HttpClient.enqueue(ApiConfig.getInstance().getGoodsExchangeRequest("code=" + skuInfo.getSkuCode()), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
                titleView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure only shows a toast; the dialog stays open and the
                        // listener is not called.
                        ToastUtils.showTextToast(context, context.getString(R.string.exchange_fail), R.drawable.ic_negative, 0.f);
                    }
                });
                Logger2.d("RewardDialogFragment", "onFailure");
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
                String body = response.body().string();
                // An empty body does nothing: the dialog stays open and the listener is not
                // called.
                if (TextUtils.isEmpty(body)) {
                    return;
                }
                try {
                    final BaseJson result = JsonParser2.fromJson(body, BaseJson.class);
                    // Error code 0 is success. The dialog is dismissed only when a listener is
                    // set, after onFinished runs.
                    if (result != null && result.getErrCode() == 0) {
                        if (listener != null) {
                            titleView.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFinished();
                                    dismissDialog();
                                }
                            });
                        }
                    } else if (result != null && (result.getErrCode() == 305 || result.getErrCode() == 306 || result.getErrCode() == 300)) {
                        titleView.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                if (listener != null) {
                                    listener.onFailed(result.getMsg());
                                }
                            }
                        });
                    }
                } catch (JsonParseException e) {
                    // A parse failure is only logged.
                    Logger2.d("RewardDialogFragment", "net:" + e.toString());
                }
            }
        });
    }

    public class RewardSkuAdapter extends ViewHolderAdapter2 {
        public List<SkuInfo> skuList;

        public RewardSkuAdapter(Context context) {
            super(context);
        }

        public void setSkus(final List<SkuInfo> skuList) {
            this.skuList = skuList;
        }

        @Override
        public int getCount() {
            return skuList == null ? 0 : skuList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null rather than throwing for a negative position or one past the end;
            // bindViewHolder and onItemClick both check for null.
            if (skuList == null || position < 0 || position >= skuList.size()) {
                return null;
            }
            return skuList.get(position);
        }


        @Override
        public ViewHolder createViewHolder(View parent) {
            SkuViewHolder skuViewHolder = new SkuViewHolder();
            skuViewHolder.rootView = parent;
            skuViewHolder.priceView = (TextView) parent.findViewById(R.id.tv_sku_price);

            return skuViewHolder;
        }

        @Override
        public void bindViewHolder(View convertView, final ViewHolder holder, int position) {
            Object item = getItem(position);
            if (item == null || holder == null) {
                return;
            }
            SkuViewHolder skuViewHolder = (SkuViewHolder) holder;
            SkuInfo skuInfo = (SkuInfo) item;
            TextView priceView = skuViewHolder.priceView;
            priceView.setText(formatPrice(skuInfo.getPrice()));
        }

        /**
         * Sizes the digits of a price. Example: 350 has three digits, all large. 1200 has "1"
         * large and "200" small. 123456 has "12" large and "3456" small. So up to three digits are
         * large, four digits make only the first large, and longer prices always make the last
         * four small.
         */
        public final SpannableString formatPrice(int price) {
            String showCount = String.valueOf(price);
            SpannableString ss = new SpannableString(showCount);
            int largeTextSize = ScreenAdapter.getInstance().scaleTextSize(context.getResources().getDimension(R.dimen.p_40));
            int smallTextSize = ScreenAdapter.getInstance().scaleTextSize(context.getResources().getDimension(R.dimen.p_30));
            if (showCount.length() < 4) {
                ss.setSpan(new AbsoluteSizeSpan(largeTextSize), 0, showCount.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (showCount.length() == 4) {
                ss.setSpan(new AbsoluteSizeSpan(largeTextSize), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(smallTextSize), 1, showCount.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                ss.setSpan(new AbsoluteSizeSpan(largeTextSize), 0, showCount.length() - 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(smallTextSize), showCount.length() - 4, showCount.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            return ss;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_reward_sku;
        }

        /**
         * Keeps the price view looked up once in createViewHolder.
         */
        public class SkuViewHolder implements ViewHolder {
            public TextView priceView;
            public View rootView;
        }
    }
}

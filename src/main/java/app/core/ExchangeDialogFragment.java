/*
 * Shows a full-screen dialog that lists the SKUs of a member item and sends an exchange request
 * for the one the user clicks. The member item and the coin info must be set before the view is
 * created, because initViews ends with refreshContent, which returns early when either is null.
 * newInstance sets only the item and the listener, so setCoinInfo is also needed. Moving the
 * selection scales the new row to 1.1 at once, and a 300 ms delayed message then rescales every
 * visible row. A click posts the request through HttpClient, and ExchangeCallback posts the result
 * onto the title view to dismiss the dialog and notify the listener, or to show a retry toast.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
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

public class ExchangeDialogFragment extends BaseDialogFragment {

    private TextView titleView;
    private ListView skuListView;

    private SkuAdapter skuAdapter;

    private View selectedView = null;
    private MemberAdItem memberAdItem;
    private CoinInfo coinInfo;

    private SkuSelectCallback listener;
    /**
     * Set by refreshContent and passed to the listener after a successful exchange.
     */
    private String equityName = "";
    private Handler handler;

    /**
     * Picks equityName from the category type: 2 and 3 each map to a string, and any other type
     * leaves it empty. The title is then formatted with that name.
     */
    public void refreshContent() {
        if (memberAdItem == null || coinInfo == null) {
            return;
        }
        equityName = "";
        if (memberAdItem.getAttribute().getCateType() == 2) {
            equityName = context.getString(R.string.ad_equity);
        } else if (memberAdItem.getAttribute().getCateType() == 3) {
            equityName = context.getString(R.string.gw_equity);
        }
        titleView.setText(context.getString(R.string.exchange_title, equityName));
        List<SkuInfo> skusList = memberAdItem.getAttribute().getSkuList();
        // With more than four SKUs, the height is 4.25 scaled p_120 rows, so part of a fifth row
        // shows. With a 120 px row that is (int)(120 * 4.25) = 510 px. With four or fewer SKUs the
        // list wraps its content.
        int listHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (memberAdItem.getAttribute() != null && skusList != null && skusList.size() > 4) {
            listHeight = (int) (ScreenAdapter.getInstance().scaleHeight((int) context.getResources().getDimension(R.dimen.p_120)) * 4.25f);//高度取决于量
        }

        ViewGroup.LayoutParams lp = skuListView.getLayoutParams();
        // New params, with a width of scaled p_900, are built only when the list has none;
        // otherwise only the height changes.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ScreenAdapter.getInstance().scaleWidth((int) context.getResources().getDimension(R.dimen.p_900)), listHeight);
        } else {
            lp.height = listHeight;
        }
        skuListView.setLayoutParams(lp);

        // The adapter keeps this list reference and reads it in getCount and getItem.
        skuAdapter.setSkus(skusList);
        skuAdapter.notifyDataSetChanged();
    }

    /**
     * Walks only the visible children and compares each one by identity with selectedView, so
     * exactly one row stays at 1.1 when selectedView is among them.
     */
    private void updateFocusScale() {
        if (skuListView.getChildCount() <= 0)
            return;
        for (int i = 0; i < skuListView.getChildCount(); i++) {
            View childAt = skuListView.getChildAt(i);
            if (childAt == selectedView) {
                ViewAnimationUtils.scaleTo(childAt, 1.1f);
            } else {
                ViewAnimationUtils.scaleTo(childAt, 1.0f);
            }
        }
    }

    private void setupListeners() {
        skuListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Dropping any pending message first means several quick moves lead to one
                // rescale, 300 ms after the last move.
                handler.removeMessages(1);
                // The previous row shrinks and the new row grows at once; the delayed
                // updateFocusScale pass then sets the scale of every visible child.
                ViewAnimationUtils.scaleTo(selectedView, 1.0f);
                selectedView = view;
                ViewAnimationUtils.scaleTo(selectedView, 1.1f);
                handler.sendEmptyMessageDelayed(1, 300);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ViewAnimationUtils.scaleTo(selectedView, 1.0f);
                selectedView = null;
            }
        });
        skuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns null for positions outside the list, and a click there does
                // nothing.
                Object item = skuAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                SkuInfo sku = (SkuInfo) item;
                exchangeSku(sku);
            }
        });
        skuListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss the selection is cleared, so updateFocusScale brings every visible
                // row back to 1.0.
                if (!hasFocus) {
                    selectedView = null;
                    ViewAnimationUtils.scaleTo(selectedView, 1.0f);
                    updateFocusScale();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogStyle(STYLE_NO_TITLE, R.style.FullScreenDialogFragmentTheme);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Moves focus to the list on each resume, so remote-key moves land on the SKU rows.
        skuListView.requestFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root params are not resolved against a
        // container.
        final View view = inflater.inflate(R.layout.dialog_exchange, null);

        initViews(view);

        return view;
    }

    public void setMemberAdItem(MemberAdItem memberAdItem) {
        this.memberAdItem = memberAdItem;
    }

    public void setCoinInfo(CoinInfo coinInfo) {
        this.coinInfo = coinInfo;
    }

    public void setListener(SkuSelectCallback listener) {
        this.listener = listener;
    }

    public static ExchangeDialogFragment newInstance(MemberAdItem memberAdItem, SkuSelectCallback callback) {
        ExchangeDialogFragment fragment = new ExchangeDialogFragment();
        fragment.setMemberAdItem(memberAdItem);
        fragment.setListener(callback);
        return fragment;
    }

    public void initViews(View view) {
        // A click on the root view, outside the rows, dismisses the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        titleView = (TextView) view.findViewById(R.id.tv_goods_title);
        final TextView subtitleView = (TextView) view.findViewById(R.id.tv_goods_sub_title);
        skuListView = (ListView) view.findViewById(R.id.lv_goods_sku);
        // The adapter and handler are created once and reused if initViews runs again; only the
        // view references are looked up anew.
        if (skuAdapter == null) {
            skuAdapter = new SkuAdapter(context);
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Message 1 is the delayed rescale from onItemSelected, and it is skipped once
                    // the fragment is detached.
                    if (msg.what == 1 && !isDetached()) {
                        updateFocusScale();
                    } else {
                        super.handleMessage(msg);
                    }
                }
            };
        }

        skuListView.setAdapter(skuAdapter);
        setupListeners();
        refreshContent();
    }

    private void exchangeSku(final SkuInfo sku) {
        // The query is "code=" plus the SKU code. The callback keeps the fragment and the SKU for
        // the result tasks.
        HttpClient.enqueue(ApiConfig.getInstance().getGoodsExchangeRequest("code=" + sku.getSkuCode()), new ExchangeCallback(this, sku));
    }

    public class SkuAdapter extends ViewHolderAdapter2 {
        private List<SkuInfo> skus;

        public SkuAdapter(Context context) {
            super(context);
        }

        public void setSkus(List<SkuInfo> skus) {
            this.skus = skus;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return skus == null ? 0 : skus.size();
        }

        @Override
        public Object getItem(int position) {
            if (skus == null || position < 0 || position >= skus.size()) {
                return null;
            }
            return skus.get(position);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_exchange_sku;
        }

        @Override
        public ViewHolder createViewHolder(View view) {
            SkuViewHolder skuViewHolder = new SkuViewHolder();
            skuViewHolder.itemView = view;
            skuViewHolder.priceView = (TextView) view.findViewById(R.id.tv_sku_price);
            skuViewHolder.infoView = (TextView) view.findViewById(R.id.tv_sku_info);
            skuViewHolder.unitView = (TextView) view.findViewById(R.id.tv_sku_info_unit);
            return skuViewHolder;
        }

        //根据position和viewHolder的View,绑定数据
        @Override
        public void bindViewHolder(View view, ViewHolder holder, int position) {
            Object item = getItem(position);
            if (item == null || holder == null) {
                return;
            }
            SkuViewHolder skuHolder = (SkuViewHolder) holder;
            SkuInfo skuInfo = (SkuInfo) item;
            skuHolder.priceView.setText(formatPrice(skuInfo.getPrice()));
            // sp1 is shown as text through String.valueOf, and the unit is shown next to it.
            skuHolder.infoView.setText(String.valueOf(skuInfo.getSp1()));
            skuHolder.unitView.setText(skuInfo.getUnit());
        }

        /**
         * Sizes the price digits. Under 4 digits, all of them use p_40. With exactly 4, the first
         * digit is p_40 and the last three are p_30. With 5 or more, the last four are p_30 and
         * the rest are p_40. For example, 980 is all large, 1280 becomes "1" large and "280"
         * small, and 12345 becomes "1" large and "2345" small.
         */
        private SpannableString formatPrice(int price) {
            String priceStr = String.valueOf(price);
            SpannableString ss = new SpannableString(priceStr);
            int pixSize1 = ScreenAdapter.getInstance().scaleTextSize(context.getResources().getDimension(R.dimen.p_40));
            int pixSize2 = ScreenAdapter.getInstance().scaleTextSize(context.getResources().getDimension(R.dimen.p_30));
            if (priceStr.length() < 4) {
                ss.setSpan(new AbsoluteSizeSpan(pixSize1), 0, priceStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (priceStr.length() == 4) {
                ss.setSpan(new AbsoluteSizeSpan(pixSize1), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(pixSize2), 1, priceStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                ss.setSpan(new AbsoluteSizeSpan(pixSize1), 0, priceStr.length() - 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(pixSize2), priceStr.length() - 4, priceStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            return ss;
        }

        private class SkuViewHolder implements ViewHolder {
            View itemView;
            TextView priceView;
            TextView infoView;
            TextView unitView;
        }
    }

    /**
     * Keeps an explicit reference to the fragment and the SKU. Every UI step is posted to
     * titleView, so it runs on the view's thread.
     */
    private static class ExchangeCallback extends HttpClient.HttpCallback {
        private final ExchangeDialogFragment dialog;
        private final SkuInfo info;

        ExchangeCallback(ExchangeDialogFragment dialog, SkuInfo info) {
            this.dialog = dialog;
            this.info = info;
        }

        @Override
        public void onFailure(HttpRequest2 httpRequest, IOException e) {
            dialog.titleView.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showTextToast(dialog.context, "兑换出问题了, 点击重试一下", R.drawable.ic_negative, 0.0f);
                }
            });
            // Logged after the toast is posted.
            Logger2.d("ExchangeDialogFragment", "onFailure");
        }

        @Override
        public void onResponseSafely(HttpRequest2 httpRequest2, HttpResponse httpResponse) {
            // The body is read once as a string. An empty body ends the callback without a toast
            // or a listener call.
            String bodyContent = httpResponse.body().string();
            if (TextUtils.isEmpty(bodyContent)) {
                return;
            }
            try {
                BaseJson baseJson = JsonParser2.fromJson(bodyContent, BaseJson.class);
                // errCode 0 means success. Codes 300, 305 and 306 go to the listener with the
                // server message. Any other code, a null result or a parse exception shows the
                // retry toast.
                if (baseJson != null && baseJson.getErrCode() == 0) {
                    dialog.titleView.post(new ExchangeCallback.ExchangeSuccessTask(this));
                } else if (baseJson != null && (baseJson.getErrCode() == 305 || baseJson.getErrCode() == 306 || baseJson.getErrCode() == 300)) {
                    dialog.titleView.post(new ExchangeCallback.ExchangeErrorTask(this, baseJson));
                } else {
                    postErrorToast();
                }
            } catch (JsonParseException e) {
                Logger2.d("ExchangeDialogFragment", "net:" + e);
                postErrorToast();
            }
        }

        private void postErrorToast() {
            dialog.titleView.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showTextToast(dialog.context, "兑换出问题了, 点击重试一下", R.drawable.ic_negative, 0.0f);
                }
            });
        }

        /**
         * Dismisses the dialog first, then reports the SKU and the equityName that refreshContent
         * computed.
         */
        private class ExchangeSuccessTask implements Runnable {
            private final ExchangeCallback callback;

            ExchangeSuccessTask(ExchangeCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                callback.dialog.dismissDialog();
                if (callback.dialog.listener != null) {
                    callback.dialog.listener.onSkuChosen(callback.info, callback.dialog.equityName);
                }
            }
        }

        /**
         * Dismisses the dialog and hands the server's message from the response to the listener's
         * onCodeEntered.
         */
        private class ExchangeErrorTask implements Runnable {
            private final ExchangeCallback callback;
            final private BaseJson json;

            ExchangeErrorTask(ExchangeCallback callback, BaseJson json) {
                this.callback = callback;
                this.json = json;
            }

            @Override
            public void run() {
                callback.dialog.dismissDialog();
                if (callback.dialog.listener != null) {
                    callback.dialog.listener.onCodeEntered(json.getMsg());
                }
            }
        }
    }
}

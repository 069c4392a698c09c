/*
 * Full-screen dialog that shows up to three coupons in fixed slots, with a countdown button that
 * closes it. onCreateView inflates the layout and bindViews does the wiring: it finds the three
 * slots, gives them default texts, overwrites them with the first three coupons according to
 * deduction type, and starts a 15-second CouponCountDown. setCoupons has to be called before the
 * view is created, because bindViews reads coupons.size(). Either tapping the button or the
 * countdown finishing dismisses the dialog, and onStop cancels the countdown.
 */
package app.core;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaojing.tv.R;
import com.ralredor.tvcore.coupons.model.CouponInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券弹窗片段
 * 最多展示3张优惠券（折扣/金额），15秒倒计时结束后自动关闭
 */
public class CouponDialogFragment extends BaseDialogFragment {

    public List<CouponInfo> coupons;

    public CouponDialogFragment() {
        setDialogStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
    }

    public void setCoupons(List<CouponInfo> coupons) {
        this.coupons = coupons;
    }

    public CouponCountDown countDownTimer;

    public void bindViews(View root) {
        // 背景图
        ImageView bg = (ImageView) root.findViewById(R.id.iv_bg);
        ImageLoader.loadImage(this, 0, bg);

        // Holds only the slots found in the layout, in layout order; coupon i is written into
        // entry i.
        List<CouponItemViews> itemViewsList = new ArrayList<>();

        // One typeface instance is shared by all three value views.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "num.ttf");

        // 第一条优惠
        CouponItemViews firstViews = createItemViews(root.findViewById(R.id.linear_first));
        if (firstViews != null) {
            itemViewsList.add(firstViews);
            firstViews.valueView.setTypeface(typeface);
            // These defaults remain only in slots that no coupon overwrites; with one coupon, the
            // second slot keeps 30. The third slot gets the font but no default text.
            firstViews.valueView.setText("50");
        }

        // 第二条优惠
        CouponItemViews secondViews = createItemViews(root.findViewById(R.id.linear_second));
        if (secondViews != null) {
            itemViewsList.add(secondViews);
            secondViews.valueView.setTypeface(typeface);
            secondViews.valueView.setText("30");
        }

        // 第三条优惠
        CouponItemViews thirdViews = createItemViews(root.findViewById(R.id.linear_three));
        if (thirdViews != null) {
            itemViewsList.add(thirdViews);
            thirdViews.valueView.setTypeface(typeface);
        }

        // 填充优惠券数据
        int count = Math.min(coupons.size(), 3);
        for (int i = 0; i < count; i++) {
            CouponInfo coupon = coupons.get(i);
            // A null entry leaves its slot with the default texts and does not shift later coupons
            // into an earlier slot.
            if (coupon == null) continue;

            CouponItemViews itemViews = itemViewsList.get(i);

            // Deduct type 1 is shown as a discount formatted by DiscountFormatter; every other
            // type is shown as an amount formatted by ProductManager.
            if (coupon.getDeductType() == 1) {
                // 折扣券
                itemViews.tipView.setText(R.string.discount_tip);
                itemViews.unitView.setText(R.string.discount_unit);
                itemViews.valueView.setText(DiscountFormatter.format(coupon.getDeductNum()));
            } else {
                // 金额券
                itemViews.tipView.setText(R.string.money_tip);
                itemViews.unitView.setText(R.string.money_unit);
                itemViews.valueView.setText(ProductManager.getInstance().formatPrice(coupon.getDeductNum()));
            }
        }

        // 倒计时按钮
        View countdownBtn = root.findViewById(R.id.count_down);
        countdownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponDialogFragment.this.dismissDialog();
            }
        });

        // 15秒倒计时，结束后关闭弹窗
        countDownTimer = new CouponCountDown(context, countdownBtn, 15);
        countDownTimer.setOnFinishListener(new CouponCountDown.CountDownListener() {
            @Override
            public void onFinish() {
                CouponDialogFragment.this.dismissDialog();
            }
        });
        countDownTimer.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no parent applies the layout parameters of the layout's
        // root element.
        View root = inflater.inflate(R.layout.dialog_coupons_three, null);
        bindViews(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the countdown so its finish listener cannot dismiss the dialog after the fragment
        // has stopped.
        countDownTimer.cancel();
    }

    public final CouponItemViews createItemViews(View itemRoot) {
        // Returns null when the slot is missing from the layout; bindViews then skips that slot.
        if (itemRoot == null) return null;
        CouponItemViews views = new CouponItemViews();
        views.valueView = (TextView) itemRoot.findViewById(R.id.tv_deduct_num);
        views.unitView = (TextView) itemRoot.findViewById(R.id.tv_deduct_unit);
        views.tipView = (TextView) itemRoot.findViewById(R.id.tv_deduct_type);
        return views;
    }

    /**
     * 优惠券单项视图持有者
     */
    public static class CouponItemViews {
        public TextView valueView;   // 优惠数值
        public TextView unitView;    // 单位文字
        public TextView tipView;     // 类型文字
    }
}

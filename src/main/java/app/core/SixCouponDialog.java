/*
 * Shows up to six coupons in a full-screen dialog that closes itself when a countdown finishes or
 * when its countdown view is tapped. onCreateView inflates the layout and passes it to setupViews.
 * setupViews builds one holder per coupon slot found in the layout, fills each holder with its
 * coupon's deduction as either a discount or a money amount, and starts a countdown built with 15.
 * setCoupons must be called before the view is created, because setupViews reads the list. The
 * countdown is kept in a field so that onStop can stop it.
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

public class SixCouponDialog extends BaseDialogFragment {

    /**
     * Set through setCoupons; setupViews reads its size directly, so it must be non-null by then.
     */
    public List<CouponInfo> coupons;
    /**
     * Created and started in setupViews; stopped in onStop.
     */
    public CouponCountDown countDown;

    /**
     * Only the theme changes the look.
     */
    public SixCouponDialog() {
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
    }

    public void setCoupons(List<CouponInfo> coupons) {
        this.coupons = coupons;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.dialog_coupons_six, null);
        setupViews(view);
        return view;
    }

    public void setupViews(View view) {
        ImageView ivBg = view.findViewById(R.id.iv_bg);
        ImageLoader.loadImage(this, 0, ivBg);

        // Holders are added in slot order from first to sixth, and slots missing from the layout
        // are skipped, so index i is the i-th slot that exists.
        List<CouponViewHolder> holders = new ArrayList<>();
        // The font is loaded from assets once and shared by every value text.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "num.ttf");
        CouponViewHolder holder = createViewHolder(view.findViewById(R.id.linear_first));
        if (holder != null) {
            holders.add(holder);
            holder.valueText.setTypeface(typeface);
        }
        holder = createViewHolder(view.findViewById(R.id.linear_second));
        if (holder != null) {
            holders.add(holder);
            holder.valueText.setTypeface(typeface);
        }
        holder = createViewHolder(view.findViewById(R.id.linear_three));
        if (holder != null) {
            holders.add(holder);
            holder.valueText.setTypeface(typeface);
        }
        holder = createViewHolder(view.findViewById(R.id.linear_four));
        if (holder != null) {
            holders.add(holder);
            holder.valueText.setTypeface(typeface);
        }
        holder = createViewHolder(view.findViewById(R.id.linear_five));
        if (holder != null) {
            holders.add(holder);
            holder.valueText.setTypeface(typeface);
        }
        holder = createViewHolder(view.findViewById(R.id.linear_six));
        if (holder != null) {
            holders.add(holder);
            holder.valueText.setTypeface(typeface);
        }

        // Caps the count at six: eight coupons fill all six slots, while two coupons fill only the
        // first two slots and leave the rest as inflated.
        int count = Math.min(coupons.size(), 6);
        for (int i = 0; i < count; i++) {
            CouponInfo coupon = coupons.get(i);
            // A null coupon leaves its slot as inflated but still takes up that index.
            if (coupon != null) {
                CouponViewHolder viewHolder = holders.get(i);
                // Deduct type 1 shows discount texts formatted by DiscountFormatter; any other
                // type shows money texts priced by ProductManager.
                if (coupon.getDeductType() == 1) {
                    viewHolder.typeText.setText(R.string.discount_tip);
                    viewHolder.unitText.setText(R.string.discount_unit);
                    viewHolder.valueText.setText(DiscountFormatter.formatDiscount(coupon.getDeductNum()));
                } else {
                    viewHolder.typeText.setText(R.string.money_tip);
                    viewHolder.unitText.setText(R.string.money_unit);
                    viewHolder.valueText.setText(ProductManager.getInstance().formatPrice(coupon.getDeductNum()));
                }
            }
        }

        View countDownView = view.findViewById(R.id.count_down);
        // Tapping the countdown view closes the dialog before the countdown ends.
        countDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // The countdown shares the clickable view, and it dismisses the dialog on finish just as a
        // tap does.
        countDown = new CouponCountDown(context, countDownView, 15);
        countDown.setCountDownListener(new CouponCountDown.CountDownListener() {
            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
        countDown.start();
    }

    /**
     * Returns null for an absent slot; the three text views are looked up inside the given slot,
     * so each slot reuses the same child ids.
     */
    public final CouponViewHolder createViewHolder(View view) {
        if (view == null) {
            return null;
        }
        CouponViewHolder holder = new CouponViewHolder();
        holder.valueText = view.findViewById(R.id.tv_deduct_num);
        holder.unitText = view.findViewById(R.id.tv_deduct_unit);
        holder.typeText = view.findViewById(R.id.tv_deduct_type);
        return holder;
    }

    /**
     * Holds the value, unit and type texts of one coupon slot.
     */
    public static class CouponViewHolder {
        public TextView valueText;
        public TextView unitText;
        public TextView typeText;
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
        // Stops the countdown once the dialog is no longer visible.
        countDown.stop();
    }
}

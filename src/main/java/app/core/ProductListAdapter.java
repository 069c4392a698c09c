/*
 * Binds a list of ProductEntity into one row per product. The list given to setProducts is kept as
 * is and every row is redrawn. A null list shows no rows. Each bind works out the price to pay
 * from the product's price and deduction, then shows the original price only when it is higher
 * than that.
 */
package app.core;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvcore.product.ProductEntity;
import com.xiaojing.tv.R;

import java.util.List;

/**
 * The VIP packages of the product page, one row each: name, price to pay (the deduction taken
 * off, never below 0.01), the price before any discount struck through, and the subtitle.
 */
public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductHolder> {
    public List<ProductEntity> products;

    /**
     * notifyDataSetChanged rebinds every row; there is no per-item diff.
     */
    public void setProducts(List<ProductEntity> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    public ProductEntity getItem(int position) {
        // Null for a missing list or an index outside it, rather than an exception.
        return products == null || position < 0 || position >= products.size() ? null : products.get(position);
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, int position) {
        ProductEntity product = getItem(position);
        ProductManager manager = ProductManager.getInstance();
        int price = product.getPrice();
        // A deductType of 0 or below ignores deductPrice. Example: price 1000, deductPrice 300,
        // deductType 2 gives 700; deductPrice 1500 gives max(-500, 1) = 1.
        if (product.getDeductType() > 0) {
            price = Math.max(price - product.getDeductPrice(), 1);
        }
        holder.nameView.setText(product.getName());
        holder.priceView.setText(holder.itemView.getContext().getString(R.string.product_price, manager.formatPrice(price),
                TextUtils.isEmpty(product.getPriceUnit()) ? "" : product.getPriceUnit()));
        // Compared against the deducted price, so price 1000, original 1000, deduct 300 gives 700
        // and still shows 1000 struck through.
        if (product.getOriginalPrice() > price) {
            String origin = holder.itemView.getContext().getString(R.string.product_origin_price) + manager.formatPrice(product.getOriginalPrice());
            SpannableString text = new SpannableString(origin);
            text.setSpan(new StrikethroughSpan(), 0, origin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.originView.setText(text);
            holder.originView.setVisibility(View.VISIBLE);
        } else {
            // Needed because holders are recycled: a row that once showed an original price would
            // keep it otherwise.
            holder.originView.setVisibility(View.GONE);
        }
        holder.subtitleView.setText(product.getSubTitle());
    }

    public static class ProductHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView priceView;
        public final TextView originView;
        public final TextView subtitleView;

        public ProductHolder(View view) {
            super(view);
            // Lets each row take focus so it can be selected when moving through the list.
            view.setFocusable(true);
            nameView = (TextView) view.findViewById(R.id.tv_product_name);
            priceView = (TextView) view.findViewById(R.id.tv_product_price);
            originView = (TextView) view.findViewById(R.id.tv_product_origin);
            subtitleView = (TextView) view.findViewById(R.id.tv_product_subtitle);
        }
    }
}

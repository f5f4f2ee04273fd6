/*
 * Binds each one-time product to a list row with a title, a description and a buy button showing
 * the formatted price. The product is also stored as a tag on its buy button. That lets the single
 * shared click listener set by SkuFragment read which product was tapped.
 */
package com.zenlavex.livetalk.ui.billing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;

import org.bradarex.apprtc.R;

import java.util.List;

public class SkuAdapter extends RecyclerView.Adapter<SkuAdapter.ViewHolder> {

    private final List<ProductDetails> mValues;

    /**
     * The title view id is reused only as a unique resource key for the tag; buyProduct in
     * SkuFragment reads the tag under this same key.
     */
    public static final int VIEW_TAG_SKU_DETAILS = R.id.title;

    /**
     * Set this before rows are bound, because each row keeps the listener it was given at bind
     * time.
     */
    private View.OnClickListener clickListener;

    public SkuAdapter(List<ProductDetails> mValues) {
        this.mValues = mValues;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        String title = mValues.get(position).getTitle();
        // Keeps only the text before the first "(", trimmed, so a title such as "100 Coins (Shop)"
        // shows as "100 Coins".
        int leftParenPosition = title.indexOf("(");
        holder.mTitleView.setText(title.substring(0, leftParenPosition).trim());

        holder.mDescriptionView.setText(mValues.get(position).getDescription());

        holder.mBuyView.setText(mValues.get(position).getOneTimePurchaseOfferDetails().getFormattedPrice());

        holder.mBuyView.setTag(VIEW_TAG_SKU_DETAILS, holder.mItem);
        holder.mBuyView.setOnClickListener(clickListener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_sku_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTitleView;
        public final TextView mDescriptionView;
        public final Button mBuyView;

        public ProductDetails mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitleView = view.findViewById(R.id.title);
            mDescriptionView = view.findViewById(R.id.description);
            mBuyView = view.findViewById(R.id.buy);
        }
    }
}

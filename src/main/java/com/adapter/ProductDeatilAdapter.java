/*
 * Shows a product's recommended items in a RecyclerView, each row an item_product_detail layout
 * with title, ￥ price and picture, and reports taps to the listener set with
 * setOnItemClickLitener.
 */
package com.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.BaseActivity;
import com.entity.ProductDetailEntity;

import org.unionapp.qingf.R;
import org.unionapp.qingf.databinding.ItemProductDetailBinding;

import java.util.List;

public class ProductDeatilAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<ProductDetailEntity.RecommendBean> recommend;
    private OnItemClickLitener onItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public ProductDeatilAdapter(Context context, List<ProductDetailEntity.RecommendBean> recommend) {
        this.context = context;
        this.recommend = recommend;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_detail, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are bound again on every call, recycled ones included, so each call rewrites all
        // three views.
        ItemProductDetailBinding binding = DataBindingUtil.bind(holder.itemView);
        binding.tvTitle.setText(recommend.get(position).getTitle());
        binding.tvPrice.setText("￥" + recommend.get(position).getPrice());
        BaseActivity.LoadImage(binding.ivImage, recommend.get(position).getImg());
        // The position is read at tap time, so it stays right after items move; the listener must
        // be set before any tap, because it is called without a check.
        holder.itemView.setOnClickListener(v -> onItemClickLitener.onItemClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return recommend.size();
    }
}

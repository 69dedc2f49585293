/*
 * Shows Article items as goods cards with a title and a rounded preview image, and passes the
 * tapped Article to a GoodsClickListener. Relative image paths are turned into full URLs here
 * before loading through ImageUtils.
 */
package com.pellevex.anjia.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.dto.Article;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ImageLoader.glide.GlideRoundTransform;
import com.pellevex.anjia.util.ImageUtils;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder>{

    private Context mContext;

    /**
     * The click handler reads this list at tap time, so it must still hold the items that were
     * bound.
     */
    private List<Article> datas;

    private GoodsClickListener listener;

    public GoodsAdapter(Context mContext, List<Article> datas, GoodsClickListener listener) {
        this.mContext = mContext;
        this.datas = datas;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_goods, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, listener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception during binding is printed and swallowed, leaving the row with whatever was
        // set before the failure.
        try {
            holder.tv_goods.setText(datas.get(position).getTitle());
            String url = "";
            if(EmptyUtils.isNotEmpty(datas.get(position).getPreviewImg())) {
                // A path containing "http" anywhere is used as is. Any other path is prefixed with
                // Constant.Gateway.FirlUrl, so "a/b.png" becomes FirlUrl + "a/b.png". Without a
                // preview image, url stays empty.
                if(datas.get(position).getPreviewImg().contains("http")) {
                    url = datas.get(position).getPreviewImg();
                } else {
                    url = Constant.Gateway.FirlUrl + datas.get(position).getPreviewImg();
                }
            }
            // img_head serves as both the placeholder and the error image, and GlideRoundTransform
            // is given radius argument 2.
            ImageUtils.loadImage(mContext, url, holder.iv_goods, R.drawable.img_head, R.drawable.img_head, new GlideRoundTransform(mContext, 2));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_goods;
        private ImageView iv_goods;
        private GoodsClickListener goodsClickListener;
        public ViewHolder(View itemView, GoodsClickListener listener) {
            super(itemView);
            tv_goods = (TextView)itemView.findViewById(R.id.tv_goods);
            iv_goods = (ImageView)itemView.findViewById(R.id.iv_goods);
            goodsClickListener = listener;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the item is being removed or the layout is pending, so the
                    // tap is ignored rather than indexing the list with -1.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The listener is called without a null check, so the adapter must be given a
                    // non-null one.
                    goodsClickListener.onGoodsClick(datas.get(position));
                }
            });
        }
    }

    public interface GoodsClickListener{
        void onGoodsClick(Article article);
    }

}

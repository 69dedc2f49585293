/*
 * Shows a list of relative image paths as square thumbnails, each a third of the given screen
 * width wide. A divider line sits under every row except the last row of a three-per-row layout.
 * onBindViewHolder sizes the cell and its image, decides divider visibility from the item count,
 * and loads the picture through ImageUtils. Each whole cell reports taps to the PhotoClickListener
 * with the full path list and the tapped position.
 */
package com.pellevex.anjia.axdhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.listener.PhotoClickListener;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.ImageUtils;

import java.util.List;

@SuppressWarnings("ALL")
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder>{

    private Context mContext;
    List<String> picDateList;
    private PhotoClickListener listener;
    /**
     * Used as a pixel width, because it is written straight into LayoutParams; every cell size
     * derives from it.
     */
    private int screenWidth;

    public PhotoAdapter(Context context, List<String> picDateList, int screenWidth, PhotoClickListener listener){
        mContext = context;
        this.picDateList = picDateList;
        this.screenWidth = screenWidth;
        this.listener = listener;
    }

    @Override
    public PhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_many_photo, parent, false);
        PhotoAdapter.ViewHolder viewHolder = new PhotoAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PhotoAdapter.ViewHolder holder, int position){

        //外层布局宽度计算
        ViewGroup.LayoutParams lp_llHead = holder.ll_head.getLayoutParams();
        // With screenWidth 1080 each cell is 360px wide. Where 18dp is 54px, the image becomes
        // 306×306.
        lp_llHead.width = screenWidth / 3;

        //照片大小计算
        ViewGroup.LayoutParams lp_ivHead =  holder.iv_head.getLayoutParams();
        lp_ivHead.width = screenWidth / 3 - DisplayUtil.dip2px(mContext, 18);
        lp_ivHead.height = screenWidth / 3  - DisplayUtil.dip2px(mContext, 18);
        holder.iv_head.setLayoutParams(lp_ivHead);
        holder.ll_head.setLayoutParams(lp_llHead);

        //分割线
        int mo = getItemCount() % 3;
        if (mo == 0) {
            if (position == getItemCount() - 1 || position == getItemCount() - 2 || position == getItemCount() - 3) {
                holder.v_line.setVisibility(View.GONE);
            } else {
                holder.v_line.setVisibility(View.VISIBLE);
            }
        } else if (mo == 1) {
            if (position == getItemCount() - 1) {
                holder.v_line.setVisibility(View.GONE);
            } else {
                holder.v_line.setVisibility(View.VISIBLE);
            }
        } else if (mo == 2) {
            if (position == getItemCount() - 1 || position == getItemCount() - 2) {
                holder.v_line.setVisibility(View.GONE);
            } else {
                holder.v_line.setVisibility(View.VISIBLE);
            }
        }

        // Paths are appended to the Constant.Gateway.FirlUrl prefix, and two bundled drawables are
        // passed as the fallback images.
        ImageUtils.loadImage(mContext, Constant.Gateway.FirlUrl + picDateList.get(position), holder.iv_head, R.drawable.base_article_bigimage, R.drawable.base_article_bigimage_fail);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return picDateList == null ? 0 : picDateList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_head;
        public ImageView iv_head;
        public View v_line;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            v_line = itemView.findViewById(R.id.v_line);
            ll_head = (LinearLayout) itemView.findViewById(R.id.ll_head);

            // The listener is set once per holder, so it reads getAdapterPosition() at tap time;
            // that value can be RecyclerView.NO_POSITION when the position is not known.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.clickPhoto(picDateList, getAdapterPosition());
                }
            });
        }
    }
}

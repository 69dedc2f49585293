/*
 * Builds an editable upload form with three kinds of row. A head row holds a pair of ID-card
 * photos, each vehicle row holds a left photo, a right photo and a licence plate, and an end row
 * holds "add car" and confirm actions. Vehicle data lives in dtos and the ID-card photos in
 * idCard; row N maps to dtos at N - 1 because row 0 is the head. Picking images and cars is handed
 * to CompleteInformationActivity through selectImg and selectCar, while setImage and setLicense
 * take a row position in the same scheme and write results back. The constructor's type picks the
 * mode: 0 shows the ID-card section and requires both ID photos before submitting, and 1 hides it.
 */
package com.pellevex.anjia.refuel.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.refuel.activity.CompleteInformationActivity;
import com.pellevex.anjia.refuel.dto.UpdateItemDto;

import java.util.ArrayList;
import java.util.List;

public class CompleteInformationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_END = 2;
    /**
     * The constructor adds one empty entry, so the form opens with a single vehicle row.
     */
    List<UpdateItemDto> dtos = new ArrayList<>();
    /**
     * Only the left and right photos of this object are read or written here.
     */
    UpdateItemDto idCard = new UpdateItemDto();
    private CompleteInformationActivity mActivity;
    /**
     * Expected to be 0 or 1. The head and end rows both branch on it, and any other value leaves
     * their layout defaults in place.
     */
    private int type;

    public CompleteInformationAdapter(CompleteInformationActivity activity, int type) {
        this.mActivity = activity;
        UpdateItemDto item = new UpdateItemDto();
        dtos.add(item);
        this.type = type;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEAD;
        else if (position == (dtos == null || dtos.size() == 0 ? 2 : dtos.size() + 1)) {
            return TYPE_END;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        /**
         * 判断viewType的值来确定View的type
         */
        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_complete_information_head, parent, false);
            holder = new HeadViewHolder(view);
            return holder;
        } else if (viewType == TYPE_END) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_complete_information_end, parent, false);
            holder = new EndViewHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_complete_information, parent, false);
            holder = new ContentViewHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vholder, final int position) {
        if (vholder instanceof ContentViewHolder) {
            final ContentViewHolder holder = (ContentViewHolder) vholder;
            // Row 1 is the first entry, and its delete controls are hidden, so that entry cannot
            // be removed from the form.
            if (position == 1) {
                holder.delete_view.setVisibility(View.GONE);
                holder.iv_refd.setVisibility(View.GONE);
                holder.tv_ref.setVisibility(View.GONE);
            } else {
                holder.delete_view.setVisibility(View.VISIBLE);
                holder.iv_refd.setVisibility(View.VISIBLE);
                holder.tv_ref.setVisibility(View.VISIBLE);
            }
            // These listeners capture the position at bind time. They index dtos with position - 1
            // and pass the row position on, in the same scheme that setImage and setLicense
            // accept.
            holder.iv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second argument tells the activity which photo slot was tapped: 0 for
                    // the left image, 1 for the right.
                    mActivity.selectImg(dtos.get(position - 1), 0, position);
                }
            });
            holder.iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.selectImg(dtos.get(position - 1), 1, position);
                }
            });
            holder.delete_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing an entry shifts every later entry down one index.
                    // notifyDataSetChanged rebinds all rows, which installs new listeners carrying
                    // the updated positions.
                    dtos.remove(position - 1);
                    notifyDataSetChanged();
                }
            });
            holder.rl_select_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.selectCar(dtos.get(position - 1), position);
                }
            });
            UpdateItemDto dto = dtos.get(position - 1);
            // Only a non-empty licence is written to the view.
            if (!TextUtils.isEmpty(dto.getLicence())) {
                holder.tv_license.setText(dto.getLicence());
            }
            // Each slot either shows the stored bitmap with the picture background and a delete
            // badge, or the default placeholder with the badge hidden.
            if (dto.getLeft() != null) {
                holder.iv_left.setImageBitmap(dto.getLeft().getBitmap());
                holder.iv_left.setBackgroundResource(R.drawable.img_update_pic_bg);
                holder.iv_delete_left.setVisibility(View.VISIBLE);
            } else {
                holder.iv_left.setImageResource(R.drawable.img_complete_information_default);
                holder.iv_delete_left.setVisibility(View.GONE);
            }
            if (dto.getRight() != null) {
                holder.iv_right.setImageBitmap(dto.getRight().getBitmap());
                holder.iv_right.setBackgroundResource(R.drawable.img_update_pic_bg);
                holder.iv_delete_right.setVisibility(View.VISIBLE);
            } else {
                holder.iv_right.setImageResource(R.drawable.img_complete_information_default);
                holder.iv_delete_right.setVisibility(View.GONE);
            }
            holder.iv_delete_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing a slot sets it to null, which checkComplete then treats as missing.
                    dtos.get(position - 1).setLeft(null);
                    notifyDataSetChanged();
                }
            });
            holder.iv_delete_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dtos.get(position - 1).setRight(null);
                    notifyDataSetChanged();
                }
            });
        } else if (vholder instanceof HeadViewHolder) {
            final HeadViewHolder holder = (HeadViewHolder) vholder;
            // Type 0 shows the ID-card upload block. Type 1 hides it and shows tv_upload_new
            // instead.
            if (type == 0) {
                holder.tv_upload_new.setVisibility(View.GONE);
                holder.ll_upload_id_card.setVisibility(View.VISIBLE);
            } else if (type == 1) {
                holder.tv_upload_new.setVisibility(View.VISIBLE);
                holder.ll_upload_id_card.setVisibility(View.GONE);
            }
            holder.iv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("ImageView", holder.iv_left.toString());
                    // The head row passes idCard itself and position 0, and setImage treats
                    // position 0 as a write into idCard.
                    mActivity.selectImg(idCard, 0, position);
                }
            });
            holder.iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("ImageView", holder.iv_right.toString());
                    mActivity.selectImg(idCard, 1, position);
                }
            });
            if (idCard.getLeft() != null) {
                holder.iv_left.setImageBitmap(idCard.getLeft().getBitmap());
                holder.iv_left.setBackgroundResource(R.drawable.img_update_pic_bg);
                holder.iv_delete_left.setVisibility(View.VISIBLE);
            } else {
                holder.iv_left.setImageResource(R.drawable.img_complete_information_default);
                holder.iv_delete_left.setVisibility(View.GONE);
            }
            if (idCard.getRight() != null) {
                holder.iv_right.setImageBitmap(idCard.getRight().getBitmap());
                holder.iv_right.setBackgroundResource(R.drawable.img_update_pic_bg);
                holder.iv_delete_right.setVisibility(View.VISIBLE);
            } else {
                holder.iv_right.setImageResource(R.drawable.img_complete_information_default);
                holder.iv_delete_right.setVisibility(View.GONE);
            }
            holder.iv_delete_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    idCard.setLeft(null);
                    notifyDataSetChanged();
                }
            });
            holder.iv_delete_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    idCard.setRight(null);
                    notifyDataSetChanged();
                }
            });
        } else if (vholder instanceof EndViewHolder) {
            EndViewHolder holder = (EndViewHolder) vholder;
            holder.rl_add_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new entry is added only when every existing entry has both photos and a
                    // licence; otherwise a toast is shown instead.
                    if (checkComplete()) {
                        UpdateItemDto item = new UpdateItemDto();
                        dtos.add(item);
                        notifyDataSetChanged();
                    }else {
                        mActivity.showToast("请先填写完整的要上传的图片及车牌");
                    }
                }
            });
            // The confirm label depends on the mode and is set again on each bind.
            if (type == 0) {
                holder.btn_confirm.setText("我 要 开 通");
            } else if (type == 1) {
                holder.btn_confirm.setText("确 定 提 交");
            }

            holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In mode 0 both ID-card photos must be present before the entries are
                    // checked; mode 1 skips this check. uploadData is then called only when
                    // checkComplete passes.
                    if (type == 0&&(idCard.getLeft() == null || idCard.getRight() == null)) {
                        mActivity.showToast("请上传您的身份证照片");
                    }else {
                        if (checkComplete()) {
                            mActivity.uploadData();
                        } else {
                            mActivity.showToast("请先填写完整的要上传的图片及车牌");
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The head and end rows add two to the entry count, and a null or empty list still reports
        // 3 rows.
        return dtos == null || dtos.size() == 0 ? 3 : dtos.size() + 2;
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_right;
        private ImageView iv_left;
        private ImageView iv_delete_left;
        private ImageView iv_delete_right;
        private ImageView iv_refd;
        private View delete_view;
        private TextView tv_ref;
        private RelativeLayout rl_select_car;
        private TextView tv_license;


        public ContentViewHolder(View itemView) {
            super(itemView);
            iv_left = (ImageView) itemView.findViewById(R.id.iv_left);
            iv_right = (ImageView) itemView.findViewById(R.id.iv_right);
            iv_delete_left = (ImageView) itemView.findViewById(R.id.iv_delete_left);
            iv_delete_right = (ImageView) itemView.findViewById(R.id.iv_delete_right);
            tv_ref = (TextView) itemView.findViewById(R.id.tv_ref);
            iv_refd = (ImageView) itemView.findViewById(R.id.iv_refd);
            delete_view = itemView.findViewById(R.id.delete_view);
            rl_select_car = (RelativeLayout) itemView.findViewById(R.id.rl_select_car);
            tv_license = (TextView) itemView.findViewById(R.id.tv_license);
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_left;
        private ImageView iv_right;
        private ImageView iv_delete_left;
        private ImageView iv_delete_right;
        private TextView tv_upload_new;
        private LinearLayout ll_upload_id_card;

        public HeadViewHolder(View itemView) {
            super(itemView);
            iv_left = (ImageView) itemView.findViewById(R.id.iv_left);
            iv_right = (ImageView) itemView.findViewById(R.id.iv_right);
            iv_delete_left = (ImageView) itemView.findViewById(R.id.iv_delete_left);
            iv_delete_right = (ImageView) itemView.findViewById(R.id.iv_delete_right);
            tv_upload_new = (TextView) itemView.findViewById(R.id.tv_upload_new);
            ll_upload_id_card = (LinearLayout) itemView.findViewById(R.id.ll_upload_id_card);
        }
    }

    public class EndViewHolder extends RecyclerView.ViewHolder {
        private Button btn_confirm;
        private RelativeLayout rl_add_car;

        public EndViewHolder(View itemView) {
            super(itemView);
            btn_confirm = (Button) itemView.findViewById(R.id.btn_confirm);
            rl_add_car = (RelativeLayout) itemView.findViewById(R.id.rl_add_car);

        }
    }

    public void setImage(UpdateItemDto dto, int position) {
        // Position 0 is the head row, so the two photos are copied into the existing idCard, which
        // keeps it the same object getIdImage returns. Any other position replaces the whole entry
        // at position - 1 with the given dto.
        if (position == 0) {
            idCard.setLeft(dto.getLeft());
            idCard.setRight(dto.getRight());
        } else {
            dtos.set(position - 1, dto);
        }
        notifyDataSetChanged();
    }

    /**
     * Always writes to the first entry. The setLicense(dto, position) overload below targets a
     * given row instead.
     */
    public void setLicense(String lincense) {
        dtos.get(0).setLicence(lincense);
        notifyDataSetChanged();
    }

    public void setLicense(UpdateItemDto dto, int position) {
        dtos.set(position - 1, dto);
        notifyDataSetChanged();
    }
    /**
     * Returns true only when every entry has both photos and a non-null licence. An empty licence
     * string still passes, and an empty list returns true.
     */
    private boolean checkComplete(){
        for(UpdateItemDto dto:dtos){
            if((dto.getLeft()==null||dto.getRight()==null)||dto.getLicence()==null){
                return false;
            }
        }
        return true;
    }
    /**
     * Reports whether any entry already uses the given plate. licence must not be null because
     * equals is called on it, and entries with a null licence never match.
     */
    public boolean isSelectLicence(String licence){
        for(UpdateItemDto dto:dtos){
            if(licence.equals(dto.getLicence())){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the adapter's own field rather than a copy, so changes the caller makes show up on
     * the next rebind.
     */
    public UpdateItemDto getIdImage() {
        return idCard;
    }

    public List<UpdateItemDto> getUploadData() {
        return dtos;
    }
}

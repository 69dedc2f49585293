/*
 * Lists property records, each row showing community name, a building/floor/room line and the end
 * time. Tapping the main area starts PayPropertyFeeActivity with the row's PropertyDto. Tapping
 * the delete area asks for confirmation, then posts a delete request built from BaseVo's user name
 * and document code plus the row's house id. On response code 1004 it shows the message and asks
 * PropertyPresenter to reload the list. Row sizes come from the screenWidth passed in.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.pay.PayPropertyFeeActivity;
import com.pellevex.anjia.carsebright.presenter.PropertyPresenter;
import com.pellevex.anjia.dto.NoUseDto;
import com.pellevex.anjia.dto.PropertyAddRoomVo;
import com.pellevex.anjia.dto.PropertyDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.PropertyVo;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class ProperFeeRecyclerViewAdapter extends RecyclerView.Adapter<ProperFeeRecyclerViewAdapter.ProperViewHolder> {
    private Context context;
    private List<PropertyDto> vo;
    private int screenWidth;
    /**
     * Used only to reload the records after a successful delete.
     */
    private PropertyPresenter propertyPresenter;
    public ProperFeeRecyclerViewAdapter(Context context, List<PropertyDto> vo, int screenWidth, PropertyPresenter propertyPresenter){
        this.context = context;
        this.vo = vo;
        this.screenWidth = screenWidth;
        this.propertyPresenter = propertyPresenter;
    }
    @Override
    public ProperFeeRecyclerViewAdapter.ProperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.properfee_recyclerview_item,parent,false);
        ProperViewHolder holder = new ProperViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ProperFeeRecyclerViewAdapter.ProperViewHolder holder, final int position) {
        // Marks every bound holder as not recyclable, so RecyclerView does not hand it to another
        // position.
        holder.setIsRecyclable(false);
        holder.community_listview.setText(vo.get(position).getCommunityName());
        // For example, building 3, floor 5, house 502 gives "3栋5楼502号房间".
        holder.rooms_listview.setText(vo.get(position).getBuildingNumber()+"栋"+vo.get(position).getFloorNumber()+
                "楼"+vo.get(position).getHouseNmuber()+"号房间");
        holder.end_listview.setText("到期时间："+vo.get(position).getEndTime());
        // The main area is exactly screenWidth wide and the delete area 100 wide, both 200 high,
        // in raw pixels rather than dp.
        holder.rltop.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, 200));
        holder.delete.setLayoutParams(new LinearLayout.LayoutParams(100,200));
        holder.rltop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record travels as a Serializable inside a Bundle, and that Bundle is stored
                // under "info". The receiver reads the Bundle extra first, then the "info" entry
                // inside it.
                Intent intent = new Intent(context,PayPropertyFeeActivity.class);
                // position is the value captured when this row was bound, not a fresh lookup.
                PropertyDto propertyDto = vo.get(position);
                Bundle buundle = new Bundle();
                buundle.putSerializable("info",propertyDto);
                intent.putExtra("info",buundle);
                context.startActivity(intent);
            }
        });
        /**
         * 删除
         */
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("确定要删除吗");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final BaseVo baseVo = new BaseVo();
                        // The local vo shadows the list field, so the row's record is reached
                        // through ProperFeeRecyclerViewAdapter.this.vo.
                        PropertyAddRoomVo vo = new PropertyAddRoomVo(baseVo.getUser_name(),baseVo.getDocumentCode(), ProperFeeRecyclerViewAdapter.this.vo.get(position).getHouseId());
                        String url = "https://admin.example/Backstage/propretyInfor/deleteUserPropretyInforRecord.jhtml";
                        // HttpUtil turns the request object and url into xUtils request params for
                        // the POST.
                        x.http().post(HttpUtil.convertVo2Params(vo,url), new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // The response is parsed with fastjson; its code field decides
                                // what happens next.
                                NoUseDto noUseDto = JSONObject.parseObject(result,NoUseDto.class);

                                // Only 1004 both shows the message and reloads the list; 1002,
                                // 1003 and 1005 only show the message, and any other code shows
                                // nothing.
                                if(noUseDto.getCode() == 1004) {
                                    Toast.makeText(context, noUseDto.getMsg(), Toast.LENGTH_SHORT).show();
                                    propertyPresenter.GetCommunity(new PropertyVo(baseVo.getUser_name(),baseVo.getDocumentCode()));
                                }else if (noUseDto.getCode() == 1002){
                                    Toast.makeText(context, noUseDto.getMsg(), Toast.LENGTH_SHORT).show();
                                }else if(noUseDto.getCode() == 1003){
                                    Toast.makeText(context, noUseDto.getMsg(), Toast.LENGTH_SHORT).show();
                                }else if(noUseDto.getCode() == 1005) {
                                    Toast.makeText(context, noUseDto.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            // Errors, cancellation and completion run no code, so the list is left
                            // unchanged.
                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling just closes the dialog without sending any request.
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Unlike CardVolumeAdapter, there is no null check here, so the list passed in must be
        // non-null.
        return vo.size();
    }

    /**
     * The two RelativeLayouts are the tap targets whose sizes are set on bind.
     */
    public class ProperViewHolder extends RecyclerView.ViewHolder{
        TextView community_listview;
        TextView rooms_listview;
        TextView end_listview;
        private RelativeLayout rltop;
        private RelativeLayout delete;
        public ProperViewHolder(View itemView) {
            super(itemView);
            rltop = (RelativeLayout) itemView.findViewById(R.id.rl_pro_item);
            delete =  (RelativeLayout) itemView.findViewById(R.id.rl_proper_delete);
            community_listview = (TextView) itemView.findViewById(R.id.community_listview);
            rooms_listview = (TextView) itemView.findViewById(R.id.rooms_listview);
            end_listview = (TextView) itemView.findViewById(R.id.end_listview);
        }
    }
}

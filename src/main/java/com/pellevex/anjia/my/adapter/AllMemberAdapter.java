/*
 * ListView adapter that draws one row per room member. Row 0 is always hidden as an empty
 * placeholder. Members of type 1 and type 2 take their name, audit status and access data from
 * different fields. Access validity comes from a JSON string: the first entry's end date is shown,
 * an end date in 2099 is shown as permanent, and an overdue badge appears once that date is
 * reached. Rows reuse views through a tagged ViewHolder, and the view type comes from each
 * member's delete flag.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.dto.SmartAccessDto;
import com.pellevex.anjia.my.dto.AllRoomUserDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.CircularImageView;

import java.util.Date;
import java.util.List;

/**
 * 所有成员列表的Adapter
 */
public class AllMemberAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter keeps the caller's list and reads it by index on every call; a null list gives
     * zero rows.
     */
    private List<AllRoomUserDto> allRoomUserDtos;

    public AllMemberAdapter(Context context, List<AllRoomUserDto> allRoomUserDtos) {
        this.context = context;
        this.allRoomUserDtos = allRoomUserDtos;
    }

    @Override
    public int getCount() {
        return allRoomUserDtos == null ? 0 : allRoomUserDtos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The delete flag is used as the view type, so it must lie from 0 to 2 to stay below
        // getViewTypeCount; ListView only recycles a row into rows with the same flag value.
        return allRoomUserDtos.get(position).getIsDelete();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_all_member_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AllRoomUserDto allRoomUserDto = allRoomUserDtos.get(position);

        // The entry at index 0 is never shown; its whole row is GONE whatever data it holds.
        if (position == 0) {
            //第一个空item
            holder.rlItem.setVisibility(View.GONE);
        } else {
            holder.rlItem.setVisibility(View.VISIBLE);
            if (EmptyUtils.isNotEmpty(allRoomUserDto)) {
                //手机号
                if (StringUtils.hasLength(allRoomUserDto.getUserName())) {
                    holder.tvPhone.setText(userNameFormat(allRoomUserDto.getUserName()));
                } else {
                    holder.tvPhone.setText("未知");
                }

                //头像
                if (StringUtils.hasLength(allRoomUserDto.getAvatarUrl())) {
                    String avatarUrl = Constant.Gateway.FirlUrl + allRoomUserDto.getAvatarUrl();
                    ImageUtils.loadImage(context, avatarUrl, holder.civHead, R.drawable.img_head, R.drawable.img_head);
                } else {
                    holder.civHead.setImageResource(R.drawable.img_head);
                }

                // Deleted members (flag 1) get a disabled row.
                if (allRoomUserDto.getIsDelete() == 1) {
                    holder.rlItem.setEnabled(false);
                }


                // Type 1 members are named from the householder field, and their access data comes
                // from getAccessUser.
                if (allRoomUserDto.getType() == 1) {
                    //姓名
                    if (StringUtils.hasLength(allRoomUserDto.getHouseHolder())) {
                        holder.tvName.setText(allRoomUserDto.getHouseHolder());
                    } else {
                        holder.tvName.setText("未知");
                    }

                    //审核状态
                    if (allRoomUserDto.getStatus() != null) {
                        //2失败，0审核中
                        if (allRoomUserDto.getStatus() == 0) {
                            holder.tvAuditState.setText("物业审核中");
                            holder.tvAuditState.setBackgroundColor(Color.parseColor("#42C370"));
                            holder.tvAuditState.setVisibility(View.VISIBLE);
                        } else if (allRoomUserDto.getStatus() == 2) {
                            holder.tvAuditState.setText("审核未通过");
                            holder.tvAuditState.setBackgroundColor(Color.parseColor("#737373"));
                            holder.tvAuditState.setVisibility(View.VISIBLE);
                        } else {
                            holder.tvAuditState.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tvAuditState.setVisibility(View.GONE);
                    }

                    //有效期
                    if (StringUtils.hasLength(allRoomUserDto.getAccessUser())) {
                        // The access string is parsed as a JSON array of SmartAccessDto, and only
                        // the first element decides the validity text and overdue badge.
                        List<SmartAccessDto> smartAccessDtos = JSON.parseArray(allRoomUserDto.getAccessUser(), SmartAccessDto.class);
                        if (smartAccessDtos.size() >= 1) {
                            SmartAccessDto smartAccessDto = smartAccessDtos.get(0);
                            if (smartAccessDto.getAuthorizeEndDate() != null) {
                                holder.llPermissions.setVisibility(View.VISIBLE);
                                String time = DateUtil.formatDate("yyyy/MM/dd", smartAccessDto.getAuthorizeEndDate());
                                // The formatted date starts with its four-digit year. An end date
                                // in 2099 is shown as "永久" (permanent), and any other year shows
                                // the yyyy/MM/dd text.
                                if ("2099".equals(time.substring(0, 4))) {
                                    holder.tvTime.setText("永久");
                                } else {
                                    holder.tvTime.setText(time);
                                }

                                Date date = new Date();
                                Date effectiveDate = smartAccessDto.getAuthorizeEndDate();
                                // The overdue badge hides only while the current time is strictly
                                // before the end date; at or after it, the badge shows.
                                if (date.before(effectiveDate)) {
                                    holder.rlOverdue.setVisibility(View.GONE);
                                } else {
                                    holder.rlOverdue.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Each fallback path sets the time text and both visibilities, so
                                // a recycled row never keeps the previous member's validity
                                // display.
                                holder.tvTime.setText("未知");
                                holder.rlOverdue.setVisibility(View.GONE);
                                holder.llPermissions.setVisibility(View.GONE);
                            }
                        } else {
                            holder.tvTime.setText("未知");
                            holder.rlOverdue.setVisibility(View.GONE);
                            holder.llPermissions.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tvTime.setText("未知");
                        holder.rlOverdue.setVisibility(View.GONE);
                        holder.llPermissions.setVisibility(View.GONE);
                    }

                } else if (allRoomUserDto.getType() == 2) {
                    //姓名
                    if (StringUtils.hasLength(allRoomUserDto.getRealName())) {
                        holder.tvName.setText(allRoomUserDto.getRealName());
                    } else {
                        holder.tvName.setText("未知");
                    }

                    //审核状态
                    if (allRoomUserDto.getStatus() != null) {
                        //2失败，0审核中
                        if (allRoomUserDto.getStatus() == 0) {
                            //0审核中，1物业审核中
                            if (allRoomUserDto.getPropertyAudit() != null) {
                                if (allRoomUserDto.getPropertyAudit() == 0) {
                                    holder.tvAuditState.setText("审核中");
                                    holder.tvAuditState.setBackgroundColor(Color.parseColor("#42C370"));
                                    holder.tvAuditState.setVisibility(View.VISIBLE);
                                } else if (allRoomUserDto.getPropertyAudit() == 1) {
                                    holder.tvAuditState.setText("物业审核中");
                                    holder.tvAuditState.setBackgroundColor(Color.parseColor("#42C370"));
                                    holder.tvAuditState.setVisibility(View.VISIBLE);
                                }
                            } else {
                                holder.tvAuditState.setVisibility(View.GONE);
                            }
                        } else if (allRoomUserDto.getStatus() == 2) {
                            holder.tvAuditState.setText("审核未通过");
                            holder.tvAuditState.setBackgroundColor(Color.parseColor("#737373"));
                            holder.tvAuditState.setVisibility(View.VISIBLE);
                        } else {
                            holder.tvAuditState.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tvAuditState.setVisibility(View.GONE);
                    }

                    //有效期
                    if (StringUtils.hasLength(allRoomUserDto.getAccessAuthorizations())) {
                        // Same rule as for type 1: only the first parsed authorization counts, and
                        // a missing list, an empty list or a null end date shows "未知" (unknown)
                        // with the validity block hidden.
                        List<SmartAccessDto> smartAccessDtos = JSON.parseArray(allRoomUserDto.getAccessAuthorizations(), SmartAccessDto.class);
                        if (smartAccessDtos.size() >= 1) {
                            SmartAccessDto smartAccessDto = smartAccessDtos.get(0);
                            if (smartAccessDto.getAuthorizeEndDate() != null) {
                                holder.llPermissions.setVisibility(View.VISIBLE);
                                String time = DateUtil.formatDate("yyyy/MM/dd", smartAccessDto.getAuthorizeEndDate());
                                if ("2099".equals(time.substring(0, 4))) {
                                    holder.tvTime.setText("永久");
                                } else {
                                    holder.tvTime.setText(time);
                                }

                                Date date = new Date();
                                Date effectiveDate = smartAccessDto.getAuthorizeEndDate();
                                // The overdue badge shows once now is no longer before the end
                                // date.
                                if (date.before(effectiveDate)) {
                                    holder.rlOverdue.setVisibility(View.GONE);
                                } else {
                                    holder.rlOverdue.setVisibility(View.VISIBLE);
                                }
                            } else {
                                holder.tvTime.setText("未知");
                                holder.rlOverdue.setVisibility(View.GONE);
                                holder.llPermissions.setVisibility(View.GONE);
                            }
                        } else {
                            holder.tvTime.setText("未知");
                            holder.rlOverdue.setVisibility(View.GONE);
                            holder.llPermissions.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tvTime.setText("未知");
                        holder.rlOverdue.setVisibility(View.GONE);
                        holder.llPermissions.setVisibility(View.GONE);
                    }
                }
            }
        }


        return convertView;
    }

    /**
     * 用户名规则：隐藏第4到第7位
     */
    private String userNameFormat(String phone) {
        StringBuffer sbBuffer = new StringBuffer();
        // Keeps the first three characters and everything from index 7 on, and puts four asterisks
        // in between, so "13812345678" becomes "138****5678". Input shorter than 7 characters
        // makes substring throw StringIndexOutOfBoundsException.
        sbBuffer.append(phone.substring(0, 3));
        sbBuffer.append("****");
        sbBuffer.append(phone.substring(7));
        return sbBuffer.toString();
    }


    /**
     * Looks up the eight child views once per inflated row and caches them in the row's tag, so
     * getView does not search the view tree again on reuse.
     */
    class ViewHolder {
        private RelativeLayout rlItem;
        private CircularImageView civHead;
        private TextView tvAuditState;
        private TextView tvName;
        private TextView tvPhone;
        private TextView tvTime;
        private RelativeLayout rlOverdue;
        private LinearLayout llPermissions;

        private ViewHolder(View view) {
            rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
            civHead = (CircularImageView) view.findViewById(R.id.civ_head);
            tvAuditState = (TextView) view.findViewById(R.id.tv_audit_state);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvPhone = (TextView) view.findViewById(R.id.tv_phone);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            rlOverdue = (RelativeLayout) view.findViewById(R.id.rl_overdue);
            llPermissions = (LinearLayout) view.findViewById(R.id.ll_permissions);
        }
    }
}

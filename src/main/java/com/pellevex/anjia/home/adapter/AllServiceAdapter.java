/*
 * Drives a RecyclerView grid in two sections: a header, the user's own services, a second header,
 * then the other services, indexed out of two lists shared with the caller. A tap opens the screen
 * chosen by the item's iconMark, or in edit mode swaps the item across the two lists. A long press
 * enters edit mode and starts an ItemTouchHelper drag, and onItemMove then reorders items inside
 * one list. The flag field, set whenever a drag starts, tells onItemMove which list the drag
 * belongs to. The first two own items stay fixed: a tap cannot swap them, an own-section drag
 * cannot move them or move onto them, and they show no edit badge.
 */
package com.pellevex.anjia.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.activitise.NearByBusinessActivity;
import com.pellevex.anjia.community.activity.PropertyCostActivity;
import com.pellevex.anjia.entranceguard.activity.AcceptVisitActivity;
import com.pellevex.anjia.entranceguard.activity.MyEntranceGuardActivity;
import com.pellevex.anjia.epark.activities.ChooseParkingActivity;
import com.pellevex.anjia.goldcard.activities.GoldCardActivity;
import com.pellevex.anjia.home.activities.insurance.InsuranceOrderActivity;
import com.pellevex.anjia.home.activities.main.WebPayActivity;
import com.pellevex.anjia.home.activities.peccanycy.PeccancyQueryActivity;
import com.pellevex.anjia.home.dto.ServiceEntityDto;
import com.pellevex.anjia.home.helper.OnDragVHListener;
import com.pellevex.anjia.home.helper.OnItemMoveListener;
import com.pellevex.anjia.market.activity.GoodsListActivity;
import com.pellevex.anjia.monthlyrent.activity.MonthrentIndexActivity;
import com.pellevex.anjia.refuel.activity.AuditActivity;
import com.pellevex.anjia.refuel.activity.HomeRefuelActivity;
import com.pellevex.anjia.refuel.activity.OnlineRegisterActivity;
import com.pellevex.anjia.refuel.activity.OpenCardSuccessActivity;
import com.pellevex.anjia.refuel.activity.RefuelExplainActivity;
import com.pellevex.anjia.refuel.dto.MembersDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ImageLoader.base.OnLoadImageListener;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.washclothes.activities.WashClothesIndexActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnItemMoveListener, whose onItemMove reorders one backing list by adapter positions.
 */
public class AllServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemMoveListener {
    private LayoutInflater mInflater;
    /**
     * Used only to start drags: both the long press and the timed move in edit mode call startDrag
     * with the pressed holder.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Notified on every long press in either section, next to the switch into edit mode.
     */
    private OnCompileClickListener mOnCompileClickListener;
    /**
     * Receives every user-facing message, including the blocked-move and not-yet-open notices; the
     * adapter shows none of them itself.
     */
    private OnToastListener onToastListener;
    private Context context;
    private static final long ANIM_TIME = 360;
    //点击时间间隔
    private static final long SPACE_TIME = 100;
    //开始触摸时刻
    private long startTime;
    //是否为编辑模式
    public boolean isEditMode;

    /**
     * Items before the first own item, which is only the own header at position 0, so own index =
     * position - 1.
     */
    private static final int COUNT_PRE_MY_HEADER = 1;
    /**
     * Items before the first other item, counting both headers, so other index = position -
     * ownCount - 2. With 5 own items the other header sits at 6 and other index 0 at 7.
     */
    private static final int COUNT_PRE_OTHER_HEADER = 2;

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder; the two header
     * types carry no data.
     */
    public static final int TYPE_MY_CHANNEL_HEADER = 0;
    public static final int TYPE_MY = 1;
    public static final int TYPE_OTHER_CHANNEL_HEADER = 2;
    public static final int TYPE_OTHER= 3;

    /**
     * Scratch value shared by all binds; it only holds the mark of the item bound last.
     */
    private int iconMark;
    /**
     * Scratch URL shared by all binds; it is rebuilt before each use.
     */
    private String imgUrl;
    /**
     * Kept by reference from the constructor. The swaps and moves below change these lists in
     * place, so the caller sees the new order.
     */
    private List<ServiceEntityDto> mMyChannelItems,mOtherChannelItems;
    /**
     * Membership records read by judgeRefuelIntent; only the first entry is used.
     */
    private List<MembersDto> mMembersDtos;
    private String location;
    private String[] adParameter;
    /**
     * Bitmaps keyed by iconMark. When one exists for an item that has a smallIcon, bind shows it
     * instead of loading the URL.
     */
    private Map<Integer,Bitmap> imgBitmap = new HashMap<>();
    /**
     * Set true before a drag from the own section and false before one from the other section, so
     * onItemMove indexes the matching list.
     */
    private boolean flag = true;//拖拽的是否为我的服务条目
    private boolean isGeneral = true;

    /**
     * location and adParameter are only passed on as extras to the refuel screens. The four lists
     * and callbacks are stored as given, not copied.
     */
    public AllServiceAdapter(Context context, ItemTouchHelper itemTouchHelper, List<ServiceEntityDto> mMyChannelItems,
                             List<ServiceEntityDto> mOtherChannelItems, OnCompileClickListener onCompileClickListener,OnToastListener onToastListener,
                             List<MembersDto> mMembersDtos,String location,String[] adParameter) {
        // Built once from the context and reused for every view type.
        mInflater = LayoutInflater.from(context);
        this.context = context;
        mItemTouchHelper = itemTouchHelper;
        this.mMyChannelItems = mMyChannelItems;
        this.mOtherChannelItems = mOtherChannelItems;
        this.mOnCompileClickListener = onCompileClickListener;
        this.onToastListener = onToastListener;
        this.mMembersDtos = mMembersDtos;
        this.location = location;
        this.adParameter = adParameter;
    }

    //更改到非编辑模式
    public void setIsEditMode(){
        isEditMode = false;
        // A full rebind makes onBindViewHolder hide every edit badge, since it reads isEditMode
        // for each holder.
        notifyDataSetChanged();
    }
    //到编辑模式
    public void selectEditMode(){
        isEditMode = true;
        // A full rebind shows the badges on every other item and on own items except the first
        // two.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the own header, 1 to ownCount are own items, ownCount + 1 is the other
        // header, and anything beyond is an other item. With 3 own items: 0 is the header, 1-3
        // own, 4 the other header, 5 onward other.
        return position == 0 ? TYPE_MY_CHANNEL_HEADER : position==mMyChannelItems.size()+1?TYPE_OTHER_CHANNEL_HEADER: position>0&&position<mMyChannelItems.size()+1?TYPE_MY:TYPE_OTHER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Stays null for any view type outside the four constants.
        RecyclerView.ViewHolder holder=null;
        switch (viewType){
            case TYPE_MY_CHANNEL_HEADER :
                View MyChannelHeaderView = mInflater.inflate(R.layout.item_my_service_header, parent, false);
                holder = new MyChannelHeaderViewHolder(MyChannelHeaderView);
                break;
            case TYPE_MY:
                View kindsView = mInflater.inflate(R.layout.item_my, parent, false);
                final MyViewHolder myHolder = new MyViewHolder(kindsView);
                // The handler reads the holder's adapter position at click time, because the item
                // a holder shows changes after swaps and moves.
                myHolder.rlService.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isGeneral = true;
                        // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while the holder
                        // has no position; the next check rejects that value along with the header
                        // position.
                        int position = myHolder.getAdapterPosition();
                        if(position-COUNT_PRE_MY_HEADER>=0){
                            ServiceEntityDto item = mMyChannelItems.get(position-COUNT_PRE_MY_HEADER);
                            // In edit mode a tap swaps this own item with the first other item
                            // instead of opening it.
                            if(isEditMode) {
                                // Own indices 0 and 1, positions 1 and 2, are pinned, so tapping
                                // them only shows a toast.
                                if(position - COUNT_PRE_MY_HEADER==0||position - COUNT_PRE_MY_HEADER==1){
                                    onToastListener.onToast("此项不能交换位置");
                                }else {
                                    // The tapped item and other index 0 trade places: with own
                                    // [A,B,C,D] and other [X,Y], tapping D gives own [A,B,C,X] and
                                    // other [D,Y]. get(0) requires the other list to hold at least
                                    // one item.
                                    mMyChannelItems.remove(position - COUNT_PRE_MY_HEADER);
                                    mMyChannelItems.add(position - COUNT_PRE_MY_HEADER, mOtherChannelItems.get(0));
                                    mOtherChannelItems.remove(0);
                                    mOtherChannelItems.add(0, item);
                                    // Both lists changed, so the whole grid rebinds instead of
                                    // notifying single items.
                                    notifyDataSetChanged();
                                }
                            }else {
                                // iconMark picks the target screen. A branch that only shows a
                                // toast leaves intent null, so nothing starts below.
                                Intent intent = null;
                                if(item.getIconMark() == 1){
                                    intent = new Intent(context,MonthrentIndexActivity.class);
                                }else if(item.getIconMark() == 2){
                                    intent = new Intent(context, PropertyCostActivity.class);
                                }else if(item.getIconMark() == 3){
                                    intent = new Intent(context, NearByBusinessActivity.class);
                                }else if(item.getIconMark() == 4){
                                    intent = new Intent(context, ChooseParkingActivity.class);
                                }else if(item.getIconMark() == 5){
                                    intent = new Intent(context, GoldCardActivity.class);
                                }
                                else if(item.getIconMark() == 6){
                                    intent = new Intent(context, GoodsListActivity.class);
                                }else if(item.getIconMark() == 7){
                                    intent = new Intent(context, WashClothesIndexActivity.class);
                                }else if(item.getIconMark() == 8){
                                    intent = new Intent(context, InsuranceOrderActivity.class);
                                }else if(item.getIconMark() == 9){
                                    onToastListener.onToast("即将开放，敬请期待......");
                                }else if(item.getIconMark() == 10){
                                    // Mark 10, and any mark not listed, opens WebPayActivity with
                                    // the item's webviewUrl under the key webvie_wurl, or shows a
                                    // toast when that URL is empty.
                                    if(EmptyUtils.isNotEmpty(item.getWebviewUrl())) {
                                        intent = new Intent(context, WebPayActivity.class);
                                        intent.putExtra("webvie_wurl", item.getWebviewUrl());
                                    } else
                                        onToastListener.onToast("即将开放，敬请期待......");
                                }else if(item.getIconMark() == 11){
                                    intent = new Intent(context, PeccancyQueryActivity.class);
                                }else if(item.getIconMark() == 12){
                                    intent = new Intent(context, MyEntranceGuardActivity.class);
                                }else if(item.getIconMark() == 13){
                                    intent = new Intent(context, AcceptVisitActivity.class);
                                }else if(item.getIconMark() == 14){
                                    // The refuel screen depends on membership status, and
                                    // judgeRefuelIntent can return null.
                                    intent = judgeRefuelIntent();
                                }else {
                                    if(EmptyUtils.isNotEmpty(item.getWebviewUrl())) {
                                        intent = new Intent(context, WebPayActivity.class);
                                        intent.putExtra("webvie_wurl", item.getWebviewUrl());
                                    } else
                                        onToastListener.onToast("即将开放，敬请期待......");
                                }
                                // Null here means a toast was shown or no refuel status matched.
                                if(intent != null){
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }
                });
                // A long press enters edit mode, notifies the listener and starts dragging this
                // holder. Returning true consumes the press, so no click follows it.
                myHolder.rlService.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        flag = true;
                        // parent is the RecyclerView these views are created for, which is what
                        // the cast relies on.
                        startEditMode((RecyclerView) parent);
                        mOnCompileClickListener.onCompileClick();
                        //调用item的拖拽相关
                        mItemTouchHelper.startDrag(myHolder);
                        return true;
                    }
                });
                // Only in edit mode: holding a touch longer than SPACE_TIME and then moving starts
                // a drag without waiting for a long press.
                myHolder.rlService.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(isEditMode) {
                            switch (MotionEventCompat.getActionMasked(event)) {
                                case MotionEvent.ACTION_DOWN:
                                    startTime = System.currentTimeMillis();
                                    break;
                                case MotionEvent.ACTION_CANCEL:
                                case MotionEvent.ACTION_UP:
                                    startTime = 0;
                                    break;

                                case MotionEvent.ACTION_MOVE:
                                    // Every MOVE past the threshold calls startDrag again for as
                                    // long as the finger keeps moving.
                                    if (System.currentTimeMillis() - startTime > SPACE_TIME) {
                                        //调用item的拖拽相关
                                        flag = true;
                                        mItemTouchHelper.startDrag(myHolder);
                                    }
                                    break;
                            }
                        }
                        // Returning false leaves the event to the view's own click and long-click
                        // handling.
                        return false;
                    }
                });
                holder = myHolder;
                break;
            case TYPE_OTHER_CHANNEL_HEADER:
                View OtherChannelHeaderView = mInflater.inflate(R.layout.item_other_service_header, parent, false);
                // The other header needs no fields, so an anonymous holder is enough; its view has
                // no edit badge.
                holder = new RecyclerView.ViewHolder(OtherChannelHeaderView) {
                };
                break;
            case TYPE_OTHER:
                View closeView = mInflater.inflate(R.layout.item_other, parent, false);
                final OtherViewHolder otherHolder = new OtherViewHolder(closeView);
                otherHolder.rlOtherService.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = otherHolder.getAdapterPosition();
                        // The offset matches the bind offset used for other items
                        // (mMyChannelItems.size() + COUNT_PRE_OTHER_HEADER). Example: with 5 my
                        // items, position 7 is other index 0.
                        int otherIndex = position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER;
                        if(otherIndex>=0){
                            ServiceEntityDto otherItem = mOtherChannelItems.get(otherIndex);
                            // In edit mode a tapped other item always goes to own index 2
                            // (position 3), the first unpinned slot, and the item there takes the
                            // tapped item's place. With own [A,B,C,D] and other [X,Y], tapping Y
                            // gives own [A,B,Y,D] and other [X,C]. get(2) requires at least three
                            // own items.
                            if(isEditMode) {
                                ServiceEntityDto myItems = mMyChannelItems.get(2);
                                mMyChannelItems.remove(2);
                                mMyChannelItems.add(2, otherItem);
                                mOtherChannelItems.remove(otherIndex);
                                mOtherChannelItems.add(otherIndex,myItems);
                                notifyDataSetChanged();
                            }else {
                                // Same iconMark dispatch as the own section, including the WebPay
                                // fallback and the refuel status lookup.
                                Intent intent = null;
                                if(otherItem.getIconMark() == 1){
                                    intent = new Intent(context,MonthrentIndexActivity.class);
                                }else if(otherItem.getIconMark() == 2){
                                    intent = new Intent(context, PropertyCostActivity.class);
                                }else if(otherItem.getIconMark() == 3){
                                    intent = new Intent(context, NearByBusinessActivity.class);
                                }else if(otherItem.getIconMark() == 4){
                                    intent = new Intent(context, ChooseParkingActivity.class);
                                }else if(otherItem.getIconMark() == 5){
                                    intent = new Intent(context, GoldCardActivity.class);
                                }
                                else if(otherItem.getIconMark() == 6){
                                    intent = new Intent(context, GoodsListActivity.class);
                                }else if(otherItem.getIconMark() == 7){
                                    intent = new Intent(context, WashClothesIndexActivity.class);
                                }else if(otherItem.getIconMark() == 8){
                                    intent = new Intent(context, InsuranceOrderActivity.class);
                                }else if(otherItem.getIconMark() == 9){
                                    onToastListener.onToast("即将开放，敬请期待......");
                                }else if(otherItem.getIconMark() == 10){
                                    if(EmptyUtils.isNotEmpty(otherItem.getWebviewUrl())) {
                                        intent = new Intent(context, WebPayActivity.class);
                                        intent.putExtra("webvie_wurl", otherItem.getWebviewUrl());
                                    } else
                                        onToastListener.onToast("即将开放，敬请期待......");
                                }else if(otherItem.getIconMark() == 11){
                                    intent = new Intent(context, PeccancyQueryActivity.class);
                                }else if(otherItem.getIconMark() == 12){
                                    intent = new Intent(context, MyEntranceGuardActivity.class);
                                }else if(otherItem.getIconMark() == 13){
                                    intent = new Intent(context, AcceptVisitActivity.class);
                                }else if(otherItem.getIconMark() == 14){
                                    intent = judgeRefuelIntent();
                                }else {
                                    if(EmptyUtils.isNotEmpty(otherItem.getWebviewUrl())) {
                                        intent = new Intent(context, WebPayActivity.class);
                                        intent.putExtra("webvie_wurl", otherItem.getWebviewUrl());
                                    } else
                                        onToastListener.onToast("即将开放，敬请期待......");
                                }
                                // Null means the item only showed a toast or no refuel status
                                // matched.
                                if(intent != null){
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }
                });
                // Same as the own long press, but flag is false so onItemMove works on the other
                // list, and the listener is notified before edit mode starts.
                otherHolder.rlOtherService.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        flag = false;
                        mOnCompileClickListener.onCompileClick();
                        startEditMode((RecyclerView) parent);
                        mItemTouchHelper.startDrag(otherHolder);
                        return true;
                    }
                });
                // Same timed-move drag start as the own section, with flag cleared so the drag is
                // treated as an other-section drag.
                otherHolder.rlOtherService.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(isEditMode){
                            switch (MotionEventCompat.getActionMasked(event)) {
                                case MotionEvent.ACTION_DOWN:
                                    startTime = System.currentTimeMillis();
                                    break;
                                case MotionEvent.ACTION_CANCEL:
                                case MotionEvent.ACTION_UP:
                                    startTime = 0;
                                    break;

                                case MotionEvent.ACTION_MOVE:
                                    if (System.currentTimeMillis() - startTime > SPACE_TIME) {
                                        //调用item的拖拽相关
                                        flag = false;
                                        mItemTouchHelper.startDrag(otherHolder);
                                    }
                                    break;
                            }
                        }
                        return false;
                    }
                });
                holder = otherHolder;
                break;
        }
        return holder;
    }

    //根据会员状态选择加油页面
    private Intent judgeRefuelIntent(){
        // Returns null for a status that no case matches, for example 2; the callers then start
        // nothing.
        Intent intent = null;
        // A null list is replaced with an empty one, so it takes the same path as having no
        // membership.
        if(mMembersDtos==null)mMembersDtos = new ArrayList<>();
        // No membership record opens RefuelExplainActivity.
        if(mMembersDtos.size() == 0){
            intent = new Intent(context,RefuelExplainActivity.class);
        }else {
            // Only the first membership record decides the screen.
            MembersDto membersDto = mMembersDtos.get(0);
            switch (membersDto.getMemberStatus()){
                case 0:
                    intent = new Intent(context,OnlineRegisterActivity.class);
                    break;
                case 1:
                    // Status 1 with a payment password opens HomeRefuelActivity with location and
                    // ad parameters. Without one it opens OpenCardSuccessActivity with the gas and
                    // business numbers. Both carry the membership record.
                    if(EmptyUtils.isNotEmpty(membersDto.getPaymentPassword())) {
                        intent = new Intent(context, HomeRefuelActivity.class);
                        intent.putExtra("location", location);
                        intent.putExtra("handleAdvImgs", adParameter);
                    }else{
                        intent = new Intent(context,OpenCardSuccessActivity.class);
                        intent.putExtra("gasNum",membersDto.getGasNum());
                        intent.putExtra("businessNum", membersDto.getBusinessNum());
                        intent.putExtra("MEMBERSDTO", membersDto);
                    }
                    intent.putExtra("MEMBERSDTO", membersDto);
                    break;
                case 3:
                    // Statuses 3 to 9 all open AuditActivity with the record and differ only in
                    // the STATUES extra: 3 gives 1; 5, 6 and 8 give 2; 4, 7 and 9 give 3.
                    intent = new Intent(context,AuditActivity.class);
                    intent.putExtra("STATUES", 1);
                    intent.putExtra("MEMBERSDTO", membersDto);
                    break;
                case 4:
                    intent = new Intent(context,AuditActivity.class);
                    intent.putExtra("STATUES", 3);
                    intent.putExtra("MEMBERSDTO", membersDto);
                    break;
                case 5:
                    intent = new Intent(context,AuditActivity.class);
                    intent.putExtra("STATUES", 2);
                    intent.putExtra("MEMBERSDTO", membersDto);
                    break;
                case 6:
                    intent = new Intent(context,AuditActivity.class);
                    intent.putExtra("STATUES", 2);
                    intent.putExtra("MEMBERSDTO", membersDto);
                    break;
                case 7:
                    intent = new Intent(context,AuditActivity.class);
                    intent.putExtra("STATUES", 3);
                    intent.putExtra("MEMBERSDTO", membersDto);
                    break;
                case 8:
                    intent = new Intent(context,AuditActivity.class);
                    intent.putExtra("STATUES", 2);
                    intent.putExtra("MEMBERSDTO", membersDto);
                    break;
                case 9:
                    intent = new Intent(context,AuditActivity.class);
                    intent.putExtra("STATUES", 3);
                    intent.putExtra("MEMBERSDTO", membersDto);
                    break;
                case 10:
                    // Status 10 picks between the same two screens as status 1, but either one
                    // gets location, ad parameters, the record and flag set to true.
                    if(EmptyUtils.isNotEmpty(membersDto.getPaymentPassword())) {
                        intent = new Intent(context, HomeRefuelActivity.class);
                    }else {
                        intent = new Intent(context, OpenCardSuccessActivity.class);
                        intent.putExtra("gasNum",membersDto.getGasNum());
                        intent.putExtra("businessNum", membersDto.getBusinessNum());
                    }
                    intent.putExtra("location", location);
                    intent.putExtra("handleAdvImgs", adParameter);
                    intent.putExtra("MEMBERSDTO", membersDto);
                    intent.putExtra("flag",true);
                    break;
            }
        }
        return intent;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Own and other items bind their text, icon and edit badge; headers bind nothing.
        if (holder instanceof MyViewHolder) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            // Own index = position - 1, so position 1, right after the header, binds own index 0.
            myHolder.tvService.setText(mMyChannelItems.get(position-COUNT_PRE_MY_HEADER).getIconName());
            // An item with a smallIcon shows a cached or loaded image; an item without one shows a
            // bundled drawable chosen by iconMark.
            if(StringUtils.hasLength(mMyChannelItems.get(position-COUNT_PRE_MY_HEADER).getSmallIcon())) {
                // Only the first four characters are compared, so https URLs also pass and are
                // used as given; any other value is a path appended to Constant.Gateway.FirlUrl.
                // substring(0, 4) requires a smallIcon of at least four characters.
                if ("http".equals(mMyChannelItems.get(position - COUNT_PRE_MY_HEADER).getSmallIcon().substring(0, 4))) {
                    imgUrl = mMyChannelItems.get(position - COUNT_PRE_MY_HEADER).getSmallIcon();
                } else {
                    imgUrl = Constant.Gateway.FirlUrl + mMyChannelItems.get(position - COUNT_PRE_MY_HEADER).getSmallIcon();
                }
                // A bitmap stored in imgBitmap under this item's iconMark is shown without loading
                // imgUrl. An empty map or a missing entry falls back to setImage.
                if(EmptyUtils.isNotEmpty(imgBitmap)){
                    if(EmptyUtils.isNotEmpty(imgBitmap.get(mMyChannelItems.get(position - COUNT_PRE_MY_HEADER).getIconMark()))){
                        myHolder.ivService.setImageBitmap(imgBitmap.get(mMyChannelItems.get(position-COUNT_PRE_MY_HEADER).getIconMark()));
                    }else
                        setImage(myHolder.ivService,imgUrl,mMyChannelItems.get(position-COUNT_PRE_MY_HEADER).getIconMark());
                }else
                    setImage(myHolder.ivService,imgUrl,mMyChannelItems.get(position-COUNT_PRE_MY_HEADER).getIconMark());
            }else{
                // When iconMark is outside 1-14, the image is cleared, so a recycled view does not
                // keep whatever icon it showed before.
                iconMark = mMyChannelItems.get(position-COUNT_PRE_MY_HEADER).getIconMark();
                if(iconMark == 1){
                    myHolder.ivService.setImageResource(R.drawable.img_service_monthly);
                }else if(iconMark == 2){
                    myHolder.ivService.setImageResource(R.drawable.img_service_property);
                }else if(iconMark == 3){
                    myHolder.ivService.setImageResource(R.drawable.img_service_washcar);
                }else if(iconMark == 4) {
                    myHolder.ivService.setImageResource(R.drawable.img_service_eparking);
                }else if(iconMark == 5){
                    myHolder.ivService.setImageResource(R.drawable.img_service_card);
                }
                else if(iconMark == 6){
                    myHolder.ivService.setImageResource(R.drawable.img_service_shop);
                }else if(iconMark == 7){
                    myHolder.ivService.setImageResource(R.drawable.img_service_washcloths);
                }else if(iconMark == 8){
                    myHolder.ivService.setImageResource(R.drawable.img_service_supermarket);
                }else if(iconMark == 9){
                    myHolder.ivService.setImageResource(R.drawable.img_service_courier);
                }else if(iconMark == 10){
                    myHolder.ivService.setImageResource(R.drawable.img_service_farm);
                }else if(iconMark == 11){
                    myHolder.ivService.setImageResource(R.drawable.img_service_illegal);
                }else if(iconMark == 12){
                    myHolder.ivService.setImageResource(R.drawable.img_service_lock);
                }else if(iconMark == 13){
                    myHolder.ivService.setImageResource(R.drawable.img_service_visitors);
                }else if(iconMark == 14){
                    myHolder.ivService.setImageResource(R.drawable.img_service_refuel);
                }else {
                    myHolder.ivService.setImageDrawable(null);
                }
            }
            List<ServiceEntityDto> bigImg = new ArrayList<>();
            for(int i=0;i<mMyChannelItems.size();i++){
                if(mMyChannelItems.get(i).getCustomType() == 1){
                    bigImg.add(mMyChannelItems.get(i));
                }
            }
            for(int i=0;i<mOtherChannelItems.size();i++){
                if(mOtherChannelItems.get(i).getCustomType() == 1){
                    bigImg.add(mOtherChannelItems.get(i));
                }
            }
            List<ServiceEntityDto> crossImg = new ArrayList<>();
            for(int i=0;i<mMyChannelItems.size();i++){
                if(mMyChannelItems.get(i).getCustomType() == 3){
                    crossImg.add(mMyChannelItems.get(i));
                }
            }
            for(int i=0;i<mOtherChannelItems.size();i++){
                if(mOtherChannelItems.get(i).getCustomType() == 3){
                    crossImg.add(mOtherChannelItems.get(i));
                }
            }
            List<ServiceEntityDto> generalImg = new ArrayList<>();
            for(int i=0;i<mMyChannelItems.size();i++){
                if(mMyChannelItems.get(i).getCustomType() == 0){
                    generalImg.add(mMyChannelItems.get(i));
                }
            }
            for(int i=0;i<mOtherChannelItems.size();i++){
                if(mOtherChannelItems.get(i).getCustomType() == 0){
                    generalImg.add(mOtherChannelItems.get(i));
                }
            }
            // In edit mode every own item shows its badge except own indices 0 and 1, which cannot
            // be swapped or moved and stay hidden.
            if(isEditMode){
                myHolder.imgEdit.setVisibility(View.VISIBLE);
                if(position - COUNT_PRE_MY_HEADER==0||position - COUNT_PRE_MY_HEADER==1){
                    myHolder.imgEdit.setVisibility(View.INVISIBLE);
                }
            }else {
                myHolder.imgEdit.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof OtherViewHolder) {
            OtherViewHolder otherViewHolder = (OtherViewHolder) holder;
            // Other index = position - ownCount - 2. The URL, cache and fallback rules are the
            // same as in the own branch.
            otherViewHolder.tvOtherService.setText(mOtherChannelItems.get(position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER).getIconName());
            if(StringUtils.hasLength(mOtherChannelItems.get(position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER).getSmallIcon())){
                if("http".equals(mOtherChannelItems.get(position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER).getSmallIcon().substring(0,4))) {
                    imgUrl = mOtherChannelItems.get(position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER).getSmallIcon();
                }else {
                    imgUrl = Constant.Gateway.FirlUrl+mOtherChannelItems.get(position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER).getSmallIcon();
                }
                if(EmptyUtils.isNotEmpty(imgBitmap)){
                    if(EmptyUtils.isNotEmpty(imgBitmap.get(mOtherChannelItems.get(position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER).getIconMark()))){
                        otherViewHolder.ivOtherService.setImageBitmap(imgBitmap.get(mOtherChannelItems.get(position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER).getIconMark()));
                    }else
                        setImage(otherViewHolder.ivOtherService,imgUrl,mOtherChannelItems.get(position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER).getIconMark());
                }else
                    setImage(otherViewHolder.ivOtherService,imgUrl,mOtherChannelItems.get(position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER).getIconMark());
            }else {
                // Same iconMark-to-drawable table as the own branch; a mark not listed clears the
                // image, so a recycled view drops its old icon.
                iconMark = mOtherChannelItems.get(position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER).getIconMark();
                if(iconMark == 1){
                    otherViewHolder.ivOtherService.setImageResource(R.drawable.img_service_monthly);
                }else if(iconMark == 2){
                    otherViewHolder.ivOtherService.setImageResource(R.drawable.img_service_property);
                }else if(iconMark == 3){
                    otherViewHolder.ivOtherService.setImageResource(R.drawable.img_service_washcar);
                }else if(iconMark == 4) {
                    otherViewHolder.ivOtherService.setImageResource(R.drawable.img_service_eparking);
                }else if(iconMark == 5){
                    otherViewHolder.ivOtherService.setImageResource(R.drawable.img_service_card);
                }
                else if(iconMark == 6){
                    otherViewHolder.ivOtherService.setImageResource(R.drawable.img_service_shop);
                }else if(iconMark == 7){
                    otherViewHolder.ivOtherService.setImageResource(R.drawable.img_service_washcloths);
                }else if(iconMark == 8){
                    otherViewHolder.ivOtherService.setImageResource(R.drawable.img_service_supermarket);
                }else if(iconMark == 9){
                    otherViewHolder.ivOtherService.setImageResource(R.drawable.img_service_courier);
                }else if(iconMark == 10){
                    otherViewHolder.ivOtherService.setImageResource(R.drawable.img_service_farm);
                }else if(iconMark == 11){
                    otherViewHolder.ivOtherService.setImageResource(R.drawable.img_service_illegal);
                }else if(iconMark == 12){
                    otherViewHolder.ivOtherService.setImageResource(R.drawable.img_service_lock);
                }else if(iconMark == 13){
                    otherViewHolder.ivOtherService.setImageResource(R.drawable.img_service_visitors);
                }else if(iconMark == 14){
                    otherViewHolder.ivOtherService.setImageResource(R.drawable.img_service_refuel);
                }else {
                    otherViewHolder.ivOtherService.setImageDrawable(null);
                }
            }


            // Every other item shows its badge in edit mode, because none of them is pinned.
            if(isEditMode){
                otherViewHolder.imgOtherEdit.setVisibility(View.VISIBLE);
            }else {
                otherViewHolder.imgOtherEdit.setVisibility(View.INVISIBLE);
            }
        }else if (holder instanceof MyChannelHeaderViewHolder) {
            MyChannelHeaderViewHolder header = (MyChannelHeaderViewHolder) holder;
        }
    }

    /**
     * Loads url into imageView. The success callback adds nothing, and on failure the bundled
     * drawable for iconmark is set. When loading fails for a mark outside 1 to 14, the view keeps
     * whatever it showed.
     */
    public void setImage(final ImageView imageView, String url, final int iconmark){
        ImageUtils.loadImage(context, url, imageView, new OnLoadImageListener() {
            @Override
            public void onLoadSuccess(Drawable drawable) {
            }
            @Override
            public void onLoadFailure(Exception e) {
                // iconmark is captured when setImage is called, so the failure branch uses the
                // mark of the item that was bound at that moment.
                if (iconmark == 1) {
                    imageView.setImageResource(R.drawable.img_service_monthly);
                } else if (iconmark == 2) {
                    imageView.setImageResource(R.drawable.img_service_property);
                } else if (iconmark == 3) {
                    imageView.setImageResource(R.drawable.img_service_washcar);
                } else if (iconmark == 4) {
                    imageView.setImageResource(R.drawable.img_service_eparking);
                } else if (iconmark == 5) {
                    imageView.setImageResource(R.drawable.img_service_card);
                } else if (iconmark == 6) {
                    imageView.setImageResource(R.drawable.img_service_shop);
                } else if (iconmark == 7) {
                    imageView.setImageResource(R.drawable.img_service_washcloths);
                } else if (iconmark == 8) {
                    imageView.setImageResource(R.drawable.img_service_supermarket);
                } else if (iconmark == 9) {
                    imageView.setImageResource(R.drawable.img_service_courier);
                } else if (iconmark == 10) {
                    imageView.setImageResource(R.drawable.img_service_farm);
                } else if (iconmark == 11) {
                    imageView.setImageResource(R.drawable.img_service_illegal);
                } else if (iconmark == 12) {
                    imageView.setImageResource(R.drawable.img_service_lock);
                } else if (iconmark == 13) {
                    imageView.setImageResource(R.drawable.img_service_visitors);
                } else if (iconmark == 14) {
                    imageView.setImageResource(R.drawable.img_service_refuel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both lists plus the two headers: 5 own and 4 other items give 11, positions 0 to 10.
        return mMyChannelItems.size() + mOtherChannelItems.size() + COUNT_PRE_OTHER_HEADER;
    }


    /**
     * 开始编辑模式
     */
    private void startEditMode(RecyclerView parent) {
        // Set first, so any view bound later through onBindViewHolder also shows its badge.
        isEditMode = true;
        // Only children currently attached to the RecyclerView are changed here, and no notify
        // call is made.
        int visibleChildCount = parent.getChildCount();
        List<ServiceEntityDto> bigImg = new ArrayList<>();
        for(int i=0;i<mMyChannelItems.size();i++){
            if(mMyChannelItems.get(i).getCustomType() == 1){
                bigImg.add(mMyChannelItems.get(i));
            }
        }
        for(int i=0;i<mOtherChannelItems.size();i++){
            if(mOtherChannelItems.get(i).getCustomType() == 1){
                bigImg.add(mOtherChannelItems.get(i));
            }
        }
        List<ServiceEntityDto> crossImg = new ArrayList<>();
        for(int i=0;i<mMyChannelItems.size();i++){
            if(mMyChannelItems.get(i).getCustomType() == 3){
                crossImg.add(mMyChannelItems.get(i));
            }
        }
        for(int i=0;i<mOtherChannelItems.size();i++){
            if(mOtherChannelItems.get(i).getCustomType() == 3){
                crossImg.add(mOtherChannelItems.get(i));
            }
        }
        List<ServiceEntityDto> generalImg = new ArrayList<>();
        for(int i=0;i<mMyChannelItems.size();i++){
            if(mMyChannelItems.get(i).getCustomType() == 0){
                generalImg.add(mMyChannelItems.get(i));
            }
        }
        for(int i=0;i<mOtherChannelItems.size();i++){
            if(mOtherChannelItems.get(i).getCustomType() == 0){
                generalImg.add(mOtherChannelItems.get(i));
            }
        }
        // Each attached child is matched by its adapter position, so the pinned items at positions
        // 1 and 2 get a hidden badge however far the list is scrolled.
        for (int i = 0; i < visibleChildCount; i++) {
            View view = parent.getChildAt(i);
            int adapterPos = parent.getChildAdapterPosition(view);
            // Own item views carry img_edit and other item views carry img_other_edit. Header
            // views have neither, so both lookups return null and the header is left alone.
            ImageView imgEdit = (ImageView) view.findViewById(R.id.img_edit);
            ImageView imgOtherEdit = (ImageView) view.findViewById(R.id.img_other_edit);
            if (imgEdit != null){
                imgEdit.setVisibility(View.VISIBLE);
                // The outer range check adds nothing: only positions 1 and 2 end up with a hidden
                // badge.
                if (1 <= adapterPos && adapterPos<= 5){
                    if(adapterPos == 1||adapterPos==2){
                        imgEdit.setVisibility(View.INVISIBLE);
                    }
                }
            }
            if (imgOtherEdit != null){
                imgOtherEdit.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 取消编辑模式
     */
    private void cancelEditMode(RecyclerView parent) {
        // Clears the mode and hides both kinds of badge on the attached children directly, without
        // a rebind.
        isEditMode = false;
        int visibleChildCount = parent.getChildCount();
        for (int i = 0; i < visibleChildCount; i++) {
            View view = parent.getChildAt(i);
            ImageView imgEdit = (ImageView) view.findViewById(R.id.img_edit);
            ImageView imgOtherEdit = (ImageView) view.findViewById(R.id.img_other_edit);
            if (imgEdit != null)
                imgEdit.setVisibility(View.INVISIBLE);
            if (imgOtherEdit != null)
                imgOtherEdit.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 修改编辑界面条目的位置
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // flag was set by the long press or timed move that started this drag.
        if(flag) {
            // Own indices 0 and 1, positions 1 and 2, can be neither source nor target. In that
            // case the list and views stay unchanged and only a toast is shown.
            if (fromPosition - COUNT_PRE_MY_HEADER == 0 || fromPosition - COUNT_PRE_MY_HEADER == 1) {
                onToastListener.onToast("无效移动");
            } else if (toPosition - COUNT_PRE_MY_HEADER == 0 || toPosition - COUNT_PRE_MY_HEADER == 1) {
                onToastListener.onToast("无效移动");
            } else {
                // Removing then inserting shifts the items in between: own [A,B,C,D,E] with a move
                // from position 3 to 5 (index 2 to 4) becomes [A,B,D,E,C].
                ServiceEntityDto item = mMyChannelItems.get(fromPosition - COUNT_PRE_MY_HEADER);
                mMyChannelItems.remove(fromPosition - COUNT_PRE_MY_HEADER);
                mMyChannelItems.add(toPosition - COUNT_PRE_MY_HEADER, item);
                // Reports the single move instead of rebinding the whole grid.
                notifyItemMoved(fromPosition, toPosition);
            }
        }else{
            // This branch uses the same offset as bind for other items. It removes and then
            // inserts at the target index, just as the my branch does.
            int otherOffset = mMyChannelItems.size() + COUNT_PRE_OTHER_HEADER;
            // With 3 own items the offset is 5, so a move from position 5 to 7 moves other index 0
            // to index 2.
            ServiceEntityDto item = mOtherChannelItems.get(fromPosition-otherOffset);
            mOtherChannelItems.remove(fromPosition-otherOffset);
            mOtherChannelItems.add(toPosition-otherOffset,item);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Holds an own item's views. The OnDragVHListener callbacks tint the row gray on
     * onItemSelected and back to white on onItemFinish.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements OnDragVHListener {
        private ImageView ivService, imgEdit;
        private TextView tvService;
        private RelativeLayout rlService;

        public MyViewHolder(View itemView) {
            super(itemView);
            // rl_service receives the click, long-click and touch listeners set in
            // onCreateViewHolder.
            rlService = (RelativeLayout) itemView.findViewById(R.id.rl_service);
            ivService = (ImageView) itemView.findViewById(R.id.iv_service);
            tvService = (TextView) itemView.findViewById(R.id.tv_service);
            // img_edit is also found by id in startEditMode and cancelEditMode, so item_my must
            // keep this id.
            imgEdit = (ImageView) itemView.findViewById(R.id.img_edit);
        }

        @Override
        public void onItemSelected() {
            rlService.setBackgroundColor(Color.parseColor("#DDDDDD"));
        }

        @Override
        public void onItemFinish() {
            rlService.setBackgroundColor(Color.parseColor("#ffffffff"));
        }
    }

    /**
     * Holder for the own header, kept as its own type so onBindViewHolder can tell it apart.
     */
    class MyChannelHeaderViewHolder extends RecyclerView.ViewHolder {

        public MyChannelHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds an other item's views, with the same gray-while-selected tint as the own holder.
     */
    class OtherViewHolder extends RecyclerView.ViewHolder implements OnDragVHListener {
        private TextView tvOtherService;
        private ImageView ivOtherService;
        private RelativeLayout rlOtherService;
        private ImageView imgOtherEdit;

        public OtherViewHolder(View itemView) {
            super(itemView);
            rlOtherService = (RelativeLayout) itemView.findViewById(R.id.rl_other_service);
            tvOtherService = (TextView) itemView.findViewById(R.id.tv_other_service);
            ivOtherService = (ImageView) itemView.findViewById(R.id.iv_other_service);
            // img_other_edit is also found by id in startEditMode and cancelEditMode, so
            // item_other must keep this id.
            imgOtherEdit = (ImageView) itemView.findViewById(R.id.img_other_edit);
        }

        @Override
        public void onItemSelected() {
            rlOtherService.setBackgroundColor(Color.parseColor("#DDDDDD"));
        }

        @Override
        public void onItemFinish() {
            rlOtherService.setBackgroundColor(Color.parseColor("#ffffffff"));
        }
    }

    /**
     * Called on each long press in either section, next to the switch into edit mode.
     */
    public interface OnCompileClickListener {
        void onCompileClick();
    }

    /**
     * Receives the text to show for blocked swaps and moves and for services that are not open
     * yet.
     */
    public interface OnToastListener {
        void onToast(String string);
    }
}

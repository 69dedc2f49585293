/*
 * Shows the signed-in user's unused wash-card packages in an ExpandableListView, grouped by
 * business name, and opens the car-location screen when a card row is tapped. When the fragment is
 * both resumed and visible, it asks MyCardsPresenter.getMyCards for cards using the stored user's
 * name. getCardSuccess groups the results into the parallel lists group_list and item_lists, which
 * the inner adapter reads, while getCardFail shows the empty-state layout instead. A tap on a card
 * stores that package in the shared myPackagesDto field and calls CanOrderPresenter.canOrder. Its
 * success callback starts CarLocationActivity with the package and a BusinessDto built from it,
 * and its failure callback shows a dialog.
 */
package com.pellevex.anjia.my.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.carsebright.activitise.CarLocationActivity;
import com.pellevex.anjia.carsebright.presenter.CanOrderPresenter;
import com.pellevex.anjia.carsebright.presenter.CanOrderPresenterImpl;
import com.pellevex.anjia.carsebright.presenter.CardVolumePresenter;
import com.pellevex.anjia.carsebright.presenter.CardVolumePresenterImpl;
import com.pellevex.anjia.carsebright.view.CanOrderView;
import com.pellevex.anjia.carsebright.view.CardVolumeView;
import com.pellevex.anjia.dto.BusinessDto;
import com.pellevex.anjia.dto.CommunityDto;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.dto.PointsDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.dto.VoucherDto;
import com.pellevex.anjia.dto.VouchersListDto;
import com.pellevex.anjia.my.presenter.MyCardsPresenter;
import com.pellevex.anjia.my.presenter.MyCardsPresenterImpl;
import com.pellevex.anjia.my.view.MyCardView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.MyBaseDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 说    明 ：待使用洗车卡Fragment
 */

public class NoUsedWashCardFragment extends BaseFragment implements MyCardView{

    private View view;
    private ExpandableListView expandableListView;
    private BaseActivity activity;
    /**
     * Holds no list of its own; getCardSuccess points it at each group's card list in turn while
     * filling item_lists.
     */
    List<MyPackagesDto> dtoLists = new ArrayList<>();
    MyCardsPresenter myCardsPresenter = new MyCardsPresenterImpl(this);
    /**
     * Entry i holds the cards of the business named group_list.get(i), so both lists must keep the
     * same order and size for the adapter to pair names with cards.
     */
    List<List<MyPackagesDto>> item_lists = new ArrayList<>();
    private List<String> group_list;
    /**
     * Set while choosing which group to expand: true once the business from the activity intent
     * matched a group and that group was expanded.
     */
    private boolean isCurrenService;
    /**
     * Read from the host activity's "businessDto" intent extra and may be null; getCardSuccess
     * uses its business name to pick the group to expand.
     */
    private BusinessDto businessDto;
    private RelativeLayout llNoUsed;
    private UserDto mUserDto;
    private CommunityDto communityDto = new CommunityDto();
    ArrayList<String> licenseList = new ArrayList<>();
    private String[] licenses;
    /**
     * The package on the last tapped row, shared by the click handler and the presenter callbacks,
     * so success, failure and packageId always act on the most recent tap.
     */
    MyPackagesDto myPackagesDto = new MyPackagesDto();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so a recreated fragment view reuses the same
        // layout and does not read the stored user again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_no_used_wash_card, container, false);
            activity = (BaseActivity) getActivity();
            // The user id comes from the "AXD" preferences, and the user record is stored under
            // "user_" plus that id; mUserDto stays null if either is missing.
            String userId = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
            mUserDto = SharedPreferencesUtil.read("user_" + userId, "userInfo", UserDto.class, null);
            initView(view);
        }
        return view;
    }

    private void initView(View view) {
        expandableListView = (ExpandableListView) view.findViewById(R.id.no_used_expandable);
        llNoUsed = (RelativeLayout) view.findViewById(R.id.rl_no_used);
        expandableListView.setGroupIndicator(null);
        businessDto = (BusinessDto) getActivity().getIntent().getSerializableExtra("businessDto");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visible hint can be set before the fragment is resumed; this call covers that case,
        // and setUserVisibleHint covers later changes, so cards load only when the fragment is
        // both resumed and visible.
        if (getUserVisibleHint()) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            onVisibilityChanged(isVisibleToUser);
        }
    }

    /**
     * Requests cards every time the fragment becomes visible, and does nothing when there is no
     * stored user or the user name is empty.
     */
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible){
            if (EmptyUtils.isNotEmpty(mUserDto)&&StringUtils.hasLength(mUserDto.getUserName())) {
                myCardsPresenter.getMyCards(mUserDto.getUserName(),0,1);
            }
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后......", getActivity());
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {

    }

    /**
     * Maps each business name to its cards and is rebuilt on every successful load.
     */
    Map<String,List<MyPackagesDto>> map;
    @Override
    public void getCardSuccess(List<MyPackagesDto> myPackagesDtos) {
        // A fresh group_list and a cleared item_lists make a repeated load replace the earlier
        // groups instead of adding to them.
        group_list = new ArrayList<>();
        item_lists.clear();
        List<MyPackagesDto> nameList = new ArrayList<>();
        map = new HashMap<String, List<MyPackagesDto>>();//判断服务类集合中是否含有此服务（不包含相同的）
        for(int i =0;i<myPackagesDtos.size();i++){

            // Cards with a null business name are left out of every group and never shown.
            if(myPackagesDtos.get(i).getBusinessName()!=null){
                // If the business is already a key, the card is appended to that business's list
                // and the same list is put back under the same key.
                if(map.containsKey(myPackagesDtos.get(i).getBusinessName())){
                    List<MyPackagesDto> mapList = map.get(myPackagesDtos.get(i).getBusinessName());
                    mapList.add(myPackagesDtos.get(i));
                    map.remove(myPackagesDtos.get(i).getBusinessName());
                    map.put(myPackagesDtos.get(i).getBusinessName(), mapList);
                    nameList = new ArrayList<MyPackagesDto>();

                }else{
                    List<MyPackagesDto> mList = new ArrayList<MyPackagesDto>();
                    mList.add(myPackagesDtos.get(i));
                    map.put(myPackagesDtos.get(i).getBusinessName(), mList);
                }

            }
        }
        map.size();
        // Group order follows HashMap iteration order rather than the order the server returned,
        // so group positions can change between loads.
        Set<Map.Entry<String,List<MyPackagesDto>>> entrys = map.entrySet();
        if(entrys!=null){
            for(Iterator<Map.Entry<String, List<MyPackagesDto>>> it = entrys.iterator();it.hasNext();){
                Map.Entry<String,List<MyPackagesDto>> entry = it.next();
                group_list.add(entry.getKey());

            }
        }
        // Fills item_lists in the same order as group_list, keeping the index pairing the adapter
        // depends on.
        for(int i=0;i<group_list.size();i++){
            dtoLists = map.get(group_list.get(i));
            item_lists.add(dtoLists);
        }

        ExpandableListViewAdapter adapter = new ExpandableListViewAdapter(activity);
        expandableListView.setAdapter(adapter);
        expandableListView.setVisibility(View.VISIBLE);
        llNoUsed.setVisibility(View.GONE);
        // Expanding one group collapses all the others, so at most one business is open at a time.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int count = expandableListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (i != groupPosition) {
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        });
        // Expands the group matching the intent's business. Example: with groups [A, B] and intent
        // business B, j=0 sets the flag false, then j=1 expands B, sets it true and stops.
        if (EmptyUtils.isNotEmpty(group_list)&&EmptyUtils.isNotEmpty(businessDto)) {
            for (int j = 0; j < group_list.size(); j++) {
                if (businessDto.getBusinessName().equals(group_list.get(j))) {
                    expandableListView.expandGroup(j);
                    isCurrenService = true;
                    break;
                }else {
                    isCurrenService = false;
                }
            }
        }else {
            // With no groups or no intent business, the first group is expanded.
            expandableListView.expandGroup(0);
        }
        // When no group matched the intent's business, the first group is opened so that one stays
        // expanded.
        if (!isCurrenService){
            expandableListView.expandGroup(0);//保持一个展开
        }
    }



    @Override
    public void getCardFail(String msg) {
        // Hides the list and shows the rl_no_used empty-state layout.
        expandableListView.setVisibility(View.GONE);
        llNoUsed.setVisibility(View.VISIBLE);
    }


    /**
     * Reads the fragment's group_list and item_lists directly. It is also the view for
     * CardVolumePresenter and CanOrderPresenter; only renderCommunityAndLicence and the
     * CanOrderView callbacks do any work.
     */
    class ExpandableListViewAdapter extends BaseExpandableListAdapter implements CardVolumeView, CanOrderView {
        private final CardVolumePresenter presenter = new CardVolumePresenterImpl(this);
        private Context context;
        private final CanOrderPresenter orderPresenter = new CanOrderPresenterImpl(this);

        public ExpandableListViewAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            return group_list.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return item_lists.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return group_list.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return item_lists.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are the positions themselves; hasStableIds returns true even though a new load
            // can reorder groups.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final GroupHolder groupHolder;
            // Reuses a recycled row through the holder stored in its tag, and inflates and finds
            // the views only for a new row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.wash_card_group_item, parent, false);
                groupHolder = new GroupHolder();
                groupHolder.imageGroup = (ImageView) convertView.findViewById(R.id.image_wash_card_group);
                groupHolder.tvGroupNmae = (TextView) convertView.findViewById(R.id.tv_wash_card_group_name);
                groupHolder.tvGroupNumber = (TextView) convertView.findViewById(R.id.tv_wash_card_group_number);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }

            // The arrow points down when the group is collapsed and up when it is expanded.
            if (!isExpanded) {
                groupHolder.imageGroup.setImageResource(R.drawable.img_wash_card_down);
            } else {
                groupHolder.imageGroup.setImageResource(R.drawable.img_wash_card_up);
            }
            groupHolder.tvGroupNmae.setText(group_list.get(groupPosition));
            // Shows the group's card count in parentheses, for example "(3)" for three cards.
            groupHolder.tvGroupNumber.setText("(" + item_lists.get(groupPosition).size() + ")");

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.wash_card_child_item, parent, false);
                holder = new ChildHolder();
                holder.tvCardName = (TextView) convertView.findViewById(R.id.wash_card_name);
                holder.tvCardNumber = (TextView) convertView.findViewById(R.id.tv_card_number);
                holder.tvCardAllNumber = (TextView) convertView.findViewById(R.id.tv_card_all_number);
                holder.tvTime = (TextView) convertView.findViewById(R.id.used_card_time);
                holder.rlUsedCard = (RelativeLayout) convertView.findViewById(R.id.rl_used_card);
                convertView.setTag(holder);
            }else {
                holder = (ChildHolder) convertView.getTag();
            }
            // The listener is set again on every bind, so a recycled row always refers to its
            // current group and child positions.
            holder.rlUsedCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped package is stored before canOrder is called, because success,
                    // failure and packageId read it from this field.
                    myPackagesDto = item_lists.get(groupPosition).get(childPosition);
                    orderPresenter.canOrder();
                }
            });
            if(item_lists.get(groupPosition).get(childPosition).getPackageName() !=null){
                holder.tvCardName.setText(item_lists.get(groupPosition).get(childPosition).getPackageName());
            }else{
                holder.tvCardName.setText("未知类型卡券");
            }
            // Remaining uses are times minus usedTimes. For example, times 10 and usedTimes 3 show
            // "7" and "(10)". A times value of 0 shows question-mark placeholders instead.
            if(item_lists.get(groupPosition).get(childPosition).getTimes() !=0){
                holder.tvCardNumber.setText(""+(item_lists.get(groupPosition).get(childPosition).getTimes()-item_lists.get(groupPosition).get(childPosition).getUsedTimes()));
                holder.tvCardAllNumber.setText("("+item_lists.get(groupPosition).get(childPosition).getTimes()+")");
            }else{
                holder.tvCardNumber.setText("?");
                holder.tvCardAllNumber.setText("(??)");
            }

            // endTimeNum is taken as seconds and multiplied by 1000 for Date's milliseconds, then
            // formatted as yyyy/MM/dd in the default time zone; null or 0 shows the unknown-time
            // text.
            if(item_lists.get(groupPosition).get(childPosition).getEndTimeNum() !=null
                    &&item_lists.get(groupPosition).get(childPosition).getEndTimeNum() !=0){
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                Long lon = item_lists.get(groupPosition).get(childPosition).getEndTimeNum();
                Date date = new Date(lon * 1000);
                String time = sdf.format(date);
                holder.tvTime.setText(time);
            } else {
                holder.tvTime.setText("未知时间");
            }


            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


        class GroupHolder {
            private ImageView imageGroup;
            private TextView tvGroupNmae, tvGroupNumber;
        }

        class ChildHolder {
            private TextView tvCardName, tvCardAllNumber, tvCardNumber,tvTime;
            private RelativeLayout rlUsedCard;
        }

        @Override
        public void renderCardVolumesView(List<MyPackagesDto> myPackagesDtoListyPackagesDto, int totalNum) {

        }

        @Override
        public void renderCardWashesView(List<MyPackagesDto> myPackagesDtoListyPackagesDto, BusinessDto businessDto, List<VouchersListDto> vouchersList, List<PointsDto> points, List<VoucherDto> vouchers) {

        }

        @Override
        public void showPackageView() {

        }

        @Override
        public void hidPackageView() {

        }

        /**
         * Uses only the first community returned. Its comma-separated plate numbers become
         * licenseList, and the first plate is set as the tapped package's license. For example,
         * "A1,B2" sets license A1 and passes [A1, B2].
         */
        @Override
        public void renderCommunityAndLicence(List<CommunityDto> communityAndLicenceDtos, int totalNum, int code) {
            dismissProgressDialog();
            if (communityAndLicenceDtos.size() > 0) {
                communityDto = communityAndLicenceDtos.get(0);
                licenseList.clear();
                if (communityDto.getLicensePlateNumber()!=null) {
                    licenses = communityDto.getLicensePlateNumber().split(",");
                    for (int m = 0; m < licenses.length; m++) {
                        licenseList.add(licenses[m]);
                    }
                    myPackagesDto.setLicense(licenses[0]);

                }
                String community_number = communityDto.getCommunity_number();
                Intent intent = new Intent(context, CarLocationActivity.class);
                intent.putExtra("myPackagesDto", myPackagesDto);
                intent.putExtra("communityNumber", community_number);
                // The plate list is added to the intent only when there is more than one plate;
                // with a single plate, the package's license is enough.
                if (licenses.length != 1) {
                    intent.putExtra("licenses", licenseList);
                }
                context.startActivity(intent);
            } else {
                showToast("该小区没有绑定车牌");
            }
        }

        @Override
        public void showProgress() {
            showProgressDialog("请稍后......", context);
        }

        @Override
        public void hideProgress() {
            dismissProgressDialog();
        }

        @Override
        public void showMsg(String msg) {

        }

        /**
         * Opens CarLocationActivity with the tapped package, its business name and a BusinessDto
         * copied from the package's business number, address, name, picture and phone.
         */
        @Override
        public void success(String msg) {
            Intent intent = new Intent(getActivity(), CarLocationActivity.class);
            intent.putExtra("myPackagesDto", myPackagesDto);
            BusinessDto mBusinessDto = new BusinessDto();
            mBusinessDto.setBusinessNum(myPackagesDto.getBusinessNum());
            mBusinessDto.setBusinessAddress(myPackagesDto.getBusinessAddress());
            mBusinessDto.setBusinessName(myPackagesDto.getBusinessName());
            mBusinessDto.setBusinessPic(myPackagesDto.getBusinessPic());
            mBusinessDto.setBusinessPhone(myPackagesDto.getBusinessPhone());
            intent.putExtra("businessName", myPackagesDto.getBusinessName());
            intent.putExtra("businessDto", mBusinessDto);
            startActivity(intent);
        }

        /**
         * Ignores msg and shows the wait_merchants_dialog layout, whose OK button just closes the
         * dialog.
         */
        @Override
        public void failure(String msg) {
            View view = LayoutInflater.from(context).inflate(R.layout.wait_merchants_dialog, new LinearLayout(context));
            final MyBaseDialog dialog = MyBaseDialog.getDialog(context, view);
            Button btnOk = (Button) view.findViewById(R.id.btn_ok);
            //确定按钮
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * Gives the presenter the id of the last tapped package.
         */
        @Override
        public long packageId() {
            return myPackagesDto.getId();
        }
    }



}

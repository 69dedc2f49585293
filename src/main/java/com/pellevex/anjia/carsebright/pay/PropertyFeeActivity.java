/*
 * Lets a signed-in user link a property room to their account, either by viewing the rooms already
 * linked or by walking a cascade of choices: community, then building, then floor, then room. The
 * linked rooms and the community list come back from the presenter through getCommunity, which
 * fills a RecyclerView. Each cascade step is a list dialog whose tap posts to the backend with
 * xUtils and fills the list for the next step. Shared lists and position fields carry every choice
 * forward. Re-opening an earlier step hides all later rows, so a later step always reads data from
 * the current earlier choice.
 */
package com.pellevex.anjia.carsebright.pay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.adapter.ProperFeeRecyclerViewAdapter;
import com.pellevex.anjia.carsebright.presenter.PropertyPresenter;
import com.pellevex.anjia.carsebright.presenter.PropertyPresenterImpl;
import com.pellevex.anjia.carsebright.view.PropertyView;
import com.pellevex.anjia.dto.NoUseDto;
import com.pellevex.anjia.dto.PropertyAddRoomVo;
import com.pellevex.anjia.dto.PropertyCommunityDto;
import com.pellevex.anjia.dto.PropertyDto;
import com.pellevex.anjia.dto.PropertyRoomsDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.PropertyVo;
import com.pellevex.anjia.widget.NullDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_propertyfee)
public class PropertyFeeActivity extends BaseActivity implements PropertyView, View.OnClickListener {

    /**
     * Rooms on the chosen floor, each with a house id and a number. A floor pick that succeeds
     * swaps in a new list, and roomsPosition indexes into it.
     */
    List<PropertyRoomsDto> propertyRoomsDtoList;
    /**
     * Communities from the latest getCommunity callback. It is cleared and refilled in place, so
     * the community dialog adapter always reads current content. communityPosition indexes into
     * it.
     */
    List<PropertyCommunityDto> propertyCommunityDtos;
    /**
     * Building numbers as text from the building request. It stays null until a community pick
     * gets a reply with code 1, and each such reply replaces it with a fresh list.
     */
    List<String> building;
    /**
     * Floor numbers as text, filled the same way by a building pick. buildingPosition and the
     * chosen floor index pick values out of building and floor when the room request is built.
     */
    List<String> floor;
    private LinearLayoutManager layoutManager;
    private PropertyPresenter mPropertyPresenter;
    /**
     * Copy of the linked rooms from the last getCommunity call. The RecyclerView adapter is built
     * from the callback's own list, not from this copy.
     */
    private List<PropertyDto> propertyDtoList;
    /**
     * Prefix put before a chosen value in each row label once that level is confirmed, e.g. the
     * prefix plus "3" plus the building suffix.
     */
    private String choose="已选择：";
    /**
     * communityName, buildingName and floorName are set only after the server returns a non-empty
     * list for the next level, so a level that leads nowhere keeps the earlier name.
     */
    private String communityName=null;
    private String buildingName=null;
    private String floorName=null;
    private String roomsName=null;
    /**
     * Each index is stored when the item is tapped, before the server answers. Later requests read
     * communityPosition and buildingPosition to rebuild the path, e.g. the floor request sends the
     * community at communityPosition and the building at buildingPosition.
     */
    private int communityPosition=0;
    private int buildingPosition=0;
    private int floorPosition=0;
    private int roomsPosition=0;
    /**
     * Display width in pixels, read in init and handed to the linked-rooms adapter.
     */
    private int screenWidth=0;

    @ViewInject(R.id.community_text)
    TextView community_text;

    @ViewInject(R.id.building_text)
    TextView building_text;

    @ViewInject(R.id.floor_text)
    TextView floor_text;

    @ViewInject(R.id.rooms_text)
    TextView rooms_text;

    /**
     * Shows the rooms already linked. It is visible in existing-rooms mode and hidden in new-room
     * mode.
     */
    @ViewInject(R.id.rooms_listview)
    RecyclerView recyclerViewRooms;
    /**
     * Container for the community, building, floor and room rows. Its visibility is always the
     * opposite of recyclerViewRooms.
     */
    @ViewInject(R.id.selectcommunity)
    LinearLayout selectcommunity;
    @ViewInject(R.id.ll_add_new_rooms)
    LinearLayout add_new_rooms;
    @ViewInject(R.id.ll_add_old_rooms)
    LinearLayout add_old_rooms;
    /**
     * The four row layouts below are shown one at a time as each level is confirmed, and are
     * hidden again when an earlier row is re-opened.
     */
    @ViewInject(R.id.rl_community)
    RelativeLayout rl_community;
    @ViewInject(R.id.rl_building)
    RelativeLayout rl_building;
    @ViewInject(R.id.rl_floor)
    RelativeLayout rl_floor;
    @ViewInject(R.id.rl_rooms)
    RelativeLayout rl_rooms;
    /**
     * Submit button. It is made visible only after a room is tapped, so roomsPosition then points
     * at an item of the current room list.
     */
    @ViewInject(R.id.add_rooms)
    Button add_rooms_button;
    /**
     * These two checkboxes only mirror which mode is active. The LinearLayouts around them handle
     * the clicks.
     */
    @ViewInject(R.id.add_old_rooms)
    CheckBox cb_old_rooms;
    @ViewInject(R.id.add_new_rooms)
    CheckBox cb_new_rooms;

    /**
     * mPropertyPresenter is created in init and used here, so init has to have run before this
     * body. The first request loads the linked rooms and the communities, and the screen starts in
     * existing-rooms mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(PropertyFeeActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
        // BaseVo supplies the user name and document code that every request on this screen sends.
        // The two-argument PropertyVo is the query for linked rooms and communities.
        BaseVo baseVo=new BaseVo();
        PropertyVo propertyVo=new PropertyVo(baseVo.getUser_name(),baseVo.getDocumentCode());
        mPropertyPresenter.GetCommunity(propertyVo);
        cb_old_rooms.setChecked(true);
        cb_new_rooms.setChecked(false);
        selectcommunity.setVisibility(View.GONE);
        recyclerViewRooms.setVisibility(View.VISIBLE);
        // The waiting dialog is closed by getCommunity when at least one list arrives, or by
        // showMsg.
        showProgressDialog("请稍后");
    }
    /**
     * False until the first onResume finishes. onCreate has already sent the first request, so the
     * first resume skips the fetch, and every later resume, such as coming back from another
     * screen, fetches again.
     */
    private boolean flag=false;//是否不是第一次进入这个界面
    @Override
    protected void onResume() {
        super.onResume();
        if(flag){
            BaseVo baseVo=new BaseVo();
            PropertyVo propertyVo=new PropertyVo(baseVo.getUser_name(),baseVo.getDocumentCode());
            mPropertyPresenter.GetCommunity(propertyVo);
        }
        flag=true;
    }

    /**
     * Creates the presenter, routes every clickable row and the button to onClick, and allocates
     * the room, community and linked-room lists. building and floor are left unallocated here and
     * are created by the cascade requests.
     */
    @Override
    protected void init() {
        setTitle("请选择房间");
        mPropertyPresenter=new PropertyPresenterImpl(this);
        add_old_rooms.setOnClickListener(this);
        add_new_rooms.setOnClickListener(this);
        rl_community.setOnClickListener(this);
        rl_building.setOnClickListener(this);
        rl_floor.setOnClickListener(this);
        rl_rooms.setOnClickListener(this);
        add_rooms_button.setOnClickListener(this);
        propertyRoomsDtoList=new ArrayList<>();
        propertyCommunityDtos=new ArrayList<>();
        propertyDtoList=new ArrayList<>();
        // Vertical, non-reversed list for the linked rooms. DefaultItemAnimator animates adapter
        // changes.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewRooms.setLayoutManager(layoutManager);
        recyclerViewRooms.setItemAnimator(new DefaultItemAnimator());
        screenWidth =  getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * Paired with addActivity in onCreate, so the application's activity registry drops this
     * screen when it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    /**
     * Presenter callback with the linked rooms (vo) and the user's communities. When both are null
     * nothing happens and the waiting dialog stays up. Otherwise both field lists are rebuilt from
     * whichever arguments are non-empty.
     */
    @Override
    public void getCommunity(List<PropertyDto> vo,List<PropertyCommunityDto> communityDtos) {
        if(vo!=null||communityDtos!=null){
            dismissProgressDialog();
            propertyCommunityDtos.clear();
            if(communityDtos != null && communityDtos.size()>0){
                propertyCommunityDtos.addAll(communityDtos);
            }

            propertyDtoList.clear();
            if(vo != null && vo.size()>0){
                propertyDtoList.addAll(vo);
            }

            // A new adapter is attached only when there are linked rooms. With an empty or null
            // vo, any adapter attached earlier stays on the RecyclerView.
            if(vo!=null&&vo.size()>0){
                ProperFeeRecyclerViewAdapter adapter=new ProperFeeRecyclerViewAdapter(this,vo,screenWidth,mPropertyPresenter);
                recyclerViewRooms.setAdapter(adapter);
            }
            // && binds tighter than ||, so this reads as vo == null, or vo empty with at least one
            // community. For example, vo null with an empty community list still switches to
            // new-room mode, but an empty vo with no communities does not.
            if(vo==null||vo.size()==0&&communityDtos!=null&&communityDtos.size()>0){
                setLladdnewrooms();
                showToast("未获取到房间信息，请添加新房间");
            }
        }
    }

    /**
     * Left empty. This screen shows and hides its waiting dialog directly through
     * showProgressDialog and dismissProgressDialog.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Any message from the presenter closes the waiting dialog, shows the text and ends the
     * activity.
     */
    @Override
    public void showMsg(String msg) {
        dismissProgressDialog();
        showToast(msg);
        finish();
    }

    /**
     * Dispatches on the clicked view id. Each cascade row first hides every row after it and
     * resets its own label, so choosing an earlier level again forces the later levels to be
     * chosen again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.ll_add_old_rooms://选择已有房间
                setLladdoldrooms();
                break;
            case R.id.ll_add_new_rooms://选择新房间
                setLladdnewrooms();
                break;
            case R.id.rl_community://选择小区
                rl_building.setVisibility(View.GONE);
                rl_floor.setVisibility(View.GONE);
                rl_rooms.setVisibility(View.GONE);
                add_rooms_button.setVisibility(View.GONE);
                community_text.setText("请选择小区：");
                // With no communities there is nothing to link, so the screen shows a toast and
                // closes.
                if (propertyCommunityDtos.size() > 0) {
                    // The dialog's layout has to contain the listview and title_text ids used
                    // below.
                    final NullDialog dialog = NullDialog.getListDialog(this);
                    ListView listView = (ListView) dialog.findViewById(R.id.listview);
                    TextView title_text = (TextView) dialog.findViewById(R.id.title_text);
                    title_text.setText("请选择小区");
                    // Reads propertyCommunityDtos at draw time, so it shows whatever the last
                    // getCommunity put there.
                    BaseAdapter baseAdapter = new BaseAdapter() {
                        @Override
                        public int getCount() {
                            return propertyCommunityDtos.size();
                        }

                        @Override
                        public Object getItem(int position) {
                            return propertyCommunityDtos.get(position);
                        }

                        @Override
                        public long getItemId(int position) {
                            return position;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // Inflates a row only when ListView has no recycled view to reuse. A
                            // reused view just gets its text replaced.
                            if (convertView == null) {
                                convertView = View.inflate(PropertyFeeActivity.this, R.layout.property_item, null);
                            }
                            TextView name = (TextView) convertView.findViewById(R.id.community_property_item);
                            name.setText(propertyCommunityDtos.get(position).getCommunityName());
                            return convertView;
                        }
                    };
                    listView.setAdapter(baseAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            communityPosition=position;
                            BaseVo baseVo = new BaseVo();
                            x.http().post(HttpUtil.convertVo2Params(new PropertyVo(baseVo.getUser_name(), baseVo.getDocumentCode(), propertyCommunityDtos.get(position).getCommunityNumber()), "https://admin.property-backend.example/Backstage/propretyInfor/getBuildingNumber.jhtml"), new org.xutils.common.Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    NoUseDto baseDto = JSON.parseObject(result, NoUseDto.class);
                                    // Any code other than 1 leaves the dialog open and the earlier
                                    // selection untouched. Failures show a toast below, and
                                    // cancellations are ignored.
                                    if (baseDto.getCode() == 1) {
                                        JSONObject extrDatas = baseDto.getExtrDatas();
                                        // building is replaced with a new list rather than
                                        // cleared. The building dialog adapter, built later, reads
                                        // the new list.
                                        building=new ArrayList<>();
                                        JSONArray buildingArray=extrDatas.getJSONArray("list");
                                        for(int i=0;i<buildingArray.size();i++){
                                            // Each element is turned into text with toString, so
                                            // numeric and string building numbers both become
                                            // labels.
                                            building.add(buildingArray.get(i).toString());
                                        }
                                        LogUtil.d(""+buildingArray);
                                        LogUtil.d("数组："+building);
                                        dialog.dismiss();
                                        showProgressDialog("请稍后");
                                        // On an empty list the building row stays hidden and the
                                        // community label keeps asking for a choice, so the user
                                        // has to pick another community.
                                        if(building.size()!=0){
                                            dismissProgressDialog();
                                            communityName=propertyCommunityDtos.get(position).getCommunityName();
                                            community_text.setText(choose+communityName);
                                            rl_building.setVisibility(View.VISIBLE);
                                            building_text.setText("请选择栋：");
                                        }else{
                                            dismissProgressDialog();
                                            showToast("该小区下面没有栋信息，请重新选择小区");
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    // Only a toast is shown. The community dialog stays open so
                                    // the user can tap again.
                                    showToast("服务器异常，请稍后再试");
                                }

                                @Override
                                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                                }

                                @Override
                                public void onFinished() {
                                }
                            });

                        }
                    });
                    // The dialog is shown only after its adapter and item listener are attached.
                    dialog.show();
                } else {
                    showToast("未获取到小区信息，请绑定小区后重试");
                    finish();
                }
                break;
            // The building row is made visible only in the community success path, which has just
            // filled building with a non-empty list.
            case R.id.rl_building://选择栋
                rl_floor.setVisibility(View.GONE);
                rl_rooms.setVisibility(View.GONE);
                add_rooms_button.setVisibility(View.GONE);
                building_text.setText("请选择栋：");
                // If the list is empty, a generic server-error toast is shown instead of a dialog.
                if(building.size()!=0){
                    final NullDialog dialog=NullDialog.getListDialog(this);
                    ListView listView= (ListView) dialog.findViewById(R.id.listview);
                    TextView title_text = (TextView) dialog.findViewById(R.id.title_text);
                    title_text.setText("请选择栋");
                    BaseAdapter baseAdapter=new BaseAdapter() {
                        @Override
                        public int getCount() {
                            return building.size();
                        }

                        @Override
                        public Object getItem(int position) {
                            return building.get(position);
                        }

                        @Override
                        public long getItemId(int position) {
                            return position;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            if (convertView == null) {
                                convertView = View.inflate(PropertyFeeActivity.this, R.layout.property_item, null);
                            }
                            TextView name = (TextView) convertView.findViewById(R.id.community_property_item);
                            name.setText(building.get(position)+"栋");
                            return convertView;
                        }
                    };
                    listView.setAdapter(baseAdapter);
                    dialog.show();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            // buildingPosition is stored at tap time, and the floor request for
                            // this building is sent together with the community at
                            // communityPosition.
                            final BaseVo baseVo=new BaseVo();
                            buildingPosition=position;
                            x.http().post(HttpUtil.convertVo2Params(new PropertyVo(baseVo.getUser_name(), baseVo.getDocumentCode(), propertyCommunityDtos.get(communityPosition).getCommunityNumber(), building.get(position)), "https://admin.property-backend.example/Backstage/propretyInfor/getfloorNumber.jhtml"), new org.xutils.common.Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    NoUseDto baseDto = JSON.parseObject(result, NoUseDto.class);
                                    // Any code other than 1 leaves the dialog open and the
                                    // building label unchanged.
                                    if (baseDto.getCode() == 1) {
                                        JSONObject extrDatas = baseDto.getExtrDatas();
                                        // floor gets a fresh list from the reply, and the floor
                                        // dialog built later reads it.
                                        floor = new ArrayList<>();
                                        JSONArray floorArray = extrDatas.getJSONArray("list");
                                        for (int i = 0; i < floorArray.size(); i++) {
                                            floor.add(floorArray.get(i).toString());
                                        }
                                        dialog.dismiss();
                                        showProgressDialog("请稍后");
                                        LogUtil.d("" + floorArray);
                                        LogUtil.d("楼层数组：" + floor);
                                        // Only a non-empty floor list confirms the building: the
                                        // name is saved, the label is updated and the floor row
                                        // appears. Otherwise a toast asks the user to pick another
                                        // building.
                                        if (floor.size() != 0) {
                                            dismissProgressDialog();
                                            buildingName=building.get(position);
                                            building_text.setText(choose+buildingName+"栋");
                                            rl_floor.setVisibility(View.VISIBLE);
                                            floor_text.setText("请选择楼层：");
                                        } else {
                                            dismissProgressDialog();
                                            showToast("该楼栋下面没有楼层信息，请重新选择楼栋");
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    showToast("服务器异常，请稍后再试");
                                }

                                @Override
                                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                                }

                                @Override
                                public void onFinished() {
                                }
                            });
                        }
                    });
                }else{
                    showToast("服务器异常，请稍后再试");
                }
                break;
            case R.id.rl_floor://选择楼层
                rl_rooms.setVisibility(View.GONE);
                add_rooms_button.setVisibility(View.GONE);
                floor_text.setText("请选择楼层：");
                // floor is non-empty whenever the floor row can be seen, because the row is shown
                // only after a non-empty floor reply.
                if(floor.size()!=0){
                    final NullDialog dialog=NullDialog.getListDialog(this);
                    ListView listView= (ListView) dialog.findViewById(R.id.listview);
                    TextView title_text = (TextView) dialog.findViewById(R.id.title_text);
                    title_text.setText("请选择楼层");
                    BaseAdapter baseAdapter=new BaseAdapter() {
                        @Override
                        public int getCount() {
                            return floor.size();
                        }

                        @Override
                        public Object getItem(int position) {
                            return floor.get(position);
                        }

                        @Override
                        public long getItemId(int position) {
                            return position;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            if (convertView == null) {
                                convertView = View.inflate(PropertyFeeActivity.this, R.layout.property_item, null);
                            }
                            TextView name = (TextView) convertView.findViewById(R.id.community_property_item);
                            name.setText(floor.get(position) + "层");
                            return convertView;
                        }
                    };
                    listView.setAdapter(baseAdapter);
                    dialog.show();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            // The room request carries the full path: the community at
                            // communityPosition, the building at buildingPosition and the tapped
                            // floor.
                            floorPosition=position;
                            BaseVo baseVo=new BaseVo();
                            x.http().post(HttpUtil.convertVo2Params(new PropertyVo(baseVo.getUser_name(), baseVo.getDocumentCode(), propertyCommunityDtos.get(communityPosition).getCommunityNumber(), building.get(buildingPosition), floor.get(position)), "https://admin.property-backend.example/Backstage/propretyInfor/getHouseNmuber.jhtml"), new org.xutils.common.Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    NoUseDto baseDto = JSON.parseObject(result, NoUseDto.class);
                                    // Any code other than 1 leaves the floor dialog open and the
                                    // floor label unchanged.
                                    if (baseDto.getCode() == 1) {
                                        JSONObject extrDatas = baseDto.getExtrDatas();
                                        LogUtil.d("房间信息" + propertyRoomsDtoList);
                                        JSONArray roomsArray = extrDatas.getJSONArray("list");
                                        // A new room list replaces the old one. Each reply object
                                        // supplies a houseId and a houseNmuber, read under those
                                        // exact keys.
                                        propertyRoomsDtoList = new ArrayList<>();
                                        for (int i = 0; i < roomsArray.size(); i++) {
                                            JSONObject roomsObject = roomsArray.getJSONObject(i);
                                            PropertyRoomsDto propertyRoomsDto = new PropertyRoomsDto(roomsObject.getString("houseId"), roomsObject.getString("houseNmuber"));
                                            propertyRoomsDtoList.add(propertyRoomsDto);
                                        }
                                        dialog.dismiss();
                                        showProgressDialog("请稍后");
                                        // An empty room list keeps the room row hidden, so a floor
                                        // without rooms cannot lead to the submit button.
                                        if (propertyRoomsDtoList.size() != 0) {
                                            dismissProgressDialog();
                                            floorName=floor.get(position);
                                            floor_text.setText(choose+floorName+"层");
                                            rl_rooms.setVisibility(View.VISIBLE);
                                            rooms_text.setText("请选择房间号：");
                                        } else {
                                            dismissProgressDialog();
                                            showToast("该楼层下面没有房间信息，请重新选择楼层");
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    showToast("服务器异常，请稍后再试");
                                }

                                @Override
                                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                                }

                                @Override
                                public void onFinished() {
                                }
                            });

                        }
                    });

                }else{
                    showToast("服务器异常，请稍后再试");
                }
                break;
            // Choosing a room is local only: no request is sent. The tap stores roomsPosition,
            // shows the number in the label and reveals the submit button.
            case R.id.rl_rooms://选择房间号
                add_rooms_button.setVisibility(View.GONE);
                rooms_text.setText("请选择房间号：");
                // If no rooms are loaded, a generic server-error toast is shown instead of a
                // dialog.
                if(propertyRoomsDtoList.size()!=0){
                    final NullDialog dialog=NullDialog.getListDialog(this);
                    ListView listView= (ListView) dialog.findViewById(R.id.listview);
                    TextView title_text = (TextView) dialog.findViewById(R.id.title_text);
                    title_text.setText("请选择房间号");
                    BaseAdapter baseAdapter=new BaseAdapter() {
                        @Override
                        public int getCount() {
                            return propertyRoomsDtoList.size();
                        }

                        @Override
                        public Object getItem(int position) {
                            return propertyRoomsDtoList.get(position);
                        }

                        @Override
                        public long getItemId(int position) {
                            return position;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            if (convertView == null) {
                                convertView = View.inflate(PropertyFeeActivity.this, R.layout.property_item, null);
                            }
                            TextView name = (TextView) convertView.findViewById(R.id.community_property_item);
                            name.setText(propertyRoomsDtoList.get(position).getHouseNmuber() + "号");
                            return convertView;
                        }
                    };
                    listView.setAdapter(baseAdapter);
                    dialog.show();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // This index is later used to get the house id that the submit button
                            // sends.
                            roomsPosition=position;
                            rooms_text.setText(choose+propertyRoomsDtoList.get(position).getHouseNmuber() + "号");
                            add_rooms_button.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        }
                    });

                }else{
                    showToast("服务器异常，请稍后再试");
                }
                break;
            case R.id.add_rooms://添加房间
                // Sends the chosen room's house id with the user name and document code to link
                // that room to the user.
                final BaseVo baseVo=new BaseVo();
                LogUtil.d("houstID的值："+propertyRoomsDtoList.get(roomsPosition).getHouseId());
                x.http().post(HttpUtil.convertVo2Params(new PropertyAddRoomVo(baseVo.getUser_name(), baseVo.getDocumentCode(), propertyRoomsDtoList.get(roomsPosition).getHouseId()), "https://admin.property-backend.example/Backstage/propretyInfor/addUserPropretyInforRecord.jhtml"), new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        NoUseDto baseDto = JSON.parseObject(result, NoUseDto.class);
                        if (baseDto.getCode() == 1) {
                            JSONObject extrDatas = baseDto.getExtrDatas();
                            // The reply flag decides the outcome. 0 means the room was added and a
                            // dialog asks whether to add another. 1 means the user already has
                            // this room and only a toast appears. Any other value, or a code other
                            // than 1, shows nothing.
                            int OverAdd=extrDatas.getInteger("OverAdd");
                            LogUtil.d("添加判断："+OverAdd);
                            //添加成功
                            if(OverAdd==0){
                                // Confirming resets the cascade for another room. Cancelling
                                // returns to existing-rooms mode, which fetches the list again so
                                // the new room appears.
                                AlertDialog.Builder builder=new AlertDialog.Builder(PropertyFeeActivity.this);
                                builder.setTitle("提示");
                                builder.setMessage("添加房间成功，继续添加？");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setLladdnewrooms();
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        setLladdoldrooms();
                                    }
                                });
                                builder.show();
                            }else if(OverAdd==1){
                                showToast("用户已经添加过该房间信息");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A transport failure only shows a toast. The chosen path and the submit
                        // button stay in place, so the user can retry.
                        showToast("服务器异常，请稍后再试");
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
                break;
        }
    }

    /**
     * 选择新房间
     */
    private void setLladdnewrooms() {
        // Switches to new-room mode with only the community row visible. No request is sent, and
        // the community, building, floor and room lists keep their old contents until the next
        // pick replaces them.
        cb_old_rooms.setChecked(false);
        cb_new_rooms.setChecked(true);
        selectcommunity.setVisibility(View.VISIBLE);
        recyclerViewRooms.setVisibility(View.GONE);
        rl_community.setVisibility(View.VISIBLE);
        rl_building.setVisibility(View.GONE);
        rl_floor.setVisibility(View.GONE);
        rl_rooms.setVisibility(View.GONE);
        add_rooms_button.setVisibility(View.GONE);
        community_text.setText("请选择小区：");
    }

    /**
     * 选择老房间
     */
    private void setLladdoldrooms() {
        // Switches to existing-rooms mode and always fetches the linked rooms and communities
        // again. The waiting dialog stays up until getCommunity or showMsg closes it.
        cb_old_rooms.setChecked(true);
        cb_new_rooms.setChecked(false);
        selectcommunity.setVisibility(View.GONE);
        recyclerViewRooms.setVisibility(View.VISIBLE);
        BaseVo baseVo = new BaseVo();
        PropertyVo propertyVo = new PropertyVo(baseVo.getUser_name(), baseVo.getDocumentCode());
        mPropertyPresenter.GetCommunity(propertyVo);
        showProgressDialog("请稍后");
    }
}

/*
 * Presenter that passes community room requests from a view to CommunityRoomModelImpl and sends
 * each model callback back to the view. Each constructor stores only the views it receives, so a
 * method may be called only when the view it reports to was supplied: getRoomsByCommunity and
 * roomsControl use the GetRoomsByCommunityView, confirmBindTenement uses the ConfirmBindRoomView,
 * and bindRoom uses the BindRoomView. roomsControl flattens a building tree, such as the one
 * getRoomsByCommunity delivers, into four aligned option lists and preselected indices for a
 * four-level picker.
 */
package com.pellevex.anjia.community.presenter;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.community.dto.BuildingDto;
import com.pellevex.anjia.community.dto.FloorDto;
import com.pellevex.anjia.community.dto.RoomDto;
import com.pellevex.anjia.community.dto.UnitDto;
import com.pellevex.anjia.community.model.CommunityRoomModel;
import com.pellevex.anjia.community.model.CommunityRoomModelImpl;
import com.pellevex.anjia.community.view.BindRoomView;
import com.pellevex.anjia.community.view.ConfirmBindRoomView;
import com.pellevex.anjia.community.view.GetRoomsByCommunityView;
import com.pellevex.anjia.community.view.NewBindRoomView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class CommunityRoomPresenterImpl implements CommunityRoomPresenter {
    private ConfirmBindRoomView confirmView;
    private GetRoomsByCommunityView communityView;
    /**
     * Every constructor creates a new model, so each presenter owns its own model instance.
     */
    private CommunityRoomModel model;
    private BindRoomView bindRoomView;

    /**
     * Each constructor leaves the views it does not take as null, so calling a method whose view
     * is null throws NullPointerException.
     */
    public CommunityRoomPresenterImpl(ConfirmBindRoomView confirmView) {
        this.confirmView = confirmView;
        model = new CommunityRoomModelImpl();
    }


    public CommunityRoomPresenterImpl(GetRoomsByCommunityView communityView) {
        this.communityView = communityView;
        model = new CommunityRoomModelImpl();
    }

    public CommunityRoomPresenterImpl(BindRoomView bindRoomView) {
        this.bindRoomView = bindRoomView;
        model = new CommunityRoomModelImpl();
    }
    public CommunityRoomPresenterImpl(ConfirmBindRoomView confirmView,BindRoomView bindRoomView){
        this.confirmView = confirmView;
        this.bindRoomView = bindRoomView;
        model = new CommunityRoomModelImpl();
    }
    public CommunityRoomPresenterImpl(GetRoomsByCommunityView communityView,BindRoomView bindRoomView){
        this.communityView = communityView;
        this.bindRoomView = bindRoomView;
        model = new CommunityRoomModelImpl();
    }

    @Override
    public void getRoomsByCommunity(String communityNumber) {
        model.getRoomsByCommunity(communityNumber, new CommunityRoomModel.GetRoomsByCommunityListener() {
            @Override
            public void getRoomsByCommunitySuccess(List<BuildingDto> dtos) {
                // An empty or missing list goes down the same failure path as a model error, so on
                // success the view only ever receives non-empty data.
                if (EmptyUtils.isNotEmpty(dtos)) {
                    communityView.getRoomsByCommunitySuccess(dtos);
                } else {
                    getRoomsByCommunityFailure("该小区没有找到房间");
                }
            }

            @Override
            public void getRoomsByCommunityFailure(String msg) {
                communityView.getRoomsByCommunityFailure(msg);
            }
        });
    }

    /**
     * Builds four parallel lists: building names, then for each building its unit names, for each
     * unit its floor names, and for each floor its room names, so entry i at one level lines up
     * with entry i one level up. While walking, one to four count the entries passed before the
     * room whose room number equals roomNumber. Once that room is found, counting stops and the
     * counts are sent as the selected indices. If roomNumber is null or matches no room, every
     * index sent is 0.
     */
    @Override
    public void roomsControl(List<BuildingDto> dtos, String roomNumber) {
        try {
            ArrayList<String> options1Items = new ArrayList<>();
            ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
            ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
            ArrayList<ArrayList<ArrayList<ArrayList<String>>>> options4Items = new ArrayList<>();
            // Counters for building, unit, floor and room positions. While no room has matched,
            // two, three and four are reset at the start of each building, unit and floor, so they
            // hold positions within their parent rather than running totals.
            int one = 0;
            int two = 0;
            int three = 0;
            int four = 0;
            boolean isFindNumber = false;
            for (BuildingDto dto : dtos) {
                options1Items.add(dto.getBuilding());
                ArrayList<String> units = new ArrayList<>();
                ArrayList<ArrayList<String>> floorsBig = new ArrayList<>();
                ArrayList<ArrayList<ArrayList<String>>> roomBig = new ArrayList<>();
                if (dto.getUnits() != null) {
                    if (!isFindNumber) {
                        two = 0;
                    }
                    for (UnitDto unitDto : dto.getUnits()) {
                        ArrayList<ArrayList<String>> roomSmall = new ArrayList<>();
                        units.add(unitDto.getUnit());
                        ArrayList<String> floors = new ArrayList<>();
                        if (unitDto.getFloors() != null) {
                            if (!isFindNumber) {
                                three = 0;
                            }
                            for (FloorDto floorDto : unitDto.getFloors()) {
                                floors.add(floorDto.getFloor());
                                ArrayList<String> rooms = new ArrayList<>();
                                if (EmptyUtils.isNotEmpty(floorDto.getRooms())) {
                                    if (!isFindNumber) {
                                        four = 0;
                                    }
                                    for (RoomDto roomDto : floorDto.getRooms()) {
                                        rooms.add(roomDto.getRoom());
                                        // The match is checked before four is incremented, so the
                                        // matched room's own position is kept. Example: a match at
                                        // building 1, unit 0, floor 2, room 3 leaves one=1 after
                                        // building 0, two=0, three=2 after floors 0 and 1, and
                                        // four=3 after rooms 0 to 2, and those four values are
                                        // sent.
                                        if (roomNumber != null && roomNumber.equals(roomDto.getRoomNumber())) {
                                            // The flag is never cleared, so later matches change
                                            // nothing; with duplicate room numbers the first one
                                            // wins.
                                            isFindNumber = true;
                                        }
                                        if (!isFindNumber) {
                                            four++;
                                        }
                                    }
                                    roomSmall.add(rooms);
                                } else {
                                    //加入为空时生成空数组，防止滑轮脱节
                                    rooms.add("\t\t");
                                    roomSmall.add(rooms);
                                }
                                if (!isFindNumber) {
                                    three++;
                                }
                            }
                        } else {
                            // A unit without floors gets one blank floor and room, so the wheels stay in line.
                            ArrayList<String> blank = new ArrayList<>();
                            blank.add("\t\t");
                            floors.add("\t\t");
                            roomSmall.add(blank);
                        }
                        // Rooms and floors are appended per unit in the same step as the unit
                        // name, which keeps their indexes aligned with units.
                        roomBig.add(roomSmall);
                        floorsBig.add(floors);
                        if (!isFindNumber) {
                            two++;
                        }
                    }
                } else {
                    // A building without units gets one blank unit, floor and room, so the wheels stay in line.
                    ArrayList<String> blank = new ArrayList<>();
                    blank.add("\t\t");
                    units.add("\t\t");
                    floorsBig.add(blank);
                    ArrayList<ArrayList<String>> roomSmall = new ArrayList<>();
                    roomSmall.add(blank);
                    roomBig.add(roomSmall);
                }
                // Each building adds exactly one entry to options2Items, options3Items and
                // options4Items, blank placeholders included, so all four levels stay as long as
                // options1Items.
                options4Items.add(roomBig);
                options3Items.add(floorsBig);
                options2Items.add(units);
                if (!isFindNumber) {
                    one++;
                }
            }
            if (isFindNumber) {
                communityView.setRoomsByCommunitySource(options1Items, options2Items, options3Items, options4Items, one, two, three, four);
            } else {
                communityView.setRoomsByCommunitySource(options1Items, options2Items, options3Items, options4Items, 0, 0, 0, 0);
            }
        } catch (Exception e) {
            // Any exception, such as a NullPointerException from a null dtos list, is logged and
            // reported to the view as a conversion failure instead of propagating.
            LogUtil.d(String.valueOf(e));
            communityView.getRoomsByCommunityFailure("数据转换过程中发生异常");
        }
    }

    /**
     * Checks boundNumber and then type, and reports the first empty one to the view without
     * calling the model; status and msgId pass through unchecked. Progress is shown only once a
     * request is actually sent, and both callbacks hide it before reporting the result.
     */
    @Override
    public void confirmBindTenement(String boundNumber, String status, String type, String msgId) {
        if (!StringUtils.hasLength(boundNumber)){
            confirmView.confirmBindRoomFailure("绑定编号为空");
        }else if(!StringUtils.hasLength(type)){
            confirmView.confirmBindRoomFailure("用户类型为空");
        }else {
            confirmView.showProgress();
            model.confirmBindTenement(boundNumber, status, type, msgId, new CommunityRoomModel.ConfirmBindTenementListener() {
                @Override
                public void confirmBindTenementSuccess() {
                    confirmView.hideProgress();
                    confirmView.confirmBindRoomSuccess();
                }

                @Override
                public void confirmBindTenementFailure(String msg) {
                    confirmView.hideProgress();
                    confirmView.confirmBindRoomFailure(msg);
                }
            });
        }
    }

    /**
     * Checks name, phone, community, room and then phone format in that order, and reports only
     * the first check that fails, so an empty phone is reported as missing rather than malformed.
     * boundNumber, houseHolderShortMobile, auditorType, verificationCode and version go to the
     * model unchecked.
     */
    @Override
    public void bindRoom(String boundNumber, String realName, String phone, String communityNumber, String roomNumber, String houseHolderShortMobile, String auditorType, String verificationCode, String version) {
        if (!StringUtils.hasLength(realName)) {
            bindRoomView.updateRoomFailure("请输入姓名");
        } else if (!StringUtils.hasLength(phone)) {
            bindRoomView.updateRoomFailure("请输入联系电话");
        } else if (!StringUtils.hasLength(communityNumber)) {
            bindRoomView.updateRoomFailure("请选择小区");
        } else if (!StringUtils.hasLength(roomNumber)) {
            bindRoomView.updateRoomFailure("请选择房间号");
        } else if (!StringUtils.validateMobileNumber(phone)) {
            bindRoomView.updateRoomFailure("联系方式有误,请重新输入");
        } else {
            model.bindRoom(boundNumber, realName, phone, communityNumber, roomNumber, houseHolderShortMobile, auditorType, verificationCode, version, new CommunityRoomModel.BindRoomListener() {
                @Override
                public void bindRoomSuccess(JSONObject result) {
                    // A NewBindRoomView receives three audit counts from the result; fastjson's
                    // getIntValue yields 0 for absent keys. With a non-null result the method
                    // returns early, so the plain updateRoomSuccess runs only for other views or
                    // when result is null, in which case a NewBindRoomView gets zeros and then the
                    // plain callback too.
                    if (bindRoomView instanceof NewBindRoomView){
                        if (result != null){
                            ((NewBindRoomView) bindRoomView).updateRoomSuccess(result.getIntValue("bindHouseholderAudit"),result.getIntValue("propertyAudit"),result.getIntValue("householderAuditCount"));
                            return;
                        }else {
                            ((NewBindRoomView) bindRoomView).updateRoomSuccess(0,0,0);
                        }
                    }
                    bindRoomView.updateRoomSuccess();
                }

                @Override
                public void bindRoomFailure(String msg) {
                    bindRoomView.updateRoomFailure(msg);
                }

                @Override
                public void haveUserBindFailure(String msg) {
                    // Each of these four outcomes hides progress first and is then sent to its own
                    // view method.
                    bindRoomView.hideProgress();
                    bindRoomView.haveUserBindFailure(msg);
                }

                @Override
                public void phoneNotEqualsFailure(int code) {
                    bindRoomView.hideProgress();
                    bindRoomView.phoneNotEqualsFailure(code);
                }

                @Override
                public void verificationCodeOverdue() {
                    bindRoomView.hideProgress();
                    bindRoomView.verificationCodeOverdue();
                }

                @Override
                public void verificationCodeOverdueError() {
                    bindRoomView.hideProgress();
                    bindRoomView.verificationCodeOverdueError();
                }
            });
        }
    }
}

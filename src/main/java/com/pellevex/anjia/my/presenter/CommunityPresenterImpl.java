/*
 * Turns a cached region JSON file into the name lists that region and city pickers show, and
 * relays community lookups, binding changes and user-community info between CommunityModel and
 * whichever view the constructor received. isCache and downLoad both end by choosing, from the
 * type argument, one of three parsers: getRegionInfo builds nested province, city and district
 * lists plus selected positions, areaCity builds province and city names, and getAllCity builds a
 * flat city list. The parsed tree stays in districtDto, which getCode reads later, so a parse must
 * run before getCode. Model results come back to this object itself.
 */
package com.pellevex.anjia.my.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.community.view.SelectCityView;
import com.pellevex.anjia.dto.CommunityDto;
import com.pellevex.anjia.dto.JsonBean;
import com.pellevex.anjia.dto.JsonCity;
import com.pellevex.anjia.dto.JsonDistricts;
import com.pellevex.anjia.dto.ProvinceCityDistrictDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.my.model.CommunityModel;
import com.pellevex.anjia.my.model.CommunityModelImpl;
import com.pellevex.anjia.my.view.CommunityView;
import com.pellevex.anjia.my.view.RegionView;
import com.pellevex.anjia.openecc.dto.UserCommunityDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.CommunityModifyVo;
import com.pellevex.anjia.vo.CommunityVo;
import com.pellevex.anjia.washclothes.view.AddressRegionView;
import com.baidu.location.BDLocationListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for community lookup, binding change and user-community calls, so each
 * result is routed by which view fields are non-null.
 */
public class CommunityPresenterImpl implements CommunityPresenter, CommunityModelImpl.ModifyCommunityInfoListener,CommunityModelImpl.GetCommunityListener,CommunityModel.GetUserComInforListener {
    private CommunityView communityView;
    private SelectCityView cityView;
    private CommunityModel communityModel;

    /**
     * Parallel name lists for a three-level picker: citys.get(i) holds province i's cities and
     * districtList.get(i).get(j) holds city j's districts.
     */
    private ArrayList<String> provinces;
    private ArrayList<ArrayList<String>> citys;
    private ArrayList<ArrayList<ArrayList<String>>> districtList;
    /**
     * Selected positions reported to regionView; only the two- and three-argument regionManager
     * overloads assign them, and they keep their values between calls, so an unmatched number
     * leaves an earlier position in place.
     */
    private int index1 = 0;
    private int index2 = 0;
    private int index3 = 0;
    private RegionView regionView;
    private AddressRegionView addView;
    /**
     * Province tree from the last parsed file; it starts empty, so getCode before any parse
     * throws.
     */
    private List<JsonDistricts> districtDto =new ArrayList<>();

    /**
     * Each constructor sets only the views it receives and leaves the rest null, so a caller may
     * use only the paths its view handles: getAllCity needs cityView, getRegionInfo needs
     * regionView.
     */
    public CommunityPresenterImpl(SelectCityView cityView) {
        this.cityView = cityView;
        communityModel = new CommunityModelImpl();
    }

    public CommunityPresenterImpl(CommunityView communityView) {
        this.communityView = communityView;
        communityModel = new CommunityModelImpl();
    }

    public CommunityPresenterImpl(RegionView regionView) {
        this.regionView = regionView;
        communityModel = new CommunityModelImpl();
    }

    /**
     * Community results go to addView first, while region results and download failures go to
     * regionView.
     */
    public CommunityPresenterImpl(AddressRegionView addView, RegionView regionView) {
        this.regionView = regionView;
        this.addView = addView;
        communityModel = new CommunityModelImpl();
    }

    @Override
    public void location(BDLocationListener listener) {
        communityModel.location(listener);
    }

    @Override
    public void downLoad(final String filePath, final int index1, final int index2, final int index3, final int type) {
        // On success, type picks the parser: 0 region picker lists, 1 province and city names, 2
        // flat city list; any other type does nothing.
        communityModel.downLoad(filePath, new CommunityModelImpl.DownLoadJsonListener() {
            @Override
            public void onSuccess() {
                switch (type) {
                    case 0:
                        getRegionInfo(filePath, index1, index2, index3);
                        break;
                    case 1:
                        areaCity(filePath);
                        break;
                    case 2:
                        getAllCity(filePath);
                        break;
                }
            }

            @Override
            public void onFailure(String msg) {
                // Failure goes to cityView when present, else to regionView; with neither set the
                // message is dropped.
                if (cityView != null) {
                    cityView.regionFailure(msg);
                } else if (regionView != null) {
                    regionView.regionFailure(msg);
                }
            }
        });
    }

    @Override
    public void areaCity(String filePath) {
        // Resets the name lists but not districtList, which regionManager uses to decide whether
        // district lists are built; it is null only until getRegionInfo has run.
        provinces = new ArrayList<>();
        citys = new ArrayList<>();
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new FileReader(filePath));
            String tempString = null;
            // Lines are joined without separators; a read error is only logged and parsing goes on
            // with whatever text was collected.
            while ((tempString = reader.readLine()) != null) {
                sb.append(tempString);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String json = sb.toString();
        JSONObject jsonObject = JSON.parseObject(json);
        // Only the top-level provinces array is used; each entry becomes a JsonDistricts with its
        // nested cities.
        districtDto = JSON.parseArray(jsonObject.getString("provinces"), JsonDistricts.class);
        regionManager();
    }

    @Override
    public void isCache(final String filePath, final int index1, final int index2, final int index3, final int type) {
        // When the file is missing, the saved jsonDate entry under AXD is blanked before the
        // model's cache check runs.
        File file=new File(filePath);
        if(!file.exists()){
            SharedPreferencesUtil.write("AXD", "jsonDate", "");
        }
        communityModel.isCache(filePath, new CommunityModelImpl.CacheJsonListener() {
            @Override
            public void onSuccess() {
                switch (type) {
                    case 0:
                        getRegionInfo(filePath, index1, index2, index3);
                        break;
                    case 1:
                        areaCity(filePath);
                        break;
                    case 2:
                        getAllCity(filePath);
                        break;
                }
            }

            @Override
            public void onFailure() {
                downLoad(filePath, index1, index2, index3, type);
            }
        });
    }

    private void getAllCity(String filePath) {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new FileReader(filePath));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                sb.append(tempString);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String json = sb.toString();
        JSONObject jsonObject = JSON.parseObject(json);
        districtDto = JSON.parseArray(jsonObject.getString("provinces"), JsonDistricts.class);
        allCityManager();
    }

    /**
     * Flattens the tree into one city list for cityView, which must be set. Provinces with null
     * cities are skipped. A city named with one of the two directly-administered labels
     * contributes its districts as cities; any other city with districts is added with its
     * districts cleared. For a city without districts the province itself, built from its number
     * and name, is added and the loop leaves that province, so its later cities are skipped.
     */
    private void allCityManager() {
        List<JsonCity> cities = new ArrayList<>();
        for (JsonDistricts districts : districtDto) {
            if (districts.getCities() != null) {
                for (JsonCity city : districts.getCities()) {
                    if (city.getDistricts() != null && city.getDistricts().size()>0) {
                        // The area name must be non-null here, because a switch on a null string
                        // throws.
                        switch (city.getAreaname()) {
                            case "自治区直辖":
                            case "省直辖":
                                for (JsonBean bean : city.getDistricts()) {
                                    cities.add(new JsonCity(String.valueOf(bean.getNo()), bean.getAreaname()));
                                }
                                break;
                            default:
                                city.setDistricts(null);
                                cities.add(city);
                                break;
                        }
                    } else {
                        cities.add(new JsonCity(String.valueOf(districts.getNo()), districts.getAreaname()));
                        break;
                    }
                }
            }
        }
        cityView.regionSuccess(cities);
    }

    /*获取空间格式码*/
    public String  getCode(int index1,int index2,int index3){
        // index1 and index2 are positions in the parsed tree, not area numbers. When the chosen
        // city has districts the code is the number of district index3, otherwise the city's own
        // number and index3 is ignored; e.g. (0, 2, 5) returns city 2's number if that city has no
        // districts. An index out of range throws.
        JsonCity districtses = districtDto.get(index1).getCities().get(index2);
        return String.valueOf((districtses.getDistricts() != null&&districtses.getDistricts().size()!=0) ? districtses.getDistricts().get(index3).getNo() : districtses.getNo());
    }

    @Override
    public void getUserComInfor() {
        // Passes an empty BaseVo and this as listener, so results reach communityView, which must
        // be set.
        communityModel.getUserComInfor(new BaseVo(),this);
    }

    @Override
    public void getUserComInforSuccess(UserCommunityDto dto) {
        communityView.getUserComInforSuccess(dto);
    }

    @Override
    public void getUserComInforFailure(String msg) {
        communityView.getUserComInforFailure(msg);
    }

    @Override
    public void getProvinceInfo() {
    }

    @Override
    public void getRegionInfo(String filePath, int index1, int index2, int index3) {
        // The parameters shadow the index fields: here they are area numbers used for lookup,
        // while the fields receive the positions found.
        provinces = new ArrayList<>();
        citys = new ArrayList<>();
        districtList = new ArrayList<>();
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new FileReader(filePath));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                sb.append(tempString);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String json = sb.toString();
        JSONObject jsonObject = JSON.parseObject(json);
        districtDto = JSON.parseArray(jsonObject.getString("provinces"), JsonDistricts.class);
        // An index2 of 0 builds the lists without any lookup; an index1 of 0 treats index2 as a
        // province number and index3 as a city number; otherwise all three are province, city and
        // district numbers.
        if (index2 == 0) {
            regionManager();
        } else if (index1 == 0) {
            regionManager(index2, index3);
        } else {
            regionManager(index1, index2, index3);
        }
        // Reports the field positions, not the parameters; e.g. (path, 0, 7, 9) sets index1 to the
        // position of province 7 and index2 to that of city 9 within its own province, leaving
        // index3 from an earlier call.
        regionView.regionSuccess(provinces,citys,districtList,this.index1, this.index2, this.index3);
    }

    /**
     * Builds all three lists while recording positions: province and district numbers are compared
     * as ints, city numbers as strings of cityNo. When a number matches more than once the last
     * match wins; when none matches the field is left unchanged. Every city must have a non-null
     * districts list.
     */
    private void regionManager(int provinceNo, int cityNo, int districtNo) {
        int pNo = 0;
        for (JsonDistricts districts : districtDto) {
            if (districts.getNo() == provinceNo) {
                index1 = pNo;
            }
            pNo++;
            provinces.add(districts.getAreaname());
            ArrayList<String> c = new ArrayList<>();
            ArrayList<ArrayList<String>> d = new ArrayList<>();
            int cNo = 0;
            for (JsonCity city : districts.getCities()) {
                if (city.getNo().equals(String.valueOf(cityNo))) {
                    index2 = cNo;
                }
                cNo++;
                c.add(city.getAreaname());
                ArrayList<String> a = new ArrayList<>();
                int dNo = 0;
                for (JsonBean bean : city.getDistricts()) {
                    if (bean.getNo() == districtNo) {
                        index3 = dNo;
                    }
                    dNo++;
                    a.add(bean.getAreaname());
                }
                // A city without districts gets one blank entry, so no district list handed to the
                // view is empty.
                if (a.size() == 0) {
                    a.add(" ");
                }
                d.add(a);
            }
            citys.add(c);
            districtList.add(d);
        }
    }

    /**
     * Builds the lists without touching the index fields. With districtList null only names are
     * kept: a province whose first city has districts lists all its cities, otherwise its city
     * list is one empty string. Each province needs at least one city, since get(0) is taken.
     */
    private void regionManager() {
        for (JsonDistricts districts : districtDto) {
            provinces.add(districts.getAreaname());
            ArrayList<String> c = new ArrayList<>();
            ArrayList<ArrayList<String>> d = new ArrayList<>();
            if (districtList == null) {
                if (districts.getCities().get(0).getDistricts() != null && districts.getCities().get(0).getDistricts().size()>0) {
                    addCity(districts, c, d);
                } else {
                    c.add("");
                }
            } else {
                addCity(districts, c, d);
            }
            citys.add(c);
            // d is kept only when district lists are wanted, so districtList stays aligned with
            // provinces.
            if (districtList != null) {
                districtList.add(d);
            }
        }
    }

    /**
     * Appends every city name to c and, when districtList exists, each city's district names to d,
     * with one blank placeholder for a city that has none.
     */
    private void addCity(JsonDistricts districts, ArrayList<String> c, ArrayList<ArrayList<String>> d) {
        for (JsonCity city : districts.getCities()) {
            c.add(city.getAreaname());
            if (districtList != null) {
                ArrayList<String> a = new ArrayList<>();
                for (JsonBean bean : city.getDistricts()) {
                    a.add(bean.getAreaname());
                }
                if (a.size() == 0) {
                    a.add(" ");
                }
                d.add(a);
            }
        }
    }

    /**
     * Same as the three-argument overload minus the district lookup, so index3 keeps its previous
     * value.
     */
    private void regionManager(int provinceNo, int cityNo) {
        int pNo = 0;
        for (JsonDistricts districts : districtDto) {
            if (districts.getNo() == provinceNo) {
                index1 = pNo;
            }
            pNo++;
            provinces.add(districts.getAreaname());
            ArrayList<String> c = new ArrayList<>();
            ArrayList<ArrayList<String>> d = new ArrayList<>();
            int cNo = 0;
            for (JsonCity city : districts.getCities()) {
                if (city.getNo().equals(String.valueOf(cityNo))) {
                    index2 = cNo;
                }
                cNo++;
                c.add(city.getAreaname());
                ArrayList<String> a = new ArrayList<>();
                for (JsonBean bean : city.getDistricts()) {
                    a.add(bean.getAreaname());
                }
                if (a.size() == 0) {
                    a.add(" ");
                }
                d.add(a);
            }
            citys.add(c);
            districtList.add(d);
        }
    }

    /**
     * Collects each dto's area name in list order.
     */
    private ArrayList<String> objectToString(List<ProvinceCityDistrictDto> dtoList) {
        ArrayList<String> stringList = new ArrayList<>();
        for (ProvinceCityDistrictDto dto : dtoList) {
            stringList.add(dto.getAreaname());
        }
        return stringList;
    }

    @Override
    public void getCityInfo(String fatherNo) {
    }



    @Override
    public void getDistrict(String cityNo) {
    }

    /**
     * The result comes back in getCommunitySuccess or getCommunityFail on this object.
     */
    public void getCommunityInfoById(String communityId) {
        CommunityVo communityVo = new CommunityVo(communityId);
        communityModel.getCommunityInfoById(this, communityVo);

    }
    @Override
    public void getCommunityBundle() {
    }


    @Override
    public void modifyCommunityBundle(String community_number) {
        // userId defaults to an empty string when none is stored.
        String userId = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
        CommunityModifyVo communityModifyVo = new CommunityModifyVo(community_number, userId);
        communityModel.modifyCommunityBundle(this, communityModifyVo);
    }

    @Override
    public void modifyCommunityInfoSuccess(String msg) {
        // Each community callback prefers addView and falls back to communityView, so one of them
        // must be set.
        if (addView != null) {
            addView.modifyCommunityBundleSuccess();
        } else {
            communityView.modifyCommunityBundleSuccess(msg);
        }
        // The cached UserDto under user_ plus userId gets the new community number and name only
        // with a communityView that supplies both; with addView alone the cache is left as it is.
        UserDto mUserDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD", "userId", String.class, ""), "userInfo", UserDto.class, null);
        if (EmptyUtils.isNotEmpty(mUserDto) && communityView != null && EmptyUtils.isNotEmpty(communityView.getCommunityName()) && EmptyUtils.isNotEmpty(communityView.getCommunityNo())) {
            mUserDto.setCommunity_number(communityView.getCommunityNo());
            mUserDto.setCommunity_name(communityView.getCommunityName());
            SharedPreferencesUtil.write("user_" + SharedPreferencesUtil.read("AXD", "userId", String.class, "")
                    , "userInfo", mUserDto);
        }
    }

    @Override
    public void modifyCommunityInfoFail(String msg) {
        if (addView != null) {
            addView.modifyCommunityBundleFail(msg);
        } else {
            communityView.modifyCommunityBundleFail(msg);
        }
    }

    @Override
    public void getCommunitySuccess(List<CommunityDto> communityDtos) {
        if (addView != null) {
            addView.getCommunityInfoByIdSuccess(communityDtos );
        } else {
            communityView.getCommunityInfoByIdSuccess(communityDtos );
        }
    }

    @Override
    public void getCommunityFail(String msg) {
        if (addView != null) {
            addView.getCommunityInfoByIdFail(msg);
        } else {
            communityView.getCommunityInfoByIdFail(msg);
        }
    }
}

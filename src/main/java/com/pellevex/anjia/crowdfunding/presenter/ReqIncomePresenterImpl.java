/*
 * Loads income records for the project on screen, sorts them by start date, and trims the date
 * strings to the period being viewed before passing them to the view. The request object is built
 * once in the constructor, so project and community number stay fixed for the presenter's life.
 * Only the period code and the sort flag are read on each call. A reply whose incomeList is the
 * string "0", or an empty array, becomes a failure with a null message.
 */
package com.pellevex.anjia.crowdfunding.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.crowdfunding.model.ReqIncomeModel;
import com.pellevex.anjia.crowdfunding.model.ReqIncomeModelImpl;
import com.pellevex.anjia.crowdfunding.view.ReqIncomeView;
import com.pellevex.anjia.dto.IncomeDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.vo.MyProjectVo;

import java.util.ArrayList;
import java.util.List;

public class ReqIncomePresenterImpl implements ReqIncomePresenter {

    private ReqIncomeView view;
    private ReqIncomeModel model;
    private MyProjectVo myProjectVo;

    /**
     * These are kept as fields and hold the values of the latest reqIncome call; each callback uses
     * the values captured for its own call.
     */
    private String inquire;
    private Integer condition;

    public ReqIncomePresenterImpl(ReqIncomeView view){
        this.view = view;

        model = new ReqIncomeModelImpl();
        myProjectVo = new MyProjectVo();
        myProjectVo.setVersion("1.0");
        // The project id is read once here, so later changes on the view are not picked up.
        myProjectVo.setProject_id(view.getProjectId());
        // The user id from the AXD store names the store that holds the user record.
        UserDto userDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD","userId",String.class,""),
                "userInfo",UserDto.class,null);
        myProjectVo.setCommunity_number(userDto.getCommunity_number());
    }

    @Override
    public void reqIncome() {
        inquire = view.getInquire();
        condition = view.getCondition();
        // Anonymous classes can capture only effectively final locals, so these copies are needed
        // for the callback.
        final String reqInquire = inquire;
        final Integer reqCondition = condition;
        model.reqIncome(myProjectVo, reqInquire, reqCondition, new ReqIncomeModelImpl.ReqIncomeListener() {
            @Override
            public void reqIncomeSuccess(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                if(jsonObject.getString("incomeList").equals("0")){
                    view.reqIncomeFailure(null);
                }else {
                    List<IncomeDto> incomeDtoList = JSON.parseArray(jsonObject.getString("incomeList"),IncomeDto.class);
                    if(incomeDtoList != null && incomeDtoList.size() > 0){
                        // Sorting must come before formatting, because the sort parses full
                        // yyyy-MM-dd start dates that the formatters then cut down. A non-null
                        // condition, whatever its value, selects ascending order; null selects
                        // descending.
                        if(reqCondition != null) {
                            incomeDtoList = listSortAsc(incomeDtoList);
                        }else{
                            incomeDtoList = listSortDesc(incomeDtoList);
                        }
                        // The period code picks the trim. "w" keeps month and day of both start
                        // and end, "m" keeps the month of the start, and any other code keeps the
                        // year of the start.
                        if(reqInquire.equals("w")){
                            incomeDtoList = listDateWeekFormat(incomeDtoList);
                        }else if(reqInquire.equals("m")){
                            incomeDtoList = listDateMonthFormat(incomeDtoList);
                        }else{
                            incomeDtoList = listDateYearFormat(incomeDtoList);
                        }
                        view.reqIncomeSuccess(incomeDtoList);
                    }else {
                        view.reqIncomeFailure(null);
                    }
                }
            }

            @Override
            public void reqIncomeFailure(String msg) {
                view.reqIncomeFailure(msg);
            }
        });
    }

    /**
     * Drops the year from a yyyy-MM-dd string by joining the second and third dash-separated
     * parts, so yyyy-MM-dd becomes MM-dd.
     */
    private String dateFormat(String str){
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(str.split("-")[1]);
        stringBuffer.append("-");
        stringBuffer.append(str.split("-")[2]);
        return stringBuffer.toString();
    }

    /**
     * The DTOs are changed in place. The returned list is new but holds the same objects in the
     * same order.
     */
    private List<IncomeDto> listDateWeekFormat(List<IncomeDto> incomeDtoList){
        List<IncomeDto> list = new ArrayList<IncomeDto>();
        for (IncomeDto incomeDto : incomeDtoList){
            incomeDto.setIncome_start_time(dateFormat(incomeDto.getIncome_start_time()));
            incomeDto.setIncome_end_time(dateFormat(incomeDto.getIncome_end_time()));
            list.add(incomeDto);
        }
        return list;
    }

    /**
     * Only the start time is trimmed, to its month part; the end time is left as received.
     */
    private List<IncomeDto> listDateMonthFormat(List<IncomeDto> incomeDtoList){
        List<IncomeDto> list = new ArrayList<IncomeDto>();
        for (IncomeDto incomeDto : incomeDtoList){
            incomeDto.setIncome_start_time(incomeDto.getIncome_start_time().split("-")[1]);
            list.add(incomeDto);
        }
        return list;
    }

    /**
     * Keeps only the year part of the start time.
     */
    private List<IncomeDto> listDateYearFormat(List<IncomeDto> incomeDtoList){
        List<IncomeDto> list = new ArrayList<IncomeDto>();
        for (IncomeDto incomeDto : incomeDtoList){
            incomeDto.setIncome_start_time(incomeDto.getIncome_start_time().split("-")[0]);
            list.add(incomeDto);
        }
        return list;
    }

    /**
     * Exchange sort: for each position i, every later entry with an equal or later start date is
     * swapped into i, leaving the latest date there. It runs in quadratic time in the list size.
     * Equal dates are swapped too, so their relative order may change.
     */
    private List<IncomeDto> listSortDesc(List<IncomeDto> incomeDtoList){
        for (int i = 0; i < incomeDtoList.size(); i++)
        {
            for (int j = i + 1; j < incomeDtoList.size(); j++)
            {
                if(DateUtil.parseDate(incomeDtoList.get(i).getIncome_start_time(),"yyyy-MM-dd").getTime() <=
                        DateUtil.parseDate(incomeDtoList.get(j).getIncome_start_time(),"yyyy-MM-dd").getTime()){
                    IncomeDto incomeDto = incomeDtoList.get(i);
                    incomeDtoList.set(i,incomeDtoList.get(j));
                    incomeDtoList.set(j,incomeDto);
                }
            }
        }
        return incomeDtoList;
    }

    /**
     * Mirror of listSortDesc with the comparison reversed. For start dates in months 3, 1, 2 of
     * one year: at i=0 the month-1 entry is swapped in, giving 1, 3, 2. At i=1, 3 and 2 are
     * swapped, giving 1, 2, 3.
     */
    private List<IncomeDto> listSortAsc(List<IncomeDto> incomeDtoList){
        for (int i = 0; i < incomeDtoList.size(); i++)
        {
            for (int j = i + 1; j < incomeDtoList.size(); j++)
            {
                if(DateUtil.parseDate(incomeDtoList.get(i).getIncome_start_time(),"yyyy-MM-dd").getTime() >=
                        DateUtil.parseDate(incomeDtoList.get(j).getIncome_start_time(),"yyyy-MM-dd").getTime()){
                    IncomeDto incomeDto = incomeDtoList.get(i);
                    incomeDtoList.set(i,incomeDtoList.get(j));
                    incomeDtoList.set(j,incomeDto);
                }
            }
        }
        return incomeDtoList;
    }
}

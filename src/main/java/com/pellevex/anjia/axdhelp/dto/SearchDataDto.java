package com.pellevex.anjia.axdhelp.dto;

import com.pellevex.anjia.dto.BaseDto;

import java.util.List;

/**
 * Container for six separate result lists, each with its own field and element type, plus whatever
 * BaseDto holds; it has plain getters and setters with no logic.
 */
public class SearchDataDto extends BaseDto{

    /**
     * Every list field starts null and stays so unless its setter is called, so callers should
     * check for null before iterating rather than assume an empty list.
     */
    private List<Anxinbangbang> anxinbangbang;

    private List<Anxingou> anxingou;

    private List<AppModule> appModule;

    private List<Dianzhangtuijian> dianzhangtuijian;

    private List<Shequhuodong> shequhuodong;

    private List<Youwodongni> youwodongni;

    /**
     * Getters return the stored list itself, so changes made through the returned list affect this
     * object.
     */
    public List<Anxinbangbang> getAnxinbangbang() {
        return anxinbangbang;
    }

    public void setAnxinbangbang(List<Anxinbangbang> anxinbangbang) {
        this.anxinbangbang = anxinbangbang;
    }

    public List<Anxingou> getAnxingou() {
        return anxingou;
    }

    public void setAnxingou(List<Anxingou> anxingou) {
        this.anxingou = anxingou;
    }

    public List<AppModule> getAppModule() {
        return appModule;
    }

    public void setAppModule(List<AppModule> appModule) {
        this.appModule = appModule;
    }

    public List<Dianzhangtuijian> getDianzhangtuijian() {
        return dianzhangtuijian;
    }

    public void setDianzhangtuijian(List<Dianzhangtuijian> dianzhangtuijian) {
        this.dianzhangtuijian = dianzhangtuijian;
    }

    public List<Shequhuodong> getShequhuodong() {
        return shequhuodong;
    }

    public void setShequhuodong(List<Shequhuodong> shequhuodong) {
        this.shequhuodong = shequhuodong;
    }

    public List<Youwodongni> getYouwodongni() {
        return youwodongni;
    }

    public void setYouwodongni(List<Youwodongni> youwodongni) {
        this.youwodongni = youwodongni;
    }

}

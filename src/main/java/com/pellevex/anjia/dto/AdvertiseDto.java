/*
 * One advertisement entry, storable in the local "advertise_table" through the xUtils database
 * annotations. Image URL and name are stored as columns. The props object has no column annotation
 * and so does not go into that table.
 */
package com.pellevex.anjia.dto;

import com.pellevex.anjia.dto.usercar.AdvertiseProps;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 广告（首页轮播、设置页）
 */
@Table(name = "advertise_table")
public class AdvertiseDto implements Serializable {
    @Column(name = "adImgUrl")
    private String adImgUrl;
    @Column(name = "adName")
    private String adName;
    private AdvertiseProps props;
    /**
     * Row key generated by the database. It has no getter or setter.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public AdvertiseProps getProps() {
        return props;
    }

    public void setProps(AdvertiseProps props) {
        this.props = props;
    }
}

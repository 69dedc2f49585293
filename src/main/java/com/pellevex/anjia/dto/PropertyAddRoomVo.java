/*
 * Bundles a user name and document code, both stored through the BaseVo setters, with a house id
 * that this class holds itself.
 */
package com.pellevex.anjia.dto;

import com.pellevex.anjia.vo.BaseVo;

public class PropertyAddRoomVo extends BaseVo {
    private String houseId;

    public PropertyAddRoomVo(String user_name, String documentCode, String houseId) {
        setUser_name(user_name);
        setDocumentCode(documentCode);
        this.houseId = houseId;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }
}

/*
 * Serializable holder for a list of MsgDto entries; the list is stored and returned as given and
 * stays null until set.
 */
package com.pellevex.anjia.dto.msgDto;

import java.io.Serializable;
import java.util.List;

public class MsgListDto implements Serializable {
    private List<MsgDto> dtoList;

    public List<MsgDto> getDtoList() {
        return dtoList;
    }

    public void setDtoList(List<MsgDto> dtoList) {
        this.dtoList = dtoList;
    }
}

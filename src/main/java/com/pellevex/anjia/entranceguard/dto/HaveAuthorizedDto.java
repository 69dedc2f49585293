/*
 * Wraps the list of authorized people, each one a TheSmartaccessDto. The list is null until set,
 * and the getter returns it as stored.
 */
package com.pellevex.anjia.entranceguard.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 已授权人员列表。
 */
public class HaveAuthorizedDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<TheSmartaccessDto> smartaccess;

    public List<TheSmartaccessDto> getSmartaccess() {
        return smartaccess;
    }

    public void setSmartaccess(List<TheSmartaccessDto> smartaccess) {
        this.smartaccess = smartaccess;
    }
}

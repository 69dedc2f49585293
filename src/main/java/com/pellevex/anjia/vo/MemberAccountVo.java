/*
 * Value object carrying one account type byte, which starts at 0.
 */
package com.pellevex.anjia.vo;

public class MemberAccountVo extends BaseVo {
    private Byte type = 0 ;


    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }
  
}

/*
 * Maps rows of a local xUtils table with no getters or setters, so its columns are reached only
 * through field reflection such as the library's mapper uses.
 */
package com.pellevex.anjia.lifepayment.dto;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 生活缴费消息（物业账单、报修、通知、投诉），存本地表 life_pay_msg_table
 */
@Table(name = "life_pay_msg_table")
public class LifePayMessageDto {
    @Column(autoGen = true, isId = true, name = "id")
    private int id;
    @Column(name = "content_type")
    private String contentType;
    @Column(name = "create_date")
    private String createDate;
}

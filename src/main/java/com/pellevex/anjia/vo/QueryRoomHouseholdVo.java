package com.pellevex.anjia.vo;

public class QueryRoomHouseholdVo extends BaseVo {
}

package com.pellevex.anjia.dto;

public class ChargeOrderRecordDto extends BaseDto {
}

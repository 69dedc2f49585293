/*
 * Declares no fields, so it sends just the user and device fields that BaseVo fills in.
 */
package com.pellevex.anjia.vo;

public class InsuranceVo extends BaseVo {
}

/*
 * Empty value object for lock payment requests; adds no fields to BaseVo.
 */
package com.pellevex.anjia.lock.installment.vo;

import com.pellevex.anjia.vo.BaseVo;

public class PayLockVo extends BaseVo{

}

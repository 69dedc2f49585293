package com.pellevex.anjia.lifepayment.dto;

import java.io.Serializable;

/**
 * 报修的服务人员
 */
public class ServiceUser implements Serializable {
}

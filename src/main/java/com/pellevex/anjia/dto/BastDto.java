package com.pellevex.anjia.dto;

import java.io.Serializable;

/**
 * 简单返回结果的基类（code 各自定义）
 */
public class BastDto implements Serializable {
}

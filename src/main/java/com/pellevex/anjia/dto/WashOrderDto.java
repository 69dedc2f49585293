/*
 * Declares no members of its own, so it behaves exactly as BaseDto does.
 */
package com.pellevex.anjia.dto;

public class WashOrderDto extends BaseDto {
}

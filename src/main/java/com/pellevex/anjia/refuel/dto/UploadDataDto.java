/*
 * Adds no members; it is BaseDto under its own type name.
 */
package com.pellevex.anjia.refuel.dto;

import com.pellevex.anjia.dto.BaseDto;

public class UploadDataDto extends BaseDto{

}

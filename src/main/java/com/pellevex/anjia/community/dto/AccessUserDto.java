package com.pellevex.anjia.community.dto;

import com.pellevex.anjia.entranceguard.dto.SmartAccessDto;

/**
 * 房间的门禁用户：与成员列表（AllMemberAdapter）解析的 SmartAccessDto 同一形态
 */
public class AccessUserDto extends SmartAccessDto {
}

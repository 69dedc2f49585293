package com.pellevex.anjia.community.dto;

import com.pellevex.anjia.entranceguard.dto.SmartAccessDto;

/**
 * 房间的门禁授权：与成员列表（AllMemberAdapter）解析的 SmartAccessDto 同一形态
 */
public class AccessAuthorizationDto extends SmartAccessDto {
}

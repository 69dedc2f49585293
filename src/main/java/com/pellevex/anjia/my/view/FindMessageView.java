/*
 * Receives a page of MessageDto items with its page number, or failure text.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.my.dto.MessageDto;

import java.util.List;

public interface FindMessageView {
    void findMsgSuccess(List<MessageDto> messageDtos,int page);
    void findMsgFailure(String msg);
}

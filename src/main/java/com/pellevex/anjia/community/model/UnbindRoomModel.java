/*
 * Contract for unbinding a room. The listener receives the server's message on success or an error
 * text.
 */
package com.pellevex.anjia.community.model;

import com.pellevex.anjia.community.vo.UnbindRoomVo;

public interface UnbindRoomModel {
	public void unbindRoom(UnbindRoomVo unbindRoomVo, UnbindRoomListener unbindRoomListener);
	public interface UnbindRoomListener{
		public void unbindRoomSuccess(String msg);
		public void unbindRoomFailure(String msg);
	}
}

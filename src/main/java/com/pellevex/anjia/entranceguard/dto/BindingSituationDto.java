/*
 * Carries the room bindings a user still holds after a binding request is removed, with one
 * BindingSituation per room. The outer object only wraps the list. Each entry keeps its community
 * number, community name, room number and status as strings, and neither class checks any value.
 */
package com.pellevex.anjia.entranceguard.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 删除绑定房间申请后，服务器返回的该用户剩下的绑定情况。
 */
public class BindingSituationDto implements Serializable {
    /**
     * Null until set. The getter returns the stored list object itself, so changes made through it
     * are seen by this holder.
     */
    private List<BindingSituation> bindingSituation;

    public List<BindingSituation> getBindingSituation() {
        return bindingSituation;
    }

    public void setBindingSituation(List<BindingSituation> bindingSituation) {
        this.bindingSituation = bindingSituation;
    }

    /**
     * 一条绑定房间记录。
     */
    public static class BindingSituation implements Serializable {
        private String communityNumber;
        private String communityName;
        private String roomNumber;
        /**
         * Status stays a raw string, and nothing here limits which values it may hold.
         */
        private String status;

        public String getCommunityNumber() {
            return communityNumber;
        }

        public void setCommunityNumber(String communityNumber) {
            this.communityNumber = communityNumber;
        }

        public String getCommunityName() {
            return communityName;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }

        public String getRoomNumber() {
            return roomNumber;
        }

        public void setRoomNumber(String roomNumber) {
            this.roomNumber = roomNumber;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}

/*
 * Pairs the BaseDto reply with a payload that is a list of community name and number pairs. The
 * nested type names extrDatas and list are lower-case and reuse field names. Inside the class,
 * extrDatas therefore names both the field and its type.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;
import java.util.List;

public class CommunityBundledDto extends BaseDto {
    /**
     * This field hides BaseDto's extrDatas. The getter overrides with a narrower return type,
     * while BaseDto.getExtrDatas(Class) reads the base field.
     */
    private extrDatas extrDatas;

    public extrDatas getExtrDatas() {
        return extrDatas;
    }

    public void setExtrDatas(extrDatas extrDatas) {
        this.extrDatas = extrDatas;
    }

    public static class extrDatas implements Serializable {
        /**
         * Null when never set, so code that iterates over it needs a null check first.
         */
        private List<list> list;

        public List<list> getList() {
            return list;
        }

        public void setList(List<list> list) {
            this.list = list;
        }

        public static class list implements Serializable {
            private String communityName;
            private String communityNumber;

            public String getCommunityName() {
                return communityName;
            }

            public void setCommunityName(String communityName) {
                this.communityName = communityName;
            }

            public String getCommunityNumber() {
                return communityNumber;
            }

            public void setCommunityNumber(String communityNumber) {
                this.communityNumber = communityNumber;
            }
        }
    }
}

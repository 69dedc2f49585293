/*
 * Wraps a single recommendation under the field recommend, so all of its data sits one level below
 * the wrapper. The inner bean holds a photo, a name and an introduction, plus a content title,
 * text and photo, together with an int id and a creation date kept as text.
 */
package com.pellevex.anjia.home.dto;

/**
 * 店长推荐。
 */
public class ShopkeeperRecommendDto {
    /**
     * Null until set; every inner field is reached through getRecommend() first.
     */
    private RecommendBean recommend;

    public RecommendBean getRecommend() {
        return recommend;
    }

    public void setRecommend(RecommendBean recommend) {
        this.recommend = recommend;
    }

    /**
     * It is static, so it can be built without a wrapper instance, as reflective JSON mapping
     * requires.
     */
    public static class RecommendBean {
        private int id;
        private String photo;
        private String name;
        private String introduce;
        /**
         * The creation date is kept as unparsed text.
         */
        private String createDate;
        /**
         * contentName, content and contentPhoto form a group separate from photo, name and
         * introduce above.
         */
        private String contentName;
        private String content;
        private String contentPhoto;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getContentName() {
            return contentName;
        }

        public void setContentName(String contentName) {
            this.contentName = contentName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContentPhoto() {
            return contentPhoto;
        }

        public void setContentPhoto(String contentPhoto) {
            this.contentPhoto = contentPhoto;
        }
    }
}

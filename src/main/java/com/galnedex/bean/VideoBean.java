/*
 * Holds a video detail response as an ok flag plus one DataBean with the video's fields, in getter
 * and setter form so a JSON mapper can fill it. No code here builds or reads it. Every accessor
 * only reads or writes its own field, with no checks or conversion.
 */
package com.galnedex.bean;

import java.util.List;

/**
 * 实体类
 */
public class VideoBean {

    /**
     * Stays false when the response has no ok value, because primitive fields default to false.
     */
    private boolean ok;
    /**
     * Stays null when the response carries no data object.
     */
    private DataBean data;

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an enclosing VideoBean instance.
     */
    public static class DataBean {

        /**
         * imgPathUrl and imgPath are kept separately; nothing here derives one from the other.
         */
        private String imgPathUrl;
        private boolean isCollected;
        /**
         * Numeric fields such as videoId, playTimes, totalNum and lastWatch default to 0 when the
         * value is missing, so a real 0 can't be told apart from an absent one.
         */
        private int videoId;
        private String name;
        private String intro;
        private String score;
        private int playTimes;
        /**
         * Times are kept as strings. createTime, updateTime and redateTime each also have a
         * matching Str field, and nothing here keeps the two in step.
         */
        private String createTime;
        private String updateTime;
        private String status;
        private String groom;
        private String redateTime;
        private String lang;
        private String oldScope;
        private String sourceType;
        private String isEnd;
        private int totalNum;
        private String imgPath;
        private String oldType;
        private int lastWatch;
        private int attr;
        private int attro;
        /**
         * null when the response has no list.
         */
        private List<Integer> allVideo;
        private int clicknum;
        private int isnew;
        private int hits;
        private int ishot;
        private int isclicked;
        private String createTimeStr;
        private String updateTimeStr;
        private String redateTimeStr;

        public String getImgPathUrl() {
            return imgPathUrl;
        }

        public void setImgPathUrl(String imgPathUrl) {
            this.imgPathUrl = imgPathUrl;
        }

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getPlayTimes() {
            return playTimes;
        }

        public void setPlayTimes(int playTimes) {
            this.playTimes = playTimes;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getGroom() {
            return groom;
        }

        public void setGroom(String groom) {
            this.groom = groom;
        }

        public String getRedateTime() {
            return redateTime;
        }

        public void setRedateTime(String redateTime) {
            this.redateTime = redateTime;
        }

        public String getLang() {
            return lang;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public String getOldScope() {
            return oldScope;
        }

        public void setOldScope(String oldScope) {
            this.oldScope = oldScope;
        }

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public String getIsEnd() {
            return isEnd;
        }

        public void setIsEnd(String isEnd) {
            this.isEnd = isEnd;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getOldType() {
            return oldType;
        }

        public void setOldType(String oldType) {
            this.oldType = oldType;
        }

        public int getLastWatch() {
            return lastWatch;
        }

        public void setLastWatch(int lastWatch) {
            this.lastWatch = lastWatch;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public String getUpdateTimeStr() {
            return updateTimeStr;
        }

        public void setUpdateTimeStr(String updateTimeStr) {
            this.updateTimeStr = updateTimeStr;
        }

        public String getRedateTimeStr() {
            return redateTimeStr;
        }

        public void setRedateTimeStr(String redateTimeStr) {
            this.redateTimeStr = redateTimeStr;
        }

        /**
         * The accessor is named isIsCollected rather than isCollected, so a mapper that works from
         * accessors derives its property name from this method name.
         */
        public boolean isIsCollected() {
            return isCollected;
        }

        public void setIsCollected(boolean isCollected) {
            this.isCollected = isCollected;
        }

        public int getClicknum() {
            return clicknum;
        }

        public void setClicknum(int clicknum) {
            this.clicknum = clicknum;
        }

        public int getIsnew() {
            return isnew;
        }

        public void setIsnew(int isnew) {
            this.isnew = isnew;
        }

        public int getHits() {
            return hits;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public int getIshot() {
            return ishot;
        }

        public void setIshot(int ishot) {
            this.ishot = ishot;
        }

        public int getIsclicked() {
            return isclicked;
        }

        public void setIsclicked(int isclicked) {
            this.isclicked = isclicked;
        }

        public int getAttr() {
            return attr;
        }

        public void setAttr(int attr) {
            this.attr = attr;
        }

        public int getAttro() {
            return attro;
        }

        public void setAttro(int attro) {
            this.attro = attro;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller's changes show up in this
         * object.
         */
        public List<Integer> getAllVideo() {
            return allVideo;
        }

        /**
         * Keeps a reference to the caller's list, so later changes to that list are seen through
         * getAllVideo.
         */
        public void setAllVideo(List<Integer> allVideo) {
            this.allVideo = allVideo;
        }
    }
}

/*
 * Public-field record. MainActivity uses only phone and uid, which UserDaoImpl stores and returns
 * for the signed-in user; the other String fields carry no logic here.
 */
package com.galnedex.bean;

/**
 * 实体类
 */
public class CommentBean {

    public String phone;
    public String uid;

    public String id;
    public String content;
    public String userName;

    public String createTime;

    public String hasMarket;
    public String intro;

    public String hits;
    public String like_count;
    public String comment_count;
    public String play_count;
    public String iscanwatch;
    public String subPath;
    public String headurl;
    public String hasLiked;
    public String time;
    public String name;
    public String isFree;
    public String username;
    public String imageUrl;
    public String columnId;
    public String comment;//评论
}

/*
 * Pairs a title with either a string path or an int resource id, chosen by which constructor is
 * used; there are no setters.
 */
package com.meldalor.yibubu.entity;

public class RollItem{
    int picResId;
    String title;
    String picPath;

    public RollItem(String picPath,String title){
        this.picPath=picPath;
        this.title=title;
    }

    /**
     * Leaves picPath null, while the other constructor leaves picResId at 0.
     */
    public RollItem(int picResId,String title){
        this.picResId=picResId;
        this.title=title;
    }

    public String getPicPath() {
        return picPath;
    }

    public int getPicResId() {
        return picResId;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Holds one question item as three Strings with pass-through accessors; none of them is checked or
 * converted.
 */
package com.meldalor.yibubu.entity;

public class PaperItem {
    /**
     * 问题ID
     */
    private String QuestionItemId;
    /**
     * 编号
     */
    private String Item;
    /**
     * 值
     */
    private String ItemVale;

    public String getQuestionItemId() {
        return QuestionItemId;
    }

    public void setQuestionItemId(String questionItemId) {
        QuestionItemId = questionItemId;
    }

    public String getItem() {
        return Item;
    }

    public void setItem(String item) {
        Item = item;
    }

    /**
     * Returns ItemVale exactly as stored, and null means its setter was never called.
     */
    public String getItemVale() {
        return ItemVale;
    }

    public void setItemVale(String itemVale) {
        ItemVale = itemVale;
    }
}

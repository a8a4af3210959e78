/*
 * Holds one message item: its id, title, content, timestamps, status, store and system ids, and a
 * viewed flag. The class is Serializable, so an instance can pass whole through Java
 * serialization. Every field is a String except IsViewed.
 */
package com.meldalor.yibubu.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the set of fields changes the derived id and breaks
 * reading copies serialized earlier.
 */
public class MessageInfo implements Serializable {

    private String MessageItemId;
    private String Title;
    private String Content;
    private String AddTime;
    private String EditTime;
    private String Status;
    private String StoreId;
    private String SystemId;
    /**
     * An int, so a message whose flag was never set reads as 0.
     */
    private int IsViewed;

    public String getMessageItemId() {
        return MessageItemId;
    }

    public void setMessageItemId(String MessageItemId) {
        this.MessageItemId = MessageItemId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getEditTime() {
        return EditTime;
    }

    public void setEditTime(String EditTime) {
        this.EditTime = EditTime;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public String getSystemId() {
        return SystemId;
    }

    public void setSystemId(String SystemId) {
        this.SystemId = SystemId;
    }

    public int getIsViewed() {
        return IsViewed;
    }

    public void setIsViewed(int IsViewed) {
        this.IsViewed = IsViewed;
    }
}

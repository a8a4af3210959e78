/*
 * Holds one view identifier string behind a plain getter and setter.
 */
package com.meldalor.yibubu.entity;

public class AddCourseRecord {
    private String ViewId;

    public String getViewId() {
        return ViewId;
    }

    public void setViewId(String viewId) {
        ViewId = viewId;
    }
}

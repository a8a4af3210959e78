package com.meldalor.yibubu.entity;

import java.io.Serializable;

/**
 * One block of an image-and-text introduction (IntroArr): Type "1" text or "2" a picture URL in
 * Content, in Sort order. Serializable because the course entities that hold it travel in intents.
 */
public class ContentBean implements Serializable {
    /**
     * Type stays text: compare it with "1" and "2", not as a number.
     */
    private String Type;
    private String Content;
    private String Sort;

    public String getType() {
        return Type;
    }

    public String getContent() {
        return Content;
    }
}

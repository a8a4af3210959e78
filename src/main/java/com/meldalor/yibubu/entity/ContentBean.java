package com.meldalor.yibubu.entity;

import java.io.Serializable;

/**
 * One block of an image-and-text introduction (IntroArr). Nothing in the tree reads its fields yet;
 * it is Serializable because the course entities that hold it travel in intents.
 */
public class ContentBean implements Serializable {
}

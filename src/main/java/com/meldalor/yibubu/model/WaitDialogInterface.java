/*
 * Callbacks for when a request starts and when it stops.
 */
package com.meldalor.yibubu.model;

public interface WaitDialogInterface {
    void onStartRequest();
    void onStopRequest();
}

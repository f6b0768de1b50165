/*
 * Immutable EventBus message that carries a WeChat payment errCode to MainActivity.
 */
package com.dorteto.blind_box_z;

public class PayResultEvent {
    public final int code;

    public PayResultEvent(int code) {
        this.code = code;
    }
}

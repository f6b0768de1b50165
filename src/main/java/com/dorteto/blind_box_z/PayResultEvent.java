package com.dorteto.blind_box_z;

public class PayResultEvent {
    public PayResultEvent(int code) {
    }
}

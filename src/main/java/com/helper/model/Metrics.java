package com.helper.model;

/**
 * Plain holder; unset fields stay 0.
 */
public class Metrics implements Item {

    public int first;
    public int second;
    public int third;
    public int fourth;

}

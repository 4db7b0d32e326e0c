/*
 * Pairs an int mode with a double money amount; both are primitives, so an unset instance reads
 * mode 0 and money 0.0.
 */
package com.caltevex.comehelpme.entity;

/**
 * 配送方式及费用
 */
public class GetDistributeMode {
    private int mode;
    private double money;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}

/*
 * Flat record pairing an int id and an int type with a double amount, with no link back to the
 * nested response types.
 */
package com.caltevex.comehelpme.entity;

/**
 * 每店运费, 用于合并两种配送方式
 */
public class DistributionWaysBeanCope {
    private int id;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Plain double, so it reads 0.0 rather than null when never set.
     */
    private double dDouble;

    public double getdDouble() {
        return dDouble;
    }

    public void setdDouble(double dDouble) {
        this.dDouble = dDouble;
    }
}

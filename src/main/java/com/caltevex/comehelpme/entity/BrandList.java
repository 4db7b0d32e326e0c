/*
 * Holds one brand entry: an agent number, a sale time, a brand name and an optional distance, all
 * behind plain get/set.
 */
package com.caltevex.comehelpme.entity;

public class BrandList {

    /**
     * agentnum : AT5
     * saletime :
     * brand : 合同品牌
     */

    private String agentnum;
    /**
     * This is a long, so it defaults to 0 when unset, even though the sample shows it empty.
     */
    private long saletime;
    private String brand;
    /**
     * A boxed Double that is null until set; unboxing that null into a double throws
     * NullPointerException.
     */
    private Double distance;

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public long getSaletime() {
        return saletime;
    }

    public void setSaletime(long saletime) {
        this.saletime = saletime;
    }

    public String getAgentnum() {
        return agentnum;
    }

    public void setAgentnum(String agentnum) {
        this.agentnum = agentnum;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}

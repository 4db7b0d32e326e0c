/*
 * Pairs an int function code with a Parameters object through plain getters and setters; an unset
 * object holds 0 and null.
 */
package com.caltevex.comehelpme.entity;

public class ScannerParameters {
    private int functioncode;
    private Parameters parameter;

    public int getFunctioncode() {
        return functioncode;
    }

    public void setFunctioncode(int functioncode) {
        this.functioncode = functioncode;
    }

    public Parameters getParameter() {
        return parameter;
    }

    public void setParameter(Parameters parameter) {
        this.parameter = parameter;
    }
}

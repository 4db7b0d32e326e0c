/*
 * Wraps a single list of PriaryBase entries behind a getter and a setter. The same list reference
 * is passed in and out, and it is null until set.
 */
package com.caltevex.comehelpme.entity;

import java.util.List;

public class ClsServerMain120 {


    /**
     * priaryBase : [{"szxAllMoney":0,"szxDate":"20161128"},{"szxAllMoney":180.3,"szxDate":"20161129"}]
     */

    private List<PriaryBase> priaryBase;

    public List<PriaryBase> getPriaryBase() {
        return priaryBase;
    }

    public void setPriaryBase(List<PriaryBase> priaryBase) {
        this.priaryBase = priaryBase;
    }


}

/*
 * Holds a response made of a status code, a list of AdvanceItem entries and one overall amount. In
 * the sample, each item also holds a ClsServerMain120 with its own list, so dated amounts appear
 * at two levels. Values pass through the setters unchanged; only the overall amount is reformatted
 * when read.
 */
package com.caltevex.comehelpme.entity;

import android.text.TextUtils;

import com.caltevex.comehelpme.utils.CommonUtils;

import java.util.List;

public class AdvanceRecived {


    /**
     * statuscode : 0
     * priaryBase : [{"szxAllMoney":220.05,"szxDate":"20161128","clsServerMain120":{"priaryBase":[{"szxAllMoney":0,"szxDate":"20161128"},{"szxAllMoney":180.3,"szxDate":"20161129"}]}},{"szxAllMoney":226.15,"szxDate":"20161129","clsServerMain120":{"priaryBase":[{"szxAllMoney":0,"szxDate":"20161128"},{"szxAllMoney":0,"szxDate":"20161129"},{"szxAllMoney":2495.5,"szxDate":"20161130"},{"szxAllMoney":0,"szxDate":"20161204"}]}}]
     * szxYsyMoney : 4347.65
     */

    private String statuscode;
    /**
     * Null until set. Each element formats its own amount in getSzxAllMoney.
     */
    private List<AdvanceItem> priaryBase;
    private String szxYsyMoney;

    public String getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(String statuscode) {
        this.statuscode = statuscode;
    }

    public List<AdvanceItem> getPriaryBase() {
        return priaryBase;
    }

    public void setPriaryBase(List<AdvanceItem> priaryBase) {
        this.priaryBase = priaryBase;
    }

    public String getSzxYsyMoney() {
        boolean stringNull = TextUtils.isEmpty(szxYsyMoney);
        if(!stringNull){
            // Parses the text again on each call; a value like "4347.65" goes through
            // CommonUtils.getDouble and then toString. Text that cannot be parsed throws
            // NumberFormatException instead of being returned.
            return  CommonUtils.getDouble(Double.parseDouble(szxYsyMoney)).toString();
        }else {
            return szxYsyMoney;
        }
    }

    public void setSzxYsyMoney(String szxYsyMoney) {
        this.szxYsyMoney = szxYsyMoney;
    }


}

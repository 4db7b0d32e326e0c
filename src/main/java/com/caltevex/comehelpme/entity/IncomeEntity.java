/*
 * Holds one page of income data: a status code, paging values kept as Strings, and the list of
 * IncomeItem rows returned by getPriaryBase. Nothing here parses the paging strings or checks the
 * list, so callers must convert and null-check them.
 */
package com.caltevex.comehelpme.entity;

import java.util.List;

public class IncomeEntity {

    private String statuscode;
    /**
     * The total page count, current page and page size are Strings, so they have to be parsed
     * before any numeric comparison, such as current page against total.
     */
    private String szxAllPage;
    private String szxCurPage;
    private String szxPageSize;

    public String getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(String statuscode) {
        this.statuscode = statuscode;
    }

    public String getSzxAllPage() {
        return szxAllPage;
    }

    public void setSzxAllPage(String szxAllPage) {
        this.szxAllPage = szxAllPage;
    }

    public String getSzxCurPage() {
        return szxCurPage;
    }

    public void setSzxCurPage(String szxCurPage) {
        this.szxCurPage = szxCurPage;
    }

    public String getSzxPageSize() {
        return szxPageSize;
    }

    public void setSzxPageSize(String szxPageSize) {
        this.szxPageSize = szxPageSize;
    }

    public List<IncomeItem> getPriaryBase() {
        return priaryBase;
    }

    public void setPriaryBase(List<IncomeItem> priaryBase) {
        this.priaryBase = priaryBase;
    }

    private List<IncomeItem> priaryBase;
}

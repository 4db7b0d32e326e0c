/*
 * Wraps the list of bank cards bound for quick payment; the list is null until set.
 */
package com.caltevex.comehelpme.entity;

import java.util.List;

/**
 * 快捷支付已绑定的银行卡
 */
public class BankCard {
    private List<BankCardList> moneyBankCard;

    public List<BankCardList> getMoneyBankCard() {
        return moneyBankCard;
    }

    public void setMoneyBankCard(List<BankCardList> moneyBankCard) {
        this.moneyBankCard = moneyBankCard;
    }
}

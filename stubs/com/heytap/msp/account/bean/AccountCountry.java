package com.heytap.msp.account.bean;

/** Stand-in for the account module's country answer. */
public class AccountCountry {
    private final String accountCountry;

    public AccountCountry(String accountCountry) { this.accountCountry = accountCountry; }

    public String getAccountCountry() { return accountCountry; }
}

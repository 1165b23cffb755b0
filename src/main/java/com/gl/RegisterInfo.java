/*
 * Sign-up details passed to UserHandle.toServerUserRegister and answered by onServerUserRegister.
 * They hold an account type and the account, password, pin code, a second id string, company and
 * language.
 */
package com.gl;

import java.io.Serializable;

public final class RegisterInfo implements Serializable {
    public AccountType mAccountType;
    public String mAccount;
    public String mPassword;
    public String mPinCode;
    public String mWxId;
    public CompanyType mCompany;
    public LanguageType mLanguage;

    public RegisterInfo(AccountType accountType, String account, String password, String pinCode, String wxId, CompanyType company, LanguageType language) {
        this.mAccountType = accountType;
        this.mAccount = account;
        this.mPassword = password;
        this.mPinCode = pinCode;
        this.mWxId = wxId;
        this.mCompany = company;
        this.mLanguage = language;
    }
}

/*
 * Holds one remembered login entry for the account list: the account or phone number shown in a
 * row, its password, a country code, and a flag that marks the entry as a phone number. Every
 * string field starts as an empty string rather than null, though the setters and constructors
 * accept any value, including null. The adapter reads isPhone to choose which listener callback
 * receives a tapped entry.
 */
package app.cylania.account.accountrecordview;

import androidx.annotation.Keep;

@Keep
public class AccountItemData {
    private boolean isPhone = false;
    private String useraccount = "";
    private String countrycode = "";

    private String password = "";
    public String getCountrycode() {
        return countrycode;
    }

    public String getPassword() {
        return password;
    }

    public String getUseraccount() {
        return useraccount;
    }

    public boolean isPhone() {
        return isPhone;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(boolean phone) {
        isPhone = phone;
    }


    public void setUseraccount(String useraccount) {
        this.useraccount = useraccount;
    }

    public AccountItemData() {
    }

    @Override
    public String toString() {
        return "AccountItemData{" +
                "useraccount=" + useraccount +
                "countrycode=" + countrycode +
                "isPhone=" + isPhone +
                "password=" + password +
                '}';
    }

    /**
     * Leaves countrycode at its empty default, so entries built with this constructor carry no
     * country code.
     */
    public AccountItemData(String useraccount, String password, boolean isPhone) {
        this.useraccount = useraccount;
        this.password = password;
        this.isPhone = isPhone;
    }

    public AccountItemData(String useraccount, String password, String countrycode, boolean isPhone) {
        this.useraccount = useraccount;
        this.password = password;
        this.countrycode = countrycode;
        this.isPhone = isPhone;
    }
}

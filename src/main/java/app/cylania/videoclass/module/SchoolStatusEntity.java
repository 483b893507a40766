/*
 * Describes an organisation's status: name, an int type, an untyped value, alert text, a personal
 * flag and a website. It extends BaseDataEntity with itself as the type argument. There is no
 * logic beyond accessors and toString.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.base.BaseDataEntity;

@Keep
public class SchoolStatusEntity extends BaseDataEntity<SchoolStatusEntity> {
    String orgName;
    /**
     * A plain int. Its meaning is not checked or limited here.
     */
    int type;
    /**
     * Declared as Object, so it can hold any reference type. Callers must check the runtime type
     * before casting what getValue returns.
     */
    Object value;
    String alertText;
    boolean personal;
    String officialWebsite;



    public String getAlertText() {
        return alertText;
    }

    public String getOfficialWebsite() {
        return officialWebsite;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public boolean isPersonal() {
        return personal;
    }

    public void setAlertText(String alertText) {
        this.alertText = alertText;
    }

    public void setOfficialWebsite(String officialWebsite) {
        this.officialWebsite = officialWebsite;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPersonal(boolean personal) {
        this.personal = personal;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints every field except officialWebsite, without quoting the string fields.
        return "SchoolStatusEntity{" +
                "orgName=" + orgName +
                ", type=" + type +
                ", value=" + value +
                ", alertText=" + alertText +
                ", personal=" + personal +
                '}';
    }
}

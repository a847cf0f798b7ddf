package net.elnelix.dexpress.delivery.data;

/**
 * One application version: its code (compared with the installed version name), an HTML
 * description of the changes and the update type ("mineure" lets the user postpone it).
 */
public class AppVersion {

    private String code;
    private String description;
    private String type;

    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }
}

/*
 * One name-value string pair from a form reply; both parts are read-only.
 */
package models;

public class ResponseValue {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

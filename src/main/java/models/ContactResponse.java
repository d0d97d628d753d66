/*
 * Read-only reply to a form post; code is boxed and may be null, so unboxing it, as in code ==
 * 200, throws when the field is missing.
 */
package models;

import java.util.List;

/** The server's answer to a posted form: a code (200 = done), a message and named values. */
public class ContactResponse {
    private Integer code;
    private String message;
    private List<ResponseValue> values;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ResponseValue> getValues() {
        return values;
    }
}

/*
 * Serializable value holder with two public string fields, id and detail, and no methods.
 */
package vo;

import java.io.Serializable;

public class SET implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String detail;
}

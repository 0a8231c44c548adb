/*
 * Serializable value holder with two public string fields, id and name, and no methods.
 */
package vo;

import java.io.Serializable;


public class TCLY implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String name;
}

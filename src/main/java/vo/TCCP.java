/*
 * Serializable value holder of seven public string fields; amounts such as num and price are
 * stored as text.
 */
package vo;

import java.io.Serializable;

public class TCCP implements Serializable {
    private static final long serialVersionUID = 1L;
    public String tczhid;
    public String tcid;
    public String cpid;
    public String tag;
    public String num;
    public String price;
    public String unit;
}

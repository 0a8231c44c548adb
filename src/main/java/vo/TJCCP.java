/*
 * Serializable value holder of five public string fields; num, price and unit are kept as text.
 */
package vo;

import java.io.Serializable;


public class TJCCP implements Serializable {
    private static final long serialVersionUID = 1L;
    public String tjcid;
    public String cpid;
    public String num;
    public String price;
    public String unit;
}

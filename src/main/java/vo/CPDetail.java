/*
 * Serializable product detail record of public string fields plus two string lists, unitlist and
 * pricelist, which no code here keeps aligned.
 */
package vo;

import java.io.Serializable;
import java.util.List;

public class CPDetail implements Serializable{
	private static final long serialVersionUID = 1L;
	public List<String> unitlist;
	public List<String> pricelist;
	public String id;
	public String name;
	public String ec;
	//商品单位
	public String unit;
	public String method;
	//出售价
	public String price;
	public String lb;
	//称重标志
	public String weightTag;
	//重量
	public String weight;
}

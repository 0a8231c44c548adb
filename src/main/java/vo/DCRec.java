/*
 * Serializable record of string fields plus an Object cpkw, which must be null or Serializable for
 * writing the record to succeed.
 */
package vo;

import java.io.Serializable;

public class DCRec implements Serializable{
	private static final long serialVersionUID = 1L;
	public String lsh;
	public String cpid;
	public String cpnum;
	public String tcgh;
	public String cpzs;
	public String price;
	public String jgtag;
	public String tctag;
	public String zttag;
	public String ztstr;
	public String cpkwstr;
	public Object cpkw;
}

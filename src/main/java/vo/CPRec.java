/*
 * Serializable record; only CPH is public, the other string fields are package-private.
 */
package vo;

import java.io.Serializable;

public class CPRec implements Serializable{
	private static final long serialVersionUID = 1L;
	public String CPH;
	String TC;
	String ZS;
	String Num;
	String JG;
	String Special;
	String Price;
	String Tag;
}

/*
 * Serializable layout record whose every field, including position, size and visibility, is a
 * public string with no parsing or checks.
 */
package vo;

import java.io.Serializable;

public class CLayout implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id;
	public String pageid;
	public String type;
	public String cptype;
	public String image;
	public String xpos;
	public String ypos;
	public String width;
	public String height;
	public String nextid;
	public String vis;
}

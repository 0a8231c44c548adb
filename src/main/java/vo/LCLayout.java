/*
 * Serializable layout record linking parentid, currentid and gotoid with a type, image, position
 * and size, all public strings.
 */
package vo;

import java.io.Serializable;

public class LCLayout implements Serializable{
	private static final long serialVersionUID = 1L;
	public String parentid;
	public String currentid;
	public String type;
	public String image;
	public String gotoid;
	public String xpos;
	public String ypos;
	public String width;
	public String height;

}

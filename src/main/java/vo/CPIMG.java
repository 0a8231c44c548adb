/*
 * Serializable record; VLayout must be null or Serializable for serialization to succeed.
 */
package vo;

import java.io.Serializable;

public class CPIMG implements Serializable{
	private static final long serialVersionUID = 1L;
	public String name;
	public int w;
	public int h;
	public Object VLayout;
}

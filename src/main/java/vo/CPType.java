/*
 * Serializable id and name pair with public, unvalidated string fields.
 */
package vo;

import java.io.Serializable;

public class CPType implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
}

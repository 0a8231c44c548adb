/*
 * Serializable record of public id, name and scode strings.
 */
package vo;

import java.io.Serializable;

public class KHReq implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String scode;
}

/*
 * Serializable id and name pair; BLTHSelect lists these in its grid.
 */
package vo;

import java.io.Serializable;

public class BFMC implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
}

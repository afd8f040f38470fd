/*
 * Returns increasing int codes from 1, one per unique() call.
 */
package su.j2e.af.base;

public class Codes {
	private static int sCode = 1;
	public static int unique() {
		return sCode++;
	}
	private Codes() {}
}

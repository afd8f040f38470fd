/*
 * Host that accepts Statable objects to save and restore with its state.
 */
package su.j2e.af.base;

public interface StatableHost {
	void add(Statable statable);
}

/*
 * Fragment contract: lifecycle event observation plus hosting of Statable objects.
 */
package su.j2e.af.base;

public interface BaseFragment extends FragmentEventObs, StatableHost {}

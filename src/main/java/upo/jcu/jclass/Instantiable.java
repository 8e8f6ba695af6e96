package upo.jcu.jclass;

import upo.jcu.io.Parameters;

/**
 * Class whose objects can create new, unconfigured objects of their own class.
 */
public interface Instantiable {
    /**
     * Returns a new object of the same class.
     *
     * @return the new object.
     */
    public Object newInstance();

    /**
     * Returns a new object of the same class set with the given parameters.
     *
     * @param params the parameters of the new object.
     * @return the new object.
     */
    public Object newInstance(Parameters<?> params);
}

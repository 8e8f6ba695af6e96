package upo.jcu.jclass;

/**
 * Class whose parameters can be read and set by key.
 *
 * @param <K> the type of the parameter keys.
 */
public interface Parametizable<K> {
    /**
     * Sets a parameter.
     *
     * @param name  the key of the parameter.
     * @param value the value of the parameter.
     */
    public <P> void setParameter(K name, P value);

    /**
     * Returns a parameter.
     *
     * @param name the key of the parameter.
     * @return the value of the parameter.
     */
    public <P> P getParameter(K name);
}

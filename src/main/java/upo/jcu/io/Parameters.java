package upo.jcu.io;

import java.util.Map;
import java.util.Set;

/**
 * Set of parameter values by key.
 *
 * @param <K> the type of the parameter keys.
 */
public class Parameters<K> {

    private final Map<K, Object> values;

    /**
     * Constructor.
     *
     * @param values the parameter values by key.
     */
    public Parameters(Map<K, Object> values) {
        this.values = values;
    }

    /**
     * Returns the key-value pairs.
     *
     * @return the entries of the parameter map.
     */
    public Set<Map.Entry<K, Object>> keyValuePairs() {
        return values.entrySet();
    }
}

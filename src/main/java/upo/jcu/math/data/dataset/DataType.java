package upo.jcu.math.data.dataset;

/**
 * Kinds of features a dataset can hold.
 */
public enum DataType {
    /**
     * Every feature is numeric.
     */
    NUMERICAL,
    /**
     * Every feature is nominal.
     */
    NOMINAL,
    /**
     * Numeric and nominal features together.
     */
    MIXED
}

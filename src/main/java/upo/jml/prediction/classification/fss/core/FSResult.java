package upo.jml.prediction.classification.fss.core;

import java.io.Serializable;

/**
 * Result of one feature selection search: value, chosen features and search time.
 */
public class FSResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final double value;
    private final int[] features;
    private final long searchMillis;

    /**
     * Constructor.
     *
     * @param value        the value of the chosen subset.
     * @param features     the chosen feature indices.
     * @param searchMillis the search time in milliseconds.
     */
    public FSResult(double value, int[] features, long searchMillis) {
        this.value = value;
        this.features = features;
        this.searchMillis = searchMillis;
    }

    public double getValue() {
        return value;
    }

    public int[] getFeatures() {
        return features;
    }

    public long getSearchMillis() {
        return searchMillis;
    }
}

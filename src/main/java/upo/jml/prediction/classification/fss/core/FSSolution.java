package upo.jml.prediction.classification.fss.core;

/**
 * Feature subset found by a search, with its value.
 */
public class FSSolution {

    private final double value;
    private final int[] features;

    /**
     * Constructor.
     *
     * @param value    the value of the subset.
     * @param features the feature indices, ascending.
     */
    public FSSolution(double value, int[] features) {
        this.value = value;
        this.features = features;
    }

    public double getValue() {
        return value;
    }

    public int[] features() {
        return features;
    }
}

package upo.jml.prediction.classification.core;

import java.io.Serializable;

/**
 * Class distributions given by a model to some instances, with their true labels.
 */
public class ClassificationResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int[] labels;
    private final double[][] distribution;

    /**
     * Constructor.
     *
     * @param labels       the true label of each instance.
     * @param distribution the class probabilities of each instance.
     */
    public ClassificationResult(int[] labels, double[][] distribution) {
        this.labels = labels;
        this.distribution = distribution;
    }

    /**
     * Returns the share of instances whose most probable class (the lowest index on a tie) is
     * their label.
     *
     * @return the accuracy, NaN when there are no instances.
     */
    public double getAccuracy() {
        int hits = 0;
        for (int i = 0; i < labels.length; i++) {
            int best = 0;
            for (int c = 1; c < distribution[i].length; c++) {
                if (distribution[i][c] > distribution[i][best]) {
                    best = c;
                }
            }
            hits += (best == labels[i]) ? 1 : 0;
        }
        return (double) hits / labels.length;
    }
}

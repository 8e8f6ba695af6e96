package upo.jml.prediction.classification.fss.core;

import upo.jml.data.dataset.ClassificationDataset;

/**
 * Objective function that scores feature subsets of a dataset; higher is better.
 */
public interface FSObjectiveFunction extends Cloneable {
    /**
     * Sets the dataset whose feature subsets are scored.
     *
     * @param dataset the dataset.
     */
    public void setDataset(ClassificationDataset dataset);

    /**
     * Returns the dataset whose feature subsets are scored.
     *
     * @return the dataset.
     */
    public ClassificationDataset getDataset();

    /**
     * Precomputes what scoring needs from the dataset; called after setDataset.
     */
    public void buildEvaluator();

    /**
     * Returns the score of a feature subset.
     *
     * @param features the feature indices.
     * @return the score.
     */
    public double evaluate(int[] features);

    /**
     * Returns a copy of this objective function.
     *
     * @return the copy.
     */
    public FSObjectiveFunction clone();
}

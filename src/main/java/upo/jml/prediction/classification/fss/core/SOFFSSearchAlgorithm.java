package upo.jml.prediction.classification.fss.core;

import upo.jml.data.dataset.ClassificationDataset;

/**
 * Search algorithm that can also be handed its dataset directly. Without one, it works on its
 * objective function's dataset.
 */
public abstract class SOFFSSearchAlgorithm extends FSSearchAlgorithm {

    private ClassificationDataset dataset = null;

    /**
     * Sets the dataset to search.
     *
     * @param dataset the dataset.
     */
    public void setDataset(ClassificationDataset dataset) {
        this.dataset = dataset;
    }

    /**
     * Returns the dataset handed in, else the objective function's.
     *
     * @return the dataset to search.
     */
    public ClassificationDataset getDataset() {
        return (dataset != null) ? dataset : objectiveFunction.getDataset();
    }
}

package upo.jml.prediction.classification.core;

import java.io.Serializable;

import upo.jml.data.dataset.ClassificationDataset;

/**
 * Trained classification model.
 */
public interface ClassificationModel extends Serializable {
    /**
     * Returns the class probabilities of each instance.
     *
     * @param dataset a dataset with the features the model was trained on.
     * @return one row per instance with one probability per declared class value.
     */
    public double[][] distributionOfClassification(ClassificationDataset dataset);
}

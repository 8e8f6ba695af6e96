package upo.jml.prediction.classification.core;

import upo.jml.data.dataset.ClassificationDataset;

/**
 * Classifier learnt from a classification dataset.
 */
public interface Classifier extends Cloneable {
    /**
     * Sets the training dataset.
     *
     * @param dataset the training dataset.
     */
    public void setDataset(ClassificationDataset dataset);

    /**
     * Trains the model on the training dataset.
     *
     * @return the results of the trained model on the training dataset.
     */
    public ClassificationResult learnModel();

    /**
     * Returns the trained model.
     *
     * @return the model, null before learnModel.
     */
    public ClassificationModel getModel();

    /**
     * Returns a copy of this classifier.
     *
     * @return the copy.
     */
    public Classifier clone();
}

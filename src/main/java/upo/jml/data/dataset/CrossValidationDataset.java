package upo.jml.data.dataset;

import upo.jcu.jclass.Instantiable;
import upo.jcu.jclass.Parametizable;
import upo.jcu.math.data.dataset.Dataset;

/**
 * Interface for building the train and test datasets needed for the
 * cross-validation method.
 *
 */
public interface CrossValidationDataset extends Cloneable, Instantiable, Parametizable<Short> {
    /**
     * Returns the name of the dataset.
     *
     * @return name of the dataset.
     */
    public String getName();

    /**
     * Sets the parameter K.
     *
     * @param k the value of the parameter K.
     */
    public void setK(int k);

    /**
     * Returns the parameter K.
     *
     * @return the value of the parameter K.
     */
    public int getK();

    /**
     * Returns the k-th (starting at 0 index) train dataset.
     *
     * @param k the index of the k-th train dataset.
     * @return the k-th train dataset.
     * @throws Exception if the index k is < 0.
     */
    public <T extends Dataset> T getTrainDataset(int k) throws Exception;

    /**
     * Returns the k-th (starting at 0 index) test dataset.
     *
     * @param k the index of the k-th test dataset.
     * @return the k-th test dataset.
     * @throws Exception if the index k is < 0.
     */
    public <T extends Dataset> T getTestDataset(int k) throws Exception;

}

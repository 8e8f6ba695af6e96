package upo.jml.data.dataset;

import upo.jcu.math.data.dataset.Dataset;

/**
 * Dataset that implements the interface for the Multiple Rounds of Cross Validation method.
 */
public interface MultipleRoundsOfCrossValidationDataset extends CrossValidationDataset {
    /**
     * Sets the parameter R.
     *
     * @param r the value of the parameter R.
     */
    public void setR(int r);

    /**
     * Returns the parameter R.
     *
     * @return the value of the parameter R.
     */
    public int getR();

    /**
     * Returns the k-th (starting at 0 index) train dataset at round r.
     *
     * @param r the index of the round r.
     * @param k the index of the k-th train dataset.
     * @return the k-th train dataset of round r.
     * @throws Exception if any of the indices r or k are < 0.
     */
    public <T extends Dataset> T getTrainDataset(int r, int k) throws Exception;

    /**
     * Returns the k-th (starting at 0 index) test dataset at round r.
     *
     * @param r the index of the round r.
     * @param k the index of the k-th test dataset.
     * @return the k-th test dataset of round r.
     * @throws Exception if any of the indices r or k are < 0.
     */
    public <T extends Dataset> T getTestDataset(int r, int k) throws Exception;
}

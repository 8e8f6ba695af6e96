package upo.jml.data.dataset;

import upo.jcu.jclass.Instantiable;
import upo.jcu.math.data.dataset.Dataset;

/**
 * Holdout dataset.
 *
 *
 */
public interface HoldoutDataset extends Cloneable, Instantiable {
    /**
     * Returns the train dataset.
     *
     * @return train dataset.
     */
    public <T extends Dataset> T getTrainDataset();

    /**
     * Returns the test dataset.
     *
     * @return test dataset.
     */
    public <T extends Dataset> T getTestDataset();

}

package upo.jcu.math.data.dataset;

/**
 * Common type of every dataset.
 */
public interface Dataset {
    /**
     * Returns the name of the dataset.
     *
     * @return name of the dataset.
     */
    public String getName();

    /**
     * Returns the number of instances.
     *
     * @return number of instances.
     */
    public int numberOfInstances();

    /**
     * Returns the kind of features the dataset holds.
     *
     * @return the data type.
     */
    public DataType getDataType();
}

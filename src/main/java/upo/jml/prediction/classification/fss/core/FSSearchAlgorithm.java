package upo.jml.prediction.classification.fss.core;

/**
 * Search algorithm for feature subset selection.
 */
public abstract class FSSearchAlgorithm implements Cloneable {

    protected FSObjectiveFunction objectiveFunction = null;

    /**
     * Sets the objective function that guides the search.
     *
     * @param objectiveFunction the objective function, built on its dataset.
     */
    public void setObjectiveFunction(FSObjectiveFunction objectiveFunction) {
        this.objectiveFunction = objectiveFunction;
    }

    /**
     * Searches for a feature subset.
     *
     * @return the best subset found and its value.
     */
    public abstract FSSolution search();

    @Override
    public FSSearchAlgorithm clone() {
        try {
            return (FSSearchAlgorithm) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

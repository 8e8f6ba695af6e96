/*
 * Enumerates task kinds, two predictive and one descriptive, plus a NOT_SET constant.
 */
package upo.jml.data.dataset;

import java.io.Serializable;

/**
 * Task types.
 */
public enum TaskType implements Serializable {
    PREDICTIVE_CLASSIFICATION, PREDICTIVE_REGRESSION, DESCRIPTION_CLUSTERING,
    NOT_SET
}

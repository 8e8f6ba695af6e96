/*
 * Collects one feature selection result per fold, in the order they are added, so getResult(i)
 * returns the result of the i-th addResult call. numberOfResults bounds the valid indices, and an
 * index past it fails as the list's get does.
 */
package upo.jml.prediction.classification.fss.exps;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import upo.jml.prediction.classification.fss.core.FSResult;

/**
 * Results of a feature selection evaluation, one per fold.
 */
public class FSEvaluationResults implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<FSResult> results = new ArrayList<FSResult>();

    public void addResult(FSResult result) {
        results.add(result);
    }

    public int numberOfResults() {
        return results.size();
    }

    public FSResult getResult(int i) {
        return results.get(i);
    }
}

package upo.jml.prediction.classification.fss.exps;

import java.util.ArrayList;
import java.util.List;

import upo.jml.prediction.classification.core.ClassificationModel;
import upo.jml.prediction.classification.core.ClassificationResult;
import upo.jml.prediction.classification.exps.ClassificationEvaluationResults;
import upo.jml.prediction.classification.fss.core.FSResult;

/**
 * Results of a classification evaluation with feature selection: per fold, the classification
 * results and model, and the feature selection result.
 */
public class FSClassificationEvaluationResults extends ClassificationEvaluationResults {

    private static final long serialVersionUID = 1L;

    private final List<FSResult> fsResults = new ArrayList<FSResult>();

    /**
     * Adds the results of one fold.
     *
     * @param train    results on the training set.
     * @param test     results on the test set.
     * @param model    the trained model.
     * @param fsResult the feature selection result.
     */
    public void addResult(ClassificationResult train, ClassificationResult test,
                          ClassificationModel model, FSResult fsResult) {
        addResult(train, test, model);
        fsResults.add(fsResult);
    }

    public FSResult getFSResult(int i) {
        return fsResults.get(i);
    }
}

package upo.jml.prediction.classification.exps;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import upo.jml.prediction.classification.core.ClassificationModel;
import upo.jml.prediction.classification.core.ClassificationResult;

/**
 * Results of a classification evaluation: the train result, test result and model of each fold.
 */
public class ClassificationEvaluationResults implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<ClassificationResult> trainResults = new ArrayList<ClassificationResult>();
    private final List<ClassificationResult> testResults = new ArrayList<ClassificationResult>();
    private final List<ClassificationModel> models = new ArrayList<ClassificationModel>();

    /**
     * Adds the results of one fold.
     *
     * @param train results on the training set.
     * @param test  results on the test set.
     * @param model the trained model.
     */
    public void addResult(ClassificationResult train, ClassificationResult test,
                          ClassificationModel model) {
        trainResults.add(train);
        testResults.add(test);
        models.add(model);
    }

    public int numberOfResults() {
        return trainResults.size();
    }

    public ClassificationResult getTrainResult(int i) {
        return trainResults.get(i);
    }

    public ClassificationResult getTestResult(int i) {
        return testResults.get(i);
    }

    public ClassificationModel getModel(int i) {
        return models.get(i);
    }
}

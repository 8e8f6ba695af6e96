/*
 * Declares how a classifier is assessed on a dataset. The dataset and the classifier are handed in
 * through the setters, evaluate runs the assessment, and getResults returns the train results,
 * test results and model of each fold.
 */
package upo.jml.prediction.classification.evaluation;

import upo.jml.data.dataset.ClassificationDataset;
import upo.jml.prediction.classification.core.Classifier;
import upo.jml.prediction.classification.exps.ClassificationEvaluationResults;

/**
 * Evaluation method for classifiers.
 */
public interface ClassificationEvaluation {

    public boolean evaluate() throws Exception;

    public void setDataset(ClassificationDataset dataset);
    public void setClassifier(Classifier classifier);
    public ClassificationEvaluationResults getResults();

}

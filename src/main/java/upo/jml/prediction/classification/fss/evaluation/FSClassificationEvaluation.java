/*
 * Adds the two feature-selection setters to a ClassificationEvaluation, so one object can be set
 * up with a classifier, an objective function and a search algorithm.
 */
package upo.jml.prediction.classification.fss.evaluation;

import upo.jml.prediction.classification.evaluation.ClassificationEvaluation;
import upo.jml.prediction.classification.fss.core.FSObjectiveFunction;
import upo.jml.prediction.classification.fss.core.FSSearchAlgorithm;

public interface FSClassificationEvaluation extends ClassificationEvaluation {
    
    public void setFSEvaluator(FSObjectiveFunction evaluator);
    public void setFSSearchAlgorithm(FSSearchAlgorithm searcher);
    
}

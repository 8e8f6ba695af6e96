/*
 * Shared setup and run contract for evaluations of a feature search. The type parameter T is the
 * kind of object getResults returns after evaluate has run.
 */
package upo.jml.prediction.classification.fss.evaluation;

import upo.jml.data.dataset.ClassificationDataset;
import upo.jml.prediction.classification.fss.core.FSObjectiveFunction;
import upo.jml.prediction.classification.fss.core.FSSearchAlgorithm;

public interface FSEvaluation<T> {
        
    public boolean evaluate() throws Exception;
    
    public void setDataset(ClassificationDataset dataset);
    public void setFSEvaluator(FSObjectiveFunction evaluator);
    public void setFSSearchAlgorithm(FSSearchAlgorithm searcher);
    public T getResults();
    
}

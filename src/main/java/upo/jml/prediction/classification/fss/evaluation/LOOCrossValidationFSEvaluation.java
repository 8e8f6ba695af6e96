/*
 * Leave-one-out evaluation of a feature-subset search alone. Each fold clones both the search
 * algorithm and the objective function and builds the objective on that fold's training part. It
 * records the solution value, chosen features and search time in an FSEvaluationResults. Every
 * search algorithm goes through the objective function here, so the evaluator must be set before
 * evaluate.
 */
package upo.jml.prediction.classification.fss.evaluation;

import java.util.logging.Logger;

import upo.jml.data.dataset.ClassificationDataset;
import upo.jml.data.dataset.LOOCrossValidationDataset;
import upo.jml.prediction.classification.fss.core.FSObjectiveFunction;
import upo.jml.prediction.classification.fss.core.FSResult;
import upo.jml.prediction.classification.fss.core.FSSearchAlgorithm;
import upo.jml.prediction.classification.fss.core.FSSolution;
import upo.jml.prediction.classification.fss.exps.FSEvaluationResults;

public class LOOCrossValidationFSEvaluation implements FSEvaluation {

    static final Logger logger = Logger.getLogger(LOOCrossValidationFSEvaluation.class.getName());
    
    private ClassificationDataset dataset;
    private FSEvaluationResults results;
    private FSObjectiveFunction evaluator;
    private FSSearchAlgorithm searchAlgorithm;
    
    public LOOCrossValidationFSEvaluation() {
        this.dataset = null;                    
        this.results = null;
        this.evaluator = null;
        this.searchAlgorithm = null;
    }        
    
    @Override
    public boolean evaluate() throws Exception {
        // The fold count comes from this split object's getK, and the held-out parts are never
        // read.
        LOOCrossValidationDataset cvdataset = new LOOCrossValidationDataset(this.dataset);
                                       
        logger.info("Running classifier on '" + this.dataset.getName() + "' dataset");

        // A new results object per call, so getResults is null until evaluate has run once.
        this.results = new FSEvaluationResults();

        logger.info("Leave-one-out cross validation evaluation with K=" + cvdataset.getK());

        for (int k = 0;k < cvdataset.getK();k++) {
            logger.info("Fold #"+(k+1));              
            ClassificationDataset tr = cvdataset.getTrainDataset(k);                    

            FSSearchAlgorithm nalgorithm = searchAlgorithm.clone();
            // Both objects are cloned each fold, so the fields keep no fold's dataset or built
            // state.
            FSObjectiveFunction nof = this.evaluator.clone();                        
            nof.setDataset(tr);
            // buildEvaluator runs after setDataset so the objective is built on this fold's
            // training data before the search uses it.
            nof.buildEvaluator();
            nalgorithm.setObjectiveFunction(nof);
                        
            long start = System.currentTimeMillis();
            FSSolution solution = nalgorithm.search();
            long stop = System.currentTimeMillis();
            FSResult trResult = new FSResult(solution.getValue(),
                                            solution.features(),
                                            (stop - start));
                        
            // Appends one FSResult per fold, holding the value, the features and the search time
            // in milliseconds.
            this.results.addResult(trResult);                    
        }

        return true;
    }

    public ClassificationDataset getDataset() {
        return this.dataset;
    }

    @Override
    public void setDataset(ClassificationDataset dataset) {
        this.dataset = dataset;
    }
    
    @Override
    public FSEvaluationResults getResults() {
        return this.results;
    }        

    @Override
    public void setFSEvaluator(FSObjectiveFunction evaluator) {
        this.evaluator = evaluator;
    }

    @Override
    public void setFSSearchAlgorithm(FSSearchAlgorithm searcher) {
        this.searchAlgorithm = searcher;
    }
}

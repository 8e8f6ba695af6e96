/*
 * Cross-validates a feature-subset search on its own, without training any classifier. The dataset
 * is split by RandomStratifiedCrossValidationDataset using R, K and a Random seeded from seed.
 * Every fold runs a fresh clone of the search algorithm on that fold's training part only. It
 * records the solution value, the chosen features and the search time in an FSEvaluationResults.
 * The test parts are never read.
 */
package upo.jml.prediction.classification.fss.evaluation;

import java.util.Random;
import java.util.logging.Logger;

import upo.jml.data.dataset.ClassificationDataset;
import upo.jml.data.dataset.MultipleRoundsOfCrossValidationDataset;
import upo.jml.data.dataset.RandomStratifiedCrossValidationDataset;
import upo.jml.prediction.classification.fss.core.FSObjectiveFunction;
import upo.jml.prediction.classification.fss.core.FSResult;
import upo.jml.prediction.classification.fss.core.FSSearchAlgorithm;
import upo.jml.prediction.classification.fss.core.FSSolution;
import upo.jml.prediction.classification.fss.core.SOFFSSearchAlgorithm;
import upo.jml.prediction.classification.fss.exps.FSEvaluationResults;

public class CrossValidationFSEvaluation implements FSEvaluation {

    static final Logger logger = Logger.getLogger(CrossValidationFSEvaluation.class.getName());
    
    private ClassificationDataset dataset;
    private FSEvaluationResults results;
    private FSObjectiveFunction evaluator;
    private FSSearchAlgorithm searchAlgorithm;
    private int R;
    private int K;
    private long seed;
    
    public CrossValidationFSEvaluation() {
        this.dataset = null;                    
        this.results = null;
        this.evaluator = null;
        this.searchAlgorithm = null;
        this.R = 1;
        this.K = 5;
        this.seed = 39485L;
    }        

    public int getR() {
        return R;
    }

    public void setR(int R) {
        this.R = R;
    }

    public int getK() {
        return K;
    }

    public void setK(int K) {
        this.K = K;
    }

    public long getSeed() {
        return seed;
    }

    public void setSeed(long seed) {
        this.seed = seed;
    }        
    
    @Override
    public boolean evaluate() throws Exception {
        // The Random is rebuilt from seed on every call, so repeated runs with unchanged settings
        // start from the same random sequence.
        MultipleRoundsOfCrossValidationDataset cvdataset = new RandomStratifiedCrossValidationDataset(this.dataset, R, K, new Random(seed));
                                       
        logger.info("Running classifier on '" + this.dataset.getName() + "' dataset");

        // A new results object replaces the old one on each call. getResults returns null before
        // the first call.
        this.results = new FSEvaluationResults();

        logger.info("Leave-one-out cross validation evaluation with K=" + cvdataset.getK());

        for (int k = 0;k < cvdataset.getK();k++) {
            logger.info("Fold #"+(k+1));              
            ClassificationDataset tr = cvdataset.getTrainDataset(k);                    

            // Cloning keeps the configured search algorithm untouched, so every fold starts from
            // the same setup.
            FSSearchAlgorithm nalgorithm = searchAlgorithm.clone();
                                    
            // A SOFFSSearchAlgorithm gets the training fold directly and no objective function.
            // Unlike the classifier variant, no discretization happens here.
            if(nalgorithm instanceof SOFFSSearchAlgorithm) {
                ((SOFFSSearchAlgorithm)nalgorithm).setDataset(tr);  
            } else {
                // Other algorithms need the objective function. The clone receives the dataset
                // before buildEvaluator so it is built on this fold only, and a null evaluator
                // field throws here.
                FSObjectiveFunction nof = this.evaluator.clone();                                          
                nof.setDataset(tr);                            
                nof.buildEvaluator();                            
                nalgorithm.setObjectiveFunction(nof);
            }
                        
            // The timing covers only the search call and is stored in milliseconds.
            long start = System.currentTimeMillis();
            FSSolution solution = nalgorithm.search();
            long stop = System.currentTimeMillis();
            FSResult trResult = new FSResult(solution.getValue(),
                                            solution.features(),
                                            (stop - start));
                        
            // One FSResult per fold, in fold order.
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

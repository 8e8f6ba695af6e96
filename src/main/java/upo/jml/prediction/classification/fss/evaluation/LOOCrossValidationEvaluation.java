/*
 * Leave-one-out evaluation of a classifier on the full feature set. The split comes from
 * LOOCrossValidationDataset. Each fold trains a fresh clone of the classifier on the training part
 * and scores the held-out part. Each fold's training result, test result and model go into a
 * ClassificationEvaluationResults. The dataset and classifier must be set before evaluate is
 * called.
 */
package upo.jml.prediction.classification.fss.evaluation;

import java.util.logging.Logger;

import upo.jml.data.dataset.ClassificationDataset;
import upo.jml.data.dataset.LOOCrossValidationDataset;
import upo.jml.prediction.classification.core.ClassificationModel;
import upo.jml.prediction.classification.core.ClassificationResult;
import upo.jml.prediction.classification.core.Classifier;
import upo.jml.prediction.classification.exps.ClassificationEvaluationResults;
import upo.jml.prediction.classification.fss.core.FSObjectiveFunction;
import upo.jml.prediction.classification.fss.core.FSSearchAlgorithm;

/**
 * Evaluation method for classifiers and feature selection
 * methods.
 */
public class LOOCrossValidationEvaluation implements FSClassificationEvaluation {

    static final Logger logger = Logger.getLogger(LOOCrossValidationEvaluation.class.getName());
    
    private ClassificationDataset dataset;
    private Classifier classifier;
    private ClassificationEvaluationResults results;
    private FSObjectiveFunction fsevaluator;
    private FSSearchAlgorithm fssearchAlgorithm;
    
    public LOOCrossValidationEvaluation() {
        this.dataset = null;
        this.classifier = null;            
        this.results = null;
        this.fsevaluator = null;
        this.fssearchAlgorithm = null;
    }
        
    @Override
    public boolean evaluate() throws Exception {
        // The number of folds is whatever this split object reports through getK. The loop below
        // runs once per fold.
        LOOCrossValidationDataset cvdataset = new LOOCrossValidationDataset(this.dataset);
                                       
        logger.info("Running classifier on '" + this.dataset.getName() + "' dataset");

        // Replaced on every call, so results from an earlier run are discarded and getResults is
        // null before the first one.
        this.results = new ClassificationEvaluationResults();

        logger.info("Leave-one-out cross validation evaluation with K=" + cvdataset.getK());

        for (int k = 0;k < cvdataset.getK();k++) {
            // A new clone per fold keeps the configured classifier free of any fold's data, and a
            // null classifier field throws here.
            Classifier nclassifier = classifier.clone();

            logger.info("Fold #"+(k+1));              
            ClassificationDataset tr = cvdataset.getTrainDataset(k);
            ClassificationDataset te = cvdataset.getTestDataset(k);                    
            nclassifier.setDataset(tr);
            
            // Build the model
            ClassificationResult trResults = nclassifier.learnModel();
            // Get the model
            ClassificationModel model = nclassifier.getModel();
            // Get the predictions of the model
            int[]    labels = te.getLabels();                    
            // Distributions come from the model learned on this fold only and are paired with the
            // held-out labels as the test result.
            double[][] dist = model.distributionOfClassification(te);
            ClassificationResult teResults = new ClassificationResult(labels,dist);

            // Unlike the feature-selection variants, this uses the three-argument addResult with
            // no search result.
            results.addResult(trResults,teResults,model);                    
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

    public Classifier getClassifier() {
        return this.classifier;
    }

    @Override
    public void setClassifier(Classifier classifier) {
        this.classifier = classifier;
    }

    @Override
    public ClassificationEvaluationResults getResults() {
        return this.results;
    }        
    
    @Override
    public void setFSEvaluator(FSObjectiveFunction evaluator) {
        this.fsevaluator = evaluator;
    }

    @Override
    public void setFSSearchAlgorithm(FSSearchAlgorithm searcher) {
        this.fssearchAlgorithm = searcher;
    }
    
}

/*
 * Runs a cross-validated experiment that couples a feature-subset search with a classifier. The
 * dataset is split by a RandomStratifiedCrossValidationDataset built from R, K and a Random seeded
 * from seed. For each fold, a clone of the search algorithm picks features on the training part,
 * which is discretized first in some cases. A clone of the classifier then learns on the training
 * part reduced to those features and predicts the test part reduced the same way. Each fold's
 * training result, test result, model and search result are collected in one
 * FSClassificationEvaluationResults. The dataset, classifier, search algorithm and, in most
 * branches, the objective function must be set before evaluate is called.
 */
package upo.jml.prediction.classification.fss.evaluation;

import java.util.Random;
import java.util.logging.Logger;

import upo.jcu.io.JnsIoUtils;
import upo.jcu.math.data.dataset.DataType;
import upo.jml.data.dataset.ClassificationDataset;
import upo.jml.data.dataset.ClassificationDatasetFactory;
import upo.jml.data.dataset.ClassificationDatasetId;
import upo.jml.data.dataset.DatasetUtils;
import upo.jml.data.dataset.MultipleRoundsOfCrossValidationDataset;
import upo.jml.data.dataset.RandomStratifiedCrossValidationDataset;
import upo.jml.prediction.classification.classifiers.BayesClassifier;
import upo.jml.prediction.classification.core.ClassificationModel;
import upo.jml.prediction.classification.core.ClassificationResult;
import upo.jml.prediction.classification.core.Classifier;
import upo.jml.prediction.classification.exps.ClassificationEvaluationResults;
import upo.jml.prediction.classification.fss.algorithms.FCBFSearch;
import upo.jml.prediction.classification.fss.algorithms.FSPredGroupsBasicVNS;
import upo.jml.prediction.classification.fss.core.FSObjectiveFunction;
import upo.jml.prediction.classification.fss.core.FSResult;
import upo.jml.prediction.classification.fss.core.FSSearchAlgorithm;
import upo.jml.prediction.classification.fss.core.FSSolution;
import upo.jml.prediction.classification.fss.core.SOFFSSearchAlgorithm;
import upo.jml.prediction.classification.fss.evaluators.CfsEvaluator;
import upo.jml.prediction.classification.fss.exps.FSClassificationEvaluationResults;

/**
 * Evaluation method for classifiers and feature selection
 * methods.
 */
public class CrossValidationEvaluation implements FSClassificationEvaluation {

    static final Logger logger = Logger.getLogger(CrossValidationEvaluation.class.getName());
    
    private ClassificationDataset dataset;
    private Classifier classifier;
    /**
     * Created anew by each evaluate call, so it stays null until the first call and holds only the
     * folds of the latest run.
     */
    private FSClassificationEvaluationResults results;
    private FSObjectiveFunction evaluator;
    private FSSearchAlgorithm searchAlgorithm;
    /**
     * R and K are handed unchanged to RandomStratifiedCrossValidationDataset; nothing here checks
     * their range.
     */
    private int R;
    private int K;
    private long seed;
    
    /**
     * Starts with no dataset, classifier, objective function or search algorithm, so the setters
     * must fill them before evaluate. R, K and seed start at 1, 5 and a fixed seed.
     */
    public CrossValidationEvaluation() {
        this.dataset = null;
        this.classifier = null;            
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
        // A new Random is seeded from seed on every call, so repeated runs with the same settings
        // start from the same random sequence. A null dataset fails at the latest on the getName
        // call below.
        MultipleRoundsOfCrossValidationDataset cvdataset = new RandomStratifiedCrossValidationDataset(this.dataset, R, K, new Random(seed));
                                       
        logger.info("Running classifier on '" + this.dataset.getName() + "' dataset");

        this.results = new FSClassificationEvaluationResults();

        logger.info("Cross validation evaluation with K=" + cvdataset.getK());

        for (int k = 0;k < cvdataset.getK();k++) {
            logger.info("Fold #"+(k+1));              
            ClassificationDataset tr = cvdataset.getTrainDataset(k);                    

            // Each fold gets its own clone, so the search algorithm held in the field is never
            // given a fold's dataset or objective function and can be reused by later folds.
            FSSearchAlgorithm nalgorithm = searchAlgorithm.clone();
            ClassificationDataset fstr = null;

            // Discretization is considered only when the objective function is a CfsEvaluator or
            // the search is FCBFSearch or FSPredGroupsBasicVNS. Example: a CfsEvaluator on a
            // NUMERICAL training fold reaches the Fayyad branch, while a non-numerical fold is
            // used as is.
            if(!(this.evaluator instanceof CfsEvaluator) &&
                !(this.searchAlgorithm instanceof FCBFSearch) &&
                !(this.searchAlgorithm instanceof FSPredGroupsBasicVNS)) {
                fstr = tr;
            } else if(!tr.getDataType().equals(DataType.NUMERICAL)) {
                fstr = tr;
            } else {
                // Only the training fold is discretized, and only for the search. The classifier
                // below still learns from the original tr, reduced to the chosen features.
                fstr = DatasetUtils.dicretizeNumericalDatasetViaFayyad(tr);
            }                
                    
            // A SOFFSSearchAlgorithm takes the dataset directly, so most of these get no objective
            // function and the evaluator field is not touched for them.
            if(nalgorithm instanceof SOFFSSearchAlgorithm) {
                ((SOFFSSearchAlgorithm)nalgorithm).setDataset(fstr); 
                
                // FSPredGroupsBasicVNS is the exception: it gets the dataset and also a fresh
                // objective function built on the same fold data.
                if(this.searchAlgorithm instanceof FSPredGroupsBasicVNS) {
                    FSObjectiveFunction nof = this.evaluator.clone();                                          
                    nof.setDataset(fstr);                            
                    nof.buildEvaluator();                            
                    nalgorithm.setObjectiveFunction(nof);
                }
            } else {
                // The clone receives the fold dataset before buildEvaluator, so the evaluator is
                // built on this fold's training data. Here a null evaluator field throws.
                FSObjectiveFunction nof = this.evaluator.clone();                                          
                nof.setDataset(fstr);                            
                nof.buildEvaluator();                            
                nalgorithm.setObjectiveFunction(nof);
            }
                                                                           
            // The elapsed milliseconds cover only the search and are stored with the solution's
            // value and features in trResult.
            long start = System.currentTimeMillis();
            FSSolution solution = nalgorithm.search();
            long stop = System.currentTimeMillis();
            FSResult trResult = new FSResult(solution.getValue(),
                                            solution.features(),
                                            (stop - start));
                        
            // The classifier is cloned per fold for the same reason as the search algorithm, so
            // the field keeps no fold's dataset.
            Classifier nclassifier = classifier.clone();      
                                    
            // Reassigning tr drops the unfiltered training fold. From here on the classifier sees
            // only the selected features.
            tr = tr.getFeatureFilteredDataset(solution.features());
            nclassifier.setDataset(tr);                    
            // Build the model                    
            ClassificationResult trres = nclassifier.learnModel();
            // Get the model
            ClassificationModel model = nclassifier.getModel();                                
                    
            // Get the test dataset
            ClassificationDataset te = cvdataset.getTestDataset(k);
            // The test fold is reduced with the features chosen on the training fold, so the model
            // gets the columns it was trained on and the test data plays no part in the selection.
            te = te.getFeatureFilteredDataset(solution.features());                    
                    
            int[] labels = te.getLabels();                    
            double[][] dist = model.distributionOfClassification(te);
                    
            // The true labels and the per-instance class distributions form the test result.
            ClassificationResult teres = new ClassificationResult(labels,dist);

            // Each fold adds one entry holding the training result, test result, model and search
            // result.
            this.results.addResult(trres,teres,model,trResult);                    
        }

        // Returns true on every normal finish. Failures arrive only as exceptions.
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
    public FSClassificationEvaluationResults getResults() {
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

    public FSObjectiveFunction getObjectiveFunction() {
        return this.evaluator;
    }                
   
    /**
     * Demonstration run: one discretized dataset, a BayesClassifier, a CfsEvaluator and
     * FCBFSearch, with R=1, K=5 and its own seed. It then saves the results, loads them back and
     * prints how many entries the loaded copy holds.
     */
    public static void main(String[] args) throws Exception {        
        
        String path = "/inv/ldi/md/cdd/";
        ClassificationDataset dataset = ClassificationDatasetFactory.loadDataset(ClassificationDatasetId.IONOSPHERE, path);
        // The whole dataset is discretized before the split, so evaluate sees a dataset that is
        // then only discretized again if it still reports the NUMERICAL type.
        dataset = DatasetUtils.dicretizeViaFayyad(dataset);

        int R = 1;
        int K = 5;
        long seed = 1357L;
        
        Classifier classifier = new BayesClassifier();
       
        FSObjectiveFunction fsevaluator = new CfsEvaluator();
        FSSearchAlgorithm algorithm = new FCBFSearch();

        CrossValidationEvaluation evaluation = new CrossValidationEvaluation();
        evaluation.setDataset(dataset);
        evaluation.setK(K);
        evaluation.setR(R);
        evaluation.setSeed(seed);
        evaluation.setClassifier(classifier);
        evaluation.setFSEvaluator(fsevaluator);
        evaluation.setFSSearchAlgorithm(algorithm);                       
        
        evaluation.evaluate();
        
        ClassificationEvaluationResults res = evaluation.getResults();        
        // The load that follows reads the same file back, and the round trip is checked only
        // through numberOfResults.
        JnsIoUtils.save("./resultados.red", res);        
        
        ClassificationEvaluationResults res2 = (ClassificationEvaluationResults) JnsIoUtils.load("./resultados.red");
        System.out.println(res2.numberOfResults());
    }
}

/*
 * Checks feature-subset selection with two search algorithms. Each search is run inside a
 * cross-validation that also trains a Bayes classifier, inside a cross-validation of the selection
 * alone, and inside leave-one-out selection. On each of the generated datasets, only feature 0 is
 * expected to survive. The last test checks CFS merit values by hand on tiny nominal datasets and
 * compares what FCBF and the VNS search return. The static ALGORITHMS array holds one instance of
 * each search, and the three looping tests reuse those instances across their evaluations.
 */
package upo.jml.prediction.classification.fss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import upo.jml.TestData;
import upo.jml.data.dataset.ClassificationDataset;
import upo.jml.data.dataset.DatasetUtils;
import upo.jml.prediction.classification.classifiers.BayesClassifier;
import upo.jml.prediction.classification.fss.algorithms.FCBFSearch;
import upo.jml.prediction.classification.fss.algorithms.FSPredGroupsBasicVNS;
import upo.jml.prediction.classification.fss.core.FSSearchAlgorithm;
import upo.jml.prediction.classification.fss.core.FSSolution;
import upo.jml.prediction.classification.fss.evaluation.CrossValidationEvaluation;
import upo.jml.prediction.classification.fss.evaluation.CrossValidationFSEvaluation;
import upo.jml.prediction.classification.fss.evaluation.LOOCrossValidationFSEvaluation;
import upo.jml.prediction.classification.fss.evaluators.CfsEvaluator;
import upo.jml.prediction.classification.fss.exps.FSClassificationEvaluationResults;
import upo.jml.prediction.classification.fss.exps.FSEvaluationResults;

public class FeatureSelectionTest {

    /**
     * These same two objects serve every looping test, so any state a search keeps between runs
     * carries over from one test to the next.
     */
    private static final FSSearchAlgorithm[] ALGORITHMS = {new FCBFSearch(), new FSPredGroupsBasicVNS()};

    @Test
    public void crossValidationEvaluationSelectsTheDecidingFeature() throws Exception {
        for (FSSearchAlgorithm algorithm : ALGORITHMS) {
            // Subsets are scored by CFS, and a Bayes classifier is then trained on the chosen
            // features; the seed fixes how the data is split, so reruns repeat exactly.
            CrossValidationEvaluation evaluation = new CrossValidationEvaluation();
            evaluation.setDataset(TestData.separable(60, false));
            evaluation.setR(1);
            evaluation.setK(4);
            evaluation.setSeed(5L);
            evaluation.setClassifier(new BayesClassifier());
            evaluation.setFSEvaluator(new CfsEvaluator());
            evaluation.setFSSearchAlgorithm(algorithm);
            assertTrue(evaluation.evaluate());
            FSClassificationEvaluationResults res = evaluation.getResults();
            // These settings yield four results, each expected to keep only feature 0 and to
            // classify both train and test data perfectly.
            assertEquals(4, res.numberOfResults());
            for (int k = 0; k < 4; k++) {
                assertArrayEquals(new int[]{0}, res.getFSResult(k).getFeatures());
                // Search time is reported in milliseconds and can be 0 for a fast search, hence >=
                // rather than >.
                assertTrue(res.getFSResult(k).getSearchMillis() >= 0);
                assertEquals(1.0, res.getTestResult(k).getAccuracy(), 0);
                assertEquals(1.0, res.getTrainResult(k).getAccuracy(), 0);
            }
        }
    }

    @Test
    public void crossValidationFSEvaluationGivesOneResultPerFold() throws Exception {
        // The data is discretized once before the loop and shared by both algorithms; no FS
        // evaluator is set on this evaluation, unlike in the other two tests.
        ClassificationDataset ds = DatasetUtils.dicretizeViaFayyad(TestData.separable(60, true));
        for (FSSearchAlgorithm algorithm : ALGORITHMS) {
            CrossValidationFSEvaluation evaluation = new CrossValidationFSEvaluation();
            evaluation.setDataset(ds);
            evaluation.setK(3);
            evaluation.setFSSearchAlgorithm(algorithm);
            assertTrue(evaluation.evaluate());
            FSEvaluationResults res = evaluation.getResults();
            assertEquals(3, res.numberOfResults());
            for (int k = 0; k < 3; k++) {
                assertArrayEquals(new int[]{0}, res.getResult(k).getFeatures());
                // In every fold, the single chosen feature scores 1.0.
                assertEquals(1.0, res.getResult(k).getValue(), 1e-9);
            }
        }
    }

    @Test
    public void leaveOneOutFSEvaluationGivesOneResultPerInstance() throws Exception {
        ClassificationDataset ds = DatasetUtils.dicretizeViaFayyad(TestData.separable(20, false));
        for (FSSearchAlgorithm algorithm : ALGORITHMS) {
            LOOCrossValidationFSEvaluation evaluation = new LOOCrossValidationFSEvaluation();
            evaluation.setDataset(ds);
            evaluation.setFSEvaluator(new CfsEvaluator());
            evaluation.setFSSearchAlgorithm(algorithm);
            assertTrue(evaluation.evaluate());
            FSEvaluationResults res = evaluation.getResults();
            // Twenty instances give twenty leave-one-out results, and every one must pick feature
            // 0.
            assertEquals(20, res.numberOfResults());
            for (int i = 0; i < 20; i++) {
                assertArrayEquals(new int[]{0}, res.getResult(i).getFeatures());
            }
        }
    }

    @Test
    public void rulesOfTheSearches() throws Exception {
        // Class c; a copies it, b is a noisy copy, n is unrelated to it.
        ClassificationDataset ds = TestData.read("@relation r\n@attribute a {0,1}\n@attribute b {0,1}\n"
                + "@attribute n {0,1}\n@attribute c {0,1}\n@data\n"
                + "0,0,0,0\n0,0,1,0\n0,1,0,0\n0,0,1,0\n1,1,0,1\n1,1,1,1\n1,0,0,1\n1,1,1,1\n");
        // buildEvaluator follows every setDataset call, here and again when the dataset changes
        // below, before any evaluate call.
        CfsEvaluator cfs = new CfsEvaluator();
        cfs.setDataset(ds);
        cfs.buildEvaluator();
        // Feature a equals the class, so its merit alone is 1. Across both class values, n takes
        // 0, 1, 0, 1, so it carries no information and scores 0. The empty subset scores exactly
        // 0.
        assertEquals(1.0, cfs.evaluate(new int[]{0}), 1e-9);
        assertEquals(0.0, cfs.evaluate(new int[]{2}), 1e-9);
        assertEquals(0.0, cfs.evaluate(new int[0]), 0);
        // Pairing the noisy copy b with the exact copy a beats pairing it with the unrelated n.
        assertTrue(cfs.evaluate(new int[]{0, 1}) > cfs.evaluate(new int[]{1, 2}));
        // a equals the class, so SU(a, b) = SU(b, c) = r and the merit is 2 (1 + r) / 2 / sqrt(2 + 2 r).
        double r = cfs.classCorrelation(1);
        // The merit 2 (1 + r) / 2 / sqrt(2 + 2 r) simplifies to (1 + r) / sqrt(2 (1 + r)), which
        // is sqrt((1 + r) / 2).
        assertEquals(Math.sqrt((1 + r) / 2), cfs.evaluate(new int[]{0, 1}), 1e-9);

        FCBFSearch fcbf = new FCBFSearch();
        // FCBF scores subsets with the CFS evaluator built above and keeps only a, whose merit is
        // 1.0; the second search call must return the same value.
        fcbf.setObjectiveFunction(cfs);
        assertArrayEquals(new int[]{0}, fcbf.search().features());
        assertEquals(1.0, fcbf.search().getValue(), 1e-9);

        FCBFSearch onCopies = new FCBFSearch();
        // This search is given a discretized dataset directly rather than an objective function.
        onCopies.setDataset(DatasetUtils.dicretizeViaFayyad(TestData.separable(40, true)));
        assertArrayEquals(new int[]{0}, onCopies.search().features());

        // FCBF keeps f0, f1 and f2; dropping f1 raises the CFS merit, which VNS finds.
        ClassificationDataset vnsData = TestData.read("@relation v\n@attribute f0 {0,1}\n@attribute f1 {0,1}\n"
                + "@attribute f2 {0,1}\n@attribute f3 {0,1}\n@attribute c {0,1}\n@data\n0,0,1,1,0\n0,0,1,0,1\n"
                + "0,0,1,0,0\n1,0,1,0,1\n0,1,0,0,0\n0,1,1,1,1\n0,0,0,1,0\n1,1,1,1,1\n");
        fcbf = new FCBFSearch();
        fcbf.setDataset(vnsData);
        assertArrayEquals(new int[]{0, 1, 2}, fcbf.search().features());
        // Run on the same data, the VNS search ends on {f0, f2} rather than FCBF's three features.
        FSPredGroupsBasicVNS vns = new FSPredGroupsBasicVNS();
        vns.setDataset(vnsData);
        FSSolution best = vns.search();
        assertArrayEquals(new int[]{0, 2}, best.features());
        // CFS is rebuilt on the VNS data so that its merit can be compared with the value the VNS
        // search reports.
        cfs.setDataset(vnsData);
        cfs.buildEvaluator();
        assertEquals(cfs.evaluate(new int[]{0, 2}), best.getValue(), 1e-12);
        // The VNS subset's merit must be strictly higher than the merit of FCBF's subset {0, 1,
        // 2}.
        assertTrue(best.getValue() > cfs.evaluate(new int[]{0, 1, 2}));
    }
}

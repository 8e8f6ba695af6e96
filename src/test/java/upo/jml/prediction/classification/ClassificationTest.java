/*
 * Checks a Bayes classifier three ways: through leave-one-out evaluation, through class
 * distributions on small hand-written nominal and numeric datasets with known Laplace-smoothed
 * values, and through a save-and-reload round trip of evaluation results. Two static helpers carry
 * the shared work: one runs leave-one-out with a fresh classifier, and the other averages the test
 * accuracy over folds. The tests share no state except the per-test temporary folder.
 */
package upo.jml.prediction.classification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import upo.jcu.io.JnsIoUtils;
import upo.jml.TestData;
import upo.jml.data.dataset.ClassificationDataset;
import upo.jml.prediction.classification.classifiers.BayesClassifier;
import upo.jml.prediction.classification.core.ClassificationResult;
import upo.jml.prediction.classification.exps.ClassificationEvaluationResults;
import upo.jml.prediction.classification.fss.evaluation.LOOCrossValidationEvaluation;

public class ClassificationTest {

    /**
     * JUnit creates a fresh directory before each test and deletes it afterwards; only the
     * save-and-reload test writes to it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Fails the calling test at once if evaluate reports failure, so callers only ever receive the
     * results of a completed run.
     */
    private static ClassificationEvaluationResults looBayes(ClassificationDataset ds) throws Exception {
        LOOCrossValidationEvaluation evaluation = new LOOCrossValidationEvaluation();
        evaluation.setDataset(ds);
        evaluation.setClassifier(new BayesClassifier());
        assertTrue(evaluation.evaluate());
        return evaluation.getResults();
    }

    /**
     * Weights every fold equally; with leave-one-out each fold tests a single instance, so, for
     * example, 29 correct folds out of 30 give about 0.967.
     */
    private static double testAccuracy(ClassificationEvaluationResults res) {
        double hits = 0;
        for (int i = 0; i < res.numberOfResults(); i++) {
            hits += res.getTestResult(i).getAccuracy();
        }
        return hits / res.numberOfResults();
    }

    @Test
    public void leaveOneOutEvaluationOfBayes() throws Exception {
        ClassificationEvaluationResults res = looBayes(TestData.separable(30, false));
        // Leave-one-out makes one fold per instance, so 30 instances give 30 results.
        assertEquals(30, res.numberOfResults());
        assertTrue(testAccuracy(res) > 0.95);

        ClassificationEvaluationResults weather = looBayes(TestData.weather());
        // Only the training accuracy of the first fold is checked for the weather data.
        assertEquals(14, weather.numberOfResults());
        assertTrue(weather.getTrainResult(0).getAccuracy() > 0.5);
    }

    @Test
    public void bayesFavoursTheClassTheDataFavour() throws Exception {
        ClassificationDataset nominal = TestData.read("@relation n\n@attribute f {u,v,w}\n@attribute c {x,y,z}\n"
                + "@data\nu,x\nu,x\nu,x\nv,y\nv,y\nw,y\n?,y\n");
        ClassificationDataset numeric = TestData.read("@relation m\n@attribute f numeric\n@attribute g numeric\n"
                + "@attribute c {x,y}\n@data\n1,5,x\n1.2,5,x\n0.8,5,x\n9,5,y\n9.5,5,y\n8.5,5,y\n");
        ClassificationDataset test = TestData.read("@relation t\n@attribute f {u,v,w}\n@attribute c {x,y,z}\n"
                + "@data\nu,x\nw,y\n?,y\n");
        BayesClassifier bayes = new BayesClassifier();
        bayes.setDataset(nominal);
        // Every training row is predicted right: u occurs only with x, v and w occur only with y,
        // and the row missing f falls back to the priors, where y (4 rows) beats x (3).
        assertEquals(1.0, bayes.learnModel().getAccuracy(), 0);
        double[][] dist = bayes.getModel().distributionOfClassification(test);
        // Laplace: P(y) = 5/10 > P(x) = 4/10; with no value, only the priors count.
        assertEquals(5 / 10.0, dist[2][1], 1e-9);
        // z never occurs, so Laplace gives it (0 + 1) / (7 + 3); the 7 counts every training row,
        // including the one missing f.
        assertEquals(1 / 10.0, dist[2][2], 1e-9);
        // P(c) P(w|c) for x, y, z: 4/10 * 1/6, 5/10 * 2/6, 1/10 * 1/3.
        assertEquals(10 / 16.0, dist[1][1], 1e-9);
        // A tie goes to the lowest class index.
        assertEquals(1.0, new ClassificationResult(new int[]{0}, new double[][]{{0.5, 0.5}}).getAccuracy(), 0);
        // Each row's largest entry matches the labels x, y, y. For w, the products 4/60, 10/60 and
        // 2/60 are divided by their sum 16/60, giving y 10/16.
        assertEquals(1.0, new ClassificationResult(test.getLabels(), dist).getAccuracy(), 0);
        // Each row is a full distribution over the three declared classes, including z, which
        // never occurs in training.
        for (double[] row : dist) {
            assertEquals(3, row.length);
            assertEquals(1.0, row[0] + row[1] + row[2], 1e-9);
        }

        // Retraining the same classifier object on a new dataset needs setDataset followed by
        // learnModel.
        bayes.setDataset(numeric);
        bayes.learnModel();
        double[][] ndist = bayes.getModel().distributionOfClassification(TestData.read(
                "@relation t\n@attribute f numeric\n@attribute g numeric\n@attribute c {x,y}\n@data\n2,5,x\n7,?,y\n"));
        // Attribute g is 5 in every training row, so it cannot separate the classes. The value 2
        // lies near the x cluster (0.8 to 1.2), and 7 lies nearer the y cluster (8.5 to 9.5), even
        // with g missing.
        assertTrue(ndist[0][0] > 0.99);
        assertTrue(ndist[1][1] > 0.99);
    }

    @Test
    public void savesAndReloadsEvaluationResults() throws Exception {
        ClassificationEvaluationResults res = looBayes(TestData.weather());
        String file = new File(folder.getRoot(), "resultados.red").getPath();
        // The results are written to the temporary folder and read back as a new object, so
        // matching values show that the stored data survived the round trip.
        JnsIoUtils.save(file, res);
        ClassificationEvaluationResults loaded = (ClassificationEvaluationResults) JnsIoUtils.load(file);
        assertEquals(res.numberOfResults(), loaded.numberOfResults());
        assertEquals(testAccuracy(res), testAccuracy(loaded), 0);
        // Fold 3 is compared with zero tolerance, so its training accuracy must come back bit for
        // bit.
        assertEquals(res.getTrainResult(3).getAccuracy(), loaded.getTrainResult(3).getAccuracy(), 0);
    }
}

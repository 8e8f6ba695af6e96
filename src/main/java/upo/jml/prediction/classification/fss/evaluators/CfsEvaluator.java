package upo.jml.prediction.classification.fss.evaluators;

import java.util.Arrays;

import upo.jml.data.dataset.ClassificationDataset;
import upo.jml.data.dataset.DatasetUtils;
import upo.jml.prediction.classification.fss.core.FSObjectiveFunction;

/**
 * Correlation-based feature subset evaluation (CFS). A subset of k features scores
 * k rcf / sqrt(k + k (k - 1) rff), where rcf is the mean symmetric uncertainty of its features
 * with the class and rff the mean over its feature pairs; each distinct value is a symbol, and a
 * missing value a symbol of its own.
 */
public class CfsEvaluator implements FSObjectiveFunction {

    private ClassificationDataset dataset = null;
    // symbols[f] holds the symbol code of feature f in each instance.
    private int[][] symbols = null;
    private double[] classCorrelations = null;
    // Feature-feature values, NaN until first needed.
    private double[][] featureCorrelations = null;

    @Override
    public void setDataset(ClassificationDataset dataset) {
        this.dataset = dataset;
    }

    @Override
    public ClassificationDataset getDataset() {
        return dataset;
    }

    @Override
    public void buildEvaluator() {
        int nf = dataset.numberOfFeatures();
        symbols = new int[nf][];
        classCorrelations = new double[nf];
        featureCorrelations = new double[nf][nf];
        for (int f = 0; f < nf; f++) {
            symbols[f] = DatasetUtils.symbols(dataset.getFeatureValues(f));
            classCorrelations[f] = DatasetUtils.symmetricUncertainty(symbols[f], dataset.getLabels());
            Arrays.fill(featureCorrelations[f], Double.NaN);
        }
    }

    /**
     * Returns the symmetric uncertainty of a feature with the class.
     *
     * @param f the feature index.
     * @return the symmetric uncertainty.
     */
    public double classCorrelation(int f) {
        return classCorrelations[f];
    }

    /**
     * Returns the symmetric uncertainty of two features, computed once.
     *
     * @param f the first feature index.
     * @param g the second feature index.
     * @return the symmetric uncertainty.
     */
    public double featureCorrelation(int f, int g) {
        if (Double.isNaN(featureCorrelations[f][g])) {
            featureCorrelations[f][g] = DatasetUtils.symmetricUncertainty(symbols[f], symbols[g]);
            featureCorrelations[g][f] = featureCorrelations[f][g];
        }
        return featureCorrelations[f][g];
    }

    @Override
    public double evaluate(int[] features) {
        int k = features.length;
        if (k == 0) {
            return 0;
        }
        double rcf = 0;
        double rff = 0;
        for (int i = 0; i < k; i++) {
            rcf += classCorrelations[features[i]];
            for (int j = i + 1; j < k; j++) {
                rff += featureCorrelation(features[i], features[j]);
            }
        }
        rcf /= k;
        rff = (k > 1) ? rff / (k * (k - 1) / 2.0) : 0;
        return k * rcf / Math.sqrt(k + k * (k - 1) * rff);
    }

    @Override
    public CfsEvaluator clone() {
        try {
            return (CfsEvaluator) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

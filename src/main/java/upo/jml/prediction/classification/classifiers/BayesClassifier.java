package upo.jml.prediction.classification.classifiers;

import upo.jml.data.dataset.ClassificationDataset;
import upo.jml.prediction.classification.core.ClassificationModel;
import upo.jml.prediction.classification.core.ClassificationResult;
import upo.jml.prediction.classification.core.Classifier;

/**
 * Naive Bayes classifier. Nominal features use value frequencies per class with Laplace's
 * correction, numeric features a normal distribution per class; missing values are skipped.
 */
public class BayesClassifier implements Classifier {

    /**
     * Lower bound of the standard deviation of a numeric feature within a class.
     */
    private static final double MIN_STD = 1e-6;

    private ClassificationDataset dataset = null;

    private BayesModel model = null;

    @Override
    public void setDataset(ClassificationDataset dataset) {
        this.dataset = dataset;
    }

    @Override
    public ClassificationResult learnModel() {
        int nc = dataset.numberOfLabels();
        int nf = dataset.numberOfFeatures();
        int[] labels = dataset.getLabels();
        int[] classCounts = new int[nc];
        for (int label : labels) {
            classCounts[label]++;
        }
        double[] logPrior = new double[nc];
        for (int c = 0; c < nc; c++) {
            logPrior[c] = Math.log((classCounts[c] + 1.0) / (labels.length + nc));
        }

        double[][][] logProb = new double[nf][][];
        double[][] mean = new double[nf][nc];
        double[][] std = new double[nf][nc];
        for (int f = 0; f < nf; f++) {
            String[] values = dataset.getNominalValues(f);
            int nv = (values != null) ? values.length : 0;
            // counts[c][v] for nominal features; sum and sum of squares for numeric ones.
            double[][] counts = new double[nc][nv];
            double[] known = new double[nc];
            for (int i = 0; i < labels.length; i++) {
                double v = dataset.getValue(i, f);
                if (Double.isNaN(v)) {
                    continue;
                }
                known[labels[i]]++;
                if (values != null) {
                    counts[labels[i]][(int) v]++;
                } else {
                    mean[f][labels[i]] += v;
                    std[f][labels[i]] += v * v;
                }
            }
            if (values != null) {
                logProb[f] = new double[nc][nv];
                for (int c = 0; c < nc; c++) {
                    for (int v = 0; v < nv; v++) {
                        logProb[f][c][v] = Math.log((counts[c][v] + 1.0) / (known[c] + nv));
                    }
                }
                continue;
            }
            for (int c = 0; c < nc; c++) {
                double sum = mean[f][c];
                mean[f][c] = (known[c] > 0) ? sum / known[c] : 0;
                double var = (known[c] > 1)
                        ? (std[f][c] - sum * mean[f][c]) / (known[c] - 1) : 0;
                std[f][c] = Math.max(Math.sqrt(Math.max(var, 0)), MIN_STD);
            }
        }
        model = new BayesModel(logPrior, logProb, mean, std);
        return new ClassificationResult(labels, model.distributionOfClassification(dataset));
    }

    @Override
    public ClassificationModel getModel() {
        return model;
    }

    @Override
    public BayesClassifier clone() {
        BayesClassifier classifier = new BayesClassifier();
        classifier.dataset = dataset;
        classifier.model = model;
        return classifier;
    }

    /**
     * Naive Bayes model: log priors, and per feature either log value probabilities per class or
     * a mean and standard deviation per class.
     */
    private static class BayesModel implements ClassificationModel {

        private static final long serialVersionUID = 1L;

        private final double[] logPrior;
        // logProb[f][c][v], null for a numeric feature f.
        private final double[][][] logProb;
        private final double[][] mean;
        private final double[][] std;

        BayesModel(double[] logPrior, double[][][] logProb, double[][] mean, double[][] std) {
            this.logPrior = logPrior;
            this.logProb = logProb;
            this.mean = mean;
            this.std = std;
        }

        @Override
        public double[][] distributionOfClassification(ClassificationDataset dataset) {
            double[][] dist = new double[dataset.numberOfInstances()][];
            for (int i = 0; i < dist.length; i++) {
                double[] lp = logPrior.clone();
                for (int f = 0; f < logProb.length; f++) {
                    double v = dataset.getValue(i, f);
                    if (Double.isNaN(v)) {
                        continue;
                    }
                    for (int c = 0; c < lp.length; c++) {
                        if (logProb[f] != null) {
                            lp[c] += logProb[f][c][(int) v];
                        } else {
                            double z = (v - mean[f][c]) / std[f][c];
                            lp[c] += -0.5 * z * z - Math.log(std[f][c] * Math.sqrt(2 * Math.PI));
                        }
                    }
                }
                double max = Double.NEGATIVE_INFINITY;
                for (double p : lp) {
                    max = Math.max(max, p);
                }
                double sum = 0;
                for (int c = 0; c < lp.length; c++) {
                    lp[c] = Math.exp(lp[c] - max);
                    sum += lp[c];
                }
                for (int c = 0; c < lp.length; c++) {
                    lp[c] /= sum;
                }
                dist[i] = lp;
            }
            return dist;
        }
    }
}

package upo.jml.data.dataset;

import upo.jcu.math.data.dataset.DataType;
import upo.jcu.math.data.dataset.Dataset;

/**
 * Dataset of a classification task: feature values and one class label per instance. A nominal
 * value is stored as the index of the value in its declaration, and a missing value as NaN.
 */
public class ClassificationDataset implements Dataset, Cloneable {

    private String name;
    private String[] featureNames;
    // nominalValues[f] holds the declared values of feature f, or null when f is numeric. This
    // and data are package-private so that DatasetUtils can replace discretized features in a copy.
    String[][] nominalValues;
    // data[i][f] is the value of feature f in instance i.
    double[][] data;
    private String className;
    private String[] classValues;
    private int[] labels;

    /**
     * Constructor.
     *
     * @param name          name of the dataset.
     * @param featureNames  names of the features.
     * @param nominalValues declared values of each feature, null for a numeric one.
     * @param data          data[i][f] is the value of feature f in instance i.
     * @param className     name of the class attribute.
     * @param classValues   declared class values.
     * @param labels        index of the class value of each instance.
     */
    public ClassificationDataset(String name, String[] featureNames, String[][] nominalValues,
                                 double[][] data, String className, String[] classValues,
                                 int[] labels) {
        this.name = name;
        this.featureNames = featureNames;
        this.nominalValues = nominalValues;
        this.data = data;
        this.className = className;
        this.classValues = classValues;
        this.labels = labels;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int numberOfInstances() {
        return data.length;
    }

    /**
     * Returns the number of features, the class excluded.
     *
     * @return number of features.
     */
    public int numberOfFeatures() {
        return featureNames.length;
    }

    /**
     * Returns the number of declared class values, whether present or not.
     *
     * @return number of class values.
     */
    public int numberOfLabels() {
        return classValues.length;
    }

    /**
     * Returns the class label of each instance.
     *
     * @return the labels.
     */
    public int[] getLabels() {
        return labels;
    }

    /**
     * Returns a value.
     *
     * @param instance the instance index.
     * @param feature  the feature index.
     * @return the value, NaN when missing.
     */
    public double getValue(int instance, int feature) {
        return data[instance][feature];
    }

    /**
     * Returns the values of one feature across all instances.
     *
     * @param feature the feature index.
     * @return the values.
     */
    public double[] getFeatureValues(int feature) {
        double[] values = new double[data.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = data[i][feature];
        }
        return values;
    }

    /**
     * Returns the declared values of a nominal feature.
     *
     * @param feature the feature index.
     * @return the values, or null when the feature is numeric.
     */
    public String[] getNominalValues(int feature) {
        return nominalValues[feature];
    }

    @Override
    public DataType getDataType() {
        int nominal = 0;
        for (String[] values : nominalValues) {
            if (values != null) {
                nominal++;
            }
        }
        if (nominal == 0) {
            return DataType.NUMERICAL;
        }
        return (nominal == nominalValues.length) ? DataType.NOMINAL : DataType.MIXED;
    }

    /**
     * Returns a dataset with the given instances, in that order, and the same header.
     *
     * @param rows the instance indices.
     * @return the sample.
     */
    public ClassificationDataset getSampleDataset(int[] rows) {
        double[][] sdata = new double[rows.length][];
        int[] slabels = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            sdata[i] = data[rows[i]];
            slabels[i] = labels[rows[i]];
        }
        return new ClassificationDataset(name, featureNames, nominalValues, sdata, className,
                classValues, slabels);
    }

    /**
     * Returns a dataset with the given features, in that order, and the same instances.
     *
     * @param features the feature indices.
     * @return the filtered dataset.
     */
    public ClassificationDataset getFeatureFilteredDataset(int[] features) {
        String[] fnames = new String[features.length];
        String[][] fvalues = new String[features.length][];
        for (int j = 0; j < features.length; j++) {
            fnames[j] = featureNames[features[j]];
            fvalues[j] = nominalValues[features[j]];
        }
        double[][] fdata = new double[data.length][features.length];
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < features.length; j++) {
                fdata[i][j] = data[i][features[j]];
            }
        }
        return new ClassificationDataset(name, fnames, fvalues, fdata, className, classValues,
                labels.clone());
    }

    @Override
    public ClassificationDataset clone() {
        String[][] cvalues = new String[nominalValues.length][];
        for (int f = 0; f < cvalues.length; f++) {
            cvalues[f] = (nominalValues[f] != null) ? nominalValues[f].clone() : null;
        }
        double[][] cdata = new double[data.length][];
        for (int i = 0; i < cdata.length; i++) {
            cdata[i] = data[i].clone();
        }
        return new ClassificationDataset(name, featureNames.clone(), cvalues, cdata, className,
                classValues.clone(), labels.clone());
    }

    /**
     * Returns the dataset as ARFF text, with the class as the last attribute.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("@relation " + quote(name) + "\n\n");
        for (int f = 0; f < featureNames.length; f++) {
            sb.append("@attribute ").append(quote(featureNames[f])).append(' ')
                    .append(nominalValues[f] == null ? "numeric" : list(nominalValues[f]))
                    .append('\n');
        }
        sb.append("@attribute ").append(quote(className)).append(' ').append(list(classValues))
                .append("\n\n@data\n");
        for (int i = 0; i < data.length; i++) {
            for (int f = 0; f < featureNames.length; f++) {
                double v = data[i][f];
                if (Double.isNaN(v)) {
                    sb.append('?');
                } else if (nominalValues[f] != null) {
                    sb.append(quote(nominalValues[f][(int) v]));
                } else if (v == Math.rint(v) && Math.abs(v) < 1e15) {
                    sb.append((long) v);
                } else {
                    sb.append(v);
                }
                sb.append(',');
            }
            sb.append(quote(classValues[labels[i]])).append('\n');
        }
        return sb.toString();
    }

    private static String list(String[] values) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < values.length; i++) {
            sb.append(i > 0 ? "," : "").append(quote(values[i]));
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        if (!s.isEmpty() && !s.matches(".*[\\s,'\"{}%?].*")) {
            return s;
        }
        return s.contains("'") ? "\"" + s + "\"" : "'" + s + "'";
    }
}

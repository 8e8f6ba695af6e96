/*
 * Builds R rounds of stratified K-fold cross-validation over a ClassificationDataset. buildDataset
 * sizes the folds and takes the instance order that ArrayUtils.sort returns for the labels. In
 * each round it reorders that order with ArrayUtils.permute and rnd, then deals it out so that
 * each fold takes every K-th position. The getters turn the stored positions into sample datasets.
 * R and K can also be set through the Parameters methods, but the folds change only when
 * buildDataset runs, and the single-index getters read round 0.
 */
package upo.jml.data.dataset;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import upo.jcu.io.Parameters;
import upo.jcu.utils.ArrayUtils;

/**
 * Class for Random Stratified Cross Validation method.
 */
public class RandomStratifiedCrossValidationDataset implements MultipleRoundsOfCrossValidationDataset {
    // trainInstances[r][k][i] = j --> the instance [r][k][i] corresponds to j
    // instance in the sample
    // where i is the instance index of the trainset at fold k and round r
    private int[][][] trainInstances = null;

    /**
     * testInstances[r][k] holds the positions of fold k's test instances at round r.
     */
    private int[][][] testInstances = null;
    private ClassificationDataset dataset = null;

    private int R = 0;
    private int K = 0;

    /**
     * Keys for setParameter, getParameter and the Parameters map: 0 for R, 1 for K.
     */
    public static final short PARAM_R = 0;
    public static final short PARAM_K = 1;

    /**
     * Default constructor.
     */
    public RandomStratifiedCrossValidationDataset() {

    }

    /**
     * Constructor for dataset and times building.
     *
     * @param ds  dataset from which build the random cross-validation train and test datasets.
     * @param r   number of rounds.
     * @param k   number of folds.
     * @param rnd java.util.Random object with the seed.
     */
    public RandomStratifiedCrossValidationDataset(ClassificationDataset ds, int r, int k,
                                                  Random rnd) {
        dataset = ds;
        setR(r);
        setK(k);
        // Building needs K above zero; with K of 0, the modulo in buildDataset throws
        // ArithmeticException.
        buildDataset(rnd);
    }

    /**
     * Constructor for dataset and times building.
     *
     * @param ds  dataset from which build the random cross-validation train and test datasets.
     * @param k   number of folds.
     * @param rnd java.util.Random object with the seed.
     */
    public RandomStratifiedCrossValidationDataset(ClassificationDataset ds, int k, Random rnd) {
        dataset = ds;
        setR(1);
        setK(k);
        buildDataset(rnd);
    }

    @Override
    public String getName() {
        return dataset.getName();
    }

    @Override
    public void setK(int k) {
        K = k;
    }

    @Override
    public int getK() {
        return K;
    }

    @Override
    public void setR(int r) {
        R = r;
    }

    @Override
    public int getR() {
        return R;
    }

    private int[] numInstancesPerFold = null;

    private int[] indexPerFold = null;

    /**
     * Builds the train and test datasets.
     *
     * @param rnd java.util.Random object with the seed.
     */
    public void buildDataset(Random rnd) {
        // Worked case n = 14, K = 5: foldSize is 2 and the remainder is 4, so the fold sizes
        // become [3, 3, 3, 3, 2] and indexPerFold becomes [0, 3, 6, 9, 12].
        int foldSize = (int) (((double) dataset.numberOfInstances()) / getK());
        numInstancesPerFold = new int[getK()];
        indexPerFold = new int[getK()];
        java.util.Arrays.fill(numInstancesPerFold, foldSize);
        int resto = dataset.numberOfInstances() % getK();
        // resto is decremented before use, so the extra instances go to folds resto-1 down to 0,
        // which are the first folds.
        while (resto > 0) {
            numInstancesPerFold[--resto]++;
        }

        indexPerFold[0] = 0;
        for (int i = 1; i < indexPerFold.length; i++) {
            indexPerFold[i] = indexPerFold[i - 1] + numInstancesPerFold[i - 1];
        }

        trainInstances = new int[getR()][getK()][];
        testInstances = new int[getR()][getK()][];

        int[] labels = dataset.getLabels();
        int[] indices = ArrayUtils.sort(labels);
        int nlabels = dataset.numberOfLabels();
        // With nlabels labels there are nlabels - 1 positions where a new label starts.
        int[] lindices = new int[nlabels - 1];
        int idx = 0;
        int label = labels[indices[0]];
        // Example: the label sequence 0, 0, 1, 1, 1, 2 in this order gives lindices [2, 5], the
        // first position of each later label; the idx bound stops the scan once every boundary is
        // found.
        for (int i = 1; i < labels.length && idx < lindices.length; i++) {
            int nlabel = labels[indices[i]];

            if (nlabel != label) {
                label = nlabel;
                lindices[idx++] = i;
            }
        }

        for (int r = 0; r < R; r++) {
            int[] pauxindices = indices.clone();

            ArrayUtils.permute(pauxindices, lindices, rnd);
            int[] pindices = new int[indices.length];

            int next = 0;
            // Deals the order into folds by taking positions start, start + K, start + 2K and so
            // on. Worked case n = 7, K = 3: pindices takes positions 0, 3, 6, 1, 4, 2, 5, and with
            // fold sizes [3, 2, 2] fold 0 is {0, 3, 6}, fold 1 is {1, 4} and fold 2 is {2, 5},
            // which spreads each label run across all folds.
            for (int start = 0, j = 0; start < dataset.numberOfInstances()
                    && next < dataset.numberOfInstances(); start++) {
                for (j = start; j < dataset.numberOfInstances() && next < dataset.numberOfInstances(); j += K) {
                    pindices[next++] = pauxindices[j];
                }
            }

            for (int k = 0; k < K; k++) {
                int testSize = numInstancesPerFold[k];
                int trainSize = dataset.numberOfInstances() - testSize;
                trainInstances[r][k] = new int[trainSize];
                testInstances[r][k] = new int[testSize];

                // The test set is fold k's contiguous block of pindices, and the train set is
                // everything before and after it; with n = 7 and K = 3, fold 1 trains on pindices
                // positions 0 to 2 and 5 to 6.
                System.arraycopy(pindices, indexPerFold[k], testInstances[r][k],
                        0, testSize);
                if (k > 0) {
                    System.arraycopy(pindices, 0, trainInstances[r][k], 0,
                            indexPerFold[k]);
                }
                if (k < K - 1) {
                    // Number of positions after fold k: with n = 14, K = 5 and k = 1 it is 14 - 6
                    // = 8, copied in after the 3 positions taken from before the fold.
                    int size = pindices.length - indexPerFold[k + 1];
                    System.arraycopy(pindices, indexPerFold[k]
                                    + numInstancesPerFold[k], trainInstances[r][k],
                            indexPerFold[k], size);
                }
            }
        }
    }

    @Override
    public ClassificationDataset getTrainDataset(int r, int k) {
        return dataset.getSampleDataset(trainInstances[r][k]);
    }

    @Override
    public ClassificationDataset getTestDataset(int r, int k) {
        return dataset.getSampleDataset(testInstances[r][k]);
    }

    /**
     * The single-index getters read round 0 only.
     */
    @Override
    public ClassificationDataset getTrainDataset(int k) {
        return dataset.getSampleDataset(trainInstances[0][k]);
    }

    @Override
    public ClassificationDataset getTestDataset(int k) {
        return dataset.getSampleDataset(testInstances[0][k]);
    }

    public static void main(String[] args) throws Exception {
        testWeather();
    }

    public static void testWeather() throws Exception {
        BufferedReader breader = new BufferedReader(new FileReader(new File(
                "/inv/ldi/md/cdd/weatherp.arff")));
        ClassificationDataset dataset = DatasetUtils.loadArffDataset(breader, 4);
        Random rnd = new Random(3);
        RandomStratifiedCrossValidationDataset cv = new RandomStratifiedCrossValidationDataset(dataset,
                2, 5, rnd);
        // Builds again with the same rnd, replacing the constructor's folds with ones made from
        // later draws.
        cv.buildDataset(rnd);
    }

    @Override
    public RandomStratifiedCrossValidationDataset clone() {
        RandomStratifiedCrossValidationDataset rcv = new RandomStratifiedCrossValidationDataset();
        rcv.trainInstances = (trainInstances != null) ? ArrayUtils.clone(trainInstances) : null;
        rcv.testInstances = (testInstances != null) ? ArrayUtils.clone(testInstances) : null;
        rcv.dataset = (dataset != null) ? dataset.clone() : null;
        rcv.setR(R);
        rcv.setK(K);
        return rcv;
    }

    @Override
    public RandomStratifiedCrossValidationDataset newInstance() {
        return new RandomStratifiedCrossValidationDataset();
    }

    @Override
    public RandomStratifiedCrossValidationDataset newInstance(Parameters params) {
        // The result has no dataset and no folds; params set only R and K.
        RandomStratifiedCrossValidationDataset cv = new RandomStratifiedCrossValidationDataset();
        Set parameters = params.keyValuePairs();
        Iterator ite = parameters.iterator();
        while (ite.hasNext()) {
            Map.Entry entry = (Map.Entry) ite.next();
            // Keys must be Short, and values for the two known keys must be Integer, or the casts
            // here and in setParameter throw ClassCastException.
            short paramIdx = (Short) entry.getKey();
            cv.setParameter(paramIdx, entry.getValue());
        }
        return cv;
    }

    @Override
    public <P> void setParameter(Short name, P value) {
        // Switching on a Short unboxes it, so a null name throws NullPointerException; unknown
        // names are ignored.
        switch (name) {
            case PARAM_R:
                // Changing R or K does not resize the stored folds; buildDataset must run again
                // before the new values take effect.
                R = (Integer) value;
                break;
            case PARAM_K:
                K = (Integer) value;
                break;
        }
    }

    @Override
    public <P> P getParameter(Short name) {
        P output = null;
        switch (name) {
            case PARAM_R:
                // Returns a boxed value; any name other than the two keys gives null.
                output = (P) new Integer(R);
                break;
            case PARAM_K:
                output = (P) new Integer(K);
                break;
        }
        return output;
    }

    public Parameters<Short> getParameters() {
        Map<Short, Object> map = new HashMap<Short, Object>();
        // Both keys are always present, autoboxed as Integer, the type setParameter casts to.
        map.put(PARAM_R, R);
        map.put(PARAM_K, K);
        return new Parameters<Short>(map);
    }

    public void setParameters(Parameters<Short> parameters) {
        Set<Map.Entry<Short, Object>> parametersSet = parameters.keyValuePairs();
        Iterator<Map.Entry<Short, Object>> ite = parametersSet.iterator();
        while (ite.hasNext()) {
            Map.Entry<Short, Object> entry = ite.next();
            short paramIdx = entry.getKey();
            setParameter(paramIdx, entry.getValue());
        }
    }
}

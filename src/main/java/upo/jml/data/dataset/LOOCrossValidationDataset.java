/*
 * Builds leave-one-out folds over a ClassificationDataset. buildDataset stores the instance
 * positions for training and for testing in each fold, and the getters turn those positions into
 * sample datasets through getSampleDataset. After a build, K equals the instance count, so fold k
 * tests instance k and trains on all the others. The dataset constructors build the folds at once;
 * the default constructor leaves the dataset and the folds null, so getName and the getters throw
 * NullPointerException on such an object.
 */
package upo.jml.data.dataset;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Random;

import upo.jcu.io.Parameters;
import upo.jcu.utils.ArrayUtils;

/**
 * Class for Leave-One-Out cross-validation method.
 *
 */
public class LOOCrossValidationDataset implements CrossValidationDataset {

	/**
	 * trainInstances[k] holds the positions of fold k's training instances, in ascending order.
	 */
	private int[][] trainInstances = null;

	private int[][] testInstances = null;

	private ClassificationDataset dataset = null;

	private int K = 0;

	/**
	 * Default constructor.
	 */
	public LOOCrossValidationDataset() {

	}

	/**
	 * Constructor for LOO dataset building.
	 *
	 * @param ds dataset from which build the LOO train and test datasets.
	 */
	public LOOCrossValidationDataset(ClassificationDataset ds) {
		// Uses the fixed seed 12345, so this constructor always supplies the same generator.
		this(ds, new Random(12345));
	}

	/**
	 * Constructor for LOO dataset building.
	 * 
	 * @param ds  dataset from which build the LOO train and test datasets.
	 * @param rnd wrapped java.util.Random object with the seed.
	 */
	public LOOCrossValidationDataset(ClassificationDataset ds, Random rnd) {
		dataset = ds;
		setK(ds.numberOfInstances());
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

	private int[] numInstancesPerFold = null;

	private int[] indexPerFold = null;

	/**
	 * Builds the train and test LOO datasets.
	 * 
	 * @param rnd wrapped java.util.Random object with the seed.
	 * 
	 */
	public void buildDataset(Random rnd) {
		// Overwrites K with the instance count, so an earlier setK has no effect on the folds
		// built here.
		K = dataset.numberOfInstances();

		// Because K equals the instance count, foldSize is 1 and every fold tests exactly one
		// instance.
		int foldSize = (int) (((double) dataset.numberOfInstances()) / getK());
		numInstancesPerFold = new int[getK()];
		indexPerFold = new int[getK()];
		java.util.Arrays.fill(numInstancesPerFold, foldSize);
		// An empty dataset makes K zero, so this integer modulo throws ArithmeticException.
		int resto = dataset.numberOfInstances() % getK();
		while (resto > 0) {
			numInstancesPerFold[--resto]++;
		}

		indexPerFold[0] = 0;
		for (int i = 1; i < indexPerFold.length; i++) {
			indexPerFold[i] = indexPerFold[i - 1] + numInstancesPerFold[i - 1];
		}

		trainInstances = new int[getK()][];
		testInstances = new int[getK()][];

		int[] indices = new int[dataset.numberOfInstances()];
		for (int i = 0; i < indices.length; i++) {
			indices[i] = i;
		}

		// pindices keeps the original order, so indexPerFold[k] equals k and fold k tests instance
		// k.
		int[] pindices = indices.clone();
		for (int k = 0; k < K; k++) {
			int testSize = numInstancesPerFold[k];
			int trainSize = dataset.numberOfInstances() - testSize;
			trainInstances[k] = new int[trainSize];
			testInstances[k] = new int[testSize];

			System.arraycopy(pindices, indexPerFold[k], testInstances[k], 0,
					testSize);
			// Worked case n = 4, k = 2: the test set is [2], this copy puts positions 0 and 1 into
			// train, and the next copy adds position 3, giving [0, 1, 3].
			if (k > 0) {
				System.arraycopy(pindices, 0, trainInstances[k], 0,
						indexPerFold[k]);
			}
			// The last fold has nothing after it: with n = 4 and k = 3, the train set is just [0,
			// 1, 2] from the first copy.
			if (k < K - 1) {
				int size = pindices.length - indexPerFold[k + 1];
				System.arraycopy(pindices, indexPerFold[k]
						+ numInstancesPerFold[k], trainInstances[k],
						indexPerFold[k], size);
			}
		}
	}

	@Override
	public ClassificationDataset getTrainDataset(int k) {
		return dataset.getSampleDataset(trainInstances[k]);
	}

	@Override
	public ClassificationDataset getTestDataset(int k) {
		return dataset.getSampleDataset(testInstances[k]);
	}

	public static void main(String args[]) throws Exception {
		testWeather();
	}

	public static void testWeather() throws Exception {
		BufferedReader breader = new BufferedReader(new FileReader(new File(
				"/inv/ldi/md/cdd/weather.arff")));
		ClassificationDataset dataset = DatasetUtils.
				loadArffDataset(breader, 4);
		Random rnd = new Random(3);
		LOOCrossValidationDataset cv = new LOOCrossValidationDataset(dataset);
		// Rebuilds the folds the constructor already built, replacing them.
		cv.buildDataset(rnd);
		ClassificationDataset r1k1tr = cv.getTrainDataset(0);
		// This is the train set of fold 0 but the test set of fold 1, so instance 1 appears in
		// both printouts.
		ClassificationDataset r1k1ts = cv.getTestDataset(1);
		System.out.println(r1k1tr);
		System.out.println("::::::::::::::::::::::::::::::");
		System.out.println(r1k1ts);
	}

	@Override
	public LOOCrossValidationDataset newInstance() {
		return new LOOCrossValidationDataset();
	}

	@Override
	public LOOCrossValidationDataset clone() {
		LOOCrossValidationDataset cv = new LOOCrossValidationDataset();
		// The copy gets the fold tables, a cloned dataset and K; numInstancesPerFold and
		// indexPerFold stay null in it.
		cv.trainInstances = (trainInstances != null) ? ArrayUtils.clone(trainInstances) : null;
		cv.testInstances = (testInstances != null) ? ArrayUtils.clone(testInstances) : null;
		cv.dataset = (dataset != null) ? dataset.clone() : null;
		cv.setK(K);
		return cv;
	}

	@Override
	public LOOCrossValidationDataset newInstance(Parameters params) {
		return new LOOCrossValidationDataset();
	}

	/**
	 * Parameters are ignored: setParameter stores nothing, getParameter returns null and
	 * getParameters returns an empty map.
	 */
	@Override
	public <P> void setParameter(Short name, P value) {
	}

	@Override
	public <P> P getParameter(Short name) {
		return null;
	}

	public Parameters<Short> getParameters() {
		return new Parameters<Short>(new HashMap<Short, Object>());
	}

	public void setParameters(Parameters<Short> parameters) {
	}
}

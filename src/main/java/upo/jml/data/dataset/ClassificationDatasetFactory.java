/*
 * Maps a dataset identifier to an ARFF file name, appends that name to a caller-given directory
 * prefix, and passes the resulting path and a class-index argument to
 * DatasetUtils.loadArffClassificationDataset, returning its result unchanged. Every
 * ClassificationDatasetId constant has its own branch, so each identifier always resolves to one
 * fixed file name.
 */
package upo.jml.data.dataset;

/**
 * Class for loading a Dataset object containing a classification task.
 */
public class ClassificationDatasetFactory {
    /**
     * Loads a ClassificationDataset.
     *
     * @param uciDataset the dataset identifier.
     * @param path       the path ot the dataset file.
     * @return a ClassificationDataset object.
     * @throws Exception when errors occurs.
     */
    public static ClassificationDataset loadDataset(ClassificationDatasetId uciDataset, String path) throws Exception {
        // Class-index argument for the loader; it stays -1 for every identifier except PROMOTERS.
        int classIndex = -1;
        // The file name is joined by plain string concatenation, so path must end with its own
        // separator: "data/" with WINE gives "data/wine.arff", while "data" gives "datawine.arff".
        String fname = path;
        // A null identifier throws NullPointerException here, because equals is called on it.
        if (uciDataset.equals(ClassificationDatasetId.IONOSPHERE)) {
            fname += "ionosphere.arff";
        } else if (uciDataset.equals(ClassificationDatasetId.ISOLET)) {
            fname += "isolet.arff";
        } else if (uciDataset.equals(ClassificationDatasetId.SPLICE)) {
            fname += "splice.arff";
        } else if (uciDataset.equals(ClassificationDatasetId.WINE)) {
            fname += "wine.arff";
        } else if (uciDataset.equals(ClassificationDatasetId.SONAR)) {
            fname += "sonar.arff";
        } else if (uciDataset.equals(ClassificationDatasetId.ARRHYTHMIA)) {
            fname += "arrhythmia.arff";
        } else if (uciDataset.equals(ClassificationDatasetId.LUNG_CANCER)) {
            fname += "lung-cancer.arff";
        } else if (uciDataset.equals(ClassificationDatasetId.COIL2000)) {
            fname += "coil2000.arff";
        } else if (uciDataset.equals(ClassificationDatasetId.PROMOTERS)) {
            fname += "promoters.arff";
            // PROMOTERS is the only identifier that overrides the class index, passing 0 instead
            // of -1.
            classIndex = 0;
        } else if (uciDataset.equals(ClassificationDatasetId.HABERMAN)) {
            fname += "haberman.arff";
        } else if (uciDataset.equals(ClassificationDatasetId.CREDIT_A)) {
            fname += "credit-a.arff";
        } else if (uciDataset.equals(ClassificationDatasetId.CREDIT_G)) {
            fname += "credit-g.arff";
        } else if (uciDataset.equals(ClassificationDatasetId.KR_VS_KP)) {
            fname += "kr-vs-kp.arff";
        } else if (uciDataset.equals(ClassificationDatasetId.GLASS)) {
            fname += "glass.arff";
        } else if (uciDataset.equals(ClassificationDatasetId.SEGMENT)) {
            fname += "segment.arff";
        } else if (uciDataset.equals(ClassificationDatasetId.SPAMBASE)) {
            fname += "spambase.arff";
        } else if (uciDataset.equals(ClassificationDatasetId.TOKYO)) {
            // TOKYO maps to tokyo1.arff, not tokyo.arff.
            fname += "tokyo1.arff";
        } else if (uciDataset.equals(ClassificationDatasetId.CMC)) {
            fname += "cmc.arff";
        } else if (uciDataset.equals(ClassificationDatasetId.DERMATOLOGY)) {
            fname += "dermatology.arff";
        }
        // Any exception from reading or parsing the file propagates to the caller through the
        // throws clause.
        return DatasetUtils.loadArffClassificationDataset(fname, classIndex);
    }
}

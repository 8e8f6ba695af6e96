package upo.jml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Random;

import upo.jml.data.dataset.ClassificationDataset;
import upo.jml.data.dataset.DatasetUtils;

/**
 * Datasets shared by the tests.
 */
public class TestData {

    /**
     * The 14-row weather dataset: nominal and numeric features, class last.
     */
    public static ClassificationDataset weather() throws IOException {
        return DatasetUtils.loadArffClassificationDataset("src/test/resources/weather.arff", -1);
    }

    /**
     * ARFF text of n instances of classes a and b in turn: x decides the class, noise1 and
     * noise2 are random; with duplicate, a last feature copies x.
     */
    public static String separableArff(int n, boolean duplicate) {
        Random rnd = new Random(7);
        StringBuilder sb = new StringBuilder("@relation separable\n@attribute x numeric\n"
                + "@attribute noise1 numeric\n@attribute noise2 numeric\n"
                + (duplicate ? "@attribute copy numeric\n" : "") + "@attribute class {a,b}\n@data\n");
        for (int i = 0; i < n; i++) {
            double x = (i % 2 == 0 ? 1 : 5) + rnd.nextDouble();
            sb.append(x).append(',').append(rnd.nextInt(10)).append(',').append(rnd.nextDouble())
                    .append(duplicate ? "," + x : "").append(i % 2 == 0 ? ",a\n" : ",b\n");
        }
        return sb.toString();
    }

    public static ClassificationDataset separable(int n, boolean duplicate) throws IOException {
        return read(separableArff(n, duplicate));
    }

    public static ClassificationDataset read(String arff) throws IOException {
        return DatasetUtils.loadArffDataset(new BufferedReader(new StringReader(arff)), -1);
    }
}

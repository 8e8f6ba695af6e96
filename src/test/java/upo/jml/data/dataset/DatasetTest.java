/*
 * Tests loading datasets by identifier, parsing and writing ARFF text, Fayyad discretization, and
 * the leave-one-out and repeated stratified cross-validation splits. Data comes from the weather
 * file, from TestData's generated separable ARFF text, or from files written into a JUnit
 * temporary folder that is removed after each test. The splits are checked through a column
 * holding each instance's id, or through column sums, so the train and test parts each instance
 * lands in can be traced.
 */
package upo.jml.data.dataset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import upo.jcu.io.Parameters;
import upo.jcu.math.data.dataset.DataType;
import upo.jml.TestData;

public class DatasetTest {

    /**
     * Gives each test a fresh directory; the factory reads from it through the directory path plus
     * a trailing slash.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadsDatasetsByIdentifier() throws Exception {
        File dir = folder.getRoot();
        // Ten separable instances with three numeric features and the class last, which the
        // factory must find under this file name for TOKYO.
        Files.write(new File(dir, "tokyo1.arff").toPath(), TestData.separableArff(10, false).getBytes());
        // Here the class attribute comes first, yet the loaded dataset must still take it as the
        // label and keep only p1 and p2 as features.
        Files.write(new File(dir, "promoters.arff").toPath(), ("@relation promoters\n"
                + "@attribute class {+,-}\n@attribute p1 {a,c,g,t}\n@attribute p2 {a,c,g,t}\n"
                + "@data\n-,a,c\n+,g,t\n+,t,a\n").getBytes());

        ClassificationDataset tokyo = ClassificationDatasetFactory.loadDataset(ClassificationDatasetId.TOKYO, dir + "/");
        assertEquals(10, tokyo.numberOfInstances());
        assertEquals(3, tokyo.numberOfFeatures());

        ClassificationDataset promoters = ClassificationDatasetFactory.loadDataset(ClassificationDatasetId.PROMOTERS, dir + "/");
        assertEquals(2, promoters.numberOfFeatures());
        // Labels are indices in the declared order {+,-}, so the rows -,+,+ give 1,0,0.
        assertArrayEquals(new int[]{1, 0, 0}, promoters.getLabels());
        // A nominal feature is stored as the index of its value: row 1 has p1 = g, which is index
        // 2 of {a,c,g,t}.
        assertEquals(2.0, promoters.getValue(1, 0), 0);
    }

    @Test
    public void readsArffSyntaxAndWritesItBack() throws Exception {
        // Covers comment lines, mixed-case keywords, quoted names, quoted nominal values holding a
        // space or a comma, and ? for missing values in both a nominal and a numeric column.
        ClassificationDataset ds = TestData.read("% comment\n@RELATION 'my data'\n\n"
                + "@Attribute 'first name' {'a b', \"c,d\"}\n@ATTRIBUTE size REAL\n"
                + "@attribute cls {x,y}\n@DATA\n'a b',1.5,x\n% skipped\n\"c,d\",?,y\n?,-2,y\n");
        assertEquals("my data", ds.getName());
        assertEquals(DataType.MIXED, ds.getDataType());
        // Row 1 holds "c,d", the second declared value of the first feature, so it is index 1; the
        // comma inside the quotes must not split the field.
        assertEquals(1.0, ds.getValue(1, 0), 0);
        assertTrue(Double.isNaN(ds.getValue(1, 1)));
        assertTrue(Double.isNaN(ds.getValue(2, 0)));
        assertArrayEquals(new int[]{0, 1, 1}, ds.getLabels());

        // Writing and reading back must give the same text, and the missing numeric value must
        // return as NaN; JUnit's double array check treats NaN as equal to NaN.
        ClassificationDataset again = TestData.read(ds.toString());
        assertEquals(ds.toString(), again.toString());
        assertArrayEquals(ds.getFeatureValues(1), again.getFeatureValues(1), 0);
    }

    @Test
    public void rejectsFilesThatCannotBeReadOrParsed() {
        // Each text breaks one rule: an undeclared nominal value, an extra field, a non-number in
        // a numeric column, no nominal class, a date attribute, a missing class value, and no data
        // section.
        String[] bad = {"@attribute c {x,y}\n@data\nz\n", "@attribute c {x,y}\n@data\nx,x\n",
                "@attribute n numeric\n@attribute c {x,y}\n@data\nabc,x\n",
                "@attribute n numeric\n@data\n1\n", "@attribute d date\n@data\n",
                "@attribute c {x,y}\n@data\n?\n", "@attribute c {x,y}\n"};
        for (String arff : bad) {
            // Only an IOException counts as a rejection; any other exception escapes the catch and
            // fails the test.
            try {
                TestData.read(arff);
                fail("Parsed: " + arff);
            } catch (IOException expected) {
            }
        }
        try {
            DatasetUtils.loadArffClassificationDataset(folder.getRoot() + "/missing.arff", -1);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void discretizesOnlyFeaturesThatSeparateTheClasses() throws Exception {
        // x lies in [1,2) for class a and in [5,6) for class b, while noise1 and noise2 are
        // random, so only x should receive a cut point.
        ClassificationDataset ds = TestData.separable(60, false);
        assertEquals(DataType.NUMERICAL, ds.getDataType());
        ClassificationDataset disc = DatasetUtils.dicretizeNumericalDatasetViaFayyad(ds);
        assertEquals(DataType.NOMINAL, disc.getDataType());
        assertEquals(2, disc.getNominalValues(0).length);
        // A feature with no accepted cut keeps a single nominal value.
        assertEquals(1, disc.getNominalValues(1).length);
        assertEquals(1, disc.getNominalValues(2).length);
        for (int i = 0; i < 60; i++) {
            // The low bin is value 0 and holds every class-a instance, whose label is 0, so the
            // bin of x equals the label in all 60 rows.
            assertEquals(ds.getLabels()[i], (int) disc.getValue(i, 0));
        }
        // The input stays numerical, so discretization must build a new dataset rather than change
        // it.
        assertEquals(DataType.NUMERICAL, ds.getDataType());
    }

    @Test
    public void leaveOneOutTestsEachInstanceOnce() throws Exception {
        ClassificationDataset ds = TestData.weather();
        LOOCrossValidationDataset cv = new LOOCrossValidationDataset(ds);
        assertEquals(14, cv.getK());
        for (int k = 0; k < 14; k++) {
            ClassificationDataset te = cv.getTestDataset(k);
            ClassificationDataset tr = cv.getTrainDataset(k);
            assertEquals(1, te.numberOfInstances());
            assertEquals(13, tr.numberOfInstances());
            // Fold k tests exactly instance k.
            assertEquals(ds.getValue(k, 1), te.getValue(0, 1), 0);
            double trainSum = 0;
            for (double v : tr.getFeatureValues(1)) {
                trainSum += v;
            }
            double sum = 0;
            for (double v : ds.getFeatureValues(1)) {
                sum += v;
            }
            // The train part is every other instance: its column sum equals the full sum minus
            // instance k's value, within a tolerance for summation order.
            assertEquals(sum - ds.getValue(k, 1), trainSum, 1e-9);
        }
    }

    @Test
    public void stratifiedFoldsKeepProportionsAndCoverTheData() throws Exception {
        // 40 instances of classes a and b in turn, then 10 of a third class, c.
        StringBuilder arff = new StringBuilder("@relation s\n@attribute id numeric\n@attribute c {a,b,c,d}\n@data\n");
        // This gives 20 instances of a, 20 of b, 10 of c and none of d.
        for (int i = 0; i < 50; i++) {
            arff.append(i).append(i < 40 ? (i % 2 == 0 ? ",a\n" : ",b\n") : ",c\n");
        }
        ClassificationDataset ds = TestData.read(arff.toString());
        RandomStratifiedCrossValidationDataset cv = new RandomStratifiedCrossValidationDataset(ds, 2, 5, new Random(1));
        for (int r = 0; r < 2; r++) {
            boolean[] tested = new boolean[50];
            for (int k = 0; k < 5; k++) {
                ClassificationDataset te = cv.getTestDataset(r, k);
                ClassificationDataset tr = cv.getTrainDataset(r, k);
                int[] counts = new int[4];
                for (int label : te.getLabels()) {
                    counts[label]++;
                }
                // Each test fold gets a fifth of each class: 20/5 = 4 of a, 4 of b, 10/5 = 2 of c,
                // and 0 of the unused d.
                assertArrayEquals(new int[]{4, 4, 2, 0}, counts);
                boolean[] inFold = new boolean[50];
                // Column 0 holds each instance's id; no id may be tested twice within one
                // repetition.
                for (double id : te.getFeatureValues(0)) {
                    assertFalse(tested[(int) id]);
                    tested[(int) id] = inFold[(int) id] = true;
                }
                // The train and test parts of one fold must be disjoint and together cover all 50
                // ids.
                for (double id : tr.getFeatureValues(0)) {
                    assertFalse(inFold[(int) id]);
                    inFold[(int) id] = true;
                }
                assertFalse(Arrays.toString(inFold).contains("false"));
            }
            // After five folds, every instance has been tested exactly once in this repetition.
            assertFalse(Arrays.toString(tested).contains("false"));
        }
        double[] r0 = cv.getTestDataset(0, 0).getFeatureValues(0);
        // The two repetitions shuffle differently, a new splitter with the same seed reproduces
        // fold 0, and the one-argument getTestDataset returns repetition 0.
        assertNotEquals(Arrays.toString(r0), Arrays.toString(cv.getTestDataset(1, 0).getFeatureValues(0)));
        RandomStratifiedCrossValidationDataset same = new RandomStratifiedCrossValidationDataset(ds, 2, 5, new Random(1));
        assertArrayEquals(r0, same.getTestDataset(0, 0).getFeatureValues(0), 0);
        assertArrayEquals(r0, cv.getTestDataset(0).getFeatureValues(0), 0);

        Map<Short, Object> values = new HashMap<Short, Object>();
        values.put(RandomStratifiedCrossValidationDataset.PARAM_R, 3);
        values.put(RandomStratifiedCrossValidationDataset.PARAM_K, 10);
        // newInstance takes r and k from the parameter map; setParameter and getParameter work on
        // single ids, and setParameters copies all of them onto the first splitter.
        RandomStratifiedCrossValidationDataset configured = cv.newInstance(new Parameters<Short>(values));
        assertEquals(3, configured.getR());
        assertEquals(10, configured.getK());
        configured.setParameter(RandomStratifiedCrossValidationDataset.PARAM_K, 4);
        assertEquals(Integer.valueOf(4), configured.getParameter(RandomStratifiedCrossValidationDataset.PARAM_K));
        // An id with no parameter gives null.
        assertNull(configured.getParameter((short) 9));
        cv.setParameters(configured.getParameters());
        assertEquals(3, cv.getR());
        assertEquals(4, cv.getK());
    }
}

package upo.jml.prediction.classification.fss.algorithms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import upo.jml.data.dataset.ClassificationDataset;
import upo.jml.prediction.classification.fss.core.FSSolution;
import upo.jml.prediction.classification.fss.core.SOFFSSearchAlgorithm;
import upo.jml.prediction.classification.fss.evaluators.CfsEvaluator;

/**
 * Fast Correlation-Based Filter. Features whose symmetric uncertainty (SU) with the class is above
 * 0 are taken in descending order of it; each feature still kept removes every later feature q
 * with SU(p, q) &gt;= SU(q, class). The value of the result is the mean SU with the class of the
 * kept features.
 */
public class FCBFSearch extends SOFFSSearchAlgorithm {

    @Override
    public FSSolution search() {
        CfsEvaluator su = correlations(getDataset());
        List<int[]> groups = predominantGroups(su);
        int[] features = new int[groups.size()];
        double sum = 0;
        for (int g = 0; g < features.length; g++) {
            features[g] = groups.get(g)[0];
            sum += su.classCorrelation(features[g]);
        }
        Arrays.sort(features);
        return new FSSolution(features.length > 0 ? sum / features.length : 0, features);
    }

    /**
     * Returns the symmetric uncertainties of a dataset's features.
     */
    static CfsEvaluator correlations(ClassificationDataset dataset) {
        CfsEvaluator su = new CfsEvaluator();
        su.setDataset(dataset);
        su.buildEvaluator();
        return su;
    }

    /**
     * Groups the features with SU with the class above 0, walking them in descending order of it
     * (ties by index): the first feature not yet grouped starts a group as its predominant
     * feature, first in the group, and takes every later ungrouped q with SU(p, q) &gt;=
     * SU(q, class). The predominant features are the ones FCBF keeps.
     */
    static List<int[]> predominantGroups(CfsEvaluator su) {
        List<Integer> ranked = new ArrayList<Integer>();
        for (int f = 0; f < su.getDataset().numberOfFeatures(); f++) {
            if (su.classCorrelation(f) > 0) {
                ranked.add(f);
            }
        }
        // A stable sort, so ties keep index order.
        ranked.sort((x, y) -> Double.compare(su.classCorrelation(y), su.classCorrelation(x)));
        boolean[] grouped = new boolean[su.getDataset().numberOfFeatures()];
        List<int[]> groups = new ArrayList<int[]>();
        for (int i = 0; i < ranked.size(); i++) {
            int p = ranked.get(i);
            if (grouped[p]) {
                continue;
            }
            List<Integer> group = new ArrayList<Integer>();
            group.add(p);
            for (int j = i + 1; j < ranked.size(); j++) {
                int q = ranked.get(j);
                if (!grouped[q] && su.featureCorrelation(p, q) >= su.classCorrelation(q)) {
                    grouped[q] = true;
                    group.add(q);
                }
            }
            groups.add(group.stream().mapToInt(Integer::intValue).toArray());
        }
        return groups;
    }
}

package upo.jml.prediction.classification.fss.algorithms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import upo.jml.prediction.classification.fss.core.FSObjectiveFunction;
import upo.jml.prediction.classification.fss.core.FSSolution;
import upo.jml.prediction.classification.fss.core.SOFFSSearchAlgorithm;
import upo.jml.prediction.classification.fss.evaluators.CfsEvaluator;

/**
 * Basic Variable Neighbourhood Search over the predominant groups of FCBF. A solution picks at
 * most one feature of each group and starts from every group's predominant feature; the k-th
 * neighbourhood changes the pick of k groups. Subsets are scored by the objective function, or
 * by CFS on the dataset when none was handed in.
 */
public class FSPredGroupsBasicVNS extends SOFFSSearchAlgorithm {

    private static final long SEED = 12345L;
    private static final int KMAX = 5;
    private static final int SWEEPS = 10;

    private List<int[]> groups = null;
    private FSObjectiveFunction scorer = null;

    @Override
    public FSSolution search() {
        CfsEvaluator su = FCBFSearch.correlations(getDataset());
        groups = FCBFSearch.predominantGroups(su);
        scorer = (objectiveFunction != null) ? objectiveFunction : su;
        Random rnd = new Random(SEED);
        int kmax = Math.min(KMAX, groups.size());
        // picks[g] is the index of the chosen member of group g, -1 for none.
        int[] best = new int[groups.size()];
        double bestScore = score(best);
        for (int sweep = 0; sweep < SWEEPS; sweep++) {
            int k = 1;
            while (k <= kmax) {
                int[] current = shake(best, k, rnd);
                double currentScore = localSearch(current);
                if (currentScore > bestScore) {
                    best = current;
                    bestScore = currentScore;
                    k = 1;
                } else {
                    k++;
                }
            }
        }
        return new FSSolution(bestScore, features(best));
    }

    // Changes the pick of k random groups to another of their options.
    private int[] shake(int[] picks, int k, Random rnd) {
        int[] out = picks.clone();
        List<Integer> order = new ArrayList<Integer>();
        for (int g = 0; g < picks.length; g++) {
            order.add(g);
        }
        Collections.shuffle(order, rnd);
        for (int j = 0; j < k; j++) {
            int g = order.get(j);
            // One of the group's size + 1 options (-1 for none) other than the current one.
            int option = rnd.nextInt(groups.get(g).length) - 1;
            out[g] = (option >= out[g]) ? option + 1 : option;
        }
        return out;
    }

    // First-improvement search over changing one group's pick; returns the final score.
    private double localSearch(int[] picks) {
        double score = score(picks);
        boolean improved = true;
        while (improved) {
            improved = false;
            for (int g = 0; g < picks.length && !improved; g++) {
                int old = picks[g];
                for (int o = -1; o < groups.get(g).length && !improved; o++) {
                    if (o == old) {
                        continue;
                    }
                    picks[g] = o;
                    double s = score(picks);
                    if (s > score) {
                        score = s;
                        improved = true;
                    }
                }
                if (!improved) {
                    picks[g] = old;
                }
            }
        }
        return score;
    }

    private double score(int[] picks) {
        return scorer.evaluate(features(picks));
    }

    // The chosen features, ascending.
    private int[] features(int[] picks) {
        List<Integer> features = new ArrayList<Integer>();
        for (int g = 0; g < picks.length; g++) {
            if (picks[g] >= 0) {
                features.add(groups.get(g)[picks[g]]);
            }
        }
        Collections.sort(features);
        return features.stream().mapToInt(Integer::intValue).toArray();
    }
}

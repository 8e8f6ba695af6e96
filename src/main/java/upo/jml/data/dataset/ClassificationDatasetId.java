/*
 * Identifies the datasets ClassificationDatasetFactory loads; each constant selects one ARFF file
 * name there.
 */
package upo.jml.data.dataset;

/**
 * Dataset identifiers.
 *
 */
public enum ClassificationDatasetId {
    IONOSPHERE,
    SPLICE,
    ISOLET,
    WINE,
    SONAR,
    LUNG_CANCER,
    COIL2000,
    PROMOTERS,
    ARRHYTHMIA,
    HABERMAN,
    CREDIT_A,
    CREDIT_G,
    KR_VS_KP,
    GLASS,
    SPAMBASE,
    SEGMENT,
    TOKYO,
    CMC,
    DERMATOLOGY
}

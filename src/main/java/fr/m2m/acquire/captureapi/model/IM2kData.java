package fr.m2m.acquire.captureapi.model;

/**
 * The settings of one acquisition, as read from its settings XML file by M2kData: each getter
 * reads the attribute or the child elements of the same name.
 */
public interface IM2kData {

    IControle getControle();

    IAcquisition getAcquisition();

    IParametresMecanique getParametresMecanique();

    /**
     * The index-th Rafale child in document order, not the one whose Index attribute equals index.
     * An index beyond the children throws.
     */
    IRafale getRafales(int index);

    /**
     * All Rafale children in document order. The array is empty when there are none.
     */
    IRafale[] getRafales();

    interface IControle {
        /** 0 for a plane, 1 for a cylinder. */
        int getTypePiece();

        int getDynamicAmplitude();

        int getScanningOrientation();

        int getIndiceMechanicalReferenceColonne();

        IReperePiece getReperePiece();

        IReperePlatine getReperePlatine();

        interface IReperePiece {
            int getTypeOrigine();

            double getOffsetX();

            double getOffsetY();

            double getOffsetZ();
        }

        interface IReperePlatine {
            double getOffsetScanning();

            double getOffsetIncrement();
        }
    }

    interface IAcquisition {
        double getOffsetColonne();

        double getOffsetLigne();

        int getTrajPrimaire();

        int getTrajSecondaire();
    }

    interface IParametresMecanique {
        ITrajectoire getTrajectoires(int index);

        interface ITrajectoire {
            double getPas();
        }
    }

    interface IRafale {
        int getIndex();

        IParametresGeneraux getParametresGeneraux();

        /** Null when the rafale makes no TFM image. */
        ITFMParam getTFMParam();

        /** Null when the rafale makes no ATFM profile. */
        ITFMParam getATFMParam();

        IRepereSonde getRepereSonde();

        /**
         * In document order. SalvoSweep joins their shots in this order.
         */
        ISequence[] getSequences();

        interface IParametresGeneraux {
            /**
             * False unless the attribute reads "true", in any letter case.
             */
            boolean getModeRedresse();

            /** In microseconds. */
            double getLongueurNumerisation();

            /**
             * The digitization step is its reciprocal. For example, 1E7 gives a step of 1E-7. A
             * value of 0, which is also what an absent attribute reads as, gives an infinite step.
             */
            double getFrequenceNumReelle();

            double getRetardNumerisation();

            IPorte[] getPortes();

            interface IPorte {
                int getIndex();

                /** Start of the gate, in seconds. */
                double getDebut();

                boolean getSaveAD();

                boolean getSaveAscan();
            }
        }

        interface ITFMParam {
            int getModeTFM();

            int getZoneWidthPt();

            int getZoneHeightPt();

            double getZoneMinX();

            double getZoneMaxX();

            double getZoneMinY();

            double getZoneMaxY();

            double getAmplitudeRangeMin();

            double getAmplitudeRangeMax();
        }

        interface IRepereSonde {
            double getOffsetScanningRef();

            double getOffsetIncrementRef();

            double getOffsetZRef();

            double getRotation();
        }

        interface ISequence {
            ITir[] getTirs();

            interface ITir {
                /**
                 * The index-th value of the space-separated VoieEmissions list. An index past the
                 * list throws.
                 */
                int getVoieEmissions(int index);

                /**
                 * Every value of the list, or an empty array when the attribute is absent.
                 */
                int[] getVoieReceptions();
            }
        }
    }
}

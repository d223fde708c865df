/*
 * Base scan description for an acquisition. It turns the control parameters, mechanical
 * trajectories and per-salvo probe references of the loaded model into the review API's frames,
 * axis directions, signs and offsets. The constructor caches the root model and its control block,
 * and the methods read them on demand. Per-transducer queries first map the transducer to a salvo
 * index through the acquisition, then read that salvo's probe reference. Several methods throw for
 * scanning orientations or origin types outside the codes they list.
 */
package fr.m2m.acquire.captureapi.scan;

import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.m2m.acquire.captureapi.geom.GlobalPoint;
import fr.m2m.acquire.captureapi.geom.Reference;
import fr.m2m.acquire.captureapi.geom.Vector;
import fr.m2m.acquire.captureapi.model.IM2kData;
import fr.m2m.capture.review.geometry.IReference;
import fr.m2m.capture.review.scan.EAxisDirection;
import fr.m2m.capture.review.scan.EAxisSign;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.specimen.EGeometryFace;
import fr.m2m.capture.review.specimen.EGeometryType;
import fr.m2m.capture.review.specimen.IGeometry;
import fr.m2m.capture.review.transducer.ITransducer;

import java.util.List;

public abstract class AAcquireScan implements IScan {


    protected AcquireAcquisition acquisition;
    protected IM2kData.IControle controle;
    protected IM2kData root;


    public AAcquireScan(IM2kData acquireModel, AcquireAcquisition acquisition) {
        root = acquireModel;
        this.acquisition = acquisition;
        controle = root.getControle();
    }


    @Override
    public IReference getSpecimenReference() {
        IM2kData.IControle.IReperePiece rPiece = controle.getReperePiece();
        Vector vY;
        // Origin types 0, 2, 4 and 6 keep the y axis at +1, and types 1, 3 and 5 flip it to -1.
        // The x and z axes are fixed, and any other code throws.
        switch (rPiece.getTypeOrigine()) {
        case 2: //face bas
        case 6: //face bas inverse
        case 0:
        case 4:
            // en mode disque le halo est toujours inversé
            vY = new Vector(0.0, 1.0, 0.0);
            break;
        case 3://face haut
        case 1:
        case 5:
            vY = new Vector(0.0, -1.0, 0.0);
            break;
        default:
            throw new RuntimeException("Specimen origine not supported");

        }
        // The origin is the specimen offset as stored, whichever y direction was chosen.
        GlobalPoint origine = new GlobalPoint(rPiece.getOffsetX(), rPiece.getOffsetY(), rPiece.getOffsetZ());
        return new Reference(origine, new Vector(1, 0, 0), vY, new Vector(0, 0, 1));
    }

    @Override
    public IReference getGroupScanReference() {
        IM2kData.IControle.IReperePlatine rPlatine = controle.getReperePlatine();
        // The scanning and increment offsets become the origin's x and y, with z set to 0.
        GlobalPoint origin = new GlobalPoint(rPlatine.getOffsetScanning(), rPlatine.getOffsetIncrement(), 0.0);
        //TODO check Z value in plate
        Vector vx, vy, vz;
        // When the primary trajectory index is 0, x and y are swapped whatever the orientation.
        // Otherwise orientation 1 or 3 keeps the identity axes, 2 swaps x and y, and any other
        // value throws.
        if (root.getAcquisition().getTrajPrimaire() == 0) {
            vx = new Vector(0.0, 1.0, 0);
            vy = new Vector(1.0, 0.0, 0);
            vz = new Vector(0.0, 0.0, 1.0);
        } else {
            if (controle.getScanningOrientation() == 1 || controle.getScanningOrientation() == 3) {
                vx = new Vector(1.0, 0.0, 0);
                vy = new Vector(0.0, 1.0, 0);
                vz = new Vector(0.0, 0.0, 1.0);
            } else {
                if (controle.getScanningOrientation() == 2) {
                    vx = new Vector(0.0, 1.0, 0);
                    vy = new Vector(1.0, 0.0, 0);
                    vz = new Vector(0.0, 0.0, 1.0);
                } else {
                    throw new RuntimeException("unknown mechanical reference.");
                }
            }
        }
        return new Reference(origin, vx, vy, vz);
    }

    @Override
    public List<ITransducer> getTransducers() {
        return acquisition.getTransducers();
    }

    @Override
    public IReference getTransducerScanReference(ITransducer transducer) {
        IM2kData.IRafale raf = getRafaleFromTransducer(transducer);
        IM2kData.IRafale.IRepereSonde rSonde = raf.getRepereSonde();
        // Unlike the group frame, the origin takes a z offset from the salvo's probe reference.
        GlobalPoint origin = new GlobalPoint(rSonde.getOffsetScanningRef(), rSonde.getOffsetIncrementRef(), rSonde.getOffsetZRef());
        Vector vx, vy, vz;

        // The axis choice repeats the group reference rule exactly, so the group and transducer
        // frames share their axes and differ only in origin.
        if (root.getAcquisition().getTrajPrimaire() == 0) {
            vx = new Vector(0.0, 1.0, 0);
            vy = new Vector(1.0, 0.0, 0);
            vz = new Vector(0.0, 0.0, 1.0);
        } else {
            if (controle.getScanningOrientation() == 1 || controle.getScanningOrientation() == 3) {
                vx = new Vector(1.0, 0.0, 0);
                vy = new Vector(0.0, 1.0, 0);
                vz = new Vector(0.0, 0.0, 1.0);
            } else {
                if (controle.getScanningOrientation() == 2) {
                    vx = new Vector(0.0, 1.0, 0);
                    vy = new Vector(1.0, 0.0, 0);
                    vz = new Vector(0.0, 0.0, 1.0);
                } else {
                    throw new RuntimeException("unknown mechanical reference.");
                }
            }
        }
        return new Reference(origin, vx, vy, vz);
    }

    @Override
    public EAxisDirection getMainAxisDirection() {
        int scanningOrientation = controle.getScanningOrientation();
        // Orientation 1 is X, 2 is Y and 3 is THETA. Other codes throw, and getSecondAxisDirection
        // also throws through its calls here.
        switch (scanningOrientation) {
        case 1: return EAxisDirection.X;
        case 2: return EAxisDirection.Y;
        case 3: return EAxisDirection.THETA;
        default:
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public EAxisSign getMainAxisSign() {
        int indexTraj = root.getAcquisition().getTrajPrimaire();
        double pas = root.getParametresMecanique().getTrajectoires(indexTraj).getPas();

        // The sign starts from the primary trajectory step: a positive step is positive, and zero
        // or negative is negative. With orientation 2, origin types 1, 3 and 5 invert it; for
        // example, a step of 0.5 with type 3 gives NEGATIVE. Unlisted origin types leave the sign
        // unchanged.
        boolean positif = pas > 0.0;
        if (controle.getScanningOrientation() == 2) {
            IM2kData.IControle.IReperePiece rPiece = controle.getReperePiece();
            switch (rPiece.getTypeOrigine()) {
            case 3:
            case 1:
            case 5://haut disque
                positif = !positif;
                break;
            case 0:
            case 2:
            case 4:
            case 6://bas disque
                break;
            }
        }
        return positif ? EAxisSign.POSITIVE : EAxisSign.NEGATIVE;
    }


    @Override
    public EAxisDirection getSecondAxisDirection() {
        // A primary trajectory index of 0 gives X before any geometry or orientation is checked.
        if (root.getAcquisition().getTrajPrimaire() == 0) {
            return EAxisDirection.X;
        }
        // On a cylinder, Y and THETA pair with each other and an X main axis throws. On other
        // geometries X and Y swap, while THETA stays THETA.
        if (acquisition.getSpecimen().getGeometry().type() == EGeometryType.CYLINDER) {
            if (getMainAxisDirection() == EAxisDirection.Y) {
                return EAxisDirection.THETA;
            } else if (getMainAxisDirection() == EAxisDirection.THETA) {
                return EAxisDirection.Y;
            } else {
                throw new UnsupportedOperationException();
            }
        } else {
            if (getMainAxisDirection() == EAxisDirection.X) {
                return EAxisDirection.Y;
            } else if (getMainAxisDirection() == EAxisDirection.Y) {
                return EAxisDirection.X;
            } else if (getMainAxisDirection() == EAxisDirection.THETA) {
                return EAxisDirection.THETA;
            } else {
                throw new UnsupportedOperationException();
            }
        }
    }

    @Override
    public EAxisSign getSecondAxisSign() {
        int indexTraj = root.getAcquisition().getTrajSecondaire();
        double pas = root.getParametresMecanique().getTrajectoires(indexTraj).getPas();

        // Works like getMainAxisSign but uses the secondary trajectory step, and the origin-type
        // inversion applies when the orientation is anything other than 2.
        boolean positif = pas > 0.0;
        if (controle.getScanningOrientation() != 2) {
            IM2kData.IControle.IReperePiece rPiece = controle.getReperePiece();
            switch (rPiece.getTypeOrigine()) {
            case 3:
            case 1:
            case 5://haut disque
                positif = !positif;
                break;
            case 0:
            case 2:
            case 4:
            case 6://bas disque
                break;
            }
        }
        return positif ? EAxisSign.POSITIVE : EAxisSign.NEGATIVE;
    }

    @Override
    public double getGroupOffset(EAxisDirection axisDirection) {
        // Returns the stage offset for the requested axis: the scanning offset for one axis and
        // the increment offset for the other. A cylinder with orientation 3 maps THETA and Y, and
        // a plane with orientation 1 maps X and Y. Otherwise the swapped mapping applies only when
        // the mechanical reference column index is 2. Every other combination, including other
        // geometry types, yields 0.
        if (acquisition.getSpecimen().getGeometry().type() == EGeometryType.CYLINDER) {
            if (controle.getScanningOrientation() == 3) {
                if (axisDirection == EAxisDirection.THETA) {
                    return controle.getReperePlatine().getOffsetScanning();
                } else if (axisDirection == EAxisDirection.Y) {
                    return controle.getReperePlatine().getOffsetIncrement();
                } else {
                    return 0;
                }
            } else {
                if (controle.getIndiceMechanicalReferenceColonne() == 2) {
                    if (axisDirection == EAxisDirection.Y) {
                        return controle.getReperePlatine().getOffsetScanning();
                    } else if (axisDirection == EAxisDirection.THETA) {
                        return controle.getReperePlatine().getOffsetIncrement();
                    } else {
                        return 0;
                    }
                }
            }
        } else if (acquisition.getSpecimen().getGeometry().type() == EGeometryType.PLANE) {
            if (controle.getScanningOrientation() == 1) {
                if (axisDirection == EAxisDirection.X) {
                    return controle.getReperePlatine().getOffsetScanning();
                } else if (axisDirection == EAxisDirection.Y) {
                    return controle.getReperePlatine().getOffsetIncrement();
                } else {
                    return 0;
                }
            } else {
                if (controle.getIndiceMechanicalReferenceColonne() == 2) {
                    if (axisDirection == EAxisDirection.Y) {
                        return controle.getReperePlatine().getOffsetScanning();
                    } else if (axisDirection == EAxisDirection.X) {
                        return controle.getReperePlatine().getOffsetIncrement();
                    } else {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public double getTransducerOffset(ITransducer transducer, EAxisDirection axisDirection) {
        IM2kData.IRafale raf = getRafaleFromTransducer(transducer);
        IM2kData.IRafale.IRepereSonde rSonde = raf.getRepereSonde();

        // Uses the same axis-to-offset mapping as getGroupOffset, but reads the transducer's salvo
        // probe reference instead of the stage reference.
        if (acquisition.getSpecimen().getGeometry().type() == EGeometryType.CYLINDER) {
            if (controle.getScanningOrientation() == 3) {
                if (axisDirection == EAxisDirection.THETA) {
                    return rSonde.getOffsetScanningRef();
                } else if (axisDirection == EAxisDirection.Y) {
                    return rSonde.getOffsetIncrementRef();
                } else {
                    return 0;
                }
            } else {
                if (controle.getIndiceMechanicalReferenceColonne() == 2) {
                    if (axisDirection == EAxisDirection.Y) {
                        return rSonde.getOffsetScanningRef();
                    } else if (axisDirection == EAxisDirection.THETA) {
                        return rSonde.getOffsetIncrementRef();
                    } else {
                        return 0;
                    }
                }
            }
        } else if (acquisition.getSpecimen().getGeometry().type() == EGeometryType.PLANE) {
            if (controle.getScanningOrientation() == 1) {
                if (axisDirection == EAxisDirection.X) {
                    return rSonde.getOffsetScanningRef();
                } else if (axisDirection == EAxisDirection.Y) {
                    return rSonde.getOffsetIncrementRef();
                } else {
                    return 0;
                }
            } else {
                if (controle.getIndiceMechanicalReferenceColonne() == 2) {
                    if (axisDirection == EAxisDirection.Y) {
                        return rSonde.getOffsetScanningRef();
                    } else if (axisDirection == EAxisDirection.X) {
                        return rSonde.getOffsetIncrementRef();
                    } else {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public double getTransducerOrientation(ITransducer transducer) {
        IM2kData.IRafale raf = getRafaleFromTransducer(transducer);
        // The orientation is the probe reference's rotation for the transducer's salvo, returned
        // as stored.
        return raf.getRepereSonde().getRotation();
    }

    @Override
    public IGeometry getInspectedGeometry(ITransducer transducer) {
        //TODO for sound path
        return acquisition.getSpecimen().getGeometry();
    }

    @Override
    public EGeometryFace getInspectedFace(ITransducer transducer) {
        //TODO for sound path
        return EGeometryFace.TOP;
    }

    private IM2kData.IRafale getRafaleFromTransducer(ITransducer trans) {
        // The acquisition must map the transducer to an index that is valid for the root's salvo
        // array; an out-of-range index throws ArrayIndexOutOfBoundsException.
        int indexSalvo = acquisition.getIndiceSalvoFromTransducer(trans);
        return root.getRafales()[indexSalvo];
    }

}

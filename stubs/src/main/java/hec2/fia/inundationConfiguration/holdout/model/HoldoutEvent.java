// Stand-in for the application's reservoir holdout event.
package hec2.fia.inundationConfiguration.holdout.model;

import hec2.fia.inundationConfiguration.model.InundationEvent;

public class HoldoutEvent extends InundationEvent {
    public void setRasDssOutputFilePath(String path) {
        set("rasDssOutputFilePath", path);
    }

    public void setReservoirHoldoutFilePath(String path) {
        set("reservoirHoldoutFilePath", path);
    }

    public void setUseResSimHoldout(boolean use) {
        set("useResSimHoldout", use);
    }

    public void setRegulatedEventEPart(String ePart) {
        set("regulatedEventEPart", ePart);
    }

    public void setReservoirHoldoutEPart(String ePart) {
        set("reservoirHoldoutEPart", ePart);
    }

    public void setUnregulatedRasEventName(String name) {
        set("unregulatedRasEventName", name);
    }

    public void setRegulatedRasEventName(String name) {
        set("regulatedRasEventName", name);
    }

    public void setReservoirHoldoutFPart(String fPart) {
        set("reservoirHoldoutFPart", fPart);
    }
}

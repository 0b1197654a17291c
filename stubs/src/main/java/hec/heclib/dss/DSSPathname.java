// Stand-in for the DSS pathname: parts A to F, written /A/B/C/D/E/F/.
package hec.heclib.dss;

public class DSSPathname {
    private final String[] _parts = {"", "", "", "", "", ""};

    public DSSPathname() {
    }

    public DSSPathname(String pathname) {
        String[] parts = pathname == null ? new String[0] : pathname.split("/", -1);
        for (int i = 0; i < 6 && i + 1 < parts.length; i++) {
            _parts[i] = parts[i + 1];
        }
    }

    public String aPart() {
        return _parts[0];
    }

    public String bPart() {
        return _parts[1];
    }

    public String cPart() {
        return _parts[2];
    }

    public String ePart() {
        return _parts[4];
    }

    public String fPart() {
        return _parts[5];
    }

    public String getEPart() {
        return ePart();
    }

    public void setAPart(String part) {
        _parts[0] = part;
    }

    public void setBPart(String part) {
        _parts[1] = part;
    }

    public void setCPart(String part) {
        _parts[2] = part;
    }

    public void setEPart(String part) {
        _parts[4] = part;
    }

    public void setFPart(String part) {
        _parts[5] = part;
    }

    @Override
    public String toString() {
        return "/" + String.join("/", _parts) + "/";
    }
}

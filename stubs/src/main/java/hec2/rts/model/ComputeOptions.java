// Stand-in for the forecasting host's compute options: adds the event F part, its name multiplier and the DSS file.
package hec2.rts.model;

public class ComputeOptions extends hec2.plugin.model.ComputeOptions {
    private String _fpart;
    private int _nameMultiplier;
    private String _dssFilename;

    public String getFpart() {
        return _fpart;
    }

    public void setFpart(String fpart) {
        _fpart = fpart;
    }

    public int getNameMultiplier() {
        return _nameMultiplier;
    }

    public void setNameMultiplier(int nameMultiplier) {
        _nameMultiplier = nameMultiplier;
    }

    public String getDssFilename() {
        return _dssFilename;
    }

    public void setDssFilename(String dssFilename) {
        _dssFilename = dssFilename;
    }
}

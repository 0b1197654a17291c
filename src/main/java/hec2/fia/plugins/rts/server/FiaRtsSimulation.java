/*
 * Builds the compute chain for a simulation: unless the hydrology type is "Inundated Grid", it
 * pairs a plugin-run hydrology compute with a structure time-series compute that reads the
 * simulation's output DSS file. The seeded flag and random seed can be overridden through setters,
 * defaulting to the inherited values.
 */
package hec2.fia.plugins.rts.server;

import hec2.fia.model.Compute;
import hec2.fia.model.FiaAlternative;
import hec2.fia.model.FiaCompute;
import hec2.fia.model.FiaRun;
import hec2.fia.model.structDamComp.StructureTimeSeriesCompute;

public class FiaRtsSimulation extends hec2.fia.model.Simulation {

  @Override
  protected Compute[] createComputeObject(FiaAlternative alternative) {
    if ("Inundated Grid".equals(getHydrologyType())) {
      return super.createComputeObject(alternative);
    }
    // The anonymous subclass makes this compute create FiaPluginRun instances instead of the
    // default run type.
    FiaCompute hydrologyCompute = new FiaCompute() {
      @Override
      protected FiaRun createRun() {
        return new FiaPluginRun();
      }
    };
    hydrologyCompute.setOutputFPart(getOutputFPart());
    StructureTimeSeriesCompute structureTimeSeriesCompute = new StructureTimeSeriesCompute();
    structureTimeSeriesCompute.setTimeWindow(getTimeWindow());
    structureTimeSeriesCompute.setSimulation(this);
    structureTimeSeriesCompute.setComputeProjectBenefits(getComputeProjectBenefits());
    // Reads structure input from the simulation's own output DSS path.
    structureTimeSeriesCompute.setTimeSeriesInputFile(getOutputDssFilePath());
    return new Compute[] { hydrologyCompute, structureTimeSeriesCompute };
  }

  /**
   * Initialized once during construction from the base class; later changes to the base value are
   * not reflected.
   */
  boolean _isSeededCompute=super.isSeededCompute();
  public void SetSeededCompute(boolean isSeededCompute)
  {
    _isSeededCompute=isSeededCompute;
  }
  @Override
  public boolean isSeededCompute()
  {
    return _isSeededCompute;
  }

  /**
   * Same snapshot-at-construction rule as the seeded flag.
   */
  double _simulationRandomSeed=super.getSimulationRandomSeed();
  public void SetSimulationRandomSeed(double simulationRandomSeed)
  {
    _simulationRandomSeed=simulationRandomSeed;
  }
  @Override
  public double getSimulationRandomSeed()
  {
    return _simulationRandomSeed;
  }
}

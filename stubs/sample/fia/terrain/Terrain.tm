type=hec2.fia.model.TerrainModelManager
name=Terrain
mapPath=terrain.asc

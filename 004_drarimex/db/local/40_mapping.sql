-- Maps in the desktop's local database (Mckoi): the working copies (maps, layers, shapes and their
-- coordinates), the posted versions and the shape types, as in db/central/20_mapping.sql. The local
-- MappingPersistenceService keeps an incident's map here (MapPersistenceBroker) beside the central one.
CREATE TABLE Map (id NUMERIC(19) NOT NULL, cogId NUMERIC(19) NOT NULL, lowerRightXCoord DOUBLE, lowerRightYCoord DOUBLE,
  upperLeftXCoord DOUBLE, upperLeftYCoord DOUBLE, PRIMARY KEY (id, cogId));
CREATE TABLE Layer (id NUMERIC(19) PRIMARY KEY, layerCogId NUMERIC(19), mapId NUMERIC(19), cogId NUMERIC(19), name VARCHAR(255),
  parentId NUMERIC(19), layerLevel NUMERIC(10), wms_url VARCHAR(2000));
CREATE TABLE ShapeType (id NUMERIC(10) PRIMARY KEY, name VARCHAR(64), cogSourceId NUMERIC(19));
CREATE TABLE Shape (id NUMERIC(19) PRIMARY KEY, layerId NUMERIC(19), layerCogId NUMERIC(19), mapId NUMERIC(19), cogId NUMERIC(19),
  shapeTypeId NUMERIC(10), shapeTypeCogSourceId NUMERIC(19), imageId NUMERIC(19), name VARCHAR(255), description VARCHAR(2000),
  symbolGroupID NUMERIC(10), symbolGroupName VARCHAR(255), levelID NUMERIC(10), visible NUMERIC(1), editable NUMERIC(1),
  transparent NUMERIC(1), fillable NUMERIC(1), fontName VARCHAR(64), fontStyle NUMERIC(10), fontSize NUMERIC(10),
  displayText VARCHAR(2000), fillRed NUMERIC(3), fillGreen NUMERIC(3), fillBlue NUMERIC(3), lineRed NUMERIC(3),
  lineGreen NUMERIC(3), lineBlue NUMERIC(3), lineWidth NUMERIC(10), link VARCHAR(2000), GML BLOB);
CREATE TABLE Coord (id NUMERIC(19) PRIMARY KEY, shapeId NUMERIC(19), layerId NUMERIC(19), layerCogId NUMERIC(19), mapId NUMERIC(19),
  cogId NUMERIC(19), xCoord DOUBLE, yCoord DOUBLE, zCoord DOUBLE, sequenceNum NUMERIC(10));
CREATE TABLE IncidentMap (incidentId NUMERIC(19) NOT NULL, mapId NUMERIC(19) NOT NULL, cogId NUMERIC(19));
CREATE TABLE IncidentMapArc (mapId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(10), incidentId NUMERIC(19),
  lowerRightXCoord DOUBLE, lowerRightYCoord DOUBLE, upperLeftXCoord DOUBLE, upperLeftYCoord DOUBLE);
CREATE TABLE LayerShapeArc (layerId NUMERIC(19), layerCogId NUMERIC(19), shapeId NUMERIC(19), mapId NUMERIC(19), cogId NUMERIC(19),
  versionNum NUMERIC(10), layerName VARCHAR(255), parentId NUMERIC(19), layerLevel NUMERIC(10), shapeTypeId NUMERIC(10),
  shapeTypeCogSourceId NUMERIC(19), shapeTypeName VARCHAR(64), imageId NUMERIC(19), fileName VARCHAR(255), shapeName VARCHAR(255),
  shapeDescription VARCHAR(2000), visible NUMERIC(1), editable NUMERIC(1), transparent NUMERIC(1), fillable NUMERIC(1),
  fontName VARCHAR(64), fontStyle NUMERIC(10), fontSize NUMERIC(10), displayText VARCHAR(2000), fillRed NUMERIC(3),
  fillGreen NUMERIC(3), fillBlue NUMERIC(3), lineRed NUMERIC(3), lineGreen NUMERIC(3), lineBlue NUMERIC(3), lineWidth NUMERIC(10),
  link VARCHAR(2000), wms_url VARCHAR(2000), symbolGroupID NUMERIC(10), symbolGroupName VARCHAR(255), levelID NUMERIC(10), GML BLOB);
CREATE TABLE ShapeCoordArc (coordId NUMERIC(19), shapeId NUMERIC(19), layerId NUMERIC(19), layerCogId NUMERIC(19), mapId NUMERIC(19),
  cogId NUMERIC(19), versionNum NUMERIC(10), xCoord DOUBLE, yCoord DOUBLE, zCoord DOUBLE, sequenceNum NUMERIC(10));
INSERT INTO ShapeType (id, name, cogSourceId) VALUES (1, 'CMIS_Annotation', 0);
INSERT INTO ShapeType (id, name, cogSourceId) VALUES (2, 'CMIS_Ellipse2D', 0);
INSERT INTO ShapeType (id, name, cogSourceId) VALUES (3, 'CMIS_Line2D', 0);
INSERT INTO ShapeType (id, name, cogSourceId) VALUES (4, 'CMIS_Point', 0);
INSERT INTO ShapeType (id, name, cogSourceId) VALUES (5, 'CMIS_Polygon', 0);
INSERT INTO ShapeType (id, name, cogSourceId) VALUES (6, 'CMIS_Polyline', 0);
INSERT INTO ShapeType (id, name, cogSourceId) VALUES (7, 'CMIS_Rectangle2D', 0);

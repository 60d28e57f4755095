-- Maps, their layers, shapes and coordinates (working copies), the posted versions, the shape
-- types, and the national feature table of FeatureService.
CREATE TABLE Map (id NUMBER(19) NOT NULL, cogId NUMBER(19) NOT NULL, lowerRightXCoord NUMBER, lowerRightYCoord NUMBER, upperLeftXCoord NUMBER, upperLeftYCoord NUMBER, PRIMARY KEY (id, cogId));
CREATE TABLE Layer (id NUMBER(19) PRIMARY KEY, layerCogId NUMBER(19), mapId NUMBER(19), cogId NUMBER(19), name VARCHAR2(255), parentId NUMBER(19), layerLevel NUMBER(10), wms_url VARCHAR2(2000));
CREATE TABLE ShapeType (id NUMBER(10) PRIMARY KEY, name VARCHAR2(64), cogSourceId NUMBER(19));
CREATE TABLE Shape (id NUMBER(19) PRIMARY KEY, layerId NUMBER(19), layerCogId NUMBER(19), mapId NUMBER(19), cogId NUMBER(19), shapeTypeId NUMBER(10), shapeTypeCogSourceId NUMBER(19), imageId NUMBER(19), name VARCHAR2(255), description VARCHAR2(2000), symbolGroupID NUMBER(10), symbolGroupName VARCHAR2(255), levelID NUMBER(10), visible NUMBER(1), editable NUMBER(1), transparent NUMBER(1), fillable NUMBER(1), fontName VARCHAR2(64), fontStyle NUMBER(10), fontSize NUMBER(10), displayText VARCHAR2(2000), fillRed NUMBER(3), fillGreen NUMBER(3), fillBlue NUMBER(3), lineRed NUMBER(3), lineGreen NUMBER(3), lineBlue NUMBER(3), lineWidth NUMBER(10), link VARCHAR2(2000), GML BLOB);
CREATE TABLE Coord (id NUMBER(19) PRIMARY KEY, shapeId NUMBER(19), layerId NUMBER(19), layerCogId NUMBER(19), mapId NUMBER(19), cogId NUMBER(19), xCoord NUMBER, yCoord NUMBER, zCoord NUMBER, sequenceNum NUMBER(10));
CREATE TABLE IncidentMap (incidentId NUMBER(19) NOT NULL, mapId NUMBER(19) NOT NULL, cogId NUMBER(19));
CREATE TABLE IncidentMapArc (mapId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(10), incidentId NUMBER(19), lowerRightXCoord NUMBER, lowerRightYCoord NUMBER, upperLeftXCoord NUMBER, upperLeftYCoord NUMBER);
CREATE TABLE LayerShapeArc (layerId NUMBER(19), layerCogId NUMBER(19), shapeId NUMBER(19), mapId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(10), layerName VARCHAR2(255), parentId NUMBER(19), layerLevel NUMBER(10), shapeTypeId NUMBER(10), shapeTypeCogSourceId NUMBER(19), shapeTypeName VARCHAR2(64), imageId NUMBER(19), fileName VARCHAR2(255), shapeName VARCHAR2(255), shapeDescription VARCHAR2(2000), visible NUMBER(1), editable NUMBER(1), transparent NUMBER(1), fillable NUMBER(1), fontName VARCHAR2(64), fontStyle NUMBER(10), fontSize NUMBER(10), displayText VARCHAR2(2000), fillRed NUMBER(3), fillGreen NUMBER(3), fillBlue NUMBER(3), lineRed NUMBER(3), lineGreen NUMBER(3), lineBlue NUMBER(3), lineWidth NUMBER(10), link VARCHAR2(2000), wms_url VARCHAR2(2000), symbolGroupID NUMBER(10), symbolGroupName VARCHAR2(255), levelID NUMBER(10), GML BLOB);
CREATE TABLE ShapeCoordArc (coordId NUMBER(19), shapeId NUMBER(19), layerId NUMBER(19), layerCogId NUMBER(19), mapId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(10), xCoord NUMBER, yCoord NUMBER, zCoord NUMBER, sequenceNum NUMBER(10));
-- The geometry column is an Oracle Spatial SDO_GEOMETRY on Oracle; no such type here.
CREATE TABLE NationalFeature (recordId NUMBER(19) PRIMARY KEY, sourceId NUMBER(19), cogId NUMBER(19), cogName VARCHAR2(255), featureClass VARCHAR2(255), featureName VARCHAR2(64), title VARCHAR2(512), description VARCHAR2(512), showInMyMap NUMBER(1), showInNSM NUMBER(1), creationDate TIMESTAMP, deletionDate TIMESTAMP, versionNumber NUMBER(19), geometry BLOB);
INSERT INTO ShapeType (id, name, cogSourceId) VALUES (1, 'CMIS_Annotation', 0);
INSERT INTO ShapeType (id, name, cogSourceId) VALUES (2, 'CMIS_Ellipse2D', 0);
INSERT INTO ShapeType (id, name, cogSourceId) VALUES (3, 'CMIS_Line2D', 0);
INSERT INTO ShapeType (id, name, cogSourceId) VALUES (4, 'CMIS_Point', 0);
INSERT INTO ShapeType (id, name, cogSourceId) VALUES (5, 'CMIS_Polygon', 0);
INSERT INTO ShapeType (id, name, cogSourceId) VALUES (6, 'CMIS_Polyline', 0);
INSERT INTO ShapeType (id, name, cogSourceId) VALUES (7, 'CMIS_Rectangle2D', 0);
-- The COG location map places each public COG at its coordinates.
ALTER TABLE CmisOperationsGroup ADD COLUMN IF NOT EXISTS city VARCHAR2(255);
ALTER TABLE CmisOperationsGroup ADD COLUMN IF NOT EXISTS stateCode VARCHAR2(8);
ALTER TABLE CmisOperationsGroup ADD COLUMN IF NOT EXISTS zip VARCHAR2(16);
ALTER TABLE CmisOperationsGroup ADD COLUMN IF NOT EXISTS countryCode VARCHAR2(8);
ALTER TABLE CmisOperationsGroup ADD COLUMN IF NOT EXISTS latitudeCoordinate NUMBER;
ALTER TABLE CmisOperationsGroup ADD COLUMN IF NOT EXISTS longitudeCoordinate NUMBER;
ALTER TABLE CmisOperationsGroup ADD COLUMN IF NOT EXISTS isPublic NUMBER(1) DEFAULT 1;
UPDATE CmisOperationsGroup SET city = 'Fairfax', stateCode = 'VA', zip = '22030', countryCode = 'US', latitudeCoordinate = 38.8462, longitudeCoordinate = -77.3064, isPublic = 1 WHERE id = 1000 AND latitudeCoordinate IS NULL;

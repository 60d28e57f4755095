-- Notifications (desktop): the local notification service keeps each COG's last notification
-- check here (ConfigProperty id 7, group 7), as the central ConfigProperty does.
CREATE TABLE ConfigGroup (id NUMERIC(19) PRIMARY KEY, name VARCHAR(64));
CREATE TABLE ConfigProperty (id NUMERIC(19), configGroupId NUMERIC(19), name VARCHAR(64), currentValue VARCHAR(1024),
  cogId NUMERIC(19) DEFAULT 0, PRIMARY KEY (id, cogId));

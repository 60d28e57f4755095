-- Interop server: the EDX (EDXL) and EDXL distribution element messages the central server keeps
-- for the EmergencyDataExchange and EDXLDistributionElement services (interopserver/services/edx/EdxlService,
-- interopserver/services/edxlde/EDXLDEService), with the COGs each one was posted to.
-- dateTimeSent of an EDXL-DE message is the ISO 8601 text of the distribution element.

CREATE TABLE EdxMessage (id NUMBER(19) PRIMARY KEY, MessageId VARCHAR2(255), SenderId VARCHAR2(255), DateTimeSent TIMESTAMP,
  MessageStatus VARCHAR2(64), MessageType VARCHAR2(64), MsgRefMessageId VARCHAR2(255), MsgRefSenderId VARCHAR2(255),
  MessageFormat VARCHAR2(255), Message CLOB);
CREATE TABLE EdxRecipient (id NUMBER(19) PRIMARY KEY, EdxMessageId NUMBER(19), CogId NUMBER(19));

CREATE TABLE EdxlDEMessage (id NUMBER(19) PRIMARY KEY, sendercogId NUMBER(19), distributionId VARCHAR2(255), senderId VARCHAR2(255),
  dateTimeSent VARCHAR2(64), distributionStatus VARCHAR2(64), distributionType VARCHAR2(64), receivedTime TIMESTAMP, messageXML CLOB);
CREATE TABLE EdxlDERecipient (id NUMBER(19) PRIMARY KEY, edxlDEMessageId NUMBER(19), recipientCogId NUMBER(19));

package org.drarimex.interopserver.services.edxlde.beans;

/**
 * The content of an EDXL-DE contentObject: either nonXMLContent or xmlContent. It is the same
 * choice as ContentObjectChoice, here as the content of ContentObjectType.
 */
public class ContentObjectTypeChoice extends ContentObjectChoice {
}

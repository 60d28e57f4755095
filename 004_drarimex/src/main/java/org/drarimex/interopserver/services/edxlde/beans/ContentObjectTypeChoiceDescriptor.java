package org.drarimex.interopserver.services.edxlde.beans;

/**
 * Castor descriptor of ContentObjectTypeChoice: the same choice of nonXMLContent or xmlContent as
 * ContentObjectChoiceDescriptor describes.
 */
public class ContentObjectTypeChoiceDescriptor extends ContentObjectChoiceDescriptor {

    public java.lang.Class getJavaClass() {
        return ContentObjectTypeChoice.class;
    }
}

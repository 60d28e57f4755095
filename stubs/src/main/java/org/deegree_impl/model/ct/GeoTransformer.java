/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.ct;

import org.deegree.model.geometry.GM_Envelope;

/** Transforms envelopes into its target system; only a source in the same system is accepted. */
public class GeoTransformer {
    private String targetCS;

    public GeoTransformer(String targetCS) {
        this.targetCS = targetCS;
    }

    public GM_Envelope transformEnvelope(GM_Envelope envelope, String sourceCS) throws Exception {
        ConvenienceTransformFactory.getInstance().getTransform(sourceCS, targetCS);
        return envelope;
    }

    public String getTargetCS() {
        return targetCS;
    }
}

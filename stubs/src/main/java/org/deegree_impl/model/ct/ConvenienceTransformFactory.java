/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.ct;

/** Gives the identity between a system and itself; any other pair is refused. */
public class ConvenienceTransformFactory {
    private static final ConvenienceTransformFactory INSTANCE = new ConvenienceTransformFactory();

    public static ConvenienceTransformFactory getInstance() {
        return INSTANCE;
    }

    public MathTransform getTransform(String source, String target) throws Exception {
        if (!source.equalsIgnoreCase(target)) {
            throw new Exception("No transformation from " + source + " to " + target);
        }
        return new MathTransform();
    }
}

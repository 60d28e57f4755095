/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.ct;

/** A transformation between two coordinate systems; only the identity is known here. */
public class MathTransform {
    MathTransform() {
    }
}

/*
 * A Vector whose clone copies each element by calling that element's public clone method through
 * reflection. Any failure, including a null element, is printed, and clone then returns null
 * instead of a partial copy.
 */
package org.drarimex.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

public class CloneableVector extends Vector implements Cloneable {

    public CloneableVector() {
    }

    public CloneableVector(Vector v)    {
        super(v);
    }

    public Object clone() {

        try {
            CloneableVector newCV = new CloneableVector();
            for (int i=0; i<this.size(); i++) {
                newCV.add(copyObject(get(i)));
            }
            return newCV;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Object copyObject(Object object) throws CloneNotSupportedException {
        // getMethod finds only public methods, so elements relying on Object's protected clone
        // fail with NoSuchMethodException.
        Class objectClass = object.getClass();
        Object arglist[]=new Object[0];
        Class[] argument_list = new Class[0];
        Object returnObject=null;

        try {
            // Attempt to get the clone method for the referenced class

            // Attempt to create a copy of the referenced object
            Method theCloneMethod = objectClass.getMethod("clone",argument_list);
            returnObject = theCloneMethod.invoke(object,arglist);
        } catch(NoSuchMethodException e) {
            // Each reflection failure is turned into CloneNotSupportedException, which clone
            // catches.
            throw new CloneNotSupportedException("NoSuchMethodException");
        } catch(IllegalAccessException e) {
            throw new CloneNotSupportedException("IllegalAccessException");
        } catch(InvocationTargetException e ) {
            throw new CloneNotSupportedException("InvocationTargetException");
        }
        return returnObject;
    }
}

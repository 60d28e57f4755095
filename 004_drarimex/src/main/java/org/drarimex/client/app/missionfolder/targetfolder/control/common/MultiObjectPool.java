/*
 * Keeps reusable objects grouped by class name, with a stack of idle objects and a stack of
 * checked-out objects for each name. Subclasses supply create to build an object when no idle one
 * exists. checkOut and checkIn are synchronized on the pool and move objects between the two
 * tables.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.common;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Stack;

public abstract class MultiObjectPool implements Serializable{

    /**
     * Both tables map a class name to a Stack. An entry is removed once its stack empties, so a
     * key present in unlocked always has an object to pop.
     */
    private Hashtable locked, unlocked;
    /**
     * Read from the configuration when the pool is built. It caps how many idle objects checkIn
     * keeps for each class name.
     */
    private int poolSize = Message2ServiceMappingConfig.getInstance().getTranslatorPoolSizeValue();

    public MultiObjectPool() {
        locked = new Hashtable();
        unlocked = new Hashtable();
    }

    /**
     * The create method is the factory method that creates
     * pooled objects. It must be implemented by any concrete sub-
     * class.
    */
    abstract Object create(String className);

    /**
     * This method tests a given object against the named class.
     */
    boolean validate(Object o, String className) {
        // A class that cannot be loaded counts as a mismatch, not an error.
        try{
            if(!(Class.forName(className).isInstance(o))){
                return false;
            }else{
                 return true;
            }
        }catch(Exception e){
            return false;
        }
    }

    /**
     * This method checks an object out of the Pool.
     */
    synchronized Object checkOut(String className) {
        Object o;
        long now = System.currentTimeMillis();

        if( unlocked.containsKey(className) ) {
            Stack stack = (Stack)unlocked.get(className);
            o = stack.pop();

            if( stack.isEmpty() )
                unlocked.remove(className);

            if( locked.containsKey(className) ) {
                ((Stack)locked.get(className)).push(o);
            } else {
                stack = new Stack();
                stack.push(o);
                locked.put(className,stack);
            }
        } else {
            // With no idle object, the subclass builds one. Whatever it returns, even null, is
            // recorded as checked out.
            o = create(className);
            if( locked.containsKey(className) ) {
                ((Stack)locked.get(className)).push(o);
            } else {
                Stack stack = new Stack();
                stack.push(o);
                locked.put(className,stack);
            }
        }

        return(o);
    }

    /**
     * This method checks an object in to the Pool.
     */
    synchronized void checkIn(Object o) {
        Stack stack;

        // Objects are filed back under their runtime class name. They leave the locked table only
        // if checkOut used that same name.
        String className = o.getClass().getName().trim();
        System.out.println("class name: "+className);

        if( locked.containsKey(className) ) {
            stack = (Stack)locked.get(className);
            if( stack != null ) {
                stack.remove(o);
                if( stack.isEmpty() )
                    locked.remove(className);
            }
        }

        if( unlocked.containsKey(className) ) {
            stack = (Stack)unlocked.get(className);
            // Example with poolSize 2 and three objects of one class checked in in turn: the first
            // starts a stack, the second brings its size to 2, and the third is not kept.
            if( stack.size() < poolSize ) {
                stack.add(o);
            } else {
                o = null;
            }
        } else {
            Stack newStack = new Stack();
            newStack.add(o);
            unlocked.put(className,newStack);
        }
    }
}

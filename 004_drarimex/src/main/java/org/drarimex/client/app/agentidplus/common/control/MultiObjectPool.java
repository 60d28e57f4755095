/*
 * Pools reusable objects by name, keeping for each name a stack of idle (unlocked) and a stack of
 * checked-out (locked) objects in two Hashtables. checkOut pops an idle object or calls the
 * subclass's create, then records it as locked. checkIn moves an object back to idle under its
 * runtime class name. Both are synchronized, so the two tables change together.
 */
package org.drarimex.client.app.agentidplus.common.control;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Stack;

public abstract class MultiObjectPool implements Serializable
{
    private Hashtable locked, unlocked;
    /**
     * Caps only the idle stack per name; the no-argument constructor keeps the default of 10.
     */
    private int poolSize = 10;

    public int getPoolSize()
    {
        return this.poolSize;
    }

    abstract Object create(String objName);

    /**
     * True only when objName loads as a class and o is an instance of it; a load failure yields
     * false.
     */
    boolean validate(Object o, String objName)
    {
        try
        {
            if (!Class.forName(objName).isInstance(o))
                return false;
            else
                return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    synchronized Object checkOut(String objName)
    {
        System.currentTimeMillis();
        Object o;

        if (unlocked.containsKey(objName))
        {
            Stack list = (Stack) unlocked.get(objName);
            // An empty idle stack is removed from the table right away, so a stack found here
            // always has an element to pop.
            o = list.pop();

            if (list.isEmpty())
            {
                unlocked.remove(objName);
            }

            if (locked.containsKey(objName))
            {
                Stack lockedList = (Stack) locked.get(objName);
                lockedList.push(o);
            }
            else
            {
                Stack lockedList = new Stack();
                lockedList.push(o);
                locked.put(objName, lockedList);
            }
        }
        else
        {
            // create may return null; that value is recorded as locked and returned as is.
            o = create(objName);

            if (locked.containsKey(objName))
            {
                Stack lockedList = (Stack) locked.get(objName);
                lockedList.push(o);
            }
            else
            {
                Stack lockedList = new Stack();
                lockedList.push(o);
                locked.put(objName, lockedList);
            }
        }

        return o;
    }

    synchronized void checkIn(Object object)
    {
        // Keys by runtime class name, so the object lands in the stacks checkOut used only when it
        // was checked out under that same name.
        String objName = object.getClass().getName().trim();

        System.out.println("class name: " + objName);

        if (locked.containsKey(objName))
        {
            Stack lockedList = (Stack) locked.get(objName);

            if (lockedList != null)
            {
                lockedList.remove(object);

                if (lockedList.isEmpty())
                {
                    locked.remove(objName);
                }
            }
        }

        if (unlocked.containsKey(objName))
        {
            Stack list = (Stack) unlocked.get(objName);

            // With poolSize 10 and ten idle objects already stacked, the eleventh returned object
            // is not kept.
            if (list.size() < poolSize)
                list.add(object);
            else
                object = null;
        }
        else
        {
            Stack list = new Stack();
            list.add(object);
            unlocked.put(objName, list);
        }
    }

    public MultiObjectPool(int poolSize)
    {
        this.poolSize = poolSize;
        locked = new Hashtable();
        unlocked = new Hashtable();
    }

    public MultiObjectPool()
    {
        locked = new Hashtable();
        unlocked = new Hashtable();
    }
}

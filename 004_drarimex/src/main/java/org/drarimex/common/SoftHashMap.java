package org.drarimex.common;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * A cache map whose values are held by soft references, so the garbage collector may drop them
 * when memory runs short. The values most recently read or written (up to the number given to the
 * constructor) are also held strongly and survive a collection.
 */
public class SoftHashMap extends AbstractMap
{
	private HashMap mhmInner = new HashMap();
	private LinkedList mllHardCache = new LinkedList();
	private int miHardSize;
	private ReferenceQueue mrqCleared = new ReferenceQueue();

	private static class SoftValue extends SoftReference
	{
		private final Object oKey;

		private SoftValue(Object oValue, Object oKey, ReferenceQueue rq)
		{
			super(oValue, rq);
			this.oKey = oKey;
		}
	}

	public SoftHashMap()
	{
		this(100);
	}

	public SoftHashMap(int piHardSize)
	{
		miHardSize = piHardSize;
	}

	public synchronized Object get(Object oKey)
	{
		Object oResult = null;
		SoftValue sv = (SoftValue) mhmInner.get(oKey);
		if (sv != null)
		{
			oResult = sv.get();
			if (oResult == null)
				mhmInner.remove(oKey);
			else
				keepHard(oResult);
		}
		return oResult;
	}

	private void keepHard(Object oValue)
	{
		mllHardCache.addFirst(oValue);
		while (mllHardCache.size() > miHardSize)
			mllHardCache.removeLast();
	}

	/** Drops the entries whose values the collector has cleared. */
	private void processQueue()
	{
		SoftValue sv;
		while ((sv = (SoftValue) mrqCleared.poll()) != null)
		{
			if (mhmInner.get(sv.oKey) == sv)
				mhmInner.remove(sv.oKey);
		}
	}

	public synchronized Object put(Object oKey, Object oValue)
	{
		processQueue();
		keepHard(oValue);
		SoftValue svOld = (SoftValue) mhmInner.put(oKey, new SoftValue(oValue, oKey, mrqCleared));
		return (svOld == null) ? null : svOld.get();
	}

	public synchronized Object remove(Object oKey)
	{
		processQueue();
		SoftValue svOld = (SoftValue) mhmInner.remove(oKey);
		return (svOld == null) ? null : svOld.get();
	}

	public synchronized void clear()
	{
		mllHardCache.clear();
		processQueue();
		mhmInner.clear();
	}

	public synchronized int size()
	{
		processQueue();
		return mhmInner.size();
	}

	/** A snapshot of the entries whose values are still reachable. */
	public synchronized Set entrySet()
	{
		processQueue();
		Set set = new HashSet();
		for (Iterator it = mhmInner.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			Object oValue = ((SoftValue) e.getValue()).get();
			if (oValue != null)
				set.add(new AbstractMap.SimpleEntry(e.getKey(), oValue));
		}
		return set;
	}
}

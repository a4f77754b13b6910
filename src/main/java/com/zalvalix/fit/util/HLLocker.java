/*
 * Named try-locks shared across instances: one static map holds 0 for free or 1 for held per name,
 * so instances with the same name guard the same slot. lock never blocks and returns false when
 * the slot is already held.
 */
package com.zalvalix.fit.util;

import java.util.HashMap;

public class HLLocker
{
	public static HashMap<String, Integer> lockMap;
	
	public String name;
	
	public HLLocker(String name)
	{
		this.name = name;
		synchronized (HLLocker.class)
		{
			if (lockMap == null)
				lockMap = new HashMap<String, Integer>();
			
			// An existing entry is kept, so creating a second instance with the same name does not
			// release a held lock.
			if (!lockMap.containsKey(name))
			{
				lockMap.put(this.name, 0);
			}
		}
	}
	
	public synchronized static void clearLocker()
	{
		if (lockMap != null)
			lockMap.clear();
	}
	
	public String getName()
	{
		return name;
	}
	
	public boolean isLocked()
	{
		return lockMap.get(name) == 1;
	}
	
	public synchronized boolean lock()
	{
		synchronized (HLLocker.class)
		{
			if (lockMap.get(name) == 1)
				return false;
			
			else
			{
				lockMap.put(name, 1);
				return true;
			}
		}
	}

	public void unlock()
	{
		synchronized (HLLocker.class)
		{
			lockMap.put(name, 0);
		}
	}
}

/*
 * Holds a list of DistributionFilterCriteria. The list constructor stores the caller's list
 * itself, and getCriteria returns that same list, so changes made outside show through.
 */
package org.drarimex.common.session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DistributionFilter implements Serializable
{
	List criteriaList;

	public DistributionFilter()
	{
		criteriaList = new ArrayList();
	}

	/**
	 * The list must not be null, or later addCriteria and hasCriteria calls throw
	 * NullPointerException.
	 */
	public DistributionFilter(List criteriaList)
	{
		this.criteriaList = criteriaList;
	}

	public DistributionFilter(DistributionFilterCriteria criteria)
	{
		criteriaList = new ArrayList();
		criteriaList.add(criteria);
	}

	public void addCriteria(int category, int op, Object obj)
	{
		criteriaList.add(new DistributionFilterCriteria(category, op, obj));
	}

	public void addCriteria(DistributionFilterCriteria criteria)
	{
		criteriaList.add(criteria);
	}

	public void removeCriteria(DistributionFilterCriteria criteria)
	{
		// Removal and lookup match through DistributionFilterCriteria.equals, so a new criteria
		// with the same category, operator and object finds a stored one.
		criteriaList.remove(criteria);
	}

	public boolean hasCriteria(DistributionFilterCriteria criteria)
	{
		if(criteriaList.contains(criteria))
			return true;
		return false;
	}

	public List getCriteria() {return criteriaList;}
}

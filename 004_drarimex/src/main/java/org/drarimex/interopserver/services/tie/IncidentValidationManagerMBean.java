package org.drarimex.interopserver.services.tie;

/**
 * <P>This interface exposes the IncidentValidationManager error counters via JMX.</p>
 */
public interface IncidentValidationManagerMBean 
{
	/**
	 * @return The number of validation errors that have occurred since boot.
	 */
	public int getValidationErrorCount();
	/**
	 * Reset validation error count to 0
	 */
	public void resetValidationErrorCount();
}

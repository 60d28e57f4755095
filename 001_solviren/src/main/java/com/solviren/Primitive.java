package com.solviren;

public class Primitive 
	extends MQObject
{

public Primitive() { init(); } 


	/**
	 * Sets class version 2, which SaveMe and LoadMe check to decide whether opacity is present.
	 */
	public void init()
{
	getClassType().init(getTypeName(), 2L);

	m_strKey = new String();
	m_TriggerDT = DefaultTrigger.mqDrawAfterText;
	m_CoordinateType = CoordinateType.mqGeographic;
	// Opacity defaults to 255.
	m_lOpacity = 255;
}  

	public void setKey(String sKey) { m_strKey = sKey; }
	public String getKey() { return m_strKey; }
	public void setTriggerDT(DefaultTrigger lTriggerDT) { m_TriggerDT = lTriggerDT; }
	public DefaultTrigger getTriggerDT() { return m_TriggerDT; }
	public void setCoordinateType(CoordinateType sCoordinateType) { m_CoordinateType = sCoordinateType; }
	public CoordinateType getCoordinateType() { return m_CoordinateType; } 
	public void setOpacity(long lOpacity) { m_lOpacity = lOpacity; }
	public long getOpacity() { return m_lOpacity; }

	/**
	 * Writes the trigger, then the key, then the coordinate type. LoadMe reads them in the same
	 * order.
	 */
	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
{
	if(bsaveClassType) sb.append(getClassType());

	sb.append(m_TriggerDT.toString());
	sb.append(m_strKey);
	sb.append(m_CoordinateType.toString());

	// opacity is only serialized from class version 2 on
	if(getClassType().getVersion() >= 0x02) 
		sb.append(m_lOpacity);
}

	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
{
	ClassType ct = null;
	if(bLoadClassType) ct = parser.nextAsClassType();
 
	m_TriggerDT = DefaultTrigger.from_int(parser.nextAsInt());
	m_strKey = parser.nextToken();
	m_CoordinateType = CoordinateType.from_int(parser.nextAsInt());

	// Mirrors SaveMe: the opacity token is present only for version 2 or later. Both sides check
	// this object's class version, which a subclass's LoadMe sets to the version it read.
	if(getClassType().getVersion() >= 0x02) 
		m_lOpacity = parser.nextAsLong();
}

	DefaultTrigger m_TriggerDT;
	String m_strKey;
	CoordinateType m_CoordinateType;
	long m_lOpacity;

}
